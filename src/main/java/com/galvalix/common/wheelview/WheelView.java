/*
 * Draws a vertical picker straight onto a Canvas instead of holding child views: onDraw asks the
 * adapter for one view per slot around currentItem, lays it out at item height and paints it
 * shifted by scrollingOffset. Touch goes through a GestureDetector; drags call doScroll directly,
 * while flings start a Scroller whose positions the animation runnable passes to doScroll frame by
 * frame. Only doScroll and setCurrentItem change currentItem, and doScroll keeps scrollingOffset
 * within half an item. When motion stops, justify animates the remaining offset to zero and
 * finishScrolling tells the scroll listeners once.
 */
package com.galvalix.common.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.galvalix.common.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows of its adapter around the current item, which sits in
 * the middle between two lines. It is dragged and flung by touch and always comes to rest on an
 * item. A cyclic wheel wraps from the last item to the first; otherwise it stops at both ends.
 * Scrolling listeners hear when a touch scroll starts and when the wheel has come to rest;
 * changing listeners hear every change of the current item.
 */
public class WheelView extends View {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
    private static final int DEFAULT_WIDTH_DP = 80;
    /**
     * Length in milliseconds of the settling animation that justify starts.
     */
    private static final int JUSTIFY_MS = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;

    private int itemHeight;
    /** Pixels the items are moved down from their resting place, within half an item. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private boolean isJustifying;
    /**
     * Scroller y read on the previous frame, so each frame applies only the change; it is reset to
     * 0 before a fling or justify because both start the Scroller at y 0.
     */
    private int lastScrollY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final LinearLayout itemsParent;
    /**
     * Keyed by slot (-reach..reach), not by adapter index, so the view in a slot is handed back to
     * the adapter for whatever item lands there next.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final Paint linePaint = new Paint();
    /**
     * Both shadows fade from near-opaque white at the outer edge to transparent, dimming the rows
     * above and below the centre row.
     */
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset must come before getCurrY so the position is updated for this
            // frame.
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (running && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!isJustifying && scrollingOffset != 0) {
                justify();
            } else {
                isJustifying = false;
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        itemsParent = new LinearLayout(context);
        linePaint.setColor(Color.parseColor("#C8C8C8"));
        // At least one pixel, so the lines stay visible on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch catches a running fling or justify where it is.
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current y, so it is negated: dragging the
                // finger down gives a positive delta and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // The fling starts at 0 with very wide bounds so the Scroller itself never clamps;
                // doScroll handles the ends of a non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(animation);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Cached views came from the old adapter, so they are dropped.
        itemViews.clear();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows item index at rest. Outside the adapter's range a cyclic wheel wraps the index and any
     * other wheel ignores it.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps into range, e.g. count 12: -1 gives (-1 + 12) % 12 = 11, and 13 gives (1 + 12)
            // % 12 = 1.
            index = (index % count + count) % count;
        }
        // Stopping the animation first keeps a fling or justify from moving the wheel off the new
        // item; the offset is then cleared so it rests exactly on it.
        stopAnimation();
        scrollingOffset = 0;
        currentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            // An exact height is split into rows, e.g. 300 px with 5 visible items gives 60 px
            // each; the floor of 1 keeps itemHeight above zero.
            itemHeight = Math.max(1, height / visibleItems);
        } else {
            // Otherwise each row is 36 dp, e.g. 72 px at density 2, asking for 360 px for 5 rows.
            itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * density);
            height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int width = getWidth();
        int height = getHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        // Top of the centre row, e.g. (300 - 60) / 2 = 120.
        int centerTop = (height - itemHeight) / 2;
        // One slot more than half the visible rows on each side, e.g. 5 rows give slots -3..3, so
        // a row sliding in while the offset is nonzero is already drawn.
        int reach = visibleItems / 2 + 1;
        for (int slot = -reach; slot <= reach; slot++) {
            int index = currentItem + slot;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = viewAdapter.getItem(index, itemViews.get(slot), itemsParent);
            if (view == null) {
                continue;
            }
            itemViews.put(slot, view);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Slot 0 lands on centerTop; every row moves together by the current offset.
            canvas.translate(0, centerTop + slot * itemHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        topShadow.setBounds(0, 0, width, centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerTop + itemHeight, width, height);
        bottomShadow.draw(canvas);
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        // Keeps a scrolling parent from taking over the vertical drag.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On an up event the detector reports true when onFling has run; the fling animation then
        // justifies at its end, so no justify is started here.
        boolean flung = gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP;
        // A drag released without a fling, or a cancelled touch, settles at once.
        if (!flung && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Moves the items down by delta pixels (up when negative), stepping the current item each time
     * the offset passes half an item. A non-cyclic wheel stops half an item past either end.
     */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int half = itemHeight / 2;
        int item = currentItem;
        // Example with itemHeight 60 (half 30): offset 0 plus delta 70 gives 70, which exceeds 30,
        // so the item steps back by one and the offset becomes 10.
        scrollingOffset += delta;
        while (scrollingOffset > half) {
            if (!isCyclic && item <= 0) {
                // At the first item the offset is held at half an item and the fling is stopped,
                // so the animation goes on to justify back to that item.
                scrollingOffset = half;
                scroller.forceFinished(true);
                break;
            }
            item--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -half) {
            if (!isCyclic && item >= count - 1) {
                // Same limit at the last item, in the other direction.
                scrollingOffset = -half;
                scroller.forceFinished(true);
                break;
            }
            item++;
            scrollingOffset += itemHeight;
        }
        if (isCyclic) {
            // A cyclic wheel may step past either end while looping, so the index is wrapped into
            // 0..count-1 once at the end.
            item = (item % count + count) % count;
        }
        currentItem = item;
        invalidate();
    }

    /** Brings the wheel to rest on the current item. */
    private void justify() {
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        isJustifying = true;
        lastScrollY = 0;
        // Scrolls by minus the offset, e.g. offset 20 makes the animation send deltas adding up to
        // -20, which doScroll brings to 0 without changing the item.
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_MS);
        postOnAnimation(animation);
    }

    private void stopAnimation() {
        scroller.forceFinished(true);
        removeCallbacks(animation);
        isJustifying = false;
    }

    private void startScrolling() {
        // Listeners hear the start only once per gesture, however many scroll or fling events
        // follow.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Only a gesture that reported a start reports an end, so a tap or setCurrentItem alone
        // notifies nobody.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
