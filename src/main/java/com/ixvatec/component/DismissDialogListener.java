/*
 * Closes a dialog on click. When an editor was given, it first stores the current time under
 * date_firstlaunch; commit writes synchronously before the dismiss.
 */
package com.ixvatec.component;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	
	DismissDialogListener(SharedPreferences.Editor editor, Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(editor != null) {
			editor.putLong("date_firstlaunch", System.currentTimeMillis());
			editor.commit();
		}
		dialog.dismiss();
	}
	
}
