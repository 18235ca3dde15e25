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

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * Items shown at once; odd, so one sits in the middle.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<String> mData = new ArrayList<String>();
    private boolean mCyclic = false;
    private OnWheelChangeListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBandPaint = new Paint();
    private int mItemHeight;

    /**
     * Scroll in pixels: item i is in the middle when it equals i * mItemHeight. Unbounded while a
     * cyclic wheel turns, brought back into range when it settles.
     */
    private int mScrollY = 0;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop, mMinFlingVelocity, mMaxFlingVelocity;
    private float mDownY, mLastY;
    private boolean mDragging = false;
    /**
     * True while the scroller settles a user's drag or fling; its end calls onWheelSelected.
     */
    private boolean mUserSettling = false;

    public PVWheelPicker(Context context) {
        super(context);
        init(context);
    }

    public PVWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PVWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBandPaint.setColor(getResources().getColor(R.color.calculator_picker_select_color));
        mItemHeight = (int) (textSize * 2.2f);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Replaces the items. The selected index is kept when it still exists, else it goes back to
     * the first item.
     */
    public void setData(List<String> data) {
        int position = getCurrentPosition();
        stopScrolling();
        mData = new ArrayList<String>(data);
        mScrollY = (position < mData.size() ? position : 0) * mItemHeight;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        stopScrolling();
        mScrollY = getCurrentPosition() * mItemHeight;
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * Moves the wheel to position at once, clamped to the items (0 when there are none).
     */
    public void setSelectedItemPosition(int position) {
        stopScrolling();
        if (mData.isEmpty()) {
            position = 0;
        } else {
            position = Math.max(0, Math.min(position, mData.size() - 1));
        }
        mScrollY = position * mItemHeight;
        invalidate();
    }

    /**
     * Selects the first item equal to item; a value not in the items is ignored.
     */
    public void setSelectedItem(String item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            setSelectedItemPosition(position);
        }
    }

    /**
     * The item in the middle, or "" while there are no items.
     */
    public String getSelectedItem() {
        if (mData.isEmpty()) {
            return "";
        }
        return mData.get(getCurrentPosition());
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    private int getCurrentPosition() {
        if (mData.isEmpty()) {
            return 0;
        }
        int index = Math.round((float) mScrollY / mItemHeight);
        return toDataIndex(index);
    }

    /**
     * The item index shown at wheel index: wrapped on a cyclic wheel, clamped otherwise.
     */
    private int toDataIndex(int index) {
        int size = mData.size();
        if (mCyclic) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    /**
     * Ends any scroll without a selection event (the code, not the user, moves the wheel).
     */
    private void stopScrolling() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        boolean wasMoving = mUserSettling || mDragging;
        mUserSettling = false;
        mDragging = false;
        if (wasMoving && mListener != null) {
            mListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    private int minScroll() {
        return mCyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScroll() {
        return mCyclic ? Integer.MAX_VALUE / 2 : Math.max(0, mData.size() - 1) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : mData) {
            widest = Math.max(widest, mTextPaint.measureText(item));
        }
        int width = (int) Math.ceil(widest) + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawRect(0, centerY - mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mBandPaint);
        if (mData.isEmpty()) {
            return;
        }
        int selected = Math.round((float) mScrollY / mItemHeight);
        int first = (int) Math.floor((float) mScrollY / mItemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil((float) mScrollY / mItemHeight) + VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        int normalColor = getResources().getColor(R.color.gray);
        int selectedColor = getResources().getColor(R.color.black);
        for (int i = first; i <= last; i++) {
            if (!mCyclic && (i < 0 || i >= mData.size())) {
                continue;
            }
            float itemCenter = centerY + (i * mItemHeight - mScrollY);
            if (itemCenter + mItemHeight / 2f < 0 || itemCenter - mItemHeight / 2f > getHeight()) {
                continue;
            }
            mTextPaint.setColor(i == selected ? selectedColor : normalColor);
            mTextPaint.setFakeBoldText(i == selected);
            canvas.drawText(mData.get(toDataIndex(i)), centerX, itemCenter + textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!mScroller.isFinished()) {
                    // Caught while settling: the finger now holds the wheel.
                    mScroller.abortAnimation();
                    mUserSettling = false;
                    mDragging = true;
                    if (mListener != null) {
                        mListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                mDownY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = y;
                    if (mListener != null) {
                        mListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                if (mDragging) {
                    // A finger moving up turns the wheel to later items.
                    mScrollY = Math.max(minScroll(), Math.min(maxScroll(), mScrollY + (int) (mLastY - y)));
                    mLastY = y;
                    if (mListener != null) {
                        mListener.onWheelScrolled(mScrollY);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    int target;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, minScroll(), maxScroll());
                        target = Math.round((float) mScroller.getFinalY() / mItemHeight) * mItemHeight;
                        target = Math.max(minScroll(), Math.min(maxScroll(), target));
                        mScroller.setFinalY(target);
                    } else {
                        target = Math.round((float) mScrollY / mItemHeight) * mItemHeight;
                        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
                    }
                    mUserSettling = true;
                    if (mListener != null) {
                        mListener.onWheelScrollStateChanged(SCROLL_STATE_SCROLLING);
                    }
                    postInvalidateOnAnimation();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            if (mListener != null) {
                mListener.onWheelScrolled(mScrollY);
            }
            postInvalidateOnAnimation();
        } else if (mUserSettling) {
            mUserSettling = false;
            int position = getCurrentPosition();
            // Back into range, so a cyclic wheel's scroll stays small.
            mScrollY = position * mItemHeight;
            invalidate();
            if (mListener != null) {
                mListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                mListener.onWheelSelected(position, mData.get(position));
            }
        }
    }
}
