/*
 * Base for a layout that inflates a grid, fills it through an adapter chosen by the subclass, and
 * forwards clicks to a SortGridListener as an action id. During construction the layout is
 * inflated and bound. Then createAdapter supplies the adapter, which gets this view as its item
 * listener before the grid receives it. On measure, the grid's columns are fitted to the available
 * width using a cached item size, whose default subclasses may change. By default, each click or
 * item action sends the id of the touched view.
 */
package com.lorsalin.notewidget.ui.views.grid_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.ViewTools;
import com.lorsalin.notewidget.ui.adapters.common.CheckItem;
import com.lorsalin.notewidget.ui.adapters.common.NoteGridViewListener;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.BaseGridAdapter;
import com.lorsalin.notewidget.ui.views.GridViewEventListener;
import com.lorsalin.notewidget.ui.views.message.MessageListener;

public abstract class NoteBaseGridView extends RelativeLayout implements NoteGridViewListener, GridViewEventListener, MessageListener
{
    @Bind(R.id.grid_view)
    GridView gridView;
    private BaseGridAdapter adapter;
    private SortGridListener listener;
    private float itemWidth;
    private float itemHeight;
    /**
     * onMeasure hands column fitting to this helper's gridHelper.
     */
    protected ViewTools gridSizer = new ViewTools();


    public NoteBaseGridView(Context context)
    {
        super(context);
        init(context, null);
    }

    public NoteBaseGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public NoteBaseGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notebase_gridview, this);
        // Binding must come before the adapter is set, because binding is what fills gridView.
        ButterKnife.bind(this, view);
        // createAdapter runs inside the constructor, before a subclass's own field initializers,
        // so overrides must not depend on subclass fields.
        adapter = createAdapter(context);
        adapter.setListener(this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(parentWidth, MeasureSpec.getSize(heightMeasureSpec));
        // An unspecified width gives no usable size, so the helper fits columns without a parent
        // width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
        {
            gridSizer.gridHelper.fitColumns(gridView, getItemWidth(), getItemHeight());
        }
        else
        {
            gridSizer.gridHelper.fitColumns(gridView, parentWidth, getItemWidth(), getItemHeight());
        }
        // The base measure still runs afterwards, so the children, including the grid with its new
        // columns, get measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onItemAction(CheckItem item, View view)
    {
        int viewId = view.getId();
        notifyListener(viewId);
    }


    public final void reload()
    {
        adapter.reload();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        notifyListener(viewId);
    }

    protected final void notifyListener(int viewId)
    {
        if (listener!=null)
        {
            listener.onAction(viewId);
        }
    }

    @Override
    public void onEvent(int event, Object data)
    {

    }

    @Override
    public void onEventDone(int event, Object data)
    {

    }

    private float getItemWidth()
    {
        // Zero marks the size as not yet loaded; the default is read once and then cached.
        if (itemWidth==0)
        {
            itemWidth = defaultItemWidth();
        }
        return itemWidth;
    }

    private float getItemHeight()
    {
        if (itemHeight==0)
        {
            itemHeight = defaultItemHeight();
        }
        return itemHeight;
    }

    protected float defaultItemWidth()
    {
        return App.getInstance().getResources().getDimension(R.dimen.gridview_sort_item_width);
    }

    protected float defaultItemHeight()
    {
        return App.getInstance().getResources().getDimension(R.dimen.general_item_height);
    }

    /**
     * Called once from the constructor; the returned adapter is used at once, so it must not be
     * null.
     */
    protected abstract BaseGridAdapter createAdapter(Context context);

    public void refresh()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public final void setNoteGridViewListener(SortGridListener listener)
    {
        this.listener = listener;
    }

}
