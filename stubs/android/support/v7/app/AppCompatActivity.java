// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7 is not served by any registry here): a FragmentActivity using the framework action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    public void setSupportActionBar(Toolbar toolbar) {
        try {
            setActionBar(toolbar);
        } catch (IllegalStateException e) {
            // The window decor already supplies an action bar; the toolbar stays a plain view.
        }
    }
}
