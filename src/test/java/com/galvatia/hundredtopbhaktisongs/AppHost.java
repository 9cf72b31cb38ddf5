package com.galvatia.hundredtopbhaktisongs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.brabelor.musiclib.v2.LegacyMediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The host's part under Robolectric: the device (storage, media store, running tasks), and the system that launches
 * the app, runs the activities and services it starts, delivers push messages, and acts as a user would.
 */
public class AppHost {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used as a stack: peek is the top activity, peekLast the first one launched.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The device's media store, as the phones of this app's time keep it. */
    public final LegacyMediaStore mediaStore = LegacyMediaStore.install();
    /**
     * One instance per component, so later start intents reach the same running service.
     */
    final Map<ComponentName, Service> services = new HashMap<>();
    /**
     * Compared by identity, so each connection's bind is consumed exactly once.
     */
    final Set<Object> bindsAnswered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Counts up from 1 across all starts, passed as onStartCommand's startId.
     */
    int startId;
    /**
     * Toast count at the last screen() call, so a toast is reported only once.
     */
    int toastsSeen;

    public AppHost() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Every media source reports a 30000 ms duration and a 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 10));
        // Gives the package a signature so signature lookups return one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
        // the device's storage: 400 MB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // bindService creates the app's own service and answers with its binder
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Starts the app through its launcher intent and lets it run for the given seconds. */
    public Activity launch(int seconds) {
        // The launch intent takes the same path as the app's own startActivity calls.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitSeconds(seconds);
        // Null when the app has finished all its activities.
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    static Class<?> load(ComponentName component) {
        try {
            // An intent naming a class not on the classpath fails the test here.
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent as the system hands it to the activity: written to a Parcel and read back with the app's classes. */
    Intent delivered(Intent intent) {
        // The round trip fails on extras a device could not parcel either, and it detaches the
        // copy from the sender's intent.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Without the app's class loader, Parcelable extras of app classes cannot be read
            // back.
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    void start(Intent sent) {
        Intent intent = delivered(sent);
        Class<? extends Activity> cls = (Class<? extends Activity>) load(intent.getComponent());
        for (ActivityController<? extends Activity> c : stack) {
            // Either flag reuses a running instance of that class: activities above it are
            // destroyed and it gets onNewIntent.
            if (c.get().getClass() == cls && (intent.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
                while (stack.peek() != c) stack.pop().pause().stop().destroy();
                c.newIntent(intent);
                return;
            }
        }
        // The previous top is stopped but kept, so finishing the new one returns to it.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs a service that the app starts: an IntentService handles the intent and ends; another is started in its
     * running instance (the bound one, if any), made first when there is none. Robolectric lists each bindService call
     * among the started services too: an intent for a bound service that brings a connection not yet seen is that call.
     */
    void runService(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Service> cls = load(component).asSubclass(Service.class);
        if (IntentService.class.isAssignableFrom(cls)) {
            // An IntentService handles this one intent and is destroyed; no instance is kept.
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            return;
        }
        // Reads Robolectric's private bound-service records by field name, so these names must
        // match its internals.
        Object bound = ((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records")).get(component);
        if (bound != null) {
            boolean bind = false;
            // |= does not short-circuit, so every connection gets recorded, not just the first new
            // one.
            for (Object connection : (Set<?>) ReflectionHelpers.getField(bound, "connections"))
                bind |= bindsAnswered.add(connection);
            // A new connection means this intent is the bindService call, which Robolectric has
            // already answered; starting would add an onStartCommand that never happened.
            if (bind) return;
            // The bound instance becomes the running one, so a later start reaches the same
            // service.
            services.putIfAbsent(component, ReflectionHelpers.getField(bound, "service"));
        }
        // Created with the first intent only; startId runs 1, 2, 3… over all starts.
        services.computeIfAbsent(component, c -> Robolectric.buildService(cls, intent).create().get())
                .onStartCommand(intent, 0, ++startId);
    }

    /** Runs the main looper and the background work, starting and finishing activities as they ask. */
    public void settle() {
        // At most 40 rounds. Each idle round sleeps 25 ms, so up to about 1 s of real time goes to
        // background threads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, such as an implicit ACTION_VIEW, are dropped
                // because there is no class to load.
                if (next.getComponent() == null) continue;
                start(next);
                changed = true;
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                runService(next);
                changed = true;
            }
            // Finishing activities are destroyed from the top down, and the one beneath is brought
            // back.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
                changed = true;
            }
            // the running tasks: the app's, while it has an activity
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // The base activity is the bottom of the stack, the one the launcher started.
            if (!stack.isEmpty()) task.baseActivity = stack.peekLast().get().getComponentName();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(stack.isEmpty() ? Collections.emptyList() : Collections.singletonList(task));
            // Sleeps only when a round changed nothing, giving real threads time to post their
            // results.
            if (!changed) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // An interrupt ends settling early, without the final idle.
                    return;
                }
            }
        }
        // Runs whatever the last round posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given seconds pass on the app's clock, a quarter second at a time. */
    public void waitSeconds(double seconds) {
        // Settles first, so work already started runs before the clock moves.
        settle();
        // Rounded up to whole quarter seconds. 2.5 gives 10 steps and 0.3 gives 2 steps (0.5 s); 0
        // only settles.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            settle();
        }
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest, so only a showing one counts.
        return d != null && d.isShowing() ? d : null;
    }

    /** The popup window's views while one shows (the download manager's), else null. */
    public View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** What the user sees: a dialog, else a popup over the activity's window. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        // While a dialog shows, only its views are described, found or tapped.
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        else {
            // The popup comes before the activity, so its views come first in find order.
            if (popup() != null) roots.add(popup());
            if (top() != null) roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * The screen as text: what is on top, the id and text of each visible view, the toast shown since the last
     * screen, and the title and text of each notification posted.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName())
                .append(dialog() != null ? " + dialog" : popup() != null ? " + popup" : "").append('\n');
        for (View root : roots()) describe(root, sb, 1);
        // shownToastCount only grows; comparing it with toastsSeen reports a new toast once.
        if (ShadowToast.shownToastCount() > toastsSeen) sb.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        toastsSeen = ShadowToast.shownToastCount();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            sb.append("notification");
            // Title, then text; the ticker text stands in when a notification sets no text.
            for (CharSequence s : new CharSequence[] {n.extras.getCharSequence(Notification.EXTRA_TITLE), text != null ? text : n.tickerText})
                if (s != null) sb.append(" \"").append(s).append('"');
            sb.append('\n');
        }
        return sb.toString();
    }

    void describe(View v, StringBuilder sb, int depth) {
        // Views that are not visible are skipped, children included.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // Views without text are listed only when their id is the app's own, not the framework's.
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
            // Ids with no resource entry, such as generated ones, throw here and count as unnamed.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible views whose id name or text is the given one, in screen order. */
    public List<View> find(String key) {
        // Id names must match exactly, texts ignoring case.
        return views(v -> key.equals(idName(v)) || (v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString())));
    }

    List<View> views(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) find(root, match, found);
        return found;
    }

    void find(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Parent before children, depth first: this is screen order.
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), match, found);
        }
    }

    /** Scrolls the lists on screen a row at a time, as a finger would, until n+1 views with that id name or text show. */
    boolean scrollTo(String key, int n) {
        for (View v : views(v -> v instanceof AbsListView)) {
            AbsListView list = (AbsListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                // Idling lets the list lay out the newly selected rows before searching.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                // More than n matches means the n-th (counting from 0) is now on screen.
                if (find(key).size() > n) return true;
            }
        }
        return false;
    }

    /** Taps the n-th view with that id name or text (scrolled to if needed): a list row through its list, else the view or its nearest clickable parent. */
    public boolean tap(String key, int n) {
        List<View> found = find(key);
        if (found.size() <= n && scrollTo(key, n)) found = find(key);
        if (found.size() <= n) return false;
        View v = found.get(n);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // A list row is clicked through its list so the OnItemClickListener fires;
            // performClick on the row would not.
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
        // With no clickable ancestor the view is clicked anyway, and it still counts as tapped.
        v.performClick();
        settle();
        return true;
    }

    /** Types the text into the view with that id name: an edit field, or a search field's query. */
    public boolean type(String key, String text) {
        List<View> found = find(key);
        View v = found.isEmpty() ? null : found.get(0);
        // submit false: the query text listener sees the change, but nothing is submitted.
        if (v instanceof SearchView) ((SearchView) v).setQuery(text, false);
        else if (v instanceof EditText) ((EditText) v).setText(text);
        else return false;
        settle();
        return true;
    }

    /** Delivers a push message as the push service does: its RECEIVE broadcast to the app's package. */
    public void push(String message) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("message", message));
        settle();
    }

    public void back() {
        Dialog d = dialog();
        // A showing dialog takes back before the activity does.
        if (d != null) d.onBackPressed();
        else if (top() != null) top().onBackPressed();
        settle();
    }
}
