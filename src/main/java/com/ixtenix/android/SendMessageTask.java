/*
 * Sends one chat message string to the chat server over a new TCP connection per call, writing it
 * with writeUTF and closing without reading a reply. On success the same text is passed to the
 * chat's handleIncoming on the main thread, so a sent message shows up the way received ones do.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;

import com.ixtenix.android.constant.ApiConstants;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
     * Task to send a message
     */
class SendMessageTask extends AsyncTask<String, Void, String> {
    final ChatUsingTCPSocket chatSocket;
    SendMessageTask(ChatUsingTCPSocket socket) {
        this.chatSocket = socket;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            Socket s = new Socket(ApiConstants.chatHost, ApiConstants.chatPort);
            OutputStream out = s.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            dos.writeUTF(params[0]);
            s.close();
            result = params[0];
        } catch (IOException e) {

            Log.e("Error", e.toString());
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // A failed send gives null, and nothing is shown.
        if (result != null) {
            chatSocket.handleIncoming(result);
        }
    }
}
