// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.utils.Scope (sign-in is not rebuilt here).
package com.linkedin.platform.utils;

public class Scope {
	public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
	public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");

	private LIPermission[] permissions;

	private Scope(LIPermission[] permissions) {
		this.permissions = permissions;
	}

	public static Scope build(LIPermission... permissions) {
		return new Scope(permissions);
	}

	public static class LIPermission {
		private String name;

		LIPermission(String name) {
			this.name = name;
		}
	}
}
