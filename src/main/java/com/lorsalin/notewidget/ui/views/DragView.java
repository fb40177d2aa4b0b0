/*
 * Shows a draggable circular check box inside a relative layout and reports its horizontal
 * movement to a listener. setStartPosition must run first: it measures the screen width, places
 * the circle centered at a fraction of that width, and remembers that point as partWidth. Touches
 * on the circle play press and release animations. A move follows the finger as long as the circle
 * stays fully on screen, and a release snaps the circle to one of two mirrored points, partWidth
 * or screen width minus partWidth. Every accepted move passes the target center x and the duration
 * to the DragViewListener, if one is set.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;

public class DragView extends RelativeLayout implements View.OnTouchListener
{
    float touchX;
    /**
     * The size is read from resources in a field initializer, so it is fixed before initView runs;
     * halfSize converts a center x into the circle's left edge.
     */
    float circleSize = getResources().getDimension(R.dimen.drag_circlecheckbox_size);
    float halfSize = circleSize / 2;
    private CircleCheckBox checkBox;
    private Context context;
    private float partWidth;
    private float fullWidth;
    DragViewListener listener;


    public DragView(Context context)
    {
        super(context);
        initView(context);
    }

    public DragView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context)
    {
        this.context = context;
        int paper = Style.getInstance().getPaperColor();
        // Both colors are forced fully opaque, whatever alpha the style colors carry.
        paper = ViewHelper.withAlpha(paper, 255);
        int circle = Style.getInstance().getCircleColor();
        circle = ViewHelper.withAlpha(circle, 255);
        checkBox = new CircleCheckBox(context);
        checkBox.setTextWithColors(Font.getInstance().iconFont, Font.getInstance().iconFont, 20f, 2, paper, circle);
        checkBox.setGravity(Gravity.CENTER);
        // This view handles the circle's touches; the circle is added to the layout only in
        // setStartPosition.
        checkBox.setOnTouchListener(this);
    }

    public final void setStartPosition(double percent)
    {
        LayoutParams layoutParams = new LayoutParams((int) circleSize, (int) circleSize);
        fullWidth = new TechUtil(context).getScreenSize()[0];
        // Example: on a 1080 px wide screen, percent 0.25 gives partWidth 270; with a 48 px circle
        // the left margin is 270 - 24 = 246, which centers the circle on 270.
        partWidth = (int) (fullWidth * percent);
        layoutParams.leftMargin = (int) (fullWidth * percent - halfSize);
        // Call this only once per view, because the same circle would be added again and a view
        // can have only one parent.
        addView(checkBox, layoutParams);
        AppLog.log("Drag DragView", "setStartPosition " +
                "percent: " + percent +
                " fullWidth: " + fullWidth +
                " partWidth: " + partWidth +
                " halfSize: " + halfSize +
                " params.leftMargin: " + layoutParams.leftMargin);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Masking drops the pointer index bits, so the multi-touch variants of an action match the
        // base action.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_CANCEL:
            {
                checkBox.getReleaseAnimator().start();
            }
            break;
            case MotionEvent.ACTION_DOWN:
            {
                checkBox.getPressAnimator().start();
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                // Raw x is in screen coordinates, the same as fullWidth, and is used directly as
                // the circle's new center; the move is immediate because the duration is 0.
                moveWithinBounds(event.getRawX(),0);
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                touchX = event.getRawX();
                // A release left of the screen middle snaps to RIGHT, which snapToSide places at
                // fullWidth - partWidth. With the numbers above, a release at x 300 sends the
                // circle to 810, and a release at 600 sends it to 270.
                if (touchX < fullWidth / 2f)
                {
                    snapToSide(DragPosition.RIGHT);
                }
                else
                {
                    snapToSide(DragPosition.LEFT);
                }
                checkBox.getReleaseAnimator().start();
            }
            break;
        }
        // Returning true consumes every touch, so the later events of the gesture keep arriving
        // here.
        return true;
    }

    public final void show()
    {
        AnimationHelper.pulseScale(checkBox);
    }

    private void moveWithinBounds(float to, long duration)
    {
        // Targets that would push the circle past a screen edge are ignored rather than clamped;
        // with halfSize 24 and width 1080, only centers strictly between 24 and 1056 move it.
        if (to > halfSize && to < fullWidth - halfSize)
        {
            checkBox.animate().x(to - halfSize).setDuration(duration).start();
            if (listener!=null)
            {
                listener.onMove(to, duration);
            }
        }
    }

    public final void moveTo(float to,long duration)
    {
        // Unlike moveWithinBounds, this skips the edge check, so callers can place the center
        // anywhere.
        checkBox.animate().x(to - halfSize).setDuration(duration).start();
        if (listener!=null)
        {
            listener.onMove(to, duration);
        }
    }

    public final void snapToSide(DragPosition position)
    {
        if (position == DragPosition.RIGHT)
        {
            // Both sides use the app-wide animation duration, so snapping animates while dragging
            // does not.
            moveTo(fullWidth - partWidth, NData.getInstance().animationDuration);
        }
        else
        {
            moveTo(partWidth, NData.getInstance().animationDuration);
        }
    }

    public float getPartWidth()
    {
        // Stays zero until setStartPosition has run.
        return partWidth;
    }

    public void setDragViewListener(DragViewListener listener)
    {
        this.listener = listener;
    }
}
