/*
 * Hosts the dataflow hierarchy panel in a dockable frame that cannot float, and keeps it current
 * through the event bus. The constructor builds the panel only when the host view's design handle
 * has a name starting with "dfv_". Otherwise the view stays empty and registers for no events.
 * Once the panel is built, design-creation and current-design events make the host view refresh
 * this browser. refreshHelper passes refreshes on to the panel's toolbar, and cleanup drops the
 * bus registration.
 */
package ui.views.dataflow;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;

import ui.data.FloorplanSession;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class DataFlowHierarchyBrowser extends DockableView implements TclEventListener
{
    protected DataFlowHierarchyPanel browserPanel;

    public DataFlowHierarchyBrowser(FloorplanView host, ProjectManager pm) {
        super(ViewType2.DFV_HIER_BROWSER, host);
        if (getView() == null || getView().getDesignHandle() == null ||
            !getView().getDesignHandle().getName().startsWith("dfv_"))
        {
            return;
        }
        initBrowser(pm);
    }

    protected String getBrowserKey() {
        return "DFVHierarchyBrowser";
    }

    protected String getViewName() {
        return ViewType2.DFV_HIER_BROWSER.getName();
    }

    @Override
    public void setDockableFrame(DockableFrame frame) {
        super.setDockableFrame(frame);
        frame.setTabTitle("Dataflow Hierarchy Browser");
    }
    
    /**
     * The panel's statistics come from the first non-elaborated project's floorplan handle when
     * there is one, and from the host view's own design otherwise. If the panel has no toolbar,
     * which happens when it found no utilization data, nothing is added and the view stays blank.
     */
    protected void initBrowser(ProjectManager pm) {
        EventBus bus = EventBus.getInstance();
        FloorplanSession s = getSession();
        bus.register(EventType.DESIGN_NEW, null, this);
        bus.register(EventType.CURR_DESIGN_SET, null, this);

        setFloatable2(false);

        FloorplanSession filterSession = null;
        Design projectDesign = pm.findFirstNonElabProject();

        if (projectDesign != null) {
            filterSession = projectDesign.getFloorplanHandle();
        }

        if (filterSession == null) {
            filterSession = s;
        }

        browserPanel = new DataFlowHierarchyPanel(getView(), filterSession);

        if(browserPanel == null || browserPanel.getToolbar() == null) {
            return;
        }

        add(browserPanel, BorderLayout.CENTER);
        add(browserPanel.getToolbar(), BorderLayout.NORTH);
    }

    public FloorplanView getView() {
        return (FloorplanView)host;
    }

    private FloorplanSession getSession() {
        return getView() != null ? getView().getDesign() : null;
    }

    @Override
    public void handleTclEvent(TclEvent ev) {
        EventType evt = (EventType)ev.getType();
        switch (evt) {
            case DESIGN_NEW:
            case CURR_DESIGN_SET:
                // This is the same "dfv_" guard as the constructor, so events for other kinds of
                // design are ignored.
                if (getView() == null || getView().getDesignHandle() == null ||
                    !getView().getDesignHandle().getName().startsWith("dfv_"))
                {
                    return;
                }
                getView().refreshDfvHierBrowser();
                break;
        }
    }

    @Override
    public void refreshHelper() {
        if(browserPanel != null) {
            browserPanel.refresh();
        }
    }

    @Override
    public void cleanup() {
        // Drops the bus registrations that initBrowser made.
        EventBus.getInstance().unregister(this);
        super.cleanup();
    }
}
