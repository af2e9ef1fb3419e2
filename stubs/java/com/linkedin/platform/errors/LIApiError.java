// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.errors.LIApiError (sign-in is not rebuilt here).
package com.linkedin.platform.errors;

public class LIApiError extends Exception {
	public LIApiError(String message) {
		super(message);
	}
}
