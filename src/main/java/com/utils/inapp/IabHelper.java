/*
 * Binds to the billing service, lists the user's owned "inapp" products and runs a purchase flow.
 * The service field is set only when the connection's billing check answers OK, and every later
 * call checks it first, so startSetup must succeed before querying or buying. launchPurchaseFlow
 * records a request code and listener and starts the purchase screen. The host activity must pass
 * its results to handleActivityResult, which matches the request code, uses the listener once and
 * reads the product id from the returned JSON. getResponseDesc turns any code, the service's or
 * this helper's own, into text.
 */
package com.utils.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3): binds to it, lists the products
 * owned, and runs a purchase flow whose result comes back through handleActivityResult.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    /**
     * The item type passed to every service call, so only one-time products are checked, listed
     * and bought.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The helper's own codes are negative, so they cannot clash with the service's codes 0 to 8
     * that getResponseDesc lists.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_BILLING_UNAVAILABLE = -1009;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnOwnedSkusListener {
        void onOwnedSkus(IabResult result, List<String> skus);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    /**
     * Holds the application context, not the caller's activity; it is used to bind and to supply
     * the package name to each service call.
     */
    private final Context context;
    /**
     * Non-null only after a connection whose billing check returned OK, and set back to null on
     * disconnect; each public call treats null as not set up.
     */
    private IInAppBillingService service;
    /**
     * Stays -1 until a purchase is launched and keeps the last code afterwards; only the listener
     * is cleared when a result arrives.
     */
    private int purchaseRequestCode = -1;
    /**
     * The listener waiting for the purchase result; handleActivityResult clears it, so a second
     * result with the same code returns false.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Binds to the billing service; a helper already bound reports success again. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Already bound and supported: reports success at once without binding a second time.
        if (service != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            return;
        }
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which bindService requires for service
        // intents from Android 5.0 on.
        intent.setPackage("com.android.vending");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService connected = IInAppBillingService.Stub.asInterface(binder);
                try {
                    // 3 is the billing API version this helper speaks; the listener gets this raw
                    // code whether or not it is OK.
                    int response = connected.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    // The service is kept only when billing is supported, so on an unsupported
                    // device later calls report IABHELPER_BILLING_UNAVAILABLE.
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        service = connected;
                    }
                    listener.onIabSetupFinished(new IabResult(response, "Checking for in-app billing 3 support."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect each call reports billing as not set up until startSetup
                // binds again.
                service = null;
            }
        };
        // A false return means nothing will connect, so the listener hears it here; on success it
        // hears later from onServiceConnected.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(IABHELPER_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** The products of type "inapp" that the user owns. */
    public void queryOwnedSkus(OnOwnedSkusListener listener) {
        if (service == null) {
            listener.onOwnedSkus(new IabResult(IABHELPER_BILLING_UNAVAILABLE, "Billing is not set up."), new ArrayList<String>());
            return;
        }
        try {
            // A null continuation token asks for the owned list from its start.
            Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt("RESPONSE_CODE");
            List<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            // A missing list becomes an empty one, so the listener never gets null; a non-OK
            // response code is passed on unchanged.
            listener.onOwnedSkus(new IabResult(response, null), skus != null ? skus : new ArrayList<String>());
        } catch (RemoteException e) {
            listener.onOwnedSkus(new IabResult(IABHELPER_REMOTE_EXCEPTION, null), new ArrayList<String>());
        }
    }

    /** Starts Google Play's purchase screen; the listener hears the outcome. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (service == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BILLING_UNAVAILABLE, "Billing is not set up."), sku);
            return;
        }
        try {
            // The empty string is the developer payload sent with the purchase.
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buy.getInt("RESPONSE_CODE");
            // For example a response of 7 (item already owned) goes straight to the listener with
            // the requested sku and no screen is started.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), sku);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Both are stored before the screen starts so that handleActivityResult can recognise
            // the result it brings back.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // An empty fill-in intent with no flag changes, so the sender's own intent is used as
            // it is.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, null), sku);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, null), sku);
        }
    }

    /** Returns false when the result is not the purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving when no purchase is waiting, are left for
        // the caller to handle.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener is called, so each launched purchase is reported once.
        purchaseListener = null;
        // A cancelled screen or a missing intent is always reported as IABHELPER_USER_CANCELLED,
        // whatever the cause.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled."), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK, so the purchase data alone decides the outcome
        // then.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            // A non-OK code is passed on; an OK code with no purchase data becomes
            // IABHELPER_UNKNOWN_PURCHASE_RESPONSE. For example no code and no data gives -1006.
            listener.onIabPurchaseFinished(new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_UNKNOWN_PURCHASE_RESPONSE, null), null);
            return true;
        }
        try {
            // The sku reported comes from the returned purchase JSON, not from the sku passed to
            // launchPurchaseFlow.
            String sku = new JSONObject(purchaseData).getString("productId");
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), sku);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse purchase data.", e);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** Text for a billing response code (0 to 8) or one of this helper's own codes. */
    public static String getResponseDesc(int code) {
        // Splitting on "/" gives nine entries, indexed 0 to 8, each already prefixed with its
        // code.
        String[] descriptions = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        // For example 7 gives "7:Item Already Owned", while 9 falls to the switch and its default.
        if (code >= 0 && code < descriptions.length) {
            return descriptions[code];
        }
        switch (code) {
            case IABHELPER_REMOTE_EXCEPTION:
                return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE:
                return "-1002:Bad response received";
            case IABHELPER_SEND_INTENT_FAILED:
                return "-1004:Send intent failed";
            case IABHELPER_USER_CANCELLED:
                return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE:
                return "-1006:Unknown purchase response";
            case IABHELPER_BILLING_UNAVAILABLE:
                return "-1009:Billing service unavailable on device";
            // Any other code, for example -1003, gives "-1003:Unknown".
            default:
                return code + ":Unknown";
        }
    }
}
