/*
 * Binds Battery_Item rows to views inflated from item_battery, writing each item's name and value
 * into the row's two text views in list order.
 */
package master.cooler.device.com.devicecoolermaster.BatteryDeTail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import master.cooler.device.com.devicecoolermaster.R;

/**
 * Rows of Battery_Detail: each item's name and value.
 */
public class Battery_Adapter extends ArrayAdapter<Battery_Item> {

    public Battery_Adapter(Context context, ArrayList<Battery_Item> listData) {
        super(context, R.layout.item_battery, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given. Both texts are set on every call,
        // so a reused row shows only its current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_battery, parent, false);
        }
        Battery_Item item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_battery_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.item_battery_value)).setText(item.getValue());
        return convertView;
    }
}
