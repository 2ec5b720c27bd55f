/*
 * Binds DeviceInfo rows to views inflated from item_device_info, copying the public label and
 * value fields into the row's two text views.
 */
package com.velraria.cooler.master.phonecoolermaster.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import java.util.ArrayList;

/**
 * Rows of N_Device's list: label and value, in the order they were added.
 */
public class DeviceInfoAdapter extends ArrayAdapter<DeviceInfo> {

    public DeviceInfoAdapter(Context context, ArrayList<DeviceInfo> listData) {
        super(context, R.layout.item_device_info, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list offers no row to recycle. Passing parent with attachToRoot
        // false gives the row its layout params without attaching it, because the list adds the
        // row itself; both texts are rewritten on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device_info, parent, false);
        }
        DeviceInfo item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_device_label)).setText(item.label);
        ((TextView) convertView.findViewById(R.id.item_device_value)).setText(item.value);
        return convertView;
    }
}
