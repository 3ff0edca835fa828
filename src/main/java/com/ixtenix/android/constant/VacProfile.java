package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A vaccination profile (a child) with its prescriptions, due vaccinations and bookings. The lists
 * may be null when the caller has none (the home card builds one without bookings).
 */
public class VacProfile implements Parcelable
{
	private String id;
	private String name;
	private String gender;
	private long dob;
	private String bloodGroup;
	private String profileImage;
	private String profileType;
	private ArrayList<Prescription> prescriptions;
	private ArrayList<Vaccine> dueVaccinations;
	private ArrayList<VaccineBooked> bookedVaccinations;

	VacProfile(Parcel in)
	{
		this.id = in.readString();
		this.name = in.readString();
		this.gender = in.readString();
		this.dob = in.readLong();
		this.bloodGroup = in.readString();
		this.profileImage = in.readString();
		this.profileType = in.readString();
		this.prescriptions = new ArrayList<Prescription>();
		in.readTypedList(this.prescriptions, Prescription.CREATOR);
		this.dueVaccinations = new ArrayList<Vaccine>();
		in.readTypedList(this.dueVaccinations, Vaccine.CREATOR);
		this.bookedVaccinations = new ArrayList<VaccineBooked>();
		in.readTypedList(this.bookedVaccinations, VaccineBooked.CREATOR);
	}

	public VacProfile(String id, String name, String gender, long dob, String bloodGroup, String profileImage,
			String profileType, ArrayList<Prescription> prescriptions, ArrayList<Vaccine> dueVaccinations,
			ArrayList<VaccineBooked> bookedVaccinations) {
		this.id = id;
		this.name = name;
		this.gender = gender;
		this.dob = dob;
		this.bloodGroup = bloodGroup;
		this.profileImage = profileImage;
		this.profileType = profileType;
		this.prescriptions = prescriptions;
		this.dueVaccinations = dueVaccinations;
		this.bookedVaccinations = bookedVaccinations;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public long getDob() {
		return dob;
	}

	public String getBloodGroup() {
		return bloodGroup;
	}

	public String getImagePath() {
		return profileImage;
	}

	public String getType() {
		return profileType;
	}

	public ArrayList<Prescription> getPrescriptions() {
		return prescriptions;
	}

	public ArrayList<Vaccine> getVaccines() {
		return dueVaccinations;
	}

	public List<VaccineBooked> getBookings() {
		return bookedVaccinations;
	}

	/**
	 * The vaccines of a reply's array ({name, price, dueDate}), the price narrowed to float and none
	 * of them picked.
	 */
	public static ArrayList<Vaccine> vaccines(JSONArray array) throws JSONException {
		ArrayList<Vaccine> vaccines = new ArrayList<Vaccine>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject vaccine = array.getJSONObject(i);
			vaccines.add(new Vaccine(vaccine.getString("name"), (float) vaccine.getDouble("price"), vaccine.getLong("dueDate"), false));
		}
		return vaccines;
	}

	/** The bookings of a reply's "booked" array, each with its own list of vaccines. */
	public static ArrayList<VaccineBooked> bookings(JSONArray array) throws JSONException {
		ArrayList<VaccineBooked> bookings = new ArrayList<VaccineBooked>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject booking = array.getJSONObject(i);
			bookings.add(new VaccineBooked(booking.getString("bookingId"), booking.getString("name"), booking.getLong("bookedDate"),
					booking.getLong("scheduledDate"), booking.getString("scheduledTime"), vaccines(booking.getJSONArray("vaccinations"))));
		}
		return bookings;
	}

	public void setDueVaccinations(ArrayList<Vaccine> dueVaccinations) {
		this.dueVaccinations = dueVaccinations;
	}

	/**
	 * Replaces the bookings in place, so a list already handed to an adapter shows the new ones.
	 */
	public void setBookedVaccinations(ArrayList<VaccineBooked> bookedVaccinations) {
		if (this.bookedVaccinations == null) {
			this.bookedVaccinations = bookedVaccinations;
		} else {
			this.bookedVaccinations.clear();
			this.bookedVaccinations.addAll(bookedVaccinations);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new VacProfileCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.gender);
		dest.writeLong(this.dob);
		dest.writeString(this.bloodGroup);
		dest.writeString(this.profileImage);
		dest.writeString(this.profileType);
		dest.writeTypedList(this.prescriptions);
		dest.writeTypedList(this.dueVaccinations);
		dest.writeTypedList(this.bookedVaccinations);
	}
}
