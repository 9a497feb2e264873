/*
 * A read-only window for an AutomationSummaryReport that hides all panels at construction and is
 * neither a text panel nor editable.
 */
package ui.automation;

import ui.core.analysis.common.view.ReportWindow;

public class  AutomationSummaryReportView extends ReportWindow {
    public AutomationSummaryReportView(AutomationSummaryReport reportBase) {
        super(reportBase);
        hideAllPanels();
    }

    @Override
    protected boolean isTextPanel() {
        return false;
    }

    @Override
    public boolean allowsEditing() {
        return false;
    }

}
