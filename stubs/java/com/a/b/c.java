/*
 * Stand-in for the callback type the app calls as com.a.b.c: an android-query AjaxCallback that
 * hands each answer on to a(url, result, status).
 */
package com.a.b;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

public abstract class c<T> extends AjaxCallback<T> {

	public abstract void a(String url, T result, d status);

	@Override
	public void callback(String url, T result, AjaxStatus status) {
		a(url, result, new d(status));
	}
}
