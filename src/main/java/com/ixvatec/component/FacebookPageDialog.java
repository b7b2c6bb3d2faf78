package com.ixvatec.component;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvatec.AppUtils;

/**
 * Asks the user to visit the app's Facebook page. The first launch stores "date_firstlaunch";
 * once that time is DAYS_UNTIL_PROMPT days old the dialog shows, and either button stores the
 * time again, so it comes back after as many days.
 */
public class FacebookPageDialog {
	static final int DAYS_UNTIL_PROMPT = 7;

	public static void showIfDue(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.expectedPackageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunch == 0) {
			editor.putLong("date_firstlaunch", System.currentTimeMillis());
			editor.commit();
		} else if (System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			show(context, editor);
		}
	}

	static void show(Context context, SharedPreferences.Editor editor) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle("Like us on Facebook");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setText("Get news of the latest trailers on our Facebook page.");
		layout.addView(message);
		Button visit = new Button(context);
		visit.setText("Visit our page");
		visit.setOnClickListener(new FacebookPageClickListener(editor, context, dialog));
		layout.addView(visit);
		Button later = new Button(context);
		later.setText("No, thanks");
		later.setOnClickListener(new DismissDialogListener(editor, dialog));
		layout.addView(later);
		dialog.setContentView(layout);
		dialog.show();
	}
}
