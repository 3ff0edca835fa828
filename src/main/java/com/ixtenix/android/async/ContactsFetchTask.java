package com.ixtenix.android.async;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Started once a sign-up completes: reads the phone numbers of the device contacts in the
 * background, when READ_CONTACTS (asked for by Splash) is held. No server request is named for
 * them, so the numbers stay with the task.
 */
public class ContactsFetchTask extends AsyncTask<Void, Void, List<String>> {

    private final Activity activity;

    public ContactsFetchTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> numbers = new ArrayList<String>();
        if (activity.checkCallingOrSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            return numbers;
        }
        try {
            Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    numbers.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("COG", "Exception during fetch contacts at: " + e.getMessage());
        }
        return numbers;
    }
}
