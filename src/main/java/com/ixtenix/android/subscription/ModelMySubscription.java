package com.ixtenix.android.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenix.android.constant.Prescription;

import java.util.ArrayList;

/**
 * One subscription of the signed-in user, as HomeDataTask builds it from GetSubscriptions: dates
 * as "MMM dd, yyyy" text (prevOrder "0" when nothing was delivered yet), the type's icon, the
 * address, the prescriptions, the days left to the next delivery and the days of the period.
 */
public class ModelMySubscription implements Parcelable
{
	private String id, type, questionAnswers, frequency, startDate, endDate, prevOrder, nextOrder, comment, created;
	private int imageResource, daysLeft, totalDays;
	private ModelSubscriptionAddress subscriptionAddress;
	private ArrayList<Prescription> prescriptions;

	public ModelMySubscription(String id, String type, String questionAnswers, String frequency, String startDate,
			String endDate, String prevOrder, String nextOrder, String comment, int imageResource,
			ModelSubscriptionAddress subscriptionAddress, ArrayList<Prescription> prescriptions, int daysLeft,
			int totalDays, String created) {
		this.id = id;
		this.type = type;
		this.questionAnswers = questionAnswers;
		this.frequency = frequency;
		this.startDate = startDate;
		this.endDate = endDate;
		this.prevOrder = prevOrder;
		this.nextOrder = nextOrder;
		this.comment = comment;
		this.imageResource = imageResource;
		this.subscriptionAddress = subscriptionAddress;
		this.prescriptions = prescriptions;
		this.daysLeft = daysLeft;
		this.totalDays = totalDays;
		this.created = created;
	}

	ModelMySubscription(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readInt(),
				(ModelSubscriptionAddress) in.readParcelable(ModelSubscriptionAddress.class.getClassLoader()),
				in.readArrayList(Prescription.class.getClassLoader()), in.readInt(), in.readInt(), in.readString());
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getQuestionAnswers() {
		return questionAnswers;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getPrevOrder() {
		return prevOrder;
	}

	public String getNextOrder() {
		return nextOrder;
	}

	public String getComment() {
		return comment;
	}

	public int getImageResource() {
		return imageResource;
	}

	public ModelSubscriptionAddress getSubscriptionAddress() {
		return subscriptionAddress;
	}

	public ArrayList<Prescription> getPrescriptions() {
		return prescriptions;
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public int getTotalDays() {
		return totalDays;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new ModelMySubscriptionCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		for (String s : new String[] {id, type, questionAnswers, frequency, startDate, endDate, prevOrder, nextOrder, comment}) {
			dest.writeString(s);
		}
		dest.writeInt(imageResource);
		dest.writeParcelable(subscriptionAddress, flags);
		dest.writeList(prescriptions);
		dest.writeInt(daysLeft);
		dest.writeInt(totalDays);
		dest.writeString(created);
	}
}
