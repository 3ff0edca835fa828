package com.ixtenix.android;

/**
 * Declares no fields or methods and carries no behavior.
 */
class EmptyMarkerA {
}
