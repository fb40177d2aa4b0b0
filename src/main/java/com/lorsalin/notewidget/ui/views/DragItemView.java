/*
 * A list row that shows an item's name, a drag handle and an options toggle, with a hidden strip
 * of delete, move and copy buttons that slides in when the options are opened. bindItem and
 * setNote fill the row from a CellItem: each first sets the slide distance, then goes through
 * bindRow and applyRowStyle, which restore the item's open or closed state without animation.
 * Clicks on the name, the toggle and each option button all go to one DragItemListener, and an
 * option click also flips the strip. Colours come from applyColor, while text sizes and icon fonts
 * come from the Style and Font singletons.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class DragItemView extends LinearLayout {

    /**
     * One receiver for every row event. It may be null: the toggle still animates, but no event is
     * reported.
     */
    private DragItemListener clickListener;

    @BindView(R.id.drag_divider) View divider;
    @BindView(R.id.drag_item_name_layout) LinearLayout nameLayout;
    @BindView(R.id.drag_item_name_text_view) public TextView nameTextView;
    @BindView(R.id.drag_item_options_text_view) public TextView optionsTextView;
    @BindView(R.id.drag_item_draggable_view) TextView draggableTextView;
    @BindView(R.id.drag_item_options_layout) LinearLayout optionsLayout;
    @BindView(R.id.drag_item_delete_button) TextView deleteTextView;
    @BindView(R.id.drag_item_move_button) TextView moveTextView;
    @BindView(R.id.drag_item_copy_button) TextView copyTextView;

    /**
     * Pixel width of one option button, filled in by the binding from resources and multiplied to
     * get the slide distance.
     */
    @BindDimen(R.dimen.action_view_width) int optionsViewWidth;
    /**
     * Slide distance for the name layout; it stays 0 until bindItem or setNote sets it, so earlier
     * slides pass an offset of 0.
     */
    private int optionsOffset;
    /**
     * Whether the option strip is shown; it flips on each toggle click and is overwritten on each
     * bind from the item's swiped flag.
     */
    private boolean optionsOpen = false;

    /**
     * textColor is set by applyColor and read again by setNote for the name text.
     */
    private int rowColor, textColor;

    public DragItemView(Context context) {
        this(context, null);
    }

    public DragItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public DragItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }


    private void setupViews() {
        // Inflation has to come before bind, because the binding looks up the children by id
        // inside this layout.
        inflate(getContext(), R.layout.view_drag_item, this);
        ButterKnife.bind(this);
        deleteTextView.setTypeface(Font.getInstance().getIconTypeface());
        deleteTextView.setTextSize(Style.getInstance().getItemTextSize());
        moveTextView.setTypeface(Font.getInstance().getIconTypeface());
        moveTextView.setTextSize(Style.getInstance().getItemTextSize());
        copyTextView.setTypeface(Font.getInstance().getIconTypeface());
        copyTextView.setTextSize(Style.getInstance().getItemTextSize());
        draggableTextView.setTypeface(Font.getInstance().getIconTypeface());
        draggableTextView.setText(Font.getInstance().dragIcon);
        draggableTextView.setTextSize(Style.getInstance().getItemTextSize());
        optionsTextView.setTypeface(Font.getInstance().getIconTypeface());
        optionsTextView.setText(Font.getInstance().optionsIcon);
        optionsTextView.setTextSize(Style.getInstance().getItemTextSize());
        nameTextView.setTextSize(Style.getInstance().getItemTextSize());
        // The divider line is hidden while zebra striping is on, since alternating backgrounds
        // then separate the rows.
        ViewHelper.setVisible(divider, !Style.getInstance().isZebra());
    }

    private void bindOptionButton(TextView view, final CellOption option) {
        // A null option leaves the button's earlier text, colour and listener untouched.
        if (option != null) {
            view.setText(option.getIcon());
            view.setBackgroundColor(option.getColor());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onOptionClicked(option);
                    }
                    // The strip is toggled after the option is reported, so clicking an option on
                    // an open strip closes it.
                    onOptionsClick();
                }
            });
        }
    }

    public final DragItemView applyColor(int color, int alpha) {
        this.textColor = color;
        optionsTextView.setTextColor(textColor);
        draggableTextView.setTextColor(textColor);
        divider.setBackgroundColor(textColor);
        Drawable background1 = ViewHelper.createRippleBackground(textColor, false);
        ViewHelper.setBackgroundCompat(nameTextView, background1);
        Drawable background2 = ViewHelper.createRippleBackground(textColor, false);
        ViewHelper.setBackgroundCompat(optionsTextView, background2);
        this.invalidate();
        return this;
    }

    public final DragItemView applyRowStyle(int position, int color, boolean isOpen) {
        optionsOpen = isOpen;
        // A duration of 0 snaps both layouts into place, so a rebound row shows its stored state
        // without replaying the slide.
        AnimationHelper.slideWithDuration(nameLayout, optionsLayout, optionsOffset, optionsOpen, 0L);
        // Odd positions take the zebra colour while striping is on; position 3 is striped and
        // position 4 keeps color.
        int backgroundColor = (Style.getInstance().isZebra() && position % 2 != 0)
                ? Style.getInstance().getZebraColor()
                : color;
        setBackgroundColor(backgroundColor);
        return this;
    }

    public final DragItemView setNameText(CharSequence name) {
        nameTextView.setText(name);
        return this;
    }

    public void bindItem(Item item, int position) {
        // Three option buttons are bound here, so the slide covers three button widths, while
        // setNote uses one.
        optionsOffset = optionsViewWidth * 3;
        // The cast throws ClassCastException for any Item that is not a CellItem.
        CellItem cellItem = (CellItem) item;
        bindRow(cellItem, position);
        // Strike-through depends on mark being exactly 1; any other value leaves it off.
        ViewHelper.setTextStrike(nameTextView, item.rating, (item.mark == 1));
        CellOption delete = item.getCellOptionDelete();
        CellOption move = item.getMoveOption();
        CellOption copy = item.getCopyOption();
        bindOptionButton(deleteTextView, delete);
        bindOptionButton(moveTextView, move);
        bindOptionButton(copyTextView, copy);
        moveTextView.setVisibility(View.VISIBLE);
        copyTextView.setVisibility(View.VISIBLE);
    }

    public void bindRow(CellItem item, int position) {
        // Striping uses the item's own position, while the index prefix uses the position
        // argument, and the two can differ.
        applyRowStyle(item.getPosition(), rowColor, item.isSwiped());
        setNameText(TextHelper.prefixWithIndex(item.getText(), position));
        setDraggableVisible(item.showDraggableView());
        setOptionsVisible(item.showOptionsView());
        draggableTextView.setText(item.getDraggableIcon());
    }

    public void setDraggableVisible(boolean visible) {
        ViewHelper.setVisible(draggableTextView, visible);
    }

    public void setOptionsVisible(boolean visible) {
        ViewHelper.setVisible(optionsTextView, visible);
    }

    public View getDraggableView() {
        return draggableTextView;
    }

    @OnClick(R.id.drag_item_name_text_view)
    public void onItemClick() {
        if (clickListener != null) {
            clickListener.onItemClicked();
        }
    }

    @OnClick(R.id.drag_item_options_text_view)
    public void onOptionsClick() {
        // The state flips before the animation and the callback run, so the listener receives the
        // new state.
        optionsOpen = !optionsOpen;
        AnimationHelper.slideOutIn(nameLayout, optionsLayout, optionsOffset, optionsOpen);
        if (clickListener != null) {
            clickListener.onOptionsToggled(optionsOpen);
        }
    }

    public void setNote(CellItem cellItem) {
        // Only the delete button is bound here, so the slide distance is a single button width.
        optionsOffset = optionsViewWidth;
        bindRow(cellItem, cellItem.getPosition());
        // Uses the colour from the latest applyColor call, which is 0 if applyColor has never been
        // called.
        nameTextView.setTextColor(textColor);
        CellOption delete = cellItem.getCellOptionDelete();
        bindOptionButton(deleteTextView, delete);
    }

    public void setOnClickListener(DragItemListener listener) {
        this.clickListener = listener;
    }

    public interface DragItemListener {
        void onItemClicked();

        void onOptionClicked(CellOption option);

        void onOptionsToggled(boolean opened);
    }
}
