package com.velraria.cooler.master.phonecoolermaster.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import java.util.ArrayList;

/**
 * Rows of N_Device's list: label and value, in the order they were added.
 */
public class DeviceInfoAdapter extends BaseAdapter {

    Context context;
    ArrayList<DeviceInfo> listData;
    LayoutInflater inflater;

    public DeviceInfoAdapter(Context context, ArrayList<DeviceInfo> listData) {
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
            convertView = inflater.inflate(R.layout.item_device_info, parent, false);
        }
        DeviceInfo item = listData.get(position);
        ((TextView) convertView.findViewById(R.id.item_device_label)).setText(item.label);
        ((TextView) convertView.findViewById(R.id.item_device_value)).setText(item.value);
        return convertView;
    }
}
