/*
 * Grid of sort options whose adapter is built and filled when the view is created. When the app is
 * purchased, toggling an option check box saves its state as a boolean preference chosen by the
 * item's type; otherwise the box is unchecked again. A SquareButton sends its own code. Listeners
 * receive the fixed codes 0, 1 or 2 instead of view ids.
 */
package com.lorsalin.notewidget.ui.views.grid_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.tools.utils.Prefs;
import com.lorsalin.notewidget.ui.adapters.common.CheckItem;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.BaseGridAdapter;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.SortGridAdapter;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class SortGridView extends NoteBaseGridView
{

    public SortGridView(Context context)
    {
        super(context);
    }

    public SortGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SortGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseGridAdapter createAdapter(Context context)
    {
        SortGridAdapter adapter = new SortGridAdapter(context);
        // Items are filled before the adapter is returned, so the grid has content as soon as the
        // base constructor sets the adapter.
        adapter.fillItems();
        return adapter;
    }

    @Override
    public void onItemAction(CheckItem item, View view)
    {
        if (view instanceof NoteCheckBox)
        {
            NoteCheckBox checkBox = (NoteCheckBox) view;
            // The box's current state is the value that gets stored.
            boolean isChecked = checkBox.isBoxChecked();
            if (Payment.getInstance().isPurchased())
            {
                // Types 1 to 5 each map to one preference key; any other type writes nothing but
                // still reports code 1.
                switch (item.type)
                {
                    case 1:
                        Prefs.getInstance().putBoolean("sort_create_day", isChecked);
                        break;
                    case 2:
                        Prefs.getInstance().putBoolean("sort_alphabet", isChecked);
                        break;
                    case 3:
                        Prefs.getInstance().putBoolean("sort_rating", isChecked);
                        break;
                    case 4:
                        Prefs.getInstance().putBoolean("sort_checked", isChecked);
                        break;
                    case 5:
                        Prefs.getInstance().putBoolean("sort_position", isChecked);
                        break;
                    default:
                        break;
                }
                // sort option changed
                notifyListener(1);
            }
            else
            {
                // Reverting the box keeps the display in line with the stored setting, which is
                // left unchanged.
                checkBox.setCheckedAndColored(false);
                // sorting is not available without purchase
                notifyListener(2);
            }
        }
        // This check is separate from the one above, so a view that is neither type sends nothing.
        if (view instanceof SquareButton)
        {
            notifyListener(0);
        }
    }
}
