/*
 * Shows a VIP purchase screen with a four-page feature banner, the user's current VIP status, a
 * list of buyable VIP cards and a pay dialog with a channel list. onCreate fires requests to
 * PayManager, GameManager and UserInfoManager, and the screen fills in as EventBus events arrive.
 * The card event rebuilds the list and asks for pay channels, the channel event loads the adapter,
 * and user or status events redraw the VIP state. Buying takes two steps: onBuyClicked picks a
 * card, records its SKU and opens the dialog, then buttonPayOnClick hands the card and the chosen
 * channel to PayManager.pay.
 */
package com.brarano.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.api.model.PayChannelData;
import com.brarano.app.logic.videogame.GameStatsManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.adapter.VideoCardPayChannelAdapter;
import com.brarano.app.ui.event.GooglePayResultEvent;
import com.brarano.app.ui.video.purchase.VipBannerItem;
import com.brarano.app.ui.widget.CCCircleImageView;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级会员中心
 */
public class VIPCenterActivity extends com.brarano.app.ui.base.BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text_button)
    TextView rightTextButton;
    @BindView(R.id.btnRight)
    ImageButton btnRight;
    @BindView(R.id.titleLine)
    View titleLine;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.ivHeader)
    CCCircleImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.vip_list)
    LinearLayout vipList;
    @BindView(R.id.vip_layout_bg)
    RelativeLayout vip_layout_bg;
    @BindView(R.id.tvValue)
    TextView tvValue;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.buttonPay)
    Button buttonPay;
    @BindView(R.id.layoutPayDialog)
    RelativeLayout layoutPayDialog;
    @BindView(R.id.tv_vip_desc)
    TextView tv_vip_desc;
    @BindView(R.id.vipBanner)
    BGABanner bvBanner;
    @BindView(R.id.btn_buy)
    TextView btn_buy;

    @BindView(R.id.tv_cancel_vip_desc)
    TextView tvCancelVipDesc;

    /**
     * Card last tapped in the list, or the first card once Buy is pressed with none tapped; it
     * stays null until then and is read by buttonPayOnClick.
     */
    private CardItem selectedVip;

    VideoCardPayChannelAdapter channelAdapter;

    /**
     * Both default to empty, so the tracking and pay calls get a string even when the launching
     * Intent has no extras or lacks these keys.
     */
    private String sceneType = "";
    private String forUserId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.vip_center_activity;
    }

    @Override
    protected void getExtra() {
        // Keys are copied only when present. sceneType is normalized only when extras exist, so
        // with no extras it keeps the empty default without normalizing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("sceneType")) sceneType = extras.getString("sceneType");
            if (extras.containsKey("forUserId")) forUserId = extras.getString("forUserId");
            sceneType = GameStatsManager.normalizeSceneType(sceneType);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleText.setText(R.string.premium_vip_card);

        title.setBackgroundColor(com.brarano.app.util.ResourceUtils.getColor(R.color.transparent));

        // The banner is static and built before any request. The requests below answer through
        // EventBus, and refreshVipState here draws on whatever user info UserInfoManager already
        // holds; with none cached, the layout's own visibility stays.
        loadBanners();

        com.brarano.app.logic.PayManager.getInstance().requestVipCards();
        com.brarano.app.logic.videogame.GameManager.getInstance().refreshMeInfo();

        UserInfoManager.getInstance().requestMyUserInfo();

        refreshVipState();

        // The channel adapter starts empty and is filled when onRecvVIP sees a type 103 event.
        recyclerView1.setLayoutManager(new CustomLinearLayoutManager(this));
        channelAdapter = new VideoCardPayChannelAdapter();
        recyclerView1.setAdapter(channelAdapter);

        // The cancel description is a string resource formatted with one argument, a contact mail
        // address.
        tvCancelVipDesc.setText(String.format(getString(R.string.vip_cancel_desc), "support@mail.example"));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_back)
    public void onBackClicked() {
        finish();
    }

    /**
     * Builds four banner models, one per index 0 to 3, each with its own title, description and
     * image, and inflates one page view for each. The view and model lists stay parallel, so page
     * i shows item i.
     */
    private void loadBanners() {
        List<VipBannerItem> listItem = new ArrayList<VipBannerItem>();
        List<View> listView = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            VipBannerItem item = new VipBannerItem();
            switch (i) {
                case 0:
                    item.setTitle(getString(R.string.vip_banner_coin_title));
                    item.setDesc(getString(R.string.vip_banner_coin_desc));
                    item.setImageRes(R.drawable.vip_buy_1);
                    break;
                case 1:
                    item.setTitle(getString(R.string.vip_banner_pvideo_title));
                    item.setDesc(getString(R.string.vip_banner_pvideo_desc));
                    item.setImageRes(R.drawable.vip_buy_2);
                    break;
                case 2:
                    item.setTitle(getString(R.string.vip_banner_online_title));
                    item.setDesc(getString(R.string.vip_banner_online_desc));
                    item.setImageRes(R.drawable.vip_buy_3);
                    break;
                case 3:
                    item.setTitle(getString(R.string.vip_banner_translate_title));
                    item.setDesc(getString(R.string.vip_banner_translate_desc));
                    item.setImageRes(R.drawable.vip_buy_4);
                    break;
            }
            listItem.add(item);
            View v = View.inflate(this, R.layout.item_vip_buy_banner, null);
            listView.add(v);
        }
        // fillBannerItem runs per page: it copies the model's title and description into tv_desc1
        // and tv_desc2 and loads its drawable resource into ivImg through ImageLoader, passing
        // null as the second argument.
        bvBanner.setAdapter(new BGABanner.Adapter<View, VipBannerItem>() {

            @Override
            public void fillBannerItem(BGABanner banner, View view, VipBannerItem model, int position) {
                ImageView imageView = view.findViewById(R.id.ivImg);

                TextView tvDesc1 = view.findViewById(R.id.tv_desc1);

                TextView tvDesc2 = view.findViewById(R.id.tv_desc2);

                tvDesc1.setText(model.getTitle());
                tvDesc2.setText(model.getDesc());

                ImageLoader.getInstance().loadWithPlaceholder(imageView, null, model.getImageRes());

            }
        });
        // setData takes the views and models as parallel lists, with null for the tip texts.
        bvBanner.setPageChangeDuration(1200);
        bvBanner.setData(listView, listItem, null);
    }

    /**
     * VIP status comes from PayManager's level, not from userInfo, which only gates the update and
     * supplies text and avatar. With a non-zero level the member panel shows, the card list turns
     * INVISIBLE (keeping its space) and Buy is GONE. With level zero it is the reverse, with Buy
     * visible. With no cached user info nothing changes.
     */
    private void refreshVipState()  {

        GameUserInfo userInfo = UserInfoManager.getInstance().getMyInfo();

        if (userInfo != null) {
            if (com.brarano.app.logic.PayManager.getInstance().getVipLevel() != 0) {
                vip_layout_bg.setVisibility(View.VISIBLE);
                vipList.setVisibility(View.INVISIBLE);
                btn_buy.setVisibility(View.GONE);
                tv_vip_desc.setText(userInfo.getVipDesc());
                tvNickname.setText(userInfo.getNickname());
                ImageLoader.getInstance().loadAvatar(ivHeader, userInfo.getAvatar());
            } else {
                vip_layout_bg.setVisibility(View.INVISIBLE);
                vipList.setVisibility(View.VISIBLE);
                btn_buy.setVisibility(View.VISIBLE);
            }
        }

    }

    @Subscribe
    public void onRecvVIP(com.brarano.app.logic.PayManager.CardChargeEvent event) {
        // Type 156 rebuilds the card list: the container is cleared first and then gets one
        // vip_item row per card in array order, so a repeated event does not duplicate rows.
        if (event.getEventType() == 156) {

            refreshVipState();
            vipList.removeAllViews();
            CardItem[] items = com.brarano.app.logic.PayManager.getInstance().getVipCards();

            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    final CardItem vip = items[i];
                    View vipItemView = getLayoutInflater().inflate(R.layout.vip_item, null);
                    TextView vip_name = vipItemView.findViewById(R.id.vip_name);
                    TextView tvBuy = vipItemView.findViewById(R.id.tv_buy);
                    TextView tvAutoRenew = vipItemView.findViewById(R.id.tv_auto_renew);
                    tvAutoRenew.setText(vip.isAutoRenew() ? R.string.auto_renew : R.string.not_auto_renew);

                    vip_name.setText(vip.getName());
                    tvBuy.setText(vip.getPrice());
                    // A tap only stores the card in selectedVip, which Buy then uses.
                    vipItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedVip = vip;
                        }
                    });
                    vipList.addView(vipItemView);
                }
            }

            // Channels are requested for the first card's id, turned into a string by
            // concatenation, whichever card is tapped later; the adapter is filled from PayManager
            // on a type 103 event.
            if (items != null && items.length > 0)
                com.brarano.app.logic.PayManager.getInstance().requestPayChannels("" + items[0].getId());

        } else if (event.getEventType() == 103) {

            channelAdapter.setChannels(com.brarano.app.logic.PayManager.getInstance().getPayChannels());

        } else if (event.getEventType() == 80) {
            // Type 80 repeats the user info and VIP card requests made in onCreate.
            UserInfoManager.getInstance().requestMyUserInfo();
            com.brarano.app.logic.PayManager.getInstance().requestVipCards();
        }
    }

    @Subscribe
    public void onRecvUserInfo(final UserInfoManager.UserInfoEvent event) {
        if (event.getEventType() == 81) {
            refreshVipState();
        }
    }

    @Subscribe
    public void onRecvStatus(final com.brarano.app.logic.videogame.GameManager.GameStatusEvent event)
    {
        if (event.getEventType() == 105) {
            refreshVipState();
        }
    }

    @Subscribe
    public void onRecvGooglePayResult(GooglePayResultEvent event) {

        // Only results tagged with the VIP_CENTER source belong to this screen; all others return
        // at once.
        if(!"VIP_CENTER".equals(event.source)){
            return;
        }

        if (event.success) {
        }

    }

    @OnClick(R.id.btn_buy)
    public void onBuyClicked() {
        // Falls back to the first card when none was tapped, and does nothing when no cards are
        // loaded. Example: cards A and B are loaded and nothing was tapped, so A's SKU is set and
        // the dialog shows A's price.
        if (selectedVip == null) {
            CardItem items[] = com.brarano.app.logic.PayManager.getInstance().getVipCards();
            if (items != null && items.length > 0) {
                selectedVip = items[0];
            } else return;
        }
        // The SKU is set on PayManager before the dialog opens. A purchase request is tracked with
        // the card's name and price on each Buy press, even if no payment follows.
        com.brarano.app.logic.PayManager.getInstance().setCurrentSku(selectedVip.getSku());
        layoutPayDialog.setVisibility(View.VISIBLE);
        tvValue.setText(selectedVip.getPrice());
        GameStatsManager.getInstance().trackPurchaseRequest(forUserId, sceneType, selectedVip.getName(), selectedVip.getPrice());
    }

    @OnClick(R.id.tvGoPair)
    public void goPairOnClick() {
        Navigator.goPair();
    }

    @OnClick(R.id.layoutPayDialog)
    public void layoutPayDialogOnClick() {
        // A tap on the dialog layout itself closes it without paying.
        layoutPayDialog.setVisibility(View.GONE);
    }

    @OnClick(R.id.buttonPay)
    public void buttonPayOnClick() {
        // The dialog closes first; when the adapter has no selected channel, nothing is paid.
        // Within this class the dialog is made visible only by onBuyClicked, after selectedVip is
        // set.
        layoutPayDialog.setVisibility(View.GONE);
        PayChannelData.PayChannel channel = channelAdapter.getSelectedChannel();
        if(channel!=null)
            com.brarano.app.logic.PayManager.getInstance().pay(selectedVip, channel.getType(), channel.geteType(), this, forUserId, sceneType);
    }

    /**
     * Results for REQUEST_CODE go to the current pay handler first. Any other request code
     * goes straight to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For REQUEST_CODE, super runs only when a pay handler exists and its handleActivityResult
        // returns true.
        if(requestCode == com.brarano.app.logic.PayManager.REQUEST_CODE) {
            //支付回调 ，第三方支付流程
            if(com.brarano.app.logic.PayManager.getInstance().getPayHandler()!=null && com.brarano.app.logic.PayManager.getInstance().getPayHandler().handleActivityResult(requestCode, resultCode, data)){
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else {

            super.onActivityResult(requestCode, resultCode, data);

        }
    }
}
