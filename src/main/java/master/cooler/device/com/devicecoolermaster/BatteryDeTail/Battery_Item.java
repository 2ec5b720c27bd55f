package master.cooler.device.com.devicecoolermaster.BatteryDeTail;

/**
 * One row of Battery_Detail: a field name and its value as shown, e.g. ("Voltage", "4200 mV").
 */
public class Battery_Item {

    /**
     * Shown as stored; any unit is already part of value.
     */
    private String name;
    private String value;

    public Battery_Item(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
