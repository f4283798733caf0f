/*
 * Holds one shared constant: a default page size of 20.
 */
package com.obnerel.android.sdk.izhimeng.configs;

public class Configs {

	public static final int PAGE_SIZE_DEFAULT = 20;

}
