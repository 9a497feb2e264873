/*
 * Keeps, for each report type, the list of layout files saved under that type's own subdirectory
 * of the layout directory, and supplies the Settings base class with its default layouts and type
 * id. reColl fills the map by scanning the disk. addReportFile, removeReportFile and
 * removeAllReportFiles keep the map and the files on disk in step, and removals delete the files
 * themselves. Report names are the file names without their extension, and removal takes such a
 * name back.
 */
package ui.frank;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import ui.c.j.e.report.ReportType;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.LayoutUtils;
import ui.views.Settings;

public class ReportFileRegistry extends Settings {

    public static String frankLayoutName = "Frank";
    public static String allLayoutName = "All";

    public static final short layoutTypeId = 7;

    /**
     * Each list in this map is non-empty: lists are created with one file, and a type's entry is
     * removed once its list empties.
     */
    private HashMap<ReportType, ArrayList<File>> reportFilesByType = new HashMap<>();

    private static ReportFileRegistry instance;
    /**
     * The registry is created on the first call and the same instance is returned afterwards.
     */
    public static ReportFileRegistry getInstance() {
	if (instance == null) {
	    instance = new ReportFileRegistry();
	}
	return instance;
    }

    public ReportFileRegistry() {
	initSettings();
    }

    @Override
    protected Collection<Pair2<String, String>> getDefaultLayouts() {
	ArrayList<Pair2<String, String>> oNames = new ArrayList<Pair2<String, String>>();
	// Both default layout names point to the same layout file.
	oNames.add(new Pair2<String, String>(frankLayoutName, "frank.layout"));
	oNames.add(new Pair2<String, String>(allLayoutName, "frank.layout"));
	return oNames;
    }

    @Override
    public short getLayoutTypeId() {
        return layoutTypeId;
    }

    public ArrayList<String> getReportNames(ReportType reportType) {
        ArrayList<String> reportNames = new ArrayList<>();
        if (reportFilesByType.containsKey(reportType)) {
            for (File reportFile : reportFilesByType.get(reportType)) {
                // Strips from the last dot, so "timing.layout" gives "timing" and "a.b.layout"
                // gives "a.b".
                reportNames.add(reportFile.getName().substring(0, reportFile.getName().lastIndexOf(".")));
            }
        }
        return reportNames;
    }

    public String getLayoutPath(ReportType reportType, String layoutName) {
        // For RUN_SUMMARY and "mine" this gives the layout directory, then "run_summary", then
        // "mine.layout", joined by the file separator.
        return LayoutUtils.getLayoutDirectory() + FileUtils3.FILE_SEPARATOR + getSubdirectoryName(reportType) + FileUtils3.FILE_SEPARATOR + layoutName + ".layout";
    }

    public String getLayoutDirectory(ReportType reportType) {
        return LayoutUtils.getLayoutDirectory() + FileUtils3.FILE_SEPARATOR + getSubdirectoryName(reportType);
    }

    // Collects the saved layout files of each report type from its subdirectory
    @Override
    protected void reColl() {
        File layoutDirectory = LayoutUtils.getLayoutDirectory();
        if (layoutDirectory != null) {
            for (ReportType type : ReportType.values()) {
                File rptSubDir = new File(layoutDirectory + FileUtils3.FILE_SEPARATOR + getSubdirectoryName(type));
                if (rptSubDir.exists()) {
                    // listFiles returns null when the path is not a readable directory, which the
                    // check below covers.
                    File[] list = rptSubDir.listFiles();
                    if (list != null && list.length > 0) {
                        for (File layoutFile : list) {
                            if (layoutFile.isDirectory()) {
                                continue;
                            }
                            // The suffix is checked with its dot, so a file named "xlayout" is
                            // not collected.
                            if (layoutFile.getName().endsWith(".layout")) {
                                // putIfAbsent returns null when it has just inserted the one-file
                                // list, so only an existing list gets the file appended and no
                                // file is added twice.
                                ArrayList<File> filesOfType = reportFilesByType.putIfAbsent(type, new ArrayList<>(Collections.singletonList(layoutFile)));
                                if (filesOfType != null) {
                                    filesOfType.add(layoutFile);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void addReportFile(ReportType reportType, String layoutPath) {
        // Same insert-or-append pattern; an existing list also skips a path already present, since
        // File equality compares paths.
        ArrayList<File> filesOfType = reportFilesByType.putIfAbsent(reportType, new ArrayList<>(Collections.singletonList(new File(layoutPath))));
        if (filesOfType != null && !filesOfType.contains(new File(layoutPath))) {
            filesOfType.add(new File(layoutPath));
        }
    }

    public void removeReportFile(ReportType reportType, String layoutName) {
        // Callers pass the bare name, as returned by getReportNames, so the extension is appended
        // before comparing.
        layoutName += ".layout";
        ArrayList<File> filesOfType = reportFilesByType.get(reportType);
        if (filesOfType != null) {
            for (File file : filesOfType) {
                if (file.getName().equals(layoutName)) {
                    // Removing inside the for-each loop is safe only because the loop breaks right
                    // after this match.
                    filesOfType.remove(file);
                    if (filesOfType.size() == 0) {
                        // Dropping the emptied entry keeps the non-empty-list rule of the map.
                        reportFilesByType.remove(reportType);
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    break;
                }
            }
        }
    }

    public void removeAllReportFiles(ReportType reportType) {
        if (reportFilesByType.containsKey(reportType)) {
            // Every listed file still on disk is deleted before the whole entry is dropped.
            for (File reportFile : reportFilesByType.get(reportType)) {
                if (reportFile.exists()) {
                    reportFile.delete();
                }
            }
            reportFilesByType.remove(reportType);
        }
    }

    public String getSubdirectoryName(ReportType reportType) {
        // Any report type not named in the switch falls back to this subdirectory.
        String subDirectoryName = "reports";
        switch (reportType) {
            case COMPILE_SUMMARY: subDirectoryName = "compile_summary"; break;
            case XCLBIN: subDirectoryName = "xclbin"; break;
            case LINK_SUMMARY: subDirectoryName = "link_summary"; break;
            case RUN_SUMMARY: subDirectoryName = "run_summary"; break;
            case AIE_COMPILE_SUMMARY: subDirectoryName = "aiecompile_summary"; break;
            case AIE_RUN_SUMMARY: subDirectoryName = "aierun_summary"; break;
        }
        return subDirectoryName;
    }
}
