package master.cooler.device.com.devicecoolermaster.BatteryDeTail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import master.cooler.device.com.devicecoolermaster.R;

/**
 * Rows of Battery_Detail: each item's name and value.
 */
public class Battery_Adapter extends BaseAdapter {

    Context context;
    ArrayList<Battery_Item> listData;
    LayoutInflater inflater;

    public Battery_Adapter(Context context, ArrayList<Battery_Item> listData) {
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
            convertView = inflater.inflate(R.layout.item_battery, parent, false);
        }
        Battery_Item item = listData.get(position);
        ((TextView) convertView.findViewById(R.id.item_battery_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.item_battery_value)).setText(item.getValue());
        return convertView;
    }
}
