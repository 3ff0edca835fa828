/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixtenix.android.adapter;

class EmptyPlaceholder {
}
