package com.ixtenix.android.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The delivery address of a subscription, with the subscriber's gender and birth date, as the
 * server's GetSubscriptions reply gives it. The Parcel constructor reads in writeToParcel order.
 */
public class ModelSubscriptionAddress implements Parcelable
{
	private String id, userId, name, gender, dob, phone, houseNo, street, locality, city, lat, lng, label;

	public ModelSubscriptionAddress(String id, String userId, String name, String gender, String dob, String phone,
			String houseNo, String street, String locality, String city, String lat, String lng, String label) {
		this.id = id;
		this.userId = userId;
		this.name = name;
		this.gender = gender;
		this.dob = dob;
		this.phone = phone;
		this.houseNo = houseNo;
		this.street = street;
		this.locality = locality;
		this.city = city;
		this.lat = lat;
		this.lng = lng;
		this.label = label;
	}

	ModelSubscriptionAddress(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString());
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getDob() {
		return dob;
	}

	public String getPhone() {
		return phone;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public String getStreet() {
		return street;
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

	public String getLabel() {
		return label;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new ModelSubscriptionAddressCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		for (String s : new String[] {id, userId, name, gender, dob, phone, houseNo, street, locality, city, lat, lng, label}) {
			dest.writeString(s);
		}
	}
}
