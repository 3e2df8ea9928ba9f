/*
 * Drives each list screen of ItemListActivity under Robolectric. Every test starts a fresh
 * LocalServer, signs in user 100, optionally seeds server rows, taps an entry on MeActivity and
 * builds ItemListActivity from the intent that tap produced. It then waits until the
 * RecyclerView's adapter holds the expected number of rows before it checks row texts, the intent
 * a tap starts or the server row a tap changes. Each activity built is recorded in controllers so
 * tearDown can destroy whatever is still alive. Rows are read by child index after laidOut, so
 * only rows within the laid-out children can be checked.
 */
package com.brarano.app.ui;

import static com.brarano.app.Screens.click;
import static com.brarano.app.Screens.laidOut;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.logic.AppStorage;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.api.FollowDataWrapper.FollowRequest;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.ui.adapter.SearchFriendAdapter;
import com.brarano.app.ui.videogame.VideoCardPayActivity;
import com.brarano.app.logic.videogame.TranslateSettingsManager;
import com.brarano.app.util.AppSettings;
import com.brarano.app.utils.media.MediaPicker;
import com.brarano.server.LocalServer;
import com.brarano.server.ServerData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

/**
 * The lists of ItemListActivity, each opened from its entry on the Me page, signed in as
 * user 100 against the local server: the rows they show and what their taps do.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Fresh per test; tests seed it before opening a list and read it afterwards to see what a tap
     * changed.
     */
    private LocalServer server;
    /**
     * Every activity a test builds, in build order, so tearDown can end the ones still running.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        signIn("100");
    }

    @After
    public void tearDown() {
        // Only activities not yet destroyed are taken through pause, stop and destroy, so one a
        // test already ended is not driven through its lifecycle twice.
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        }
    }

    /** Taps the Me page's entry and opens the list it starts, laid out once n rows arrived. */
    private RecyclerView open(int entry, int n) {
        // A fixed count becomes a supplier that always answers n.
        return open(entry, () -> n);
    }

    /**
     * The expected count is a supplier because it is read again on each poll; the friends test
     * answers -1 until the follow is known, so an early empty list cannot match.
     */
    private RecyclerView open(int entry, IntSupplier n) {
        ActivityController<MeActivity> me = Robolectric.buildActivity(MeActivity.class).setup();
        controllers.add(me);
        // Robolectric does not launch the activity a click starts; it records the intent, which is
        // read back here and used to build the list screen by hand.
        click(me.get().findViewById(entry));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
        // Built from the same intent, so its extras decide which list the screen shows.
        ActivityController<ItemListActivity> c = Robolectric.buildActivity(ItemListActivity.class, next).setup();
        controllers.add(c);
        RecyclerView list = c.get().findViewById(R.id.rv_list);
        // The adapter must already exist when polling begins. With n of 0 the wait ends as soon as
        // the adapter is empty, which is how the search list is opened before anything is
        // searched.
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == n.getAsInt()));
        // Laid out so that child i is adapter row i for the text and click helpers.
        return laidOut(list);
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is a child index, so it is valid only for children currently laid out. The cast
        // fails if id names a view that is not a TextView.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The next screen the app started. */
    private static Intent started() {
        // Each call consumes one recorded intent, so successive calls return the screens in the
        // order they were started. A tap that started nothing fails here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Arguments alternate key and value, and every value is stored as a JSON string. For example,
     * row("id", "v900", "uid", "100") gives {"id":"v900","uid":"100"}. An odd count throws at
     * fields[i + 1]. Non-string values such as the private flag are added to the result
     * afterwards.
     */
    private static JsonObject row(String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2)
            row.addProperty(fields[i], fields[i + 1]);
        return row;
    }

    @Test
    public void friendsListSearchesAndOpensTheChat() {
        FollowRequest anna = new FollowRequest();
        anna.uid = "101";
        anna.nickName = "Anna";
        // Follows user 101 through the client first, so the list has a follow to load from the
        // server.
        FollowManager.getInstance().follow(anna);
        // The list is first asked for (by the friends screen) once the server holds the follow.
        assertTrue(LocalServer.idleUntil(() -> !server.data().select("follows",
                f -> "100".equals(ServerData.str(f, "uid")) && "101".equals(ServerData.str(f, "tid"))).isEmpty()));
        RecyclerView list = open(R.id.tv_me_friends, () -> FollowManager.getInstance().isFollowing("101")
                ? FollowManager.getInstance().getFollowList(0).size() : -1);
        // The row is the server's, with Anna's age.
        assertTrue(LocalServer.idleUntil(() -> "23".equals(text(laidOut(list), 0, R.id.tvAge))));

        // The search field sits in the list's parent layout, not inside the RecyclerView.
        EditText search = ((View) list.getParent()).findViewById(R.id.et_list_search);
        search.setText("ann");
        // Typing replaces the adapter with SearchFriendAdapter, and the one match for "ann" is the
        // only child left.
        assertTrue(list.getAdapter() instanceof SearchFriendAdapter);
        assertEquals(1, laidOut(list).getChildCount());
        // The search is cleared before row 0 is tapped; that tap must open ChatActivity.
        search.setText("");
        click(laidOut(list).getChildAt(0));
        assertEquals(ChatActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void recommendedUserIsFollowedOnTap() {
        // Two recommended users are shown. Tapping row 1 must leave a follows row from uid 100 to
        // tid 104 on the server, and that row's status view must be visible after the next layout.
        RecyclerView list = open(R.id.tv_me_recommend, 2);
        assertEquals("Lena", text(list, 0, R.id.account_name));
        click(list.getChildAt(1));
        assertTrue(LocalServer.idleUntil(() -> !server.data().select("follows",
                f -> "100".equals(ServerData.str(f, "uid")) && "104".equals(ServerData.str(f, "tid"))).isEmpty()));
        assertEquals(View.VISIBLE, laidOut(list).getChildAt(1).findViewById(R.id.status).getVisibility());
    }

    /** The phone's address book: two contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Zoe", "5550199", null});
            c.addRow(new Object[]{"Bob", "5550198", null});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The rows are read-only: the type and write methods return null or 0 and change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreInvitedBySms() {
        // Registered under ContactsContract.AUTHORITY, so the app's contact queries reach this
        // provider. READ_CONTACTS is granted so the list loads without a permission prompt.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RecyclerView invite = open(R.id.tv_me_invite, 2);
        // Row 0 holds the second cursor row, so the invite list orders contacts by name rather
        // than keeping cursor order.
        assertEquals("Bob", text(invite, 0, R.id.account_name));
        // The invite code must have arrived before the tap, because the SMS body is checked for
        // it.
        assertTrue(LocalServer.idleUntil(() -> "INV100".equals(com.brarano.app.logic.AccountManager.getInstance().getInviteCode())));
        click(invite.getChildAt(0));
        Intent sms = started();
        // The tapped row's number goes into an smsto: URI.
        assertEquals("smsto:5550198", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("INV100"));

        RecyclerView all = open(R.id.tv_me_contacts, 2);
        // In the full contacts list the row's button, not the row itself, sends the invite, here
        // to the first cursor row's number.
        click(all.getChildAt(1).findViewById(R.id.btn_oprate));
        assertEquals("smsto:5550199", started().getDataString());
    }

    @Test
    public void contactHeaderIdStaysWhenAskedAgain() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RecyclerView all = open(R.id.tv_me_contacts, 2);
        // as the header decoration asks, Bob's row again after Zoe's
        ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter headers =
                (ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter) all.getAdapter();
        // Asking for row 1's header in between must not change the id returned for row 0.
        long bob = headers.getHeaderId(0);
        headers.getHeaderId(1);
        assertEquals(bob, headers.getHeaderId(0));
    }

    @Test
    public void userSearchOpensTheProfile() throws Exception {
        // The user search opens empty, so the wait is for zero rows.
        RecyclerView list = open(R.id.tv_me_search, 0);
        EditText search = ((View) list.getParent()).findViewById(R.id.et_list_search);
        search.setText("mi");
        // IME_ACTION_SEARCH stands for the keyboard's search key; typing alone does not query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Mia", text(laidOut(list), 0, R.id.tvTitle));
        // tapped as a second search's answer updates the list, before it is laid out again
        Object first = com.brarano.app.logic.AccountManager.getInstance().getSearchResults();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 500 && com.brarano.app.logic.AccountManager.getInstance().getSearchResults() == first; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        click(list.getChildAt(0));
        // The profile is opened with the uid from the search answer.
        assertEquals("102", started().getStringExtra("uid"));
    }

    @Test
    public void ownVideosShowTheAddCellAndPrivateOnesPlay() throws Exception {
        server.data().add("videos", row("id", "v900", "uid", "100", "thumbUrl", "", "videoUrl", "file:///v900.mp4"));
        JsonObject secret = row("id", "p900", "uid", "100", "thumbUrl", "", "videoUrl", "file:///p900.mp4");
        // A boolean, so it is added outside row(), which stores only strings.
        secret.addProperty("private", true);
        server.data().add("videos", secret);

        // Two rows: the add cell at position 0 and the one public video. The private video is not
        // in this list.
        RecyclerView videos = open(R.id.tv_me_videos, 2);
        click(videos.getChildAt(0));
        Intent recorder = started();
        assertEquals(MediaPicker.class.getName(), recorder.getComponent().getClassName());
        // the recorded video is uploaded to the public page and joins the list
        File rec = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp4");
        // A 16-byte file, so the recorded path exists and has content.
        java.nio.file.Files.write(rec.toPath(), new byte[16]);
        // Delivers MediaPicker's result to the list screen as if the picker had returned, matched
        // to the recorder intent, with the file path under "recPath".
        shadowOf((android.app.Activity) videos.getContext()).receiveResult(recorder, android.app.Activity.RESULT_OK,
                new Intent().putExtra("recPath", rec.getPath()));
        assertTrue(LocalServer.idleUntil(() -> videos.getAdapter().getItemCount() == 3));

        // The album shows only the private video; tapping its thumbnail plays its videoUrl.
        RecyclerView album = open(R.id.tv_me_album, 1);
        click(album.getChildAt(0).findViewById(R.id.iVideoThumb));
        assertEquals("file:///p900.mp4", started().getDataString());
    }

    @Test
    public void tasksOpenTheirPageAndClaimDiamonds() {
        RecyclerView list = open(R.id.tv_me_tasks, 3);
        assertEquals("Post a video", text(list, 0, R.id.tvTitle));
        click(list.getChildAt(0).findViewById(R.id.btn));
        // The first task's button opens ItemListActivity on the videos list.
        assertEquals(ItemListActivity.LIST_VIDEOS, started().getStringExtra("list"));

        click(list.getChildAt(1).findViewById(R.id.btn));
        // claimed is the row object the server holds, so the poll sees the server change its
        // status in place.
        JsonObject claimed = server.data().find("tasks", "taskId", "t2");
        assertTrue(LocalServer.idleUntil(() -> claimed.get("status").getAsInt() == 2));
        // Claiming task t2 also credits the user's diamond balance on the server.
        assertEquals(10, server.data().find("users", "uid", "100").get("diamond").getAsInt());
        assertTrue(LocalServer.idleUntil(() -> "Done".equals(text(laidOut(list), 1, R.id.btn))));
        // A claimed task does nothing on a tap.
        click(list.getChildAt(2).findViewById(R.id.btn));
        // The intent from the first tap was already consumed, so null means the third tap started
        // nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withdrawalsBillsAndGiftsShowTheServerRecords() {
        RecyclerView withdrawals = open(R.id.tv_me_withdrawals, 2);
        assertEquals("300", text(withdrawals, 0, R.id.tvDiamond));
        assertEquals("Processing", text(withdrawals, 0, R.id.tvStatus));
        assertEquals("Paid", text(withdrawals, 1, R.id.tvStatus));
        // 500 diamonds at the store channel's rate of 0.0016.
        assertTrue(text(withdrawals, 1, R.id.tvDoller).endsWith("0.80"));

        RecyclerView gifts = open(R.id.tv_me_gifts, 1);
        assertEquals("16", text(gifts, 0, R.id.tvCount));

        // The wallet's bill button.
        ActivityController<VideoCardPayActivity> wallet = Robolectric.buildActivity(VideoCardPayActivity.class).setup();
        controllers.add(wallet);
        click(wallet.get().findViewById(R.id.btnRight));
        ActivityController<ItemListActivity> c = Robolectric.buildActivity(ItemListActivity.class, started()).setup();
        controllers.add(c);
        RecyclerView bills = c.get().findViewById(R.id.rv_list);
        assertTrue(LocalServer.idleUntil(() -> bills.getAdapter().getItemCount() == 2));
        // laidOut here also serves the next two reads, which use the same layout.
        assertEquals("Mia", text(laidOut(bills), 0, R.id.tvName));
        assertEquals("Private video", text(bills, 0, R.id.tvType));
        assertEquals("10", text(bills, 1, R.id.tvCard));
    }

    @Test
    public void languagePickIsSavedAndBroadcast() {
        // Twelve languages. The receiver is registered before the tap so the broadcast is caught.
        RecyclerView list = open(R.id.tv_me_language, 12);
        List<Intent> heard = new ArrayList<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        heard.add(intent);
                    }
                }, new android.content.IntentFilter("event_refresh_language"));
        click(list.getChildAt(1));
        // Laid out again so the checkboxes show the new choice.
        laidOut(list);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cbSelect)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cbSelect)).isChecked());
        assertEquals(1, AppSettings.getLanguageIndex());
        assertEquals("es", AppSettings.getLanguageCode());
        // The pick must also become the translation language loaded for user 101.
        TranslateSettingsManager.getInstance().loadLanguage("101");
        assertEquals("es", TranslateSettingsManager.getInstance().getLanguage("101"));
        assertEquals(1, heard.size());
    }

    @Test
    public void levelsHighlightMyLevel() {
        // The level is changed on the server, and the test waits until the client's own user shows
        // level 2, so the list is bound with the new level.
        server.data().find("users", "uid", "100").addProperty("level", 2);
        UserInfoManager.getInstance().requestMyUserInfo();
        assertTrue(LocalServer.idleUntil(() -> com.brarano.app.logic.videogame.GameManager.getInstance().getSelf() != null
                && com.brarano.app.logic.videogame.GameManager.getInstance().getSelf().getLevel() == 2));
        RecyclerView list = open(R.id.tv_me_levels, 3);
        // Row 1 is level 2, drawn in font_color_2 while other rows use font_color_1.
        assertEquals("LV.2", text(list, 1, R.id.tvC1));
        int mine = ((TextView) list.getChildAt(1).findViewById(R.id.tvC1)).getCurrentTextColor();
        int other = ((TextView) list.getChildAt(0).findViewById(R.id.tvC1)).getCurrentTextColor();
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.font_color_2), mine);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.font_color_1), other);
    }

    @Test
    public void recordedAndSentVideosPlay() throws Exception {
        for (String name : new String[]{"rec_1.mp4", "rec_2.mp4"}) {
            File file = new File(AppStorage.getFilePath(AppStorage.TYPE_RECORD, name));
            // createNewFile returns false when the file is already there, so an existing file is
            // accepted too.
            assertTrue(file.createNewFile() || file.exists());
        }
        RecyclerView local = open(R.id.tv_me_local_records, 2);
        // Both were made today: only the first row carries the date.
        assertEquals(View.VISIBLE, local.getChildAt(0).findViewById(R.id.tvDateSeparator).getVisibility());
        assertEquals(View.GONE, local.getChildAt(1).findViewById(R.id.tvDateSeparator).getVisibility());
        String name = text(local, 0, R.id.tvTitle);
        click(local.getChildAt(0));
        // Playing a local record opens its path under the record directory, named as row 0 shows.
        assertTrue(started().getDataString().endsWith("/record/" + name));

        RecyclerView remote = open(R.id.tv_me_remote_records, 2);
        assertEquals("Mia", text(remote, 0, R.id.tvTitle));
        click(remote.getChildAt(1));
        // A remote record plays its file URL.
        assertEquals("file:///r1.mp4", started().getDataString());
    }

    @Test
    public void pickedCardPackageCreatesAnOrder() {
        // Seven packages. The pay channel must be known before the tap, because the order is
        // created only after it arrives.
        RecyclerView list = open(R.id.tv_me_buy_cards, 7);
        assertEquals("10", text(list, 0, R.id.tvNum));
        assertEquals("$0.99", text(list, 0, R.id.btn));
        assertTrue(LocalServer.idleUntil(() -> com.brarano.app.logic.PayManager.getInstance().getPayChannel() != null));
        click(list.getChildAt(0).findViewById(R.id.btn));
        assertTrue(LocalServer.idleUntil(() -> !server.data().rows("orders").isEmpty()));
        // The order names the first package's goods id.
        assertEquals("11", ServerData.str(server.data().rows("orders").get(0), "goodsId"));
    }
}
