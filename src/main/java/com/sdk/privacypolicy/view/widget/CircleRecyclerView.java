/*
 * A RecyclerView that keeps one child at its centre point and styles the children by their
 * position. In loop mode, which is the default, the first layout jumps deep into the adapter
 * range. After that, every layout smooth-scrolls the child at the centre point onto the centre.
 * With needCenterForce set, an idle scroll state posts CenterRunnable for the next animation
 * frame, and any touch cancels it. On scroll changes and layout requests, every child is tagged
 * with tag_is_center and passed to the ViewTransformer. Only the centre child keeps this view as
 * its click listener. Centring needs a LinearLayoutManager.
 */
package com.sdk.privacypolicy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlavo.privacypolicy.R;

import java.lang.ref.WeakReference;

public class CircleRecyclerView extends RecyclerView implements View.OnClickListener {

    /**
     * A single reused instance, so that removeCallbacks in onTouchEvent can cancel whichever
     * recentre is pending.
     */
    private final CenterRunnable centerRunnable = new CenterRunnable();
    private OnCircleScrollListener scrollListener;
    private ViewTransformer viewTransformer;
    private OnCenterItemClickListener centerClickListener;
    /**
     * Set by the first layout in loop mode, so the jump into the adapter range happens once per
     * instance.
     */
    private boolean adapterInitialized;
    /**
     * Keeps repeated idle states from posting more than one recentre; a touch clears it.
     */
    private boolean centerPending;
    private boolean needLoop = true;
    private boolean needCenterForce;
    /**
     * The first setAdapter call never centres; later non-null adapters centre only when
     * needCenterForce is set.
     */
    private boolean ignoreFirstAdapter = true;
    /**
     * The child last found at the centre point. onLayout, onScrollStateChanged and the per-child
     * loops compare against it to decide tagging and click listeners.
     */
    private View centerView;

    public CircleRecyclerView(Context context) {
        this(context, null);
    }

    public CircleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void centerOnAdapter(Adapter adapter) {
        // centre the scroll, must do this after children have been layed out, when the
        // next frame comes
        if (adapter instanceof ItemCountProvider) {
            ItemCountProvider p = (ItemCountProvider) adapter;
            // The target is an adapter position, not pixels. For example, an adapter that reports
            // 5 real items gives position 50.
            int targetX = p.getRealItemCount() * 10;
            scrollToOffset(targetX);
        } else {
            // No item count known: jump far into the middle of the range
            scrollToOffset(Integer.MAX_VALUE / 2);
        }
    }


    public int getPosition() {
        // This is the adapter position of the child under the centre point, as found by
        // findCenterView.
        return getChildAdapterPosition(findCenterView());
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        if (scrollListener != null) scrollListener.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Recentring is requested only when scrolling settles, needCenterForce is on and no
        // recentre is already pending.
        if (state == SCROLL_STATE_IDLE) {
            if (needCenterForce) {
                if (!centerPending) {
                    centerPending = true;
                    centerView = findCenterView();
                    if (centerView != null && centerClickListener != null) {
                        centerView.setOnClickListener(this);
                    }
                    centerRunnable.setCenterView(centerView);
                    // Posting for the next animation frame lets the settled layout finish before
                    // the smooth scroll starts.
                    ViewCompat.postOnAnimation(CircleRecyclerView.this, centerRunnable);
                }
            }
        }

        if (scrollListener != null) scrollListener.onScrollStateChanged(state);
    }


    /**
     * find the child view containing the given point
     */
    public View findChildAt(int x, int y) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childLeft = child.getLeft();
            int childTop = child.getTop();
            int childRight = childLeft + child.getWidth();
            int childBottom = childTop + child.getHeight();
            // Edges are inclusive, so a point on the border shared by two children returns
            // whichever comes first in child order.
            if (x >= childLeft && x <= childRight && y >= childTop && y <= childBottom) {
                return child;
            }
        }
        return null;
    }

    public void scrollToOffset(final int offset) {
        // Posting defers the jump until the current layout pass ends. scrollToPosition treats the
        // value as an adapter position.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(offset);
            }
        });
    }

    public void centerOnView(View child) {
        if (child == null) {
            return;
        }

        View centerView = child;

        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("CircleRecyclerView just support T extend LinearLayoutManager!");
        }

        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int offset = 0;
        // The vertical axis is checked first. Example: a child at y 300 with height 100 has its
        // centre at 350. In a 400-high view the centre is at 200, so the offset is 150 and the
        // list scrolls forward 150 px.
        if (llm.canScrollVertically()) {
            // Centre of the child on the vertical axis
            float childCentre = centerView.getY() + centerView.getHeight() * 0.5f;
            // Where is the child relative to the center we care about
            float containerCenter = getHeight() * 0.5f;
            int distanceToCenter = (int) (childCentre - containerCenter);
            offset = distanceToCenter;
        } else if (llm.canScrollHorizontally()) {
            // Centre of the child on the horizontal axis
            float childCentre = centerView.getX() + centerView.getWidth() * 0.5f;
            // Where is the child relative to the center we care about
            float containerCenter = getWidth() * 0.5f;
            int distanceToCenter = (int) (childCentre - containerCenter);
            offset = distanceToCenter;
        }

        // The same offset is given for both axes; RecyclerView drops the component on the axis its
        // layout manager cannot scroll.
        this.smoothScrollBy(offset, offset);
    }


    @Override
    public void onClick(View view) {
        if (centerClickListener != null) {
            centerClickListener.onCenterItemClick(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // In looping mode the adapter is centred once. After that, every layout re-centres on the
        // child at the centre.
        if (needLoop) {
            if (!adapterInitialized) {
                adapterInitialized = true;
                centerOnAdapter(getAdapter());
            }
            centerView = findCenterView();

            centerOnView(centerView);
        } else if (!needLoop && needCenterForce) {
            final LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
            if (llm.canScrollHorizontally()) {
                // Half-size padding on both sides lets the first and last items reach the centre
                // point, and turning clipping off keeps items drawn inside the padding.
                setPadding(getWidth() / 2, 0, getWidth() / 2, 0);
            } else if (llm.canScrollVertically()) {
                setPadding(0, getHeight() / 2, 0, getHeight() / 2);
            }
            setClipToPadding(false);
            setClipChildren(false);
            centerView = findCenterView();
            centerOnView(centerView);
        } else {
            setClipToPadding(false);
            setClipChildren(false);
        }

        // Reattached after every layout, so the current centre child stays clickable even after a
        // child loop has cleared it.
        if (centerView != null) {
            centerView.setOnClickListener(this);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {

        super.onScrollChanged(l, t, oldL, oldT);

        if (viewTransformer != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Non-centre children lose their click listener only when a centre listener is
                // set, so only the centre child forwards clicks.
                if (child != centerView && centerClickListener != null) {
                    child.setOnClickListener(null);
                }
                if (child == centerView) {
                    // The tag is keyed by a string resource id, and the transformer can read it to
                    // style the centre item differently.
                    child.setTag(R.string.tag_is_center, true);
                } else {
                    child.setTag(R.string.tag_is_center, false);
                }

                viewTransformer.transformItem(child, this);
            }
        }

        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldL, oldT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any touch cancels a queued recentre and clears the flag, so the next idle state can post
        // a new one.
        removeCallbacks(centerRunnable);
        centerPending = false;
        return super.onTouchEvent(e);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        // Repeats the onScrollChanged tagging and transforming, so children are styled again
        // whenever a layout is requested and not only on scroll.
        if (viewTransformer != null && getLayoutManager() != null) {
            int childCount = getLayoutManager().getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != centerView && centerClickListener != null) {
                    child.setOnClickListener(null);
                }
                if (child == centerView) {
                    child.setTag(R.string.tag_is_center, true);
                } else {
                    child.setTag(R.string.tag_is_center, false);
                }
                viewTransformer.transformItem(child, this);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        if (ignoreFirstAdapter) {
            ignoreFirstAdapter = false;
        } else if (adapter != null) {
            if (needCenterForce) {
                centerOnAdapter(adapter);
            }
        }
    }

    /**
     * These setters only store flags; they take effect at the next layout, scroll or setAdapter
     * call.
     */
    public void setNeedCenterForce(boolean needCenterForce) {
        this.needCenterForce = needCenterForce;
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener centerClickListener) {
        this.centerClickListener = centerClickListener;
    }

    public void setOnScrollListener(CircleRecyclerView.OnCircleScrollListener l) {
        scrollListener = l;
    }

    public void setViewMode(ViewTransformer viewTransformer) {
        this.viewTransformer = viewTransformer;
    }

    /**
     * find center view
     */
    public View findCenterView() {
        // For vertical lists the probe point is x 0 at mid-height, so it finds the child covering
        // the left column at the centre line.
        if (getLayoutManager().canScrollVertically()) {// vertical
            return findChildAt(0, this.getHeight() / 2);
        } else if (getLayoutManager().canScrollHorizontally()) {// horizontal
            return findChildAt(this.getWidth() / 2, 0);
        }
        return null;
    }

    /**
     * find edge view
     */
    public View findEdgeView() {
        // Probes the far edge point instead, at the bottom for vertical lists or the right for
        // horizontal ones, using the same inclusive hit test.
        if (getLayoutManager().canScrollVertically()) {// vertical
            return findChildAt(0, this.getHeight());
        } else if (getLayoutManager().canScrollHorizontally()) {// horizontal
            return findChildAt(this.getWidth(), 0);
        }
        return null;
    }

    public interface OnCircleScrollListener {

        void onScrollStateChanged(int state);

        void onScrolled(int dx, int dy);

        void onScrollChanged(int l, int t, int oldL, int oldT);

    }

    public interface OnCenterItemClickListener {
        void onCenterItemClick(View centerView);
    }

    /**
     * Holds the target child weakly, so a pending recentre does not keep a removed view alive; a
     * cleared reference makes centerOnView return at once.
     */
    public class CenterRunnable implements Runnable {

        private WeakReference<View> centerViewRef;

        public void setCenterView(View centerView) {
            centerViewRef = new WeakReference<>(centerView);
        }

        @Override
        public void run() {
            centerOnView(centerViewRef.get());
            if (needCenterForce) {
                centerPending = true;
            }
        }
    }

    /**
     * Adapters implement this to report their real item count; centerOnAdapter uses it to choose
     * the starting position.
     */
    public interface ItemCountProvider {

        int getRealItemCount();
    }

}
