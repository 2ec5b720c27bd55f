/*
 * Runs the language picker screen: it shows nine languages with flags, stores the code of the
 * tapped one in preferences, and at once rebuilds the list in that language. GetListData fills the
 * names from the chosen JSON file (loaded by loadLanguageJson) and LoadListview attaches them and
 * the click handler. A tap writes the code and then calls both again through reload_lang. The Save
 * button writes a flag and opens MainActivity, and Back depends on the "load" extra. A list
 * position stands for the same language in listLang, dr_flag and n_lang, so all three orders must
 * match.
 */
package master.cooler.device.com.devicecoolermaster.Language;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import master.cooler.device.com.devicecoolermaster.R;

import org.json.JSONObject;

public class MuntiLanguage extends AppCompatActivity {

    Button btn_save;

    ArrayList<Item_List_Language> listdata;
    TextView tv_Lang; // name of the selected language
    Lang_common lang = new Lang_common();
    /**
     * Falls back to "Save" when the JSON has no STR_Save; it keeps the last value it loaded across
     * reloads.
     */
    String ss_save = "Save";
    /**
     * Overwritten by the "load" extra when present ("1" from the splash on a first run).
     */
    String load ="0"; // "0": back goes to MainActivity, otherwise back closes the app
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_munti_language);

        Intent iin = getIntent();
        Bundle b = iin.getExtras();
        // A "load" extra that is not a String throws inside the cast, before the assignment, and
        // the catch keeps the prior value "0".
        if(b!=null)
        {
            try{
                load =(String) b.get("load");
            }catch(Exception ss){}

        }

        // Must be looked up before GetListData runs, because that method sets the button text.
        btn_save = findViewById(R.id.button);
        btn_save.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = getSharedPreferences(lang.MY_PREFS_NAME, MODE_PRIVATE).edit();
                // commit() writes synchronously, so the value is stored before MainActivity
                // starts.
                editor.putInt("sta_load", 1);
                editor.commit();

                // This activity is not finished and stays below MainActivity in the back stack.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        // Found before GetListData, which writes the current language name into it.
        tv_Lang = findViewById(R.id.textView);


        listdata = new ArrayList<Item_List_Language>();
        GetListData();
        LoadListview();

    }


    /**
     * Builds the nine list items from the stored language, with English names as defaults. All
     * lookups share one try block, so a missing key stops the rest. For example, if STR_Japanese
     * is absent, the English and Vietnamese names are translated and the other names keep their
     * English defaults. A null JSON object fails on the first lookup and leaves all the defaults.
     */
    private void GetListData() {

        // Cleared because reload_lang calls this again on each tap.
        if (listdata.size() > 0)
            listdata.clear();

        String str_English = "English";
        String str_VietNamese = "VietNamese";
        String str_Spanish = "Spanish";
        String str_Japanese = "Japanese";
        String str_Russian = "Russian";
        String str_Chinese = "Chinese";
        String str_French = "French";
        String str_Indonesia = "Indonesian";
        String str_hindi = "Hindi";


        try {
            JSONObject jsonObj = loadLanguageJson();
            str_English = jsonObj.getString(lang.STR_English);
            str_VietNamese = jsonObj.getString(lang.STR_VietNamese);
            str_Japanese = jsonObj.getString(lang.STR_Japanese);
            str_Russian = jsonObj.getString(lang.STR_Russian);
            str_Chinese = jsonObj.getString(lang.STR_Chinese);
            str_French = jsonObj.getString(lang.STR_French);
            str_Spanish = jsonObj.getString(lang.STR_Spanish);
            str_Indonesia = jsonObj.getString(lang.STR_Indonesia);
            str_hindi = jsonObj.getString(lang.STR_Hindi);
            ss_save = jsonObj.getString(lang.STR_Save);
        } catch (Exception e) {
        }


        // Position order here is the order dr_flag and n_lang use.
        String[] listLang = {str_English, str_VietNamese, str_Spanish, str_Japanese, str_Russian, str_Chinese,
                str_French, str_Indonesia, str_hindi
        };


        // The bound 9 is the length of listLang.
        for (int i = 0; i < 9; i++) {

            Item_List_Language item = new Item_List_Language();

            item.setLang_name(listLang[i]);
            item.setFlag(dr_flag(i));
            listdata.add(item);
        }
        btn_save.setText(ss_save);

        // Shows the name of the stored code in its own language, or leaves the text as it is for a
        // code not listed.
        SharedPreferences prefs = getSharedPreferences(lang.MY_PREFS_NAME, MODE_PRIVATE);
        String ss_name = prefs.getString(lang.NameJson, "en");
        if (ss_name.equals("en")) {
            tv_Lang.setText("EngLish");

        } else if (ss_name.equals("vi")) {
            tv_Lang.setText("Việt Nam");

        } else if (ss_name.equals("es")) {
            tv_Lang.setText("España");

        } else if (ss_name.equals("ja")) {
            tv_Lang.setText("日本語");

        } else if (ss_name.equals("ru")) {
            tv_Lang.setText("русский");

        } else if (ss_name.equals("zh")) {
            tv_Lang.setText("中文");

        } else if (ss_name.equals("fr")) {
            tv_Lang.setText("français");

        } else if (ss_name.equals("id")) {
            tv_Lang.setText("Indonesia");

        } else if (ss_name.equals("hi")) {
            tv_Lang.setText("Hindi");

        }

    }

    /**
     * Maps a list position to its flag; any index outside 0 to 8 returns the English flag.
     */
    private Drawable dr_flag(int z) {
        Drawable dr = getResources().getDrawable(R.drawable.en);


        if (z == 0) {
            dr = getResources().getDrawable(R.drawable.en);

        } else if (z == 1) {
            dr = getResources().getDrawable(R.drawable.vi);

        } else if (z == 2) {
            dr = getResources().getDrawable(R.drawable.es);

        } else if (z == 3) {
            dr = getResources().getDrawable(R.drawable.ja);

        } else if (z == 4) {
            dr = getResources().getDrawable(R.drawable.ru);

        } else if (z == 5) {
            dr = getResources().getDrawable(R.drawable.zh);

        } else if (z == 6) {
            dr = getResources().getDrawable(R.drawable.fr);

        } else if (z == 7) {
            // Position 7, Indonesian, uses the drawable named i_id.
            dr = getResources().getDrawable(R.drawable.i_id);

        } else if (z == 8) {
            dr = getResources().getDrawable(R.drawable.hi);
        }

        return dr;

    }

    /**
     * Attaches the list and the tap handler. The plain ArrayAdapter is replaced at once, because
     * GetListData always adds nine items, so Adapter_Language is the one in use.
     */
    private void LoadListview() {

        ArrayAdapter<Item_List_Language> adapter = new ArrayAdapter<Item_List_Language>
                (this, android.R.layout.activity_list_item, listdata);

        ListView listView = findViewById(R.id.listview);

        // Clears children left from an earlier call, since reload_lang runs this again on the same
        // ListView.
        if (listView.getChildCount() > 0)
            (listView).removeAllViewsInLayout();

        listView.setAdapter(adapter);

        if (listdata.size() > 0) {

            listView.setAdapter(new Adapter_Language(this, listdata));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping position 1 stores "vi", reloads the list from the Vietnamese JSON, and
                // then shows the item's name as read from that file.
                SharedPreferences.Editor editor = getSharedPreferences(lang.MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString(lang.NameJson, n_lang(position));
                editor.commit();

                reload_lang();

                // Replaces the name GetListData set from the code with the item's name from the
                // list, which is now in the new language.
                tv_Lang.setText(listdata.get(position).getLang_name());
                btn_save.setText(ss_save);

            }
        });

    }

    /**
     * Rebuilds the items and creates a new adapter, so every label follows the newly stored code.
     */
    private void reload_lang() {
        GetListData();
        LoadListview();
    }

    /**
     * Same loading as Language_Manager.loadLanguageJson; both must stay in step when languages are
     * added.
     */
    public JSONObject loadLanguageJson() {

        JSONObject jsonObj = null;
        SharedPreferences prefs = getSharedPreferences(lang.MY_PREFS_NAME, MODE_PRIVATE);
        InputStream is_en = null;
        InputStream is = null;
        try {

            is = is_en = getResources().openRawResource(R.raw.en);
            // Absent preference means "en"; an unrecognised code keeps is on the English stream
            // opened above.
            String ss_name = prefs.getString(lang.NameJson, "en");

            if (ss_name.equals("en")) {
                is = getResources().openRawResource(R.raw.en);
            } else if (ss_name.equals("vi")) {
                is = getResources().openRawResource(R.raw.vi);
            } else if (ss_name.equals("es")) {
                is = getResources().openRawResource(R.raw.es);
            } else if (ss_name.equals("ja")) {
                is = getResources().openRawResource(R.raw.ja);
            } else if (ss_name.equals("ru")) {
                is = getResources().openRawResource(R.raw.ru);
            } else if (ss_name.equals("zh")) {
                is = getResources().openRawResource(R.raw.zh);
            } else if (ss_name.equals("fr")) {
                is = getResources().openRawResource(R.raw.fr);
            } else if (ss_name.equals("id")) {
                is = getResources().openRawResource(R.raw.id);
            } else if (ss_name.equals("hi")) {
                is = getResources().openRawResource(R.raw.hi);
            }

            // The length comes from available(), so the whole raw resource is expected to be
            // readable at once.
            byte[] buffer = new byte[is.available()];
            // Each read goes on from where the last one ended, until the buffer is full or the
            // stream ends.
            int off = 0, n;
            while ((n = is.read(buffer, off, buffer.length - off)) > 0) off += n;
            // Decoded with the platform default charset, which on Android is UTF-8.
            String jsontext = new String(buffer);
            ss_name = jsontext;

            // A parse or read failure is caught, and null is returned; GetListData then keeps its
            // English defaults.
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

    /**
     * Turns a list position into the code stored in preferences; any other position gives "en".
     * These codes must match the ones loadLanguageJson checks.
     */
    private String n_lang(int po) {
        String azname = "en";

        if (po == 0) {
            azname = "en";

        } else if (po == 1) {
            azname = "vi";

        } else if (po == 2) {
            azname = "es";

        } else if (po == 3) {
            azname = "ja";

        } else if (po == 4) {
            azname = "ru";

        } else if (po == 5) {
            azname = "zh";

        } else if (po == 6) {
            azname = "fr";

        } else if (po == 7) {
            azname = "id";

        } else if (po == 8) {
            azname = "hi";

        }

        return azname;
    }

    @Override
    public void onBackPressed() {

        // MainActivity is started on top, and this screen stays open beneath it.
        if(load.equals("0")){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }else{
            super.onBackPressed();
            // Closes this activity and any below it in the same task with the same affinity.
            finishAffinity();
        }

    }


}
