/*
 * Checks the settings screen's toggles under Robolectric. Wi-Fi, Bluetooth, auto-rotation and the
 * camera-flash feature are set in the shadows before the screen starts, and each click is checked
 * against that state or against the next started Intent. The first test has a flash and walks
 * through theme, Wi-Fi, torch, rotation, Bluetooth and the links, then the pause and stop steps.
 * The second has no flash and checks that the warning dialog leaves the screen open.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.velraria.cooler.master.phonecoolermaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 17: N_Setting started directly, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class N_SettingTest {

    /**
     * Starts the screen with an explicit Intent and runs it through create, start and resume.
     */
    private static ActivityController<N_Setting> start(Application app) {
        return Robolectric.buildActivity(N_Setting.class, new Intent(app, N_Setting.class)).setup();
    }

    /**
     * Pops the next started Intent and returns its target class, or its action when it has no
     * component, as for system settings or the Bluetooth request.
     */
    private static String next(N_Setting screen) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void savesThemeAndTogglesWifiTorchRotationBluetoothAndOpensScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Declaring a camera flash keeps the screen from showing the no-flash alert that the
        // second test expects.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // Auto-rotation starts on, so the rotation click is expected to store 0.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        ActivityController<N_Setting> controller = start(app);
        N_Setting screen = controller.get();

        // Theme: the stored 0 is marked; picking the third and saving stores 2 and reopens the screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView18).getVisibility());
        screen.findViewById(R.id.imageView14).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.imageView18).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView20).getVisibility());
        // Saving stores the chosen index in the MyPREFERENCES file under n_key_theme and starts
        // N_Setting again.
        screen.findViewById(R.id.textView13).performClick();
        assertEquals(2, app.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getInt("n_key_theme", 0));
        assertEquals(N_Setting.class.getName(), next(screen));

        screen.findViewById(R.id.imageView10).performClick();
        assertFalse(wifi.isWifiEnabled());

        screen.findViewById(R.id.imageView170).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());
        assertTrue(shadowOf(screen.camera).isPreviewing());

        screen.findViewById(R.id.imageView180).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        screen.findViewById(R.id.imageView190).performClick();
        assertFalse(bluetooth.isEnabled());
        // With Bluetooth now off, the second click does not switch it on itself but asks the
        // system with ACTION_REQUEST_ENABLE.
        screen.findViewById(R.id.imageView190).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, next(screen));

        screen.findViewById(R.id.imageView6).performClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, next(screen));
        screen.findViewById(R.id.imageView9).performClick();
        assertEquals(N_Device.class.getName(), next(screen));

        // Leaving the screen turns the torch off before the camera is released.
        Camera camera = screen.camera;
        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        // Stop is where the camera gets released, after pause has already ended the preview.
        controller.stop();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void withoutFlashTheDialogLeavesTheScreenWithRotationAndBluetoothToggles() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        N_Setting screen = start(app).get();
        // No flash feature is declared here, so starting the screen shows this alert.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the alert leaves the activity running, so the other toggles can still be
        // used.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.imageView180).performClick();
        // The -1 default tells a missing setting apart from a stored 0.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        screen.findViewById(R.id.imageView190).performClick();
        assertFalse(bluetooth.isEnabled());
    }
}
