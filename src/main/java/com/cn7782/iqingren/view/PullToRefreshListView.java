/*
 * ListView with a pull-down header driven by four states: DONE, PULL, RELEASE and REFRESHING. The
 * header is measured once and hidden by a top padding of minus its height. onTouchEvent follows a
 * drag that starts with the first row visible, lowers the header by half the finger distance, and
 * picks PULL or RELEASE by whether that reaches the header's height. Lifting in RELEASE switches
 * to REFRESHING and calls the callback. The owner must then call onRefreshComplete, which returns
 * to DONE, hides the header and stamps the time.
 */
package com.cn7782.iqingren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn7782.iqingren.R;

import unnamed.DateTime;
import unnamed.RefreshCallback;

/**
 * 下拉刷新列表：在列表顶部下拉并松开后，调用 RefreshCallback.refresh()
 */
public class PullToRefreshListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View headView;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView tipsView;
	private TextView lastUpdatedView;
	private int headHeight;
	private int startY;
	private boolean recording;
	private int state = DONE;
	private RefreshCallback refreshCallback;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headView = header.findViewById(R.id.head_contentLayout);
		arrowView = (ImageView) header.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
		tipsView = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdatedView = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		// measure(0, 0) passes UNSPECIFIED for both sides, so the header reports its natural
		// height before any layout.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Null data and false make the header row unselectable, so it is not clickable as a list
		// item.
		addHeaderView(header, null, false);
		updateHeader();
	}

	public void setOnRefreshListener(RefreshCallback callback) {
		refreshCallback = callback;
	}

	public void attachAdapter(ListAdapter adapter) {
		// Stamps the time as the adapter is set, so the header shows a time even before the first
		// refresh.
		setLastUpdated();
		setAdapter(adapter);
	}

	public void onRefreshComplete() {
		state = DONE;
		setLastUpdated();
		updateHeader();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts only if it begins with the list at its top. Otherwise recording starts
			// on a later move, once the top row shows, measured from that point.
			recording = getFirstVisiblePosition() == 0;
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			// During a refresh, moves change neither state nor padding.
			if (recording && state != REFRESHING) {
				// Halved so the header moves at half the finger's speed. For example, with
				// headHeight 80, a 100 px drag gives 50 (PULL) and a 160 px drag gives 80
				// (RELEASE).
				int distance = (y - startY) / 2;
				state = distance <= 0 ? DONE : distance >= headHeight ? RELEASE : PULL;
				// The padding is never below -headHeight. With distance 50 and height 80 it is
				// -30, so 50 px of the header show.
				headView.setPadding(0, Math.max(distance, 0) - headHeight, 0, 0);
				updateHeader();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			if (state == RELEASE) {
				state = REFRESHING;
				updateHeader();
				if (refreshCallback != null) {
					refreshCallback.refresh();
				}
			} else if (state == PULL) {
				state = DONE;
				updateHeader();
			}
			break;
		}
		// Every event still reaches ListView, so the list scrolls and clicks as usual during a
		// pull.
		return super.onTouchEvent(event);
	}

	private void setLastUpdated() {
		lastUpdatedView.setText(getContext().getString(R.string.last_refresh) + new DateTime().formatMonthDayTime());
	}

	private void updateHeader() {
		arrowView.setVisibility(state == PULL || state == RELEASE ? View.VISIBLE : View.GONE);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE:
			tipsView.setText(R.string.ptr_release_to_refresh);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing.
			headView.setPadding(0, 0, 0, 0);
			tipsView.setText(R.string.ptr_refreshing);
			break;
		case DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			// fall through
		default:
			tipsView.setText(R.string.ptr_pull_to_refresh);
			break;
		}
	}
}
