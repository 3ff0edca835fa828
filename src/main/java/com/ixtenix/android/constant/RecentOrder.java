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
	private String id, name, type, imageUrl, alertMessage;
	private String subType, medicineUnit, packSize, strength, dosageForm;
	private String genericUnit, genericName, description;
	private String brand, category, subCategory, size;
	private String[] tags = new String[0];
	private boolean presRequired, schedule;
	private int quantity;
	private float price, discountPrice;

	/** A medicine: medType, form, isPresReq, medQty, manufacturer, price, discountedPrice, size, description, ifDetails. */
	public RecentOrder(String id, String name, String subType, String medicineUnit, boolean presRequired, int quantity,
			String packSize, float price, float discountPrice, String strength, String dosageForm, boolean schedule,
			String imageUrl, String alertMessage, String type)
	{
		this.id = id;
		this.name = name;
		this.subType = subType;
		this.medicineUnit = medicineUnit;
		this.presRequired = presRequired;
		this.quantity = quantity;
		this.packSize = packSize;
		this.price = price;
		this.discountPrice = discountPrice;
		this.strength = strength;
		this.dosageForm = dosageForm;
		this.schedule = schedule;
		this.imageUrl = imageUrl;
		this.alertMessage = alertMessage;
		this.type = type;
	}

	/** A generic: packForm, drugForm, packSize, manufacturer, price, discountedPrice, isPresReq, ifDetails, medQty. */
	public RecentOrder(String id, String name, String genericUnit, String genericName, String description,
			String packSize, float price, float discountPrice, boolean presRequired, boolean schedule, int quantity,
			String imageUrl, String alertMessage, String type)
	{
		this.id = id;
		this.name = name;
		this.genericUnit = genericUnit;
		this.genericName = genericName;
		this.description = description;
		this.packSize = packSize;
		this.price = price;
		this.discountPrice = discountPrice;
		this.presRequired = presRequired;
		this.schedule = schedule;
		this.quantity = quantity;
		this.imageUrl = imageUrl;
		this.alertMessage = alertMessage;
		this.type = type;
	}

	/** A product: brand, manufacturer, mainCategory, subCategory, subSubCategory, productType, packSize. */
	public RecentOrder(String id, String name, String brand, String packSize, String category, String subCategory,
			String size, String type, String description, String[] tags, String imageUrl, float price,
			float discountPrice, int quantity, String alertMessage)
	{
		this.id = id;
		this.name = name;
		this.brand = brand;
		this.packSize = packSize;
		this.category = category;
		this.subCategory = subCategory;
		this.size = size;
		this.type = type;
		this.description = description;
		this.tags = tags;
		this.imageUrl = imageUrl;
		this.price = price;
		this.discountPrice = discountPrice;
		this.quantity = quantity;
		this.alertMessage = alertMessage;
	}

	RecentOrder(Parcel in)
	{
		String[] values = in.createStringArray();
		id = values[0];
		name = values[1];
		type = values[2];
		imageUrl = values[3];
		alertMessage = values[4];
		subType = values[5];
		medicineUnit = values[6];
		packSize = values[7];
		strength = values[8];
		dosageForm = values[9];
		genericUnit = values[10];
		genericName = values[11];
		description = values[12];
		brand = values[13];
		category = values[14];
		subCategory = values[15];
		size = values[16];
		tags = in.createStringArray();
		presRequired = in.readInt() == 1;
		schedule = in.readInt() == 1;
		quantity = in.readInt();
		price = in.readFloat();
		discountPrice = in.readFloat();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** productType: "Medicine", "Generic" or a product type. */
	public String getType() {
		return type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** The Banned text; empty when the item may be ordered. */
	public String getAlertMessage() {
		return alertMessage;
	}

	public String getSubType() {
		return subType;
	}

	public String getMedicineUnit() {
		return medicineUnit;
	}

	/** Whether a prescription is required (the Medicine and Generic slot that takes it). */
	public boolean getManufacturer() {
		return presRequired;
	}

	/** The manufacturer text. */
	public String getPackSize() {
		return packSize;
	}

	public String getStrength() {
		return strength;
	}

	public String getDosageForm() {
		return dosageForm;
	}

	public boolean getSchedule() {
		return schedule;
	}

	public String getGenericUnit() {
		return genericUnit;
	}

	public String getGenericName() {
		return genericName;
	}

	public String getDescription() {
		return description;
	}

	public String getBrand() {
		return brand;
	}

	public String getCategory() {
		return category;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public String getSize() {
		return size;
	}

	public int getQuantity() {
		return quantity;
	}

	public float getPrice() {
		return price;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new RecentOrderCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeStringArray(new String[] { id, name, type, imageUrl, alertMessage, subType, medicineUnit, packSize,
				strength, dosageForm, genericUnit, genericName, description, brand, category, subCategory, size });
		dest.writeStringArray(tags);
		dest.writeInt(presRequired ? 1 : 0);
		dest.writeInt(schedule ? 1 : 0);
		dest.writeInt(quantity);
		dest.writeFloat(price);
		dest.writeFloat(discountPrice);
	}
}
