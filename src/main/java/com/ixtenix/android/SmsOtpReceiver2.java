package com.ixtenix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

/**
 * Fills the OTP field from an incoming SMS whose sender contains "-CareOn" and whose body ends
 * with the expected text.
 */
class SmsOtpReceiver2 extends BroadcastReceiver {
    final SignUpOtpVerification verification;

    SmsOtpReceiver2(SignUpOtpVerification verification) {
        this.verification = verification;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder stringBuilder_msgBody = new StringBuilder();
        Bundle extractedBundle = intent.getExtras();
        if (extractedBundle != null) {
            Object pdus = extractedBundle.get("pdus");
            // Malformed extras, a non-byte PDU or a null body make the whole message be ignored.
            if (!(pdus instanceof Object[]) || ((Object[]) pdus).length == 0) {
                return;
            }
            Object[] obj = (Object[]) pdus;
            SmsMessage[] smsMsg = new SmsMessage[obj.length];
            // A multipart message arrives as several PDUs, and their bodies are joined in order
            // before matching.
            for (int i = 0; i < smsMsg.length; i++) {
                if (!(obj[i] instanceof byte[])) {
                    return;
                }
                smsMsg[i] = SmsMessage.createFromPdu((byte[]) obj[i]);
                if (smsMsg[i] == null || smsMsg[i].getMessageBody() == null) {
                    return;
                }
                stringBuilder_msgBody.append(smsMsg[i].getMessageBody());
            }
            // The sender is read from the first part only.
            String msg_from = smsMsg[0].getOriginatingAddress();
            if (msg_from == null) {
                return;
            }
            if (!msg_from.contains("-CareOn")) {
                Toast.makeText(context, "Sender is:" + msg_from, Toast.LENGTH_SHORT).show();
            } else {
                // The OTP is the first 6 characters of the body, and the length check keeps
                // substring from throwing.
                if (stringBuilder_msgBody.length() >= 6 && stringBuilder_msgBody.toString().endsWith(context.getString(R.string.otp_msg_body))) {
                    verification.otpField.setText(stringBuilder_msgBody.substring(0, 6));
                    verification.stopCountdown();
                    // Unregisters only while registered, because unregistering twice throws
                    // IllegalArgumentException.
                    if (verification.receiverRegistered) {
                        context.unregisterReceiver(verification.smsReceiver);
                    }
                    verification.receiverRegistered = false;
                    verification.smsReceiver = null;
                } else {
                    Toast.makeText(context, "The MSG is:" + stringBuilder_msgBody, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
