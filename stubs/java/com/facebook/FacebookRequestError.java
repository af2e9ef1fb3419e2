// Stand-in for the Facebook Android SDK's com.facebook.FacebookRequestError (sign-in is not rebuilt here).
// The stand-in's requests never fail, so no error is ever made.
package com.facebook;

public final class FacebookRequestError {
}
