/*
 * Holds a single global static flag, check, which starts as true.
 */
package com.quarevel.cache;

public class Cache {
	public static boolean check = true;
}
