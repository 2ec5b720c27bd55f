/*
 * Holds one permission name constant in a nested permission class.
 */
package master.cooler.device.com.devicecoolermaster;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velraria.cooler.master.phonecoolermaster.permission.C2D_MESSAGE";
    }
}
