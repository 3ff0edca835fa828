/*
 * An empty package-private class that declares no fields or methods.
 */
package com.ixtenix.android.adapter;

class UnusedMedicinePlaceholder {
}
