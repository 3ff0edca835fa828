/*
 * A package-private class with no fields or methods.
 */
package com.ixtenix.android;

class EmptyStub2 {

}
