package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable delivery address: id, label, name, mobile, houseNo, street, locality, city, lat, lng
 * (the server's address fields in their order). The Parcel constructor reads in writeToParcel order.
 */
public class Address implements Parcelable
{
	private String id, label, name, mobile, houseNo, street, locality, city, lat, lng;

	public Address(String id, String label, String name, String mobile, String houseNo, String street,
			String locality, String city, String lat, String lng)
	{
		this.id = id;
		this.label = label;
		this.name = name;
		this.mobile = mobile;
		this.houseNo = houseNo;
		this.street = street;
		this.locality = locality;
		this.city = city;
		this.lat = lat;
		this.lng = lng;
	}

	Address(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public String getStreet() {
		return street;
	}

	/** House number and street, as one line. */
	public String getAddressLine() {
		return houseNo + ", " + street;
	}

	/** The four lines shown for an address: house number, street, locality and city. */
	public String getAddressLine1() {
		return houseNo;
	}

	public String getAddressLine2() {
		return street;
	}

	public String getAddressLine3() {
		return locality;
	}

	public String getAddressLine4() {
		return city;
	}

	public String getPhone() {
		return mobile;
	}

	/** Addresses carry no pin code; the app always sends an empty one. */
	public String getPinCode() {
		return "";
	}

	public String getLocality() {
		return locality;
	}

	public String getCity() {
		return city;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel in) {
			return new Address(in);
		}

		@Override
		public Object[] newArray(int size) {
			return new Address[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.label);
		dest.writeString(this.name);
		dest.writeString(this.mobile);
		dest.writeString(this.houseNo);
		dest.writeString(this.street);
		dest.writeString(this.locality);
		dest.writeString(this.city);
		dest.writeString(this.lat);
		dest.writeString(this.lng);
	}
}
