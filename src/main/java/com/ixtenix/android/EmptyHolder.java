package com.ixtenix.android;

// Empty class without members.
class EmptyHolder {
}
