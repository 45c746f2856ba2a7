// Stand-in for the MobCells ad SDK's entry point: no ad network here, so every call does nothing.
package com.mobcells;

import android.app.Activity;
import android.content.Context;

public class MobCells {

	public static void init(Context context, String appKey) {
	}

	public static void onResume(Activity activity, CellsView cellsView) {
	}

	public static void onPause(Activity activity) {
	}
}
