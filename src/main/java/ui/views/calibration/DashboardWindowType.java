package ui.views.calibration;

/**
 * The kinds of window a hardware dashboard holds. Frame keys are the constant name, an underscore
 * and a number from 1 to 10, for example "ILA_WAVE_3". Window paths are "device/core/window" for
 * the windows of an ILA core, "device/vio" for a VIO core and "device/monitor" for a system or HBM
 * monitor.
 */
public enum DashboardWindowType {
    ILA_STATUS("Status"),
    ILA_SETTINGS("Settings"),
    ILA_TRIGGER("Trigger Setup"),
    ILA_CAPTURE("Capture Setup"),
    ILA_WAVE("Waveform"),
    VIO_PROBES("VIO Probes"),
    XADC_PLOT("System Monitor"),
    HBM_PLOT("HBM");

    private final String displayName;

    DashboardWindowType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The window name as it ends an ILA window path.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * The type of the window at the path, or null when the path names no dashboard window.
     */
    private static DashboardWindowType forPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.contains("hw_ila")) {
            String window = path.substring(path.lastIndexOf('/') + 1);
            for (DashboardWindowType type : values()) {
                if (type.name().startsWith("ILA_") && type.displayName.equals(window)) {
                    return type;
                }
            }
            return null;
        }
        if (path.contains("hw_vio")) {
            return VIO_PROBES;
        }
        if (path.contains("XADC") || path.contains("SysMon")) {
            return XADC_PLOT;
        }
        if (path.contains("HBM")) {
            return HBM_PLOT;
        }
        return null;
    }

    /**
     * The frame key of the window at the path without its number, for example "ILA_WAVE_"; "" when
     * the path names no dashboard window.
     */
    public static String getFramePrefix(String path) {
        DashboardWindowType type = forPath(path);
        return type != null ? type.name() + "_" : "";
    }
}
