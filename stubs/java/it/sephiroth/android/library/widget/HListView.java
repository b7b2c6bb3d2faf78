/*
 * Stand-in for the horizontal list library's HListView: a small horizontal list that lays out one
 * view per adapter item in a row, reports taps to its x listener and shows its empty view while
 * the adapter has no items.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends u<ListAdapter> {
	private final LinearLayout row;
	private ListAdapter adapter;
	private x listener;
	private View emptyView;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public void setOnItemClickListener(x listener) {
		this.listener = listener;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		showEmpty();
	}

	/** Scrolls so that the item at position comes into view. */
	public void c(int position) {
		final int index = Math.max(0, Math.min(position, row.getChildCount() - 1));
		post(new Runnable() {
			@Override
			public void run() {
				if (index < row.getChildCount()) {
					smoothScrollTo(row.getChildAt(index).getLeft(), 0);
				}
			}
		});
	}

	/** Rebuilds the items from the adapter, then brings position into view. */
	public void reload(int position) {
		fill();
		c(position);
	}

	private void fill() {
		row.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.a(HListView.this, item, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
		showEmpty();
	}

	private void showEmpty() {
		boolean empty = adapter == null || adapter.getCount() == 0;
		if (emptyView != null) {
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
		setVisibility(empty && emptyView != null ? View.GONE : View.VISIBLE);
	}
}
