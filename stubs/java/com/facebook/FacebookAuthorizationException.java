// Stand-in for the Facebook Android SDK's com.facebook.FacebookAuthorizationException (sign-in is not rebuilt here).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
