/*
 * Shows address-book contacts in the parent's row layout. The constructor passes an empty picture
 * array up, fills every slot with the default profile icon and swaps in its own layout; getView
 * then adds the phone number.
 */
package com.syvaria;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

/**
 * The address book's rows of AddFriends: each contact's name and phone number.
 */
public class Addradapter extends RequestAdapter
{
	String[] phone;

	public Addradapter(Context context, String n[], String ph[], int[] sel) {
		super(context, n, new String[n.length], null, sel);
		Arrays.fill(pic, "drawable://"+R.drawable.com_facebook_profile_default_icon);
		phone=ph;
		layout=R.layout.addrlayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView=super.getView(position, convertView, parent);
		TextView tv=(TextView)rowView.findViewById(R.id.networktype);
		// phone must hold at least as many entries as the names, because rows index it by
		// position.
		tv.setText(phone[position]);
		return rowView;
	}
}
