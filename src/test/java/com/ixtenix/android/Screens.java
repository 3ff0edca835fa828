package com.ixtenix.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ixtenix.stub.server.ServerRule;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: wait for the app's background requests, read what the screen shows. */
final class Screens {

    private Screens() {
    }

    /**
     * Clears the session and cart that Splash keeps in statics for the life of the process, and
     * grants the phone-state permission the screens need for the device id (Splash asks for it).
     */
    static void fresh() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Splash.user = null;
        Splash.customerRef = null;
        Splash.name = null;
        Splash.mobile = null;
        Splash.email = null;
        Splash.referralCode = null;
        Splash.pendingQuery = null;
        Splash.freeDeliveryAmount = 0;
        Splash.deliveryCharges = 0;
        Splash.items.clear();
        Splash.retryCount = 0;
    }

    /** Runs the main looper until the condition holds (background requests finish on their own threads). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /**
     * Waits for the next activity the given one starts. (Robolectric records every start both as
     * started and as started for a result; both records are taken.)
     */
    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        shadowOf(activity).getNextStartedActivityForResult();
        return next[0];
    }

    /** Waits for the next activity the given one starts for a result. */
    static ShadowActivity.IntentForResult nextForResult(final Activity activity) throws Exception {
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        shadowOf(activity).getNextStartedActivity();
        return next[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the dialog shown last (the app's dialogs are android.app.AlertDialog). */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Delivers an SMS as the radio does: a 3GPP SMS-DELIVER PDU with GSM 7-bit text and an alphanumeric sender. */
    static void receiveSms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] from = septets(sender), text = septets(body);
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0); // alphanumeric sender
        pdu.write(from, 0, from.length);
        pdu.write(0); // protocol identifier
        pdu.write(0); // GSM 7-bit
        pdu.write(new byte[] {0x52, 0x21, 0x51, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        pdu.write(body.length());
        pdu.write(text, 0, text.length);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Packs ASCII letters, digits, space and '-' (the same codes in the GSM 7-bit alphabet). */
    private static byte[] septets(String text) {
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, c = text.charAt(i);
            out[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1)
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }

    /** An account on the backend stand-in, with its password. */
    static JSONObject account(ServerRule backend, String ref, String mobile, String password) throws Exception {
        JSONObject user = new JSONObject().put("customerRef", ref).put("name", "Asha Rao").put("mobile", mobile)
                .put("email", "asha@example.com").put("password", password).put("referralCode", "IX0001").put("freeDiet", false);
        backend.server.users.put(ref, user);
        return user;
    }
}
