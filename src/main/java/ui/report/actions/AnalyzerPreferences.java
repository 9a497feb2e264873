package ui.report.actions;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.core.actions.ids.ActionId;
import ui.preferences.ReportPreferences;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.report.ReportType;
import ui.c.j.e.panel.ChartViewer;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;

// Saves Vitis Analyzer configuration between application runs or restarts.
public class AnalyzerPreferences {

    /** ordered list of all the keys for recent lists */
    public static final String[] RECENT_LIST_KEYS = {"FRANK_RECENT_COMPILE_SUMMARIES_LIST",
            "FRANK_RECENT_LINK_SUMMARIES_LIST", "FRANK_RECENT_PACKAGE_SUMMARIES_LIST",
            "FRANK_RECENT_RUN_SUMMARIES_LIST", Alignment.SEPARATOR, "FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST",
            "FRANK_RECENT_AIE_RUN_SUMMARIES_LIST", Alignment.SEPARATOR, "FRANK_RECENT_FLEXML_LIST",
            "FRANK_RECENT_XCLBINS_LIST", "FRANK_RECENT_REPORTS_LIST", Alignment.SEPARATOR,
            "FRANK_RECENT_DIRECTORIES_LIST" };

    /* list related preferences */
    /** check if the report is visible in treeview */
    public static boolean isReportVisible(ReportType rType, String path) {
        // Each report type reads its own hidden list; types not listed here are always visible.
        String hiddenPaths = null;
        final ReportPreferences prefs = (ReportPreferences) ReportPreferences.getInstance();

        switch (rType) {
            case COMPILE_SUMMARY:
                hiddenPaths = prefs.getString("FRANK_HIDE_COMPILE_SUMMARY_REPORTS_PREFERENCE");
                break;
            case LINK_SUMMARY:
                // When the link summary preference is unset, the trace report view name serves as
                // the default hidden list.
                hiddenPaths = prefs.getStringOrDefault("FRANK_HIDE_LINK_SUMMARY_REPORTS_PREFERENCE", ReportKind.OPERATION_TRACE_REPORT.getDelegate()
                        .getViewName());
                break;
            case LINK_STRATEGY:
                hiddenPaths = prefs.getString("FRANK_HIDE_LINK_STRATEGY_REPORTS_PREFERENCE");
                break;
            case RUN_SUMMARY:
                hiddenPaths = prefs.getString("FRANK_HIDE_RUN_SUMMARY_REPORTS_PREFERENCE");
                break;
            case XCLBIN:
                hiddenPaths = prefs.getString("FRANK_HIDE_XCLBIN_REPORTS_PREFERENCE");
                break;
            case AIE_COMPILE_SUMMARY:
                hiddenPaths = prefs.getString("FRANK_HIDE_AIE_COMPILE_SUMMARY_REPORTS_PREFERENCE");
                break;
            case AIE_RUN_SUMMARY:
                hiddenPaths = prefs.getString("FRANK_HIDE_AIE_RUN_SUMMARY_REPORTS_PREFERENCE");
                break;
            case FLEXML_SUMMARY:
                hiddenPaths = prefs.getString("FRANK_HIDE_FLEXML_SUMMARY_REPORTS_PREFERENCE");
                break;
            default:
                return true;
        }

        // An empty or absent list means visible. The test is a substring search on the stored
        // text, not a match per entry.
        return !StringUtils2.hasText(hiddenPaths) || !hiddenPaths.contains(path);
    }

    /**
     * Returns true if the report path is configured for auto reload, false otherwise.
     */
    public static boolean isAutoReloadEnabled(ReportType rType, String repPath) {
        String value = null;
        final ReportPreferences pref = (ReportPreferences) ReportPreferences.getInstance();

        // Only run summaries support auto reload, and the test is a substring search; every other
        // type gives false.
        switch (rType) {
            case RUN_SUMMARY:
                value = pref.getString("FRANK_AUTO_RELOAD_RUN_SUMMARY_REPORTS_PREFERENCE_PROPERTY");
                return (StringUtils2.hasText(value) && value.contains(repPath));
            default:
                return false;
        }
    }

    /**
     * Adds the report path to, or removes it from, the auto reload preference list of the report type.
     */
    public static void setAutoReload(ReportType rType, String repPath, boolean flag) {
        List<String> val = null;
        String key = null;
        final ReportPreferences prefs = (ReportPreferences) ReportPreferences.getInstance();

        // Only run summaries have a list. For other types val stays null, so nothing is written
        // and the call has no effect.
        switch (rType) {
            case RUN_SUMMARY:
                key = "FRANK_AUTO_RELOAD_RUN_SUMMARY_REPORTS_PREFERENCE_PROPERTY";
                val = prefs.getStringList(key);
                break;
            default:
                break;
        }

        boolean doSet = false;
        if (val != null) {

            /* add to preference */
            if (flag) {

                if (!val.contains(repPath)) {            /* only add the path if it is not in the list already */
                    val.add(repPath);
                    doSet = true;
                }
            } else { /* remove from preference */

                // Removes only the first occurrence; an absent path leaves the stored list
                // untouched.
                final int index = val.indexOf(repPath);
                if (index != -1) {
                    val.remove(index);
                    doSet = true;
                }
            }
        }

        // Writes back only when the list changed, so duplicate adds and removals of absent paths
        // cause no store.
        if (doSet) {
            prefs.putList(key, val);
        }
    }

    /**
     * Clears the recent list stored under the given key.
     */
    public static void clearRecentList(final String key) {

        /* retrieve the full list of recent files */
        final List<String> recentList = getRecentList(key);

        // With no stored list there is nothing to clear, and nothing is saved.
        if (recentList == null) {
            return;
        }

        /* clear the recent list returned */
        recentList.clear();

        /* and save the empty recent list */
        saveRecentList(key, recentList);
    }

    /* preference-related functions */

    /**
     * Retrieves list of display names for a particular report type.
     *
     * @param reportType
     *            Type of report to retrieve names.
     * @return ArrayList containing names for the selected report type.
     */
    public static List<String> getReportPaths(final ReportType reportType, final boolean result) {
        // A new list is returned on each call; it is empty when the type has no matching report
        // kinds.
        final List<String> paths = new ArrayList<>();

        // The order follows getReportTypesFor, which is ascending report index.
        for (final ReportKind report : getReportTypesFor(reportType)) {
            final ChartViewer viewer = report.getDelegate();

            // && binds before ||. Null delegates are always skipped, and the trace report is
            // skipped only when result is false.
            if (viewer == null || !result && viewer.getModel() == ReportKind.OPERATION_TRACE_REPORT) {
                continue;
            }

            paths.add(viewer.getViewName());
        }

        return paths;
    }

    /**
     * Given a recent list key, this function returns the corresponding open action. For the recent reports list the action depends on the
     * file.
     */
    public static ActionId toOpenAction(final String listKey, final File file) {
        ActionId action = null;

        switch (listKey) {
            case "FRANK_RECENT_COMPILE_SUMMARIES_LIST":
                action = ActionId.OPEN_COMPILE_SUMMARY;
                break;
            case "FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST":
                action = ActionId.OPEN_AIE_COMPILE_SUMMARY;
                break;
            case "FRANK_RECENT_LINK_SUMMARIES_LIST":
                action = ActionId.OPEN_LINK_SUMMARY;
                break;
            case "FRANK_RECENT_PACKAGE_SUMMARIES_LIST":
                action = ActionId.OPEN_PACKAGE_SUMMARY;
                break;
            case "FRANK_RECENT_RUN_SUMMARIES_LIST":
                action = ActionId.OPEN_RUN_SUMMARY;
                break;
            case "FRANK_RECENT_AIE_RUN_SUMMARIES_LIST":
                action = ActionId.OPEN_AIE_RUN_SUMMARY;
                break;
            case "FRANK_RECENT_FLEXML_LIST":
                action = ActionId.OPEN_FLEXML_SUMMARY;
                break;
            case "FRANK_RECENT_XCLBINS_LIST":
                action = ActionId.OPEN_BINARY_CONTAINER;
                break;
            case "FRANK_RECENT_REPORTS_LIST":
                // Only the recent reports list uses file, picking the action from the file itself;
                // other keys ignore it.
                action = ReportActions.findReportType(file);
                break;
            case "FRANK_RECENT_DIRECTORIES_LIST":
                action = ActionId.OPEN_DIRECTORY;
                break;
            // Unknown keys return null, so callers must handle a null action.
            default:
                break;
        }

        return action;
    }

    /**
     * @return Max number of open tabs (default 10)
     */
    public static int getMaxOpenTabsCount() {
        return getPreferences().getInt("FRANK_MAX_NUMBER_OF_OPEN_TABS_COUNT_PREFEREMCE", 10);
    }

    /**
     * @return Max number of recently opened binary containers to store (default 10)
     */
    public static int getMaxRecentXclbinsCount() {
        return getPreferences().getInt("FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE", 10);
    }

    /**
     * @return Max number of recently opened summaries to store (default 10)
     */
    public static int getMaxRecentSummariesCount() {
        return getPreferences().getInt("FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE", 10);
    }

    /**
     * @return Max number of recently opened reports to store (default 10)
     */
    public static int getMaxRecentReportsCount() {
        return getPreferences().getInt("FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE", 10);
    }

    /**
     * @return Max number of recently visited directories to store (default 10)
     */
    public static int getMaxRecentDirectoriesCount() {
        return getPreferences().getInt("FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE", 10);
    }

    /**
     * Get the value for the MaxRecentCount given the key
     */
    public static int getMaxRecentCount(final String listKey) {
        final ReportPreferences prefs = getPreferences();

        // Null, blank and unknown keys fall back to 10, the same default used for each stored
        // limit.
        if (StringUtils2.hasText(listKey)) {
            switch (listKey) {
                // All compile, link, package, run, AIE and FLEXML summary lists share one limit.
                case "FRANK_RECENT_COMPILE_SUMMARIES_LIST":
                case "FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST":
                case "FRANK_RECENT_LINK_SUMMARIES_LIST":
                case "FRANK_RECENT_PACKAGE_SUMMARIES_LIST":
                case "FRANK_RECENT_RUN_SUMMARIES_LIST":
                case "FRANK_RECENT_AIE_RUN_SUMMARIES_LIST":
                case "FRANK_RECENT_FLEXML_LIST":

                    return prefs.getInt("FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE", 10);

                case "FRANK_RECENT_XCLBINS_LIST":
                    return prefs.getInt("FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE", 10);

                case "FRANK_RECENT_REPORTS_LIST":
                    return prefs.getInt("FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE", 10);

                case "FRANK_RECENT_DIRECTORIES_LIST":
                    return prefs.getInt("FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE", 10);

                default:
                    break;
            }
        }

        return 10;
    }

    /**
     * @return true if the recent list for the key is enabled
     */
    public static boolean isRecentEnabled(final String key) {
        return getPreferences().getBoolean(key, false);
    }

    /**
     * True if preference is enabled, false otherwise
     */
    public static boolean isPreferenceEnabled(final String key, final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * Return value of given preference
     */
    public static String getPreferenceValue(final String key, final String defaultValue) {
        return getPreferences().getStringOrDefault(key, defaultValue);
    }

    /**
     * True if given flag is enabled, false otherwise
     */
    public static boolean isFlagEnabled(final String key, final boolean defaultValue) {
        // Flags and preferences share one store; this just delegates to isPreferenceEnabled.
        return AnalyzerPreferences.isPreferenceEnabled(key, defaultValue);
    }

    /**
     * Retrieves object for the selected key.
     *
     * @param fileKey
     *            Key of object type to retrieve.
     * @return List containing the stored entries.
     */
    public static List<String> getRecentList(final String fileKey) {
        // null is passed as the default, so a missing entry can come back as null; clearRecentList
        // guards against that.
        return getPreferences().getList(fileKey, null);
    }

    /**
     * Get Recent List with the filter flag set
     */
    public static List<String> getRecentListIncludingHidden(final String fileKey) {
        // true includes hidden reports; getRecentPaths passes false.
        return getRecentPathsFiltered(fileKey, true);
    }

    /**
     * Retrieves default directory where open dialogs will be loaded prior to in the application.
     *
     * @return Location of default directory.
     */
    public static String getDefaultDirectory() {
        return getDefaultDirectoryFor(null);
    }

    /**
     * An unset preference means the last visited directory for the action.
     */
    public static String getDefaultDirectoryFor(final ActionId action) {
        final String def = getPreferences().getStringOrDefault("FRANK_DEFAULT_DIRECTORY_PREFERENCE", "FRANK_DEFAULT_DIRECTORY_LAST_VISISTED_DIR");
        
        // get the last visited directory for the action
        final String dir = ReportActions.getRecentReports().getLastPathFor(action);

        // dir is looked up before the switch even when it is not returned, because the default
        // case also uses it as a fallback.
        switch (def) {
            case "FRANK_DEFAULT_DIRECTORY_LAST_VISISTED_DIR":
                return dir;

            case "FRANK_DEFAULT_DIRECTORY_WORKING_DIR":
                return AppEnvironment.getUserDir();

            case "FRANK_DEFAULT_DIRECTORY_HOME_DIR":
                return AppEnvironment.getUserHomeDir();

            case "FRANK_DEFAULT_DIRECTORY_DESKTOP_DIR":
                return AppEnvironment.getDesktopDir();

            // Any other stored value is returned as the directory path itself.
            default: {
                return getPreferences().getStringOrDefault("FRANK_DEFAULT_DIRECTORY_PREFERENCE", dir);
            }
        }
    }

    /**
     * Check whether the trace temp dir is the system one
     *
     * @return true if it uses system
     */
    public static boolean isTraceTempDirSystem() {
        // An unset preference counts as using the system temp directory.
        return AnalyzerPreferences.getPreferences().getStringOrDefault("FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY",
                "FRANK_TRACE_SYSTEM_TEMP_DIR").equals("FRANK_TRACE_SYSTEM_TEMP_DIR");
    }

    /**
     * Retrieves temporary directory preference for trace analysis
     *
     * @return Location of the configured temp directory.
     */
    public static String getTraceTempDirectory() {
        final String preference = AnalyzerPreferences.getPreferences().getStringOrDefault("FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY",
                "FRANK_TRACE_SYSTEM_TEMP_DIR");

        switch (preference) {

            case "FRANK_DEFAULT_TRACE_CWD_TEMPDIR":
                return AppEnvironment.getUserDir();    /* user directory */

            // The system choice maps to the session directory from ReportActions.
            case "FRANK_TRACE_SYSTEM_TEMP_DIR":
                return ReportActions.getSessionDir().getAbsolutePath();

            default:
                // Any other value is a user path, resolved first by FileUtils3.resolvePath.
                final File tmp = new File(FileUtils3.resolvePath(preference));

                /* if directory does not exist, or is not directory or app doesn't have permission, use system temp dir */
                if (tmp.exists() && tmp.isDirectory() && tmp.canWrite()) {
                    // The checks run once, at this call, and a missing directory is not created.
                    return tmp.getAbsolutePath();
                } else {
                    return ReportActions.getSessionDir().getAbsolutePath();
                }
        }
    }

    /**
     * Get Recent Paths
     */
    public static List<String> getRecentPaths(final String editorKey) {
        return getRecentPathsFiltered(editorKey, false);
    }

    /**
     * Get Recent paths with the given filter flag
     */
    public static List<String> getRecentPathsFiltered(final String editorKey, final boolean reportsVisible) {
        return getPreferences().getRecentList(editorKey, reportsVisible);
    }

    /**
     * Retrieves available list of report kinds for the selected report type.
     *
     * @param editorKey
     *            Report type to retrieve report kinds for.
     * @return List of supported report kinds sorted by index.
     */
    public static ArrayList<ReportKind> getReportTypesFor(final ReportType editorKey) {
        final ArrayList<ReportKind> reportList = new ArrayList<>();

        // Each report type selects report kinds by a different delegate flag. Kinds without a
        // delegate are skipped, and unknown types give an empty list.
        switch (editorKey) {
            case COMPILE_SUMMARY:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isTreeVisible()) {
                        reportList.add(report);
                    }
                }

                break;

            case LINK_SUMMARY:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isExportable()) {
                        reportList.add(report);
                    }
                }

                break;

            case LINK_STRATEGY:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isPrintable()) {
                        reportList.add(report);
                    }
                }

                break;

            case RUN_SUMMARY:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isCached()) {
                        reportList.add(report);
                    }
                }

                break;

            case XCLBIN:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isRefreshing()) {
                        reportList.add(report);
                    }
                }

                break;

            case AIE_COMPILE_SUMMARY:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isHighlighted()) {
                        reportList.add(report);
                    }
                }

                break;

            case AIE_RUN_SUMMARY:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isAnimated()) {
                        reportList.add(report);
                    }
                }

                break;

            case FLEXML_SUMMARY:
                for (final ReportKind report : ReportKind.values()) {
                    final ChartViewer viewer = report.getDelegate();

                    if (viewer != null && viewer.isCompact()) {
                        reportList.add(report);
                    }
                }

                break;

            default:
                break;
        }

        // Sorted ascending by getIndex. ArrayList.sort is stable, so kinds with equal index keep
        // enum declaration order. Lists of zero or one entry need no sort.
        if (reportList.size() > 1) {
            reportList.sort(new Comparator<ReportKind>() {

                private int compareKinds(final ReportKind first, final ReportKind second) {
                    final int firstIndex = first.getIndex(); // get the index from ReportKind enum
                    final int secondIndex = second.getIndex(); // get the index from ReportKind enum
                    // Comparing explicitly rather than subtracting means extreme index values
                    // cannot overflow.
                    if (firstIndex < secondIndex) {
                        return -1;
                    } else if (firstIndex == secondIndex) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                @Override
                public int compare(final ReportKind first, final ReportKind second) {
                    return this.compareKinds(first, second);
                }
            });

        }

        return reportList;
    }

    /**
     * @return Reference to the Analyzer Preferences instance.
     */
    public static ReportPreferences getPreferences() {
        // Casts the shared ColorScheme instance; this throws ClassCastException if that instance
        // is not a ReportPreferences.
        return (ReportPreferences) ColorScheme.getInstance();
    }

    /**
     * Check if the default directory preference is open last visited dir
     *
     * @return true if the last visited dir is used
     */
    public static boolean isDefaultDirectoryLastVisited() {
        // An unset preference defaults to last visited, so this gives true until another choice is
        // stored.
        final String preference = getPreferences().getStringOrDefault("FRANK_DEFAULT_DIRECTORY_PREFERENCE", "FRANK_DEFAULT_DIRECTORY_LAST_VISISTED_DIR");
        return (StringUtils2.hasText(preference) && preference.equals("FRANK_DEFAULT_DIRECTORY_LAST_VISISTED_DIR"));
    }

    /**
     * Sets the passed in preference key with the passed in value.
     *
     * @param preferenceKey
     *            Key of preference value to set.
     * @param preferenceValue
     *            Value of selected preference.
     */
    public static void setPreferenceValue(final String preferenceKey, final String preferenceValue) {
        getPreferences().putString(preferenceKey, preferenceValue);
    }

    /**
     * Sets the passed in preference key with the passed in value.
     *
     * @param preferenceKey
     *            Key of preference value to set.
     * @param enabled
     *            True or false value to preference.
     */
    public static void setPreferenceEnabled(final String preferenceKey, final boolean enabled) {
        getPreferences().putBoolean(preferenceKey, enabled);
    }

    /**
     * Convenience method for changing flags
     */
    public static void setFlagEnabled(final String preferenceKey, final boolean enabled) {
        setPreferenceEnabled(preferenceKey, enabled);
    }

    /**
     * Saves the list of entries to the preference storage.
     *
     * @param fileKey
     *            Key of preference value string.
     * @param fileList
     *            List of entries to save.
     */
    public static void saveRecentList(final String fileKey, final List<String> fileList) {
        getPreferences().putList(fileKey, fileList);
    }

    /**
     * Saves Preferences file to system. If updateMenus is set, the recent menus are refreshed later on the event thread.
     *
     * @param updateMenus
     *            True to refresh the menus after saving.
     */
    public static void saveAndRefresh(final boolean updateMenus) {
        // With no preferences, or with saving disabled, neither the save nor the menu refresh
        // happens.
        if ((getPreferences() == null) || AppEnvironment.isSavingDisabled()) {
            return;
        }

        /* save current information */
        getPreferences().save();

        // Task state is checked here and again on the event thread, because a task may start
        // before the deferred refresh runs. A skipped refresh is not retried.
        if (updateMenus && !AppEnvironment.isTaskRunning()) {
            // The menu refresh is queued on the Swing event thread, after the save has completed.
            SwingUtilities.invokeLater(() -> {
                if (!AppEnvironment.isTaskRunning()) {
                    // The recent reports holder may not exist yet; in that case the refresh is
                    // skipped.
                    if (ReportActions.getRecentReports() != null) {
                        ReportActions.getRecentReports().refreshRecentMenus();
                    }
                }
            });
        }
    }
}
