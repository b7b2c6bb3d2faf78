/*
 * Cancels the dialog the clicked button belongs to, whichever button it was.
 */
package com.ixvatec;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}
}
