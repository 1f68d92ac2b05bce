/*
 * Builds a square sticker frame around a main view that a subclass supplies through setMainView,
 * with a grey border, a delete handle at the top-left and a resize handle at the bottom-right.
 * Touches on the body move the sticker, while touches on the resize handle grow or shrink it; both
 * paths write the shared lastRawX and lastRawY fields. The controls start hidden and are shown or
 * hidden together.
 */
package rennonor.faceproframe.Subfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import rennonor.faceproframe.R;

/**
 * A movable sticker: its main view under a border, a delete handle and a resize handle. A touch
 * tells the listener, a drag moves it, and a tap without a drag is a click.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface StickerListener {
        void onStickerTouched();
    }

    private final StickerListener listener;
    private final int handleSize, touchSlop;
    private final View[] controls = new View[3];
    private float downRawX, downRawY, lastRawX, lastRawY;
    private boolean moved;

    public DemoStickerView(Context context, StickerListener listener) {
        super(context);
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        handleSize = (int) (24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new FrameLayout.LayoutParams((int) (120 * density), (int) (120 * density), Gravity.CENTER));

        GradientDrawable line = new GradientDrawable();
        line.setStroke((int) Math.max(1, 2 * density), Color.GRAY);
        controls[0] = new View(context);
        controls[0].setBackground(line);
        addView(controls[0], innerParams());
        controls[1] = addHandle(R.drawable.sticker_delete, Gravity.TOP | Gravity.START);
        controls[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        controls[2] = addHandle(R.drawable.sticker_resize, Gravity.BOTTOM | Gravity.END);
        controls[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Moving right and moving down both grow the sticker: a move of 10 px right
                    // and 5 px up gives a delta of 5.
                    int delta = (int) (event.getRawX() - lastRawX + event.getRawY() - lastRawY);
                    // Width and height stay equal and never drop below two handle sizes, so the
                    // two corner handles cannot overlap; at density 3 that floor is 144 px.
                    params.width = params.height = Math.max(2 * handleSize, params.width + delta);
                    setLayoutParams(params);
                }
                // Recorded on every event, ACTION_DOWN included, so the first move is measured
                // from where the finger landed.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            }
        });
        setControlItemsHidden(true);
    }

    protected void setMainView(View view) {
        // Index 0 puts the main view under the border and handles, which are drawn after it.
        addView(view, 0, innerParams());
    }

    public void setControlItemsHidden(boolean hidden) {
        for (View control : controls) {
            control.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because view-local ones would shift as the view itself
        // moves.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener hears every press before any drag or click is decided.
                listener.onStickerTouched();
                downRawX = x;
                downRawY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has gone past the touch slop from the press point, moved stays
                // true for the rest of the gesture.
                moved |= Math.hypot(x - downRawX, y - downRawY) > touchSlop;
                if (moved) {
                    // Moves by the step since the last event, so a 50 px move straight after the
                    // press moves the sticker 50 px.
                    setX(getX() + x - lastRawX);
                    setY(getY() + y - lastRawY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        lastRawX = x;
        lastRawY = y;
        return true;
    }

    private FrameLayout.LayoutParams innerParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inset by half a handle on each side, so the handles sit centred on the border's corners.
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        return params;
    }

    private ImageView addHandle(int resId, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(resId);
        addView(handle, new FrameLayout.LayoutParams(handleSize, handleSize, gravity));
        return handle;
    }
}
