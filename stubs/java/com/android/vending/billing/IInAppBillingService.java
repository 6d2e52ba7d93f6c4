/*
 * Stand-in for Google Play's in-app billing service (the version 3 IInAppBillingService AIDL),
 * which can't run here. Whatever binder it is given, it answers as a store where nothing has been
 * bought and nothing can be bought: no purchases are owned, and a buy request is answered with
 * BILLING_UNAVAILABLE.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    abstract class Stub {
        public static IInAppBillingService asInterface(IBinder binder) {
            return new Unpaid();
        }
    }

    class Unpaid implements IInAppBillingService {
        private static final int RESULT_OK = 0;
        private static final int RESULT_BILLING_UNAVAILABLE = 3;

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle owned = new Bundle();
            owned.putInt("RESPONSE_CODE", RESULT_OK);
            owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            return owned;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return answer;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
