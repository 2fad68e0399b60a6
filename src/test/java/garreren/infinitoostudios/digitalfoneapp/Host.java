/*
 * Drives the app under Robolectric, playing both the device and its user. launch() makes sure the
 * panel is running with the demo document, clears FileProvider's cache, sets a GPS fix, opens
 * SplashView and settles. The activities the app starts live in a stack of controllers whose last
 * entry is the screen on top. After every round of time, follow() hosts the activities and
 * services the app started, keeps intents for other packages in outside, and pops finished
 * screens. step() turns a user string into a tap, back press, swipe, permission answer, scan or
 * push, then settles. screen() gives a text snapshot for waits and assertion messages; print()
 * marks the toast and outside intents shown so far as seen.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import panel.PanelServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's and the user's part, for the start and the tests: the panel stand-in, the device's
 * location, the activities and services the app starts, time passing, the user's taps, and a
 * print of the screen. Intents meant for another app are kept and printed, not hosted.
 */
public class Host {

    /** The panel's data folder: a copy of the demo that a test may replace with a document of its own. */
    static final Path DATA = Paths.get("target/panel-data");
    /**
     * Set only when this class started the panel. It stays null when -Dnegoapp.panel was given,
     * and tests check for that before touching the server.
     */
    static PanelServer panel;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each controller is fully set up when added. The last entry is the screen on top, and entries
     * below it are stopped but not destroyed.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents meant for other apps (dialer, chooser, browser, map, settings). */
    final List<Intent> outside = new ArrayList<>();
    /**
     * Notifications already tapped. notifications() leaves them out, so a tapped notification is
     * neither printed nor tapped again.
     */
    private final List<Notification> opened = new ArrayList<>();
    /**
     * getLastRequestedPermission keeps returning the last request after it has been answered, so
     * the answered one is remembered in order to refuse a second answer to it.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Toast count and outside size at the last print(); screen() reports only what came after
     * them.
     */
    private int toastsSeen;
    private int outsideSeen;

    /** Starts the panel stand-in once per JVM, unless -Dnegoapp.panel names another. */
    static synchronized void panel() throws Exception {
        // The system property is also the guard: once the panel has started its url is stored
        // there, so later calls in the same JVM do nothing.
        if (System.getProperty("negoapp.panel") == null) {
            Files.createDirectories(DATA);
            document(Paths.get("stubs/panel/digitalfone.json"));
            // The panel serves from DATA, so document() and file deletions in tests change what it
            // answers from then on.
            panel = PanelServer.start(0, DATA);
            System.setProperty("negoapp.panel", panel.url());
        }
    }

    /** The document the panel serves from now on. */
    static void document(Path json) throws Exception {
        // REPLACE_EXISTING lets every test overwrite whatever document an earlier test left.
        Files.copy(json, DATA.resolve("digitalfone.json"), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Launches the app from SplashView with the device at -Dlocation (default: near the demo's shops). */
    static Host launch() throws Exception {
        // Runs first so the panel and its document are ready before SplashView asks for anything.
        panel();
        // A new device: FileProvider would keep the storage folder of an earlier test's device.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Host host = new Host();
        // "lat,lng" is split on the comma, with latitude first. A value with no comma fails on
        // at[1] before the app starts.
        String[] at = System.getProperty("location", "40.4175,-3.7035").split(",");
        host.locate(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        // Opened through open(), so SplashView becomes the first entry of the stack.
        host.open(new Intent(host.app, SplashView.class));
        host.settle();
        return host;
    }

    /**
     * Enables the GPS provider and gives it this fix as the last known location, stamped with the
     * current time.
     */
    void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The controller at the end of the stack. With an empty stack, get(-1) throws.
     */
    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    // ------------------------------------------------------------------ time and the host's part

    /** Lets time pass (0.1 s of the clock per round) while the panel and the pictures answer. */
    void rounds(int n) {
        // Each round sleeps 40 ms of real time so other threads (the panel's answers, picture
        // loading) can move on, then runs the main looper 100 ms forward and calls follow(). For
        // example, rounds(40) moves the clock 4 s and sleeps about 1.6 s.
        for (int i = 0; i < n; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            follow();
        }
    }

    /** At least 4 s of the clock, then until the screen has stayed the same for a second. */
    void settle() {
        rounds(40);
        String last = screen();
        // same counts unchanged screens in a row. 25 of them means 2.5 s of the clock and about 1
        // s of real sleep. i stops the loop after 400 rounds, so a screen that never stops
        // changing still returns instead of hanging the test.
        for (int same = 0, i = 0; same < 25 && i < 400; i++) {
            rounds(1);
            String now = screen();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
    }

    /** Lets time pass until the condition holds; fails after 30 s. */
    void waitFor(Callable<Boolean> condition) throws Exception {
        // The 30 s limit is wall time, not looper time. The condition is checked before the first
        // round, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not come:\n" + screen());
            }
            rounds(1);
        }
    }

    /**
     * Matches anywhere in the screen() text, so a single text can cover several lines, e.g.
     * "Móviles\nOfertas\n".
     */
    void waitForText(final String text) throws Exception {
        waitFor(() -> screen().contains(text));
    }

    /**
     * The end of a pull on the screen's list: the spinner shows, and the widget calls the screen's
     * listener, as its animation would at its end (nothing draws frames here).
     */
    SwipeRefreshLayout refresh() {
        // Looked up on the top activity. The listener is read from the widget's private mListener
        // field, so the screen must have set one or the call fails.
        SwipeRefreshLayout pull = top().findViewById(R.id.swipeContainer);
        pull.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        return pull;
    }

    /** Hosts what the app started and closes what it finished. */
    private void follow() {
        // Activities are routed first, then services, and only then are finished screens popped,
        // so an activity that starts another and finishes itself is replaced in one call.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            route(intent);
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Each started service is built, created and sent one start command (flags 0,
                // start id 1). Its controller is not kept.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        // A loop, because the screen below may also be finishing. Each one still standing is
        // restarted and resumed to become the top.
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void route(Intent intent) {
        // Only intents with an explicit component in the app's own package are hosted. Implicit
        // ones such as the dialer, the chooser or a permission request go to outside.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            open(intent);
        } else {
            outside.add(intent);
        }
    }

    private void open(Intent intent) {
        try {
            // The component's class must be an Activity on the test classpath; otherwise the
            // ClassNotFoundException is rethrown unchecked.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The steps follow Android's order: the old top is paused, the new one set up
            // (created, started, resumed, made visible), and only then is the old one stopped.
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (previous != null) {
                previous.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            // If the old top finished itself while starting this one (for example a splash that
            // leaves), it is stopped and destroyed here instead of staying below.
            if (previous != null && previous.get().isFinishing()) {
                stack.remove(previous);
                previous.stop().destroy();
            } else if (previous != null) {
                previous.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ the user's part

    /**
     * One of the user's steps: a text taps what shows it, "#name" the view with that id, "swipe"
     * turns the pager, "back", "allow" / "deny" answer the pending permission request,
     * "scan:CODE" hands a code to the QR reader, "push:TEXT[|URL]" delivers a push message.
     */
    void step(String step) throws Exception {
        // Back goes to an open dialog first and only reaches the activity when no dialog shows.
        if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (step.equals("swipe")) {
            // The first shown ViewPager in view-tree order is moved one page forward.
            ViewPager pager = find(top().getWindow().getDecorView(), ViewPager.class);
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (step.equals("allow") || step.equals("deny")) {
            // Answers the top activity's last permission request; see answer().
            answer(step.equals("allow"));
        } else if (step.startsWith("scan:")) {
            ((QRCodeReaderView.OnQRCodeReadListener) top()).onQRCodeRead(step.substring(5), new PointF[0]);
        } else if (step.startsWith("push:")) {
            // The limit of 2 keeps any later "|" inside the URL. For example, "push:Hola|x" gives
            // message "Hola" and webURL "x".
            String[] message = step.substring(5).split("\\|", 2);
            // A receive broadcast limited to the app's package, with the package name as its
            // category, so it reaches the app's own push receiver.
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .addCategory(app.getPackageName()).putExtra("message", message[0]);
            if (message.length > 1) {
                push.putExtra("webURL", message[1]);
            }
            app.sendBroadcast(push);
        } else if (step.startsWith("#")) {
            // The id is looked up by its resource name, and the dialog is searched before the
            // activity.
            int id = app.getResources().getIdentifier(step.substring(1), "id", app.getPackageName());
            Dialog dialog = dialog();
            View view = dialog != null ? dialog.findViewById(id) : null;
            if (view == null) {
                view = top().findViewById(id);
            }
            if (view == null) {
                throw new AssertionError("no view " + step + " on\n" + screen());
            }
            view.performClick();
        } else {
            tap(step);
        }
        // Every step ends with settle(), so callers see the screen the step led to.
        settle();
    }

    private void answer(boolean allow) {
        // Fails when nothing was requested or the last request has already been answered.
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new AssertionError("no permission request is pending");
        }
        answered = request;
        // Every requested permission gets the same answer. For example, two names and "deny" give
        // two DENIED results.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // On allow, the permissions are also granted to the application, so later permission
            // checks see them.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // As the system answers, so that the activity may ask again later.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Called reflectively because dispatchRequestPermissionsResult is not public; the activity
        // then receives its usual result callback for this request code.
        ReflectionHelpers.callInstanceMethod(Activity.class, top(), "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, data));
    }

    private void tap(String text) {
        // With a dialog open only the dialog is searched, and a miss falls through to the error.
        // Without one, notifications are checked first, then the activity's views, then its menu.
        Dialog dialog = dialog();
        if (dialog != null) {
            if (click(dialog.getWindow().getDecorView(), text)) {
                return;
            }
        } else {
            for (Notification notification : notifications()) {
                if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                    opened.add(notification);
                    // The notification's saved intent is routed as if the app had started it, and
                    // the notification is marked as opened.
                    route(shadowOf(notification.contentIntent).getSavedIntent());
                    return;
                }
            }
            if (click(top().getWindow().getDecorView(), text)) {
                return;
            }
            for (MenuItem item : menu()) {
                if (text.equals(String.valueOf(item.getTitle()))) {
                    top().onOptionsItemSelected(item);
                    return;
                }
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\" on\n" + screen());
    }

    /** Taps the shown view with that text: a list row, or the clickable view that holds it. */
    private static boolean click(View root, String text) {
        // Views are taken in pre-order and only shown ones count. A TextView's text is trimmed
        // before it is compared.
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
                // Walks up from the matched TextView. Inside an AdapterView it performs the item
                // click for the row that is the list's direct child. Otherwise it clicks the
                // nearest clickable ancestor. When neither is found it moves on to the next
                // matching view.
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        return true;
                    }
                    if (v.isClickable() || v.hasOnClickListeners()) {
                        v.performClick();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ what the screen shows

    Dialog dialog() {
        // getShownDialogs also keeps dialogs already dismissed, so the first one still showing is
        // returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private List<MenuItem> menu() {
        // A fresh menu is built on every call by running the activity's onCreateOptionsMenu, so
        // screen() and tap() always see the current items, and only visible ones.
        RoboMenu menu = new RoboMenu(top());
        top().onCreateOptionsMenu(menu);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        return items;
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A copy, so that removing opened notifications leaves the shadow's own list as it is.
        List<Notification> shown = new ArrayList<>(shadowOf(manager).getAllNotifications());
        shown.removeAll(opened);
        return shown;
    }

    /** The screen's visible texts, an open dialog's texts, menu items, the latest toast, and intents for other apps. */
    String screen() {
        // Empty before the first activity; otherwise a "== ActivityName" header followed by one
        // line per item.
        if (stack.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        texts(top().getWindow().getDecorView(), out, "");
        for (MenuItem item : menu()) {
            out.append("[menú] ").append(item.getTitle()).append('\n');
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            texts(dialog.getWindow().getDecorView(), out, "[diálogo] ");
        }
        // Only the latest toast's text is shown, and only if any came after the last print(). For
        // example, with 2 toasts seen and 3 shown, the third is printed.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            out.append("[aviso] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (Notification notification : notifications()) {
            out.append("[notificación] ").append(notification.extras.getString(Notification.EXTRA_TEXT)).append('\n');
        }
        // Only intents added since the last print(). Permission requests list the requested names
        // so that "allow" or "deny" can follow.
        for (Intent intent : outside.subList(outsideSeen, outside.size())) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                out.append("[permiso] ").append(Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))).append(" (allow / deny)\n");
            } else {
                out.append("[otra app] ").append(describe(intent)).append('\n');
            }
        }
        return out.toString();
    }

    /** Prints the screen; the toast and the outside intents are printed once. */
    String print() {
        String screen = screen();
        // Marks everything printed so far as seen; screen() alone marks nothing.
        toastsSeen = ShadowToast.shownToastCount();
        outsideSeen = outside.size();
        System.out.println(screen);
        return screen;
    }

    private static void texts(View root, StringBuilder out, String prefix) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            String line = null;
            // A line per TextView with text (trimmed, newlines made spaces), per WebView (its last
            // URL), or per clickable non-group view with an id, as "#name" to use with step().
            // Lines left empty after trimming are dropped.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line = ((TextView) view).getText().toString().trim().replace('\n', ' ');
            } else if (view instanceof WebView) {
                line = "[web] " + shadowOf((WebView) view).getLastLoadedUrl();
            } else if (view.getId() > 0 && (view.isClickable() || view.hasOnClickListeners()) && !(view instanceof ViewGroup)) {
                line = "#" + view.getResources().getResourceEntryName(view.getId());
            }
            if (line != null && !line.isEmpty()) {
                out.append(prefix).append(line).append('\n');
            }
        }
    }

    private static void collect(View view, List<View> into) {
        // A view that is not shown is skipped together with its subtree; the rest are added parent
        // first.
        if (!view.isShown()) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * The first shown view of that type in pre-order; having none is an assertion failure.
     */
    private static <T> T find(View view, Class<T> type) {
        List<View> views = new ArrayList<>();
        collect(view, views);
        for (View v : views) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the screen");
    }

    static String describe(Intent intent) {
        // Action, then data, type and extras, with the "android.intent.extra." prefix cut from
        // keys. A nested intent is described in braces, e.g. a chooser prints
        // "INTENT={android.intent.action.SEND type=image/jpeg ...}", and arrays print their
        // elements.
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            out.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            out.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append(' ').append(key.replace("android.intent.extra.", "")).append('=').append(
                        value instanceof Intent ? "{" + describe((Intent) value) + "}"
                                : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return out.toString();
    }

    /** Draws the top screen, and an open dialog over it, into a PNG. */
    void screenshot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height for a view that
        // has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas); // a first frame starts the pictures' cross-fades
        // One second of looper time between the two draws, so the cross-fades started by the first
        // frame have moved on when the second is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // The screen is dimmed with translucent black, and the dialog's window is drawn
            // centred over it.
            canvas.drawARGB(100, 0, 0, 0);
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Creates the target folder first, since FileOutputStream does not.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
