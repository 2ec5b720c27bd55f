/*
 * Robolectric tests for the Settings screen. One test checks its labels and the intents its rows
 * start. The other flips the notification switch and the second switch, then builds a fresh
 * Settings to check that both states were kept. Turning the switch off again must remove the
 * notification.
 */
package master.cooler.device.com.devicecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import master.cooler.device.com.devicecoolermaster.Language.MuntiLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings (job 10). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view and returns the next activity the screen started, or null if the click started
     * none.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void labelsAndLinks() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The labels are joined with "|" so one assertion checks all five.
        assertEquals("Settings|Language|Rate app|Share app|More apps", text(settings, R.id.textView90) + "|"
                + text(settings, R.id.textView105) + "|" + text(settings, R.id.textView107) + "|"
                + text(settings, R.id.textView108) + "|" + text(settings, R.id.textView109));
        assertEquals(MuntiLanguage.class.getName(), click(settings, R.id.re_language).getComponent().getClassName());
        // The rate and more-apps rows open the URLs held in config as intent data.
        assertEquals(config.urlrate, click(settings, R.id.re_rate).getDataString());
        assertEquals(config.urlMore, click(settings, R.id.re_more).getDataString());
        // Share is wrapped in a chooser; the real share intent is its EXTRA_INTENT.
        Intent chooser = click(settings, R.id.re_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with this package's id as the query value.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + context.getPackageName()));
    }

    @Test
    public void notificationSwitchAndBothSwitchesRestored() {
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Switch notify = settings.findViewById(R.id.switch3);
        assertEquals("Show notification", notify.getText().toString());
        notify.performClick();
        // The second switch is turned on too, so the restore check below covers both.
        settings.findViewById(R.id.switch2).performClick();
        // The notification is posted with id 0.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Tap to cool down your phone", shadowOf(shown).getContentText().toString());
        // FLAG_NO_CLEAR keeps the notification from being swiped or cleared away.
        assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);

        // A new Settings instance reads the stored switch states during setup.
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        Switch restored = again.findViewById(R.id.switch3);
        assertTrue(restored.isChecked() && ((Switch) again.findViewById(R.id.switch2)).isChecked());
        restored.performClick();
        // Unchecking cancels the notification, leaving none.
        assertEquals(0, shadowOf(notifications).size());
    }
}
