package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

/**
 * This class container information about reset password for the user.
 * 
 * 
 */

public class ChangePassword extends Activity implements OnClickListener {

	/**
	 * Current, new and retyped passwords. All three are checked in validateInputs.
	 */
	private EditText	currentPassEt, newPassEt, retypePassEt;

	/**
	 * This is the default initializer of this class, it initializes the view
	 * for this activity
	 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		Button changePassBtn = (Button) findViewById(R.id.change_pass_btn);
		changePassBtn.setOnClickListener(this);
		TextView forgotPasswordTv = (TextView) findViewById(R.id.forgot_pswd_tv);
		forgotPasswordTv.setOnClickListener(this);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		currentPassEt = (EditText) findViewById(R.id.current_pass_et);
		newPassEt = (EditText) findViewById(R.id.new_pass_et);
		retypePassEt = (EditText) findViewById(R.id.retype_pass_et);
		titleTv.setText(R.string.change_password);
		currentPassEt.setTypeface(font);
		newPassEt.setTypeface(font);
		retypePassEt.setTypeface(font);
		changePassBtn.setTypeface(font);
	}

	/**
	 * This method handles all click events for this activity
	 */

	public void onClick(View v)
	{
		if (v.getId() == R.id.change_pass_btn)
		{
			// The request is sent only when validation passes. validateInputs shows its own
			// message on failure.
			if (validateInputs())
			{
				try
				{
					JSONObject JsonObj = new JSONObject();
					// Passwords are sent trimmed, which matches the trimmed lengths that
					// validation checks.
					JsonObj.put("oldPass", currentPassEt.getText().toString().trim());
					JsonObj.put("newPass", newPassEt.getText().toString().trim());
					new ApiRequestTask(this, "ChangePassword", JsonObj.toString()).execute(new Void[0]);
				}
				catch (Exception e)
				{
					Log.e("Error", "Error in ChangePassword.java at : " + e.toString());
				}
			}
		}
		else if (v.getId() == R.id.forgot_pswd_tv)
		{
			try
			{
				JSONObject JsonObj = new JSONObject();
				// Forgot password needs no input on this screen. It sends RequestOtpPassword with
				// the stored mobile number.
				JsonObj.put("mobile", IxteNixUtils.getMobile(this));
				new ApiRequestTask(this, "RequestOtpPassword", JsonObj.toString()).execute(new Void[0]);
			}
			catch (Exception e)
			{
				Log.e("Error", "Error in ChangePassword.java at : " + e.toString());
			}
		}
		else if (v.getId() == R.id.back_iv)
		{
			closeActivity();
		}
	}

	/**
	 * This method is used to validate the password and confirm password entered
	 * by the user
	 */

	private boolean validateInputs()
	{
		boolean returnValue = false;

		// Each field must be 6 to 15 characters after trimming. Example: "  abc12  " counts as 5
		// and fails.
		if (currentPassEt.getText().toString().trim().length() < 6 || currentPassEt.getText().toString().trim().length() > 15
				|| newPassEt.getText().toString().trim().length() < 6 || newPassEt.getText().toString().trim().length() > 15
				|| retypePassEt.getText().toString().trim().length() < 6 || retypePassEt.getText().toString().trim().length() > 15)
		{

			IxteNixUtils.showMessage(this, R.string.error_pswd_length);
		}
		else if (!newPassEt.getText().toString().equals(retypePassEt.getText().toString()))
		{
			// This match check compares untrimmed text, unlike the length check above.
			IxteNixUtils.showMessage(this, R.string.error_password_mismatch);
		}
		else
		{
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * This method closes the activity without a transition animation
	 */

	final void closeActivity()
	{
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * This method handles the result event; if the started activity returns
	 * with result ok, then it closes this activity too
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any started activity that returns RESULT_OK closes this screen too; requestCode is not
		// checked.
		if (resultCode == Activity.RESULT_OK)
		{
			closeActivity();
		}
	}

	/**
	 * This method handles the back button pressed event
	 */

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closeActivity();
	}

}
