/*
 * Sends the chat input's text as a self-message built by the chat screen, then clears the input
 * field so the next message starts empty.
 */
package com.ixtenix.android;

import android.view.View;

class SendClickListener implements View.OnClickListener {
        final ChatUsingTCPSocket socket;

        SendClickListener(ChatUsingTCPSocket tcpsocket) {
            socket = tcpsocket;
        }

        @Override
        public void onClick(View view) {
            socket.sendMessage(socket.buildSelfMessageJson(socket.messageInput.getText().toString()));
            socket.messageInput.setText("");
        }
    }
