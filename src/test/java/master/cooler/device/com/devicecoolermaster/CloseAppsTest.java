/*
 * Drives the close-apps flow from the running-apps list through the waiting and done screens to
 * the tips screen, using faked memory info and faked list rows. freeRam sets available memory
 * before each test. openList builds the list activity and swaps in an executor that runs the real
 * list task and then appends fake Common rows, all before setup creates the views. next follows a
 * started intent into the next activity. A clean writes shared preferences, and the next list
 * screen reads them to decide between the list and the cooled state.
 */
package master.cooler.device.com.devicecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Close apps (job 4) and the cooled state (job 5): Ac_listapp_Running, Ac_Waitting, Ac_ok and
 * Tips_Cooling_Down. android-processes finds no Android apps in this host's /proc, so the list
 * task is given the rows its getlistChild would have made, right after it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseAppsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager am = context.getSystemService(ActivityManager.class);

    @Before
    public void freeRam() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 512 × 1 048 576 bytes is 512 MiB, which the tips screen reports as "Free RAM: 512".
        mi.availMem = 512L * 1048576;
        shadowOf(am).setMemoryInfo(mi);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * It is static and replaced on every openList call, so it always refers to the most recently
     * opened list.
     */
    private static ActivityController<Ac_listapp_Running> controller;

    /** Opens the running-apps screen; its list task finds the given packages running. */
    private static Ac_listapp_Running openList(String... packages) {
        // buildActivity creates the instance before setup, so the executor below can capture it.
        // Its views only exist after setup.
        controller = Robolectric.buildActivity(Ac_listapp_Running.class);
        final Ac_listapp_Running screen = controller.get();
        // The real task runs first and the rows are appended after it, so they land after whatever
        // the task put into listchild. Package i gets id 1001 + i and name "App " + i.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            task.run();
            for (int i = 0; i < packages.length; i++) {
                Common app = new Common();
                // These ids become view ids for the row checkboxes, so findViewById(1001) returns
                // the first row's box.
                app.setId(String.valueOf(1001 + i));
                app.setApp_name("App " + i);
                app.setPackagename(packages[i]);
                screen.listchild.add(app);
            }
        });
        // setup starts the list task. idle(0) then runs what it posted to the main looper without
        // moving the clock.
        controller.setup();
        idle(0);
        return screen;
    }

    /**
     * Checks the class of the started activity and builds it from that same intent, so its extras
     * carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void closingCheckedAppsLeadsToTipsWithFreeRamAndAppsClosed() {
        Ac_listapp_Running list = openList("com.example.game", "com.example.chat");
        CheckBox game = list.findViewById(1001);
        CheckBox chat = list.findViewById(1002);
        assertEquals("App 0", ((TextView) ((View) game.getParent()).findViewById(R.id.item_app_name)).getText());
        // Every row starts checked. Unchecking chat leaves only game selected, so only
        // com.example.game is sent to killBackgroundProcesses.
        assertTrue(game.isChecked() && chat.isChecked());
        chat.performClick();
        // Lets the looper handle the box change before Clean is pressed.
        idle(20);
        list.findViewById(R.id.button2).performClick();
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());

        Ac_Waitting waiting = next(list, Ac_Waitting.class);
        // Uses the waiting screen's own constant rather than a copied number.
        idle(Ac_Waitting.WAIT_MS);
        Ac_ok ok = next(waiting, Ac_ok.class);
        // The done screen shows a drop of 2 to 4 degrees, then opens the tips screen after the 4 s
        // that follow.
        assertTrue(text(ok, R.id.textView9).matches("CPU temperature: -[234]"));
        idle(4000);
        Tips_Cooling_Down tips = next(ok, Tips_Cooling_Down.class);
        assertEquals("Close unused apps", text(tips, R.id.textView13));
        assertTrue(text(tips, R.id.textView12).matches("Temperature reduced: -[2-6] °c"));
        assertEquals("Free RAM: 512", text(tips, R.id.tv_ramfree));
        // One app is counted because only one box stayed checked.
        assertEquals("1 apps closed", text(tips, R.id.tv_appcloses));

        // Back from tips opens MainActivity with f_load "1", the value for the cooled state.
        tips.onBackPressed();
        Intent main = shadowOf(tips).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("f_load"));
    }

    @Test
    public void noAppCheckedGivesToastAndStopsNothing() {
        // Unchecking the only row leaves nothing selected, so Clean shows a toast, starts nothing
        // and kills nothing.
        Ac_listapp_Running list = openList("com.example.game");
        ((CheckBox) list.findViewById(1001)).performClick();
        idle(20);
        list.findViewById(R.id.button2).performClick();
        assertEquals("No app selected!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void withinThreeMinutesOfACleanTheScreenShowsTheCooledState() {
        // The first list is cleaned. A list opened within three minutes of that clean shows the
        // cooled panel instead of the list.
        openList("com.example.game").findViewById(R.id.button2).performClick();
        Ac_listapp_Running cooled = openList();
        assertEquals(View.VISIBLE, cooled.findViewById(R.id.re_okRunning).getVisibility());
        assertEquals(View.GONE, cooled.findViewById(R.id.re_listView).getVisibility());
        assertEquals(View.INVISIBLE, cooled.findViewById(R.id.button2).getVisibility());

        SharedPreferences state = context.getSharedPreferences(Ac_listapp_Running.MY_PREFS_NAME, 0);
        // 181 000 ms is just past the 180 000 ms window, so the next list shows its rows again and
        // resets sta_app to 0.
        state.edit().putLong("time_start", System.currentTimeMillis() - 181_000).commit();
        Ac_listapp_Running again = openList();
        assertEquals(View.VISIBLE, again.findViewById(R.id.re_listView).getVisibility());
        assertEquals(0, state.getInt("sta_app", -1));
    }

    @Test
    public void aClosedListStopsWatchingItsBoxes() {
        Ac_listapp_Running list = openList("com.example.game");
        // The list object is kept after its activity is destroyed. A later tap must leave isClean
        // at "1".
        controller.pause().stop().destroy();
        ((CheckBox) list.findViewById(1001)).performClick();
        idle(20);
        assertEquals("1", list.isClean);
    }
}
