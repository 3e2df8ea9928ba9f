/*
 * Keeps the last VIP cards, card packages and pay channels the server sent in one shared instance,
 * and relays every answer to EventBus. Requests go through RequestDispatcher with this worker as
 * the callback, and onMainThread tells the replies apart by msg.what. A payment is two steps: pay
 * sends the order request, and the order answer (79) in onMainThread calls StoreBilling.purchase
 * with the sku and the server's order id. currentSku and currentItem are set by pay and read when
 * that answer arrives, so they always reflect the latest pay call.
 */
package com.brarano.app.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.PayApi;
import com.brarano.app.logic.api.model.PayChannelData;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.pay.StoreBilling;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.model.SubscribeInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.ui.event.GooglePayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Paying for VIP and call cards. The VIP cards (with the user's VIP level), card packages and pay
 * channels come from the server; each answer is posted as a CardChargeEvent: 156 VIP cards, 102
 * card packages, 103 pay channels, 79 an order created, 80 a payment the store took. pay creates
 * the order on the server and hands it to the store (StoreBilling), whose answer is posted as a
 * GooglePayResultEvent.
 */
public class PayManager extends BaseWorker {
    public static final int REQUEST_CODE = 10001;

    private static final PayManager instance = new PayManager();

    /**
     * These caches are filled only by successful answers in onMainThread. A failed answer leaves
     * the previous values in place.
     */
    private CardItem[] vipCards;
    private int vipLevel;
    private CardItem[] chargeItems;
    private PayChannelData.PayChannel[] payChannels;
    private String currentSku;
    private CardItem currentItem;
    /**
     * Matched against both vipCards and chargeItems by getSelectedCard. It is 0 until set.
     */
    private int selectedCardId;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    /** The handler of a payment's activity result; null, as StoreBilling answers at once. */
    public PayHandler getPayHandler() {
        return null;
    }

    public void requestVipCards() {
        RequestDispatcher.getInstance().request(new PayApi.CardsRequest(true), this);
    }

    public CardItem[] getVipCards() {
        return vipCards;
    }

    /** The signed-in user's VIP level as the server last sent it; 0 is no VIP. */
    public int getVipLevel() {
        return vipLevel;
    }

    /** The signed-in user's VIP subscription: 2 subscribed, 0 not. */
    public int getSubscribeState() {
        GameUserInfo me = UserInfoManager.getInstance().getMyInfo();
        // Either source is enough: a nonzero level from the server, or the cached user info
        // flagging VIP. With neither, the result is 0.
        return vipLevel > 0 || (me != null && me.isVip()) ? 2 : 0;
    }

    /** The subscription of {@link #getSubscribeState()}. */
    public SubscribeInfo getSubscribeInfo() {
        return new SubscribeInfo(getSubscribeState() == 2);
    }

    public void requestChargeItems() {
        RequestDispatcher.getInstance().request(new PayApi.CardsRequest(false), this);
    }

    /** The card packages, or null before they arrived. */
    public CardItem[] getChargeItems() {
        return chargeItems;
    }

    public void requestPayChannels(String goodsId) {
        RequestDispatcher.getInstance().request(new PayApi.ChannelRequest(goodsId), this);
    }

    public PayChannelData.PayChannel[] getPayChannels() {
        return payChannels;
    }

    /** The channel a one-tap charge pays with: the first the server listed, or null. */
    public PayChannelData.PayChannel getPayChannel() {
        return payChannels == null || payChannels.length == 0 ? null : payChannels[0];
    }

    /** The store product of the package about to be paid. */
    public void setCurrentSku(String sku) {
        currentSku = sku;
    }

    /** The package of the payment in progress (or the last one), or null. */
    public CardItem getCurrentItem() {
        return currentItem;
    }

    public void setSelectedCardId(int cardId) {
        selectedCardId = cardId;
    }

    /** The VIP card or package last picked by id, or null. */
    public CardItem getSelectedCard() {
        // VIP cards are searched first, so an id present in both arrays returns the VIP card. An
        // array that has not arrived yet is skipped.
        for (CardItem[] cards : new CardItem[][]{vipCards, chargeItems}) {
            for (int i = 0; cards != null && i < cards.length; i++) {
                if (cards[i].getId() == selectedCardId)
                    return cards[i];
            }
        }
        return null;
    }

    /**
     * Pays for card through the pay channel type/eType: creates the order on the server, then
     * hands it to the store. activity is the screen the store's payment sheet would open over;
     * sceneType tags the GooglePayResultEvent with the store's answer.
     */
    public void pay(CardItem card, String type, String eType, Activity activity, String forUserId, String sceneType) {
        if (card == null)
            return;
        // Saved before the request so that the order answer can mark this card purchased.
        currentItem = card;
        // A card without its own sku keeps whatever setCurrentSku stored last.
        if (card.getSku() != null)
            currentSku = card.getSku();
        RequestDispatcher.getInstance().request(new PayApi.OrderRequest(card, type, eType, forUserId, sceneType), this);
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        Object resp = data.getSerializable("resp");
        // The cache is updated only on success. The event below is still posted for failures and
        // carries the failing result code.
        if (result == 0) {
            if (msg.what == 156) {
                vipCards = ((PayApi.CardsResponse) resp).getData();
                vipLevel = ((PayApi.CardsResponse) resp).getVipLevel();
            } else if (msg.what == 102) {
                chargeItems = ((PayApi.CardsResponse) resp).getData();
            } else if (msg.what == 103) {
                payChannels = ((PayChannelData) resp).getData();
            }
        }
        // Every answer is posted here, before the order step, so listeners see 79 ahead of any 80.
        post(msg.what, result);
        if (msg.what == 79) {
            PayApi.OrderRequest req = (PayApi.OrderRequest) data.getSerializable("req");
            // This short-circuits: a failed order never reaches the store. purchase gets the sku
            // set by pay or setCurrentSku, together with the order id the server returned.
            boolean paid = result == 0
                    && StoreBilling.purchase(currentSku, ((PayApi.OrderResponse) resp).getOrderId());
            if (paid) {
                // currentItem is the card given to the latest pay call.
                currentItem.setPurchased(true);
                post(80, 0);
            }
            // Posted for every order answer, whether failed or paid, tagged with the scene type
            // the order request carried.
            EventBus.getDefault().post(new GooglePayResultEvent(req.getSceneType(), paid));
        }
    }

    /**
     * Wraps an API code and its result in a CardChargeEvent, with no response data attached.
     */
    private void post(int type, int result) {
        CardChargeEvent event = new CardChargeEvent();
        event.setWhat(type);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }

    /** Takes the activity result of a payment. */
    public interface PayHandler {
        /** True when the result belonged to this payment and was taken. */
        boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static class CardChargeEvent extends BaseEvent {
    }
}
