package com.syvaria;

import android.content.Context;

/**
 * The Facebook friends' rows of AddFriends and RequestAccess: a RequestAdapter row without the
 * ssid line.
 */
public class Fbadapter extends RequestAdapter
{
	public Fbadapter(Context context, String n[], String p[], int[] sel) {
		// Facebook rows carry no ssid, so null takes its place.
		super(context, n, p, null, sel);
		layout=R.layout.fblayout;
	}
}
