/*
 * Invite-and-earn screen. It shows the user's referral code, coloured blue, after a label, and
 * starts InviteFetchTask with this activity. The invite button opens a chooser to send inviteText
 * as plain text with a subject from resources. The screen view is reported to the Google Analytics
 * tracker and to Mixpanel.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class InviteAndEarn extends Activity implements View.OnClickListener {
	TextView refferFriendView, youEarnView, offerExpiryView;
	private TextView referralCodeView;
	Button inviteButton;
	/**
	 * Used as the message body of the invite. It starts empty until something assigns it.
	 */
	String inviteText = "";

	/**
	 * finish followed by overridePendingTransition(0, 0) removes the exit animation.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
		// A separate if rather than else-if; the two IDs differ, so at most one branch runs.
		if (v.getId() == R.id.invite_btn) {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);

			emailIntent.setData(Uri.parse("mailto:"));
			emailIntent.setType("text/plain");

			emailIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.invite_mail_subject));
			emailIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_mail_subject));
			// The chooser lets the user pick any app that accepts plain text, using the
			// choose_medium string as its title.
			startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_medium)));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_and_earn);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(R.string.invite_earn);
		refferFriendView = (TextView) findViewById(R.id.reffer_friend_tv);
		youEarnView = (TextView) findViewById(R.id.you_earn_tv);
		referralCodeView = (TextView) findViewById(R.id.referral_code_tv);
		offerExpiryView = (TextView) findViewById(R.id.offer_expiry_tv);
		inviteButton = (Button) findViewById(R.id.invite_btn);

		Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		inviteButton.setTypeface(fontRegular);
		inviteButton.setBackgroundColor(getResources().getColor(R.color.gray_chat_bg));

		String referralCode = IxteNixUtils.getReferralCode(this);
		// The span runs from 0 to the code's full length, so the whole code is blue.
		Spannable referralCodeSpannable = new SpannableString(referralCode);
		referralCodeSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, referralCodeSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The label is set first and the coloured code appended, so only the code carries the
		// span.
		referralCodeView.setText(getString(R.string.referral_code));
		referralCodeView.append(referralCodeSpannable);

		Tracker mTracker = ((MyApp) this.getApplication()).getTracker();
		mTracker.setScreenName("Invite & Earn");
		mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
		mixpanel.track("Invite & Earn", null);
		// Started last, after every view and field it may use has been set up.
		new InviteFetchTask(this).execute();
	}
}
