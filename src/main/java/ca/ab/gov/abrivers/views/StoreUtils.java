/*
 * Remembers which numbered tips were shown, as flags in a private preferences file named
 * "showtips".
 */
package ca.ab.gov.abrivers.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class StoreUtils {
	private Context context;
	
	public StoreUtils(Context context) {
		this.context = context;
	}
	
	boolean hasShown(int id) {
		SharedPreferences showTips = context.getSharedPreferences("showtips", Context.MODE_PRIVATE);
		// An id never stored reads false; id 7 uses the key "id7".
		return showTips.getBoolean("id" + id, false);
	}
	
	void storeShownId(int id) {
		SharedPreferences showTips = context.getSharedPreferences("showtips", Context.MODE_PRIVATE);
		Editor edit = showTips.edit();
		edit.putBoolean("id" + id, true);
		// Writes in the background; reads see the value at once.
		edit.apply();
	}
}
