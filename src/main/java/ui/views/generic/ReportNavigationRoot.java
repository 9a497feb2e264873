package ui.views.generic;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;

/**
 * The navigation tree of the sections of a generic report.
 */
class ReportNavigationRoot extends ReportSectionNavigationTree {

    ReportNavigationRoot(NavigableReportTab report, ReportSectionNavigationTreeModel model, Resource2 name) {
        super(report, model, name);
    }
}
