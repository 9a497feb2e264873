package ui.views.generic;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ProjectDesignWindow;

/**
 * The panel of one section of a generic report: the section's text, then its table when it has
 * one.
 */
class ReportLeaf extends SectionPanel implements ReportItem {

    private final ReportDataSource reportData;
    private final long index;
    private final ProjectDesignWindow window;
    private GenericReportTablePanel tablePanel;

    /**
     * @param window      the design window the report belongs to
     * @param displayPath the unique name of the section in the report
     * @param leafPath    the path of the section under its parent sections
     * @param reportData  the report
     * @param index       the section's index in the report
     */
    ReportLeaf(ProjectDesignWindow window, String displayPath, String leafPath, ReportDataSource reportData, long index) {
        super(window, displayPath, leafPath, true);
        this.window = window;
        this.reportData = reportData;
        this.index = index;
        rebuildView();
    }

    /** Whether the section has text or a table to show. */
    public boolean hasData() {
        return (reportData.hasContents(index) && !reportData.getContents(index).isEmpty())
                || reportData.getColumnCount(index) > 0;
    }

    @Override
    protected Component createContent() {
        JPanel panel = new JPanel(new BorderLayout());
        if (reportData.hasContents(index)) {
            String contents = reportData.getContents(index);
            if (!contents.isEmpty()) {
                panel.add(new HtmlTextPanel(contents), BorderLayout.NORTH);
            }
        }
        if (reportData.getColumnCount(index) > 0) {
            tablePanel = new GenericReportTablePanel(window, reportData, index);
            panel.add(tablePanel, BorderLayout.CENTER);
        }
        return panel;
    }

    @Override
    public void cleanup() {
        if (tablePanel != null) {
            tablePanel.cleanup();
            tablePanel = null;
        }
        super.cleanup();
    }
}
