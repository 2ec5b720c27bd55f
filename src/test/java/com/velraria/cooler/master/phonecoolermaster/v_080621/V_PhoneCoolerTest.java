/*
 * Checks that V_PhoneCooler picks out the launchable user apps from a faked package list, adds
 * them one at a time as animated icons that fit on screen, and counts through them in the clean
 * popup before it opens the main screen. The install helper registers packages with the shadow
 * package manager, and idleMs moves the main looper clock forward so timed steps run. Packages
 * must be installed and the AsyncTask executor replaced before the activity is built, because
 * appIcons is checked right after setup.
 */
package com.velraria.cooler.master.phonecoolermaster.v_080621;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import java.time.Duration;

import master.cooler.device.com.devicecoolermaster.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class V_PhoneCoolerTest {

    /**
     * Registers a package with the shadow package manager. sourceDir decides whether it sits under
     * /data/app or /system/app. When launcher is true, a component named pkg + ".Main" gets a
     * MAIN/LAUNCHER filter, so launcher queries can find the app.
     */
    private static void install(String pkg, String sourceDir, boolean launcher) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = sourceDir;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(pm).installPackage(info);
        // Without this block the package is installed but has no launchable activity, and the
        // nolauncher case depends on that.
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addActivityIfNotPresent(main);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Advances the paused main looper by ms and runs everything due within that time, so posted
     * delays pass without real waiting.
     */
    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Job 11; only launchable apps under /data/app count, the popup counts through them. */
    @Test
    public void userAppIconsAnimateInAndTheCleanPopupCountsThemThenOpensMain() throws Exception {
        // Of the four packages, only "one" and "two" are both launchable and under /data/app.
        // nolauncher has no launcher filter and system sits under /system/app, so the expected
        // count is 2.
        install("com.example.one", "/data/app/com.example.one/base.apk", true);
        install("com.example.two", "/data/app/com.example.two/base.apk", true);
        install("com.example.nolauncher", "/data/app/com.example.nolauncher/base.apk", false);
        install("com.example.system", "/system/app/System/System.apk", true);
        // Runs AsyncTask work inline on the calling thread, so the scan has finished by the time
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Keeps frame posting from moving the looper clock on its own, so time passes only through
        // idleMs and the 200 ms steps below stay exact.
        ShadowChoreographer.setPaused(true);
        V_PhoneCooler cooler = Robolectric.buildActivity(V_PhoneCooler.class, new Intent()).setup().get();
        assertEquals(2, cooler.appIcons.size());

        RelativeLayout layer = cooler.findViewById(R.id.re_add_image_in);
        int width = cooler.getResources().getDisplayMetrics().widthPixels;
        int height = cooler.getResources().getDisplayMetrics().heightPixels;
        // Icons join the layer one per 200 ms: one child after the first step and two after the
        // second.
        idleMs(200);
        assertEquals(1, layer.getChildCount());
        idleMs(200);
        assertEquals(2, layer.getChildCount());
        // Each icon's left margin plus width, and top margin plus height, must stay within the
        // display, and each icon must have an animation attached.
        for (int i = 0; i < 2; i++) {
            RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) layer.getChildAt(i).getLayoutParams();
            assertTrue(place.leftMargin + place.width <= width && place.topMargin + place.height <= height);
            assertTrue(layer.getChildAt(i).getAnimation() != null);
        }

        // The tap opens the clean popup. Its counter steps every 200 ms from "1 / 2" to "2 / 2",
        // and one step later the popup is closed and MainActivity has been started.
        cooler.findViewById(R.id.textView50).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        TextView count = popup.findViewById(R.id.textView33);
        idleMs(200);
        assertEquals("1 / 2", count.getText().toString());
        idleMs(200);
        assertEquals("2 / 2", count.getText().toString());
        idleMs(200);
        assertFalse(popup.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(cooler).getNextStartedActivity().getComponent().getClassName());
    }
}
