package com.utils;

/**
 * Told by PurchaseManager when a purchase flow has completed.
 */
public interface IPurchaseManager {
    void finishPurchase();
}
