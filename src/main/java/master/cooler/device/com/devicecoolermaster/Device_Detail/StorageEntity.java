package master.cooler.device.com.devicecoolermaster.Device_Detail;

import android.graphics.drawable.Drawable;

/**
 * One app row of JunkFiles: its icon, label, package and size (code plus data, already formatted,
 * e.g. "12.5 MB").
 */
public class StorageEntity {

    private Drawable icon;
    private String packageName;
    private String appname;
    /**
     * Already formatted for display; the list shows it as stored.
     */
    private String size;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
