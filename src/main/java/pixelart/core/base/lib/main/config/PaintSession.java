package pixelart.core.base.lib.main.config;

/**
 * The painting being worked on.
 */
public class PaintSession {

    /**
     * Static, so one value is shared by the whole process; it stays null until something assigns
     * it.
     */
    public static String currentName;
}
