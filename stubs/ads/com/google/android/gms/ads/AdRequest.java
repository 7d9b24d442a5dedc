/*
 * Stand-in for the ad service's AdRequest (no ad network is reached here): only what the game
 * calls. A request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
