package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a past order, as the recent-orders lists show it. Each constructor takes the fields
 * of one productType (Medicine, Generic or a product), in the order the server sends them;
 * RecentOrderAdapter turns it back into a Medicine, Generic or Product for the cart.
 */
public class RecentOrder implements Parcelable
{
	private String id, name, productType, thumbImageUrl, alertMessage;
	private String medType, form, manufacturer, size, description;
	private String packForm, drugForm, packSize;
	private String brand, mainCategory, subCategory, subSubCategory;
	private String[] images = new String[0];
	private boolean prescriptionRequired, ifDetails;
	private int quantity;
	private float price, discountedPrice;

	/** A medicine: medType, form, isPresReq, medQty, manufacturer, price, discountedPrice, size, description, ifDetails. */
	public RecentOrder(String id, String name, String medType, String form, boolean prescriptionRequired, int quantity,
			String manufacturer, float price, float discountedPrice, String size, String description, boolean ifDetails,
			String thumbImageUrl, String alertMessage, String productType)
	{
		this.id = id;
		this.name = name;
		this.medType = medType;
		this.form = form;
		this.prescriptionRequired = prescriptionRequired;
		this.quantity = quantity;
		this.manufacturer = manufacturer;
		this.price = price;
		this.discountedPrice = discountedPrice;
		this.size = size;
		this.description = description;
		this.ifDetails = ifDetails;
		this.thumbImageUrl = thumbImageUrl;
		this.alertMessage = alertMessage;
		this.productType = productType;
	}

	/** A generic: packForm, drugForm, packSize, manufacturer, price, discountedPrice, isPresReq, ifDetails, medQty. */
	public RecentOrder(String id, String name, String packForm, String drugForm, String packSize,
			String manufacturer, float price, float discountedPrice, boolean prescriptionRequired, boolean ifDetails, int quantity,
			String thumbImageUrl, String alertMessage, String productType)
	{
		this.id = id;
		this.name = name;
		this.packForm = packForm;
		this.drugForm = drugForm;
		this.packSize = packSize;
		this.manufacturer = manufacturer;
		this.price = price;
		this.discountedPrice = discountedPrice;
		this.prescriptionRequired = prescriptionRequired;
		this.ifDetails = ifDetails;
		this.quantity = quantity;
		this.thumbImageUrl = thumbImageUrl;
		this.alertMessage = alertMessage;
		this.productType = productType;
	}

	/** A product: brand, manufacturer, mainCategory, subCategory, subSubCategory, productType, packSize. */
	public RecentOrder(String id, String name, String brand, String manufacturer, String mainCategory, String subCategory,
			String subSubCategory, String productType, String packSize, String[] images, String thumbImageUrl, float price,
			float discountedPrice, int quantity, String alertMessage)
	{
		this.id = id;
		this.name = name;
		this.brand = brand;
		this.manufacturer = manufacturer;
		this.mainCategory = mainCategory;
		this.subCategory = subCategory;
		this.subSubCategory = subSubCategory;
		this.productType = productType;
		this.packSize = packSize;
		this.images = images;
		this.thumbImageUrl = thumbImageUrl;
		this.price = price;
		this.discountedPrice = discountedPrice;
		this.quantity = quantity;
		this.alertMessage = alertMessage;
	}

	RecentOrder(Parcel in)
	{
		String[] values = in.createStringArray();
		id = values[0];
		name = values[1];
		productType = values[2];
		thumbImageUrl = values[3];
		alertMessage = values[4];
		medType = values[5];
		form = values[6];
		manufacturer = values[7];
		size = values[8];
		description = values[9];
		packForm = values[10];
		drugForm = values[11];
		packSize = values[12];
		brand = values[13];
		mainCategory = values[14];
		subCategory = values[15];
		subSubCategory = values[16];
		images = in.createStringArray();
		prescriptionRequired = in.readInt() == 1;
		ifDetails = in.readInt() == 1;
		quantity = in.readInt();
		price = in.readFloat();
		discountedPrice = in.readFloat();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** productType: "Medicine", "Generic" or a product type. */
	public String getProductType() {
		return productType;
	}

	public String getThumbImageUrl() {
		return thumbImageUrl;
	}

	/** The Banned text; empty when the item may be ordered. */
	public String getAlertMessage() {
		return alertMessage;
	}

	public String getMedType() {
		return medType;
	}

	public String getForm() {
		return form;
	}

	/** Whether a prescription is required (the Medicine and Generic slot that takes it). */
	public boolean isPrescriptionRequired() {
		return prescriptionRequired;
	}

	/** The manufacturer text. */
	public String getManufacturer() {
		return manufacturer;
	}

	public String getSize() {
		return size;
	}

	public String getDescription() {
		return description;
	}

	public boolean hasDetails() {
		return ifDetails;
	}

	public String getPackForm() {
		return packForm;
	}

	public String getDrugForm() {
		return drugForm;
	}

	public String getPackSize() {
		return packSize;
	}

	public String getBrand() {
		return brand;
	}

	public String getMainCategory() {
		return mainCategory;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public String getSubSubCategory() {
		return subSubCategory;
	}

	public int getQuantity() {
		return quantity;
	}

	public float getPrice() {
		return price;
	}

	public float getDiscountedPrice() {
		return discountedPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new RecentOrderCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeStringArray(new String[] { id, name, productType, thumbImageUrl, alertMessage, medType, form, manufacturer,
				size, description, packForm, drugForm, packSize, brand, mainCategory, subCategory, subSubCategory });
		dest.writeStringArray(images);
		dest.writeInt(prescriptionRequired ? 1 : 0);
		dest.writeInt(ifDetails ? 1 : 0);
		dest.writeInt(quantity);
		dest.writeFloat(price);
		dest.writeFloat(discountedPrice);
	}
}
