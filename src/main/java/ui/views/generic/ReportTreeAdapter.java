package ui.views.generic;

import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionNavigationTree;

/**
 * The navigation panel of a generic report: its section tree with the standard report buttons.
 */
class ReportTreeAdapter extends ReportNavigationHolder {

    ReportTreeAdapter(NavigableReportTab report, ReportSectionNavigationTree tree) {
        super(report, tree);
    }
}
