/*
 * Builds and binds a table for an info screen. buildItems assembles a TableData with a hidden top
 * row, a donate section of three ActionItems and an "other" section of links, then hands it to
 * setData. createViewHolder maps type 1 to a header card and type 2 to a checkbox cell, while
 * createRecyclerViewHolder makes the pager row. Each bind override casts the item and holder to
 * the types this class put there and delegates to bindRow, bindCell or bindHeader. Checkbox
 * changes are written into the item and forwarded to the ItemClickListener given to setListener.
 */
package com.lorsalin.notewidget.ui.adapters.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.table.TableAdapter;
import com.table.holder.CellViewHolder;
import com.table.holder.HeaderViewHolder;
import com.table.holder.TableViewHolder;
import com.table.model.TableData;
import com.table.model.TableItem;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.info.view_holder.InfoCellViewHolder;
import com.lorsalin.notewidget.ui.adapters.info.view_holder.InfoHeaderViewHolder;
import com.lorsalin.notewidget.ui.adapters.info.view_holder.InfoRowViewHolder;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.adapters.item.ItemClickListener;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.sdk.privacypolicy.PrivacyManager;

import java.util.ArrayList;

public class InfoAdapter extends TableAdapter {


    /**
     * Common base for every row item this adapter adds; bindViewHolder casts row items to it.
     */
    public static class InfoEntry extends TableItem {
    }

    public static class InfoHeader extends InfoEntry {
        /**
         * Read by bindHeader; stays null when the no-arg constructor is used, as on the hidden top
         * row.
         */
        String title;

        public InfoHeader() {
        }

        /**
         * Only this constructor sets viewType 1. The no-arg one leaves the inherited viewType untouched,
         * so the caller must set it (buildItems sets -1).
         */
        public InfoHeader(String title) {
            this.title = title;
            this.viewType = 1;
        }
    }


    /**
     * Style is read once, and the colour and size fields below are computed at construction, so a
     * later style change shows only in a new adapter.
     */
    protected Style style = Style.getInstance();

    protected ItemClickListener listener;
    protected int selectedIndex = -1;

    protected int solidColor = ViewHelper.withAlpha(style.getElementsColor(), 255);
    /**
     * Opaque background colour, returned by getAccentColor.
     */
    protected int accentColor = ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 255);
    /**
     * Alpha 255 makes a colour fully opaque; 50 gives about 20% opacity (50 / 255 ≈ 0.196).
     */
    protected int translucentColor = ViewHelper.withAlpha(style.getElementsColor(), 50);

    /**
     * Corner radius and elevation both follow the item text size, so they scale with it.
     */
    protected float cardRadius = style.getItemTextSize();
    protected float cardElevation = style.getItemTextSize();


    @Override
    public TableViewHolder createViewHolder(CardView parent, int type) {
        // Stays null for any type other than 1 or 2.
        TableViewHolder viewHolder = null;
        switch (type) {
            case 1: {
                // With attachToRoot true, inflate returns the parent card rather than the inflated
                // layout, so the holder receives the card and finds its views inside it.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_header, parent, true);
                viewHolder = new InfoHeaderViewHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_note_checkbox, parent, true);
                viewHolder = new InfoCellViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, TableItem entry, int position) {
        // bindRow does nothing, so a pager row gets all its setup from its holder's constructor
        // and looks the same at every position.
        InfoRowViewHolder contentHolder = (InfoRowViewHolder) holder;
        InfoEntry infoEntry = (InfoEntry) entry;
        bindRow(contentHolder, infoEntry, position);
    }

    @Override
    public void bindCellViewHolder(CellViewHolder holder, TableItem entry,
                                   int position) {
        // Throws ClassCastException if a type-2 cell carries anything but an ActionItem.
        InfoCellViewHolder cellViewHolder = (InfoCellViewHolder) holder;
        ActionItem actionItem = (ActionItem) entry;
        bindCell(cellViewHolder, actionItem, position);
    }

    @Override
    public void bindHeaderViewHolder(HeaderViewHolder holder, TableItem entry, int position) {
        InfoHeaderViewHolder headerViewHolder = (InfoHeaderViewHolder) holder;
        InfoHeader header = (InfoHeader) entry;
        bindHeader(headerViewHolder, header, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindCell(final InfoCellViewHolder holder, final ActionItem item, int position) {

        // A null tag selects the styled labels with the count; otherwise the tag is passed in
        // place of the count.
        if (item.tag == null) {
            holder.noteCheckBox.setStyledLabels(item.subtitle, item.details, item.hint, item.actionLabel, item.url, item.count);
        } else {
            holder.noteCheckBox.setFontTitle(item.subtitle, item.details, item.hint, item.actionLabel, item.url, item.tag);
        }
        // Detaching the listener before resetting the check keeps the reset of a recycled view
        // from reaching the previous item's callback.
        holder.noteCheckBox.setNoteCheckBoxListener(null);
        // Every bind starts unchecked; item.enabled is not read back, so a rebound cell loses its
        // checked state.
        holder.noteCheckBox.setCheckedAndColored(false);
        holder.noteCheckBox.setSuppressUpdates(true);

        holder.noteCheckBox.setNoteCheckBoxListener(new NoteCheckBox.OnNoteCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NoteCheckBox noteCheckBox, boolean isChecked) {
                // The item itself is changed, so the flag stays in the data set that buildItems
                // created.
                item.enabled = isChecked;
                // The listener is optional; without one only the item's flag changes.
                if (listener != null) {
                    listener.onItemClick(item, holder.noteCheckBox);
                }
            }
        });
    }

    public void bindHeader(InfoHeaderViewHolder holder, InfoHeader header, int position) {
        holder.title.setText(header.title);
    }

    public void bindRow(InfoRowViewHolder holder, InfoAdapter.InfoEntry entry, int position) {
    }

    public InfoRowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false, because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_pager, parent, false);
        return new InfoRowViewHolder(view);
    }

    @Override
    protected float getHorizontalSpacing() {
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    protected float getVerticalSpacing() {
        return 3;
    }

    @Override
    protected int getAccentColor() {
        return accentColor;
    }

    public void buildItems() {
        // Each call builds a fresh TableData and re-reads the privacy settings, version name and
        // plan label.
        final TableData root = new TableData();
        // top entry without a header card, shown as the pager row
        InfoHeader header;
        header = new InfoHeader();
        header.visible = false;
        // Type -1 matches neither case in createViewHolder, so no header card is made for this
        // row.
        header.viewType = -1;
        root.addRow(header);

        ArrayList<ActionItem> priceList = new ArrayList<>();
        // Each item's first argument is an ID string built from a number; the numbers are distinct
        // across both sections.
        priceList.add(new ActionItem(String.valueOf(5), false, Font.getInstance().donateIcon, Font.getInstance().donateIcon, "1$", "1$", TextHelper.getString(R.string.donate_str_1)));
        priceList.add(new ActionItem(String.valueOf(6), false, Font.getInstance().donateIcon, Font.getInstance().donateIcon, "2$", "2$", TextHelper.getString(R.string.donate_str_2)));
        priceList.add(new ActionItem(String.valueOf(7), false, Font.getInstance().donateIcon, Font.getInstance().donateIcon, "3$", "3$", TextHelper.getString(R.string.donate_str_3)));
        root.addSection(new InfoHeader(TextHelper.getString(R.string.donate)), priceList);

        ArrayList<ActionItem> otherList = new ArrayList<>();
        otherList.add(new ActionItem(String.valueOf(14), false, Font.getInstance().helpIcon, Font.getInstance().helpIcon, TextHelper.getString(R.string.help)));
        otherList.add(new ActionItem(String.valueOf(10), false, Font.getInstance().mailIcon, Font.getInstance().mailIcon, TextHelper.getString(R.string.send_to_author)));
        otherList.add(new ActionItem(String.valueOf(11), false, "PP", "PP", TextHelper.getString(R.string.privacy_policy)));
        boolean England = PrivacyManager.getInstance().getSettings().isEngland();
        // The consent item appears only when consent is required and isEngland is false.
        boolean showConsentButton = PrivacyManager.getInstance().getSettings().isConsentRequired() && !England;
        if (showConsentButton) {
            // The consent item's label is the current status text, read once per build.
            String setUrl = PrivacyManager.getInstance().getStatusText();
            otherList.add(new ActionItem(String.valueOf(12), false, "PE", "PE", setUrl));
        }

        otherList.add(new ActionItem(String.valueOf(13), false, Font.getInstance().appsIcon, Font.getInstance().appsIcon, TextHelper.getString(R.string.fenlavo)));
        // The label ends with "  (v." followed by the version name and ")".
        otherList.add(new ActionItem(String.valueOf(9), false, Font.getInstance().storeIcon, Font.getInstance().storeIcon, TextHelper.getString(R.string.google_play) + "  (v." + TechUtil.getVersionName() + ")"));
        // The plan label is passed as an extra text after the license label.
        otherList.add(new ActionItem(String.valueOf(8), false, Font.getInstance().licenseIcon, Font.getInstance().licenseIcon, TextHelper.getString(R.string.update_license_text), Payment.getInstance().getPlanLabel()));
        otherList.add(new ActionItem(String.valueOf(15), false, Font.getInstance().donateIcon, Font.getInstance().donateIcon, TextHelper.getString(R.string.tnanks_str)));
        root.addSection(new InfoHeader(TextHelper.getString(R.string.other)), otherList);

        // Called last, so the table receives both sections complete.
        setData(root);
    }


}
