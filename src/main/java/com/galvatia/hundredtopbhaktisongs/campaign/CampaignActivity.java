/*
 * Full-screen page that loads a campaign URL into a JavaScript-enabled WebView and shows a
 * progress dialog until a page finishes loading. The URL is read from preferences, with a built-in
 * ad unit id as the fallback. Links open in the same WebView, except any URL containing "thankyou"
 * in any letter case, which counts as a finished vote and closes the page. Each step is reported
 * to analytics under the "Campaign Vote" category, and closing sends a local
 * "activity-2-initialized" broadcast before finishing.
 */
package com.galvatia.hundredtopbhaktisongs.campaign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvatia.hundredtopbhaktisongs.R;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.helper.AnalyticsHelper;

public class CampaignActivity extends AppCompatActivity implements View.OnClickListener
{
    public final static Class activityClass = CampaignActivity.class;
    private WebView webView;
    Utilities utilities;
    ProgressDialog progressDialog;
    String campaignUrl;
    private ImageView closeButton;

    private void initViews()
    {
        utilities = new Utilities(this);
        // The stored ADMOB_CAMPAIGN_ID preference wins, and AppConstants.ADMOB_CAMPAIGN_AD_UNIT_ID
        // is used only when none is stored.
        campaignUrl = utilities.getFromPreferences("ADMOB_CAMPAIGN_ID", AppConstants.ADMOB_CAMPAIGN_AD_UNIT_ID);
        webView = (WebView) findViewById(R.id.webView_campaign);
        closeButton = (ImageView) findViewById(R.id.iv_close_campaign);
        closeButton.setOnClickListener(this);
        loadCampaign();
    }

    private void loadCampaign()
    {
        showProgressDialog();
        String action;
        if (webView != null)
        {
            webView.loadUrl(campaignUrl);
            action = "Url Opened : " + campaignUrl;
        }
        else
        {
            Toast.makeText(this, "Campaign Url should not blank !", Toast.LENGTH_SHORT).show();
            action = "Campaign Url should not blank !";
        }
        trackEvent(action);
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                String action = "";
                // Both sides are lower-cased, so a path such as /THANKYOU or /thankyou matches as
                // well as /ThankYou.
                if (url.toLowerCase().contains("ThankYou".toLowerCase()))
                {
                    action += "Campaign Vote completed";
                    Toast.makeText(CampaignActivity.this, "Thanks for vote..", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                else
                {
                    view.loadUrl(url);
                    action += "Url Opened : " + url;
                }
                trackEvent(action);
                // Returning true tells the WebView the app handled the URL; the else branch loads
                // it into the same view itself.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    private void showProgressDialog()
    {
        // Any dialog still showing is dismissed before a new one is created, so repeated loads
        // never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    private void hideProgressDialog()
    {
        try
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void trackEvent(String action)
    {
        AnalyticsHelper.getInstance(this).TrackEvent("Campaign Vote", action, action, null);
    }

    @Override
    public void onBackPressed()
    {
        // Notifies local listeners of this action that the campaign page is closing; both the back
        // key and the close button go through here.
        Intent intent = new Intent("activity-2-initialized");
        LocalBroadcastManager.getInstance(CampaignActivity.this).sendBroadcast(intent);
        trackEvent("Voting Page Closed");
        finish();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.iv_close_campaign)
        {
            onBackPressed();
            AnalyticsHelper.getInstance(this).TrackEvent("Campaign Closed", "Campaign Closed Click", "Campaign Closed", null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        trackEvent("Page Opened");
        // Runs after setContentView, because the views it looks up must already be inflated.
        initViews();
    }
}
