/*
 * Wraps the input text with the chat client's buildMessage, sends it through the screen, then
 * clears the input so it is ready for the next message.
 */
package com.ixtenix.android;

import android.view.View;

class WebSocketSendClickListener implements View.OnClickListener {
        final ChatUsingWebSocketToCommWithJava activity;

        WebSocketSendClickListener(ChatUsingWebSocketToCommWithJava activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.sendMessage(activity.chatClient.buildMessage(activity.messageInput.getText().toString()));
            activity.messageInput.setText("");
        }
    }
