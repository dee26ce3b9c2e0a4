/*
 * Builds the category filter menu from Huodong_Fl items, taking a key from getACT_CATEGORY_ID()
 * and a display name from getACT_CATEGORY_NAME().
 */
package com.zaldevel.view.expandtabview;

import android.content.Context;

import com.zaldevel.shimengren_android.huodong.entity.Huodong_Fl;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜单：类型
 */
public class ViewMiddle extends ChooseListView {

	public ViewMiddle(Context context, List<Huodong_Fl> items) {
		// Keys and names come from two separate passes in list order, so index i of both lists
		// describes the same item; an empty list gives two empty lists.
		super(context, keys(items), names(items));
	}

	private static List<String> keys(List<Huodong_Fl> items) {
		List<String> keys = new ArrayList<String>();
		for (Huodong_Fl item : items) {
			keys.add(String.valueOf(item.getACT_CATEGORY_ID()));
		}
		return keys;
	}

	private static List<String> names(List<Huodong_Fl> items) {
		List<String> names = new ArrayList<String>();
		for (Huodong_Fl item : items) {
			names.add(item.getACT_CATEGORY_NAME());
		}
		return names;
	}
}
