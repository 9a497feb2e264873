package ui.data.device.xgdcache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.data.device.oracle.DeviceGrid;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;

/**
 * Static helpers that resolve the floorplan and detail xgd names for a file.
 */
public class XgdFiles {
    public static final String FLOORPLAN = "floorplan";
    public static final String DETAIL = "detail";


    /**
     * A null file gives false. Because xgdName falls back to the generic detail name, this is true
     * when either the file's own detail xgd or the generic one exists for it.
     */
    public static boolean hasDetailFile(File file) {
        if (file == null) return false;
        String name = xgdName(file, true);
        if (name == null) return false;
        return FileUtils3.existsIn(file, name);
    }

    /**
     * Expects a non-empty list; get(0) throws on an empty one.
     */
    public static boolean isDetailFirst(ArrayList<File> files) {
        return hasDetailFile(files.get(0));
    }

    /**
     * Returns null, not an empty list, for null or empty input.
     */
    public static List<String> namesFor(List<File> files, boolean detailed) {
        if (!CollectionUtils.isNonEmpty(files)) {
            return null;
        }
        List<String> paths = new ArrayList<String>(files.size());
        for (File file : files) paths.add(xgdName(file, detailed));
        return paths;
    }

    /**
     * Xgd name without path
     * @param file source file
     * @param detailed  true if detailed xgd
     * @return xgd name for the file if found, else the generic xgd name
     */
    public static String xgdName(File file, boolean detailed) {
        if (file == null) return null;
        String baseName = FileUtils3.stripExtension(FileUtils3.getFileName(file));
        String name;

        if (detailed) {
            name = FileUtils3.withExtension(baseName + "_detail", "xgd");
        } else {
            name = FileUtils3.withExtension(baseName + "_floorplan", "xgd");
        }
        if (FileUtils3.existsIn(file, name)) return name;

        if (detailed) {
            name = FileUtils3.withExtension(DETAIL, "xgd");
        } else {
            name = FileUtils3.withExtension(FLOORPLAN, "xgd");
        }
        return name;
    }

    public static String xgdNameFor(File file, boolean detailed, DeviceGrid device) {
        String name = xgdName(file, detailed);
        return name;
    }

    public static String normalize(String name) {
        return ToolUtils.getDeviceValue(name);
    }

    /** The drawing file cached beside the device file, or null when there is none. */
    public static File getCachedFile(File file, boolean detailed) {
        String name = xgdName(file, detailed);
        if (name == null) return null;
        File cached = new File(file.getParentFile(), name);
        return cached.exists() ? cached : null;
    }

    /** The cached drawing files of the device files, in order; null for those with none. */
    public static List<File> getCachedFiles(List<File> files, boolean detailed) {
        List<File> cached = new ArrayList<File>();
        if (files != null) {
            for (File file : files) cached.add(getCachedFile(file, detailed));
        }
        return cached;
    }

    /** The path of a drawing resource of the given name in the device data. */
    public static String resolve(String name) {
        return new File(ToolUtils.getDefaultDeviceValue(), name).getPath();
    }
}
