package com.lorsalin.notewidget.ui.activity.gcm;

import static com.lorsalin.notewidget.ScreenKit.confirm;
import static com.lorsalin.notewidget.ui.activity.MessageActivityTest.dialogSaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnelin.chat.gcmclient.GCMNotificationIntentService;
import com.jalnelin.chat.gcmclient.MessagingService;
import com.jalnelin.chat.model.GCMBundle;
import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.backend.BackendUserUpdater;
import com.lorsalin.notewidget.model.data.PaymentTest;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.dto.DetailDto;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.gcm.ChatAdapter;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;
import com.lorsalin.notewidget.widget_classes.MarkService;
import com.sdk.privacypolicy.PrivacyManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private HttpServer server;
    private final BlockingQueue<JSONObject> sent = new LinkedBlockingQueue<>();
    private int age;

    @Before
    public void setUp() throws Exception {
        AppStart.boot();
        idle();
        age = PrivacyManager.getInstance().getSettings().getAge();
        device("device-a");
        // The device plays the push sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.push), new ShadowMediaPlayer.MediaInfo(300, 0));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fcm/send", exchange -> {
            try {
                sent.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] reply = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("fcm.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("fcm.host");
        Payment.getInstance().updateFromPurchases(Collections.emptyList(), null);
        device(null);
        PrivacyManager.getInstance().getSettings().setAge(age);
    }

    /** The premium plan, recorded as a purchase of the store's premium item. */
    /** The install this test runs as: its ANDROID_ID and push token, nobody signed in. */
    private static void device(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        NUser.getInstance().reset();
        DataManager.getInstance().getPrefs().remove("reg_id");
        FirebaseInstanceId.getInstance().deleteInstanceId();
        FirebaseAuth.getInstance().signOut();
        new BackendUserUpdater().logoutSilently();
    }

    /** The next request to the FCM send stand-in that carries the given action. */
    private JSONObject nextPush(PushAction action) throws Exception {
        JSONObject[] push = new JSONObject[1];
        waitFor(() -> (push[0] = sent.poll()) != null
                && PushMessage.fromJson(push[0].getJSONObject("data").getString("message")).action == action);
        return push[0];
    }

    /** The request's data as strings, as FCM and GCM hand it to the receiving device. */
    private static Bundle data(JSONObject push) throws Exception {
        JSONObject data = push.getJSONObject("data");
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, data.getString(key));
        }
        return bundle;
    }

    /** FCM hands the request's data to the receiving device's service. */
    private static void deliver(JSONObject push) throws Exception {
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data(push)));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 250);
            idle();
            Thread.sleep(20);
        }
    }

    private static Note note(String title, String... items) {
        Note note = new Note();
        note.title = title;
        note.position = NoteRepository.getInstance().getAllNotes().size();
        NoteRepository.getInstance().normalizeNote(note);
        for (int i = 0; i < items.length; i++) {
            Item item = new Item();
            item.text = items[i];
            item.position = i;
            item.note = note;
            item.save();
        }
        return note;
    }

    private static TabGCMActivity openChat(Note note, ChatTab tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabGCMActivity.class)
                .putExtra("GCMBundle", new GCMBundle(GCMBundle.SourceType.NOTE_ID, tab, note.getId(), 0));
        TabGCMActivity chat = Robolectric.buildActivity(TabGCMActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The contacts tab's register button, then the phone sign-in screen. */
    private static void signIn(TabGCMActivity chat, String phone) throws Exception {
        chat.findViewById(R.id.register_checkbox).performClick();
        idle();
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(chat).getNextStartedActivityForResult();
        } while (!new ComponentName(chat, PhoneSignInActivity.class).equals(request.intent.getComponent()));
        PhoneSignInActivity screen = Robolectric.buildActivity(PhoneSignInActivity.class, request.intent).setup().get();
        View content = screen.findViewById(android.R.id.content);
        find(content, EditText.class).setText(phone);
        find(content, android.widget.Button.class).performClick();
        // The sync ends with the contacts' toast.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(chat).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Signs in from the note's chat on the current device and returns the device's push token. */
    private static String signInFrom(Note note, String phone) throws Exception {
        TabGCMActivity chat = openChat(note, ChatTab.CONTACTS);
        signIn(chat, phone);
        chat.finish();
        return NUser.getInstance().getDevice().gcmToken();
    }

    /** GCM delivers a shared note; the notification's tap opens the offer. */
    private static ReceiveNoteActivity openOffer(Application app, JSONObject share) throws Exception {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data(share)));
        idle();
        Robolectric.buildIntentService(GCMNotificationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        Intent offer = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(ReceiveNoteActivity.class, offer).setup().get();
    }

    @Test
    public void signedInUserFindsRegisteredContactByPhone() throws Exception {
        PaymentTest.buy("donate_3");
        BackendlessUser bob = new BackendlessUser();
        bob.setProperty("digit_id", "15550200");
        bob.setProperty("phone_number", "+15550200");
        bob.setProperty("alias", "Bob");
        bob.setPassword("15550200");
        Backendless.Data.of(BackendlessUser.class).save(bob);

        TabGCMActivity chat = openChat(note("Shop", "milk"), ChatTab.CONTACTS);
        // A number no other case signs in with: the stand-in server keeps their users' contacts.
        signIn(chat, "+1 555 0600");
        assertEquals(15550600L, NUser.getInstance().getDeviceDigitId());

        ((EditText) chat.findViewById(R.id.add_contact_edittext)).setText("+15550200");
        chat.findViewById(R.id.add_contact_button).performClick();
        // The registration card, then the contact found.
        RecyclerView list = chat.findViewById(R.id.contacts_listview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Bob", NoteRepository.getInstance().findContactByDigitId(15550200L).getDisplayName());
    }

    /**
     * One user on two devices: the receiving device signs in, then the sending device signs in
     * with the same number and shares the note with the user's devices. Returns the push.
     */
    private JSONObject shareWithOtherDevice(Note note) throws Exception {
        String receiver = signInFrom(note, "+1 555 0100");

        device("device-b");
        TabGCMActivity chat = openChat(note, ChatTab.CONTACTS);
        signIn(chat, "+1 555 0100");
        assertEquals(Collections.singleton(receiver), NUser.getInstance().getOtherDevices());
        chat.findViewById(R.id.share_devices_checkbox).performClick();
        chat.finish();
        JSONObject push = nextPush(PushAction.SYNC_USERS_NOTE);
        assertEquals(receiver, push.getJSONArray("registration_ids").getString(0));
        return push;
    }

    @Test
    public void noteSharedWithOwnDevicesArrivesWithItsItems() throws Exception {
        PaymentTest.buy("donate_3");
        Note shop = note("Shop", "milk", "eggs");
        JSONObject push = shareWithOtherDevice(shop);

        // The receiving device has no copy of the note yet.
        NoteRepository.getInstance().deleteNote(shop);
        deliver(push);
        Note received = NoteRepository.getInstance().findNoteByUniqueId(shop.getUniqueId());
        assertEquals("Shop", received.title);
        List<Item> items = NoteRepository.getInstance().getItemsOfNote(received);
        assertEquals("milk", items.get(0).text);
        assertEquals("eggs", items.get(1).text);
    }

    private static ChatAdapter chatList(TabGCMActivity chat) {
        return (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_listview)).getAdapter();
    }

    private static void sendComment(TabGCMActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.send_comment_edittext)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
    }

    @Test
    public void commentRoundTripsToTheChatList() throws Exception {
        PaymentTest.buy("donate_3");
        Note shop = note("Shop", "milk");
        deliver(shareWithOtherDevice(shop));
        TabGCMActivity chat = openChat(shop, ChatTab.CHAT);

        sendComment(chat, "Buy bread");
        JSONObject push = nextPush(PushAction.SEND_COMMENT);
        ChatAdapter list = chatList(chat);
        int shown = list.getItemCount();
        assertEquals("Buy bread", list.getComment(shown - 1).text);

        // The receiving device stores its copy (beside the sender's, in the one database here)
        // and its open chat reloads.
        deliver(push);
        assertEquals(shown + 1, list.getItemCount());
        assertEquals("Buy bread", list.getComment(shown).text);
    }

    @Test
    public void messageQueuedOfflineIsSentWhenTheNetworkIsBack() throws Exception {
        PaymentTest.buy("donate_3");
        Note shop = note("Shop", "milk");
        deliver(shareWithOtherDevice(shop));
        TabGCMActivity chat = openChat(shop, ChatTab.CHAT);
        ConnectivityManager connectivity = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        commentIsQueuedUntil(chat, () -> {
            shadowOf(connectivity).setActiveNetworkInfo(online);
            chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        });
    }

    /** A comment that can't go out is queued; once reconnect has run, it is sent and leaves the queue. */
    private void commentIsQueuedUntil(TabGCMActivity chat, Runnable reconnect) throws Exception {
        sendComment(chat, "Buy bread");
        waitFor(() -> NoteRepository.getInstance().getAllOutMessages().size() == 1);

        reconnect.run();
        JSONObject push = nextPush(PushAction.SEND_COMMENT);
        assertEquals("Buy bread", PushMessage.fromJson(push.getJSONObject("data").getString("message")).expComment.commentText);
        waitFor(() -> NoteRepository.getInstance().getAllOutMessages().isEmpty());
    }

    @Test
    public void messageWhosePostFailsIsQueuedAndSentLater() throws Exception {
        PaymentTest.buy("donate_3");
        Note shop = note("Shop", "milk");
        deliver(shareWithOtherDevice(shop));
        TabGCMActivity chat = openChat(shop, ChatTab.CHAT);
        String host = System.getProperty("fcm.host");
        // Online, but nothing listens on the FCM host's port.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        System.setProperty("fcm.host", "http://127.0.0.1:" + closed + "/");

        commentIsQueuedUntil(chat, () -> {
            System.setProperty("fcm.host", host);
            PushSender.sendPendingMessages();
        });
    }

    @Test
    public void itemDeletedOnTheFlyInASharedNoteIsNotSentAgain() throws Exception {
        PaymentTest.buy("donate_3");
        Note shop = note("Shop", "milk", "eggs");
        deliver(shareWithOtherDevice(shop));
        sent.clear();
        Style.getInstance().setDeleteOnFly(true);
        try {
            // The widget row's tap on "milk" reaches the mark service.
            Item milk = NoteRepository.getInstance().getItemsOfNote(shop).get(0);
            Intent tap = new Intent(RuntimeEnvironment.getApplication(), MarkService.class).putExtra("item_id", milk.getId());
            Robolectric.buildService(MarkService.class, tap).create().startCommand(0, 1);
            List<PushAction> actions = new ArrayList<>();
            Callable<Boolean> deleteSent = () -> {
                for (JSONObject push; (push = sent.poll()) != null; ) {
                    actions.add(PushMessage.fromJson(push.getJSONObject("data").getString("message")).action);
                }
                return actions.contains(PushAction.DELETE_ITEM);
            };
            waitFor(deleteSent);
            // A send of the item would have reached the stand-in by now.
            for (int i = 0; i < 25; i++) {
                idle();
                Thread.sleep(20);
            }
            deleteSent.call();
            assertEquals(Collections.singletonList(PushAction.DELETE_ITEM), actions);
        } finally {
            Style.getInstance().setDeleteOnFly(false);
        }
    }

    @Test
    public void contactWithADeviceAcceptsASharedNoteAndGetsItsComment() throws Exception {
        PaymentTest.buy("donate_3");
        Application app = RuntimeEnvironment.getApplication();
        Note shop = note("Shop", "milk");
        // Carol has signed in on her own phone, from the chat of another note.
        Note home = note("Home");
        device("device-c");
        String carol = signInFrom(home, "+1 555 0300");

        // This phone's book holds Carol and Dave; the sync finds Carol, who has the app. The
        // note's chat already holds more comments than the screen shows.
        device("device-a");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        RoboCursor book = new RoboCursor();
        book.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        book.setResults(new Object[][]{{"Carol", "+15550300"}, {"Dave", "+15550400"}});
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, book);
        for (int i = 0; i < 20; i++) {
            NoteRepository.getInstance().addComment("Line " + i, shop.ensureUniqueId(), 0, PushAction.SEND_COMMENT);
        }
        TabGCMActivity chat = openChat(shop, ChatTab.CONTACTS);
        signIn(chat, "+1 555 0100");
        RecyclerView contacts = chat.findViewById(R.id.contacts_listview);
        waitFor(() -> contacts.getAdapter().getItemCount() == 2);
        contacts.scrollToPosition(1);
        idle();
        View add = contacts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.enable_chat_checkbox);
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        JSONObject share = nextPush(PushAction.SEND_NOTE);
        assertEquals(carol, share.getJSONArray("registration_ids").getString(0));
        assertEquals("Shop", PushMessage.fromJson(share.getJSONObject("data").getString("message")).expNote.title);

        // The new comment is scrolled into view.
        chat.scrollToTab(ChatTab.CHAT);
        sendComment(chat, "Buy bread");
        JSONObject comment = nextPush(PushAction.SEND_COMMENT);
        RecyclerView list = chat.findViewById(R.id.chat_listview);
        assertEquals(list.getAdapter().getItemCount() - 1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        chat.finish();

        // Carol's phone, which has no copy of the note: GCM delivers the share, she accepts it.
        device("device-c");
        signInFrom(home, "+1 555 0300");
        NoteRepository.getInstance().deleteNote(shop);
        openOffer(app, share);
        confirm();
        Note copy = NoteRepository.getInstance().findNoteByUniqueId(shop.getUniqueId());
        assertEquals("milk", NoteRepository.getInstance().getItemsOfNote(copy).get(0).text);
        nextPush(PushAction.ACCEPT_NOTE);

        // The comment posts the note's notification, which now opens the note's chat.
        deliver(comment);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, TabGCMActivity.class), open.getComponent());
        ChatAdapter received = chatList(Robolectric.buildActivity(TabGCMActivity.class, open).setup().get());
        // Written before Carol accepted, it comes first.
        assertEquals("Buy bread", received.getComment(0).text);
    }

    @Test
    public void backOnTheOfferOfASharedNoteRejectsItOnce() throws Exception {
        PaymentTest.buy("donate_3");
        Application app = RuntimeEnvironment.getApplication();
        Note shop = note("Shop", "milk");
        String receiver = signInFrom(shop, "+1 555 0100");

        // Bob shares the note with this phone from his own.
        device("device-b");
        String bob = signInFrom(shop, "+1 555 0500");
        PushSender.sendNote(shop, Collections.singleton(receiver));
        JSONObject share = nextPush(PushAction.SEND_NOTE);

        // This phone, which has no copy of the note, opens the offer from GCM's notification.
        device("device-a");
        signInFrom(shop, "+1 555 0100");
        NoteRepository.getInstance().deleteNote(shop);
        ReceiveNoteActivity screen = openOffer(app, share);
        idle();

        // One press of Back: key down, then key up.
        Dialog dialog = dialogSaying("Shop");
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(bob, nextPush(PushAction.REJECT_NOTE).getJSONArray("registration_ids").getString(0));
        // A second reject would have reached the stand-in by now.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        for (JSONObject push; (push = sent.poll()) != null; ) {
            assertNotEquals("a second reject went out", PushAction.REJECT_NOTE, PushMessage.fromJson(push.getJSONObject("data").getString("message")).action);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gcmNotificationGoesOnAChannelOfTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device that shared an item hears that it was accepted, in one part.
        PushMessage accepted = new PushMessage(new DetailDto("milk"), PushAction.ACCEPT_ITEM);
        accepted.sender.alias = "Bob";
        accepted.sender.phoneNumber = "+15550200";
        Bundle part = new Bundle();
        part.putString("message", DataManager.getInstance().toCompressedString(accepted));
        part.putString("message_id", String.valueOf(PushAction.requestCode(accepted)));
        part.putString("page", "0");
        part.putString("total", "0");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(part));
        idle();
        Robolectric.buildIntentService(GCMNotificationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String channel = shadowOf(manager).getAllNotifications().get(0).getChannelId();
        assertNotNull(channel);
        assertNotNull(manager.getNotificationChannel(channel));
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** On a screen tall enough to show every contact. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void twoContactsDeletedOneAfterTheOtherLeaveTheList() throws Exception {
        for (String name : new String[]{"Ann", "Bob", "Cid", "Dan"}) {
            Contact contact = new Contact();
            contact.setAlias(name);
            contact.save();
        }
        TabGCMActivity chat = openChat(note("Shop", "milk"), ChatTab.CONTACTS);
        RecyclerView contacts = chat.findViewById(R.id.contacts_listview);
        waitFor(() -> contacts.getAdapter().getItemCount() == 5);

        // Ann, then Cid, who has moved up a row since his row was bound.
        tap(contacts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_contact_button));
        tap(contacts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_contact_button));
        List<String> shown = new ArrayList<>();
        for (int i = 1; i < contacts.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) contacts.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString().split("\n")[0]);
        }
        assertEquals(Arrays.asList("Bob", "Dan"), shown);
    }

    @Test
    public void chatNeedsThePremiumPlan() throws Exception {
        TabGCMActivity chat = openChat(note("Shop", "milk"), ChatTab.CONTACTS);
        chat.findViewById(R.id.register_checkbox).performClick();
        idle();
        dialogSaying(TextHelper.getString(R.string.buy_premium_version));
        for (Intent started; (started = shadowOf(chat).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(chat, PhoneSignInActivity.class), started.getComponent());
        }
    }

    @Test
    public void titleScreenOpensTheNotesChatFromAge13() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The title screen's info button pulses for ever on the unpaid plan: frames only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        widgets.getViewFor(widgetId).findViewById(R.id.title).performClick();
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        while (shadowOf(title).getNextStartedActivity() != null) {
        }

        PrivacyManager.getInstance().getSettings().setAge(12);
        title.findViewById(R.id.chat_button).performClick();
        idle();
        dialogSaying(TextHelper.getString(R.string.chat_check_message));
        assertNull(shadowOf(title).getNextStartedActivity());

        PrivacyManager.getInstance().getSettings().setAge(13);
        title.findViewById(R.id.chat_button).performClick();
        TabGCMActivity chat = Robolectric.buildActivity(TabGCMActivity.class, shadowOf(title).getNextStartedActivity()).setup().get();
        assertEquals(NoteRepository.getInstance().findNoteByPosition(1).getId(), chat.note.getId());
    }
}
