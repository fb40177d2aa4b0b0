/*
 * Hosts a TitleDesignFragment and returns, as a result extra, the style number the activity was
 * started with. The result is preset to RESULT_CANCELED, so back navigation reports a cancel. The
 * done button switches it to RESULT_OK and finishes, and finishing that way shows an app message
 * dialog. onReady tints the fragment container and the status bar with the current Style colours.
 */
package com.lorsalin.notewidget.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.fragment.title.TitleDesignFragment;
import com.fenlavo.view.dialog.BaseDialog;
import com.fenlavo.view.dialog.MessageDialog;

public class StyleActivity extends ThemedActivity implements View.OnClickListener, ScreenHooks {

    @BindView(R.id.style_root_layout)
    View rootLayout;
    @BindView(R.id.fragment_container)
    View backgroundView;

    private Intent resultIntent;
    private int selectedStyle;
    /**
     * Set only by the done button and cleared by back; finish() checks it to decide whether to
     * show the message dialog.
     */
    private boolean doneClicked;

    /**
     * Missing extras leave selectedStyle at 0. The result intent is created here and set as
     * cancelled right away, and onClick reuses the same intent with RESULT_OK.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            NData data = NData.getInstance();
            selectedStyle = extras.getInt(data.extraStyleKey, 0);
        }

        int returnedTitleStyle = selectedStyle;
        resultIntent = new Intent();
        resultIntent.putExtra(NData.getInstance().extraStyleKey, returnedTitleStyle);
        setResult(RESULT_CANCELED, resultIntent);
    }

    @Override
    public void finish() {
        super.finish();

        // The dialog is created after super.finish() has been called, and only when finish came
        // from the done button.
        if (doneClicked) {
            // Newlines are removed so the app name shows on one line as the dialog title.
            String title = getString(R.string.app_name).replace("\n", "");
            String text = TextHelper.getString(R.string.wrap_widget);
            createMessageDialog(title, text)
                    .configure(new BaseDialog.BuilderCallback() {
                        @Override
                        public void configure(MessageDialog.MessageBuilder builder) {
                            builder.setColors(Style.getInstance().getBackgroundColorOpaque(), Style.getInstance().getElementsColorOpaque());
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        doneClicked = false;
        super.onBackPressed();
    }

    @OnClick(R.id.style_done_button)
    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, resultIntent);
        doneClicked = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        ButterKnife.bind(this);

        EventLogger.logView(EventLogger.ViewEvent.STYLE_VIEW);
        // Checking the container first stops a recreated activity from adding a second fragment on
        // top of the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new TitleDesignFragment())
                    .commit();
        }

        // selectedStyle stays 0 until readIntentExtras runs, so getLayoutResId returns 0 if it is
        // called before this point.
        readIntentExtras();
        onReady();
    }

    /**
     * Returns selectedStyle, the number read from the intent extra.
     */
    @Override
    public int getLayoutResId() {
        return selectedStyle;
    }

    @Override
    public void onReady() {
        int elementsColorOpaque = Style.getInstance().getElementsColorOpaque();
        // A translucent copy (alpha argument 40) of the opaque element colour fills the container
        // behind the fragment, while the status bar gets the full opaque colour.
        int backgroundDisplayIntColor = ViewHelper.withAlpha(elementsColorOpaque, 40);

        backgroundView.setBackgroundColor(backgroundDisplayIntColor);
        ViewHelper.setStatusBarColor(getWindow(), elementsColorOpaque);
    }
}
