package com.ixsalix.android;

import android.content.pm.PackageManager;

//--Util class to verify the permissions
public class PermissionUtilCheck {
	
	/**
	 * Returns true only when the array is non-empty and every entry equals PERMISSION_GRANTED; an
	 * empty array, as from a cancelled request, returns false.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// At least one result must be checked.
		if(grantResults.length < 1){
			return false;
		}

		// Verify that each required permission has been granted, otherwise return false.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
