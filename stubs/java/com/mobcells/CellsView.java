// Stand-in for the MobCells ad SDK's banner view: an empty view of the requested height, no ads.
package com.mobcells;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CellsView extends View {

	public CellsView(Context context) {
		super(context);
	}

	public void setSize(int px) {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
	}
}
