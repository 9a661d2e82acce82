package com.google.ads;

/**
 * Stand-in for the ad service's ad request: it keeps nothing and is sent nowhere.
 */
public class AdRequest {

	public enum Gender {
		FEMALE
	}

	public void setGender(Gender gender) {
	}
}
