/*
 * Draws a scrollable list of strings as rows centred on the selected one and turns vertical drags
 * into a new selection. Touch handling splits a fractional position into a whole selected index
 * and a leftover pixel offset. onDraw places each row at the centre, plus its distance from
 * selected in row heights, plus that offset.
 */
package com.example.goods_android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of strings showing five rows: the selected one in the middle, dark and larger,
 * its neighbours greyed. Dragging up or down moves the selection (selecting while moving,
 * endSelect on release).
 */
public class ScrollerNumberPicker extends View {

    private static final int SHOW_COUNT = 5;

    private ArrayList<String> itemList = new ArrayList<>();
    private int selected;
    /** Pixels the drawn rows are shifted from the rest position of the selected row. */
    private float offset;
    private float downY;
    private int downSelected;
    private float itemHeight;
    private float density;
    private Paint paint;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setList(ArrayList<String> list) {
        itemList = list;
        // Keeps the selection inside the new list, e.g. day 31 after switching to a 30-day list.
        if (selected > itemList.size() - 1) {
            // With an empty list this gives 0, since size - 1 is -1.
            selected = Math.max(itemList.size() - 1, 0);
        }
        invalidate();
    }

    public void setDefault(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 60 dp by five default rows, 200 dp at density 1, unless the parent's spec fixes
        // or limits a size.
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
                resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // For example, a height of 300 px makes each row 60 px, so the five rows fill the view
            // exactly.
            itemHeight = (float) h / SHOW_COUNT;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemList.isEmpty()) {
            // Touches are still consumed with an empty list, so nothing calls itemList.get.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The drag is always measured from where it started, not from the last move event.
                downSelected = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down by one row height moves the selection one item back.
                float position = downSelected - (event.getY() - downY) / itemHeight;
                // Clamping holds the ends, so dragging past the first or last item keeps it
                // centred. With 40 px rows, starting at 3 and dragging down 50 px gives 1.75; now
                // becomes 2 and offset 10, so row 3 is drawn 50 px below the centre, under the
                // finger.
                position = Math.max(0, Math.min(itemList.size() - 1, position));
                int now = Math.round(position);
                offset = (now - position) * itemHeight;
                if (now != selected) {
                    selected = now;
                    if (onSelectListener != null) {
                        onSelectListener.selecting(selected, itemList.get(selected));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero offset snaps the selected row back to the centre, and endSelect fires on
                // every release, even when the selection did not change.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, itemList.get(selected));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // lines above and below the selected row
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        for (int i = 0; i < itemList.size(); i++) {
            float y = centerY + (i - selected) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            if (i == selected) {
                paint.setColor(0xFF212121);
                paint.setTextSize(20 * density);
            } else {
                paint.setColor(0xFFAAAAAA);
                paint.setTextSize(16 * density);
            }
            // Because ascent is negative, subtracting half of descent plus ascent shifts the
            // baseline so the text is vertically centred on y.
            canvas.drawText(itemList.get(i), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
