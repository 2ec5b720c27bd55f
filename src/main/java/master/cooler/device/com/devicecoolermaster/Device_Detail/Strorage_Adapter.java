package master.cooler.device.com.devicecoolermaster.Device_Detail;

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
 * Rows of JunkFiles' per-app list: icon, app name and size.
 */
public class Strorage_Adapter extends BaseAdapter {

    Context context;
    ArrayList<StorageEntity> listData;
    LayoutInflater inflater;

    public Strorage_Adapter(Context context, ArrayList<StorageEntity> listData) {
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
            convertView = inflater.inflate(R.layout.item_storage, parent, false);
        }
        StorageEntity item = listData.get(position);
        ((ImageView) convertView.findViewById(R.id.item_storage_icon)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.item_storage_name)).setText(item.getAppname());
        ((TextView) convertView.findViewById(R.id.item_storage_size)).setText(item.getSize());
        return convertView;
    }
}
