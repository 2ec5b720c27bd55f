package master.cooler.device.com.devicecoolermaster.Language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import master.cooler.device.com.devicecoolermaster.R;

/**
 * Rows of MuntiLanguage: flag and language name.
 */
public class Adapter_Language extends BaseAdapter {

    Context context;
    ArrayList<Item_List_Language> listData;
    LayoutInflater inflater;

    public Adapter_Language(Context context, ArrayList<Item_List_Language> listData) {
        this.context = context;
        this.listData = listData;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_language, parent, false);
        }
        Item_List_Language item = listData.get(position);
        ((ImageView) convertView.findViewById(R.id.item_language_flag)).setImageDrawable(item.getFlag());
        ((TextView) convertView.findViewById(R.id.item_language_name)).setText(item.getLang_name());
        return convertView;
    }
}
