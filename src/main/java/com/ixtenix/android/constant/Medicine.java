package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable medicine record. The parcel layout is the field order in writeToParcel, and the
 * Parcel constructor must match it exactly.
 */
public class Medicine implements Parcelable
{
	/**
	 * Text fields default to empty strings for the no-argument constructor. imageUrl, notes and
	 * description default to null.
	 */
	private String name = "", brand = "", genericName = "", dosage = "", form = "";
	private String instructions = "";
	private String imageUrl, notes, description;
	private float price, discount;
	private boolean prescriptionRequired;
	private boolean available = true;
	private int quantity = 0;

	public Medicine() {
	}

	/**
	 * Copies field by field. String fields share references and primitives are copied by value.
	 */
	public static Medicine copy(Medicine medicine)
	{
		Medicine newMedicine = new Medicine();

		newMedicine.name = medicine.getName();
		newMedicine.brand = medicine.getBrand();
		newMedicine.genericName = medicine.getGenericName();
		newMedicine.dosage = medicine.getDosage();
		newMedicine.form = medicine.getForm();
		newMedicine.available = medicine.isAvailable();
		newMedicine.quantity = medicine.getQuantity();
		newMedicine.instructions = medicine.getInstructions();
		newMedicine.price = medicine.getPrice();
		newMedicine.discount = medicine.getDiscount();
		newMedicine.imageUrl = medicine.getImageUrl();
		newMedicine.notes = medicine.getNotes();
		newMedicine.prescriptionRequired = medicine.isPrescriptionRequired();
		newMedicine.description = medicine.getDescription();

		return newMedicine;
	}

	public Medicine(String name, String brand, String dosage, String form, boolean available, int quantity, String instructions,
			float price, float discount, String imageUrl, String notes, boolean prescriptionRequired, String description)
	{
		this.name = name;
		this.brand = brand;
		this.dosage = dosage;
		this.form = form;
		this.available = available;
		this.quantity = quantity;
		this.instructions = instructions;
		this.price = price;
		this.discount = discount;
		this.imageUrl = imageUrl;
		this.notes = notes;
		this.prescriptionRequired = prescriptionRequired;
		this.description = description;
	}

	/**
	 * Must read in writeToParcel order. Changing the order, or adding a field on one side only,
	 * shifts every later value.
	 */
	Medicine(Parcel in)
	{
		this.name = in.readString();
		this.brand = in.readString();
		this.genericName = in.readString();
		this.dosage = in.readString();
		this.form = in.readString();
		// Booleans travel as "true"/"false" strings. parseBoolean gives false for null or any
		// other text.
		this.available = Boolean.parseBoolean(in.readString());
		this.quantity = in.readInt();
		this.instructions = in.readString();
		this.price = in.readFloat();
		this.discount = in.readFloat();
		this.imageUrl = in.readString();
		this.notes = in.readString();
		this.prescriptionRequired = Boolean.parseBoolean(in.readString());
		this.description = in.readString();
	}

	public String getBrand() {
		return brand;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getGenericName() {
		return genericName;
	}

	public String getDosage() {
		return dosage;
	}

	public String getForm() {
		return form;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isAvailable() {
		return available;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getName() {
		return name;
	}

	public String getInstructions() {
		return instructions;
	}

	public float getPrice() {
		return price;
	}

	public float getDiscount() {
		return discount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNotes() {
		return notes;
	}

	public boolean isPrescriptionRequired() {
		return prescriptionRequired;
	}

	public String getDescription() {
		return description;
	}

	public static final Parcelable.Creator CREATOR = new MedicineCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.name);
		dest.writeString(this.brand);
		dest.writeString(this.genericName);
		dest.writeString(this.dosage);
		dest.writeString(this.form);
		// Written as text so the Parcel constructor can read it back with Boolean.parseBoolean.
		dest.writeString(String.valueOf(this.available));
		dest.writeInt(this.quantity);
		dest.writeString(this.instructions);
		dest.writeFloat(this.price);
		dest.writeFloat(this.discount);
		dest.writeString(this.imageUrl);
		dest.writeString(this.notes);
		dest.writeString(String.valueOf(this.prescriptionRequired));
		dest.writeString(this.description);
	}
}
