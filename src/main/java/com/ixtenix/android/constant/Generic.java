package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable generic medicine record, built from the server's generic fields in their order:
 * id, name, packForm, drugForm, packSize, manufacturer, price, discountedPrice, isPresReq,
 * ifDetails, medQty, Banned. The Parcel constructor reads in writeToParcel order.
 */
public class Generic implements Parcelable
{
	private String id, name, packForm, drugForm, packSize, manufacturer;
	private float price, discountedPrice;
	private boolean presReq, ifDetails;
	private int medQty;
	private String banned;

	public Generic(String id, String name, String packForm, String drugForm, String packSize, String manufacturer,
			float price, float discountedPrice, boolean presReq, boolean ifDetails, int medQty, String banned)
	{
		this.id = id;
		this.name = name;
		this.packForm = packForm;
		this.drugForm = drugForm;
		this.packSize = packSize;
		this.manufacturer = manufacturer;
		this.price = price;
		this.discountedPrice = discountedPrice;
		this.presReq = presReq;
		this.ifDetails = ifDetails;
		this.medQty = medQty;
		this.banned = banned;
	}

	Generic(Parcel in)
	{
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readFloat(), in.readFloat(), Boolean.parseBoolean(in.readString()), Boolean.parseBoolean(in.readString()),
				in.readInt(), in.readString());
	}

	public static Generic copy(Generic g) {
		return new Generic(g.id, g.name, g.packForm, g.drugForm, g.packSize, g.manufacturer, g.price, g.discountedPrice,
				g.presReq, g.ifDetails, g.medQty, g.banned);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPackForm() {
		return packForm;
	}

	public String getPackUnit() {
		return packForm;
	}

	public String getDrugForm() {
		return drugForm;
	}

	public String getForm() {
		return drugForm;
	}

	public String getPackSize() {
		return packSize;
	}

	public String getPackQuantity() {
		return packSize;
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

	public float getDiscount() {
		return discountedPrice;
	}

	public float getDiscountPrice() {
		return discountedPrice;
	}

	public boolean isPrescriptionRequired() {
		return presReq;
	}

	public boolean needsDetails() {
		return ifDetails;
	}

	public boolean hasDetails() {
		return ifDetails;
	}

	public int getCount() {
		return medQty;
	}

	public void setCount(int medQty) {
		this.medQty = medQty;
	}

	public int getQuantity() {
		return medQty;
	}

	public void setQuantity(int medQty) {
		this.medQty = medQty;
	}

	public int getMedQty() {
		return medQty;
	}

	/** The server's Banned message; empty when the generic may be ordered. */
	public String getAlertMessage() {
		return banned;
	}

	public String getDescription() {
		return banned;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new GenericCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.packForm);
		dest.writeString(this.drugForm);
		dest.writeString(this.packSize);
		dest.writeString(this.manufacturer);
		dest.writeFloat(this.price);
		dest.writeFloat(this.discountedPrice);
		dest.writeString(String.valueOf(this.presReq));
		dest.writeString(String.valueOf(this.ifDetails));
		dest.writeInt(this.medQty);
		dest.writeString(this.banned);
	}
}
