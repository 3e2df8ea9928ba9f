/*
 * Tests the VIP center, the card wallet and the CustomBuyCardFragment panel under Robolectric,
 * against a LocalServer started for each test with user 100 signed in. The test registers itself
 * on the default EventBus, so onPayResult collects every GooglePayResultEvent. payUnpaid waits for
 * exactly one such event, checks that it failed, and checks that one order row reached the server.
 * Launched activities are tracked so tearDown can destroy the ones still alive, after it leaves
 * the bus.
 */
package com.brarano.app.ui;

import static com.brarano.app.Screens.click;
import static com.brarano.app.Screens.laidOut;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.ui.event.GooglePayResultEvent;
import com.brarano.app.ui.videogame.VideoCardPayActivity;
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

/**
 * Paying: the VIP center, the wallet and the quick buy-cards panel, signed in as
 * user 100 against the local server; the store stand-in answers every purchase unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private LocalServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Filled by onPayResult; tests read only entry 0, so each test pays at most once.
     */
    private final List<GooglePayResultEvent> payResults = new ArrayList<>();

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        signIn("100");
        // Must be undone in tearDown, or the default bus keeps this instance and delivers events
        // to it from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onPayResult(GooglePayResultEvent event) {
        payResults.add(event);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() brings the activity to resumed and visible before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int orders() {
        // Counts the server's order rows for 100; payUnpaid expects exactly 1.
        return server.data().select("orders", o -> "100".equals(ServerData.str(o, "uid"))).size();
    }

    /** Pays in the open pay dialog; the store stand-in answers unpaid. */
    private void payUnpaid(Activity a) {
        RecyclerView channels = a.findViewById(R.id.recyclerView1);
        // Waits for the two pay channels to load before paying.
        assertTrue(LocalServer.idleUntil(() -> channels.getAdapter().getItemCount() == 2));
        click(a.findViewById(R.id.buttonPay));
        assertTrue(LocalServer.idleUntil(() -> payResults.size() == 1));
        // The purchase ends unpaid, yet the order row was already created on the server.
        assertFalse(payResults.get(0).success);
        assertEquals(1, orders());
    }

    @Test
    public void vipCenterListsCardsAndChannelsAndPaymentEndsUnpaid() {
        // The sceneType extra comes back as the result event's source, checked below.
        VIPCenterActivity a = start(VIPCenterActivity.class, new Intent().putExtra("sceneType", "VIP_CENTER"));
        LinearLayout cards = a.findViewById(R.id.vip_list);
        assertTrue(LocalServer.idleUntil(() -> cards.getChildCount() == 2
                && a.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE));
        assertEquals("VIP month", ((TextView) cards.getChildAt(0).findViewById(R.id.vip_name)).getText().toString());

        click(a.findViewById(R.id.btn_buy));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPayDialog).getVisibility());
        assertEquals("$9.99", text(a, R.id.tvValue));
        payUnpaid(a);
        assertEquals("VIP_CENTER", payResults.get(0).source);
        // Asks for the cards again and waits, then checks the level is still 0 and btn_buy is
        // still shown.
        PayManager.getInstance().requestVipCards();
        assertTrue(LocalServer.idleUntil(() -> PayManager.getInstance().getVipCards() != null));
        assertEquals(0, PayManager.getInstance().getVipLevel());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void memberSeesMemberCardInsteadOfCards() {
        // With vipLevel 2 on the server user, the center shows the member card with nickname
        // Tester and hides btn_buy.
        server.data().find("users", "uid", "100").addProperty("vipLevel", 2);
        VIPCenterActivity a = start(VIPCenterActivity.class, new Intent());
        assertTrue(LocalServer.idleUntil(() -> a.findViewById(R.id.vip_layout_bg).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.btn_buy).getVisibility());
        assertEquals("Tester", text(a, R.id.tv_nickname));
    }

    @Test
    public void walletShowsPackagesAndCountAndPaysUnpaid() {
        VideoCardPayActivity a = start(VideoCardPayActivity.class, new Intent().putExtra("sceneType", "CARD_PAY"));
        GridView grid = a.findViewById(R.id.gridView);
        // Seven packages and a balance of 30.
        assertTrue(LocalServer.idleUntil(() -> grid.getAdapter().getCount() == 7 && text(a, R.id.tvCardNum).equals("30")));

        // Cell 2 costs $4.99.
        click(laidOut(grid).getChildAt(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPayDialog).getVisibility());
        assertEquals("$4.99", text(a, R.id.tvValue));
        payUnpaid(a);
        assertEquals("CARD_PAY", payResults.get(0).source);
        // After the unpaid purchase the balance stays 30, both on screen and on the server.
        assertEquals("30", text(a, R.id.tvCardNum));
        assertEquals(30, server.data().find("users", "uid", "100").get("balance").getAsInt());
    }

    /** The buy-cards panel for a call to 101 at 20 a minute, in a host of its own. */
    private CustomBuyCardFragment buyCardsPanel() {
        // The fragment needs a container with id custom_card_content, which the bare host lacks,
        // so one is built here.
        FragmentActivity host = start(FragmentActivity.class, new Intent());
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.custom_card_content);
        host.setContentView(container);
        CustomBuyCardFragment panel = CustomBuyCardFragment.newInstance("20", "1", "101", "CALL");
        host.getSupportFragmentManager().beginTransaction().add(R.id.custom_card_content, panel).commitNow();
        return panel;
    }

    @Test
    public void buyCardsPanelPagesThroughTheCards() {
        // My info is loaded first; once it is known the panel lists eight cards, one more than the
        // seven of buyCardsPanelOpensBeforeMyInfoHasCome.
        UserInfoManager.getInstance().requestMyUserInfo();
        assertTrue(LocalServer.idleUntil(() -> UserInfoManager.getInstance().getMyInfo() != null));
        CustomBuyCardFragment panel = buyCardsPanel();
        RecyclerView cards = panel.getView().findViewById(R.id.recyclerView);
        assertTrue(LocalServer.idleUntil(() -> cards.getAdapter().getItemCount() == 8));
        assertEquals("20", ((TextView) panel.getView().findViewById(R.id.tv_price)).getText().toString());
        assertEquals("30", ((TextView) panel.getView().findViewById(R.id.tv_my_balance)).getText().toString());

        // The first layout shows six cards; scrolling to position 6 brings card 6 to the top.
        laidOut(cards);
        assertEquals(6, cards.getChildCount());
        assertEquals(0, cards.getChildAdapterPosition(cards.getChildAt(0)));
        cards.scrollToPosition(6);
        laidOut(cards);
        assertEquals(6, cards.getChildAdapterPosition(cards.getChildAt(0)));
    }

    @Test
    public void buyCardsPanelOpensBeforeMyInfoHasCome() {
        // A users row for 106 that holds nothing but its uid.
        JsonObject user = new JsonObject();
        user.addProperty("uid", "106");
        server.data().add("users", user);
        signIn("106");
        CustomBuyCardFragment panel = buyCardsPanel();
        RecyclerView cards = panel.getView().findViewById(R.id.recyclerView);
        // the seven card packages, no extra card until the user is known not to be new
        assertTrue(LocalServer.idleUntil(() -> cards.getAdapter().getItemCount() == 7));
    }
}
