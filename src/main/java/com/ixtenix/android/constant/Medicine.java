/*
 * Medicine describes one medicine with its prices, stock quantity and flags, and moves it between
 * components through an Android Parcel. Values come in through the thirteen-argument constructor,
 * copy or the Parcel constructor, and only quantity can change afterwards, through setQuantity.
 * writeToParcel and the Parcel constructor must keep the same order of fourteen values. Booleans
 * travel as "true"/"false" strings, which are read back with Boolean.parseBoolean, so any other
 * text, including null, becomes false.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

public class Medicine implements Parcelable
{
	/**
	 * Text fields default to empty strings for the no-argument constructor. size, description and
	 * alertMessage default to null.
	 */
	private String id = "", name = "", genericName = "", medType = "", form = "";
	private String manufacturer = "";
	private String size, description, alertMessage;
	private float price, discountedPrice;
	private boolean ifDetails;
	private boolean prescriptionRequired = true;
	private int quantity = 0;

	public Medicine() {
	}

	/**
	 * Copies all fourteen fields through the getters. Every field is a String or a primitive, so
	 * calling setQuantity on the copy leaves the source unchanged. A null argument throws
	 * NullPointerException at the first getter call.
	 */
	public static Medicine copy(Medicine medicine)
	{
		Medicine newMedicine = new Medicine();

		newMedicine.id = medicine.getId();
		newMedicine.name = medicine.getName();
		newMedicine.genericName = medicine.getGenericName();
		newMedicine.medType = medicine.getMedType();
		newMedicine.form = medicine.getForm();
		newMedicine.prescriptionRequired = medicine.isPrescriptionRequired();
		newMedicine.quantity = medicine.getQuantity();
		newMedicine.manufacturer = medicine.getManufacturer();
		newMedicine.price = medicine.getPrice();
		newMedicine.discountedPrice = medicine.getDiscountedPrice();
		newMedicine.size = medicine.getSize();
		newMedicine.description = medicine.getDescription();
		newMedicine.ifDetails = medicine.hasDetails();
		newMedicine.alertMessage = medicine.getAlertMessage();

		return newMedicine;
	}

	/**
	 * Sets every field except genericName, so a Medicine built here returns the default "" from
	 * getGenericName; a copy of it also keeps "".
	 */
	public Medicine(String id, String name, String medType, String form, boolean prescriptionRequired, int quantity, String manufacturer,
			float price, float discountedPrice, String size, String description, boolean ifDetails, String alertMessage)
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
		this.alertMessage = alertMessage;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. Moving a line on one side only
	 * shifts every later value, for example handing a float slot to a string read.
	 */
	Medicine(Parcel in)
	{
		this.id = in.readString();
		this.name = in.readString();
		this.genericName = in.readString();
		this.medType = in.readString();
		this.form = in.readString();
		// prescriptionRequired is read from text. "true" in any letter case gives true, and
		// anything else gives false.
		this.prescriptionRequired = Boolean.parseBoolean(in.readString());
		this.quantity = in.readInt();
		this.manufacturer = in.readString();
		this.price = in.readFloat();
		this.discountedPrice = in.readFloat();
		this.size = in.readString();
		this.description = in.readString();
		this.ifDetails = Boolean.parseBoolean(in.readString());
		this.alertMessage = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getGenericName() {
		return genericName;
	}

	public String getMedType() {
		return medType;
	}

	public String getForm() {
		return form;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isPrescriptionRequired() {
		return prescriptionRequired;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getId() {
		return id;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public float getPrice() {
		return price;
	}

	public float getDiscountedPrice() {
		return discountedPrice;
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

	public String getAlertMessage() {
		return alertMessage;
	}

	public static final Parcelable.Creator CREATOR = new MedicineCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.genericName);
		dest.writeString(this.medType);
		dest.writeString(this.form);
		// String.valueOf turns false into "false", which the Parcel constructor parses back.
		dest.writeString(String.valueOf(this.prescriptionRequired));
		dest.writeInt(this.quantity);
		dest.writeString(this.manufacturer);
		dest.writeFloat(this.price);
		dest.writeFloat(this.discountedPrice);
		dest.writeString(this.size);
		dest.writeString(this.description);
		dest.writeString(String.valueOf(this.ifDetails));
		dest.writeString(this.alertMessage);
	}
}
