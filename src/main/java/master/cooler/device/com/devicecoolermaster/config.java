/*
 * Ad SDK identifiers and two store addresses; the activities pass the banner, interstitial and
 * StartApp ids to the SDKs, and Settings.moreApp opens urlMore. As static final literals they are
 * inlined into each class that uses them.
 */
package master.cooler.device.com.devicecoolermaster;

public class config {
    public final static String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";

    public final static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public  final static String ADMOB_NATIVE_ID="YOUR_ADMOB_NATIVE_ID";

    public final static String START_APP_DEV_ID = "YOUR_STARTAPP_DEV_ID";
    public final static String START_APP_ADS_ID = "YOUR_STARTAPP_APP_ID";

    //urls
    public final static String urlrate = "http://play.google.com/store/apps/details?id=com.velraria.cooler.master.phonecoolermaster";
    public final static String urlMore = "https://play.google.com/store/apps/developer?id=Example+Developer";
}
