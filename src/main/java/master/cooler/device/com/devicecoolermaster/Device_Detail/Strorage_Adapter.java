/*
 * Binds StorageEntity rows to views from item_storage. It sets the icon, the app name and the size
 * string exactly as the entity holds them, with no formatting here.
 */
package master.cooler.device.com.devicecoolermaster.Device_Detail;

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
 * Rows of JunkFiles' per-app list: icon, app name and size.
 */
public class Strorage_Adapter extends ArrayAdapter<StorageEntity> {

    public Strorage_Adapter(Context context, ArrayList<StorageEntity> listData) {
        super(context, R.layout.item_storage, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled row. The image is set on every bind as well, so a
        // null icon clears a reused row's old picture instead of leaving it in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_storage, parent, false);
        }
        StorageEntity item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.item_storage_icon)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.item_storage_name)).setText(item.getAppname());
        ((TextView) convertView.findViewById(R.id.item_storage_size)).setText(item.getSize());
        return convertView;
    }
}
