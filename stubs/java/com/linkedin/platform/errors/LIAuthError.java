// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.errors.LIAuthError (sign-in is not rebuilt here).
package com.linkedin.platform.errors;

public class LIAuthError {
	private String errorMsg;

	public LIAuthError(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public String toString() {
		return errorMsg;
	}
}
