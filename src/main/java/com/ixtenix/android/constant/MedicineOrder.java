package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable order. Scalars come first, then four typed lists in a fixed order: prescriptions,
 * medicines, generics, products.
 */
public class MedicineOrder implements Parcelable
{
	private String orderId;
	private int status;
	private String customerName;
	private String address;
	private String phone;
	private boolean urgent;
	private String pharmacyName;
	private String pharmacyAddress;
	private boolean delivery;
	private String notes;
	private String deliveryAddress;
	private boolean express;
	private String prescriptionNumber;

	private ArrayList prescriptions;
	private ArrayList medicines;
	private ArrayList generics;
	private ArrayList products;

	/**
	 * Reads in exactly writeToParcel order. A mismatch shifts every later field.
	 */
	MedicineOrder(Parcel in) {
		this.orderId = in.readString();
		this.status = in.readInt();
		this.customerName = in.readString();
		this.address = in.readString();
		this.phone = in.readString();
		// Booleans arrive as strings. Anything but "true" (ignoring case), including null, becomes
		// false.
		this.urgent = Boolean.parseBoolean(in.readString());
		this.pharmacyName = in.readString();
		this.pharmacyAddress = in.readString();
		this.delivery = Boolean.parseBoolean(in.readString());
		this.notes = in.readString();
		this.deliveryAddress = in.readString();
		this.express = Boolean.parseBoolean(in.readString());
		this.prescriptionNumber = in.readString();

		// The list fields are always null here, so each gets a fresh list before it is filled.
		if (prescriptions == null)
			prescriptions = new ArrayList<Prescription>();

		if (medicines == null)
			medicines = new ArrayList<Medicine>();

		if (generics == null)
			generics = new ArrayList<Generic>();

		if (products == null)
			products = new ArrayList<Product>();

		// Each list needs its element type's creator. Swapping two lines reads elements as the
		// wrong type and misreads everything after.
		in.readTypedList(prescriptions, Prescription.CREATOR);
		in.readTypedList(medicines, Medicine.CREATOR);
		in.readTypedList(generics, Generic.CREATOR);
		in.readTypedList(products, Product.CREATOR);
	}

	public MedicineOrder(String orderId, int status, String customerName, String address, String phone,
			boolean urgent, String pharmacyName, String pharmacyAddress, boolean delivery, String notes,
			String deliveryAddress, boolean express, String prescriptionNumber,
			ArrayList prescriptions, ArrayList medicines, ArrayList generics, ArrayList products)
	{
		this.orderId = orderId;
		this.status = status;
		this.customerName = customerName;
		this.address = address;
		this.phone = phone;
		this.urgent = urgent;
		this.pharmacyName = pharmacyName;
		this.pharmacyAddress = pharmacyAddress;
		this.delivery = delivery;
		this.notes = notes;
		this.deliveryAddress = deliveryAddress;
		this.express = express;
		this.prescriptionNumber = prescriptionNumber;

		// Lists are stored as given, not copied, so later changes by the caller show up in this
		// order.
		this.prescriptions = prescriptions;
		this.medicines = medicines;
		this.generics = generics;
		this.products = products;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getStatus() {
		return status;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isUrgent() {
		return urgent;
	}

	public String getPharmacyName() {
		return pharmacyName;
	}

	public String getPharmacyAddress() {
		return pharmacyAddress;
	}

	public boolean isDelivery() {
		return delivery;
	}

	public String getNotes() {
		return notes;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public boolean isExpress() {
		return express;
	}

	public String getPrescriptionNumber() {
		return prescriptionNumber;
	}

	public ArrayList getPrescriptions() {
		return prescriptions;
	}

	public ArrayList getMedicines() {
		return medicines;
	}

	public ArrayList getGenerics() {
		return generics;
	}

	public ArrayList getProducts() {
		return products;
	}

	public static final Parcelable.Creator CREATOR = new MedicineOrderCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.orderId);
		dest.writeInt(this.status);
		dest.writeString(this.customerName);
		dest.writeString(this.address);
		dest.writeString(this.phone);
		dest.writeString(String.valueOf(this.urgent));
		dest.writeString(this.pharmacyName);
		dest.writeString(this.pharmacyAddress);
		dest.writeString(String.valueOf(this.delivery));
		dest.writeString(this.notes);
		dest.writeString(this.deliveryAddress);
		dest.writeString(String.valueOf(this.express));
		dest.writeString(this.prescriptionNumber);
		// Written in the same order the Parcel constructor reads them back.
		dest.writeTypedList(this.prescriptions);
		dest.writeTypedList(this.medicines);
		dest.writeTypedList(this.generics);
		dest.writeTypedList(this.products);
	}
}
