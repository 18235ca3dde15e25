/*
 * Implements a scroll wheel whose whole position is scroll_y, the pixel offset of the middle row.
 * Every selection comes from dividing it by item_height and rounding. While a finger drags,
 * touches change scroll_y directly. On release a Scroller settles it on a multiple of item_height,
 * and computeScroll copies the scroller into scroll_y each frame and reports the selection once a
 * user's gesture stops. Changes made by code call stopScrolling first, so an animation in flight
 * cannot later overwrite the new position or fire a selection.
 */
package Comman;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.app.ethereal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings. The item in the middle is the selected one, drawn on a band of
 * calculator_picker_select_color. The user drags or flings it, and it settles on the nearest
 * item; only that settling calls onWheelSelected, never setData or the setSelected methods.
 * With setCyclic(true) the items repeat endlessly.
 */
public class PVWheelPicker extends View {

    /**
     * Every callback comes from onTouchEvent, computeScroll or stopScrolling.
     */
    public interface OnWheelChangeListener {
        /**
         * offset is the wheel's scroll in pixels (the selected index times the item height).
         */
        void onWheelScrolled(int offset);

        void onWheelSelected(int position, String data);

        /**
         * One of SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SCROLLING.
         */
        void onWheelScrollStateChanged(int state);
    }

    /**
     * These states are reported through onWheelScrollStateChanged: DRAGGING while a finger moves
     * the wheel, SCROLLING while the scroller settles it, IDLE when it stops or is stopped.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * Items shown at once; odd, so one sits in the middle.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * setData always stores its own copy, so later changes to the caller's list do not reach the
     * wheel.
     */
    private List<String> data = new ArrayList<String>();
    private boolean cyclic = false;
    private OnWheelChangeListener listener;

    private final Paint text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint band_paint = new Paint();
    /**
     * This is set once in init to 2.2 times the text size; e.g. 16sp at density 2 is 32 px of text
     * and 70 px rows.
     */
    private int item_height;

    /**
     * Scroll in pixels: item i is in the middle when it equals i * item_height. Unbounded while a
     * cyclic wheel turns, brought back into range when it settles.
     */
    private int scroll_y = 0;

    private Scroller scroller;
    private VelocityTracker velocity_tracker;
    /**
     * These come from ViewConfiguration: movement within touch_slop is not a drag, a release
     * slower than min_fling_velocity only snaps, and fling speed is capped at max_fling_velocity.
     */
    private int touch_slop, min_fling_velocity, max_fling_velocity;
    /**
     * down_y is where the finger went down, used for the slop test; last_y is the previous move's
     * y, used for each step.
     */
    private float down_y, last_y;
    private boolean dragging = false;
    /**
     * True while the scroller settles a user's drag or fling; its end calls onWheelSelected.
     */
    private boolean user_settling = false;

    public PVWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        text_paint.setTextSize(textSize);
        text_paint.setTextAlign(Paint.Align.CENTER);
        band_paint.setColor(getResources().getColor(R.color.calculator_picker_select_color));
        item_height = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touch_slop = configuration.getScaledTouchSlop();
        min_fling_velocity = configuration.getScaledMinimumFlingVelocity();
        max_fling_velocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Replaces the items. The selected index is kept when it still exists, else it goes back to
     * the first item.
     */
    public void setData(List<String> data) {
        // This is read before the list is replaced, because the index is wrapped or clamped
        // against the old size.
        int position = getCurrentPosition();
        stopScrolling();
        this.data = new ArrayList<String>(data);
        // E.g. with item 7 selected, a new list of 5 puts the wheel on 0, and a new list of 10
        // keeps 7. No onWheelSelected is sent.
        scroll_y = (position < this.data.size() ? position : 0) * item_height;
        // A new layout is needed because the width depends on the widest item.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        stopScrolling();
        // scroll_y is normalised under the old mode first, so a large cyclic offset becomes the
        // current item's row and a wheel switched to non-cyclic starts in range.
        scroll_y = getCurrentPosition() * item_height;
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Moves the wheel to position at once, clamped to the items (0 when there are none).
     */
    public void setSelectedItemPosition(int position) {
        stopScrolling();
        if (data.isEmpty()) {
            position = 0;
        } else {
            // E.g. with 10 items, 12 becomes 9 and -3 becomes 0.
            position = Math.max(0, Math.min(position, data.size() - 1));
        }
        scroll_y = position * item_height;
        invalidate();
    }

    /**
     * Selects the first item equal to item; a value not in the items is ignored.
     */
    public void setSelectedItem(String item) {
        int position = data.indexOf(item);
        if (position >= 0) {
            setSelectedItemPosition(position);
        }
    }

    /**
     * The item in the middle, or "" while there are no items.
     */
    public String getSelectedItem() {
        if (data.isEmpty()) {
            return "";
        }
        return data.get(getCurrentPosition());
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private int getCurrentPosition() {
        if (data.isEmpty()) {
            return 0;
        }
        // This rounds to the nearest row. With item_height 70, scroll_y 100 is 1.43 and gives row
        // 1, while 110 is 1.57 and gives row 2.
        int index = Math.round((float) scroll_y / item_height);
        return toDataIndex(index);
    }

    /**
     * The item index shown at wheel index: wrapped on a cyclic wheel, clamped otherwise.
     */
    private int toDataIndex(int index) {
        int size = data.size();
        if (cyclic) {
            // The double modulo keeps negative rows in range: with 5 items, -1 gives ((-1 % 5) +
            // 5) % 5 = 4. Callers check for an empty list first, since a size of 0 would divide by
            // zero here.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    /**
     * Ends any scroll without a selection event (the code, not the user, moves the wheel).
     */
    private void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // IDLE is reported only when something was moving, so a code move on a still wheel sends
        // no events.
        boolean wasMoving = user_settling || dragging;
        user_settling = false;
        dragging = false;
        if (wasMoving && listener != null) {
            listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    private int minScroll() {
        // A cyclic wheel is bounded only by half the int range, so adding one move step to a
        // clamped scroll_y stays inside int.
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScroll() {
        // A non-cyclic wheel runs from 0 to the last row's offset, e.g. 0 to 630 for 10 items at
        // 70 px; with no items both ends are 0.
        return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, data.size() - 1) * item_height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : data) {
            widest = Math.max(widest, text_paint.measureText(item));
        }
        // The width fits the widest item plus one row height of side room, plus the padding.
        int width = (int) Math.ceil(widest) + item_height + getPaddingLeft() + getPaddingRight();
        // The wheel asks for VISIBLE_ITEMS rows of height unless the parent's spec limits it.
        int height = item_height * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The band is drawn even with no items, across the full width including the padding.
        canvas.drawRect(0, centerY - item_height / 2f, getWidth(), centerY + item_height / 2f, band_paint);
        if (data.isEmpty()) {
            return;
        }
        int selected = Math.round((float) scroll_y / item_height);
        // first and last reach one row past the half window on each side, so rows partly scrolled
        // into view are drawn too. E.g. scroll_y 140 at 70 px gives rows -1 to 5.
        int first = (int) Math.floor((float) scroll_y / item_height) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil((float) scroll_y / item_height) + VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = text_paint.getFontMetrics();
        // This moves the baseline so the text's middle, halfway between ascent and descent, sits
        // on the row centre.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        int normalColor = getResources().getColor(R.color.gray);
        int selectedColor = getResources().getColor(R.color.black);
        for (int i = first; i <= last; i++) {
            // A non-cyclic wheel has nothing before row 0 or after the last row; a cyclic one maps
            // every row through toDataIndex.
            if (!cyclic && (i < 0 || i >= data.size())) {
                continue;
            }
            float itemCenter = centerY + (i * item_height - scroll_y);
            if (itemCenter + item_height / 2f < 0 || itemCenter - item_height / 2f > getHeight()) {
                continue;
            }
            // selected compares wheel rows, not item indices, so on a cyclic wheel only the middle
            // copy of a repeated item is highlighted.
            text_paint.setColor(i == selected ? selectedColor : normalColor);
            text_paint.setFakeBoldText(i == selected);
            canvas.drawText(data.get(toDataIndex(i)), centerX, itemCenter + textOffset, text_paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no items, or when disabled, lets the touch go to the views below;
        // otherwise every event is consumed.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocity_tracker == null) {
            velocity_tracker = VelocityTracker.obtain();
        }
        velocity_tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // This keeps a parent that scrolls from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!scroller.isFinished()) {
                    // Caught while settling: the finger now holds the wheel.
                    scroller.abortAnimation();
                    user_settling = false;
                    dragging = true;
                    if (listener != null) {
                        listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                // A tap on a still wheel only records where it started; nothing moves until the
                // slop is passed.
                down_y = last_y = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // last_y restarts where the slop is crossed, so the slop distance itself does not
                // scroll the wheel.
                if (!dragging && Math.abs(y - down_y) > touch_slop) {
                    dragging = true;
                    last_y = y;
                    if (listener != null) {
                        listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                if (dragging) {
                    // A finger moving up turns the wheel to later items.
                    scroll_y = Math.max(minScroll(), Math.min(maxScroll(), scroll_y + (int) (last_y - y)));
                    last_y = y;
                    if (listener != null) {
                        listener.onWheelScrolled(scroll_y);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The velocity is in pixels per second, capped at max_fling_velocity; it is
                    // positive when the finger moved down.
                    velocity_tracker.computeCurrentVelocity(1000, max_fling_velocity);
                    int velocity = (int) velocity_tracker.getYVelocity();
                    int target;
                    if (Math.abs(velocity) > min_fling_velocity) {
                        // The velocity is negated because a downward finger lowers scroll_y. The
                        // fling's end is then moved to the nearest row, e.g. 430 at 70 px becomes
                        // 6 * 70 = 420, so the wheel always stops on an item.
                        scroller.fling(0, scroll_y, 0, -velocity, 0, 0, minScroll(), maxScroll());
                        target = Math.round((float) scroller.getFinalY() / item_height) * item_height;
                        target = Math.max(minScroll(), Math.min(maxScroll(), target));
                        scroller.setFinalY(target);
                    } else {
                        // A slow release snaps to the nearest row within 200 ms. If the wheel
                        // already sits on a row, the scroll has zero distance and still ends
                        // through computeScroll, which reports the selection.
                        target = Math.round((float) scroll_y / item_height) * item_height;
                        scroller.startScroll(0, scroll_y, 0, target - scroll_y, 200);
                    }
                    user_settling = true;
                    if (listener != null) {
                        listener.onWheelScrollStateChanged(SCROLL_STATE_SCROLLING);
                    }
                    // This starts the frame loop: computeScroll runs on each redraw and advances
                    // the scroller.
                    postInvalidateOnAnimation();
                }
                // The tracker is released on every up or cancel, and onTouchEvent obtains a new
                // one at the next event.
                velocity_tracker.recycle();
                velocity_tracker = null;
                return true;
        }
        // Any other action, such as a second finger, is consumed and ignored.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // On each frame the offset goes to the listener before the next frame is scheduled.
            scroll_y = scroller.getCurrY();
            if (listener != null) {
                listener.onWheelScrolled(scroll_y);
            }
            postInvalidateOnAnimation();
        } else if (user_settling) {
            user_settling = false;
            // The reported position is the final offset's row after toDataIndex has wrapped or
            // clamped it.
            int position = getCurrentPosition();
            // Back into range, so a cyclic wheel's scroll stays small.
            scroll_y = position * item_height;
            invalidate();
            if (listener != null) {
                listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                // IDLE is sent before onWheelSelected, so the listener sees a stopped wheel when
                // it reads the selection.
                listener.onWheelSelected(position, data.get(position));
            }
        }
    }
}
