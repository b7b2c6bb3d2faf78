/*
 * Shows the owning activity's comments JSON array as list rows with author, date and text. The
 * count and each row read the activity's comments field directly, so the list follows whatever
 * array CommentsLoadCallback last stored. A null array or a missing key yields zero rows or a row
 * with some fields unset, since both reads catch every exception.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {
	final CommentActivity commentActivity;
	private LayoutInflater inflater=null;
	private Activity activity;
	
	public CommentAdapter(CommentActivity commentActivity, Activity activity) {
		super();
		this.commentActivity = commentActivity;
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int commentCount = 0;
		try {
			commentCount = commentActivity.comments.length();
		} catch (Exception e) {}
		
		return commentCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the comment object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflated without a parent, so the layout parameters on the row's XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.comment_list_row, null);
		}
		
		TextView user = (TextView) convertView.findViewById(R.id.commentAuthor);
		TextView date = (TextView) convertView.findViewById(R.id.commentDate);
		TextView comment = (TextView) convertView.findViewById(R.id.commentText);

		try {
			JSONObject c = (JSONObject) commentActivity.comments.get(position); 
			user.setText(c.getString("full_name"));
			date.setText(c.getString("added_dt"));
			comment.setText(c.getString("comment"));
	    } catch (Exception e) {}
		
		return convertView;
	}
}
