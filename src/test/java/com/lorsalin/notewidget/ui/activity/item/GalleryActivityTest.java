package com.lorsalin.notewidget.ui.activity.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.PaymentTest;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** Opens the first row's editor from the widget and its photo button's gallery. */
    private static GalleryActivity openGallery(Context context) {
        ItemActivity editor = Robolectric.buildActivity(ItemActivity.class,
                new WidgetRow(context).tap(0, R.id.lock_imageview)).setup().get();
        editor.findViewById(R.id.photo_button).performClick();
        return Robolectric.buildActivity(GalleryActivity.class,
                ScreenKit.started(GalleryActivity.class)).setup().get();
    }

    /** The first row of the first note, holding "receipt", on the premium plan; not saved yet. */
    private static Item receipt() {
        PaymentTest.buy("basic_to_premium_version");
        NoteRepository repo = NoteRepository.getInstance();
        Item item = repo.getItemsOfNote(repo.findNoteByPosition(1)).get(0);
        item.text = "receipt";
        return item;
    }

    @Test
    public void photoIsTakenShownAndDeleted() throws Exception {
        Context context = WidgetRow.boot();
        Item item = receipt();
        item.save();
        GalleryActivity gallery = openGallery(context);

        // The camera app writes the picture where it is told and answers RESULT_OK.
        gallery.findViewById(R.id.capture_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null);

        NoteRepository repo = NoteRepository.getInstance();
        assertEquals(photo.getPath(), repo.getItemById(item.getId()).getPhotos().get(0));
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(((TextView) gallery.findViewById(R.id.info_text)).getText().toString().endsWith("1/1"));

        gallery.findViewById(R.id.delete_button).performClick();
        WidgetRow.play(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_button).performClick();

        assertTrue(repo.getItemById(item.getId()).getPhotos().isEmpty());
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void savedPhotosStayInTheGallery() throws Exception {
        Context context = WidgetRow.boot();
        Item item = receipt();
        // A photo file on disk and one picked from the media store
        File photo = File.createTempFile("photo", ".jpg");
        item.setPhotos(new ArrayList<>(Arrays.asList(photo.getPath(), "/external/images/media/5")));
        item.save();
        GalleryActivity gallery = openGallery(context);

        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(((TextView) gallery.findViewById(R.id.info_text)).getText().toString().endsWith("/2"));
    }
}
