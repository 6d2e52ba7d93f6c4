/*
 * Wraps IabHelper for the app's in-app products and mirrors each owned SKU as a boolean preference
 * keyed by the prefix plus the SKU. loadInAppPurchase copies the owned SKUs into that record.
 * loadPurchaseFlow records a bought SKU and notifies the listener. hasPurchased reads only the
 * local record, which this class only ever sets to true.
 */
package com.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.utils.inapp.IabHelper;
import com.utils.inapp.IabResult;

import java.util.List;

/**
 * The app's in-app purchases. Purchases are kept on the device, so hasPurchased answers at once;
 * loadInAppPurchase brings that record up to date with what Google Play says is owned.
 */
public class PurchaseManager {
    public static final String CARDIO_SKU = "com.evneto.tahotshot.cardio";
    public static final String HOTSHOT_SKU = "com.evneto.tahotshot.hotshot";
    /**
     * HOTSHOT_SKU is stored under "PURCHASED_com.evneto.tahotshot.hotshot".
     */
    private static final String PREF_PURCHASED = "PURCHASED_";
    /**
     * Request code passed to launchPurchaseFlow for its activity result.
     */
    private static final int REQUEST_PURCHASE = 10001;

    private final Activity activity;
    private final IPurchaseManager listener;
    private final IabHelper helper;
    private boolean settingUpHelper;

    public PurchaseManager(Activity activity, IPurchaseManager listener) {
        this.activity = activity;
        this.listener = listener;
        helper = new IabHelper(activity);
    }

    public boolean hasPurchased(String sku) {
        return Utilities.getSharedPreferences(activity).getBoolean(PREF_PURCHASED + sku, false);
    }

    public void savePurchase(String sku) {
        SharedPreferences.Editor editor = Utilities.getSharedPreferences(activity).edit();
        editor.putBoolean(PREF_PURCHASED + sku, true);
        // commit writes to disk before returning, unlike apply.
        editor.commit();
    }

    public boolean isSettingUpHelper() {
        return settingUpHelper;
    }

    public void setSettingUpHelper(boolean settingUpHelper) {
        this.settingUpHelper = settingUpHelper;
    }

    /** Sets billing up and records every product the user owns. */
    public void loadInAppPurchase() {
        // Set before setup starts and never cleared in this class. Callers reset it through
        // setSettingUpHelper.
        settingUpHelper = true;
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // On a failed setup nothing is queried, and the stored record stays as it was.
                if (result.isSuccess()) {
                    helper.queryOwnedSkus(new IabHelper.OnOwnedSkusListener() {
                        @Override
                        public void onOwnedSkus(IabResult result, List<String> skus) {
                            // Each owned SKU is marked. Flags already set stay set, whatever the
                            // store returns.
                            for (String sku : skus) {
                                savePurchase(sku);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Starts the purchase; a completed one is recorded and the listener told. */
    public void loadPurchaseFlow(String sku) {
        helper.launchPurchaseFlow(activity, sku, REQUEST_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, String purchasedSku) {
                // A failed or cancelled flow, or one with no SKU, neither records nor notifies.
                if (result.isSuccess() && purchasedSku != null) {
                    savePurchase(purchasedSku);
                    listener.finishPurchase();
                }
            }
        });
    }

    public IabHelper getHelper() {
        return helper;
    }
}
