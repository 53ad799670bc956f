/*
 * Gives every list fragment that extends it a white list background, set once the host activity
 * has been created.
 */
package com.aldanex.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

public class BaseListFragment extends ListFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setBackgroundColor(Color.WHITE);
	}

}
