package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment option of the payment list. A web-form gateway (PayU) is built from six strings,
 * the Paytm SDK gateway from nine; cash on delivery carries only its name.
 */
public class PaymentGateway implements Parcelable
{
	private String name, baseUrl, merchantKey, salt, successUrl, failureUrl;
	private String orderId, merchantId, channelId, industryTypeId, website, theme;
	private String checksumGenerationUrl, checksumVerificationUrl;

	public PaymentGateway(String name, String baseUrl, String merchantKey, String salt, String successUrl,
			String failureUrl)
	{
		this.name = name;
		this.baseUrl = baseUrl;
		this.merchantKey = merchantKey;
		this.salt = salt;
		this.successUrl = successUrl;
		this.failureUrl = failureUrl;
	}

	public PaymentGateway(String name, String orderId, String merchantId, String channelId, String industryTypeId,
			String website, String theme, String checksumGenerationUrl, String checksumVerificationUrl)
	{
		this.name = name;
		this.orderId = orderId;
		this.merchantId = merchantId;
		this.channelId = channelId;
		this.industryTypeId = industryTypeId;
		this.website = website;
		this.theme = theme;
		this.checksumGenerationUrl = checksumGenerationUrl;
		this.checksumVerificationUrl = checksumVerificationUrl;
	}

	PaymentGateway(Parcel in)
	{
		String[] values = in.createStringArray();
		name = values[0];
		baseUrl = values[1];
		merchantKey = values[2];
		salt = values[3];
		successUrl = values[4];
		failureUrl = values[5];
		orderId = values[6];
		merchantId = values[7];
		channelId = values[8];
		industryTypeId = values[9];
		website = values[10];
		theme = values[11];
		checksumGenerationUrl = values[12];
		checksumVerificationUrl = values[13];
	}

	public String getName() {
		return name;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getMerchantKey() {
		return merchantKey;
	}

	public String getSalt() {
		return salt;
	}

	public String getSuccessUrl() {
		return successUrl;
	}

	public String getFailureUrl() {
		return failureUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getIndustryTypeId() {
		return industryTypeId;
	}

	public String getWebsite() {
		return website;
	}

	public String getTheme() {
		return theme;
	}

	public String getChecksumGenerationUrl() {
		return checksumGenerationUrl;
	}

	public String getChecksumVerificationUrl() {
		return checksumVerificationUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new PaymentGatewayCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeStringArray(new String[] { name, baseUrl, merchantKey, salt, successUrl, failureUrl, orderId,
				merchantId, channelId, industryTypeId, website, theme, checksumGenerationUrl, checksumVerificationUrl });
	}
}
