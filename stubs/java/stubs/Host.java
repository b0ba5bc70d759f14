package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.melmetor.tv.app.android.christian.View.IntroScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Stand-in for the TV: Robolectric hosts the app. run() starts the stand-ins, launches the launcher activity as the
 * TV's home screen would, follows the app to the screen it opens, and prints what that screen shows and, for a
 * browse screen, all its rows.
 * Started by: mvn -q test -Dtest=Host
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

    /** Runs the main looper, letting background work go on, until the condition holds (30 s at most). */
    public static void runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The TV's display gives a video view its surface, as it does once the view is on screen. */
    public static void showSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
            callback.surfaceCreated(holder);
    }

    /** The activities of the app's task, the screen on top last. */
    private static final List<ActivityController<? extends Activity>> task = new ArrayList<>();

    /**
     * Starts the activity that the app asked for last, as Android would: the screen it covers stops, a finished one
     * or one without history goes, and with FLAG_ACTIVITY_CLEAR_TOP an activity already in the task comes back to the top.
     */
    public static Activity startNext() {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        String name = next[0].getComponent().getClassName();
        Activity covered = task.isEmpty() ? null : task.get(task.size() - 1).get();
        try {
            if (covered != null && (covered.getPackageManager().getActivityInfo(covered.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0)
                covered.finish(); // android:noHistory: it goes once the viewer leaves it
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int existing = -1;
        for (int i = 0; i < task.size(); i++)
            if ((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && task.get(i).get().getClass().getName().equals(name))
                existing = i;
        for (int i = task.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = task.get(i);
            boolean top = i == task.size() - 1;
            if (screen.get().isFinishing() || (existing >= 0 && i > existing)) {
                if (top)
                    screen.pause().stop();
                screen.destroy();
                task.remove(i);
            } else if (top && i != existing) {
                screen.pause().stop();
            }
        }
        if (existing >= 0) {
            ActivityController<? extends Activity> screen = task.get(existing);
            screen.newIntent(next[0]).restart().resume();
            return screen.get();
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next[0]).setup();
            task.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's screens that are still open, the one on top last: none once the viewer has left the app. */
    public static List<Activity> openScreens() {
        return task.stream().<Activity>map(ActivityController::get).filter(screen -> !screen.isFinishing()).collect(Collectors.toList());
    }

    /**
     * The TV as it comes up: its device id set, the content providers of the app's manifest started (Robolectric
     * leaves them out), Firebase's activity callbacks kept and the stand-ins serving. @return the stand-ins' address
     */
    public static String boot() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Robolectric gives each test a new Application but keeps the libraries' statics: Firebase Analytics set itself
        // up once, on the first, so what it registered there follows the app, as it would in a process of its own
        if (lastApp != null && lastApp != app)
            for (Application.ActivityLifecycleCallbacks callbacks : ReflectionHelpers.<List<Application.ActivityLifecycleCallbacks>>getField(lastApp, "mActivityLifecycleCallbacks"))
                if (callbacks.getClass().getName().startsWith("com.google.android.gms."))
                    app.registerActivityLifecycleCallbacks(callbacks);
        lastApp = app;
        return StubServer.start();
    }

    private static Application lastApp;

    /** Launches the app as the TV's home screen does and follows it to the screen it opens. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.LEANBACK_LAUNCHER");
        task.clear();
        task.add(Robolectric.buildActivity(IntroScreenActivity.class, launcher).setup());
        return startNext();
    }

    @Test
    public void run() {
        System.out.println("Stand-ins at " + boot());
        Activity screen = launch();
        runUntil(() -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
            if (fragment instanceof BrowseSupportFragment)
                printRows(((BrowseSupportFragment) fragment).getAdapter());
    }

    /** Each row's header and the names of its items. */
    private static void printRows(ObjectAdapter rows) {
        System.out.println("Rows:");
        for (int i = 0; i < rows.size(); i++) {
            ListRow row = (ListRow) rows.get(i);
            StringBuilder items = new StringBuilder();
            for (int j = 0; j < row.getAdapter().size(); j++)
                items.append(j == 0 ? "" : " | ").append(label(row.getAdapter().get(j)));
            System.out.println("  " + row.getHeaderItem().getName() + ": " + items);
        }
    }

    private static String label(Object item) {
        for (String field : new String[]{"name", "title", "series_display_name", "series_name"}) {
            try {
                Field f = item.getClass().getDeclaredField(field);
                f.setAccessible(true);
                Object value = f.get(item);
                if (value != null && !value.toString().isEmpty())
                    return value.toString();
            } catch (ReflectiveOperationException e) {
                // the next name
            }
        }
        return item.toString();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
