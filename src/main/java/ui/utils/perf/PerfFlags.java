package ui.utils.perf;

/**
 * Whether performance tracing of the device views is on. Views switch it on when they are set up.
 */
public class PerfFlags {

    private static volatile boolean enabled;

    private PerfFlags() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
