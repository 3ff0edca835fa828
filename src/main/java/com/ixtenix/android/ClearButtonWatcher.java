/*
 * Text watcher that shows a label while its EditText holds non-blank text and hides it otherwise.
 * Only onTextChanged does any work.
 */
package com.ixtenix.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class ClearButtonWatcher implements TextWatcher {

    final SignUp signUp;
    final TextView label;
    final EditText editText;

    ClearButtonWatcher(SignUp signUp, EditText editText, TextView label) {
        this.signUp = signUp;
        this.editText = editText;
        this.label = label;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, and trims it, so a field holding only spaces
        // counts as empty and the label goes GONE.
        if(editText.getText().toString().trim().length() > 0)
            label.setVisibility(View.VISIBLE);
        else
            label.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
