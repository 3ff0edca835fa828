/*
 * Callback type that reports a selected position as an int index.
 */
package com.ixtenix.android;

public interface IndexSelectedListener {
    public abstract void onIndexSelected(int index);
}
