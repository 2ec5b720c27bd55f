package master.cooler.device.com.devicecoolermaster.Language;

import android.graphics.drawable.Drawable;

/**
 * One row of MuntiLanguage: the language's name (in the current language) and its flag.
 */
public class Item_List_Language {

    /**
     * Shown as stored, with no lookup by the adapter.
     */
    private String lang_name;
    private Drawable flag;

    public String getLang_name() {
        return lang_name;
    }

    public void setLang_name(String lang_name) {
        this.lang_name = lang_name;
    }

    public Drawable getFlag() {
        return flag;
    }

    public void setFlag(Drawable flag) {
        this.flag = flag;
    }
}
