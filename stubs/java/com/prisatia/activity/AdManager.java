// Stand-in for the interstitial ad manager: no ad network here, so no ad is shown and the
// listener is told at once that the ad step is over.
package com.prisatia.activity;

import android.app.Activity;

public class AdManager {

	public interface AdShowListener {
		void showFinish(int statusCode);
	}

	public static void init(Activity activity, String unitId, int interval) {
	}

	public static void showAd(Activity activity, AdShowListener listener) {
		listener.showFinish(0);
	}
}
