/*
 * Routes WebSocket events to the chat screen. Text and binary messages are logged and shown, with
 * binary data converted to text by the screen's helper, while a close or error shows a status
 * line. onOpen does nothing.
 */
package com.ixtenix.android;

import android.util.Log;

import com.ixtenix.android.utilities.WebSocketCallback;

import java.util.Locale;

class WebSocketEventListener implements WebSocketCallback {
        final ChatUsingWebSocketToCommWithJava activity;

        WebSocketEventListener(ChatUsingWebSocketToCommWithJava activity) {
            this.activity = activity;
        }

        @Override
        public void onOpen() {
        }

        @Override
        public void onMessage(String message) {
            Log.d(ChatUsingWebSocketToCommWithJava.TAG, String.format ("Got string message! %s", message));
            activity.showMessage(message);
        }

        @Override
        public void onMessage(byte[] data) {
            Log.d(ChatUsingWebSocketToCommWithJava.TAG, String.format ("Got binary message! %s", ChatUsingWebSocketToCommWithJava.bytesToString(data)));
            // The bytes are converted twice, once for the log and once for display.
            activity.showMessage(ChatUsingWebSocketToCommWithJava.bytesToString(data));
        }

        @Override
        public void onClose(int code, String reason) {
            final String message = String.format(Locale.US, "Disconnected! Code: %d Reason: %s", code, reason);
            // After showing the close code and reason, the connection is cleared so the client
            // holds no closed connection.
            activity.showStatus(message);

            // Clear the connection
            activity.chatClient.setConnection(null);
        }

        @Override
        public void onError(Exception error) {
            Log.e(ChatUsingWebSocketToCommWithJava.TAG, "Error! : " + error);
            activity.showStatus("Error! : " + error);
        }
    }
