/*
 * Serves a sectioned list in which each section is a header row followed by check box rows, one
 * per CheckItem. Header views are inflated once and reuse a HeaderViewHolder kept in the view tag,
 * while check box rows reuse the NoteCheckBox itself. Both kinds of row are painted with the
 * shared textColor and checkedColor, and setColors changes these and asks the list to redraw.
 * Items are looked up by section index and by position within the section. Flat positions go
 * through the base class and come back as Long.
 */
package com.lorsalin.notewidget.ui.adapters.section_adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.utils.SpannableUtils;
import com.lorsalin.notewidget.ui.adapters.common.CheckItem;
import com.lorsalin.notewidget.ui.adapters.common.NoteGridViewListener;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

import java.util.ArrayList;
import java.util.List;

public class NoteCheckBoxAdapter extends SectionAdapter
{
    /**
     * Group and child positions index directly into this list and into each section's items, so
     * positions must be in range.
     */
    protected List<Section> sections = new ArrayList<Section>();
    protected int textColor;
    protected int checkedColor;
    private LayoutInflater inflater;
    protected NoteGridViewListener listener;

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return findChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getItem(int position)
    {
        return getLongItem(position);
    }

    public NoteCheckBoxAdapter(int textColor, int checkedColor)
    {
        super();
        this.textColor = textColor;
        this.checkedColor = checkedColor;
    }

    @Override
    public int getGroupCount()
    {
        return sections.size();
    }

    @Override
    public int getChildCount(int groupPosition)
    {
        return sections.get(groupPosition).items.size();
    }

    @Override
    public boolean isChildSelectable(int childPosition)
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The inflater is created lazily from the first parent's context and is kept for later
            // rows.
            if (inflater == null)
            {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.header_item, parent, false);
            // Storing the holder in the tag lets recycled header views skip the view lookup.
            convertView.setTag(new HeaderViewHolder(this, convertView));
        }
        HeaderViewHolder headerView = (HeaderViewHolder) convertView.getTag();
        headerView.title.setTextColor(textColor);
        Section section = sections.get(groupPosition);
        // When the section is null, a recycled view keeps its previous title, but the color above
        // is still reset.
        if (section != null)
        {
            SpannableStringBuilder sb = SpannableUtils.toSpannable(section.title);
            headerView.title.setText(sb);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, View convertView, ViewGroup parent)
    {
        NoteCheckBox checkBox;
        if (convertView == null)
        {
            checkBox = new NoteCheckBox(parent.getContext());
            checkBox.setColors(textColor, checkedColor);
        }
        else
        {
            checkBox = (NoteCheckBox) convertView;
            // Colors are reapplied on reuse too, so a recycled row picks up any change made
            // through setColors.
            checkBox.setColors(textColor, checkedColor);
        }
        final CheckItem item = findChildItem(groupPosition, childPosition);
        bindCheckBox(checkBox, item, groupPosition, childPosition);

        return checkBox;
    }

    public void bindCheckBox(NoteCheckBox checkBox, final CheckItem item, final int groupPosition, final int childPosition)
    {
        // Styled text takes precedence; the plain text is used only when spannedText is null.
        if (item.spannedText==null)
        {
            checkBox.setContent(item.iconFont, item.checkedIcon, item.uncheckedIcon, item.iconSize, item.textSize,item.text);
        }
        else
        {
            checkBox.setContent(item.iconFont, item.checkedIcon, item.uncheckedIcon, item.iconSize, item.textSize, item.spannedText);
        }
        // With no listener attached, setting the checked state cannot reach the listener of the
        // row's previous item; a listener bound to the current item is attached only afterwards.
        checkBox.setNoteCheckBoxListener(null);
        checkBox.setCheckedAndColored(item.checked);
        checkBox.setNoteCheckBoxListener(new CheckBoxListener(this,item));
    }

    public CheckItem findChildItem(int groupPosition, int childPosition)
    {
        // Stays null when the section at groupPosition is null; otherwise the item at
        // childPosition is taken from that section's list.
        CheckItem item = null;
        Section section = sections.get(groupPosition);
        if (section != null)
        {
            List<CheckItem> items = section.items;
            if (items != null && items.size() > childPosition)
            {
            }
            item = items.get(childPosition);
        }
        return item;
    }

    public Long getLongItem(int index)
    {
        // The base class resolves the flat position, and a non-null result is cast to Long, so the
        // base class must hold Long values.
        Object item = super.getItem(index);
        if (item != null)
        {
            return (Long) item;
        }
        return null;
    }

    public void setColors(int textColor, int checkedColor)
    {
        this.textColor = textColor;
        this.checkedColor = checkedColor;
        // Redraws the visible rows so the new colors reach both headers and check boxes.
        notifyDataSetChanged();
    }

    public void setListener(NoteGridViewListener listener)
    {
        this.listener = listener;
    }

}
