/*
 * Holds the app's custom permission names as string constants, each prefixed with the package
 * name, so other code can refer to them by field.
 */
package com.velrono.android.vippro;

public final class Manifest {
	
	/**
	 * Each field is a static final String literal, so it is a compile-time constant and callers
	 * copy its value in when compiled.
	 */
	public static final class permission {
		
		public static final java.lang.String JPUSH_MESSAGE = "com.velrono.android.vippro.permission.JPUSH_MESSAGE";
		
		
		public static final java.lang.String MIPUSH_RECEIVE = "com.velrono.android.vippro.permission.MIPUSH_RECEIVE";
		
		
		public static final java.lang.String PROCESS_PUSH_MSG = "com.velrono.android.vippro.permission.PROCESS_PUSH_MSG";
		
		
		public static final java.lang.String PUSH_PROVIDER = "com.velrono.android.vippro.permission.PUSH_PROVIDER";
		
		
		public static final java.lang.String PUSH_WRITE_PROVIDER = "com.velrono.android.vippro.permission.PUSH_WRITE_PROVIDER";
	}
}
