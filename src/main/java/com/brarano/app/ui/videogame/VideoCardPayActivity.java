/*
 * Runs a wallet screen where the user picks a card package from a three-column grid, sees a pay
 * dialog with its price, picks a payment channel from a list, and starts payment through
 * PayManager. Data arrives asynchronously: onCreate asks GameManager and PayManager to refresh
 * user info, charge items and pay channels, and main-thread EventBus handlers update the card
 * count and both adapters when those events come back. A package selection must come before
 * paying, because it sets selectedPackage and the current SKU that the pay button and result
 * handling read. The sceneType and forUserId extras read in getExtra are passed into every payment
 * and stats call. Activity results for PayManager's request code go to its pay handler first.
 */
package com.brarano.app.ui.videogame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.common.AppLog;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.logic.api.model.PayChannelData;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.GameStatsManager;
import com.brarano.app.ui.card.CardPackageAdapter;
import com.brarano.app.ui.adapter.VideoCardPayChannelAdapter;
import com.brarano.app.ui.event.GooglePayResultEvent;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;
import com.brarano.app.ui.Navigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCardPayActivity extends BaseActivity {


    /**
     * Snapshot of the signed-in user's info from GameManager, re-read on events 81 and 101; the
     * card count itself is drawn from the manager, not from this field.
     */
    GameUserInfo myInfo;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.layoutPayDialog)
    RelativeLayout layoutPayDialog;
    @BindView(R.id.tvCardNum)
    TextView tvCardNum;
    @BindView(R.id.tvValue)
    TextView tvValue;
    @BindView(R.id.title_text)
    TextView tvTitle;
    @BindView(R.id.right_text_button)
    TextView tvRight;
    @BindView(R.id.btnRight)
    ImageButton btnRight;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.titleLine)
    View titleLine;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.tv_pay_title)
    TextView tv_pay_title;
    /**
     * Null until a CardPackageSelectedEvent arrives; passed as-is to PayManager.pay.
     */
    private CardItem selectedPackage;
    /**
     * From the forUserId extra; stays null when the extra is absent, and null is then passed to
     * payment and stats calls.
     */
    private String targetUserId;
    VideoCardPayChannelAdapter payChannelAdapter;
    CardPackageAdapter cardPackageAdapter;
    private String sceneType;
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * 获取业务参数
     */
    @Override
    protected void getExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("sceneType")) {
                sceneType = bundle.getString("sceneType");
            }
            if (bundle.containsKey("forUserId")) {
                targetUserId = bundle.getString("forUserId");
            }
            // Normalization runs even when the sceneType key is missing, so it may receive null;
            // with no extras bundle at all, sceneType stays null and is never normalized.
            sceneType = GameStatsManager.normalizeSceneType(sceneType);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is made transparent with no divider, and its text button is swapped for a
        // bill icon that opens the bill list.
        title.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
        tvTitle.setText(R.string.wallet);
        tvRight.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.drawable.mc_icon_bill);


        // GridView spacing is in pixels, so the 20-pixel gaps look smaller on denser screens.
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(20);
        gridView.setVerticalSpacing(20);
        cardPackageAdapter = new CardPackageAdapter(this);
        gridView.setAdapter(cardPackageAdapter);


        // May be null if GameManager has not loaded the user yet; the refresh calls below lead to
        // event 81 or 101, which fill it in.
        myInfo = GameManager.getInstance().getSelf();

        recyclerView1.setLayoutManager(new CustomLinearLayoutManager(this));
        payChannelAdapter = new VideoCardPayChannelAdapter();
        recyclerView1.setAdapter(payChannelAdapter);

        GameManager.getInstance().refreshMeInfo();

        GameManager.getInstance().refreshMeInfo();

        // With cached info the count shows at once; otherwise it appears only when a
        // GameStatusEvent arrives.
        if (myInfo != null) {
            updateCardNum();
        } else {
            GameManager.getInstance().refreshMeInfo();
        }
        PayManager.getInstance().requestChargeItems();

        // Items already cached from an earlier request are drawn now instead of waiting for event
        // 102.
        if (PayManager.getInstance().getChargeItems() != null) {
            cardPackageAdapter.notifyDataSetChanged();
        }


        // Channel lookup is keyed by the first charge item's id, so it can only be requested here
        // when items are cached; otherwise the request waits for event 102.
        if (PayManager.getInstance().getPayChannels() != null) {
            payChannelAdapter.setChannels(PayManager.getInstance().getPayChannels());
        } else {
            CardItem[] cardItems = PayManager.getInstance().getChargeItems();
            if (cardItems != null && cardItems.length > 0) {
                PayManager.getInstance().requestPayChannels("" + cardItems[0].getId());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (cardPackageAdapter != null) {
            cardPackageAdapter.notifyDataSetChanged();
        }

        // Runs on every return to the screen, so a count changed elsewhere, e.g. after payment,
        // reaches updateCardNum through event 81 or 101.
        GameManager.getInstance().refreshMeInfo();

    }


    /**
     * This reads the manager's current info, not the myInfo field, so it shows the newest
     * count. With no info it does nothing.
     */
    private void updateCardNum() {
        GameUserInfo userInfo = GameManager.getInstance().getSelf();
        if (userInfo == null) {
            return;
        }
        // Concatenating with an empty string forces the String overload of setText, so the count
        // is shown as text.
        tvCardNum.setText("" + userInfo.getCardNum());
    }

    @OnClick(R.id.buttonPay)
    public void buttonPayOnClick() {
        // The dialog closes even when no channel is selected, in which case nothing is paid and
        // the user must pick the package again to reopen it.
        layoutPayDialog.setVisibility(View.GONE);
        PayChannelData.PayChannel selectedChannel = payChannelAdapter.getSelectedChannel();
        if (selectedChannel != null) {
            PayManager.getInstance().pay(selectedPackage, selectedChannel.getType(), selectedChannel.geteType(), VideoCardPayActivity.this, targetUserId, sceneType);
        }
    }

    @OnClick(R.id.layoutPayDialog)
    public void layoutPayDialogOnClick() {
        // Tapping the dialog's backdrop dismisses it without paying; selectedPackage keeps its
        // value.
        layoutPayDialog.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnVgCardPackageEvent(CardPackageAdapter.CardPackageSelectedEvent event) {
        if (event == null || event.cardItem == null) {
            return;
        }
        selectedPackage = event.cardItem;
        // The SKU is set on PayManager before any pay call, so its current item matches the
        // package the user saw in the dialog.
        PayManager.getInstance().setCurrentSku(selectedPackage.getSku());

        tv_pay_title.setText(selectedPackage.isVip() ? R.string.buy_vip : R.string.purchase_coin);

        layoutPayDialog.setVisibility(View.VISIBLE);
        tvValue.setText(selectedPackage.getPrice());
        // Stats are recorded when a package is selected, before any payment is attempted, with the
        // package name and price shown in the dialog.
        if (selectedPackage.isVip()) {
            GameStatsManager.getInstance().trackVipPurchase(targetUserId, sceneType, selectedPackage.getName(), selectedPackage.getPrice());
        } else {
            GameStatsManager.getInstance().trackCoinPurchase(targetUserId, sceneType, selectedPackage.getName(), selectedPackage.getPrice());
        }
    }


    @Subscribe
    public void onRecvGooglePayResult(GooglePayResultEvent event) {
        // Results tagged with any source other than CARD_PAY are ignored.
        if (!"CARD_PAY".equals(event.source)) return;
        CardItem cardItem = PayManager.getInstance().getCurrentItem();
        if (event.success) {
            if (cardItem != null) {
                cardItem.isVip();
            }
        } else {
            if (cardItem != null) {
                cardItem.isVip();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeCoreEvent(PayManager.CardChargeEvent event) {
        // Negative event types are ignored before the switch.
        if (event == null || event.getEventType() < 0) {
            return;
        }
        switch (event.getEventType()) {
            case 156:
                cardPackageAdapter.notifyDataSetChanged();
                break;
            // Event 102 redraws the grid with the new items and, if channels are still missing,
            // repeats onCreate's fallback: request channels keyed by the first item's id.
            case 102:
                PayManager.getInstance().getChargeItems();
                cardPackageAdapter.notifyDataSetChanged();
                CardItem[] cardItemsArray = PayManager.getInstance().getChargeItems();
                if (cardItemsArray != null && cardItemsArray.length > 0 && PayManager.getInstance().getPayChannels() == null) {
                    PayManager.getInstance().requestPayChannels("" + cardItemsArray[0].getId());
                }
                break;
            case 103:
                // Event 103 fills the channel list from PayManager's current channels.
                payChannelAdapter.setChannels(PayManager.getInstance().getPayChannels());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoGameMgrEvent(GameManager.GameStatusEvent event) {
        AppLog.logMessage("onVideoGameMgrEvent");
        if (event == null || event.getEventType() < 0) {
            return;
        }
        switch (event.getEventType()) {
            case 81:
                myInfo = GameManager.getInstance().getSelf();
                updateCardNum();
                cardPackageAdapter.notifyDataSetChanged();
                break;

            case 101:
                // Event 101 updates the count only for result code 0; any other code leaves the
                // shown count unchanged.
                if (event.getResultCode() == 0) {
                    myInfo = GameManager.getInstance().getSelf();
                    updateCardNum();
                }
                break;
        }
    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For PayManager's request code, super runs only when a pay handler exists and returns
        // true; with no handler or a false return the result is consumed here. Any other request
        // code goes straight to super.
        if (requestCode == PayManager.REQUEST_CODE) {
            if (PayManager.getInstance().getPayHandler() != null && PayManager.getInstance().getPayHandler().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.btnRight)
    public void btnRightOnClick() {
        Navigator.showBillList();
    }

}
