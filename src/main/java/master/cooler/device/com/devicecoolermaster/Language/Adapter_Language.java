/*
 * Binds Item_List_Language rows to views from item_language, setting the flag drawable and the
 * language name of the item at each position.
 */
package master.cooler.device.com.devicecoolermaster.Language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import master.cooler.device.com.devicecoolermaster.R;

/**
 * Rows of MuntiLanguage: flag and language name.
 */
public class Adapter_Language extends ArrayAdapter<Item_List_Language> {

    public Adapter_Language(Context context, ArrayList<Item_List_Language> listData) {
        super(context, R.layout.item_language, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused without a view holder. Both views are looked up and overwritten
        // on every call, so each row shows only the language it holds now.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language, parent, false);
        }
        Item_List_Language item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.item_language_flag)).setImageDrawable(item.getFlag());
        ((TextView) convertView.findViewById(R.id.item_language_name)).setText(item.getLang_name());
        return convertView;
    }
}
