package ui.views.hardware;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ui.data.labtools.IlaCore;
import ui.data.labtools.plot.PlotSet;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.PropertyAccess;

/**
 * Helpers of the hardware manager views: the state of hardware projects, the dashboards and device
 * settings kept as properties of a device, bus plot files, trigger settings of the logic analyzer
 * cores, and the colours of the hardware charts.
 */
public final class HwUtils {

    /** Property names of the stored dashboards start with this prefix. */
    private static final String DASHBOARD_PREFIX = "dashboard";
    /** Property names of the stored device settings start with this prefix. */
    private static final String SETTING_PREFIX = "setting.";
    /** The first column of a bus plot file. */
    private static final String BUS_PLOT_FIRST_COLUMN = "Sample in Buffer";

    /** Cores armed from the views, by name; a core stays armed until its run is recovered. */
    private static final Map<String, Boolean> armedCores = new ConcurrentHashMap<String, Boolean>();

    private static final Color[] CHANNEL_COLORS = {
        new Color(0x1F, 0x77, 0xB4), new Color(0xFF, 0x7F, 0x0E), new Color(0x2C, 0xA0, 0x2C),
        new Color(0xD6, 0x27, 0x28), new Color(0x94, 0x67, 0xBD), new Color(0x8C, 0x56, 0x4B),
        new Color(0xE3, 0x77, 0xC2), new Color(0x7F, 0x7F, 0x7F), new Color(0xBC, 0xBD, 0x22),
        new Color(0x17, 0xBE, 0xCF), new Color(0x39, 0x3B, 0x79), new Color(0x63, 0x79, 0x39),
        new Color(0x8C, 0x6D, 0x31), new Color(0x84, 0x3C, 0x39), new Color(0x7B, 0x41, 0x73),
        new Color(0x52, 0x54, 0xA3)
    };

    private static final Color[] CHART_COLORS = {
        new Color(0x4E, 0x79, 0xA7), new Color(0xF2, 0x8E, 0x2B), new Color(0xE1, 0x57, 0x59),
        new Color(0x76, 0xB7, 0xB2), new Color(0x59, 0xA1, 0x4F), new Color(0xED, 0xC9, 0x48),
        new Color(0xB0, 0x7A, 0xA1), new Color(0xFF, 0x9D, 0xA7)
    };

    private HwUtils() {
    }

    // ---- projects --------------------------------------------------------------------------

    /**
     * Whether the project is a hardware project: one opened only to program and debug hardware.
     */
    public static boolean isHwProject(ProjectManager project) {
        return project != null && isHardwareOnly(project);
    }

    /**
     * Whether the project has no design sources, so only its hardware session can be used.
     */
    public static boolean isHardwareOnly(ProjectManager project) {
        return AppEnvironment.isVivadoLab() || (project != null && project.getDesigns() == null);
    }

    /**
     * Whether the hardware manager may be opened for the project.
     */
    public static boolean isHardwareEnabled(ProjectManager project) {
        return project != null && !AppEnvironment.isRestrictedMode();
    }

    /**
     * Whether the project targets hardware that the hardware manager does not support.
     */
    public static boolean isUnsupportedHw(ProjectManager project) {
        return project != null && AppEnvironment.isVivadoLab();
    }

    /**
     * The directory hardware data is exported to: the project directory, or the working directory
     * without a project.
     */
    public static String getExportPath(ProjectManager project) {
        File dir = project != null ? project.getProjectDir() : null;
        return dir != null ? dir.getPath() : System.getProperty("user.dir");
    }

    /**
     * The file a bus plot is read from by default, in the export directory.
     */
    public static String getDefaultDataFile(ProjectManager project) {
        return new File(getExportPath(project), "iladata.csv").getPath();
    }

    /**
     * A file name resolved against the export directory unless it is absolute.
     */
    public static String resolvePath(ProjectManager project, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return fileName;
        }
        File file = new File(fileName);
        return file.isAbsolute() ? file.getPath() : new File(getExportPath(project), fileName).getPath();
    }

    // ---- dashboards and settings stored on a device ----------------------------------------

    /**
     * The dashboards stored on the device, as pairs of property name and dashboard spec.
     */
    public static Collection<Pair2<String, String>> readDashboards(PropertyAccess store, Object source, Object target) {
        return readProperties(store, source, DASHBOARD_PREFIX);
    }

    public static void writeDashboard(PropertyAccess store, String key, String spec, Object source, Object target) {
        if (store != null && target != null) {
            try {
                store.setProperty(target, key, spec);
            } catch (RuntimeException refused) {
                // The store refuses while a Tcl command runs; the slot keeps what it had.
            }
        }
    }

    public static void removeDashboard(PropertyAccess store, String key, Object source, Object target) {
        if (store != null && target != null) {
            try {
                store.resetProperty(target, key);
            } catch (RuntimeException refused) {
                // The store refuses while a Tcl command runs; the slot keeps what it had.
            }
        }
    }

    /**
     * Drops the stored dashboards that have no spec left.
     */
    public static void refreshDashboards(PropertyAccess store, Object source, Object target) {
        for (Pair2<String, String> dashboard : readDashboards(store, source, target)) {
            if (dashboard.getSecond() == null || dashboard.getSecond().isEmpty()) {
                removeDashboard(store, dashboard.getFirst(), source, target);
            }
        }
    }

    /**
     * The settings stored on the device, as pairs of setting key and value.
     */
    public static Collection<Pair2<String, String>> getDeviceSettings(PropertyAccess store, Object source, Object target) {
        Collection<Pair2<String, String>> settings = new ArrayList<Pair2<String, String>>();
        for (Pair2<String, String> property : readProperties(store, source, SETTING_PREFIX)) {
            settings.add(new Pair2<String, String>(property.getFirst().substring(SETTING_PREFIX.length()),
                    property.getSecond()));
        }
        return settings;
    }

    public static void saveDeviceSetting(PropertyAccess store, String key, String value, Object source, Object target) {
        if (store != null && target != null) {
            store.setProperty(target, SETTING_PREFIX + key, value);
        }
    }

    private static Collection<Pair2<String, String>> readProperties(PropertyAccess store, Object source, String prefix) {
        Collection<Pair2<String, String>> result = new ArrayList<Pair2<String, String>>();
        if (store == null || source == null) {
            return result;
        }
        List<String> names = store.propertyNames(source);
        if (names == null) {
            return result;
        }
        for (String name : names) {
            if (name.startsWith(prefix)) {
                Object value = store.getProperty(source, name);
                result.add(new Pair2<String, String>(name, value != null ? value.toString() : ""));
            }
        }
        return result;
    }

    // ---- bus plots -------------------------------------------------------------------------

    /**
     * The first line of a bus plot file; null for an empty file.
     */
    public static String readBusPlotHeader(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }

    /**
     * Whether a line is the header of a bus plot file: comma separated column names that start
     * with the sample column.
     */
    public static boolean isValidBusPlotHeader(String header) {
        return header != null && header.trim().startsWith(BUS_PLOT_FIRST_COLUMN) && header.indexOf(',') > 0;
    }

    /**
     * The plots of the bus plot file; null when the file is missing.
     */
    public static PlotSet loadPlotSet(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new PlotSet(new File(path));
    }

    // ---- logic analyzer cores --------------------------------------------------------------

    /**
     * Records that the core is armed from the views, or recovered from a run.
     *
     * @param recover true when the core's run is over
     */
    public static void setIlaTriggerState(ProjectDesignWindow view, String coreName, boolean recover) {
        if (coreName != null) {
            if (recover) {
                armedCores.remove(coreName);
            } else {
                armedCores.put(coreName, Boolean.TRUE);
            }
        }
    }

    /**
     * Whether the core has been armed and not recovered since.
     */
    public static boolean isCoreRunning(ProjectDesignWindow view, IlaCore core) {
        return core != null && armedCores.containsKey(core.getName());
    }

    /**
     * The largest power of two that is not above the number; 1 for numbers below 2.
     */
    public static int toPowerOfTwo(int number) {
        return number < 2 ? 1 : Integer.highestOneBit(number);
    }

    /**
     * Whether a trigger position fits a capture window.
     *
     * @param depthIndex the window depth as a power of two
     * @param position   the sample the trigger is shown at
     * @param ddr        whether the core samples both clock edges, which halves the positions
     */
    public static boolean isValidTriggerPosition(int depthIndex, int position, boolean ddr) {
        if (depthIndex < 0 || depthIndex > 30) {
            return false;
        }
        int depth = 1 << depthIndex;
        int last = ddr ? depth / 2 - 1 : depth - 1;
        return position >= 0 && position <= last;
    }

    // ---- formats and colours ---------------------------------------------------------------

    /**
     * A hexadecimal key upper-cased, padded with leading zeros to the length and grouped by four
     * digits with '_', the separator of the AES key field's mask (AesKeyPanel).
     */
    public static String formatHexKey(String key, int hexLength) {
        String digits = key != null ? key.trim().toUpperCase() : "";
        StringBuilder padded = new StringBuilder();
        for (int i = digits.length(); i < hexLength; i++) {
            padded.append('0');
        }
        padded.append(digits);
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < padded.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append('_');
            }
            grouped.append(padded.charAt(i));
        }
        return grouped.toString();
    }

    /** The colours of the memory channels, one per channel. */
    public static Color[] getChannelColors() {
        return CHANNEL_COLORS.clone();
    }

    /** The colours of the series of the hardware charts. */
    public static Color[] getChartColors() {
        return CHART_COLORS.clone();
    }
}
