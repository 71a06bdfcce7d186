package com.ralsario.baomu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Generated constant; the string must match the permission name declared in the app
		 * manifest.
		 */
		public static final String MIPUSH_RECEIVE = "com.ralsario.baomu.permission.MIPUSH_RECEIVE";
	}
}
