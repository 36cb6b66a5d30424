/*
 * Lazily created shared holder of four mutable integer sizes, starting at 12, 18, 24 and 30, read
 * and written through public fields.
 */
package app.dialog;

public class SizeConfig {
    public int smallSize = 18;
    public int tinySize = 12;
    public int largeSize = 30;
    public int mediumSize = 24;

    public static SizeConfig instance = null;

    public static SizeConfig getInstance() {
        if (instance == null)
            instance = new SizeConfig();
        return instance;
    }
}
