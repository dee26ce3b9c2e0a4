/*
 * Builds the topic filter menu from Huodong_Zt items, taking a key from getACT_TOPIC_ID() and a
 * display name from getACT_TOPIC_NAME().
 */
package com.zaldevel.view.expandtabview;

import android.content.Context;

import com.zaldevel.shimengren_android.huodong.entity.Huodong_Zt;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜单：主题
 */
public class ViewRight extends ChooseListView {

	public ViewRight(Context context, List<Huodong_Zt> items) {
		// Keys and names come from two separate passes in list order, so index i of both lists
		// describes the same item; an empty list gives two empty lists.
		super(context, keys(items), names(items));
	}

	private static List<String> keys(List<Huodong_Zt> items) {
		List<String> keys = new ArrayList<String>();
		for (Huodong_Zt item : items) {
			keys.add(String.valueOf(item.getACT_TOPIC_ID()));
		}
		return keys;
	}

	private static List<String> names(List<Huodong_Zt> items) {
		List<String> names = new ArrayList<String>();
		for (Huodong_Zt item : items) {
			names.add(item.getACT_TOPIC_NAME());
		}
		return names;
	}
}
