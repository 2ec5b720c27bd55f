/*
 * Runs a first launch end to end, resolving the launcher activity through the package manager
 * instead of naming it. Each hop takes the intent recorded by one screen's shadow and builds the
 * next activity from it, so any extras a screen sets reach the next one. The helper text reads a
 * TextView's string and start builds an activity through its whole startup. The printed lines only
 * show what was read, and the assertions carry the checks.
 */
package master.cooler.device.com.devicecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import master.cooler.device.com.devicecoolermaster.Language.Item_List_Language;
import master.cooler.device.com.devicecoolermaster.Language.MuntiLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the manifest's launcher intent, and follows a first run from
 * the splash through the language picker to the main screen, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The cast means an id that is missing or not a text view makes the test fail with an
     * exception.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity is
     * showing with its views attached.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstRunGoesFromSplashThroughLanguagePickerToMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity declares a MAIN/LAUNCHER filter,
        // and getComponent below would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = start(launcher, launch);
        System.out.println("Splash: " + text(splash, R.id.textView32));
        assertEquals("v1.5", text(splash, R.id.textView32));

        // The splash moves on after a 2 s delay, so advancing the looper by 2 s fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // On a first run no sta_load flag is stored yet, so the splash opens the language picker
        // rather than the main screen.
        assertEquals(MuntiLanguage.class.getName(), next.getComponent().getClassName());

        MuntiLanguage picker = start(MuntiLanguage.class, next);
        ListView languages = (ListView) picker.findViewById(R.id.listview);
        System.out.println("Language picker (" + text(picker, R.id.textView) + "):");
        for (int i = 0; i < languages.getAdapter().getCount(); i++) {
            System.out.println("  " + ((Item_List_Language) languages.getAdapter().getItem(i)).getLang_name());
        }
        // The picker must offer nine languages.
        assertEquals(9, languages.getAdapter().getCount());

        // Pressing the picker's button saves the choice and starts MainActivity, whose labels are
        // then printed.
        picker.findViewById(R.id.button).performClick();
        Intent main = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainScreen = start(MainActivity.class, main);
        System.out.println("Main screen: " + text(mainScreen, R.id.textView) + " | "
                + text(mainScreen, R.id.button) + " | " + text(mainScreen, R.id.textView35) + " | "
                + text(mainScreen, R.id.textView36) + " | " + text(mainScreen, R.id.textView37) + " | "
                + text(mainScreen, R.id.textView38) + " | " + text(mainScreen, R.id.textView39));
    }
}
