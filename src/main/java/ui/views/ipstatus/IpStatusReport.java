/*
 * Shows the IP status of one ComponentTree design as a report tab, and owns that design. The tab
 * deletes the design when it is replaced or cleaned up. refreshSection builds an
 * IpStatusSectionPanel in the details view. It runs when the base class asks for the tree root,
 * when setDesign swaps the design, and after an IP catalog event. Before a CREATE_IP_CATALOG event
 * completes, the content is replaced by a busy overlay. The post-event rebuilds it. While the
 * report is out of date, the section's upgrade button is disabled.
 */
package ui.views.ipstatus;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.coregen.ComponentTree;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ActionItem;
import ui.views.designs.MainViewManager;

/**
 * A {@link IpStatusReport} is a single tab in the {@link IpStatusResultsView}.
 */
@SuppressWarnings("serial")
public class IpStatusReport extends NavigableReportTab implements TclEventListener {
    /**
     * Replaced on every refreshSection and null until the first build, so the methods that read it
     * check for null first.
     */
    protected IpStatusSectionPanel section;

    /**
     * Creates a new {@link IpStatusReport} displaying the given design
     * 
     * @param design
     *            the design for which an IP status report is created
     * @param parent
     *            owner of this report
     */
    public IpStatusReport(ComponentTree design, IpStatusResultsView parent) {
        super(design, parent, true, false);

        ProjectManager project = getParentView() != null ? getParentView().getProject() : null;
        // Subscribes to CREATE_IP_CATALOG for the project's IP manager so handleTclEvent can swap
        // in a busy panel. cleanup unsubscribes through removeListener(this).
        EventBus.getInstance().addListener(
                EventType.CREATE_IP_CATALOG,
                project.getIpMgr(), this);
    }

    /**
     * @return the name of the report
     */
    @Override
    public String getReportName() {
        return getIpName();
    }

    /**
     * @return the title for the tab
     */
    @Override
    public String getTabTitle() {
        return getIpName();
    }

    public MainViewManager getParentView() {
        // Yields null when the report model is not a MainViewManager; instanceof alone already
        // rejects null.
        return (getReportModel() != null && getReportModel() instanceof MainViewManager ? (MainViewManager) getReportModel()
                : null);
    }

    /**
     * @return the type of this report
     */
    @Override
    public String getReportType() {
        return "IP Status";
    }

    @Override
    protected ReportSectionNode createTreeRoot() {
        // Building the tree root is the point where the section panel gets created. The returned
        // root gets no child nodes here.
        refreshSection();

        ReportSectionInfo rootInfo = new ReportSectionInfo("Report Contents");
        return new ReportSectionNode(rootInfo, true);
    }

    /**
     * Rebuilds the section panel for the current design
     */
    private void refreshSection() {
        // Clears the previous section, or the busy placeholder, so only the new section is shown.
        detailsView.cleanup();

        String title = getReportType() + " Report";
        section = new IpStatusSectionPanel(this, title);
        // updateDesign sets the check-box counts and visibility that selectDefaultChange then
        // inspects, so it must run first.
        section.updateDesign(getDesign());
        section.selectDefaultChange();

        detailsView.addSection(section);
        // Shows only the first tree level instead of the fully expanded table.
        section.collapseTable();
        navigationInfo.setVisible(false);
    }

    /**
     * Replaces the attached design and rebuilds the section from it. The previous design is
     * deleted last, after the new section is built.
     */
    public void setDesign(ComponentTree design) {
        ComponentTree previousDesign = getDesign();

        attachedObject = design;
        refreshSection();
        repaint();
        navigationTree.expandAll();

        if (previousDesign != null) {
            previousDesign.delete();
        }
    }

    private String getIpName() {
        // Empty string when nothing is attached; otherwise the design's name.
        return (getAttachedObject() != null ? getDesign().getName()
                : "");
    }

    protected ComponentTree getDesign() {
        return (attachedObject != null && attachedObject instanceof ComponentTree ? (ComponentTree) attachedObject
                : null);
    }

    /**
     * Creates a message describing that this report is out of date
     */
    @Override
    protected ActionItem createOutOfDateMessage() {
        String description = "Report is out of date because the status of one or more IPs have changed.";
        return new ActionItem(
                description,
                PAResource2.IPStatusResultsTab_REPORT_OUT_OF_DATE_BECAUSE_STATUS);
    }

    @Override
    protected void updateInfoBar() {
        super.updateInfoBar();

        // if the report is out-of-date, an upgrade shall not be possible
        if (section != null) {
            if (isOutOfDate()) {
                section.setApplyEnabled(false);
            } else {
                section.setApplyEnabled(true);
            }
        }
    }

    @Override
    public void rerun() {
        if (section != null) {
            section.rerunReport();
        }
    }

    @Override
    public String getSourcePath() {
        // Returns the report's Tcl command text, for example report_ip_status -name followed by
        // the name as a Tcl word. It is empty for an empty name, and null before any section
        // exists.
        return (section != null ? section.buildReportCommand(getIpName())
                .toString() : null);
    }

    @Override
    public void cleanup() {
        // The design is captured before attachedObject is cleared, so it can still be deleted
        // after the base cleanup.
        ComponentTree design = getDesign();

        EventBus.getInstance().removeListener(this);
        section.cleanup();
        attachedObject = null;
        super.cleanup();
        if (design != null) {
            design.delete();
        }
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        TclEvent.HasTypeId type = event.getType();

        switch ((EventType) type) {
        case CREATE_IP_CATALOG:
            // The pre-event swaps the content for a busy overlay. The post-event rebuilds the real
            // section from the current design.
            if (event.isNotPostEvent()) {// pre-event
                detailsView.cleanup();
                SectionPanel busySection = new SectionPanel(getReportModel(),
                        "Busy") {
                    @Override
                    protected Component createSectionView() {
                        // The busy placeholder uses its overlay content directly as the section
                        // view.
                        sectionView = createContent();
                        return sectionView;
                    }

                    @Override
                    protected Component createContent() {
                        JPanel invisiblePanel = new JPanel();
                        invisiblePanel.setBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
                        OverlayPanel overlay = new OverlayPanel(invisiblePanel);
                        overlay.showMessage("Tcl command is running. Please wait...");
                        return overlay;
                    }
                };
                detailsView.addSection(busySection);
            } else {// post-event
                refreshSection();
            }
            break;
        default:
            break;
        }
    }

}
