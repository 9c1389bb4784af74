package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

/**
 * Test code only: a store where the user holds what the test gives, and that answers each
 * purchase as the test says, paid or cancelled.
 */
public class TestStore extends Purchases {

    public interface Answer {
        // oldSku is the subscription that the purchase upgrades from, or null.
        void purchase(String sku, String oldSku, MakePurchaseListener listener);
    }

    private final PurchaserInfo purchaserInfo;
    private final Answer answer;

    private TestStore(String appUserID, PurchaserInfo purchaserInfo, Answer answer) {
        super(appUserID);
        this.purchaserInfo = purchaserInfo;
        this.answer = answer;
    }

    public static void install(String appUserID, PurchaserInfo purchaserInfo, Answer answer) {
        sharedInstance = new TestStore(appUserID, purchaserInfo, answer);
    }

    public static void clear() {
        sharedInstance = null;
    }

    @Override
    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        if (purchaserInfo == null) super.getPurchaserInfo(listener);
        else listener.onReceived(purchaserInfo);
    }

    @Override
    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        answer.purchase(packageToPurchase.getProduct().getSku(), null, listener);
    }

    @Override
    public void purchaseProduct(Activity activity, SkuDetails skuDetails, UpgradeInfo upgradeInfo, MakePurchaseListener listener) {
        answer.purchase(skuDetails.getSku(), upgradeInfo.oldSku, listener);
    }
}
