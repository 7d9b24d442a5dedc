/*
 * Stand-in for the ad service's AdSize: only the size the game's banner asks for.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
