package master.cooler.device.com.devicecoolermaster;

import android.graphics.drawable.Drawable;

/**
 * One running user app in Ac_listapp_Running. The id is the process pid as a string; the list
 * adapter uses that pid as the view id of the row's check box.
 */
public class Common {

    /**
     * The pid as a string. It must parse as an int, because the adapter makes it a view id.
     */
    private String id;
    private String app_name;
    private Drawable icon;
    private String packagename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    /**
     * May be null when the package's icon could not be loaded.
     */
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
