package com.ixtenix.android;

import com.ixtenix.android.utilities.WebSocketCallback;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * A chat screen's WebSocket connection (Java-WebSocket client). Every event is handed to the
 * screen's WebSocketCallback, on the connection's own thread.
 */
class ChatWebSocket extends WebSocketClient {
	final WebSocketCallback callback;

	ChatWebSocket(URI serverUri, WebSocketCallback callback) {
		super(serverUri);
		this.callback = callback;
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		callback.onOpen();
	}

	@Override
	public void onMessage(String message) {
		callback.onMessage(message);
	}

	@Override
	public void onMessage(ByteBuffer bytes) {
		byte[] data = new byte[bytes.remaining()];
		bytes.get(data);
		callback.onMessage(data);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		callback.onClose(code, reason);
	}

	@Override
	public void onError(Exception error) {
		callback.onError(error);
	}
}
