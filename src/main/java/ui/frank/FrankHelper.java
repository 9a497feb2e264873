/*
 * Static helpers over the shared report settings: cleanupAll cleans and clears them, then cleans
 * the global search, and always returns true; setEnabled toggles the active session.
 */
package ui.frank;

import ui.report.actions.ReportActions;
import ui.search.results.GlobalSearch;

public class FrankHelper {

    public static boolean cleanupAll() {
        ReportActions.getReportSettings().cleanup();
        ReportActions.getReportSettings().clear();
        GlobalSearch.cleanup();
        return true;
    }

    public static void setEnabled(boolean enable) {
        ReportActions.getActiveSession().setEnabled(enable);
    }

}
