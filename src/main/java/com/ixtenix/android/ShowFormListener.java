/*
 * Click handler that opens a form overlay: it shows the form and its blocker view and hides the
 * label, the reverse of ClearFormListener. The text field is not touched here.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShowFormListener implements View.OnClickListener {
    final SignUp signUp;
    final TextView label;
    final RelativeLayout formLayout;
    final View blockerView;

    ShowFormListener(SignUp signUp, RelativeLayout formLayout, View blockerView, TextView label) {
        this.signUp = signUp;
        this.formLayout = formLayout;
        this.blockerView = blockerView;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        formLayout.setVisibility(View.VISIBLE);
        blockerView.setVisibility(View.VISIBLE);
        label.setVisibility(View.GONE);
    }
}
