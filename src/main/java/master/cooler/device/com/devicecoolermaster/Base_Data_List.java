package master.cooler.device.com.devicecoolermaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of Ac_listapp_Running: icon, name and package of a running app, and a check box whose view
 * id is the app's pid, so the activity finds it with findViewById(pid). Every box starts checked.
 * The checked state is kept here by pid, so a recycled row shows the state of the app it now holds.
 */
public class Base_Data_List extends ArrayAdapter<Common> {

    /** Checked state by pid string; a pid not in the map is checked. */
    HashMap<String, Boolean> checked = new HashMap<>();

    public Base_Data_List(Context context, ArrayList<Common> listData) {
        super(context, R.layout.item_app_running, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The child lookups are done once per row view and kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app_running, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_app_name);
            holder.packagename = (TextView) convertView.findViewById(R.id.item_app_package);
            holder.check = (CheckBox) convertView.findViewById(R.id.item_app_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Common item = getItem(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getApp_name());
        holder.packagename.setText(item.getPackagename());

        // The listener is dropped before the state is set, so rebinding a recycled row does not
        // overwrite the state stored for the app it held before.
        holder.check.setOnCheckedChangeListener(null);
        // The id must be a decimal pid: Integer.valueOf throws NumberFormatException on anything
        // else.
        holder.check.setId(Integer.valueOf(item.getId()));
        Boolean state = checked.get(item.getId());
        // An app never toggled has no entry and shows as checked.
        holder.check.setChecked(state == null || state);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under the app bound now (the final item), not under any app the row held
                // before.
                checked.put(item.getId(), isChecked);
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView packagename;
        CheckBox check;
    }
}
