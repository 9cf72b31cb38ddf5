/*
 * Builds the About Us screen from an AboutUsEnt. That configuration must be handed over through
 * the static initAboutUsFragment before the fragment is created, and onCreate copies it into the
 * instance field the views read from. Each optional element (brand logo, client logo, Rate us) is
 * either wired up or hidden according to its flag. Without a configuration, onCreateView
 * broadcasts a restart request and finishes the host instead of showing anything. Analytics start
 * and stop calls bracket the visible lifetime under the screen name "About Us".
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.AboutUsEnt;

/**
 * About Us screen of the v2 library: the about text, the brand and client logos opening their
 * links after a confirmation, and "Rate us" opening the app's store listing.
 */
public class AboutUsFragment extends Fragment {
    public static final String TAG = "AboutUsFragment";

    /**
     * Shared by every instance; besides being set here, it is read only in onCreate.
     */
    private static AboutUsEnt aboutUsEnt;
    private AboutUsEnt mAboutUsEnt;

    BaseAct activity;

    public static void initAboutUsFragment(AboutUsEnt aboutUsEnt) {
        AboutUsFragment.aboutUsEnt = aboutUsEnt;
    }

    private void setupViews(View view) {
        // The text colour is always applied, but the text is set only when non-null, parsed as
        // HTML markup.
        TextView txtvwAboutText = (TextView) view.findViewById(mAboutUsEnt.res_id_txtvwAboutText);
        txtvwAboutText.setTextColor(mAboutUsEnt.res_color_aboutContentTextColor);
        if (mAboutUsEnt.strAboutusText != null)
            txtvwAboutText.setText(Html.fromHtml(mAboutUsEnt.strAboutusText));
        if (mAboutUsEnt.Typeface_Required) {
            txtvwAboutText.setTypeface(mAboutUsEnt.typeface);
        }

        ImageView imgvwBrandLogo = (ImageView) view.findViewById(mAboutUsEnt.res_id_imgvwBrandLogo);
        if (mAboutUsEnt.Brand_Logo_Required) {
            // A drawable id of 0 keeps whatever image the layout already gives the logo.
            if (mAboutUsEnt.res_drawable_brandLogo != 0)
                imgvwBrandLogo.setImageResource(mAboutUsEnt.res_drawable_brandLogo);
            imgvwBrandLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRedirectDialog(mAboutUsEnt.strBrandLink);
                }
            });
        } else if (imgvwBrandLogo != null) {
            // The logo is hidden only if the layout has one; a missing view is tolerated when the
            // feature is off.
            imgvwBrandLogo.setVisibility(View.GONE);
        }

        ImageView imgvwClientLogo = (ImageView) view.findViewById(mAboutUsEnt.res_id_imgvwClientLogo);
        if (mAboutUsEnt.Client_Logo_Required) {
            if (mAboutUsEnt.res_drawable_clientLogo != 0)
                imgvwClientLogo.setImageResource(mAboutUsEnt.res_drawable_clientLogo);
            imgvwClientLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRedirectDialog(mAboutUsEnt.strClientLink);
                }
            });
        } else if (imgvwClientLogo != null) {
            imgvwClientLogo.setVisibility(View.GONE);
        }

        TextView txtvwRateUs = (TextView) view.findViewById(mAboutUsEnt.txtvwRateUsID);
        if (mAboutUsEnt.bRateusRequired) {
            txtvwRateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked before the store listing opens.
                    AnalyticsHelper.getInstance(activity).TrackEvent("About Us", "Rate Us Clicked", "Rate Us Clicked", null);
                    openStoreListing();
                }
            });
        } else if (txtvwRateUs != null) {
            txtvwRateUs.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before leaving the app for the given link, then opens it in the browser.
     */
    private void showRedirectDialog(final String url) {
        // The host part names the destination; a link with no host, such as one without a scheme,
        // shows the full link in the message instead.
        String strHost = Uri.parse(url).getHost();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppConstants.DialogTitle);
        builder.setMessage("Redirecting to " + (strHost != null ? strHost : url) + ". Do you want to continue?");
        // The dialog cannot be dismissed with the back button, so one of the two buttons must be
        // chosen.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the app's listing in the Play Store app when it is installed, else on the web.
     */
    private void openStoreListing() {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Looks through the handlers of the market link for the store app's package, then pins the
        // intent to that component and starts it as a new task, resetting the task if needed.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                startActivity(intent);
                return;
            }
        }
        // With no store app handler, the same listing opens as a web page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseAct; the cast throws otherwise.
        this.activity = (BaseAct) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whenever the static configuration has been set, it replaces the instance one.
        if (aboutUsEnt != null)
            mAboutUsEnt = aboutUsEnt;
        if (mAboutUsEnt == null)
            mAboutUsEnt = aboutUsEnt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mAboutUsEnt != null) {
            View view = inflater.inflate(mAboutUsEnt.res_layout_aboutus_screen, container, false);
            setupViews(view);
            return view;
        } else {
            // No screen configuration: request an app restart and close
            Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
            // The action is the package name plus ".RESTART_APP". It is broadcast before the
            // notification is removed and the host finishes with result code 5.
            activity.sendBroadcast(intent);
            activity.removeNotification();
            activity.setResult(5);
            activity.finish();
            // Returns Fragment's default view, which is null, because the host is already
            // finishing.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(activity).onStart(AppConstants.Google_Analytics_ID, "About Us");
    }

    @Override
    public void onStop() {
        // Analytics stop is reported before the fragment's own onStop runs.
        AnalyticsHelper.getInstance(activity).onStop("About Us");
        super.onStop();
    }
}
