/*
 * Stand-in for the request status the app receives as com.a.b.d: wraps android-query's AjaxStatus.
 */
package com.a.b;

import com.androidquery.callback.AjaxStatus;

public class d {
	public final AjaxStatus status;

	d(AjaxStatus status) {
		this.status = status;
	}
}
