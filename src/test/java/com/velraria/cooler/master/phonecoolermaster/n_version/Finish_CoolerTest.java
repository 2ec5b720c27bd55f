/*
 * Robolectric test of Finish_Cooler. It launches the screen with a temp_cpu extra, reads the
 * temperature text shown in textView15, and checks that the imageView55 image opens MainActivity.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import java.util.Arrays;

import master.cooler.device.com.devicecoolermaster.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Finish_CoolerTest {

    /**
     * setup() runs the screen through to resumed before the text is read. The extra is passed as a
     * long.
     */
    private static Finish_Cooler start(long temp) {
        Intent intent = new Intent().putExtra("temp_cpu", temp);
        return Robolectric.buildActivity(Finish_Cooler.class, intent).setup().get();
    }

    private static String shown(Finish_Cooler screen) {
        return ((TextView) screen.findViewById(R.id.textView15)).getText().toString();
    }

    /** Job 12: temp_cpu drops by 2 to 4 only above 5; the exit opens the main screen. */
    @Test
    public void showsTheTemperatureLoweredBy2To4OnlyAboveFive() {
        Finish_Cooler screen = start(6);
        // The drop is random, so any of the three values passes, and the failure message shows
        // what was read. At 5 nothing is subtracted, so it still shows 5 °C.
        assertTrue(shown(screen), Arrays.asList("2 °C", "3 °C", "4 °C").contains(shown(screen)));
        assertEquals("5 °C", shown(start(5)));

        screen.findViewById(R.id.imageView55).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
