/*
 * Robolectric tests of N_Battery. A sticky ACTION_BATTERY_CHANGED broadcast and shadowed Wi-Fi and
 * Bluetooth states set up the device before the activity is built. Clicks then drive the
 * brightness popup, the Optimise button (textView38) and the back image. The switches decide which
 * radios Optimise leaves on, and the brightness picked in the popup reaches the window only when
 * Optimise runs.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import master.cooler.device.com.devicecoolermaster.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: N_Battery started directly, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class N_BatteryTest {

    private static String text(N_Battery screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryThenOptimiseTurnsOffOnlyUncheckedRadiosAndAppliesBrightness() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is sent sticky before the activity exists, so its battery receiver gets
        // this intent as soon as it registers. Temperature is in tenths of a degree: 312 is shown
        // as 31.2 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);

        N_Battery screen = Robolectric.buildActivity(N_Battery.class,
                new Intent(app, N_Battery.class)).setup().get();
        // Runs the pending main-looper work so the values from the sticky intent are on screen
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80", text(screen, R.id.textView3));
        assertEquals("4100 mV", text(screen, R.id.textView30));
        assertEquals("31.2 °C", text(screen, R.id.textView29));
        assertEquals("Li-ion", text(screen, R.id.textView56));
        // Before any choice the brightness label reads 10 %, and textView63 stays hidden until
        // Optimise has run.
        assertEquals("10 %", text(screen, R.id.textView35));
        assertEquals(View.GONE, screen.findViewById(R.id.textView63).getVisibility());

        // The brightness popup: 30 % is only shown until Optimise applies it.
        screen.findViewById(R.id.textView35).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Clicking re12 closes the popup and sets the label to 30 %.
        popup.findViewById(R.id.re12).performClick();
        assertFalse(popup.isShowing());
        assertEquals("30 %", text(screen, R.id.textView35));

        // Wi-Fi and hotspot left unchecked, Bluetooth checked.
        ((Switch) screen.findViewById(R.id.switch2)).setChecked(true);
        // switch2 checked keeps Bluetooth on, and switch1 left unchecked lets Optimise turn Wi-Fi
        // off. The 30 % chosen becomes screenBrightness 0.3.
        screen.findViewById(R.id.textView38).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        assertEquals(0.3f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        // After Optimise the controls are locked: switch1 and the brightness label are disabled,
        // the button is gone and textView63 is visible.
        assertFalse(screen.findViewById(R.id.switch1).isEnabled());
        assertFalse(screen.findViewById(R.id.textView35).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.textView38).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView63).getVisibility());

        screen.findViewById(R.id.imageView12).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optimiseWithRadiosCheckedLeavesThemOn() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        N_Battery screen = Robolectric.buildActivity(N_Battery.class,
                new Intent(app, N_Battery.class)).setup().get();
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        // This is the mirror of the first test. switch1 checked keeps Wi-Fi on, Bluetooth left
        // unchecked is turned off, and with no popup choice the default 10 % gives brightness 0.1.
        screen.findViewById(R.id.textView38).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertEquals(0.1f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void destroyUnregistersTheBatteryReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // destroy() runs onDestroy, after which the batteryReceiver field must no longer be
        // registered for battery changes.
        N_Battery screen = Robolectric.buildActivity(N_Battery.class,
                new Intent(app, N_Battery.class)).setup().destroy().get();
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))
                .contains(screen.batteryReceiver));
    }
}
