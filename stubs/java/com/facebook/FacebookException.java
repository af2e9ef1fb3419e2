// Stand-in for the Facebook Android SDK's com.facebook.FacebookException (sign-in is not rebuilt here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
