/*
 * Tests the Discover tab of MainTabActivity and the RecordFragment under Robolectric, signed in as
 * user 100 with camera and microphone granted. startDiscover builds the home screen and taps the
 * Discover tab. page finds a tab's fragment by type, and firstName reads the top nickname of a
 * page whose root view is its list. RecordFragment is hosted in a bare FragmentActivity and driven
 * through its fields, with looper time advanced to run recording. tearDown destroys every
 * controller and resets the process-wide state tests touch: the forbidden 101, its refresh flag
 * and the EventBus registration.
 */
package com.brarano.app.ui.main;

import static com.brarano.app.Screens.click;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.ui.MainTabActivity;
import com.brarano.app.ui.event.EventMessage;
import com.brarano.app.ui.videogame.CallChatActivity;
import com.brarano.app.ui.videogame.CallHistoryActivity;
import com.brarano.app.util.AppSettings;
import com.brarano.server.LocalServer;
import com.google.gson.JsonObject;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Discover tab, signed in as user 100 of the local server: the Hot and New
 * lists, the Match page by the server's flag, the more menu, the random match entry, and the
 * record screen's segments and filters.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    private LocalServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * EventMessages received after a test registers on the EventBus.
     */
    private final List<EventMessage> messages = new ArrayList<>();

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        signIn("100");
        // Granted before any screen starts so camera and recording work in every test.
        shadowOf(MeowApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        ForbiddenUserManager.getInstance().remove("101");
        ForbiddenUserManager.getInstance().setNeedRefresh(false);
        // Only the record test registers, so tests that never did skip the unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMessage(EventMessage message) {
        messages.add(message);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainTabActivity startDiscover() {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        controllers.add(c);
        click(c.get().findViewById(R.id.rb_discover));
        return c.get();
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of that type, or null when none is attached yet.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null));
    }

    private static String firstName(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView();
        View row = list.getChildAt(0);
        // Null while the list has no rows, so polling callers keep waiting instead of failing.
        return row == null ? null : ((TextView) row.findViewById(R.id.tvNickname)).getText().toString();
    }

    @Test
    public void hotAndNewListsFromServerAndMoreMenu() {
        MainTabActivity activity = startDiscover();
        assertTrue(LocalServer.idleUntil(() -> "Anna".equals(firstName(page(activity, HotFragment.class)))));
        // Without the server's match flag the Match tab stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_match).getVisibility());

        click(activity.findViewById(R.id.tab_new));
        assertTrue(LocalServer.idleUntil(() -> "Sofia".equals(firstName(page(activity, NewFragment.class)))));

        click(activity.findViewById(R.id.ibMore));
        // The more menu is a PopupWindow; its first item opens call history and its second opens
        // ApiUrls.feedbackPageUrl.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(((ViewGroup) menu.getContentView()).getChildAt(0));
        assertEquals(CallHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.ibMore));
        click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1));
        assertEquals(ApiUrls.feedbackPageUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void discoverBuiltAgainShowsHotListOnHotPage() {
        MainTabActivity first = startDiscover();
        click(first.findViewById(R.id.tab_new));
        assertTrue(LocalServer.idleUntil(() -> "Sofia".equals(firstName(page(first, NewFragment.class)))));

        // A second home screen in the same process still starts on Hot, not on the New page the
        // first one left selected.
        MainTabActivity again = startDiscover();
        assertTrue(LocalServer.idleUntil(() -> "Anna".equals(firstName(page(again, HotFragment.class)))));
    }

    @Test
    public void blockedOwnerLeavesTheListOnReturn() {
        MainTabActivity activity = startDiscover();
        assertTrue(LocalServer.idleUntil(() -> "Anna".equals(firstName(page(activity, HotFragment.class)))));
        // Blocking 101, owner of the top video, marks it forbidden once the server answers.
        BlockManager.getInstance().block("101");
        assertTrue(LocalServer.idleUntil(() -> ForbiddenUserManager.getInstance().isForbidden("101")));

        // Pausing and resuming stands in for returning to the screen; the list then drops 101's
        // row and the next owner moves to the top.
        controllers.get(0).pause().resume();
        assertTrue(LocalServer.idleUntil(() -> "Mia".equals(firstName(page(activity, HotFragment.class)))));
    }

    @Test
    public void matchPageByServerFlagShowsPriceAndStartsRandomMatch() {
        JsonObject me = server.data().find("users", "uid", "100");
        // matchStatus 1 shows the Match tab; matchPrice 3 is formatted into the price text.
        me.addProperty("matchStatus", 1);
        me.addProperty("matchPrice", 3);
        MainTabActivity activity = startDiscover();
        View tab = activity.findViewById(R.id.tab_match);
        assertTrue(LocalServer.idleUntil(() -> tab.getVisibility() == View.VISIBLE));

        click(tab);
        // Lets 200 ms of looper time pass so posted work of the page switch has run before the
        // page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MatchFragment match = page(activity, MatchFragment.class);
        TextView price = match.getView().findViewById(R.id.tvPriceChat);
        assertEquals(String.format(activity.getString(R.string.random_match_price), 3), price.getText().toString());

        // Over to Hot and back: the page's view is built again, with its own camera view.
        click(activity.findViewById(R.id.tab_hot));
        click(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The camera preview is the first child of fLayout; it must belong to the rebuilt view and
        // be shown.
        View preview = ((FrameLayout) match.getView().findViewById(R.id.fLayout)).getChildAt(0);
        assertTrue(preview.isShown());
        click(preview);
        // Tapping the preview starts the random match as a CallChatActivity.
        assertEquals(CallChatActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private RecordFragment startRecord() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        controllers.add(c);
        RecordFragment record = new RecordFragment();
        record.setArguments(new Bundle());
        // commitNow attaches the fragment at once so its fields are set; idle then runs work it
        // posted.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, record).commitNow();
        idle();
        return record;
    }

    /** One segment: record, let it run past the one second before a pause is taken, pause. */
    private static void recordSegment(RecordFragment record) {
        click(record.rlRecord);
        // 1.5 s of looper time passes the one-second minimum, so the second click takes the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        click(record.rlRecord);
    }

    @Test
    public void recordSegmentsUndoLastAndSend() {
        RecordFragment record = startRecord();
        recordSegment(record);
        recordSegment(record);
        assertEquals(2, record.segmentPaths.size());
        // With segments kept, the bottom-left undo control shows.
        assertEquals(View.VISIBLE, record.ivBottomLeft.getVisibility());

        String first = record.segmentPaths.get(0);
        // Undo drops only the last segment, leaving the first.
        click(record.ivBottomLeft);
        assertEquals(List.of(first), record.segmentPaths);

        click(record.ivSwitchCamera);
        // After one switch the front camera is in use.
        assertTrue(record.cameraController.isFrontCamera());

        List<String> sent = new ArrayList<>();
        record.sendCallback = (message, paths) -> sent.addAll(paths);
        // Registered just before sending so the only message caught is the one the send posts.
        EventBus.getDefault().register(this);
        click(record.ivBottomRight);
        assertEquals(List.of(first), sent);
        // Sending hands the kept paths to sendCallback and clears the list for the next recording.
        assertTrue(record.segmentPaths.isEmpty());
        assertEquals("EVENT_TYPE_SHOW_CHAT", messages.get(0).type);
    }

    @Test
    public void recordingStopsAtThirtySeconds() {
        RecordFragment record = startRecord();
        click(record.rlRecord);
        // 31 seconds of looper time passes the 30 second limit, so recording stops by itself with
        // one segment kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("recorded", record.recordState);
        assertEquals(1, record.segmentPaths.size());
    }

    @Test
    public void filterChoiceKeptInAppSettings() {
        RecordFragment record = startRecord();
        // The filter panel starts hidden; its host marks it so, as the field's comment asks.
        record.filterPanelVisibility = View.GONE;
        click(record.getView().findViewById(R.id.tvFilter));
        // The fourth filter item is SIERRA, and AppSettings stores its ordinal.
        click(record.ccrv.getChildAt(3));
        assertEquals(MagicFilterType.SIERRA.ordinal(), AppSettings.getFilterIndex());
        assertEquals(List.of(MagicFilterType.SIERRA), record.magicCameraView.getFilterList());

        // Lomo appends Vignette after the chosen filter.
        click(record.ivLomo);
        assertTrue(AppSettings.isLomoEnabled());
        assertEquals(List.of(MagicFilterType.SIERRA, MagicFilterType.Vignette), record.magicCameraView.getFilterList());

        RecordFragment again = startRecord();
        // A fresh fragment reads both choices back from AppSettings and applies them.
        assertEquals(List.of(MagicFilterType.SIERRA, MagicFilterType.Vignette), again.magicCameraView.getFilterList());
        again.filterPanelVisibility = View.GONE;
        click(again.getView().findViewById(R.id.tvFilter));
        // The kept filter is marked selected at the same position.
        assertEquals(View.VISIBLE, again.ccrv.getChildAt(3).findViewById(R.id.vSelected).getVisibility());

        click(again.getView().findViewById(R.id.tvRandomFilter));
        // Random picks any filter; whichever it is, the adapter's selected item and the stored
        // index agree.
        assertEquals(again.filterAdapter.findFilterAt(again.filterAdapter.getSelectedIndex()).filterType,
                AppSettings.getFilterIndex());
    }
}
