package com.brarano.app.ui.video.purchase;

/**
 * The screen hosting a VipPurchaseFragment.
 */
public interface VipPurchaseListener {
    /** The panel's close button was tapped; the host removes the panel. */
    void onVipPurchaseClose();
}
