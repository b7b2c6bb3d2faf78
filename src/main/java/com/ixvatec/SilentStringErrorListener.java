/*
 * Discards the reply to reportPlaybackError's AQuery request, whatever its status.
 */
package com.ixvatec;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class SilentStringErrorListener extends AjaxCallback<String> {

	@Override
	public void callback(String url, String response, AjaxStatus reason) {
	}

}
