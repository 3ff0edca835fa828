package com.ixtenix.android.utilities;

/**
 * Events of a chat's WebSocket connection: opened, a text or binary frame received, closed, failed.
 */
public interface WebSocketCallback {

    void onOpen();

    void onMessage(String message);

    void onMessage(byte[] data);

    void onClose(int code, String reason);

    void onError(Exception error);
}
