/*
 * Stand-in for the horizontal list library's item click listener, as the app names it (x).
 */
package it.sephiroth.android.library.widget;

import android.view.View;

public interface x {
	void a(u<?> parent, View view, int position, long id);
}
