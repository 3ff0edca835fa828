/*
 * Declares an empty class with no fields or methods.
 */
package com.ixtenix.android;

class EmptyPlaceholder {
}
