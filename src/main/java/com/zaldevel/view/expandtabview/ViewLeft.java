/*
 * Builds the time filter menu from Huodong_Sj items, taking a key from each item's getDayType()
 * and a display name from its getTypeName().
 */
package com.zaldevel.view.expandtabview;

import android.content.Context;

import com.zaldevel.shimengren_android.huodong.entity.Huodong_Sj;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜单：时间
 */
public class ViewLeft extends ChooseListView {

	public ViewLeft(Context context, List<Huodong_Sj> items) {
		// Keys and names come from two separate passes in list order, so index i of both lists
		// describes the same item; an empty list gives two empty lists.
		super(context, keys(items), names(items));
	}

	private static List<String> keys(List<Huodong_Sj> items) {
		List<String> keys = new ArrayList<String>();
		for (Huodong_Sj item : items) {
			keys.add(String.valueOf(item.getDayType()));
		}
		return keys;
	}

	private static List<String> names(List<Huodong_Sj> items) {
		List<String> names = new ArrayList<String>();
		for (Huodong_Sj item : items) {
			names.add(item.getTypeName());
		}
		return names;
	}
}
