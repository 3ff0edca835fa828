/*
 * Collects a support request: the user's email, prefilled from the stored email when it is valid,
 * and a free-text message, tagged with the help topic and order number from the launching intent.
 * On submit, validateForm checks both fields and stores the trimmed values in email and message.
 * onClick then packs these into a JSON string for HelpMailTask. A link opens a call dialog. Both
 * the back arrow and the back key go through goBack, which returns to Home in a fresh task when
 * the screen was opened from the success screen.
 */
package com.ixtenix.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.customview.TextViewWithCustomFont;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

public class TellUsMoreActivity extends AppCompatActivity implements
        View.OnClickListener {
    private Typeface typeface;
    private EditText emailField, messageField;
    private TextInputLayout emailLayout, messageLayout;
    /**
     * helpType comes from the "topic" extra and orderRef from "ORDER_NO"; both are sent with the
     * mail, and helpType is also shown as the issue title.
     */
    private String helpType, orderRef;
    /**
     * Set by validateForm and read by the submit branch of onClick, so they hold the values from
     * the last validation.
     */
    String email, message;

    /**
     * The soft keyboard mode is changed only when the view actually takes focus, so the keyboard
     * opens on the field that failed.
     */
    private void focusWithKeyboard(View view) {
        if (view.requestFocus())
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Checks run in a fixed order (email present, email well formed, message present) and stop at
     * the first failure. Only one field shows an error and gets focus at a time, and each passed
     * check clears its own error. Returns true only when all three pass. Example: email filled and
     * valid but message "   " trims to "", so only the message layout gets its error.
     */
    private boolean validateForm() {
        boolean valid = false;
        message = messageField.getText().toString().trim();
        email = emailField.getText().toString().trim();
        // validate email
        if (emailField == null || email.equals("")) {
            emailLayout.setError(getString(R.string.email_error));
            focusWithKeyboard(emailField);
        } else {

            emailLayout.setErrorEnabled(false);
            if (!IxteNixUtils.isValidEmail(email)) {
                emailLayout.setError(getString(R.string.email_valid_error));
                focusWithKeyboard(emailField);
            } else {
                emailLayout.setErrorEnabled(false);
                // validate message
                if (messageField == null || message.equals("")) {
                    messageLayout.setError(getString(R.string.message_error));
                    focusWithKeyboard(messageField);
                } else {
                    messageLayout.setErrorEnabled(false);
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Yes passes control to HelplineDialogListener with this activity; No has no listener and only
     * dismisses.
     */
    private void showCallDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setMessage(R.string.msg_call)
                .setPositiveButton(R.string.yes, new HelplineDialogListener(this))
                .setNegativeButton(R.string.no, null).show();
    }

    final void goBack() {
        // Only the exact extra value SUCCESS_SCREEN triggers the redirect; a missing extra or any
        // other value just finishes back to the previous screen.
        final String triggerClass = this.getIntent().getStringExtra("TRIGGER");
        if (triggerClass != null && triggerClass.equals("SUCCESS_SCREEN")) {
            final Intent goHome = new Intent(this, Home.class);
            // NEW_TASK with CLEAR_TASK discards the existing task, so Home becomes the only screen
            // and back cannot return to the success screen.
            goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            goHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(goHome);
        }
        this.finish();
        // Zero resources for both sides suppress the exit animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same redirect rule as the on-screen back arrow,
        // instead of the default finish.
        this.goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.goBack();
                break;
            case R.id.sill_need_help_tv:
                this.showCallDialog();
                break;
            case R.id.btnSubmit:
                if (this.validateForm()) {
                    try {
                        // JSONObject.put drops a key whose value is null, so a missing topic or
                        // order number is simply absent from the JSON.
                        final JSONObject messageObject = new JSONObject();
                        messageObject.put("email", email);
                        messageObject.put("message", message);
                        messageObject.put("helpType", helpType);
                        messageObject.put("orderRef", orderRef);

                        new HelpMailTask(this, "GetHelpMail",
                                messageObject.toString()).execute();
                    } catch (Exception e) {
                        // A JSON failure is only logged; no task runs and the form keeps what was
                        // typed.
                        Log.e("Error", "Error in GetHelpMail.java at : "
                                + e.toString());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tell_us_more_activity);

        this.typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/opensans_regular.ttf");
        // getExtras is read without a null check, so this screen expects to be started with extras
        // carrying "topic".
        Bundle bundle = this.getIntent().getExtras();
        this.helpType = bundle.getString("topic");
        this.orderRef = this.getIntent().getStringExtra("ORDER_NO");

        ((ImageView) this.findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.title_tv)).setText("Tell us more");
        ((TextView) this.findViewById(R.id.sill_need_help_tv))
                .setOnClickListener(this);
        final Button btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
        emailField = (EditText) this.findViewById(R.id.editEmail);
        System.out.println("strEmAil=" + IxteNixUtils.getEmail(this));
        // The stored email is used only when it passes the same isValidEmail check the form uses;
        // otherwise the field starts empty.
        if (IxteNixUtils.isValidEmail(IxteNixUtils.getEmail(this))) {
            System.out.println("strEmAil=" + IxteNixUtils.getEmail(this));
            emailField.setText(IxteNixUtils.getEmail(this));
        } else {
            emailField.setText("");
        }
        messageLayout = (TextInputLayout) findViewById(R.id.input_layout_message);
        messageField = (EditText) this.findViewById(R.id.editMessage);

        TextViewWithCustomFont issuefield = (TextViewWithCustomFont) this
                .findViewById(R.id.Issue_field_name);
        assert issuefield != null;
        issuefield.setText(this.helpType);

        // The font is loaded once in onCreate and applied to both inputs and the submit button.
        emailField.setTypeface(this.typeface);
        messageField.setTypeface(this.typeface);
        btnSubmit.setTypeface(this.typeface);
    }
}
