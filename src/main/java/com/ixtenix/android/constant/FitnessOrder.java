package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A diet (fitness) order from the order history. Amounts are kept as the server's text.
 */
public class FitnessOrder implements Parcelable
{
	private String orderId;
	private String date;
	private String packageId;
	private String packageName;
	private String subPackageName;
	private String[] goals;
	private String startAt;
	private String totalAmount;
	private String outstanding;
	private String duration;
	private Session session;

	public FitnessOrder(String orderId, String date, String packageId, String packageName, String subPackageName,
			String[] goals, String startAt, String totalAmount, String outstanding, String duration, Session session) {
		this.orderId = orderId;
		this.date = date;
		this.packageId = packageId;
		this.packageName = packageName;
		this.subPackageName = subPackageName;
		this.goals = goals;
		this.startAt = startAt;
		this.totalAmount = totalAmount;
		this.outstanding = outstanding;
		this.duration = duration;
		this.session = session;
	}

	FitnessOrder(Parcel in) {
		this.orderId = in.readString();
		this.date = in.readString();
		this.packageId = in.readString();
		this.packageName = in.readString();
		this.subPackageName = in.readString();
		this.goals = in.createStringArray();
		this.startAt = in.readString();
		this.totalAmount = in.readString();
		this.outstanding = in.readString();
		this.duration = in.readString();
		this.session = in.readParcelable(Session.class.getClassLoader());
	}

	public String getOrderNo() {
		return orderId;
	}

	public String getDate() {
		return date;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSubPackName() {
		return subPackageName;
	}

	/** The name shown in the order list. */
	public String getItemName() {
		return subPackageName;
	}

	public String[] getGoals() {
		return goals;
	}

	/** Session start, epoch milliseconds as text. */
	public String getStartAt() {
		return startAt;
	}

	public String getSubTotal() {
		return totalAmount;
	}

	/** A diet order carries no discount. */
	public String getDiscount() {
		return "";
	}

	/** The outstanding amount still to pay. */
	public String getAmount() {
		return outstanding;
	}

	public String getDuration() {
		return duration;
	}

	public Session getPackageDetail() {
		return session;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(date);
		dest.writeString(packageId);
		dest.writeString(packageName);
		dest.writeString(subPackageName);
		dest.writeStringArray(goals);
		dest.writeString(startAt);
		dest.writeString(totalAmount);
		dest.writeString(outstanding);
		dest.writeString(duration);
		dest.writeParcelable(session, flags);
	}

	public static final Parcelable.Creator CREATOR = new FitnessOrderCreator();
}
