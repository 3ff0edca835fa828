/*
 * MedicineOrder carries one order's summary (amounts, dates, flags, remark) and its prescriptions,
 * medicines, generics and products across an Android Parcel. Amounts, dates and credit stay as the
 * strings they were given; no arithmetic is done here. writeToParcel writes thirteen scalar
 * values, then the four lists. The Parcel constructor reads them in the same order, using each
 * element type's CREATOR, so both methods must change together.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MedicineOrder implements Parcelable
{
	private String orderId;
	private int itemCount;
	private String totalAmount;
	private String payableAmount;
	private String discount;
	private boolean paid;
	private String orderDate;
	private String deliveryDate;
	private boolean cancellable;
	private String promoApplied;
	private String creditUsed;
	private boolean bannedProduct;
	private String customerRemark;

	/**
	 * Raw lists. The Parcel constructor fills them with Prescription, Medicine, Generic and
	 * Product objects in that order, and writeTypedList needs every element to be Parcelable.
	 */
	private ArrayList prescriptions;
	private ArrayList medicines;
	private ArrayList generics;
	private ArrayList products;

	/**
	 * The three booleans are parsed from "true"/"false" text with Boolean.parseBoolean, so null or
	 * any other text gives false.
	 */
	MedicineOrder(Parcel in) {
		this.orderId = in.readString();
		this.itemCount = in.readInt();
		this.totalAmount = in.readString();
		this.payableAmount = in.readString();
		this.discount = in.readString();
		this.paid = Boolean.parseBoolean(in.readString());
		this.orderDate = in.readString();
		this.deliveryDate = in.readString();
		this.cancellable = Boolean.parseBoolean(in.readString());
		this.promoApplied = in.readString();
		this.creditUsed = in.readString();
		this.bannedProduct = Boolean.parseBoolean(in.readString());
		this.customerRemark = in.readString();

		// All four lists are null when this constructor starts, so each check always creates a new
		// empty list for readTypedList to fill.
		if (prescriptions == null)
			prescriptions = new ArrayList<Prescription>();

		if (medicines == null)
			medicines = new ArrayList<Medicine>();

		if (generics == null)
			generics = new ArrayList<Generic>();

		if (products == null)
			products = new ArrayList<Product>();

		// The list order must match writeToParcel. Reading medicines before prescriptions would
		// pass Medicine data to Prescription.CREATOR.
		in.readTypedList(prescriptions, Prescription.CREATOR);
		in.readTypedList(medicines, Medicine.CREATOR);
		in.readTypedList(generics, Generic.CREATOR);
		in.readTypedList(products, Product.CREATOR);
	}

	/**
	 * Stores the four list references it is given. The getters return those same lists, so a
	 * caller's later changes to them appear in this order and in what it writes to a Parcel.
	 */
	public MedicineOrder(String orderId, int itemCount, String totalAmount, String payableAmount, String discount,
			boolean paid, String orderDate, String deliveryDate, boolean cancellable, String promoApplied,
			String creditUsed, boolean bannedProduct, String customerRemark,
			ArrayList prescriptions, ArrayList medicines, ArrayList generics, ArrayList products)
	{
		this.orderId = orderId;
		this.itemCount = itemCount;
		this.totalAmount = totalAmount;
		this.payableAmount = payableAmount;
		this.discount = discount;
		this.paid = paid;
		this.orderDate = orderDate;
		this.deliveryDate = deliveryDate;
		this.cancellable = cancellable;
		this.promoApplied = promoApplied;
		this.creditUsed = creditUsed;
		this.bannedProduct = bannedProduct;
		this.customerRemark = customerRemark;

		this.prescriptions = prescriptions;
		this.medicines = medicines;
		this.generics = generics;
		this.products = products;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getItemCount() {
		return itemCount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getPayableAmount() {
		return payableAmount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDiscount() {
		return discount;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public boolean isCancellable() {
		return cancellable;
	}

	public String getPromoApplied() {
		return promoApplied;
	}

	public String getCreditUsed() {
		return creditUsed;
	}

	public boolean hasBannedProduct() {
		return bannedProduct;
	}

	public String getCustomerRemark() {
		return customerRemark;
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
		dest.writeInt(this.itemCount);
		dest.writeString(this.totalAmount);
		dest.writeString(this.payableAmount);
		dest.writeString(this.discount);
		dest.writeString(String.valueOf(this.paid));
		dest.writeString(this.orderDate);
		dest.writeString(this.deliveryDate);
		dest.writeString(String.valueOf(this.cancellable));
		dest.writeString(this.promoApplied);
		dest.writeString(this.creditUsed);
		dest.writeString(String.valueOf(this.bannedProduct));
		dest.writeString(this.customerRemark);
		// Each list element writes its own layout through its writeToParcel, and the reader
		// rebuilds it with the matching CREATOR.
		dest.writeTypedList(this.prescriptions);
		dest.writeTypedList(this.medicines);
		dest.writeTypedList(this.generics);
		dest.writeTypedList(this.products);
	}
}
