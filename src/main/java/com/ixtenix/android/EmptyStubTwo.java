/*
 * Empty package-private class with no members or behavior.
 */
package com.ixtenix.android;

class EmptyStubTwo {}
