/*
 * Gives each test a running program and the helpers to follow it. start brings up the local server
 * and the start-up's shared state; routes makes ARouter usable without dex files and points it at
 * this test's Application. freshEventBus runs at set-up and settle at tear-down, to stop
 * main-thread work from leaking between tests. waitFor is the pump that nextScreen, tap and
 * replied build on: it runs the main looper alongside real time while network threads answer. The
 * remaining helpers search a window's view tree for text, clickable views and controls too small
 * or too plain to tap.
 */
package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.ApiHosts;
import app.database.DatabaseManager;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.storage.KvStore;
import app.util.AppState;
import localserver.LocalServer;

/**
 * With the local server up, adds to what the manifest's App did what the splash's start-up does before the main
 * screen (databases, schedulers) and keeps ARouter's context on this test's App; follows the screens a user is led to.
 */
public final class Program {

    /**
     * Only static helpers; no instances.
     */
    private Program() {
    }

    public static Application start() throws Exception {
        // Brings the local server up before any host or client set-up below.
        LocalServer.get();
        Application app = RuntimeEnvironment.getApplication();
        AppState.setApplication(app);
        KvStore.init(app);
        ApiHosts.initHosts();
        RetrofitManager.init(app);
        DatabaseManager.getInstance().init(app);
        // The schedulers are created once; later starts in the same process keep those already
        // there.
        if (RxUtils.getContactScheduler() == null) RxUtils.initSchedulers();
        routes(app);
        return app;
    }

    /**
     * ARouter finds its generated tables by scanning dex files, which Robolectric has none of: the tables are
     * loaded into its warehouse directly, and its context follows this test's Application.
     */
    private static void routes(Application app) throws Exception {
        // groupsIndex outlives a test; once it is filled, the tables and ARouter.init are skipped,
        // while the context below is reset on every start.
        Map<String, Object> groups = staticField("com.alibaba.android.arouter.core.Warehouse", "groupsIndex");
        if (groups.isEmpty()) {
            // The generated root tables of the two modules fill the group index.
            for (String root : new String[]{"ARouter$$Root$$app", "ARouter$$Root$$arouterapi"}) {
                load("com.alibaba.android.arouter.routes." + root, groups);
            }
            // Provider tables fill the provider index the same way.
            Map<String, Object> providers = staticField("com.alibaba.android.arouter.core.Warehouse", "providersIndex");
            for (String p : new String[]{"ARouter$$Providers$$app", "ARouter$$Providers$$arouterapi"}) {
                load("com.alibaba.android.arouter.routes." + p, providers);
            }
            ARouter.openDebug(); // scans (finding no dex here) instead of reading the version the manifest lacks
            ARouter.init(app);
        }
        // _ARouter keeps a static context; it is pointed at this test's Application so that
        // screens ARouter starts are recorded where nextScreen looks.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    private static void load(String className, Map<String, Object> into) throws Exception {
        // Each generated table has a no-argument constructor and a loadInto(Map) method that fills
        // the map given.
        Object table = Class.forName(className).getDeclaredConstructor().newInstance();
        table.getClass().getMethod("loadInto", Map.class).invoke(table, into);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> staticField(String className, String name) throws Exception {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked; the callers only read and fill these maps with String keys.
        return (Map<String, Object>) f.get(null);
    }

    /**
     * A new process has a new EventBus. Robolectric drops what the main thread still had queued when the last test
     * ended; when that was EventBus's main-thread delivery, its poster stays marked active and never delivers again.
     */
    public static void freshEventBus() {
        try {
            // Reaches the default EventBus's main-thread poster and clears its handlerActive flag,
            // so the next post schedules a delivery again.
            Object poster = declaredField(org.greenrobot.eventbus.EventBus.class, "mainThreadPoster").get(org.greenrobot.eventbus.EventBus.getDefault());
            // The flag is cleared while holding the poster's own monitor.
            synchronized (poster) {
                declaredField(org.greenrobot.eventbus.HandlerPoster.class, "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the set-up at once, rather than letting deliveries silently
            // stop.
            throw new IllegalStateException(e);
        }
    }

    private static Field declaredField(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Lets what the program still has on its way end within this test: a late answer would otherwise reach the next
     * test's start, whose set-up runs the main thread before its App exists. The main thread runs until the local
     * server has had no new request for half a second, at most 10 s.
     */
    public static void settle() throws InterruptedException {
        java.util.List<?> received = LocalServer.get().received;
        // Starting at -1 makes the first pass count as new, which starts the quiet timer.
        int seen = -1;
        // Each pass idles the main looper and then sleeps 50 ms. With requests at 0 ms and 200 ms
        // and none after, this returns about 700 ms in; it gives up after 10 s if requests keep
        // coming.
        for (long end = System.currentTimeMillis() + 10_000, quietSince = 0; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (received.size() != seen) {
                seen = received.size();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 500) {
                return;
            }
        }
    }

    /** Runs the main thread, its clock keeping pace, until the condition holds (network answers arrive on it), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // bounded by wall-clock time, so that a loaded machine gets as long as an idle one
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            // Each pass moves the main looper's clock on 50 ms and then sleeps 50 ms of real time,
            // so delayed main-thread work comes due while background threads get time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Tasks running on Rx's threads, from this class's first use on: a request's call runs in one, which posts its reply before it ends. */
    private static final java.util.concurrent.atomic.AtomicInteger running = new java.util.concurrent.atomic.AtomicInteger();

    static {
        // Every task given to an Rx scheduler is wrapped so running counts it while it runs; the
        // handler is set when this class loads, so it covers tasks scheduled from then on.
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(task -> () -> {
            running.incrementAndGet();
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    /**
     * Runs the main thread until the replies to what the server has received are applied: no task runs on Rx's threads
     * and the main thread has nothing due. For a step that rests on a reply that shows nothing new on the screen.
     */
    public static boolean replied() throws InterruptedException {
        // Holds once no Rx task runs and the main looper has nothing due, which means the replies
        // have been applied.
        return waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The next screen the program started (from any context), waiting for it. */
    public static Intent nextScreen(Application app) throws InterruptedException {
        // The array carries the intent out of the lambda; the answer is null if nothing started
        // within waitFor's limit.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast (the program's toasts show it in a TextView of their own view). */
    public static String toast() {
        // With no toast yet the answer is null; a toast without a custom view is read through
        // ShadowToast.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.valueOf(((TextView) toast.getView().findViewById(jalrotro.component.common.R.id.content_textview)).getText());
    }

    /** The shown text view with this text, or null. */
    public static TextView text(View root, String text) {
        // Depth-first in child order, matching the whole text of shown views only; the first match
        // wins.
        if (root instanceof TextView && root.isShown() && String.valueOf(((TextView) root).getText()).equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the text on a screen, as a user would: the nearest clickable view holding it takes the click, once it has a
     * click listener (a view may show from its layout before the screen's data gives it its listener).
     */
    public static void tap(Activity screen, String text) throws InterruptedException {
        View[] found = new View[1];
        // Retries until the text is found in a clickable view that has a listener; otherwise the
        // error names the text and the screen.
        if (!waitFor(() -> (found[0] = clickable(text(screen.getWindow().getDecorView(), text))) != null && found[0].hasOnClickListeners())) {
            throw new AssertionError("no \"" + text + "\" that takes a tap on " + screen.getClass().getSimpleName());
        }
        found[0].performClick();
        // Runs what the click posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The nearest clickable view holding this one (or it), or null for none. */
    private static View clickable(View v) {
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** Opens the screen an intent leads to, as Android would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so the intent must be explicit.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start, post-create, resume and visible.
        return controller.setup().get();
    }

    /** The first shown view of the type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order; hidden views are skipped even when they are of the type.
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The views of a window, once laid out, that a user is offered to tap (a click listener, shown) but that are less
     * than 16dp wide or high (too small for a finger), show nothing, show no word and no mark but the project's own
     * placeholder art (a group, or an image drawn as one of src/main/res/drawable, with no shown word in it or over its
     * middle, that a user can't tell apart from the next; an image that waits for the server's or a picked picture,
     * the placeholder behind it, an avatar, a check mark and a switch are not ones), or lie under the window's action
     * bar.
     */
    public static java.util.List<String> unseen(View root) {
        // Runs pending main-thread work, layout included, before sizes and positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> found = new java.util.ArrayList<>();
        View bar = root.getRootView().findViewById(androidx.appcompat.R.id.action_bar_container);
        // Without a shown action bar the rectangle is empty, and an empty Rect intersects nothing,
        // so no view is flagged for lying under a bar.
        unseen(root, root, bar != null && bar.isShown() ? screenRect(bar) : new android.graphics.Rect(), found);
        return found;
    }

    private static void unseen(View v, View root, android.graphics.Rect bar, java.util.List<String> found) {
        // 16dp in pixels; at density 1.5 that is 24 px.
        float least = 16 * v.getResources().getDisplayMetrics().density;
        android.graphics.Rect at = screenRect(v);
        // && binds tighter than ||, so a view is flagged when it is too small, shows nothing,
        // overlaps the bar, or is a group or a background-less image with a drawable that is plain
        // and has no word over its centre.
        if (v.isShown() && v.hasOnClickListeners() && (v.getWidth() < least || v.getHeight() < least || !shows(v)
                || (v instanceof ViewGroup || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                        && v.getBackground() == null)
                        && plain(v) && !worded(root, at.centerX(), at.centerY())
                || android.graphics.Rect.intersects(bar, at))) {
            // Views without an id are named by toString.
            found.add(v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId()));
        }
        // Children are checked whether or not their parent was flagged.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) unseen(((ViewGroup) v).getChildAt(i), root, bar, found);
    }

    /** Whether a shown word lies over this point of the screen. */
    private static boolean worded(View v, int x, int y) {
        // The point must fall inside a shown TextView with some text; the search covers the whole
        // tree under v.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0 && screenRect(v).contains(x, y)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (worded(((ViewGroup) v).getChildAt(i), x, y)) return true;
        return false;
    }

    private static android.graphics.Rect screenRect(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The view's rectangle in screen coordinates, from its location and laid-out size.
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The names of the project's own art, the files of src/main/res/drawable. */
    private static final java.util.Set<String> ART = java.util.Arrays.stream(new java.io.File("src/main/res/drawable").list())
            .map(f -> f.substring(0, f.indexOf('.'))).collect(java.util.stream.Collectors.toSet());

    /** Whether a view shows no word and no mark but the project's own art, and none of it an avatar, check mark or switch. */
    private static boolean plain(View v) {
        // The background is checked along with the compound drawables and the image's drawable.
        java.util.List<android.graphics.drawable.Drawable> marks = new java.util.ArrayList<>(java.util.Collections.singletonList(v.getBackground()));
        // Any text at all makes the view not plain.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return false;
        if (v instanceof TextView) marks.addAll(java.util.Arrays.asList(((TextView) v).getCompoundDrawables()));
        if (v instanceof android.widget.ImageView) marks.add(((android.widget.ImageView) v).getDrawable());
        for (android.graphics.drawable.Drawable d : marks) {
            // Only a drawable created from a resource whose name is in ART, and whose name doesn't
            // say avatar, check, switch, toggle or gou followed by a digit, leaves the view plain;
            // any other drawable makes it not plain.
            int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
            String art = id <= 0 ? "" : v.getResources().getResourceEntryName(id);
            if (d != null && (!ART.contains(art) || art.matches(".*(avatar|check|switch|toggle|gou\\d).*"))) return false;
        }
        // Each visible child with a size must be plain too.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && c.getWidth() > 0 && c.getHeight() > 0 && !plain(c)) return false;
        }
        return true;
    }

    /** Whether a view shows a word, an image or a background (a group: a shown child of some size that does). */
    private static boolean shows(View v) {
        // A background alone counts as showing something.
        if (v.getBackground() != null) return true;
        if (v instanceof TextView) {
            // For a text view, a compound drawable or some text counts.
            for (android.graphics.drawable.Drawable d : ((TextView) v).getCompoundDrawables()) if (d != null) return true;
            return ((TextView) v).getText().length() > 0;
        }
        // An image view counts when it has a drawable.
        if (v instanceof android.widget.ImageView) return ((android.widget.ImageView) v).getDrawable() != null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // A group shows something when some visible, sized child does.
            if (c.getVisibility() == View.VISIBLE && c.getWidth() > 0 && c.getHeight() > 0 && shows(c)) return true;
        }
        return false;
    }
}
