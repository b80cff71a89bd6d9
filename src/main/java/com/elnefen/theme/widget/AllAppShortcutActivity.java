/*
 * Answers a launcher's request to create a shortcut that opens the Launcher activity with a
 * boolean extra set. Before answering, it queries the favorites content provider for a row whose
 * icon resource is the all-apps button icon. If such a row exists, it shows a toast and cancels;
 * otherwise it returns the shortcut's name, icon and launch intent.
 */
package com.elnefen.theme.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.elnefen.theme.R;

public class AllAppShortcutActivity extends Activity{
	
    private static final String TAG = "AllAppShortcutActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a shortcut-creation request sets a result. Any other action goes straight to
		// finish() and keeps Activity's default canceled result.
		if(getIntent().getAction().equals(Intent.ACTION_CREATE_SHORTCUT)){
			if(allAppShortcutExists(this)){
				Toast.makeText(getApplicationContext(), 
						getResources().getString(R.string.all_app_button_exist),
						Toast.LENGTH_SHORT).show();
				// A canceled result makes the requesting launcher add nothing, so no second copy
				// is placed.
				setResult(RESULT_CANCELED);
			}else{
			    Intent shortcutIntent;
			    Intent.ShortcutIconResource icon;

			    shortcutIntent = new Intent();
			    icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.all_apps_button_icon);

                // Create intent that will launch the launcher application
                Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN);
                mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainActivityIntent.setClass(this, Launcher.class);
                mainActivityIntent.putExtra("toallapp", true);

                // Create intent that includes all of this information and is the
                // result from this activity
			    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
			            getString(R.string.workspace_launcher_allapp));
			    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainActivityIntent);
			    // The result uses the shortcut extras: title, icon resource and the intent
			    // launched when the shortcut is tapped.
			    setResult(RESULT_OK, shortcutIntent);
			}
		}
		finish();
	}
	
	public static boolean allAppShortcutExists(Context context) {		
		try {
			Uri favoritesUri = Uri.parse("content://com.elnefen.theme.settings/favorites?notify=false");
			String strSelection = " iconResource= ? ";
			// Rows are matched by the package:type/name form of the drawable used as the icon
			// above, not by the shortcut title.
			String iconResourceText = "com.elnefen.theme:drawable/all_apps_button_icon";
			Cursor cursor = context.getContentResolver().query(favoritesUri, 
					null,
					strSelection, 
					new String[]{iconResourceText}, null);
			if (cursor != null) {
			    // moveToNext returns true only when the query matched at least one row.
			    boolean exists = cursor.moveToNext();
			    cursor.close();
			    return exists;
			}
		} catch (Exception e) {
		}
		
		// Reached on a null cursor or on any exception from the query, and both count as no
		// existing shortcut.
		return false;
	}
}
