/*
 * Draws a draggable handle and an optional text bubble beside a linked RecyclerView and keeps the
 * two in step. A drag maps the touch y against this view's height to an adapter position, scrolls
 * there and shows that position's section name; list scrolls map the scroll offset back to a
 * handle position. initViews must run before setColors or any touch, and the list's adapter and
 * layout manager are cast to FastScrollAdapter and LinearLayoutManager. A selected handle marks a
 * drag in progress.
 */
package com.lorsalin.notewidget.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFastScroller extends LinearLayout {
	// Your adapter must implement this interface for the scrollbar to work properly
	public interface FastScrollAdapter {
		/** The text to display as the user scrolls */
		String getSectionName(int position);
		/** Gets called with every touch action via onTouchEvent() */
		void onTouchAction(int action);
	}

	// Height of the view
	private int height;

	// Handle to the bubble and handle views
	private ImageView handleView;
	private TextView bubbleView;

	// Linked RecyclerView instance
	private RecyclerView recyclerView;

	// Is this instance of the view initialized
	private boolean initialized = false;

	// The current animator for the bubble view (fade in/out)
	private ObjectAnimator currentAnimator = null;

	// Style of the fast scroller
	public void setColors(int textColor, int backgroundColor) {
		// SRC_ATOP tints the bubble background and the handle image; bubbleView must already be
		// set by initViews.
		PorterDuffColorFilter PDCF = new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
		bubbleView.getBackground().setColorFilter(PDCF);
		handleView.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
		bubbleView.setTextColor(textColor);
	}

	public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public RecyclerViewFastScroller(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * The bubble may be absent, in which case every bubble step is skipped; when present it stays
	 * invisible until a press.
	 */
	public void initViews(int layoutId, int bubbleViewId, int handleViewId) {
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		bubbleView = findViewById(bubbleViewId);
        if (bubbleView != null) {
            bubbleView.setVisibility(INVISIBLE);
        }
		handleView = findViewById(handleViewId);
	}

	protected void initialize(Context context) {
		if (initialized) return;
		initialized = true;

		setOrientation(HORIZONTAL);
		setClipChildren(false);
	}

    @Override
    protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    if (recyclerView != null) {
		    // Removing first avoids a second registration, since setRecyclerView already added it.
		    recyclerView.removeOnScrollListener(scrollListener);
		    recyclerView.addOnScrollListener(scrollListener);
	    }
    }

    @Override
    protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    if (recyclerView != null) {
		    recyclerView.removeOnScrollListener(scrollListener);
	    }
    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		((FastScrollAdapter)recyclerView.getAdapter()).onTouchAction(action);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A press left of the handle's x (less its start padding) is not consumed, so it
				// reaches the views underneath.
				if (event.getX() < handleView.getX() - ViewCompat.getPaddingStart(handleView)) {
					return false;
				}

				// Cancelling a running fade-out fires its cancel listener, which hides the bubble
				// and clears currentAnimator, so the visibility check below then sees INVISIBLE
				// and fades it back in.
				if (currentAnimator != null) {
					currentAnimator.cancel();
				}

				if (bubbleView != null && bubbleView.getVisibility() == INVISIBLE) {
					showBubble();
				}

				// No break follows: a press falls through to the move case, jumping the handle and
				// list to the touch point at once.
				handleView.setSelected(true);
			case MotionEvent.ACTION_MOVE:
				final float y = event.getY();
				// Place the handle first; setRecyclerViewPosition reads its new y to detect the
				// ends.
				setBubbleAndHandlePosition(y);
				setRecyclerViewPosition(y);
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handleView.setSelected(false);
				hideBubble();
				return true;
		}

		return super.onTouchEvent(event);
	}

	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Skipped while dragging so list scrolls do not fight the finger. Example: offset 500,
            // range 2500, height 500 gives 500 / 2000 = 0.25, so the handle centres at y 125.
            if (!handleView.isSelected()) {
                float proportion = (float) rv.computeVerticalScrollOffset() / ((float) rv.computeVerticalScrollRange() - height);
                setBubbleAndHandlePosition(height * proportion);
            }
        }
    };

	public void setRecyclerView(final RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		this.recyclerView.addOnScrollListener(scrollListener);
		this.recyclerView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removes itself so it runs only once, placing the handle for the current
						// scroll before the first frame.
						recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
						if (!handleView.isSelected()) {
							float proportion = (float) recyclerView.computeVerticalScrollOffset() / ((float) recyclerView.computeVerticalScrollRange() - height);
							setBubbleAndHandlePosition(height * proportion);
						}
						return true;
					}
				}
		);

	}

	//--helpers--//
	private int clamp(int min, int max, int value) {
		return Math.min(Math.max(value, min), max);
	}

	private void setBubbleAndHandlePosition(float y) {
		final int handleHeight = handleView.getHeight();
		// Centres the handle on y and keeps it inside the view. Example: height 1000, handle 100;
		// y 50 gives 0, y 980 gives 930, clamped to 900.
		handleView.setY(clamp(0, height - handleHeight, (int) (y - handleHeight / 2)));

		if (bubbleView != null) {
			final int bubbleHeight = bubbleView.getHeight();
			bubbleView.setY(clamp(0, height - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
		}
	}

	private void setRecyclerViewPosition(float y) {
		if (recyclerView != null) {
			int itemCount = recyclerView.getAdapter().getItemCount();

			float proportion;
			// A handle at the top maps to 0 and one within 5 px of the bottom to 1, so the first
			// and last items stay reachable; otherwise y over height is used.
			if (handleView.getY() == 0) {
				proportion = 0f;
			} else if (handleView.getY() + handleView.getHeight() >= height - 5) {
				proportion = 1f;
			} else {
				proportion = y / (float) height;
			}

			// Example: 40 items and proportion 1 give 40, clamped to index 39; offset 0 puts that
			// item at the top of the list.
			int targetPos = clamp(0, itemCount - 1, (int) (proportion * (float) itemCount));
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);

			String bubbleText = ((FastScrollAdapter) recyclerView.getAdapter()).getSectionName(targetPos);
			if (bubbleView != null) {
                bubbleView.setText(bubbleText);
            }
		}
	}

	private void showBubble() {
		if(bubbleView == null) {
			return;
		}

		bubbleView.setVisibility(VISIBLE);
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		currentAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0f, 1f).setDuration(100);
		currentAnimator.start();
	}

	private void hideBubble() {
		if (bubbleView == null) {
			return;
		}

		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		currentAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 1f, 0f).setDuration(100);
		// End and cancel both hide the bubble and clear the animator, so it ends INVISIBLE even
		// when a press cuts the 100 ms fade short.
		currentAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				bubbleView.setVisibility(INVISIBLE);
				currentAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				bubbleView.setVisibility(INVISIBLE);
				currentAnimator = null;
			}
		});
		currentAnimator.start();
	}
}
