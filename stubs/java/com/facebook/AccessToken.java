// Stand-in for the Facebook SDK's AccessToken: a signed-in user's token (the stand-in never makes one).
package com.facebook;

public final class AccessToken {

}
