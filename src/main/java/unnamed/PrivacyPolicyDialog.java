/*
 * Shows the page at a given URL in a WebView inside an alert dialog that cannot be cancelled and
 * has Accept and Decline buttons. Accept dismisses the dialog and calls the listener; Decline
 * dismisses it and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy page and asks the user to accept it before the app goes on.
 */
public class PrivacyPolicyDialog {
    public static String privacyUrl = "";

    Context context;
    Activity activity;
    PrivacyListener listener;

    public PrivacyPolicyDialog(Context context, Activity activity, PrivacyListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    public void show(String url) {
        WebView webView = new WebView(context);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Privacy Policy");
        builder.setView(webView);
        // Back presses and outside touches cannot close the dialog, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onPrivacyAccepted();
            }
        });
        builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishes the host activity, which ends the screen that asked for consent.
                activity.finish();
            }
        });
        builder.show();
    }
}
