package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A medical document: who and what it is about, its date as shown ("dd-MMM-yyyy"), its category
 * and its images.
 */
public class MediDoc implements Parcelable
{
	private String id;
	private String patientName;
	private String docName;
	private String description;
	private String date;
	private String category;
	private List<Prescription> images;

	MediDoc(Parcel in)
	{
		this.id = in.readString();
		this.patientName = in.readString();
		this.docName = in.readString();
		this.description = in.readString();
		this.date = in.readString();
		this.category = in.readString();
		this.images = new ArrayList<Prescription>();
		in.readTypedList(this.images, Prescription.CREATOR);
	}

	public MediDoc(String id, String patientName, String docName, String description, String date, String category,
			List<Prescription> images) {
		this.id = id;
		this.patientName = patientName;
		this.docName = docName;
		this.description = description;
		this.date = date;
		this.category = category;
		this.images = images;
	}

	public String getId() {
		return id;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getDocName() {
		return docName;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getCategory() {
		return category;
	}

	public List<Prescription> getImages() {
		return images;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new MediDocCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		dest.writeString(this.patientName);
		dest.writeString(this.docName);
		dest.writeString(this.description);
		dest.writeString(this.date);
		dest.writeString(this.category);
		dest.writeTypedList(this.images);
	}
}
