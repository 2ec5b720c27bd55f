/*
 * Shows a device temperature on the home screen, refreshed every second and plotted as a line of
 * the last eight readings, and opens the app's other tool screens. onCreate wires the views and
 * buttons, then starts a Handler loop whose runnable reads getTempCPU, hands the value to
 * calculateListChart to update the rolling lists, label and chart, and reposts itself. Every
 * button stops the loop before opening another screen, onRestart starts it again, and onDestroy
 * stops it and unregisters the sensor listener. Labels come from a language JSON resource chosen
 * in shared preferences, and the ads are set up in firstLoadDesign.
 */
package master.cooler.device.com.devicecoolermaster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import master.cooler.device.com.devicecoolermaster.Language.Lang_common;
import master.cooler.device.com.devicecoolermaster.Language.MuntiLanguage;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * This instance, so share() can post to its UI thread. It is set in onCreate.
     */
    MainActivity _activity;
    /**
     * Banner ad; it is placed into the layout only after it has loaded, and the lifecycle methods
     * forward resume, pause and destroy to it when it is non-null.
     */
    private AdView adView;
    private Handler mHandler;
    private int mInterval = 1000; // 1 second
    /**
     * Latest temperature in whole degrees, written by both the sensor listener and the file path
     * in getTempCPU. A failed read keeps the previous value, so it reads 0 until the first
     * success.
     */
    long temp = 0;
    /**
     * The ambient sensor's listener, registered by the first getTempCPU and unregistered in
     * onDestroy.
     */
    private SensorEventListener tempListener;

    // the chart
    private LineChart lineChart;
    // Define our data
    private LineDataSet dataset;
    private LineData data;
    // Labels that will be displayed al x-axis sequentially
    private ArrayList<String> labels;
    private ArrayList<Entry> entries;
    ImageView i_btn_booster, i_btn_storage,
            i_btn_battery, i_btn_language, i_btn_settings;
    /**
     * Readings currently plotted, oldest first, holding at most 8 values.
     */
    private ArrayList<Float> list_tempCPU;
    /**
     * Copy of list_tempCPU, used as the source when the window shifts left once it is full.
     */
    private ArrayList<Float> list_tempCPU_tg;

    Lang_common lang = new Lang_common();


    /**
     * Created in firstLoadDesign, so the button listeners that check isLoaded must not run before
     * that method.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Load mode taken from the launch intent. "1" lowers each new reading by a random 5 to 7. A
     * missing extra or key leaves it "0".
     */
    String f_load;

    /**
     * Starts loading the interstitial with a default request; the buttons show it only once
     * isLoaded reports true.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    //permission
    private static final int REQUEST_STORAGE_PERMISSION = 200;
    /**
     * Set only for request code 200; any other code leaves the earlier value, which starts false.
     */
    private boolean permissionAccepted = false;
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                permissionAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
        // Without storage permission the screen closes, including when the dialog returns an empty
        // result.
        if (!permissionAccepted) finish();
    }

    /**
     * tv_dateNow : hien thi ngay thang nam
     * tv_nhietdo: nhiet do the goc phai tren
     */
    TextView tv_datenow, tv_temp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //permission
        ActivityCompat.requestPermissions(this, permissions, REQUEST_STORAGE_PERMISSION);

        _activity = this;

        // Default before the try, so a missing extra or a failure reading the intent leaves normal
        // mode.
        f_load = "0";
        try{
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                f_load = extras.getString("f_load", "0");
            }
        }catch(Exception ex){}

        // The lists and tv_temp must exist before startRepeatingTask, which runs one update at
        // once and writes to both.
        list_tempCPU = new ArrayList<Float>();
        list_tempCPU_tg = new ArrayList<Float>();

        tv_datenow = (TextView) findViewById(R.id.tv_dateNow);
        tv_temp = (TextView) findViewById(R.id.tv_nhietdo);

        i_btn_booster = (ImageView) findViewById(R.id.imageView2);
        i_btn_storage = (ImageView) findViewById(R.id.imageView4);
        i_btn_battery = (ImageView) findViewById(R.id.imageView11);
        i_btn_language = (ImageView) findViewById(R.id.imageView12);
        i_btn_settings = (ImageView) findViewById(R.id.imageView13);

        // Must run before onResume, which calls startAppAd created inside it.
        firstLoadDesign();


        mHandler = new Handler();
        // The first reading and chart draw happen synchronously here, and later ones are posted
        // one second apart.
        startRepeatingTask();

        Button btn = (Button) findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                stopRepeatingTask();

                Intent intent = new Intent(MainActivity.this, Ac_listapp_Running.class);
                startActivity(intent);
            }
        });

        // update display text for the selected language
        TextView tv_appname = (TextView) findViewById(R.id.textView);
        TextView tv_booster = (TextView) findViewById(R.id.textView35);
        TextView tv_junk = (TextView) findViewById(R.id.textView36);
        TextView tv_battery = (TextView) findViewById(R.id.textView37);
        TextView tv_language = (TextView) findViewById(R.id.textView38);
        TextView tv_setting = (TextView) findViewById(R.id.textView39);
        try{
            // loadLanguageJson returns null on failure. The resulting exception is swallowed, and
            // the labels keep their layout text.
            JSONObject jsonObject = this.loadLanguageJson();
            btn.setText(jsonObject.getString(new Lang_common().STR_Detect));
            tv_appname.setText(jsonObject.getString(new Lang_common().STR_appname));
            tv_booster.setText(jsonObject.getString(new Lang_common().STR_Booster));
            tv_junk.setText(jsonObject.getString(new Lang_common().STR_junkfiles));
            tv_battery.setText(jsonObject.getString(new Lang_common().STR_Battery));
            tv_language.setText(jsonObject.getString(new Lang_common().STR_Language));
            tv_setting.setText(jsonObject.getString(new Lang_common().STR_Setting));
        }catch(Exception ex){}
    }
    /**
     * Gives each tool icon the same sequence: stop the polling loop, start the target screen, then
     * show the interstitial if it has finished loading. It also creates the interstitial,
     * initialises the second ad SDK and starts loading the banner.
     */
    public void firstLoadDesign(){

        i_btn_booster.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                stopRepeatingTask();
                startActivity(new Intent(getApplicationContext(), Booster.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        i_btn_storage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                stopRepeatingTask();
                startActivity(new Intent(getApplicationContext(), JunkFiles.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        i_btn_battery.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                stopRepeatingTask();
                startActivity(new Intent(getApplicationContext(), Battery.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        i_btn_language.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                stopRepeatingTask();
                startActivity(new Intent(getApplicationContext(), MuntiLanguage.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        i_btn_settings.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                stopRepeatingTask();
                startActivity(new Intent(getApplicationContext(), Settings.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        // Create an interstitial ad.
        mInterstitialAd = new InterstitialAd(this);
        // You can modify the unit ID as needed.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Create ad request.
        requestNewInterstitial();

        StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
        startAppAd = new StartAppAd(this);

        // banner ad
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // On load, the container is emptied first, so repeated loads leave the banner as its only
        // child.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Retrieve the ad container from the layout.
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.re_ads);

                if (layout != null) {
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            }
        });
    }

    StartAppAd startAppAd;

    /**
     * One polling step: read the temperature, update the chart, then schedule itself again.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                calculateListChart(getTempCPU());
            } finally {
                // In finally, so the next step is still posted if the reading or chart update
                // throws.
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    /**
     * Runs the first step on the calling thread; that step posts the following ones itself.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Removes only the pending posted step and does not interrupt a step that is already running.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * Back on this screen after a click stopped the polling: it starts again. The old callback is
     * removed first, so there is one loop even when polling was not stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        stopRepeatingTask();
        startRepeatingTask();
    }

    /**
     * Returns a temperature in whole degrees, from the ambient temperature sensor if there is one.
     * Without that sensor it reads thermal_zone0 in millidegrees and subtracts 10, e.g. 45000
     * gives 45 - 10 = 35.
     */
    protected long getTempCPU() {
        SensorManager mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor AmbientTemperatureSensor =
                mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        if(AmbientTemperatureSensor == null){

            // Below this API level there is no fallback, and temp keeps its last value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                String value = readFile("/sys/devices/virtual/thermal/thermal_zone0/temp",'\n');
                // A null from readFile, for a missing, empty or unreadable file, leaves temp
                // unchanged.
                if (value != null)
                    temp = Long.parseLong(value) / 1000 - 10;

            }
        }else if (tempListener == null) {
            // Registers one listener, on the first call; it keeps temp current until onDestroy.
            mySensorManager.registerListener(tempListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Values strictly between 100 and 1000 are taken as tenths of a degree, e.g.
                    // 365 becomes 36 after the integer division.
                    temp =(long) event.values[0];
                    if(100 < temp && temp < 1000){
                        temp = temp /10;
                    }
                }
                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }
            }, AmbientTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // On the call that registers the listener, this is still the old value, as the first
        // sensor event has not arrived yet.
        return temp;
    }
    /**
     * Shared by readFile, so one read returns at most 4096 bytes.
     */
    private byte[] mBuffer = new byte[4096];

    /**
     * Returns the text of the file up to, but not including, the first endChar, or all bytes read
     * if none is found. Only one read call is made. It returns null when the file is missing,
     * empty or fails to read, and the thread's StrictMode policy is always restored.
     */
    @SuppressLint("NewApi")
    private String readFile(String file, char endChar) {
        // Permit disk reads here, as /sys files aren't really "on
        // disk" and should be fast.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            int n = is.read(mBuffer);
            is.close();
            if (n <= 0) {
                return null;
            }
            int i;
            // Afterwards i is the index of endChar, or n if endChar does not occur, e.g. the bytes
            // "45000\n" give "45000".
            for (i=0; i<n; i++) {
                if (mBuffer[i] == endChar) {
                    break;
                }
            }
            return new String(mBuffer, 0, i);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            StrictMode.setThreadPolicy(savedPolicy);
        }
        return null;
    }


    /**
     * Appends a reading to the rolling window, shows it in the corner label and redraws the chart.
     * ran_temp is 5 to 7 in load mode and 0 to 3 otherwise. In load mode the reading is lowered by
     * it; when the result equals the previous point it is raised by it again. In normal mode a
     * repeat is nudged up by 0 to 3.
     */
    private void calculateListChart(float t_cpu) {
        // e.g. 5+random(0-2)
        Random r = new Random();

        int ran_temp;
        if (f_load.equals("1")) {
            ran_temp = 5 + r.nextInt(3);
        } else {
            ran_temp = r.nextInt(4);
        }

        // Fill phase: up to 8 points are appended. The first point is stored unchanged, even in
        // load mode.
        if (list_tempCPU.size() < 8) {
            if (list_tempCPU.size() > 0) {
                float tg_temp = list_tempCPU.get(list_tempCPU.size() - 1);
                if (f_load.equals("1")) {
                    t_cpu = t_cpu - ran_temp;
                }
                // Worked case in load mode: last point 30, reading 35, ran_temp 5 gives 30, which
                // equals the last point, so 35 is stored.
                if (tg_temp == t_cpu) {
                    t_cpu = t_cpu + ran_temp;
                    list_tempCPU.add(t_cpu);
                    list_tempCPU_tg.add(t_cpu);
                } else {
                    list_tempCPU.add(t_cpu);
                    list_tempCPU_tg.add(t_cpu);
                }
            } else {
                list_tempCPU.add(t_cpu);
                list_tempCPU_tg.add(t_cpu);
            }
        } else {
            // Full window: drop the oldest point and append the new one, e.g. 30..37 with a new 38
            // becomes 31..38.
            list_tempCPU.clear();

            // Copies indexes 1 to the end of the backup list, leaving 7 points.
            for (int ii = 0; ii < list_tempCPU_tg.size(); ii++) {
                if (ii < list_tempCPU_tg.size() - 1) {
                    list_tempCPU.add(list_tempCPU_tg.get(ii + 1));

                }
            }

            float tg_temp = list_tempCPU.get(list_tempCPU.size() - 1);
            if (f_load.equals("1")) {
                t_cpu = t_cpu - ran_temp;
            }
            if (tg_temp == t_cpu) {
                t_cpu = t_cpu + ran_temp;
                list_tempCPU.add(t_cpu);
            } else {
                list_tempCPU.add(t_cpu);
            }
            // Backup list is refreshed so it matches the window for the next shift.
            list_tempCPU_tg.clear();
            for (int j = 0; j < list_tempCPU.size(); j++) {
                list_tempCPU_tg.add(list_tempCPU.get(j));

            }
        }

        // The label shows the adjusted value, not the raw reading, and turns red above 40 degrees.
        tv_temp.setText(String.valueOf(t_cpu));
        if(t_cpu>40){
            tv_temp.setTextColor(Color.RED);
        } else {
            tv_temp.setTextColor(Color.WHITE);
        }
        setDataLineChart(list_tempCPU);
    }
    /**
     * Rebuilds the chart from scratch on every call: a new entry list with x set to the list
     * index, a new data set and a new LineData, then restyles the axes. Any exception is shown as
     * a short toast and not rethrown.
     */
    protected void setDataLineChart(List<Float> list) {
        // get the reference of the chart.
        lineChart = (LineChart) findViewById(R.id.chart1);
        entries = new ArrayList<>();
        labels = new ArrayList<String>();

        try {
            if (entries.size() > 0) {
                entries.clear();
            }
            for (int z = 0; z < list.size(); z++) {
                entries.add(new Entry(list.get(z), z));
            }
            if (dataset != null) {
                dataset.clear();
            }
            dataset = new LineDataSet(entries, "temperature");
            dataset.setDrawCubic(true);
            dataset.setDrawFilled(true);
            dataset.setColor(Color.WHITE);
            dataset.setValueTextColor(Color.WHITE);
            dataset.setAxisDependency(YAxis.AxisDependency.LEFT);

            if (labels.size() > 0) {
                labels.clear();
            }
            // Nine blank x labels, one more than the 8 points the window can hold, so no x-axis
            // text is drawn.
            for (int io = 0; io < 9; io++) {
                labels.add("");// cho cac nhan x deu la rong -> ko hien thi gi ca
            }
            if (data != null) {
                data.clearValues();
            }
            data = new LineData(labels, dataset);

            if (lineChart.getLineData() != null) {
                lineChart.clear();
            }

            // set data
            Calendar cal = Calendar.getInstance();
            // The description shows the wall-clock time of this update.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            lineChart.setData(data);

            // set the description
            lineChart.setDescription(sdf.format(cal.getTime()));
            lineChart.setTouchEnabled(false);
            lineChart.setDescriptionColor(Color.WHITE);
            // Places the description near the lower right corner. Before layout the view size is
            // 0, so it sits at 0,0.
            lineChart.setDescriptionPosition(lineChart.getWidth() * 7 / 8, lineChart.getHeight() * 9 / 10);

            // configure the axes
            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.setDrawZeroLine(true);
            leftAxis.setDrawLabels(false);
            leftAxis.setDrawTopYLabelEntry(false);

            YAxis rightAxis = lineChart.getAxisRight();
            // Only the left axis is used, with its labels, grid and top entry hidden.
            rightAxis.setEnabled(false);
            rightAxis.setDrawTopYLabelEntry(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawLimitLinesBehindData(false);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the URL with whichever app handles a view intent.
     */
    private void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Sends a store link built from this app's package name, prefixed with the app name, through
     * the system share chooser. The work is posted to the UI thread of the instance stored in
     * _activity.
     */
    public void share(){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses _activity, so share must not be called before onCreate has set it.
                String fn = "http://play.google.com/store/apps/details?id=" + _activity.getApplicationContext().getPackageName();
                String sAux = MainActivity.this.getResources().getString(R.string.app_name) +" : " + fn;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                _activity.startActivity(Intent.createChooser(shareIntent, "Share link!"));
            }}
        );
    }
    /**
     * Same as share.
     */
    public void shareapp() {
        share();
    }

    /**
     * Opens a fixed store page.
     */
    public void rateapp() {
        goToUrl( "http://play.google.com/store/apps/details?id=com.velraria.cooler.master.phonecoolermaster" );
    }

    /**
     * Opens a fixed developer page.
     */
    public void MoreApp() {
        goToUrl( "https://play.google.com/store/apps/developer?id=Example+Developer" );
    }

    /**
     * Loads the language JSON selected in the preferences.
     */
    public JSONObject loadLanguageJson() {
        JSONObject jsonObj = null;
        // The language code is stored under lang.NameJson in the lang.MY_PREFS_NAME preferences,
        // with English as the default.
        SharedPreferences prefs = getSharedPreferences(lang.MY_PREFS_NAME, Context.MODE_PRIVATE);
        InputStream is_en = null;
        InputStream is = null;
        try {
            is = is_en = getResources().openRawResource(R.raw.en);
            // Codes other than those listed keep the English stream opened on the line above.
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

            // available() is taken as the full length of the raw resource. The read loop fills
            // the buffer from where the last read ended until it is full or the stream ends, and
            // the text is decoded with the platform default charset.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            // off counts the bytes read so far, and the loop ends when a read returns 0 or -1.
            int off = 0;
            while (true) {
                int result = is.read(buffer, off, size - off);
                if (result <= 0) {
                    break;
                }
                off += result;

            }

            String jsontext = new String(buffer);
            ss_name = jsontext;

            // Any parse or read failure falls to the empty catch, and null is returned.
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
     * Forwards the resume to both ad objects; startAppAd has no null check and relies on
     * firstLoadDesign having run.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        startAppAd.onResume();
    }
    /**
     * The banner is paused before super.onPause and the other ad object after it.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        startAppAd.onPause();
    }
    /**
     * Stops polling and releases the sensor, so neither keeps this screen alive after destroy.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        stopRepeatingTask();
        if (tempListener != null) {
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(tempListener);
        }
        super.onDestroy();
    }
    /**
     * Gives the ad SDK the back event first, then ends this screen and every activity below it in
     * the task.
     */
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
        stopRepeatingTask();
        finishAffinity();

    }
}
