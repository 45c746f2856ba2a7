// Stand-in for the MobCells SDK's remote configuration: with no server, every key has the caller's default.
package com.mobcells;

import android.content.Context;

public class CellsMsg {

	public static String getConfig(Context context, String key, String def) {
		return def;
	}
}
