/*
 * Tests the battery and battery detail screens by sending sticky ACTION_BATTERY_CHANGED broadcasts
 * and reading back their views. The battery helper sends the broadcast, then idles the main looper
 * so registered receivers have handled it before any assertion, and returns the intent so a test
 * can add extras and send it again. Because the broadcast is sticky, one sent before an activity
 * is built still reaches that activity once it registers. The last test walks both screens to
 * destroy and checks that no battery receiver remains.
 */
package master.cooler.device.com.devicecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import master.cooler.device.com.devicecoolermaster.BatteryDeTail.Battery_Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Battery (job 8) and Battery detail (job 9), fed by the sticky battery broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    /**
     * Broadcasts are sent through, and receiver checks made against, this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * scale is fixed at 100, so level reads directly as a percentage: level 80 shows as "80%".
     */
    private Intent battery(int level, int status, int plugged) {
        Intent state = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("status", status).putExtra("plugged", plugged);
        // A sticky broadcast is kept and handed to receivers registered later, such as an activity
        // built after this call.
        context.sendStickyBroadcast(state);
        shadowOf(Looper.getMainLooper()).idle();
        return state;
    }

    /**
     * Gives the resource id the battery image's drawable was created from, so tests can compare it
     * with R.drawable constants.
     */
    private static int image(Battery screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView14)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void batteryShowsLevelSourceImageAndOptimizes() {
        // USB charging at 80 should show "80%", "Charging via USB", the lv75 image and a visible
        // imageView15.
        battery(80, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        Battery screen = Robolectric.buildActivity(Battery.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView source = screen.findViewById(R.id.textView40);
        assertEquals("80%", ((TextView) screen.findViewById(R.id.textView5)).getText().toString());
        assertEquals("Charging via USB", source.getText().toString());
        assertEquals(R.drawable.i_battery_lv75, image(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView15).getVisibility());

        // Later broadcasts reach the screen that is already open, through the receiver it
        // registered.
        battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Charging via AC", source.getText().toString());
        battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Battery full", source.getText().toString());
        assertEquals(R.drawable.i_battery_lv100, image(screen));
        // Discharging with plugged 0 gives "Not charging" and hides imageView15.
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("Not charging", source.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.imageView15).getVisibility());

        // With the executor inline the task's work runs at once. The button's reset is still
        // posted to the main looper, so the disabled "Optimizing..." state can be seen until
        // idle() runs it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Button optimize = screen.findViewById(R.id.button3);
        optimize.performClick();
        assertFalse(optimize.isEnabled());
        assertEquals("Optimizing...", optimize.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(optimize.isEnabled());
        assertEquals("Optimize", optimize.getText().toString());

        // button4 opens Battery_Detail.
        screen.findViewById(R.id.button4).performClick();
        assertEquals(Battery_Detail.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelImageBuckets() {
        Battery screen = Robolectric.buildActivity(Battery.class).setup().get();
        // Levels at the edges of each bucket, checked against the image paired at the same index:
        // below 50 gives lv25, 50 to 74 gives lv50, 75 to 99 gives lv75, and 100 gives lv100. For
        // example, 74 maps to lv50 and 75 to lv75.
        int[] levels = {0, 49, 50, 74, 75, 99, 100};
        int[] images = {R.drawable.i_battery_lv25, R.drawable.i_battery_lv25, R.drawable.i_battery_lv50,
                R.drawable.i_battery_lv50, R.drawable.i_battery_lv75, R.drawable.i_battery_lv75,
                R.drawable.i_battery_lv100};
        for (int i = 0; i < levels.length; i++) {
            // Calls the level-to-image mapping directly, without any broadcast.
            screen.ReplaceImageCharging(levels[i]);
            assertEquals("level " + levels[i], images[i], image(screen));
        }
    }

    @Test
    public void detailListsTheBroadcastAndARowTapShowsIt() {
        // battery() has already sent this intent. The extras are added to the same object and it
        // is sent again, so the sticky copy also carries health, present, technology, temperature
        // and voltage.
        Intent state = battery(80, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        state.putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("present", true)
                .putExtra("technology", "Li-ion").putExtra("temperature", 287).putExtra("voltage", 4200);
        context.sendStickyBroadcast(state);
        Battery_Detail detail = Robolectric.buildActivity(Battery_Detail.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = detail.findViewById(R.id.listview);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Battery_Item item = (Battery_Item) list.getAdapter().getItem(i);
            rows.append(item.getName()).append('=').append(item.getValue()).append(';');
        }
        // Rows follow a fixed order. The temperature of 287 tenths shows as "28 Celcius" and
        // voltage 4200 as "4200 mV".
        assertEquals("Health=GOOD;Lever=80%;Charging=Charging !!!;Plugged=plugged AC;Present=true;"
                + "Scale=100;Technology=Li-ion;Temperature=28 Celcius;Voltage=4200 mV;", rows.toString());

        // Position 8 is the ninth row, Voltage. Tapping it opens a dialog whose message joins the
        // name and value with " : ".
        shadowOf(list).performItemClick(8);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Voltage : 4200 mV", message.getText().toString());
    }

    @Test
    public void closedScreensStopListeningToTheBattery() {
        // Both screens go through their full lifecycle to destroy. After that, no receiver for the
        // battery action may remain on the application.
        Robolectric.buildActivity(Battery.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(Battery_Detail.class).setup().pause().stop().destroy();
        assertFalse(shadowOf((Application) context).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }
}
