/*
 * Shows a read-only detail screen for one subscription, taken from the shared Home.subscriptions
 * list at the position passed in the intent. onCreate fills the header, delivery progress,
 * schedule, contact address and comment from that subscription and its address. It then lays out
 * the prescription images as a strip without remove buttons or dates. The close, edit and delete
 * buttons each get their own listener holding this activity. Deleting goes through a confirmation
 * dialog whose yes button hands the work to DeleteSubscriptionConfirmListener.
 */
package com.ixtenix.android.subscription;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.Home;
import com.ixtenix.android.R;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;

public class ViewSubscriptionActivity extends AppCompatActivity {
	/**
	 * Package-visible, along with subscription, so listener classes in this package can read them.
	 */
	int subscriptionPosition;
	ModelMySubscription subscription;
	private LinearLayout imageGalleryLayout;
	private ArrayList prescriptions;

	final void showDeleteDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.delete).setMessage(R.string.delete_title).setPositiveButton(R.string.delete_yes, new DeleteSubscriptionConfirmListener(this)).setNegativeButton(R.string.delete_no, null).show();
	}

	/**
	 * Builds one tile per prescription with the remove button and date hidden. An empty path still
	 * adds a tile but loads no image, and a null path throws.
	 */
	private void addPrescriptionViews() {
		for (int i = 0; i < prescriptions.size(); i++) {
			View prescriptionItem = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) prescriptionItem.findViewById(R.id.grid_image);
			ImageView removeImageView = (ImageView) prescriptionItem.findViewById(R.id.close_iv);
			removeImageView.setVisibility(View.GONE);
			TextView dateTV = (TextView) prescriptionItem.findViewById(R.id.date_tv);
			dateTV.setVisibility(View.GONE);
			String code = ((Prescription) prescriptions.get(i)).getPath();
			if (!code.isEmpty()) {
				IxteNixUtils.loadImage(this, imageView, code, (ProgressBar) prescriptionItem.findViewById(R.id.progress_bar));
			}
			imageGalleryLayout.addView(prescriptionItem);
		}
	}

	@SuppressLint({"SetTextI18n"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_subscription);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		ImageView subscriptionImage = (ImageView) findViewById(R.id.subscription_image);
		TextView subscriptionName = (TextView) findViewById(R.id.subscription_name);
		TextView lastDelivery = (TextView) findViewById(R.id.lastdelivery);
		TextView nextDelivery = (TextView) findViewById(R.id.nextdelivery);
		TextView subscriberName = (TextView) findViewById(R.id.subscriber_name);
		TextView subscriberGender = (TextView) findViewById(R.id.subscriber_gender);
		TextView subscriberPhone = (TextView) findViewById(R.id.subscriber_phone);
		TextView subscriberAddress = (TextView) findViewById(R.id.subscriber_address);
		TextView subscriberDays = (TextView) findViewById(R.id.subscriber_days);
		TextView subscriberDate = (TextView) findViewById(R.id.subscriber_date);
		TextView subscriberUptoMonths = (TextView) findViewById(R.id.subscriber_upto_months);
		TextView subscriberComments = (TextView) findViewById(R.id.subscriber_comments);
		TextView daysLeftText = (TextView) findViewById(R.id.daysleft_text);
		imageGalleryLayout = (LinearLayout) findViewById(R.id.image_gallery_ll);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarDaysLeft);
		Intent intent = getIntent();
		// A missing extra falls back to 0, the first subscription; an index past the end of the
		// list throws.
		subscriptionPosition = intent.getIntExtra("SUBSCRIPTION_POSITION", 0);
		subscription = (ModelMySubscription) Home.subscriptions.get(subscriptionPosition);
		ModelSubscriptionAddress address = subscription.getSubscriptionAddress();

		assert progressBar != null;
		// Same scale as the list row: the maximum is total days and the progress is days left, so
		// 30 total with 12 left shows 12 of 30.
		progressBar.setMax(subscription.getTotalDays());
		progressBar.setProgress(subscription.getDaysLeft());

		assert daysLeftText != null;
		daysLeftText.setText(subscription.getDaysLeft() + " Days Left");

		assert subscriptionImage != null;
		subscriptionImage.setBackgroundResource(subscription.getImageResource());

		assert subscriptionName != null;
		subscriptionName.setText(subscription.getType());
		// A null or "0" previous order hides the last-delivery line.
		if (subscription.getPrevOrder() == null || subscription.getPrevOrder().equals("0")) {
			lastDelivery.setVisibility(View.GONE);
		} else {
			assert lastDelivery != null;
			lastDelivery.setVisibility(View.VISIBLE);
			lastDelivery.setText("Last Delivered on: " + subscription.getPrevOrder());
		}

		assert nextDelivery != null;
		nextDelivery.setText("Next Delivery on: " + subscription.getNextOrder());

		assert subscriberDays != null;

		// Frequency, start date and end date are shown as the model's own strings, with no
		// formatting here.
		subscriberDays.setText(subscription.getFrequency());

		assert subscriberDate != null;
		subscriberDate.setText(subscription.getStartDate());

		assert subscriberUptoMonths != null;
		subscriberUptoMonths.setText(subscription.getEndDate());

		assert subscriberComments != null;
		subscriberComments.setText(subscription.getComment());

		assert subscriberName != null;
		// Name, gender and phone come from the subscription's address, not from the subscription
		// itself.
		subscriberName.setText(address.getName());

		assert subscriberGender != null;
		subscriberGender.setText(address.getGender());

		assert subscriberPhone != null;
		subscriberPhone.setText(address.getPhone());

		assert subscriberAddress != null;
		subscriberAddress.setText(address.getHouseNo() + ", " + address.getStreet() + ", " + address.getLocality() + ", " + address.getCity());

		// prescriptions must be set before addPrescriptionViews runs, because that method reads
		// the field.
		this.prescriptions = subscription.getPrescriptions();
		addPrescriptionViews();

		ImageView closeButton = (ImageView) findViewById(R.id.toolbar_back_button);
		assert closeButton != null;
		closeButton.setOnClickListener(new ViewSubscriptionCloseListener(this));

		Button editButton = (Button) findViewById(R.id.btnEdit);
		assert editButton != null;
		editButton.setOnClickListener(new ViewSubscriptionEditListener(this));

		Button deleteButton = (Button) findViewById(R.id.btnDelete);
		assert deleteButton != null;
		deleteButton.setOnClickListener(new ViewSubscriptionDeleteListener(this));

		// The typeface loaded earlier in onCreate applies only to the edit and delete buttons.
		editButton.setTypeface(typeface);
		deleteButton.setTypeface(typeface);
	}
}
