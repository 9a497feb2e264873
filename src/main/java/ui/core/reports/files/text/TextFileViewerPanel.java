/*
 * Panel that shows a text file through the report view ReportActions creates for the owner's
 * display type and file.
 */
package ui.core.reports.files.text;

import java.awt.BorderLayout;

import ui.collapsible.BasePanel;
import ui.report.actions.ReportActions;
import ui.utils.swing.components.TextPanel;

public class TextFileViewerPanel extends BasePanel
{
    TextFileViewerPanel(final TextFileObject owner)
    {
        super(owner);
        buildLayout();
    }

    private TextPanel createContentPanel()
    {
        final TextPanel contentPanel = new TextPanel(new BorderLayout());
        // Added without a constraint, which BorderLayout places in the centre.
        contentPanel.add(ReportActions.newReportView(getOwner().getDisplayType(),
                        getOwner().getFile()));

        return contentPanel;
    }

    private void buildLayout()
    {
        add(createContentPanel());
    }
}
