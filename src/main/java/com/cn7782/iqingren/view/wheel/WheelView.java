/*
 * Custom-drawn picker that keeps one selected index into a WheelDataSource and draws it with two
 * neighbours above and two below. The index wraps around when cyclic and is clipped at the ends
 * otherwise. Every index change, from code or touch, goes through setCurrentItem, which normalises
 * the index and notifies listeners only on a real change.
 */
package com.cn7782.iqingren.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelChangeListener;
import unnamed.WheelDataSource;

/**
 * 滚轮选择器：显示选中项及上下各两项，上下拖动或点按上下部分切换选中项。
 */
public class WheelView extends View {
	private static final int VISIBLE = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	private WheelDataSource adapter;
	private String label = "";
	private int current;
	private boolean cyclic;
	private float downY;
	private int downItem;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(WheelDataSource adapter) {
		this.adapter = adapter;
		// Re-normalises the current index against the new item count; for example, index 7 with a
		// 5-item non-cyclic adapter becomes 4, and listeners are told.
		setCurrentItem(current);
		invalidate();
	}

	public void setViewAdapter(WheelDataSource adapter) {
		setAdapter(adapter);
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public void setCyclic() {
		cyclic = true;
	}

	public void addChangingListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no items, the index and the view are left untouched.
		if (count == 0) {
			return;
		}
		// Cyclic mode wraps, so -1 with 12 items gives 11; otherwise the index is clamped to
		// 0..count-1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != current) {
			current = index;
			for (WheelChangeListener l : listeners) {
				l.onChanged(current);
			}
		}
		invalidate();
	}

	public void refresh() {
		invalidate();
	}

	public void invalidateWheel() {
		invalidate();
	}

	private float itemHeight() {
		// Row height is twice the text size, so at density 2 the text is 36 px and each row is 72
		// px.
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize((int) (paint.getTextSize() * 5), widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (adapter == null) {
			return;
		}
		float h = itemHeight();
		float mid = getHeight() / 2f;
		paint.setColor(Color.rgb(255, 224, 210));
		canvas.drawRect(0, mid - h / 2, getWidth(), mid + h / 2, paint);
		int count = adapter.getItemsCount();
		for (int k = -VISIBLE / 2; k <= VISIBLE / 2; k++) {
			int i = current + k;
			if (cyclic) {
				i = (i % count + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
			String text = adapter.getItem(i) + (k == 0 ? label : "");
			// A baseline offset of one third of the text size roughly centres each line on its
			// row.
			canvas.drawText(text, getWidth() / 2f, mid + k * h + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = current;
			// Returning true claims the gesture, so the MOVE and UP events arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down one row height steps back one item: with 72 px rows, a 150 px drag
			// gives downItem - 2.
			setCurrentItem(downItem - Math.round((event.getY() - downY) / itemHeight()));
			return true;
		case MotionEvent.ACTION_UP:
			// A movement of less than half a row counts as a tap. A tap above the highlight band
			// selects the previous item, below it the next item, and inside it nothing changes.
			if (Math.abs(event.getY() - downY) < itemHeight() / 2) {
				setCurrentItem(current + (event.getY() < getHeight() / 2f - itemHeight() / 2 ? -1
						: event.getY() > getHeight() / 2f + itemHeight() / 2 ? 1 : 0));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
