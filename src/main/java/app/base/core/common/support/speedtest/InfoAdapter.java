/*
 * Binds InfoItem entries to cells inflated from item_ip_info. Each call writes the item's name and
 * value into the cell's two text views, and ArrayAdapter supplies the count and the item lookup
 * from the list it was given.
 */
package app.base.core.common.support.speedtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import java.util.ArrayList;

/**
 * The speed test's IP-info grid: one cell per item, its name above its value.
 */
public class InfoAdapter extends ArrayAdapter<InfoItem> {

    public InfoAdapter(Context context, ArrayList<InfoItem> items) {
        super(context, R.layout.item_ip_info, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Both text views are overwritten below, so nothing
        // from the item it showed before survives.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_ip_info, parent, false);
        InfoItem item = getItem(position);
        ((TextView) cell.findViewById(R.id.item_ip_info_name)).setText(item.getName());
        ((TextView) cell.findViewById(R.id.item_ip_info_value)).setText(item.getValue());
        return cell;
    }
}
