/*
 * Shows the photos attached to an item in a swipeable pager, and lets the user add one by camera
 * or by picking an image, or delete the photo on the current page. Every change goes into
 * photoPaths, is written back to the item with setPhotos and save, and is followed by reattaching
 * the adapter and calling showPhoto. The adapter reads photoPaths directly, and the page counter
 * text is built from the same list. Stored paths are either media-store fragments or paths
 * relative to the root folder, and the adapter turns them back into loadable locations.
 */
package com.lorsalin.notewidget.ui.activity.item;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.ImageLoaderHolder;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.UriPathResolver;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.fenlavo.view.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements SquareButton.ClickListener {

    /**
     * Looked up by id in handleExtras; if there are no extras, no id, or no item with that id, the
     * activity finishes.
     */
    private Item item;
    /**
     * Holds only entries that passed the filter in loadPhotoPaths, plus any entries added later in
     * onActivityResult; the index is the pager position.
     */
    private ArrayList<String> photoPaths;

    private GalleryPagerAdapter adapter;
    private ViewPager pager;
    /**
     * The two request codes tell onActivityResult whether a result came from the picker or from
     * the camera.
     */
    private int importRequestCode = 5;
    private int captureRequestCode = 6;
    private TextView infoText;
    private SquareButton backButton;
    private SquareButton captureButton;
    private SquareButton importButton;
    private SquareButton deleteButton;
    private RelativeLayout rootLayout;


    /*
     * Activity lifecycle
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        EventLogger.logView(EventLogger.ViewEvent.GALLERY_VIEW);

        // This must run before setupPager, because the adapter's count reads photoPaths; if item
        // is null the list stays empty.
        loadPhotoPaths();

        rootLayout = findViewById(R.id.gallery_root_layout);
        rootLayout.setBackgroundColor(style.getBackgroundColor());

        infoText = findViewById(R.id.info_text);
        infoText.setTextColor(style.getTextColor());

        backButton = findViewById(R.id.back_button);
        captureButton = findViewById(R.id.capture_button);
        importButton = findViewById(R.id.import_button);
        deleteButton = findViewById(R.id.delete_button);

        backButton.setTwoLinesStyled(
                Font.getInstance().getIconTypeface(),
                Font.getInstance().backIcon,
                TextHelper.getString(R.string.back),
                25,
                accentColor);

        captureButton.setTwoLinesStyled(
                Font.getInstance().getIconTypeface(),
                Font.getInstance().cameraIcon,
                TextHelper.getString(R.string.photo),
                25,
                accentColor);

        importButton.setTwoLinesStyled(
                Font.getInstance().getIconTypeface(),
                Font.getInstance().importIcon,
                TextHelper.getString(R.string.import_title),
                25,
                accentColor);

        deleteButton.setTwoLinesStyled(
                Font.getInstance().getIconTypeface(),
                Font.getInstance().deleteIcon,
                TextHelper.getString(R.string.delete),
                25,
                accentColor);

        // All four buttons share one listener, and onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        pager = findViewById(R.id.view_pager);

        setupPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        showMessageWithDuration(rootLayout, Font.getInstance().infoIcon, Gravity.CENTER);

        pager.bringToFront();
    }

    @Override
    protected void handleExtras(Bundle extras) {
        super.handleExtras(extras);

        if (extras != null) {
            // A default of -1 marks a missing id.
            final long itemId = extras.getLong("item_id", -1);

            if (itemId == -1) {
                finish();
            }

            item = NoteRepository.getInstance().getItemById(itemId);

            if (item == null) {
                finish();
            }
        } else {
            finish();
        }
    }

    /*
     * Utils
     * */

    private void setupPager() {
        // The adapter is created once and reused, so a later call attaches the same instance.
        if (adapter == null) {
            adapter = new GalleryPagerAdapter();
        }

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Integer addition happens before string concatenation: with position 0 and 3
                // photos this gives 1, then "1/3" using the "/" separator.
                final String pageInfo = position + 1 + File.separator + photoPaths.size();

                infoText.setText(TextHelper.getString(R.string.photo) + " " + pageInfo);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) { }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        showPhoto(0);
    }

    /**
     * The index comes from confirmDelete, where it was checked against the list size when the
     * dialog opened.
     */
    private void deletePhoto(int pageNumber) {
        new ToastBuilder().setMessage(Font.getInstance().deleteIcon, TextHelper.getString(R.string.deleted), NData.getInstance().toastColor).display();
        photoPaths.remove(pageNumber);

        item.setPhotos(photoPaths);
        item.save();

        // Setting the adapter again makes ViewPager rebuild its pages from the changed list.
        pager.setAdapter(adapter);

        // ViewPager clamps the index to the last page: with 3 photos, deleting index 1 leaves 2,
        // showPhoto(2) selects page 1, and the text reads "2/2".
        showPhoto(photoPaths.size());
    }

    private void showPhoto(int position) {
        // With no photos, the counter text is cleared instead of reading "1/0".
        if (photoPaths != null && photoPaths.size() != 0) {
            pager.setCurrentItem(position);

            final String pageInfo = pager.getCurrentItem() + 1 + File.separator + photoPaths.size();

            infoText.setText(TextHelper.getString(R.string.photo) + " " + pageInfo);
        } else {
            infoText.setText("");
        }
    }

    /*
     * Photo onClick
     * */

    private void loadPhotoPaths() {
        photoPaths = new ArrayList<>();

        if (item != null) {
            for (final String path : item.getPhotos()) {
                // Media-store entries are kept without a file check; any other path is checked as
                // an absolute file, so "storage/emulated/0/a.jpg" is looked up as
                // "/storage/emulated/0/a.jpg". Null entries are dropped.
                if (path != null && (path.contains("external/images/media") || new File(File.separator + path).exists())) {
                    photoPaths.add(path);
                }
            }
        }
    }

    private void startImport() {
        // Below API level 19 a chooser with ACTION_GET_CONTENT is used; from 19 on,
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the choice to documents that can be
        // opened as streams.
        if (CloudSyncPaths.sdkVersion < 19) {
            Intent intent = new Intent();

            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "get picture"), importRequestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, importRequestCode);
        }
    }

    private void startCapture() {
        try {
            File photoFolder = new File(CloudSyncPaths.imagesDir);

            if (!photoFolder.exists()) {
                photoFolder.mkdir();
            }

            // The file name is the current time in milliseconds, so every capture writes a new
            // file named "<millis>.jpg".
            String photoPath = photoFolder + File.separator + System.currentTimeMillis() + ".jpg";

            // Remembered so the result handler knows where the camera wrote the photo
            DataManager.getInstance().getPrefs().putString("photoPath", photoPath);

            // The camera writes to the file URI passed as EXTRA_OUTPUT; any failure while building
            // or launching the intent goes to the catch block and shows a toast.
            Uri uri = Uri.fromFile(new File(photoPath));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, captureRequestCode);
        } catch (Throwable e) {
            Logger.logError(e);

            new ToastBuilder().setMessage(Font.getInstance().infoIcon, TextHelper.getString(R.string.error_with), NData.getInstance().toastColor).display();
        }
    }

    private void confirmDelete() {
        if (photoPaths == null) {
            return;
        }

        // This guards the current index against the list size, so an empty gallery shows no
        // dialog.
        if (photoPaths.size() > pager.getCurrentItem()) {
            // The index is captured when the dialog opens, and the positive button deletes that
            // index.
            final int pageNumber = pager.getCurrentItem();

            createDialogBuilder()
                    .setTitle(TextHelper.getString(R.string.delete_str))
                    .setMessage(TextHelper.getString(R.string.delete_message_4))
                    .setPositiveText(R.string.delete)
                    .setNegativeText(R.string.cancel)
                    .setAction("DELETE_NOTE_DIALOG")
                    .build()
                    .setListener(new MessageDialog.NoOpActionListener() {
                        @Override
                        public void onPositive(String action, Object data) {
                            deletePhoto(pageNumber);
                        }
                    })
                    .showCurrent();
        }
    }

    /*
     * Activity result
     * */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For cancelled or failed results nothing is saved, but the pager is still refreshed
        // below.
        if (resultCode == RESULT_OK) {
            String path = null;

            if (requestCode == captureRequestCode) {
                // The path saved in startCapture is preferred; the data URI in the result intent
                // is used only when no path was saved.
                path = DataManager.getInstance().getPrefs().getString("photoPath", null);

                if (path == null) {
                    if (data != null) {
                        path = data.getData().toString();
                    }
                }
            } else if (requestCode == importRequestCode) {
                // If the resolver returns null, nothing is added to the list.
                path = UriPathResolver.getPath(data.getData());
            }

            if (path != null) {
                // Paths are stored relative to the root folder
                path = path.replace(NData.getInstance().rootPath, "").replace("/storage/emulated", "storage/emulated");
                photoPaths.add(path);
                item.setPhotos(photoPaths);
                item.save();
            }

            Logger.debug("photoPath", path);
        }

        // This runs for every result. Passing the list size selects the last page, which is the
        // new photo when one was added.
        pager.setAdapter(adapter);

        showPhoto(photoPaths.size());
    }

    /*
     * Event listener
     * */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                onBackPressed();

                break;
            }

            case R.id.capture_button: {
                startCapture();

                break;
            }

            case R.id.import_button: {
                startImport();

                break;
            }

            case R.id.delete_button: {
                confirmDelete();

                break;
            }
        }
    }

    /*
     * Adapter
     * */

    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            com.b.a.a.c_2 photoView = new com.b.a.a.c_2(GalleryActivity.this);

            photoView.setMaxScale(10); //1000%

            // The pager position indexes photoPaths directly, so the list and getCount must stay
            // in step.
            final String path = photoPaths.get(position);

            // Media store entries become content URIs, everything else is relative to the root folder
            final String imagePath = path.contains("external/images/media") ? "content://media" + path : NData.getInstance().rootPath + path;

            ImageLoaderHolder.getInstance().displayImage(imagePath, photoView);

            // The insertion index has no effect on layout, because ViewPager positions each page
            // itself.
            container.addView(photoView, 0);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so it serves as its own key.
            return view == object;
        }

        @Override
        public int getCount() {
            // The count follows photoPaths; the activity reattaches the adapter after each change
            // instead of calling notifyDataSetChanged.
            return photoPaths.size();
        }
    }
}
