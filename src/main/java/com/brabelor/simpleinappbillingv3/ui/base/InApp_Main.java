package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.widget.Toast;

import com.android.vending.billing.PlayBillingStandIn;

/**
 * In-app purchase of the library's screens (e.g. the download feature): asks
 * Google Play billing whether a product was bought and asks it to sell one.
 */
public class InApp_Main {
	private final Activity activity;
	private String BASE_64_KEY;

	public InApp_Main(Activity activity) {
		this.activity = activity;
	}

	/** The app's base64 licence key from the Play Console. */
	public void setBASE_64_KEY(String BASE_64_KEY) {
		this.BASE_64_KEY = BASE_64_KEY;
	}

	public boolean is_inApp_done(String productId) {
		return PlayBillingStandIn.isPurchased(productId);
	}

	public void askForPurchase(String productId) {
		if (!PlayBillingStandIn.requestPurchase(activity, BASE_64_KEY, productId)) {
			Toast.makeText(activity, "Purchase not completed", Toast.LENGTH_SHORT).show();
		}
	}
}
