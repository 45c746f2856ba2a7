package com.prisatia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mobcells.CellsMsg;
import com.mobcells.MobCells;

public class H5View extends Activity {

	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdManager.init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", 60);
		MobCells.init(this, "YOUR_MOBCELLS_APP_KEY");
		
		// Show the ad after the configured loading delay, then move on
		handler.postDelayed(new Runnable() {
			@Override
			public void run () {
				// Runs after "loadingtime" milliseconds (default 2000); a non-numeric value makes
				// parseInt throw during onCreate.
				AdManager.showAd(H5View.this, new AdManager.AdShowListener() {
					@Override
					public void showFinish(int val) {
						jump();
					}
				});
			}
		}, Integer.parseInt(CellsMsg.getConfig(this, "loadingtime", "2000")));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen destroyed before the delay ran shows no ad and opens nothing.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored on this screen
		}

	public void jump() {
		Intent intent = new Intent();
		intent.setClass(this, Welcome.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from Welcome never returns
		// here.
		finish();
	}
}
