/*
 * Click handler for a notification's copy button: it puts that notification's code on the system
 * clipboard as plain text and shows a short toast confirming the copy.
 */
package com.ixtenix.android.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Notification;

class CopyCodeClickListener implements View.OnClickListener{

    final NotificationAdapter adapter;
    final Notification notification;

    CopyCodeClickListener(NotificationAdapter adapter, Notification notification){
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public void onClick(View view){
        ClipboardManager clipboard = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is read at click time, not when the listener is built; "Label" is only the
        // clip's description, not part of the copied text.
        ClipData clip = ClipData.newPlainText("Label", notification.getCode());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(adapter.activity, R.string.code_copied,Toast.LENGTH_SHORT).show();
    }
}
