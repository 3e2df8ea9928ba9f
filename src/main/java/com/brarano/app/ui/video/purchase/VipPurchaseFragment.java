/*
 * A CardFragment specialised for VIP cards: it supplies the title, the requests and card list
 * through PayManager, and the card event code. It records whether a payment succeeded in two ways.
 * Card-charge events for the VIP code count when checkPay is set and PayManager already reports a
 * VIP level, and store results count when their source matches this panel's source. The close
 * button only forwards to the VipPurchaseListener, which removes the panel.
 */
package com.brarano.app.ui.video.purchase;

import android.view.View;

import com.brarano.app.R;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.ui.card.CardFragment;
import com.brarano.app.ui.event.GooglePayResultEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The VIP purchase panel of the chat and the call: the card shop panel with the VIP cards, a close
 * button that tells its VipPurchaseListener, and whether a purchase made here was paid.
 */
public class VipPurchaseFragment extends CardFragment {
    private VipPurchaseListener listener;
    /**
     * False by default, in which case only a store result can set paySuccess.
     */
    private boolean checkPay;
    /**
     * Only ever set to true here, never cleared, so it reports whether any matching payment
     * happened while this instance lived.
     */
    private boolean paySuccess;

    public static VipPurchaseFragment newInstance(String uid, String source) {
        // Builds the fragment through the superclass's withArgs with the user id and source.
        return withArgs(new VipPurchaseFragment(), uid, source);
    }

    public void setListener(VipPurchaseListener listener) {
        this.listener = listener;
    }

    /** With checkPay, a user who is a member already when the cards arrive counts as paid. */
    public void setCheckPay(boolean checkPay) {
        this.checkPay = checkPay;
    }

    /** True once the store reported a purchase of this panel paid. */
    public boolean isPaySuccess() {
        return paySuccess;
    }

    @Override
    protected int getTitleRes() {
        return R.string.buy_vip;
    }

    @Override
    protected void requestCards() {
        PayManager.getInstance().requestVipCards();
    }

    @Override
    protected int getCardsEventType() {
        // This code must match the one tested in onCardCharge, so that only VIP card events count
        // toward paySuccess.
        return 156;
    }

    @Override
    protected CardItem[] getCards() {
        return PayManager.getInstance().getVipCards();
    }

    @Override
    protected View.OnClickListener getCloseListener() {
        // A new listener on each call; with no listener set, the button does nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVipPurchaseClose();
                }
            }
        };
    }

    @Override
    public void onCardCharge(PayManager.CardChargeEvent event) {
        // The superclass handles the event first, so the card list updates whether or not the
        // payment counts here.
        super.onCardCharge(event);
        // All three must hold: checkPay, an event of this panel's code, and a VIP level above 0 at
        // the time the event arrives.
        if (checkPay && event.getEventType() == 156 && PayManager.getInstance().getVipLevel() > 0) {
            paySuccess = true;
        }
    }

    @Subscribe
    public void onPayResult(GooglePayResultEvent event) {
        // The expected store source depends on this panel's source: "4" expects "CHAT" and any
        // other value expects "CALL_CHAT". A successful result from another source is ignored.
        if (event.success && ("4".equals(source) ? "CHAT" : "CALL_CHAT").equals(event.source)) {
            paySuccess = true;
        }
    }
}
