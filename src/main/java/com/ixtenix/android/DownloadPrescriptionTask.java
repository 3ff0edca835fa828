/*
 * Background task that copies the image at the activity's imageUrl into a folder on external
 * storage named after the app's name string. onPreExecute shows the progress bar and disables the
 * download button, doInBackground streams the file, and onPostExecute hides the bar, re-enables
 * the button and toasts either success with the folder name or failure.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;

class DownloadPrescriptionTask extends AsyncTask<String, Void, Boolean> {

    final ViewPrescription prescription;

    /**
     * Set on the background thread and read in onDownloadComplete for the success toast; it is
     * assigned right after the stream opens, so it is set on every path that returns true.
     */
    String appName;

    DownloadPrescriptionTask(ViewPrescription prescription) {
        this.prescription = prescription;
    }

    /**
     * Returns true only after the whole stream is copied and both streams are closed; any
     * exception is logged and yields false, leaving any partly written file in place.
     */
    protected Boolean downloadPrescription(String... params) {
        try {
            InputStream in = new URL(prescription.imageUrl).openStream();
            appName = prescription.getString(R.string.app_name);
            File imageDir = new File(Environment.getExternalStorageDirectory(),
                    appName);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            String imageExtension = MimeTypeMap
                    .getFileExtensionFromUrl(prescription.imageUrl);
            // The name is "pres_" plus the current epoch milliseconds plus the extension taken
            // from the URL text, so repeated downloads get distinct names.
            File fileOutput = new File(imageDir + "/pres_"
                    + Calendar.getInstance().getTimeInMillis() + "."
                    + imageExtension);
            OutputStream output = new FileOutputStream(fileOutput);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, and only count bytes
            // are written because the last read may fill the buffer partly.
            byte data[] = new byte[1024];
            int count;
            while ((count = in.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            in.close();
            return true;
        } catch (Exception e) {
            Log.e("COG", "Exception during downloading prescription at: "
                    + e.getMessage());
        }
        return false;
    }

    /**
     * Runs on the UI thread, so it may touch the progress bar, button and toasts.
     */
    protected void onDownloadComplete(Boolean result) {
        prescription.progressBar.setVisibility(View.GONE);
        prescription.downloadButton.setEnabled(true);
        if (result) {
            Toast.makeText(
                    prescription,
                    prescription
                            .getString(R.string.download_successed)
                            + " '"
                            + appName + "'.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(prescription, R.string.download_failed,
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected Boolean doInBackground(String... params) {
        return downloadPrescription(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDownloadComplete(result);
    }

    @Override
    protected void onPreExecute() {
        prescription.progressBar.setVisibility(View.VISIBLE);
        prescription.downloadButton.setEnabled(false);
    }
}
