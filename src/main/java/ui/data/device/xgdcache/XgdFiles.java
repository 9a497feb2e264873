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
}
