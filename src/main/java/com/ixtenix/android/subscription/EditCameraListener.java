/*
 * Starts the camera to take a new prescription photo, saved as a PNG named with the current
 * millisecond time in an IxteNix folder on external storage. The target file goes into the
 * activity's pendingCaptureFile before the camera starts with request code 15.
 */
package com.ixtenix.android.subscription;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.util.Calendar;

class EditCameraListener implements View.OnClickListener {

	final EditSubscriptionActivity activity;

	final Dialog dialog;

	EditCameraListener(EditSubscriptionActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		File root = new File(Environment.getExternalStorageDirectory(),
				"IxteNix");
		if (!root.exists())
			root.mkdirs();
		String imageName = "image_"
				+ Calendar.getInstance().getTimeInMillis() + ".png";
		activity.pendingCaptureFile = new File(root, imageName);
		Intent cameraIntent = IxteNixUtils
				.createCameraIntent(activity, Uri.fromFile(activity.pendingCaptureFile));
		// When no camera intent comes back, nothing starts and the chooser dialog stays open.
		if (cameraIntent != null) {
			activity.startActivityForResult(cameraIntent, 15);
			dialog.dismiss();
		}

	}
}
