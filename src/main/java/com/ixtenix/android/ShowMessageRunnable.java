/*
 * Adds one message to the chat's list, refreshes the list adapter and plays the notification
 * sound; it changes adapter data, so it belongs on the main thread.
 */
package com.ixtenix.android;

import android.widget.BaseAdapter;

import com.ixtenix.android.constant.ChatMessage;

/**
     * Task to notify UI from Server thread
     */
class ShowMessageRunnable implements Runnable {
    final ChatUsingTCPSocket socket;
    final ChatMessage message;
    ShowMessageRunnable(ChatUsingTCPSocket socket, ChatMessage message) {
        this.socket = socket;
        this.message = message;
    }

    @Override
    public void run() {
        // Update UI
        socket.messages.add(message);
        ((BaseAdapter)socket.messagesList.getAdapter()).notifyDataSetChanged();

        // Play notification sound
        socket.playNotificationSound();
    }
}
