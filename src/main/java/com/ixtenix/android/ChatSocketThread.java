/*
 * Runs a TCP listener on a chosen port that takes one message per connection for a chat screen.
 * Each connection accepted from the chat host's address has one UTF string read and passed to the
 * chat's handleIncoming, gets a short acknowledgement written back, and is closed. Connections
 * from other addresses are closed unread. close() shuts the server socket, which ends the accept
 * loop.
 */
package com.ixtenix.android;

import android.util.Log;

import com.ixtenix.android.constant.ApiConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Server thread
 */
class ChatSocketThread extends Thread {
    final ChatUsingTCPSocket chat;
    private ServerSocket serverSocket;

    public ChatSocketThread(ChatUsingTCPSocket chat, int port) throws IOException {
        this.chat = chat;
        // Binding happens in the constructor, so a port still held by another listener makes
        // construction throw IOException.
        this.serverSocket = new ServerSocket(port);

        // Wait for connections without a timeout
        this.serverSocket.setSoTimeout(0);
    }

    /**
     * Frees the port for the next chat screen; the waiting accept then ends the thread.
     */
    void close() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.e("Error", "Error closing socketServer in ChatUsingTCPSocket.java at - " + e.toString());
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket server = serverSocket.accept();
                // Rejected connections leave through continue, and the finally block still closes
                // them.
                try {
                    // Only the chat server that messages are sent to delivers them
                    if (!server.getInetAddress().equals(InetAddress.getByName(ApiConstants.chatHost))) continue;
                    DataInputStream in = new DataInputStream(server.getInputStream());
                    // readUTF expects a two-byte length prefix followed by modified UTF-8, the
                    // format DataOutputStream.writeUTF produces.
                    chat.handleIncoming(in.readUTF());
                    DataOutputStream out = new DataOutputStream(server.getOutputStream());
                    out.writeUTF("Packet Recieved");
                } catch (IOException e) {
                    Log.e("Error", "Error reading client in ChatUsingTCPSocket.java at - " + e.toString());
                } finally {
                    try {
                        server.close();
                    } catch (IOException e) {
                        Log.e("Error", "Error closing client in ChatUsingTCPSocket.java at - " + e.toString());
                    }
                }
            }
        } catch (SocketTimeoutException s) {
            Log.e("Error", "Error Socket Timeout in ChatUsingTCPSocket.java at - " + s.toString());
        } catch (IOException e) {
            // Closing the server socket makes the blocked accept throw, which lands here and ends
            // run.
            Log.e("Error", "Error at socketServer in ChatUsingTCPSocket.java at - " + e.toString());
        }
    }
}
