// Stand-in for the MobCells rate SDK: a plain dialog whose two buttons call their listeners.
package rate.mobcells;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Shows an alert dialog whose Rate and Later buttons each pass that dialog to their listener.
 */
public class Rate {

	public static Dialog showRateDialog(Activity activity, boolean cancelable,
			final SSButtonPressListener positive, final SSButtonPressListener negative, Object extra) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Rate").setCancelable(cancelable).create();
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				positive.onPress(dialog);
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				negative.onPress(dialog);
			}
		});
		dialog.show();
		return dialog;
	}
}
