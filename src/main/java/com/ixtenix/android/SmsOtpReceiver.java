/*
 * Fills in the OTP on the forgot-password screen from an incoming SMS. It decodes the broadcast's
 * PDUs and joins their bodies in order. If the sender contains the expected tag and the text ends
 * with the OTP message body string, the first six characters go into the OTP field, the countdown
 * stops, and the receiver unregisters and clears the screen's reference. Any other message only
 * shows a toast.
 */
package com.ixtenix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

class SmsOtpReceiver extends BroadcastReceiver {
	
	final ForgotPasswordOtp screen;
	
	SmsOtpReceiver(ForgotPasswordOtp passwordOtp) {
		this.screen = passwordOtp;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;

		if (bundle != null) {
			StringBuilder sb = new StringBuilder();
			// Retrieve the SMS Messages received
			Object[] pdus = (Object[]) bundle.get("pdus");
			msgs = new SmsMessage[pdus.length];

			// For every SMS message received
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage
						.createFromPdu((byte[]) pdus[i]);

				// Concatenate the SMS into a message string
				sb.append(msgs[i].getMessageBody());
			}
			// The sender is taken from the first part only; every part is assumed to come from the
			// same address.
			String senderAddress = msgs[0].getOriginatingAddress();
			if (senderAddress.contains("-AcmeRx")) {
				if (sb.toString().endsWith(
						context.getString(R.string.otp_msg_body))) {
					// Only the first six characters are kept. For example, a joined text of
					// "482913" followed by the body string yields "482913".
					screen.otpEt.setText(sb.substring(0, 6));
					screen.stopTimer();
					// The flag guards against unregistering a receiver that is not registered,
					// which Android rejects with IllegalArgumentException.
					if (screen.receiverRegistered) {
						context.unregisterReceiver(screen.smsReceiver);
					}
					screen.receiverRegistered = false;
					screen.smsReceiver = null;
				} else {
					Toast.makeText(context, "The MSG is:" + sb,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "Sender is:" + senderAddress,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
