/*
 * Shows the app-level settings grid: reminders, vibration, notification melody, language and a
 * hard reset. A click on a NoteCheckBox item is dispatched on the item's title. The melody item
 * opens the system ringtone picker, and its result is written to Style in onActivityResult. A
 * language change clears cached strings and pushes a FULL_LITE update with reload, which rebuilds
 * this grid through reloadData. The hard reset only opens a confirm dialog; the reset itself runs
 * in onPositive.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.ThemeHelper;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.SettingsGridAdapter;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.adapters.item.ItemClickListener;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class TitleOptionsFragment extends BaseTitleFragment implements ItemClickListener {

    /**
     * Filled by ButterKnife in onCreateView; null before that.
     */
    @BindView(R.id.settings_recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in onViewCreated; reloadData requires it to exist.
     */
    private SettingsGridAdapter adapter;

    @Override
    public void onItemClick(ActionItem menuItem, View clickedView) {
        // Clicks from any other view type are ignored.
        if (clickedView instanceof NoteCheckBox) {
            boolean checked = ((NoteCheckBox) clickedView).isChecked();

            switch (menuItem.title) {
                case "HARD_RESET":
                    // The tag passed here comes back in onPositive, which runs the reset.
                    createConfirmDialog(TextHelper.getString(R.string.app_name), TextHelper.getString(R.string.dialog_reset_message), "HARD_RESET").show();
                    break;
                case "REMINDER":
                    // Only sets the flag; nothing is saved or refreshed here.
                    Style.getInstance().setAlarm(checked);
                    break;
                case "MELODY":
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, TextHelper.getString(R.string.select_tone));
                    // A null existing URI opens the picker with no tone preselected.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                    // Request code 8 is matched in onActivityResult.
                    startActivityForResult(intent, 8);
                    break;
                case "VIBRO":
                    Style.getInstance().setVibro(checked);
                    break;
                // The title is parsed as an int, so "3" gives 3; a non-numeric title throws
                // NumberFormatException.
                default:
                    // Any other key is a language code
                    int langCode = Integer.valueOf(menuItem.title);
                    Style.getInstance().withLanguage(langCode);
                    // Cached strings are dropped so later lookups use the new language.
                    TextHelper.clearResources();
                    // reload true posts the event that makes reloadData rebuild this grid.
                    refreshProvider(MyProvider.UpdateType.FULL_LITE, true);
                    break;
            }
        }
    }

    @Override
    public void onPositive(String tag, Object param) {
        // Compared without case; any other tag is ignored.
        if (tag.equalsIgnoreCase("HARD_RESET")) {
            Style.getInstance().reset();
            refreshProvider(MyProvider.UpdateType.FULL_HARD, true);
            // After the reset the activity's theme colour is set to a fixed value.
            ThemeHelper.applyColor(getActivity(), "#0f88ca");
        }
    }

    @Override
    protected void onSetupData() {

    }

    @Override
    public void onClearData() {

    }

    @Override
    protected void reloadData() {
        adapter.initAdapter();
    }

    @Override
    protected void onResetData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; only request 8 is handled.
        if (resultCode == -1 && requestCode == 8) {
            Uri uri = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Ringtone ringtone = RingtoneManager.getRingtone(AppInitializer.getAppContext(), uri);
            // A null URI stores the bare melody title and an empty URL; the ringtone title is read
            // only when the URI is present.
            boolean validUri = uri != null;
            String title = TextHelper.getString(R.string.melody);
            String uriStr = "";
            if (validUri) {
                title += ": " + ringtone.getTitle(getContext());
                uriStr = uri.toString();
            }

            Style.getInstance().setMelodyName(title);
            Style.getInstance().setMelodyUrl(uriStr);

            reloadData();
            // NONE saves Style without asking for a widget update or a reload.
            refreshProvider(MyProvider.UpdateType.NONE, false);
        } else if (resultCode == 0 && requestCode == 8) {
            // A cancelled pick still rebuilds the grid.
            reloadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playerView = inflater.inflate(R.layout.fragment_title_settings, container, false);
        ButterKnife.bind(this, playerView);

        return playerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Two-column grid. The adapter gets the same layout manager that the RecyclerView uses.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new SettingsGridAdapter();
        adapter.setItemListener(this);
        adapter.setGridLayoutManager(layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
