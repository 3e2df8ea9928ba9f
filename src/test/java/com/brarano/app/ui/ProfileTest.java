/*
 * Drives the profile, block list, ranking and video comment screens under Robolectric against a
 * fresh LocalServer, signed in as user 100. Each screen is built through start, which keeps its
 * ActivityController so tearDown can take down those still alive. Server replies are awaited with
 * LocalServer.idleUntil polling a condition. Checks read both the shown views and the server's
 * tables (follows, blocks, likes) through server.data(). setUp registers on the default EventBus
 * before refreshMyInfo, because the refresh counts UserInfoEvents for user 100 to know the cached
 * info is fresh.
 */
package com.brarano.app.ui;

import static com.brarano.app.Screens.click;
import static com.brarano.app.Screens.laidOut;
import static com.brarano.app.Screens.menu;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.videogame.GiftManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.ui.main.HotFragment;
import com.brarano.app.ui.videogame.CallChatActivity;
import com.brarano.server.LocalServer;
import com.brarano.server.ServerData;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Profile and social: a user's profile, follow, block, the block list, the
 * rankings and a video's comments and likes, signed in as user 100 against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Started fresh in setUp; tests seed rows in its data and read them back to check what the app
     * sent.
     */
    private LocalServer server;
    /**
     * Every controller that start built, in order, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Count of UserInfoEvents for user 100 since registration; refreshMyInfo compares it before
     * and after a request.
     */
    private int myInfoEvents;

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        signIn("100");
        // Must come before refreshMyInfo, or onUserInfo would never see the event the refresh
        // waits for.
        EventBus.getDefault().register(this);
        refreshMyInfo();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The block test marks 104 in the process-wide ForbiddenUserManager; removing it keeps
        // that mark out of later tests.
        ForbiddenUserManager.getInstance().remove("104");
        for (ActivityController<?> c : controllers) {
            // Screens already destroyed during a test are skipped, so destroy runs only once per
            // controller.
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onUserInfo(UserInfoManager.UserInfoEvent event) {
        // Events for other users, such as opened profiles, are ignored so the count moves only for
        // my own info.
        if ("100".equals(event.userId))
            myInfoEvents++;
    }

    /** Loads my info from the server again, so no state of an earlier test is left in the cache. */
    private void refreshMyInfo() {
        // Taken before the request so the wait only passes on a new event; e.g. with before at 3,
        // the count must reach 4.
        int before = myInfoEvents;
        UserInfoManager.getInstance().requestMyUserInfo();
        // The test fails if idleUntil returns false because the event never arrived.
        assertTrue(LocalServer.idleUntil(() -> myInfoEvents > before));
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void tap(View view) {
        // A tap on a view that is not shown fails here rather than passing on something the user
        // could not reach.
        assertTrue(view.isShown());
        click(view);
    }

    /** The app's start, signed in, on the given tab (camera and microphone allowed). */
    private MainTabActivity home(int tab) {
        // Granted before the activity starts so any check it makes on start already sees camera
        // and microphone allowed.
        shadowOf(MeowApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainTabActivity home = start(MainTabActivity.class, new Intent());
        tap(home.findViewById(tab));
        return home;
    }

    /** Taps the Me page's entry and builds the screen it starts. */
    private ContributionListActivity rankFromMe(int entry) {
        MainTabActivity home = home(R.id.rb_me);
        tap(home.findViewById(entry));
        // The entry's click only queues an intent; building the next started activity from it is
        // what opens the rank screen.
        return start(ContributionListActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private UserProfileActivity openProfile(String uid) {
        UserProfileActivity a = start(UserProfileActivity.class,
                new Intent().putExtra("uid", uid).putExtra("from", "1"));
        TextView nickname = a.findViewById(R.id.tvNickName);
        // An empty nickname means the profile reply has not arrived; text in it marks the screen
        // as loaded.
        assertTrue(LocalServer.idleUntil(() -> nickname.getText().length() > 0));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** How many rows of table link uid to tid. */
    private int pairs(String table, String uid, String tid) {
        // Counts rows rather than testing for one, so a duplicate follow or block would show as 2.
        return server.data().select(table, r -> uid.equals(ServerData.str(r, "uid")) && tid.equals(ServerData.str(r, "tid"))).size();
    }

    /** True once the private grid's items show these masks (a list kept from before may show first). */
    private static boolean privateMasks(UserProfileActivity a, Integer... masks) {
        // Selects the private tab first so its grid is the one filled.
        click(a.findViewById(R.id.rb_private_video));
        GridLayout grid = a.findViewById(R.id.grid_private_video);
        return LocalServer.idleUntil(() -> {
            List<Integer> shown = new ArrayList<>();
            for (int i = 0; i < grid.getChildCount(); i++)
                shown.add(grid.getChildAt(i).findViewById(R.id.ivMask).getVisibility());
            // Whole-list equality in order: for VISIBLE, GONE there must be exactly two items, the
            // first masked and the second clear.
            return shown.equals(List.of(masks));
        });
    }

    @Test
    public void profileShowsServerUserWithPrivateVideosBlurred() {
        UserProfileActivity a = openProfile("101");
        assertEquals("Anna", text(a, R.id.tvNickName));
        assertEquals("23", text(a, R.id.tv_age));
        assertEquals("Hi there", text(a, R.id.tv_desc));
        // User 101 starts with one follower.
        assertEquals("1", text(a, R.id.tv_follows));
        // Both private videos are masked for a viewer with no unlocks and no VIP level.
        assertTrue(privateMasks(a, View.VISIBLE, View.VISIBLE));
    }

    @Test
    public void privateVideoIsClearOnceUnlockedOrForVip() {
        JsonObject unlock = new JsonObject();
        unlock.addProperty("uid", "100");
        unlock.addProperty("vid", "p102");
        // An unlocks row ties user 100 to video p102, which clears only the second item's mask.
        server.data().add("unlocks", unlock);
        assertTrue(privateMasks(openProfile("101"), View.VISIBLE, View.GONE));

        // The change on the server row is not seen by the app until refreshMyInfo reloads it; then
        // every private video shows clear.
        server.data().find("users", "uid", "100").addProperty("vipLevel", 1);
        refreshMyInfo();
        assertTrue(privateMasks(openProfile("101"), View.GONE, View.GONE));
    }

    @Test
    public void followAndUnfollowReachTheServer() {
        UserProfileActivity a = openProfile("101");
        View follow = a.findViewById(R.id.btn_follow);
        click(follow);
        // Waits on both the server row and the shown count going 1 to 2, so neither side can
        // arrive late unnoticed.
        assertTrue(LocalServer.idleUntil(() -> pairs("follows", "100", "101") == 1
                && text(a, R.id.tv_follows).equals("2")));
        assertEquals(a.getString(R.string.followed), text(a, R.id.btn_follow));

        // The same button toggles: a second click removes the follows row and brings the count
        // back to 1.
        click(follow);
        assertTrue(LocalServer.idleUntil(() -> pairs("follows", "100", "101") == 0
                && text(a, R.id.tv_follows).equals("1")));
        assertEquals(a.getString(R.string.follow), text(a, R.id.btn_follow));
    }

    @Test
    public void chatAndVideoCallFromTheProfile() {
        UserProfileActivity a = openProfile("101");
        click(a.findViewById(R.id.btn_chat));
        // Robolectric records started intents instead of running them; the next one queued is the
        // chat this click opened.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("uid"));
        click(a.findViewById(R.id.btn_video_call));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(CallChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("101", call.getStringExtra("user_id"));
    }

    @Test
    public void giftBeyondTheBalanceOpensTheCardPanel() {
        UserProfileActivity a = openProfile("101");
        // Gift g2 costs more than the balance: the send is refused, the card panel opens, and the
        // balance is still 30 afterwards.
        GiftManager.getInstance().sendGift(null, "g2", "101", "1");
        assertTrue(LocalServer.idleUntil(() -> a.findViewById(R.id.card_content).getVisibility() == View.VISIBLE));
        JsonObject me = server.data().find("users", "uid", "100");
        assertEquals(30, me.get("balance").getAsInt());

        // Gift g1 fits the balance and is charged: 30 less its price leaves 20.
        GiftManager.getInstance().sendGift(null, "g1", "101", "1");
        assertTrue(LocalServer.idleUntil(() -> me.get("balance").getAsInt() == 20));
    }

    @Test
    public void reportingAndBlockingFromTheMoreMenu() {
        UserProfileActivity a = openProfile("104");
        // btnRight opens the more menu; item 0 reports the user, item 1 blocks.
        click(a.findViewById(R.id.btnRight));
        shadowOf(menu()).clickOnItem(0);
        Intent report = shadowOf(a).getNextStartedActivity();
        // The report opens as a VIEW intent whose URL carries the reported uid as a query
        // parameter.
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals("104", report.getData().getQueryParameter("uid"));

        click(a.findViewById(R.id.btnRight));
        shadowOf(menu()).clickOnItem(1);
        // Blocking goes through a confirm dialog; its positive button sends it, and the profile
        // closes once the server answers.
        click(menu().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(LocalServer.idleUntil(a::isFinishing));
        assertEquals(1, pairs("blocks", "100", "104"));
        assertTrue(ForbiddenUserManager.getInstance().isForbidden("104"));
    }

    @Test
    public void blockListListsAndRemoves() {
        JsonObject block = new JsonObject();
        block.addProperty("uid", "100");
        block.addProperty("tid", "103");
        // Seeded straight into the server so the list must come from the server, not from a block
        // made in the app.
        server.data().add("blocks", block);
        BlockListActivity a = start(BlockListActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // laidOut forces a layout pass so the RecyclerView has child rows to count.
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 1));
        View row = list.getChildAt(0);
        assertEquals("Lena", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        click(row.findViewById(R.id.btnRemove));
        assertTrue(LocalServer.idleUntil(() -> pairs("blocks", "100", "103") == 0 && laidOut(list).getChildCount() == 0));
        // Removing also clears 103 from ForbiddenUserManager, not only from the server's table.
        assertTrue(!ForbiddenUserManager.getInstance().isForbidden("103"));
    }

    /** The nicknames the rank fragment of the given tab (0 day, 1 week, 2 total) shows. */
    private static List<String> ranks(FragmentActivity a, int tab, int expected) {
        // Fragments are taken by index, relying on the manager holding the three rank pages in tab
        // order.
        MeRankListFragment fragment = (MeRankListFragment) a.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The adapter count shows the reply arrived even before any rows are laid out; laidOut
        // below then creates the rows to read.
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == expected));
        laidOut(list);
        List<String> names = new ArrayList<>();
        // Reads only laid-out rows, so a list longer than the screen yields just its visible
        // names.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString());
        return names;
    }

    @Test
    public void ranksByDayWeekAndTotalWithLoadMore() {
        // tv_me_rank ranks givers to me: the fixture has one today, two this week and three in
        // total.
        ContributionListActivity a = rankFromMe(R.id.tv_me_rank);
        assertEquals(List.of("Anna"), ranks(a, 0, 1));
        tap(a.findViewById(R.id.rb_week));
        assertEquals(List.of("Anna", "Mia"), ranks(a, 1, 2));
        tap(a.findViewById(R.id.rb_total));
        assertEquals(List.of("Lena", "Anna", "Mia"), ranks(a, 2, 3));
        tap(a.findViewById(R.id.rb_day));
        // Back on day, only the first page's view is shown; the week and total pages stay attached
        // but hidden.
        assertEquals(List.of(true, false, false), a.getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getView().isShown()).collect(Collectors.toList()));

        // Twelve more givers: a refresh shows the first page of ten, load more the other five.
        for (int i = 0; i < 12; i++) {
            JsonObject user = new JsonObject();
            // Uids run from 900 to 9011 and diamonds from 100 to 111, so Giver11 gives the most.
            user.addProperty("uid", "90" + i);
            user.addProperty("nickname", "Giver" + i);
            user.addProperty("age", 30);
            server.data().add("users", user);
            JsonObject gift = new JsonObject();
            gift.addProperty("from", "90" + i);
            gift.addProperty("to", "100");
            gift.addProperty("diamonds", 100 + i);
            // Dated 30 days back, beyond a day or a week.
            gift.addProperty("daysAgo", 30);
            server.data().add("giftLog", gift);
        }
        MeRankListFragment total = (MeRankListFragment) a.getSupportFragmentManager().getFragments().get(2);
        // Calls the refresh callback directly with a null layout, as a pull would, to reload the
        // first page.
        total.onBGARefreshLayoutBeginRefreshing(null);
        // Page one holds ten rows, topped by Giver11 with 111 diamonds.
        assertEquals("Giver11", ranks(a, 2, 10).get(0));
        // True means a further page was requested; it brings the list to 15, the 12 new givers
        // plus the 3 from before.
        assertTrue(total.onBGARefreshLayoutBeginLoadingMore(null));
        ranks(a, 2, 15);
        // False once all 15 are shown: no further load starts.
        assertTrue(!total.onBGARefreshLayoutBeginLoadingMore(null));

        // The other kind ranks the givers to anyone.
        ContributionListActivity rich = rankFromMe(R.id.tv_me_rank_rich);
        // The rich ranking counts gifts to any user, so its day tab holds a giver absent from
        // mine.
        assertEquals(List.of("Sofia", "Anna"), ranks(rich, 0, 2));
    }

    @Test
    public void profileListsWhatCallersWroteOfTheUser() {
        RecyclerView list = openProfile("101").findViewById(R.id.rv_comments);
        // User 101's profile carries two comments written by callers.
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 2));
        View first = list.getChildAt(0);
        assertEquals("Mia", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Sweet", ((TextView) first.findViewById(R.id.tvComment)).getText().toString());
        // The last row's divider is INVISIBLE, keeping its space but drawing no line after the
        // final comment.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.vSplider).getVisibility());
        // Only the yyyy-MM-dd shape is checked, not a value.
        assertTrue(((TextView) first.findViewById(R.id.tvDate)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    /**
     * Reads a view of the first row only, the top video.
     */
    private static String rowText(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void discoverRowCountsLikesAndOpensItsComments() {
        MainTabActivity home = home(R.id.rb_discover);
        HotFragment hot = (HotFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HotFragment).findFirst().get();
        // The Hot page's root view is itself the list.
        RecyclerView list = (RecyclerView) hot.getView();
        // Anna's v101 on the server: 2 likes, 2 comments, 3 shares.
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() > 0 && rowText(list, R.id.tvLike).equals("2")
                && rowText(list, R.id.tvComment).equals("2") && rowText(list, R.id.tvShare).equals("3")));
        // A like by user 100 raises the count from 2 to 3 and adds one likes row for that user.
        tap(list.getChildAt(0).findViewById(R.id.tvLike));
        assertTrue(LocalServer.idleUntil(() -> rowText(laidOut(list), R.id.tvLike).equals("3")));
        assertEquals(1, server.data().select("likes", l -> "100".equals(ServerData.str(l, "uid"))).size());

        tap(list.getChildAt(0).findViewById(R.id.tvComment));
        // The comment screen is built from the intent the tap queued on the home screen.
        VideoCommentActivity a = start(VideoCommentActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView comments = a.findViewById(R.id.recyclerView);
        assertTrue(LocalServer.idleUntil(() -> laidOut(comments).getChildCount() == 2));
        // A width above zero shows the row was measured with its name in it, not laid out empty.
        assertTrue(comments.getChildAt(0).findViewById(R.id.tvNickname).getWidth() > 0);
        // The comment screen shows the 3 likes left by the earlier like.
        assertEquals("3", text(a, R.id.tv_like));

        ((TextView) a.findViewById(R.id.et_comment)).setText("Great video");
        // Sending adds a third comment at the top, under my nickname Tester.
        tap(a.findViewById(R.id.btn_send_comment));
        assertTrue(LocalServer.idleUntil(() -> laidOut(comments).getChildCount() == 3));
        assertEquals("Great video", ((TextView) comments.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Tester", ((TextView) comments.getChildAt(0).findViewById(R.id.tvNickname)).getText().toString());

        // Liking again takes back user 100's like: the count drops from 3 to 2 and the likes row
        // is gone.
        tap(a.findViewById(R.id.tv_like));
        assertTrue(LocalServer.idleUntil(() -> text(a, R.id.tv_like).equals("2")));
        assertEquals(0, server.data().select("likes", l -> "100".equals(ServerData.str(l, "uid"))).size());
    }
}
