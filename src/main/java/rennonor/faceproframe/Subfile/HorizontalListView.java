/*
 * Lays out every adapter item as a square the height of the row, side by side, and scrolls them
 * with scrollTo instead of recycling views. setAdapter builds all item views at once. Touch
 * handling tells a drag from a tap by the touch slop and maps a tap to an item by dividing the
 * scrolled x by the row height.
 */
package rennonor.faceproframe.Subfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every item view of its adapter in one horizontal row, each as wide as the row is high. A
 * horizontal drag scrolls the row; a tap on an item calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Old items go and the scroll resets, so a new adapter starts at its first item.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), i, generateDefaultLayoutParams(), true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            // Item i spans i * size to (i + 1) * size; with a 100 px row, item 3 covers 300 to
            // 400.
            child.layout(i * size, 0, (i + 1) * size, size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(x - downX) > touchSlop;
                if (dragging) {
                    // Largest scroll offset that keeps the row filled: 28 items of 100 px in a
                    // 1000 px row give 1800.
                    int end = getChildCount() * getHeight() - getWidth();
                    // Math.max is applied last, so a row whose items are narrower than the view,
                    // and whose end is therefore negative, stays at 0.
                    scrollTo(Math.max(0, Math.min(getScrollX() + (int) (lastX - x), end)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Touch x ignores the view's own scroll, so scrollX is added back: with 100 px
                // items, scrollX 250 and a tap at 80 give position 3.
                int position = (int) (x + getScrollX()) / getHeight();
                if (!dragging && position < getChildCount()) {
                    performItemClick(getChildAt(position), position, adapter.getItemId(position));
                }
                break;
        }
        lastX = x;
        return true;
    }
}
