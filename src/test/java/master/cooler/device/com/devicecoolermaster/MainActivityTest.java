/*
 * Tests the main screen against a shadow ambient-temperature sensor that is registered before each
 * test. report sends a sensor event and then advances the looper one second, because the screen
 * takes the latest value on a one-second tick rather than on each event. The tests check the
 * header's text and colour, the chart's window of recent samples, the lowered readings after a
 * clean, each button's target, and whether the sensor listener survives a trip to another screen
 * and goes away when the screen is destroyed.
 */
package master.cooler.device.com.devicecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.time.Duration;

import master.cooler.device.com.devicecoolermaster.Language.MuntiLanguage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Main screen (job 3): temperature header and 8-point chart from the ambient sensor, buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SensorManager sensors =
            RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    /**
     * newInstance makes a sensor of this type, and addSensor below registers it so the screen can
     * find it.
     */
    private final Sensor ambient = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);

    @Before
    public void ambientSensor() {
        shadowOf(sensors).addSensor(ambient);
    }

    /** The sensor reports a value, then the screen's next one-second reading takes it. */
    private void report(float celsius) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ambient).setValues(new float[] {celsius}).build());
        // One second is one sampling tick. Without it the header would not yet show the reported
        // value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void headerShowsTheReadingAndChartHoldsTheLastEight() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView header = main.findViewById(R.id.tv_nhietdo);
        // Ten readings from 32 to 41 are sent. The header ends on "41.0" in red, and the chart
        // keeps only the last eight, 34 to 41, so entry i holds 34 + i.
        for (int c = 32; c <= 41; c++) {
            report(c);
        }
        assertEquals("41.0", header.getText().toString());
        assertEquals(Color.RED, header.getCurrentTextColor());
        ILineDataSet points = ((LineChart) main.findViewById(R.id.chart1)).getLineData().getDataSetByIndex(0);
        assertEquals(8, points.getEntryCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(34 + i, points.getEntryForIndex(i).getVal(), 0);
        }
        report(402); // tenths of a degree
        // 40.0 shows in white while 41 showed in red, so the colour switch lies between those two
        // readings.
        assertEquals("40.0", header.getText().toString());
        assertEquals(Color.WHITE, header.getCurrentTextColor());
    }

    @Test
    public void afterACleanReadingsShowLoweredBy5To7() {
        // imageButton4 on the tips screen opens MainActivity with the intent of the cooled mode.
        Tips_Cooling_Down tips = Robolectric.buildActivity(Tips_Cooling_Down.class).setup().get();
        tips.findViewById(R.id.imageButton4).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(tips).getNextStartedActivity()).setup().get();
        report(50);
        float shown = Float.parseFloat(((TextView) main.findViewById(R.id.tv_nhietdo)).getText().toString());
        // A reading of 50 lowered by 5 to 7 must show between 43 and 45.
        assertTrue(shown >= 43 && shown <= 45);
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Buttons and screens are paired by index. getNextStartedActivity takes each intent off
        // the queue, so every pass sees only its own click.
        int[] buttons = {R.id.button, R.id.imageView2, R.id.imageView4, R.id.imageView11,
                R.id.imageView12, R.id.imageView13};
        Class<?>[] screens = {Ac_listapp_Running.class, Booster.class, JunkFiles.class, Battery.class,
                MuntiLanguage.class, Settings.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void extrasWithoutTheLoadModeShowTheReadingAsIs() {
        // The extra is keyed "load", not "f_load", so the reading is shown unchanged and 50
        // becomes "50.0".
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("load", "1")).setup().get();
        report(50);
        assertEquals("50.0", ((TextView) main.findViewById(R.id.tv_nhietdo)).getText().toString());
    }

    @Test
    public void readingsGoOnAfterAFeatureScreenAndStopWithTheScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TextView header = screen.get().findViewById(R.id.tv_nhietdo);
        // Opens Battery, then runs pause, stop, restart, start and resume to mimic coming back.
        // Readings must continue with exactly one listener registered.
        screen.get().findViewById(R.id.imageView11).performClick();
        screen.pause().stop().restart().start().resume();
        report(38);
        assertEquals("38.0", header.getText().toString());
        assertEquals(1, shadowOf(sensors).getListeners().size());

        LineChart chart = screen.get().findViewById(R.id.chart1);
        // The entry count is taken before destroy. A report after destroy must not add a point,
        // and no listener may remain.
        int points = chart.getLineData().getDataSetByIndex(0).getEntryCount();
        screen.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        report(45);
        assertEquals(points, chart.getLineData().getDataSetByIndex(0).getEntryCount());
    }
}
