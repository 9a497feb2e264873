/*
 * Base panel for one report section. It stores the parent view, the owning ClockUtilizationView,
 * the model and extra info for subclasses, and calls rebuildView as the last constructor step.
 * Helpers create transparent, borderless form fields and padded form panels for subclass content.
 * Any action event refreshes the panel, and cleanup drops the model and cleans the content panel
 * when one was set.
 */
package ui.views.qor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FormPanel;
import ui.project.Design;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Abstract base class for all views of sections appearing in the report analysis view.
 */
public abstract class ReportSectionView extends SectionPanel
        implements ActionListener {
    protected FloorplanView parentView;
    protected ClockUtilizationView view;
    protected QorAssessmentModel results;
    protected String extraInfo;
    protected String sectionName4;
    private TextPanel contentPanel;

    /**
     * Delegates with an empty extraInfo.
     */
    public ReportSectionView(FloorplanView parentView, ClockUtilizationView view,
                             String sectionName3, String sectionName4Label, QorAssessmentModel results) {
        this(parentView, view, sectionName3, sectionName4Label, results, "");
    }

    public ReportSectionView(FloorplanView parentView, ClockUtilizationView view,
                             String sectionName3, String sectionName4, QorAssessmentModel results,
                             String extraInfo) {
        // The superclass receives the fourth argument, while the sectionName4 field receives the
        // third.
        super(parentView, sectionName4, true);
        this.parentView = parentView;
        this.view = view;
        this.sectionName4 = sectionName3;
        this.results = results;
        this.extraInfo = extraInfo;

        // Runs after every field above is assigned.
        rebuildView();
    }

    protected QorAssessmentModel getResults() {
        return results;
    }

    protected Design getProject() {
        return parentView.getProjectBase();
    }

    protected DeviceInfo getSettings() {
        // Reached through parentView.getProject(), so parentView must be non-null.
        return parentView.getProject().getPart();
    }

    protected void setContentPanel(TextPanel contentPanel) {
        this.contentPanel = contentPanel;
    }

    protected TextPanel getContentPanel() {
        return contentPanel;
    }

    protected ResourceTextField createPanel(FormPanel panel, String label, String value,
                                            int width, boolean split) {
        // The field is made borderless and non-opaque so that it blends into the panel background.
        ResourceTextField tField = panel.addTextFieldWithLabel(0, width, label, value, split);
        tField.setBorder(ComponentUtils.createEmptyBorder());
        tField.setOpaque(false);

        return tField;
    }

    protected FormPanel createInsetPanel() {
        // Pads the panel by 3 pixels on each side and keeps it transparent.
        FormPanel panel = new FormPanel(null, new Insets(3, 3, 3, 3));
        panel.setOpaque(false);
        return panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        refresh();
    }

    @Override
    public void cleanup() {
        // The superclass cleanup runs first; the content panel is cleaned only if setContentPanel
        // stored one.
        super.cleanup();
        results = null;
        if (contentPanel != null) {
            contentPanel.cleanup();
        }
    }
}
