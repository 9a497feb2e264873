/*
 * Docked panel for a ChessReport that hosts the given tree view.
 */
package ui.chess.report.view;

import ui.core.analysis.common.view.ReportPanel;

class ChessReportPanel extends ReportPanel {

    ChessReportPanel(ChessReport owner, ChessReportTreeView treePanel) {
        super(owner);
        attachContainer(treePanel);
    }
}
