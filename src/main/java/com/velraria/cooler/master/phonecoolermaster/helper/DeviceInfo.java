package com.velraria.cooler.master.phonecoolermaster.helper;

/**
 * One row of N_Device: a label and its value.
 */
public class DeviceInfo {
    /**
     * Public fields with no checks; the adapter reads them as they are set.
     */
    public String label;
    public String value;
}
