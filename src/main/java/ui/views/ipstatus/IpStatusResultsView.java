/*
 * Holds the IP status report tabs, with at most one tab per design name. A GUI event of type 292
 * that carries a ComponentTree routes to addOrUpdateReport. That method reuses or creates the tab,
 * warns once about upgradable major-version changes, and brings the view forward. IP lock changes,
 * stale-report notices, fileset IP updates and fileset changes that touch IP files all mark every
 * report out of date. init registers the listeners, and cleanup removes them and detaches the view
 * from its parent.
 */
package ui.views.ipstatus;

import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideTabbedPane;

import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.coregen.ComponentIterator;
import ui.data.coregen.ComponentTree;
import ui.data.coregen.IpComponent;
import ui.data.design.FileSet;
import ui.data.design.FileSetChangeSummary;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;

/**
 * Report view holding the IP status reports.
 * 
 */
@SuppressWarnings("serial")
public class IpStatusResultsView extends ReportTabContainer implements
        TclEventListener {
    public IpStatusResultsView(MainViewManager parentView) {
        super(ViewType2.IP_STATUS_RESULTS, parentView);
        // Hides the tab strip, so reports are not switched through visible tabs.
        documentPane.setTabbedPaneCustomizer(new DocumentPane.TabbedPaneCustomizer() {
            @Override
            public void customize(JideTabbedPane tabbedPane) {
                tabbedPane.setShowTabArea(false);
                tabbedPane.setTabShape(3);
            }
        });
    }

    @Override
    protected String getTabName() {
        return "IPStatusResultsView";
    }

    @Override
    protected void init() {
        super.init();
        // These registrations feed handleTclEvent. cleanup removes the EventBus ones with
        // removeListener(this) and the project one with removeEventListener.
        getParentView().getProject().addEventListener(this);
        EventBus.getInstance().addListener(EventType.IP_LOCK_CHANGE, null, this);
        EventBus.getInstance().addListener(EventType.FILE_SET_CHANGE, null, this);
        EventBus.getInstance().addListener(EventType.FILESET_UPDATE_IP, null, this);
        EventBus.getInstance().addListener(EventType.REPORT_IP_STATUS_STALE, null, this);
    }

    private void addOrUpdateReport(ComponentTree design) {
        // Tabs are matched by design name, so a design with an existing name refreshes that tab
        // instead of adding one.
        NavigableReportTab tab = findTabByName(design.getName());

        if (tab != null) {
            IpStatusReport report = (IpStatusReport) tab;
            // mark it up-to-date
            report.setOutOfDate(false);
            report.setDesign(design);
        } else {
            NavigableReportTab report = new IpStatusReport(design, this);
            String tooltip = report.getDocumentTitle();
            // A new tab is registered in both the document pane and the tabs list.
            documentPane.addDocument(report, report.getTabTitle(), tooltip,
                    Icons.REPORT);
            tabs.add(report);

            // force the new report to be active
            documentPane.activateComponent(report);
            refresh10();
        }

        // warn if the design contains IP with a major version change
        ComponentIterator design_iter = design.componentIterator();
        // Stops at the first component with a major-version change that is also upgradable, so
        // each call shows at most one warning. invokeLater shows the dialog after the current
        // event handling finishes.
        while (design_iter.hasNext()) {
            IpComponent ip = design_iter.nextComponent();
            if ((ip.getState() == IpComponent.IpCoreState.MAJOR_VERS_CHANGE)
                    && ip.isUpgradable()) {
                SwingUtilities.invokeLater(() -> HOptionPane
                        .showTranslated(
                                host.getHost(),
                                "The design contains IP with major version changes."
                                        + " Please refer to the Change Log to understand the impact of upgrading an IP with major version"
                                        + " change in your design, prior to upgrading.",
                                "Report IP Status", JOptionPane.WARNING_MESSAGE));
                break;
            }
        }

        // bring this view to the front
        getParentView().getViewArea().activate(descriptor);
    }

    /**
     * Handles TclEvent's targeted to this View.
     * 
     * @param event
     *            The TclEvent to be processed.
     * 
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        TclEvent.HasTypeId type = event.getType();

        // The event type is cast to EventType, as for the types registered in init.
        switch ((EventType) type) {
        case IP_LOCK_CHANGE:
            setAllOutOfDate(true);
            break;
        case REPORT_IP_STATUS_STALE:
            setAllOutOfDate(true);
            break;
        case FILESET_UPDATE_IP:
            // Reacts only when the parent view is editable and the event's fileset belongs to the
            // project's designs.
            FileSet fs = new FileSet(event.getKey());
            if ((getParentView() != null) && getParentView().isEditable()
                    && getParentView().getProject().getDesigns().find(fs) != null) {
                setAllOutOfDate(true);
            }
            break;
        case FILE_SET_CHANGE:
            fs = new FileSet(event.getKey());

            // If this is the event for the fileset currently in view
            if (getParentView() != null && getParentView().isEditable()
                    && getParentView().getProject().getDesigns().find(fs) != null) {
                // The change summary is built from the event's first data pointer.
                FileSetChangeSummary summary = 
                        new FileSetChangeSummary(event.getFirstDataPtr());
                // Any imported dependency of an IP, IP source or IP config type marks all reports
                // stale. Later matches repeat the same call.
                for (Iterator<SrcFile> itr = summary
                        .collectImportedDependencies().iterator(); itr
                        .hasNext();) {
                    SrcFile file = itr.next();
                    FileType fileType = file.getFileType();
                    if (fileType.isIpFile()
                            || fileType.isIpSourceFile()
                            || fileType.isIpConfigFile()) {
                        setAllOutOfDate(true);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Handles the GUI events targeted to this View.
     * 
     * @param event
     *            The GuiEvent to be processed.
     * 
     */
    @Override
    public void handleGuiEvent(GuiEvent event) {
        switch (event.getType()) {
        // Only a ComponentTree payload creates or updates a report; other payloads fall through.
        case 292:
            Object object = event.getObject();
            if (object instanceof ComponentTree) {
                addOrUpdateReport((ComponentTree) object);
            }
            break;
        default:
            break;
        }

        // The base handler still receives every event, including type 292.
        super.handleGuiEvent(event);
    }

    protected MainViewManager getParentView() {
        // Null unless the host is a MainViewManager.
        return (host != null && host instanceof MainViewManager ? (MainViewManager) host
                : null);
    }

    @Override
    protected void closeTab(NavigableReportTab tab) {
        removeTab(tab);
    }

    @Override
    public void cleanup() {
        // The listeners are removed before the view is detached from its parent and from the
        // project's listener list.
        EventBus.getInstance().removeListener(this);

        if (getParentView() != null) {
            getParentView().removeView(this);
            getParentView().getProject().removeEventListener(this);
        }

        super.cleanup();
    }
}
