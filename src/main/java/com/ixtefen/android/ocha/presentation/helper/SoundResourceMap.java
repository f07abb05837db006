/*
 * Resolves sound ids to raw audio resources through a fixed table filled once, when the class
 * loads. The table is shared by every instance.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.util.SparseArray;

import app.common.SoundResolver;

import com.ochapos.th.R;

public class SoundResourceMap implements SoundResolver {
	/**
	 * SparseArray keys the table by int without boxing the keys.
	 */
	private static final SparseArray<Integer> resourceIds = new SparseArray<>();

	static {
		resourceIds.put(0, R.raw.notification);
		resourceIds.put(101, R.raw.men_th);
		resourceIds.put(1, R.raw.woman_th);
	}

	@Override
	public int getSoundResId(int id) {
		return resourceIds.get(id);
	}
}
