package ui.views.generic;

import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;

/**
 * A section of a generic report in the navigation tree.
 */
class ReportNode extends ReportSectionNode {

    ReportNode(ReportSectionInfo sectionInfo) {
        super(sectionInfo, true);
    }
}
