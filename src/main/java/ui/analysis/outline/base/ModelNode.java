package ui.analysis.outline.base;

import java.io.File;

import javax.swing.ImageIcon;

import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.waveform.report.ReportBase;

/**
 * Navigator node that stands for a file item (a summary, a link step or a binary container) and
 * lists the reports of that item below it. Activating the node opens the item's summary report.
 */
public abstract class ModelNode extends FileNode {

    protected ModelNode(Object model) {
        super(model);
    }

    /** The file item this node stands for. */
    public abstract FileItem getModel();

    @Override
    public File getFile() {
        return getModel() != null ? getModel().getFile() : null;
    }

    @Override
    public String getDisplayName() {
        return getModel() != null ? getModel().getDisplayLabel() : super.getDisplayName();
    }

    @Override
    public ImageIcon getIcon() {
        return getModel() != null && getModel().getIconSource() != null ? getModel().getIconSource().toImageIcon() : null;
    }

    /** The summary report of the item, or null when it lists none. */
    @Override
    public ReportBase getReport() {
        if (getModel() == null || getModel().getItemList() == null) {
            return null;
        }
        for (ReportBase report : getModel().getItemList()) {
            if (report.isSummaryReport()) {
                return report;
            }
        }
        return null;
    }

    @Override
    public void activate() {
        ReportBase report = loadReport();
        if (report != null) {
            ReportHelper.openReport(report, true);
        }
    }
}
