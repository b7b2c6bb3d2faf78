/*
 * On click, stores the current time under date_firstlaunch when an editor was given, opens a
 * Facebook page, and then dismisses the dialog in every case.
 */
package com.ixvatec.component;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class FacebookPageClickListener implements View.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Context context;
	private final Dialog dialog;
	
	FacebookPageClickListener(SharedPreferences.Editor editor, Context context, Dialog dialog) {
		this.editor = editor;
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if(editor != null) { 
				editor.putLong("date_firstlaunch", System.currentTimeMillis());
				editor.commit();
			}
			// getPackageInfo throws when the Facebook app package is not installed, which sends
			// control to the browser fallback.
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			Intent intentfb = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
			context.startActivity(intentfb);	
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
			context.startActivity(intent);
		}
		this.dialog.dismiss();
	}	
	
}
