/*
 * Starts the device-info screen under Robolectric with fake storage block counts. It checks the
 * label and value rows the screen builds, the adapter that shows them, and the display density
 * wording. Rows whose value is an empty string act as section headings. Storage sizes are
 * 1024-based, as the worked numbers below show.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;
import com.velraria.cooler.master.phonecoolermaster.helper.DeviceInfo;
import com.velraria.cooler.master.phonecoolermaster.helper.DeviceInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import master.cooler.device.com.devicecoolermaster.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Job 16: N_Device started directly, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class N_DeviceTest {

    /**
     * Returns the value of the first row whose label matches exactly, and fails the test when none
     * does, so a renamed label shows up as a clear error.
     */
    private static String value(N_Device screen, String label) {
        for (DeviceInfo row : screen.deviceInfo) {
            if (row.label.equals(label)) return row.value;
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void listsDeviceOsDisplayStorageAndCpuRows() {
        // 10 GiB in 4 KiB blocks, 500 MiB of it free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2621440, 128000, 128000);
        N_Device screen = Robolectric.setupActivity(N_Device.class);

        List<String> headings = new ArrayList<>();
        for (DeviceInfo row : screen.deviceInfo) {
            // A heading has a non-empty label and an empty value; headings are collected in row
            // order.
            if (!row.label.isEmpty() && "".equals(row.value)) headings.add(row.label);
        }
        assertEquals("[DEVICE, Operative System, DISPLAY, STORAGE, CPU]", headings.toString());
        assertEquals(Build.BRAND, value(screen, "Brand"));
        assertEquals(Build.VERSION.RELEASE, value(screen, "Release"));
        // These fixed values depend on the SDK and display the runner emulates, so changing its
        // configuration changes them.
        assertEquals("35", value(screen, "SDK"));
        assertEquals("470x320 px", value(screen, "Dimensions"));
        assertEquals("160 dpi", value(screen, "Density"));
        // Used space is 10240 MiB - 500 MiB = 9740 MiB, which is 9.51 GB at 1024 MiB per GB.
        assertEquals("10.0 GB", value(screen, "Total"));
        assertEquals("9.51 GB", value(screen, "Used"));
        assertEquals("500 MB", value(screen, "Available"));

        ListView list = screen.findViewById(R.id.listview_device);
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter instanceof DeviceInfoAdapter);
        assertEquals(screen.deviceInfo.size(), adapter.getCount());
        // Position 1 is the row right after the DEVICE heading, expected to be Brand.
        View brandRow = adapter.getView(1, null, list);
        assertEquals("Brand", ((TextView) brandRow.findViewById(R.id.item_device_label)).getText().toString());
        assertEquals(Build.BRAND, ((TextView) brandRow.findViewById(R.id.item_device_value)).getText().toString());

        // The back image starts the host's MainActivity.
        screen.findViewById(R.id.imageView).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void densityClassesAreUpperInclusiveAndFreeSpaceFromOneThousandMbIsInGb() {
        // 256000 free 4 KiB blocks are 1000 MiB, which reaches the GB unit and shows as 1000 /
        // 1024 = 0.98 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2621440, 256000, 256000);
        String[][] cases = {{"ldpi", "ldpi (low)"}, {"mdpi", "mdpi (medium)"}, {"hdpi", "hdpi (high)"},
                {"xhdpi", "xhdpi (extra-high)"}, {"xxhdpi", "xxhdpi (extra-extra-high)"},
                {"xxxhdpi", "xxxhdpi (extra-extra-extra-high)"}};
        for (String[] c : cases) {
            // A qualifier change applies to activities started after it, so a new screen is set up
            // for each density.
            RuntimeEnvironment.setQualifiers(c[0]);
            N_Device screen = Robolectric.setupActivity(N_Device.class);
            assertEquals(c[0], c[1], value(screen, "Density classification"));
            assertEquals("0.98 GB", value(screen, "Available"));
        }
    }
}
