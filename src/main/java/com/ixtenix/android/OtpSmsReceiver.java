package com.ixtenix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

/**
 * Fills the OTP field from an incoming SMS while verification is pending, then stops listening.
 */
class OtpSmsReceiver extends BroadcastReceiver {

    final UserNameOtpVerification activity;

    OtpSmsReceiver(UserNameOtpVerification activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        StringBuilder message = new StringBuilder();

        if (bundle != null) {
            // A long SMS arrives as several PDUs. Their bodies are joined in order so the full
            // text can be checked.
            Object[] pdus = (Object[]) bundle.get("pdus");            //---retrieve the SMS message received---
            msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                message.append(msgs[i].getMessageBody());
            }

            // The sender is taken from the first part only.
            String sender = msgs[0].getOriginatingAddress();
            // Only addresses containing this tag are accepted. The OTP is then read as the first
            // six characters of the joined body, so the message must begin with it.
            if (sender.contains("-CareOn")) {
                // Final OTP string to set in input box is appended with the body part
                // of the OTP message that is sent by provider to identify.
                if (message.toString().endsWith(context.getString(R.string.otp_msg_body))) {
                    // Extract OTP from the received message and set into OTP field for verification.
                    activity.otpField.setText(message.substring(0, 6));

                    // Cancel the OTP countdown timer handler.
                    activity.cancelCountdown();

                    // If receiver is registered already then unregister it.
                    if (activity.receiverRegistered) {
                        // The flag avoids unregistering twice. Afterwards, later SMS no longer
                        // reach this receiver.
                        context.unregisterReceiver(activity.smsReceiver);
                    }
                    activity.receiverRegistered = false;
                    activity.smsReceiver = null;
                } else {
                    Toast.makeText(context, "The MSG is:" + message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Sender is:" + sender, Toast.LENGTH_SHORT).show();
            }

        }
    }

}
