package app.base.core.common.support.speedtest;

/**
 * One cell of the speed test's IP-info grid: a field name and its value.
 */
public class InfoItem {
    /**
     * Fixed at construction; the grid shows them as given.
     */
    private final String name;
    private final String value;

    public InfoItem(String name, String value) {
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
