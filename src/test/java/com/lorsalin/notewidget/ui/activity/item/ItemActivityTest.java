package com.lorsalin.notewidget.ui.activity.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsalin.notewidget.LoopbackHost;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.PaymentTest;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.Translator;
import com.lorsalin.notewidget.ui.activity.InfoActivity;
import com.lorsalin.notewidget.ui.activity.draggable.DraggableActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {

    private Context context;
    private NoteRepository repo;
    private Item item;
    private WidgetRow widget;

    @Before
    public void setUp() {
        context = WidgetRow.boot();
        repo = NoteRepository.getInstance();
        Note note = repo.findNoteByPosition(1);
        item = repo.getItemsOfNote(note).get(0);
        item.text = "buy milk";
        item.save();
        widget = new WidgetRow(context);
    }

    /** The first row's text tapped on the home screen. */
    private ItemActivity openFirstRow() {
        return Robolectric.buildActivity(ItemActivity.class, widget.tap(0, R.id.lock_imageview)).setup().get();
    }

    @Test
    public void editedTextIsSavedAndShownOnTheWidget() {
        ItemActivity activity = openFirstRow();
        EditText text = activity.findViewById(R.id.etText);
        assertEquals("buy milk", text.getText().toString());

        text.setText("buy oat milk");
        activity.findViewById(R.id.ok_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("buy oat milk", repo.getItemById(item.getId()).text);
        assertTrue(widget.rowText(0).contains("buy oat milk"));
    }

    @Test
    public void deleteSendsTheItemToTheTrashNote() {
        long noteId = item.getNote().getId();
        openFirstRow().findViewById(R.id.delete_button).performClick();

        Item deleted = repo.getItemById(item.getId());
        assertEquals(1L, (long) deleted.getNote().getId());
        assertEquals(noteId, deleted.getLastNoteId());
        assertFalse(widget.rowText(0).contains("buy milk"));
        assertEquals(NData.getInstance().itemsPerNote, repo.getItemsOfNote(repo.findNoteById(noteId)).size());
    }

    @Test
    public void shareSendsTheCheckedPartsAsSendMultiple() {
        ItemActivity activity = openFirstRow();
        activity.findViewById(R.id.share_button).performClick();
        activity.findViewById(R.id.text_share).performClick();
        activity.findViewById(R.id.go_share_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("buy milk", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingIsSavedAndMoveLeadsToTheDragScreen() {
        PaymentTest.buy("basic_to_premium_version");
        ItemActivity activity = openFirstRow();
        activity.findViewById(R.id.rating_button).performClick();
        WidgetRow.play(1000);
        // A drag to the end of the star bar: five stars.
        SeekBar stars = activity.findViewById(R.id.star_seekBar);
        float y = stars.getHeight() / 2f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, stars.getWidth() - 1, y, 0));
        activity.findViewById(R.id.ok_rating_button).performClick();
        assertEquals(5, repo.getItemById(item.getId()).rating);

        ItemActivity again = openFirstRow();
        again.findViewById(R.id.replace_position_button).performClick();
        Intent drag = ScreenKit.started(DraggableActivity.class);
        assertEquals((long) item.getNote().getId(), drag.getLongExtra(NData.getInstance().noteIdKey, 0));
        assertTrue(again.isFinishing());
    }

    @Test
    public void litePlanShowsThePromptInsteadOfThePhotoPanel() {
        ItemActivity activity = openFirstRow();
        View photo = activity.findViewById(R.id.photo_button);
        assertEquals(View.GONE, photo.getVisibility());

        // The title's plan label previews the paid buttons.
        View label = activity.findViewById(R.id.app_version_switcher);
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        WidgetRow.play(1000);
        assertEquals(View.VISIBLE, photo.getVisibility());

        photo.performClick();
        WidgetRow.play(100);
        assertNull(ScreenKit.started(GalleryActivity.class));
        // The prompt's activation button opens the store on the basic plan.
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_button).performClick();
        Intent store = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("base_version", store.getStringExtra("skuAutoPayment"));
    }

    @Test
    public void translateWritesTheServiceAnswerIntoTheItem() throws Exception {
        PaymentTest.buy("basic_to_premium_version");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"code\":200,\"text\":[\"" + (query.contains("text=buy+milk&lang=en-de") ? "Milch kaufen" : "?")
                    + "\"]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The setting translate.host, read once when Translator is first used.
        System.setProperty("translate.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Translator.host = System.getProperty("translate.host");
        try {
            ItemActivity activity = openFirstRow();
            activity.findViewById(R.id.translate_button).performClick();
            activity.findViewById(R.id.translate_note_button).performClick();
            for (int i = 0; i < 300 && repo.getItemById(item.getId()).translate.isEmpty(); i++) {
                Thread.sleep(50);
                WidgetRow.play(50);
            }
        } finally {
            server.stop(0);
        }
        assertEquals("Milch kaufen", repo.getItemById(item.getId()).translate);
    }

    @Test
    public void backClosesTheTranslatePanelAfterRead() {
        ItemActivity activity = openFirstRow();
        activity.findViewById(R.id.translate_button).performClick();
        WidgetRow.play(1000);
        activity.findViewById(R.id.read_button).performClick();
        activity.findViewById(R.id.translate_back_button).performClick();
        WidgetRow.play(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_buttons_layout).getVisibility());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.translate_layout).getVisibility());
    }

    @Test
    public void failedTranslationSaysSoAndSavesNothing() throws Exception {
        PaymentTest.buy("basic_to_premium_version");
        // A translate host that answers 404 to everything.
        LoopbackHost host = new LoopbackHost();
        Translator.host = host.url("/");
        try {
            ItemActivity activity = openFirstRow();
            activity.findViewById(R.id.translate_button).performClick();
            activity.findViewById(R.id.translate_note_button).performClick();
            ScreenKit.await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            host.stop();
        }
        TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_description_textview);
        assertEquals(Translator.errorText, said.getText().toString());
        assertEquals("", repo.getItemById(item.getId()).translate);
    }

    @Test
    public void voiceNoteIsRecordedStoppedAndPlayed() throws Exception {
        PaymentTest.buy("basic_to_premium_version");
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // The microphone: a block of silence every 20 ms.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        ItemActivity activity = openFirstRow();
        activity.findViewById(R.id.record_button).performClick();
        WidgetRow.play(1000);
        View record = activity.findViewById(R.id.record_voice_button);
        record.performClick();
        File file = new File(context.getExternalCacheDir(), "audio/audio_" + item.getNote().getId() + "_" + item.getId() + ".3gp");
        for (int i = 0; i < 750 && file.length() <= 44; i++) {
            Thread.sleep(20);
        }
        record.performClick();
        WidgetRow.play(100);
        // A WAV header and the recorded blocks.
        assertTrue(file.length() > 44);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        activity.findViewById(R.id.play_record_button).performClick();
        MediaPlayer player = ReflectionHelpers.getField(activity.audioRecorder, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(file.getPath()), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
        // Played to its end (no visualizer here): the record button is back.
        WidgetRow.play(2500);
        assertTrue(record.isEnabled());
    }
}
