/*
 * Declares a package-private class with no fields or methods.
 */
package com.ixtenix.android;

class EmptyMarker {
}
