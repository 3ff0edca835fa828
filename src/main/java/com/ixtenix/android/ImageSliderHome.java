/*
 * Welcome screen for users who are not signed in. It shows swipeable slides, a sign-up button and
 * an "already have an account" line with the sign-in word in blue. Each page is a SwipeFragment
 * made from its index, which loads the drawable named at that index in slideNames. Either choice
 * starts SignIn or SignUp and then finishes this screen, so it is not left behind on the back
 * stack.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageSliderHome extends FragmentActivity implements View.OnClickListener {

	private ViewPager pager;
	private ImageSliderAdapter slideAdapter;
	private Button signUpButton;

	/**
	 * The page index is kept in the arguments bundle rather than a field, so it survives the
	 * fragment being recreated by the system.
	 */
	public static class SwipeFragment extends Fragment {
		public static SwipeFragment newInstance(int position) {
			SwipeFragment f = new SwipeFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.image_home, container, false);
			ImageView img = (ImageView) v.findViewById(R.id.imageView);
			int position = getArguments().getInt("position");
			// position indexes slideNames, so it must be 0 to 3.
			String imgPosition = slideNames[position];
			// getIdentifier turns the name into a drawable ID in this app's package and returns 0
			// when no drawable has that name.
			img.setImageResource(getResources().getIdentifier(imgPosition, "drawable", getActivity().getPackageName()));
			return v;
		}
	}

	/**
	 * The array order is the slide order.
	 */
	static final String[] slideNames = { "slide_scr_1", "slide_scr_2", "slide_scr_3", "slide_scr_4" };

	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Only finishes without animation; super.onBackPressed is not called.
	 */
	@Override
	public void onBackPressed() {
		closeScreen();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.already_act_tv) {
			Intent intent = new Intent(this, SignIn.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
			// Finishing after starting the next screen removes this one from the back stack.
			closeScreen();
		} else if (v.getId() == R.id.signup_btn) {
			Intent intent = new Intent(this, SignUp.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
			closeScreen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_slider_home);

		slideAdapter = new ImageSliderAdapter(getSupportFragmentManager());

		TextView alreadyHaveAccTv = (TextView) findViewById(R.id.already_act_tv);

		signUpButton = (Button) findViewById(R.id.signup_btn);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(slideAdapter);

		alreadyHaveAccTv.setOnClickListener(this);
		signUpButton.setOnClickListener(this);
		// The font is loaded from assets each time the screen is created.
		Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/opensans_bold.ttf");

		signUpButton.setTypeface(fontBold);

		int highLightColor = getResources().getColor(R.color.blue);

		// The sign-in word is appended after one space. If the first string has length 10, indexOf
		// finds it at 11 and the span ends at 11 plus its length. indexOf returns the first match,
		// which is the appended word unless the first string also contains it.
		String endcoloredtext = getString(R.string.already_have_account) + " " + getString(R.string.signin);
		int startPoint = endcoloredtext.indexOf(getString(R.string.signin));
		int endPoint = startPoint + getString(R.string.signin).length();
		Spannable spanRange = new SpannableString(endcoloredtext);
		spanRange.setSpan(new ForegroundColorSpan(highLightColor), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		alreadyHaveAccTv.setText(spanRange);
	}
}
