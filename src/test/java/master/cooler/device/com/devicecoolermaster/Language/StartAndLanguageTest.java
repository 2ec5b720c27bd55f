/*
 * Tests the splash's routing and the language picker through shared preferences, which carry state
 * between screens: sta_load marks that a language was saved, and namejson holds the chosen code.
 * splashNext builds a splash, lets its 2 s delay pass and returns the intent it started, so tests
 * can read where the splash goes and which f_load it passes. The splash also reads
 * Ac_listapp_Running's clean preferences, so tests write time_start directly to place a clean
 * inside or outside the three-minute window.
 */
package master.cooler.device.com.devicecoolermaster.Language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import master.cooler.device.com.devicecoolermaster.Ac_listapp_Running;
import master.cooler.device.com.devicecoolermaster.Ac_splash;
import master.cooler.device.com.devicecoolermaster.MainActivity;
import master.cooler.device.com.devicecoolermaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start (job 1) and language (job 2): Ac_splash, MuntiLanguage, Language_Manager. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLanguageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Lang_common is created only for its MY_PREFS_NAME, the same preferences file the screens
     * read.
     */
    private final SharedPreferences prefs =
            context.getSharedPreferences(new Lang_common().MY_PREFS_NAME, Context.MODE_PRIVATE);

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the splash opens after its 2 s. */
    private static Intent splashNext() {
        Ac_splash splash = Robolectric.buildActivity(Ac_splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void laterRunOpensMainScreenCooledOnlyWithinThreeMinutesOfAClean() {
        // sta_load 1 marks a later run, so the splash goes straight to MainActivity. With no
        // recent clean, f_load is "0".
        prefs.edit().putInt("sta_load", 1).commit();
        Intent main = splashNext();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("f_load"));

        // actionClean records a clean, and then time_start is moved back. At 170 000 ms, under the
        // 180 000 ms window, f_load is "1". At 181 000 ms it is "0" and sta_app is cleared to 0.
        Robolectric.buildActivity(Ac_listapp_Running.class).setup().get().actionClean();
        SharedPreferences clean = context.getSharedPreferences(Ac_listapp_Running.MY_PREFS_NAME, 0);
        clean.edit().putLong("time_start", System.currentTimeMillis() - 170_000).commit();
        assertEquals("1", splashNext().getStringExtra("f_load"));
        clean.edit().putLong("time_start", System.currentTimeMillis() - 181_000).commit();
        assertEquals("0", splashNext().getStringExtra("f_load"));
        assertEquals(0, clean.getInt("sta_app", -1));
    }

    @Test
    public void pickingVietnameseRelabelsPickerAndMainScreen() {
        MuntiLanguage picker = Robolectric.buildActivity(MuntiLanguage.class, splashNext()).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        // Row 1 is Vietnamese. Picking it stores "vi" and relabels the list and the picker at
        // once, before Save is pressed.
        shadowOf(list).performItemClick(1);
        assertEquals("vi", prefs.getString("namejson", null));
        assertEquals("Tiếng Anh", ((Item_List_Language) list.getAdapter().getItem(0)).getLang_name());
        assertEquals("Tiếng Việt", text(picker, R.id.textView));
        assertEquals("Lưu", text(picker, R.id.button));

        // Save writes sta_load 1 and opens MainActivity, which takes its labels from the same
        // namejson.
        picker.findViewById(R.id.button).performClick();
        assertEquals(1, prefs.getInt("sta_load", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals("Làm mát điện thoại", text(main, R.id.textView));
        assertEquals("Phát hiện quá nhiệt", text(main, R.id.button));
    }

    @Test
    public void backClosesTheAppOnFirstRunElseOpensMainScreen() {
        // The two pickers differ only in the intent they are built from. The one opened from the
        // splash's intent finishes on back. The one built with no intent opens MainActivity
        // instead.
        MuntiLanguage first = Robolectric.buildActivity(MuntiLanguage.class, splashNext()).setup().get();
        first.onBackPressed();
        assertTrue(first.isFinishing());

        MuntiLanguage later = Robolectric.buildActivity(MuntiLanguage.class).setup().get();
        later.onBackPressed();
        assertFalse(later.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownLanguageCodeFallsBackToEnglish() throws Exception {
        // "de" is a code with no language file of its own, so loadLanguageJson returns the English
        // strings.
        prefs.edit().putString("namejson", "de").commit();
        assertEquals("Save",
                new Language_Manager(context).loadLanguageJson().getString("STR_Save"));
    }
}
