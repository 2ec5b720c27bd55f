package master.cooler.device.com.devicecoolermaster.Language;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

import master.cooler.device.com.devicecoolermaster.R;

import org.json.JSONObject;

/**
 * Loads the JSON strings for the language stored under NameJson, for callers that have a Context
 * but are not MuntiLanguage.
 */
public class Language_Manager {
    Lang_common lang = new Lang_common();
    Context context;

    public Language_Manager(Context c) {
        context = c;
    }

    /**
     * Returns null when the resource cannot be read or parsed, so callers must handle a null
     * result.
     */
    public JSONObject loadLanguageJson() {
        JSONObject jsonObj = null;
        SharedPreferences prefs = context.getSharedPreferences(lang.MY_PREFS_NAME, Context.MODE_PRIVATE);
        InputStream is_en = null;
        InputStream is = null;
        try {

            // Opened first so an unknown stored code still falls back to English.
            is = is_en = context.getResources().openRawResource(R.raw.en);
            String ss_name = prefs.getString(lang.NameJson, "en");

            if (ss_name.equals("en")) {
                is = context.getResources().openRawResource(R.raw.en);
            } else if (ss_name.equals("vi")) {
                is = context.getResources().openRawResource(R.raw.vi);
            } else if (ss_name.equals("es")) {
                is = context.getResources().openRawResource(R.raw.es);
            } else if (ss_name.equals("ja")) {
                is = context.getResources().openRawResource(R.raw.ja);
            } else if (ss_name.equals("ru")) {
                is = context.getResources().openRawResource(R.raw.ru);
            } else if (ss_name.equals("zh")) {
                is = context.getResources().openRawResource(R.raw.zh);
            } else if (ss_name.equals("fr")) {
                is = context.getResources().openRawResource(R.raw.fr);
            } else if (ss_name.equals("id")) {
                is = context.getResources().openRawResource(R.raw.id);
            } else if (ss_name.equals("hi")) {
                is = context.getResources().openRawResource(R.raw.hi);
            }

            // Sizes the buffer from available(), assuming the whole raw resource is available at
            // once; each read goes on from where the last one ended, until the buffer is full or
            // the stream ends.
            byte[] buffer = new byte[is.available()];
            int off = 0, n;
            while ((n = is.read(buffer, off, buffer.length - off)) > 0) off += n;
            // Decodes with the platform default charset, which the non-Latin language files depend
            // on.
            String jsontext = new String(buffer);
            ss_name = jsontext;

            jsonObj = new JSONObject(ss_name);
        } catch (Exception e) {
        } finally {
            // Closes the English stream opened first and the chosen one; for an unknown code they
            // are the same stream.
            try {
                if (is_en != null) is_en.close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }

        return jsonObj;
    }
}
