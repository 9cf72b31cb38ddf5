/*
 * Stand-in for Google Play in-app billing (the Play Store's billing service and
 * its client library), which no registry serves. It answers as a store where
 * nothing was bought: isPurchased is false and a purchase request completes no
 * purchase. Only a test's own call to setPurchasedForTest records a purchase.
 */
package com.android.vending.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class PlayBillingStandIn {
	private static final Set<String> purchased = new HashSet<String>();

	private PlayBillingStandIn() {
	}

	/** Whether the store holds a purchase of the product for this user. */
	public static synchronized boolean isPurchased(String productId) {
		return purchased.contains(productId);
	}

	/**
	 * Asks the store to sell the product; publicKey is the app's licence key that
	 * checks the store's signed answer. The stand-in completes no purchase: false.
	 */
	public static boolean requestPurchase(Activity activity, String publicKey, String productId) {
		return false;
	}

	/** For tests only: records (or removes) a purchase of the product. */
	public static synchronized void setPurchasedForTest(String productId, boolean bought) {
		if (bought) {
			purchased.add(productId);
		} else {
			purchased.remove(productId);
		}
	}
}
