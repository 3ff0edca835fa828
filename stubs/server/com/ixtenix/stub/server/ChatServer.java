package com.ixtenix.stub.server;

import com.ixtenix.android.constant.ApiConstants;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the app's chat server (the real one can't be had), on 127.0.0.1. It relays chat
 * messages {flag, fromName, message}, passed on to the other participants with flag "message":
 * - TCP: reads one modified-UTF frame per connection on its port (the app's SendMessageTask), and
 *   pushes messages to the app's listening port (ChatSocketThread, 6028) with writeUTF, reading
 *   back the acknowledgement;
 * - WebSocket (Java-WebSocket server): every text frame of a client goes to the other clients.
 * Each message received from a participant is also kept in {@link #received}. {@link #say} is a
 * message from an agent: to the app's TCP port and to every WebSocket client.
 * {@link #start} points the ApiConstants chat settings at it.
 */
public class ChatServer {
    public static final int APP_PORT = 6028;

    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private ServerSocket tcp;
    private Relay webSocket;

    public static ChatServer start() throws Exception {
        ChatServer server = new ChatServer();
        server.tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(server::acceptTcp, "chat-stand-in-tcp");
        accept.setDaemon(true);
        accept.start();
        server.webSocket = server.new Relay();
        server.webSocket.start();
        server.webSocket.started.await();
        ApiConstants.chatHost = "127.0.0.1";
        ApiConstants.chatPort = server.tcp.getLocalPort();
        ApiConstants.chatSocketUrl = "ws://127.0.0.1:" + server.webSocket.getPort() + "/";
        return server;
    }

    public void stop() throws Exception {
        tcp.close();
        webSocket.stop(1000);
    }

    /** Open WebSocket connections (the chat screens connected now). */
    public int connections() {
        return webSocket.getConnections().size();
    }

    /** An agent's message: pushed to the app's TCP port (when it listens) and to every WebSocket client. */
    public void say(String fromName, String message) throws Exception {
        String json = new JSONObject().put("flag", "message").put("fromName", fromName).put("message", message).toString();
        webSocket.broadcast(json);
        try (Socket app = new Socket(InetAddress.getLoopbackAddress(), APP_PORT)) {
            new DataOutputStream(app.getOutputStream()).writeUTF(json);
            new DataInputStream(app.getInputStream()).readUTF();
        } catch (java.net.ConnectException e) {
            // no TCP chat screen open
        }
    }

    /** Disconnects every WebSocket client with this code and reason. */
    public void closeAll(int code, String reason) {
        for (WebSocket connection : webSocket.getConnections())
            connection.close(code, reason);
    }

    private void acceptTcp() {
        while (!tcp.isClosed()) {
            try (Socket sender = tcp.accept()) {
                String frame = new DataInputStream(sender.getInputStream()).readUTF();
                received.add(frame);
                webSocket.broadcast(relayed(frame));
            } catch (Exception e) {
                // closed, or a sender that sent no frame
            }
        }
    }

    /** The frame as the other participants get it: flag "message". */
    private static String relayed(String frame) throws Exception {
        return new JSONObject(frame).put("flag", "message").toString();
    }

    private class Relay extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Relay() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket connection, String message) {
            received.add(message);
            try {
                List<WebSocket> others = new ArrayList<>(getConnections());
                others.remove(connection);
                broadcast(relayed(message), others);
            } catch (Exception e) {
                // not a chat message: nothing to relay
            }
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket connection, Exception error) {
        }
    }
}
