package com.galvatia.hundredtopbhaktisongs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The host's part under Robolectric: launches the app, runs started activities, and acts as a user would. */
public class AppHost {
    final Application app = RuntimeEnvironment.getApplication();
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public AppHost() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 10));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
    }

    /** Starts the app through its launcher intent and lets it run for the given seconds. */
    public Activity launch(int seconds) {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitSeconds(seconds);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls && (intent.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
                while (stack.peek() != c) stack.pop().pause().stop().destroy();
                c.newIntent(intent);
                return;
            }
        }
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper and the background work, starting and finishing activities as they ask. */
    public void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) continue;
                start(next);
                changed = true;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
                changed = true;
            }
            if (!changed) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given seconds pass on the app's clock, a quarter second at a time. */
    public void waitSeconds(double seconds) {
        settle();
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            settle();
        }
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    View screenRoot() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The screen as text: what is on top, then the id and text of each visible view. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Dialog d = dialog();
        sb.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName())
                .append(d != null ? " + dialog" : "").append('\n');
        View root = screenRoot();
        if (root != null) describe(root, sb, 1);
        return sb.toString();
    }

    void describe(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!text.isEmpty() || (id != null && v.getResources().getResourcePackageName(v.getId()).equals(app.getPackageName()))) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (!text.isEmpty()) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), sb, depth + 1);
        }
    }

    String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible views whose id name or text is the given one, in screen order. */
    public List<View> find(String key) {
        List<View> found = new ArrayList<>();
        View root = screenRoot();
        if (root != null) find(root, key, found);
        return found;
    }

    void find(View v, String key, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (key.equals(idName(v)) || (v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString())))
            found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), key, found);
        }
    }

    /** Taps the n-th view with that id name or text: a list row through its list, else the view or its nearest clickable parent. */
    public boolean tap(String key, int n) {
        List<View> found = find(key);
        if (found.size() <= n) return false;
        View v = found.get(n);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                settle();
                return true;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                settle();
                return true;
            }
        }
        v.performClick();
        settle();
        return true;
    }

    /** Types the text into the view with that id name: an edit field, or a search field's query. */
    public boolean type(String key, String text) {
        List<View> found = find(key);
        View v = found.isEmpty() ? null : found.get(0);
        if (v instanceof SearchView) ((SearchView) v).setQuery(text, false);
        else if (v instanceof EditText) ((EditText) v).setText(text);
        else return false;
        settle();
        return true;
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else if (top() != null) top().onBackPressed();
        settle();
    }
}
