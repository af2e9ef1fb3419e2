// Stand-in for the Sinch verification SDK's com.sinch.verification.CodeInterceptionException (not on Maven Central).
package com.sinch.verification;

public class CodeInterceptionException extends Exception {
	public CodeInterceptionException(String message) {
		super(message);
	}
}
