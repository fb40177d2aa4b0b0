/*
 * Square button that steps through a list of CheckState entries, wrapping around through
 * StateCycle, and shows the current entry's background, inner title and outer title. setBunch
 * loads the states and a start index, advanceState moves the index and redraws, and an optional
 * listener hears about each switch made by a click.
 */
package com.lorsalin.notewidget.ui.views.checkbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lorsalin.notewidget.ui.views.SquareButton;

import java.util.ArrayList;

import state.CheckState;
import state.OnStateSwitchListener;
import state.StateBunch;
import state.StateCycle;

public class InfiniteSquareButton extends SquareButton implements View.OnClickListener {

    /**
     * Holds the states along with the current and previous indices; every read of the shown state
     * goes through it.
     */
    public final StateCycle stateCycler = new StateCycle();
    public OnStateSwitchListener<InfiniteSquareButton> stateSwitchListener;

    public InfiniteSquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        setFocusable(false);
        setClickable(true);
        // Registers this view as its own click listener, so every tap goes through onClick.
        setOnClickListener(this);
    }

    public void setBunch(StateBunch bunch) {
        final int currState = bunch.current;
        ArrayList<CheckState> states = bunch.states;
        CheckState[] temp = new CheckState[states.size()];
        states.toArray(temp);

        // The states must be replaced before the index is checked, because the clamp below
        // measures the new list.
        setStates(temp);

        StateCycle cycle = stateCycler;
        // previous keeps the index that was current before this call, not a value taken from the
        // bunch.
        cycle.previous = cycle.current;
        cycle.current = currState;
        int size = cycle.states.size();
        // Out-of-range indices are clamped: with 3 states, 5 becomes 0 and -1 becomes 2; with no
        // states, any index ends as 0.
        if (cycle.current >= size) {
            cycle.current = 0;
        }
        if (cycle.current < 0) {
            cycle.current = Math.max(size - 1, 0);
        }

        CheckState state = stateCycler.getState();
        // With no state to show, the views keep whatever they displayed before.
        if (state == null) return;

        final String innerTitle = state.innerTitle;
        final String outerTitle = state.outerTitle;
        final Drawable background = state.background;

        getTopTextView().setBackground(background);
        setTopText(innerTitle);
        setBottomText(outerTitle);

    }

    public CheckState getCurrentState() {
        return stateCycler.getState();
    }

    public void setOnStateSwitchListener(OnStateSwitchListener<InfiniteSquareButton> listener) {
        this.stateSwitchListener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Clicks always move forward, and the listener receives the new state, which may be null.
        CheckState state = advanceState(true);

        OnStateSwitchListener<InfiniteSquareButton> listener = stateSwitchListener;
        if (listener != null) {
            listener.onStateSwitched(this, state);
        }
    }

    /**
     * Returns null and leaves the views untouched when the cycler has no state after switching.
     */
    public final CheckState advanceState(boolean forward) {
        stateCycler.switchState(forward);

        CheckState state = stateCycler.getState();
        if (state == null) return state;

        final String innerTitle = state.innerTitle;
        final String outerTitle = state.outerTitle;
        final Drawable background = state.background;

        getTopTextView().setBackground(background);
        setTopText(innerTitle);
        setBottomText(outerTitle);

        return state;
    }

    public void setStates(CheckState... states) {
        stateCycler.setStates(states);
    }
}
