/*
 * Click handler that closes a form overlay: it hides the form and its blocker view, shows the
 * label again and empties the text field. It reverses what ShowFormListener does.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ClearFormListener implements View.OnClickListener {
    final SignUp signUp;
    final RelativeLayout formLayout;
    final TextView label;
    final View blockerView;
    final EditText editText;

    ClearFormListener(SignUp signUp, RelativeLayout formLayout, View blockerView, TextView label, EditText editText) {
        this.signUp = signUp;
        this.formLayout = formLayout;
        this.blockerView = blockerView;
        this.label = label;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        formLayout.setVisibility(View.GONE);
        blockerView.setVisibility(View.GONE);
        label.setVisibility(View.VISIBLE);
        // Setting empty text fires any TextWatcher on the field; if a ClearButtonWatcher is
        // attached, it then sets the same label GONE.
        editText.setText("");
    }
}
