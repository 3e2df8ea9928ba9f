/*
 * Drives the messaging screens under Robolectric against a LocalServer started fresh for each
 * test, with user 100 signed in. Every activity is launched through start, which records its
 * controller so tearDown can destroy the ones still alive. openChat walks from MainTabActivity
 * through the Messages tab to the first conversation and keeps that controller in chatController,
 * so a test can destroy the chat and restart it. Checks poll with LocalServer.idleUntil and then
 * read three places: the views, the MessageManager singleton's message list, and the rows the
 * server stored through server.data().
 */
package com.brarano.app.ui;

import static com.brarano.app.Screens.click;
import static com.brarano.app.Screens.laidOut;
import static com.brarano.app.Screens.menu;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.logic.translate.TranslatorManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.ui.event.ItemLongClickEvent;
import com.brarano.app.ui.videogame.CallHistoryActivity;
import com.brarano.app.ui.event.TipsClickEvent;
import com.brarano.app.ui.main.MessageTabFragment;
import com.brarano.app.util.AppSettings;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicCameraView;
import com.brarano.server.LocalServer;
import com.brarano.server.ServerData;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages: the conversation list, the chat with user 101 and the call history,
 * signed in as user 100 against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Set in setUp; tests read and seed its stored rows through data() and push messages to a
     * signed-in uid with push.
     */
    private LocalServer server;
    /**
     * Every controller that start builds, in launch order, so tearDown can shut down each one
     * whose activity is still alive.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Set only by openChat; tests that restart the chat destroy this controller first, so the new
     * ChatActivity must load its messages again.
     */
    private ActivityController<ChatActivity> chatController;

    @Before
    public void setUp() {
        // A new server for every test, started before signIn("100") so that every test begins
        // signed in as 100.
        server = LocalServer.startForTests();
        signIn("100");
    }

    @After
    public void tearDown() {
        // ForbiddenUserManager is a singleton that outlives a test, so 101 is removed after every
        // test, whether or not a block was made, to keep one test's block from hiding Anna in the
        // next.
        ForbiddenUserManager.getInstance().remove("101");
        for (ActivityController<?> c : controllers) {
            // Skips activities a test already destroyed itself, as the tests that restart the chat
            // do, so their lifecycle is not driven a second time.
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        }
    }

    private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // controller holds an activity that is already on screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller;
    }

    private static String text(View row, int id) {
        // Fails with a ClassCastException if id is not a TextView, and with a NullPointerException
        // if row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks view, which must be shown. */
    private static void tap(View view) {
        // Fails first if the view is not shown, so a tap can never reach a view a user could not
        // reach.
        assertTrue(view.isShown());
        click(view);
    }

    /** The next screen from's taps started, past the system permission prompts. */
    private static Intent next(Activity from) {
        // Pulls recorded intents off the shadow's queue until one is not a runtime permission
        // request; returns null once the queue runs out.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()))
            next = shadowOf(from).getNextStartedActivity();
        return next;
    }

    /** The chat with Anna (101) as a user opens it: the app's start, the Messages tab, her row. */
    private ChatActivity openChat() {
        // Launched with a null intent, the way a launcher starts the app, then the Messages tab
        // button is tapped.
        MainTabActivity main = start(MainTabActivity.class, null).get();
        tap(main.findViewById(R.id.rb_message));
        RecyclerView list = main.findViewById(R.id.rv_message_tab);
        // The server holds two conversations, and row 0 is Anna's, as
        // messagesTabListsConversationWithUnreadCount checks.
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 2));
        tap(list.getChildAt(0));
        // Robolectric only records the intent that the row tap started, so it is replayed here
        // into a real ChatActivity.
        chatController = start(ChatActivity.class, next(main));
        // The chat is ready once Anna's two stored messages are in MessageManager; the tests count
        // every later message from this 2.
        assertTrue(LocalServer.idleUntil(() -> MessageManager.getInstance().getMessages().size() == 2));
        return chatController.get();
    }

    private List<ChatMessage> messages() {
        // Always the MessageManager singleton's list, which belongs to the chat most recently
        // opened.
        return MessageManager.getInstance().getMessages();
    }

    @Test
    public void messagesTabListsConversationWithUnreadCount() {
        // A bare FragmentActivity hosts MessageTabFragment, so the tab is tested without
        // MainTabActivity around it.
        FragmentActivity host = start(FragmentActivity.class, new Intent()).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageTabFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_message_tab);
        // the server's list, not the one an earlier test's start left in memory
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 2
                && "2".equals(text(list.getChildAt(0), R.id.tv_unReadCount))));
        // Anna's row shows her title, last text and 2 unread; the second row's counter is GONE
        // rather than showing 0.
        View anna = list.getChildAt(0);
        assertEquals("Anna", text(anna, R.id.tvTitle));
        assertEquals("Are you there?", text(anna, R.id.tvDesc));
        assertEquals("2", text(anna, R.id.tv_unReadCount));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_unReadCount).getVisibility());
    }

    @Test
    public void sentTextReachesServerAndIsReadBackFromSqlite() {
        ChatActivity chat = openChat();
        ((TextView) chat.findViewById(R.id.inputmsg)).setText("Hello");
        // The sent message becomes the third entry, and the wait runs until its status reaches
        // STATUS_DONE.
        tap(chat.findViewById(R.id.sendmsg));
        assertTrue(LocalServer.idleUntil(() -> messages().size() == 3
                && messages().get(2).getStatus() == ChatMessage.STATUS_DONE));
        // Finds the stored row by receiver uid 101 and checks the text went out in
        // medias[0].text.value.
        JsonObject stored = server.data().select("messages", m -> "101".equals(
                ServerData.str(m.getAsJsonObject("receiver"), "uid"))).get(0);
        assertEquals("Hello", stored.getAsJsonArray("medias").get(0).getAsJsonObject()
                .getAsJsonObject("text").get("value").getAsString());
        // mine on the right, Anna's on the left
        RecyclerView rows = laidOut(chat.findViewById(R.id.recyclerView));
        // Compares avatar left edges with 240 pixels: row 2 (the sent Hello) must lie to its right
        // and row 0 (Anna's) to its left.
        assertTrue(rows.getChildAt(2).findViewById(R.id.chat_item_avatar).getLeft() > 240);
        assertTrue(rows.getChildAt(0).findViewById(R.id.chat_item_avatar).getLeft() < 240);

        // Destroys the chat and empties the server's messages, so the restarted chat can only get
        // its three messages from the local SQLite store.
        chatController.pause().stop().destroy();
        server.data().remove("messages", m -> true);
        start(ChatActivity.class, new Intent().putExtra("uid", "101"));
        assertEquals(3, messages().size());
        assertEquals("Hello", messages().get(2).getContent());
        // The stored copy also keeps the translation, here the text with "[en] " in front of it.
        assertEquals("[en] Hello", messages().get(2).getMedias()[0].text.transText);
    }

    /** Picks path through the picker that clicking view opens (a menu item first, when given). */
    private static void pick(ChatActivity chat, View view, int menuItem, String path) {
        tap(view);
        // A negative menuItem means the tap opens the picker at once; otherwise the tap shows a
        // menu, and item menuItem of that menu opens the picker.
        if (menuItem >= 0) {
            AlertDialog menu = menu();
            shadowOf(menu).clickOnItem(menuItem);
            // Idling the main looper runs the work the click posted, so the picker's start is
            // recorded before it is read below.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the recorded start-for-result and answers it the way the picker would: RESULT_OK
        // with a SELECTED_PHOTOS list holding the one path.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    /** The media of the messages to Anna that the server keeps, in the order sent. */
    private List<JsonObject> sentMedia() {
        List<JsonObject> media = new ArrayList<>();
        // Matches receiver uid 101 and keeps only the first media of each message, in the server's
        // row order.
        for (JsonObject m : server.data().select("messages", m -> "101".equals(ServerData.str(m.getAsJsonObject("receiver"), "uid"))))
            media.add(m.getAsJsonArray("medias").get(0).getAsJsonObject());
        return media;
    }

    /** What the other side gets from url. */
    private static byte[] fetch(String url) throws Exception {
        // Reads the whole stream; the try-with-resources closes it even when reading fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void photosAndVideoAreUploadedPhotosShrunkAndLargeVideoRefused() throws Exception {
        ChatActivity chat = openChat();
        File photo = new File(chat.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1280x960 PNG; after upload each side must be halved to 640x480, which keeps the
            // 4:3 shape.
            Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(chat, chat.findViewById(R.id.btn_takePhoto), -1, photo.getPath());
        // The same photo is picked twice, giving two photo messages.
        pick(chat, chat.findViewById(R.id.btn_takePhoto), -1, photo.getPath());
        File small = new File(chat.getCacheDir(), "small.mp4");
        java.nio.file.Files.write(small.toPath(), "a small video".getBytes());
        // Item 1 of the video menu leads to the picker; the file holds plain text, which fetch
        // reads back unchanged further down.
        pick(chat, chat.findViewById(R.id.btn_video), 1, small.getPath());
        // 2 stored messages plus 2 photos plus 1 video make 5 locally, checked before the server
        // has received them all.
        assertEquals(5, messages().size());
        assertTrue(LocalServer.idleUntil(() -> sentMedia().size() == 3));
        for (int i = 0; i < 2; i++) {
            // The first two server rows are the photos, in the order sent.
            byte[] sent = fetch(sentMedia().get(i).get("img_url").getAsString());
            Bitmap got = BitmapFactory.decodeByteArray(sent, 0, sent.length);
            assertEquals(640, got.getWidth());
            assertEquals(480, got.getHeight());
        }
        assertEquals("a small video", new String(fetch(sentMedia().get(2).get("video_url").getAsString())));

        File video = new File(chat.getCacheDir(), "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // 20 * 1024 * 1024 + 1 bytes, one byte past 20 MiB; setLength only sets the size, and
            // only the size matters here.
            f.setLength(20 * 1024 * 1024 + 1);
        }
        pick(chat, chat.findViewById(R.id.btn_video), 1, video.getPath());
        assertEquals(chat.getString(R.string.video_too_large), ShadowToast.getTextOfLatestToast());
        // Still 5: the oversized video is refused with a toast and never joins the list.
        assertEquals(5, messages().size());
    }

    /** Taps Anna's tip offering a private video, the newest row of the chat. */
    private void tapVideoTip(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // Row 2 is the message the calling test pushed, after Anna's two stored ones.
        tap(laidOut(list).getChildAt(2));
    }

    @Test
    public void privateVideoDialogBackedOutThenVideoPickedFromPrivateAlbum() throws Exception {
        JsonObject secret = new JsonObject();
        // A private video owned by 100, stored on the server before the chat opens so the private
        // album can list it.
        for (String[] f : new String[][]{{"id", "p900"}, {"uid", "100"}, {"thumbUrl", "file:///p900.jpg"}, {"videoUrl", "file:///p900.mp4"}})
            secret.addProperty(f[0], f[1]);
        secret.addProperty("private", true);
        server.data().add("videos", secret);
        ChatActivity chat = openChat();
        // Waits for my info, since the test later reads getVideoPrice from it to check the sent
        // price.
        assertTrue(LocalServer.idleUntil(() -> UserInfoManager.getInstance().getMyInfo() != null));
        // Pushes, as sender 101, a text asking for a private video; it arrives as the chat's third
        // message, the row tapVideoTip taps.
        server.push("100", "{\"channel\":2,\"header\":{\"tag\":2,\"type\":1},\"body\":{\"contents\":[{\"msgid\":50,"
                + "\"timeline\":" + System.currentTimeMillis() + ",\"uucid\":\"t1\",\"sender\":{\"uid\":\"101\"},"
                + "\"receiver\":{\"uid\":\"100\"},\"medias\":[{\"text\":{\"value\":\"Send me a private video?\"}}]}]}}");
        assertTrue(LocalServer.idleUntil(() -> messages().size() == 3));

        tapVideoTip(chat);
        // Backs out of the tip's menu; the video then picked through the ordinary button must go
        // out as a plain message with no attach.
        menu().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        File video = new File(chat.getCacheDir(), "small.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[1024]);
        pick(chat, chat.findViewById(R.id.btn_video), 1, video.getPath());
        assertTrue(LocalServer.idleUntil(() -> sentMedia().size() == 1));
        assertTrue(server.data().select("messages", m -> m.has("attach")).isEmpty());

        tapVideoTip(chat);
        // Item 1 of the tip's menu starts the private album for a result.
        shadowOf(menu()).clickOnItem(1);
        ShadowActivity.IntentForResult albumIntent = shadowOf(chat).getNextStartedActivityForResult();
        // The recorded intent is replayed into a real ItemListActivity, and further down its
        // result is handed back to the chat by hand.
        ItemListActivity album = start(ItemListActivity.class, albumIntent.intent).get();
        RecyclerView videos = album.findViewById(R.id.rv_list);
        assertTrue(LocalServer.idleUntil(() -> laidOut(videos).getChildCount() == 1));
        tap(videos.getChildAt(0).findViewById(R.id.iVideoThumb));
        // Tapping the thumbnail must finish the album, leaving a result code and intent for the
        // chat.
        assertTrue(album.isFinishing());
        shadowOf(chat).receiveResult(albumIntent.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue(LocalServer.idleUntil(() -> sentMedia().size() == 2));
        // The second sent message carries the album video's own URL rather than an upload.
        assertEquals("file:///p900.mp4", sentMedia().get(1).get("video_url").getAsString());
        JsonObject sent = server.data().select("messages", m -> m.has("attach")).get(0);
        JsonObject args = sent.getAsJsonObject("attach").getAsJsonObject("jumpui").getAsJsonObject("arguments");
        // The attach's jumpui arguments hold my video price as a string, compared with the value
        // UserInfoManager holds.
        assertEquals("" + UserInfoManager.getInstance().getMyInfo().getVideoPrice(), args.get("price").getAsString());
    }

    @Test
    public void videoTipTappedBeforeMyInfoHasComeOffersTheMenu() {
        // a user whose own info the server cannot give yet, with Tester's conversations
        for (JsonObject m : server.data().rows("messages"))
            for (String side : new String[]{"sender", "receiver"})
                if ("100".equals(ServerData.str(m.getAsJsonObject(side), "uid")))
                    m.getAsJsonObject(side).addProperty("uid", "105");
        // Signs in as 105; the uid rewrite above hands over Tester's two conversations, so
        // openChat still finds two rows.
        signIn("105");
        ChatActivity chat = openChat();
        server.push("105", "{\"channel\":2,\"header\":{\"tag\":2,\"type\":1},\"body\":{\"contents\":[{\"msgid\":50,"
                + "\"timeline\":" + System.currentTimeMillis() + ",\"uucid\":\"t5\",\"sender\":{\"uid\":\"101\"},"
                + "\"receiver\":{\"uid\":\"105\"},\"medias\":[{\"text\":{\"value\":\"Send me a private video?\"}}]}]}}");
        assertTrue(LocalServer.idleUntil(() -> messages().size() == 3));
        tapVideoTip(chat);
        // The tip's menu must still appear while my info is missing.
        assertTrue(menu().isShowing());
    }

    @Test
    public void filteredVideoReplyRecordedInSegmentsArrivesInTheChat() throws Exception {
        ChatActivity chat = openChat();
        tap(chat.findViewById(R.id.btn_video));
        // Item 2 of the video menu opens the recorder inside the chat.
        shadowOf(menu()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(laidOut((RecyclerView) chat.findViewById(R.id.ccrv)).getChildAt(1));
        tap(chat.findViewById(R.id.tvFilter));
        // Records two segments, each started and stopped by rlRecord with one second of main
        // looper time in between.
        for (int i = 0; i < 2; i++) {
            tap(chat.findViewById(R.id.rlRecord));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            tap(chat.findViewById(R.id.rlRecord));
        }
        // each segment holds, in place of video, the filters it was recorded with
        String segment = ((MagicCameraView) chat.findViewById(R.id.magicCameraView)).getFilterList().toString();
        // The segment text must name the filter that AppSettings now stores, which shows the
        // filter chosen above was saved.
        assertTrue(segment.contains(MagicFilterType.values()[AppSettings.getFilterIndex()].name()));
        // Sending uploads the segments joined in order, so the fetched file must equal two copies
        // of segment.
        tap(chat.findViewById(R.id.ivBottomRight));
        assertTrue(LocalServer.idleUntil(() -> sentMedia().size() == 1));
        assertEquals(segment + segment, new String(fetch(sentMedia().get(0).get("video_url").getAsString())));
        // After sending, rlRecord is no longer among the chat's views.
        assertEquals(null, chat.findViewById(R.id.rlRecord));
    }

    @Test
    public void lastFreeTranslationOpensVipPanel() {
        // Sets the used count one below FREE_TRANSLATIONS, so the next send takes the last free
        // translation.
        chatTranslations(TranslatorManager.FREE_TRANSLATIONS - 1);
        ChatActivity chat = openChat();
        ((TextView) chat.findViewById(R.id.inputmsg)).setText("Hola");
        click(chat.findViewById(R.id.sendmsg));
        // The last free translation shows the translate_tips toast at once.
        assertEquals(chat.getString(R.string.translate_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(LocalServer.idleUntil(() -> messages().size() == 3));
        // Two seconds of main looper time, after which the VIP panel flVip must be showing.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.flVip).getVisibility());
        // with the quota used up the text goes out untranslated and the button opens the panel
        assertTrue(chat.findViewById(R.id.btnTranslate).isEnabled());
        ((TextView) chat.findViewById(R.id.inputmsg)).setText("Adios");
        click(chat.findViewById(R.id.sendmsg));
        // With the quota used up, the fourth message (index 3) goes out with a null transText.
        assertEquals(null, messages().get(3).getMedias()[0].text.transText);
        click(chat.findViewById(R.id.panel_close));
        assertEquals(View.GONE, chat.findViewById(R.id.flVip).getVisibility());
    }

    private void chatTranslations(int used) {
        // Writes "used" into the "translator" preferences; commit rather than apply, so the value
        // is written before the chat opens.
        MeowApp.getAppContext().getSharedPreferences("translator", 0).edit().putInt("used", used).commit();
    }

    @Test
    public void emojiPanelTypesAndDeletesTokens() {
        ChatActivity chat = openChat();
        click(chat.findViewById(R.id.btn_exp));
        GridView page = chat.findViewById(R.id.chat_gridView0);
        EditText input = chat.findViewById(R.id.inputmsg);
        // Cells 0 and 1 of the first emoji page type their bracketed tokens into the input.
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 1);
        assertEquals("[smile][laugh]", input.getText().toString());
        // The page's last cell deletes one whole bracketed token, not one character.
        page.performItemClick(null, page.getAdapter().getCount() - 1, 0);
        assertEquals("[smile]", input.getText().toString());
        click(chat.findViewById(R.id.btn_exp));
        // A second tap on btn_exp hides the panel again.
        assertEquals(View.GONE, chat.findViewById(R.id.chatmenubar_tabhost).getVisibility());
    }

    @Test
    public void giftBeyondBalanceOpensCardShop() {
        ChatActivity chat = openChat();
        // Opens the gift panel, whose items the server supplies.
        click(chat.findViewById(R.id.btn_vip));
        View gifts = chat.findViewById(R.id.gift_content);
        // Matches the label exactly, including the two spaces between name and price.
        assertTrue(LocalServer.idleUntil(() -> texts(gifts, "Car  100").size() == 1));
        click(texts(gifts, "Car  100").get(0));
        // The car costs more than the balance, so the card shop opens in place of sending and the
        // gift layout is hidden.
        assertTrue(LocalServer.idleUntil(() -> chat.findViewById(R.id.card_content).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, chat.findViewById(R.id.gift_layout).getVisibility());
    }

    /** The text views under root with text, all of them when text is null. */
    private static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        // Depth-first: root itself first, then each child in order; the instanceof check in the
        // loop keeps it from casting views that are not groups.
        if (root instanceof TextView && (text == null || text.equals(((TextView) root).getText().toString())))
            out.add((TextView) root);
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++)
            out.addAll(texts(((android.view.ViewGroup) root).getChildAt(i), text));
        return out;
    }

    @Test
    public void clearHistoryAndDeleteByLongPress() {
        ChatActivity chat = openChat();
        // Two long-press events for the first message; item 0 of the menu then deletes it, leaving
        // 1 of the 2.
        EventBus.getDefault().post(new ItemLongClickEvent(messages().get(0)));
        EventBus.getDefault().post(new ItemLongClickEvent(messages().get(0)));
        shadowOf(menu()).clickOnItem(0);
        assertEquals(1, messages().size());

        click(chat.findViewById(R.id.btnRight));
        // Item 2 of the more menu asks to clear the history, and the positive button confirms it.
        shadowOf(menu()).clickOnItem(2);
        menu().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages().size());
        // Restarting the chat shows that the clear also reached storage.
        chatController.pause().stop().destroy();
        start(ChatActivity.class, new Intent().putExtra("uid", "101"));
        assertEquals(0, messages().size());
    }

    /** Clicks item index of the chat's more menu. */
    private static void moreMenu(ChatActivity chat, int index) {
        // Opens the more menu from btnRight, then idles so the chosen item's work runs before the
        // caller checks.
        click(chat.findViewById(R.id.btnRight));
        shadowOf(menu()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int follows() {
        // Counts server follow rows from 100 to 101; it is 0 or 1 in the test below.
        return server.data().select("follows", f -> "100".equals(ServerData.str(f, "uid"))
                && "101".equals(ServerData.str(f, "tid"))).size();
    }

    @Test
    public void moreMenuProfileFollowReportAndBlock() {
        ChatActivity chat = openChat();
        // Item 0 starts UserProfileActivity with uid 101.
        moreMenu(chat, 0);
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("uid"));

        // Item 1 toggles the follow: this first press adds the row.
        moreMenu(chat, 1);
        // and the follow list asked for again after the follow has come back with Anna's name
        assertTrue(LocalServer.idleUntil(() -> follows() == 1 && FollowManager.getInstance().getFollowList(0).stream()
                .anyMatch(f -> "101".equals(f.uid) && "Anna".equals(f.nickName))));
        // The same item again removes the follow, both on the server and in FollowManager.
        moreMenu(chat, 1);
        assertTrue(LocalServer.idleUntil(() -> follows() == 0 && !FollowManager.getInstance().isFollowing("101")));

        // Item 3 opens the report page as an ACTION_VIEW intent whose query carries uid 101.
        moreMenu(chat, 3);
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals("101", report.getData().getQueryParameter("uid"));

        // Item 4 blocks after confirmation; the chat then finishes and the server keeps a block
        // row for 101.
        moreMenu(chat, 4);
        click(menu().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(LocalServer.idleUntil(chat::isFinishing));
        assertEquals(1, server.data().select("blocks", b -> "101".equals(ServerData.str(b, "tid"))).size());
    }

    @Test
    public void callHistoryListsByTypeAndDeletes() {
        CallHistoryActivity a = start(CallHistoryActivity.class, new Intent()).get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The all tab lists three calls, Anna's first.
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 3));
        assertEquals("Anna", text(list.getChildAt(0), R.id.tvName));

        // The missed filter shows two calls; one is then deleted with its row button.
        a.findViewById(R.id.rb_call_missed).performClick();
        RecyclerView missed = a.findViewById(R.id.recyclerView);
        assertTrue(LocalServer.idleUntil(() -> laidOut(missed).getChildCount() == 2));
        click(missed.getChildAt(0).findViewById(R.id.btn_delete));
        assertTrue(LocalServer.idleUntil(() -> laidOut(missed).getChildCount() == 1));

        // In edit mode the last missed row is checked and deleted with btn_ok, leaving one call
        // row on the server.
        click(a.findViewById(R.id.btn_edit));
        click(laidOut(missed).getChildAt(0).findViewById(R.id.checkBox));
        click(a.findViewById(R.id.btn_ok));
        assertTrue(LocalServer.idleUntil(() -> laidOut(missed).getChildCount() == 0));
        assertEquals(1, server.data().rows("callHistory").size());
    }

    @Test
    public void pushedMessageReachesOpenChatAndNoticeItsTab() {
        openChat();
        // This push from Anna reaches the open chat as its third message.
        server.push("100", "{\"channel\":2,\"header\":{},\"body\":{\"contents\":[{\"msgid\":50,\"timeline\":"
                + System.currentTimeMillis() + ",\"uucid\":\"p1\",\"sender\":{\"uid\":\"101\"},"
                + "\"receiver\":{\"uid\":\"100\"},\"medias\":[{\"text\":{\"value\":\"New!\"}}]}]}}");
        assertTrue(LocalServer.idleUntil(() -> messages().size() == 3));
        assertEquals("New!", messages().get(2).getContent());

        // A second push, with channel 1 and a classic_code, must show up as a row under rb_notices
        // rather than in the chat.
        server.push("100", "{\"channel\":1,\"header\":{},\"body\":{\"contents\":[{\"msgid\":51,\"timeline\":1,"
                + "\"uucid\":\"n1\",\"extra_params\":{\"classic_code\":\"101\"},\"sender\":{\"uid\":\"101\","
                + "\"nickName\":\"Anna\"},\"medias\":[{\"text\":{\"value\":\"Anna follows you\"}}]}]}}");
        FragmentActivity host = start(FragmentActivity.class, new Intent()).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageTabFragment()).commitNow();
        // rb_notices switches the tab's list to notices.
        host.findViewById(R.id.rb_notices).performClick();
        RecyclerView list = host.findViewById(R.id.rv_message_tab);
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 1));
        assertEquals("Anna follows you", text(list.getChildAt(0), R.id.tvDesc));
        assertEquals("Anna", text(list.getChildAt(0), R.id.tvTitle));
    }

    @Test
    public void videoNoticeRowReusedForATextNoticeShowsItsDate() {
        MainTabActivity main = start(MainTabActivity.class, null).get();
        tap(main.findViewById(R.id.rb_message));
        tap(main.findViewById(R.id.rb_video_notices));
        RecyclerView list = main.findViewById(R.id.rv_message_tab);
        // Format arguments in order: msgid, timeline, type, and the number after "v" in uucid.
        String notice = "{\"channel\":1,\"header\":{},\"body\":{\"contents\":[{\"msgid\":%d,\"timeline\":%d,"
                + "\"type\":%d,\"uucid\":\"v%d\",\"extra_params\":{\"classic_code\":\"111\"},\"sender\":"
                + "{\"uid\":\"101\",\"nickName\":\"Anna\"},\"medias\":[{\"thumbnails_url\":\"file:///t.jpg\"}]}]}}";
        // First a type 5 notice at timeline 1.
        server.push("100", String.format(notice, 60, 1, 5, 60));
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 1));
        // a newer text notice comes first, on the row the video notice had
        server.push("100", String.format(notice, 61, 2, 1, 61));
        // Row 0 must show tvDate and hide ivImage, so nothing left over from the video notice's
        // layout shows.
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 2));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvDate).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivImage).getVisibility());
    }
}
