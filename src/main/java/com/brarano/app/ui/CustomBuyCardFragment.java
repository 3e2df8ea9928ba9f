/*
 * A card-purchase popup fragment. Its arguments carry the price, buy count, viewer uid and scene
 * type, and it shows the viewer's avatar and nickname, the price, the user's balance and a paged
 * 2×3 grid of cards. Card lists come from PayManager; when they are empty they are requested, and
 * the grid is rebuilt when a CardChargeEvent of type 102 or 156 arrives. Viewer info missing from
 * UserInfoManager is also requested and rebound on a UserInfoEvent of type 81. A card tap records
 * the selection, reports the click, starts payment if a pay channel exists and posts
 * CardRefreshEvent, which is also posted on taps outside the content area.
 */
package com.brarano.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.api.model.PayChannelData;
import com.brarano.app.logic.videogame.GameStatsManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.adapter.NewCardAdapter;
import com.brarano.app.ui.event.CardRefreshEvent;
import com.brarano.app.ui.widget.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购卡弹框
 */
public class CustomBuyCardFragment extends com.brarano.app.ui.base.BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView, so the view fields are valid only between
     * those two calls.
     */
    Unbinder unbinder;

    private NewCardAdapter cardAdapter;

    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.iv_header)
    RoundedImageView iv_header; //观众的头像
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;   //观众的昵称
    @BindView(R.id.tv_price)
    TextView tv_price;     //价格
    @BindView(R.id.tv_my_balance)
    TextView tv_my_balance; //我的余额
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 返回CustomBuyCardFragment对象
     */
    public static CustomBuyCardFragment newInstance(String costValue, String cardBuyCount, String viewerUid, String viewerType) {
        // All four values are stored as strings under fixed keys, and the other methods read them
        // back with getArguments.
        CustomBuyCardFragment fragment = new CustomBuyCardFragment();
        Bundle args = new Bundle();
        args.putString("cost_value", costValue);
        args.putString("buy_card_count", cardBuyCount);
        args.putString("viewer_uid", viewerUid);
        args.putString("scene_type", viewerType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.custom_buy_card_fragment, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // The order matters: setupRecyclerView creates the adapter, loadCardData requests any
        // empty card lists, and refreshCardList then fills the grid with whatever is cached now;
        // later results arrive through onChargeCoreEvent.
        setupRecyclerView();
        loadCardData();
        bindViewerInfo();
        refreshCardList();
        bindBalance();

        //设置点击事件
        //解决点击弹框内容区域也会关闭弹框的问题
        content.setOnClickListener(new View.OnClickListener() {
            // Consuming the tap here keeps it from falling through to the root view's listener,
            // which posts the close event.
            @Override
            public void onClick(View view) {
                return;
            }
        });
        // The root view receives only taps that land outside the content LinearLayout.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击空白处弹框消失
                EventBus.getDefault().post(new CardRefreshEvent());
            }
        });
        return contentView;
    }


    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        //recyclerview 的布局管理器
        PagerGridLayoutManager pagerGridLayoutManager =
                new PagerGridLayoutManager(
                        2,                    //列表行数
                        3,                    //列表列数
                        1                     //滑动方向
                );
        recyclerView.setLayoutManager(pagerGridLayoutManager);

        // The snap helper makes scrolling settle on whole pages of the 2×3 grid, which is 6 cards
        // per page.
        new com.gcssloop.widget.PagerGridSnapHelper().attachToRecyclerView(recyclerView);

        cardAdapter = new NewCardAdapter();
        cardAdapter.setOnCardClickListener(new NewCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(CardItem card) {
                // The selected card id is stored in PayManager before purchaseCard runs. The close
                // event is posted whether or not payment starts.
                PayManager.getInstance().setSelectedCardId(card.getId());
                purchaseCard(card);

                //关闭购买弹框
                EventBus.getDefault().post(new CardRefreshEvent());
            }
        });
        recyclerView.setAdapter(cardAdapter);

        // Adds 8.0 units of spacing around the cards, drawn in bg_color_3.
        recyclerView.addItemDecoration(new SpaceItemDecoration(MeowApp.getAppContext(), 8.0F, R.color.bg_color_3));

        //页面切换监听
        pagerGridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int totalPage) {
            }

            @Override
            public void onPageSelect(int selectedPage) {
            }
        });

    }

    /**
     * 加载购卡数据
     */
    private void loadCardData() {
        // A request is sent only when the cached array is null or empty. The data arrives later,
        // and onChargeCoreEvent then redraws the grid.
        CardItem[] buy_normal_card = PayManager.getInstance().getChargeItems();
        if (buy_normal_card == null || buy_normal_card.length == 0) {
            PayManager.getInstance().requestChargeItems();
        }

        CardItem[] buy_extra_card = PayManager.getInstance().getVipCards();
        if (buy_extra_card == null || buy_extra_card.length == 0) {
            PayManager.getInstance().requestVipCards();
        }
    }

    /**
     * 绑定Viewer信息
     */
    private void bindViewerInfo() {
        Bundle args = getArguments();
        // Info for a known viewer is shown at once. Otherwise it is requested, and when event 81
        // arrives this method runs again. The price is bound either way.
        if (args != null && args.containsKey("viewer_uid")) {
            String viewerUid = args.getString("viewer_uid");
            if (viewerUid != null) {
                GameUserInfo gameUserInfo = UserInfoManager.getInstance().getUser(viewerUid);
                if (gameUserInfo != null) {
                    tv_nickname.setText(gameUserInfo.getNickname());
                    ImageLoader.getInstance().loadAvatar(iv_header, gameUserInfo.getAvatar());
                } else {
                    UserInfoManager.getInstance().requestUserInfo(viewerUid);
                }
            }
        }

        bindCostValue();
    }

    /**
     * 绑定价格
     */
    private void bindCostValue() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("cost_value")) {
            String vcost = args.getString("cost_value");
            tv_price.setText(vcost);
        }
    }

    /**
     * 刷新卡列表
     */
    private void refreshCardList() {
        CardItem[] buy_normal_card = PayManager.getInstance().getChargeItems();
        CardItem[] buy_extra_card = PayManager.getInstance().getVipCards();
        // Both arrays are needed, so if either one is null the grid keeps its current cards.
        if (buy_normal_card == null || buy_extra_card == null) {
            return;
        }

        // Example: with 5 normal cards, a recommended extra card and a user who is not new,
        // cardSize becomes 6, targets[0] holds the extra card and targets[1..5] hold the normal
        // cards. A new user, an unknown user or no recommended card leaves 5.
        int cardSize = buy_normal_card.length;
        CardItem card = null;

        GameUserInfo mineInfo = UserInfoManager.getInstance().getMyInfo();

        // Only the first recommended extra card is taken, and only for users known not to be new.
        if (buy_extra_card != null && buy_extra_card.length > 0//如果额外卡不为空
                && mineInfo != null && !mineInfo.isNewUser()) {//并且用户为老用户
            // The loop stops at the first recommended card, so at most one extra card is inserted.
            for (CardItem item : buy_extra_card) {
                //追加卡固定插入到第一项的位置
                if (item.isRecommended()) {
                    card = item;
                    cardSize++;
                    break;
                }
            }
        }

        CardItem[] targets = new CardItem[cardSize];
        int index = 0;
        //插入追加卡
        if (card != null) {
            targets[index++] = card;
        }
        //插入普通卡
        for (CardItem buy_normal_item : buy_normal_card) {
            targets[index++] = buy_normal_item;
        }

        // This guard keeps the method from failing if it runs before setupRecyclerView. An adapter
        // created here is not attached to the RecyclerView.
        if (cardAdapter == null) {
            cardAdapter = new NewCardAdapter();
        }
        cardAdapter.setCards(targets);

    }

    /**
     * 绑定余额
     */
    private void bindBalance() {
        GameUserInfo mineInfo = UserInfoManager.getInstance().getMyInfo();
        if (mineInfo != null) {
            // The balance is shown as a string through concatenation, and nothing is shown when
            // the user's own info is not loaded.
            tv_my_balance.setText("" + mineInfo.getBalance());
        }
    }


    /**
     * 购买卡，若充值渠道存在，则执行充值
     */
    private void purchaseCard(CardItem item) {
        // A null card is ignored, and no report or payment is made.
        if (item == null) return;

        // These values come from the arguments that newInstance sets.
        String viewerUid = getArguments().getString("viewer_uid");
        String viewerType = getArguments().getString("scene_type");
        // The click is reported before the pay channel is checked, so it is recorded even when no
        // payment starts.
        GameStatsManager.getInstance().reportCardClick(
                viewerUid, viewerType, item.getPrice(), item.getAmount()
        );

        PayChannelData.PayChannel payChannel = PayManager.getInstance().getPayChannel();
        // Without a pay channel no payment starts, but the caller still posts the close event.
        if (payChannel != null) {
            Bundle args = getArguments();
            PayManager.getInstance().pay(item,
                    payChannel.getType(),
                    payChannel.geteType(),
                    getActivity(),
                    args != null ? args.getString("viewer_uid") : "",
                    args != null ? args.getString("scene_type") : ""
            );
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * 卡更新了，在main线程刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeCoreEvent(PayManager.CardChargeEvent event) {
        // Negative types are ignored. Types 102 and 156 both rebuild the grid, and any other type
        // is ignored.
        if (event != null && event.getEventType() >= 0) {

            final int action = event.getEventType();
            switch (action) {
                case 102: {
                    refreshCardList();
                }
                break;
                case 156: { //刷新卡列表
                    refreshCardList();
                }
                break;

            }
        }
    }

    /**
     * 绑定用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvUserInfo(UserInfoManager.UserInfoEvent event) {
        // Only type 81 rebinds the viewer's avatar, nickname and price.
        if (event.getEventType() == 81) {
            bindViewerInfo();
        }
    }
}
