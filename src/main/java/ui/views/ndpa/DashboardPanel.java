/*
 * Hosts the NDPA dashboard: a JIDE Dashboard inside a scroll pane, a GadgetManager that holds its
 * gadgets, and a toolbar that adds, collapses and expands them. New gadgets come through
 * addGadget, which handleTclEvent calls for each NDPA_CREATE_GADGET event; it registers, shows and
 * optionally scrolls to the gadget. relayout reads the project's current dashboard model and moves
 * the on-screen gadget components to the rows and columns stored there. A gadget listener copies
 * maximize and restore onto the inner collapsible gadget. cleanup unregisters the listeners,
 * cleans up shown gadgets and clears the dashboard and manager fields.
 */
package ui.views.ndpa;

import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetEvent;
import com.jidesoft.dashboard.GadgetListener;
import com.jidesoft.dashboard.GadgetManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.dashboard.DashboardGadget;
import ui.data.dashboard.DashboardManager;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.gadget.GadgetConfigDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.collapsible.CollapsiblePaneGadget;
import ui.utils.hints.collapsible.GadgetWrapper;
import ui.views.PlanaheadTab;
import ui.views.ndpa.NdpaDashboard.ReportType;
import ui.resources.PAResource2;

/**
 * Registers with the event bus and the experiment registry in the constructor and removes both
 * registrations in cleanup.
 */
public class DashboardPanel extends TextPanel 
        implements GuiEventListener, TclEventListener {

    private NdpaDashboardView parentView;
    private NdpaDashboard dashboard;
    private GadgetConfigDialog addGadgetDialog;
    private GadgetManager gadgetManager;
    private ToolBarPanel toolBar;
    private ScrollPane scrollPane;
    /**
     * Position saved by scrollToTop and put back by restoreScroll; it starts at 0, so restoring
     * without a prior save scrolls to the top.
     */
    private int savedScrollValue;
    private ResourceJideButton addGadgetButton;

    /**
     * Creates the dashboard panel for the given view.
     */
    public DashboardPanel(NdpaDashboardView parentView) {
        super(new BorderLayout());
        this.parentView = parentView;

        // initComponents creates both dashboard and gadgetManager, so it must run before anything
        // uses them; it also builds the toolbar, which reads getProject(), so the parent view
        // needs a host when the panel is constructed.
        initComponents();
        dashboard.setColumnResizable(true);

        getProject();

        EventBus.getInstance().addListener(EventType.NDPA_CREATE_GADGET, null, this);
        ExperimentRegistry.getInstance().addListener(getProject(), this);
    }

    private void initComponents() {
        createDashboard("NDPA Dashboard");
        createGadgetManager();

        new GadgetManager().addDashboard(dashboard);
        // The scroll pane lets a column of gadgets taller than the view be scrolled, moving in
        // steps of 10 pixels per unit.
        scrollPane = new ScrollPane(dashboard);

        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);

        add(scrollPane, BorderLayout.CENTER);

        createToolBar();

        // addGadget, relayout and the toolbar actions all work through this manager, so the
        // dashboard is registered with it before any gadget can be shown.
        gadgetManager.addDashboard(dashboard);
        gadgetManager.setColumnResizable(true);

        // Add GadgetListener to GadgetManager to track maximize and restore of gadgets
        gadgetManager.addGadgetListener(new GadgetListener() {

            @Override
            public void eventHappened(GadgetEvent evt) {
                // Both branches unwrap any chain of GadgetWrapper wrappers so the flag reaches
                // the inner CollapsiblePaneGadget. The first ID sets maximized, the second clears
                // it, and all other IDs are ignored.
                if (evt.getID() == GadgetEvent.GADGET_COMPONENT_MAXIMIZED) {
                    GadgetComponent source = evt.getGadgetComponent();
                    // unwrap holders until the inner gadget component is reached
                    while (source instanceof GadgetWrapper) {
                        GadgetWrapper bundleHolder = (GadgetWrapper) source;
                        source = bundleHolder.getWrappedComponent();
                    }
                    if (source instanceof CollapsiblePaneGadget) {
                        ((CollapsiblePaneGadget) source).setMaximized(true);
                    }
                } else if (evt.getID() == GadgetEvent.GADGET_COMPONENT_RESTORED) {
                    GadgetComponent source = evt.getGadgetComponent();
                    while (source instanceof GadgetWrapper) {
                        GadgetWrapper bundleHolder = (GadgetWrapper) source;
                        source = bundleHolder.getWrappedComponent();
                    }
                    if (source instanceof CollapsiblePaneGadget) {
                        ((CollapsiblePaneGadget) source).setMaximized(false);
                    }
                }
            }

        });

    }

    private void createGadgetManager() {
        gadgetManager = new GadgetManager();
    }


    public ToolBarPanel getToolBar() {
        return toolBar;
    }

    private Dashboard createDashboard(String name) {
        dashboard = new NdpaDashboard(name);
        return dashboard;
    }

    public NdpaDashboard getDashboard() {
        return dashboard;
    }

    public ProjectManager getProject() {
        return getFrame() != null 
                ? ((PlanAheadTab) getFrame()).getProject() : null;

    }

    public GadgetManager getGadgetManager() {
        return gadgetManager;
    }

    /**
     * Walks the names in the project's current dashboard model, not the manager's list, and clears
     * selection on every gadget except exceptName. Each model name is expected to have an
     * NdpaGadget registered under the same name; after cleanup the null check makes the loop skip
     * every gadget.
     */
    public void clearSelectionExcept(String exceptName) {
        NameIterator iter 
        = getProject().getDashboardMgr().getCurrentDashboard().getGadgetNames().nameIterator();
        while (iter.hasNext()) {
            String name = iter.nextName();
            if (gadgetManager != null && !name.equals(exceptName)) {
                NdpaGadget gadget 
                = (NdpaGadget) gadgetManager.getGadget(name); 
                gadget.clearSelection();
            }
        }
    }

    /**
     * @return the frame
     */
    public PlanaheadTab getFrame() {
        // getProject casts this host to PlanAheadTab, so the host must be of that type whenever a
        // project is needed.
        return parentView.getHost();
    }

    /**
     * @return the dashboard view that holds this panel
     */
    public NdpaDashboardView getDashboardView() {
        return parentView;
    }

    /**
     * @param parentView the parentView to set
     */
    public void setParentView(NdpaDashboardView parentView) {
        this.parentView = parentView;
    }

    /**
     * Builds an NdpaGadget bound to this panel, registers it with gadgetManager and shows it on
     * the dashboard; relayout, findGadget and the toolbar actions later find it by name through
     * that registration.
     */
    public void addGadget(final String name, ReportType type, int col, int row, final boolean scroll, String title) {
        NdpaGadget nGadget 
        = new NdpaGadget(this, name, type, col, row, title);
        gadgetManager.addGadget(nGadget);

        // Copied into a final local so the anonymous Runnable below can capture it.
        final NdpaGadget gadget = nGadget;
        gadgetManager.showGadget(gadget, dashboard, row, col);

        // scroll the new gadget into view if requested
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (scroll) {
                    dashboard.scrollRectToVisible(gadget.getGadgetComponent().getBounds());
                }
            }
        });
    }

    /**
     * Used for event-created gadgets: column 0, row 0, scrolled into view.
     */
    public void addGadget(final String name, ReportType type, String title) {
        addGadget(name, type, 0, 0, true, title);
    }

    /**
     * A bar at 240 goes to 0 and restoreScroll returns it to 240; a second scrollToTop before
     * restoring would save 0 and lose the 240.
     */
    public void scrollToTop(){
        savedScrollValue = scrollPane.getVerticalScrollBar().getValue();
        scrollPane.getVerticalScrollBar().setValue(0);
    }

    public void restoreScroll(){
        scrollPane.getVerticalScrollBar().setValue(savedScrollValue);
    }

    /**
     * In a pin-planning project the toolbar is created with no separators or buttons; otherwise it
     * gets Add Gadget, disabled for read-only projects, plus collapse-all and expand-all actions.
     */
    private JPanel createToolBar() {
        toolBar = new ToolBarPanel("Dashboard", null, getFrame(), 0);
        if (!getProject().isPinPlanning()) {
            toolBar.addSeparator();
            
            addGadgetButton = toolBar.addNamedIconButton("Add Gadget", Icons.ADD, "Add Gadget", PAResource2.NDPADashboardPanel_ADD_GADGET);
            addGadgetButton.setText("Add Gadget");
            addGadgetButton.setEnabled(! getProject().isReadOnlyProject());
            addGadgetButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The dialog is built on the first click and the same instance is shown on
                    // later clicks.
                    if (addGadgetDialog == null) {
                        addGadgetDialog = new GadgetConfigDialog(getFrame(), DashboardPanel.this);
                    }
                    addGadgetDialog.showCentered();
                }
            });
    
            toolBar.addSeparator();
    
            toolBar.createCollapseAllButton(new ActionListener() {
    
                @Override
                public void actionPerformed(ActionEvent e) {
                    //collapse all gadgets
                    GadgetManager gM = gadgetManager;
                    // Acts on every gadget registered with the manager, shown or not, casting each
                    // to NdpaGadget; expand-all below does the same walk.
                    String[] gadgetNames = gM.getGadgets();
                    for (String name : gadgetNames) {
                        NdpaGadget ng = (NdpaGadget) gM.getGadget(name);
                        ng.setCollapsed(true);
                    }
                }
    
            }, this, "Collapse All Gadgets");
    
            toolBar.addSeparator();
    
            toolBar.createExpandAll(new ActionListener() {
    
                @Override
                public void actionPerformed(ActionEvent e) {
                    //expand all gadgets
                    GadgetManager gM = gadgetManager;
                    String[] gadgetNames = gM.getGadgets();
                    for (String name : gadgetNames) {
                        NdpaGadget ng = (NdpaGadget) gM.getGadget(name);
                        ng.setCollapsed(false);
                    }
                }
    
            }, this, "Expand All Gadgets");
    
            toolBar.addSeparator();
        }

        return toolBar;
    }

    /**
     * Places each gadget at the index equal to its row, so rows 2, 0, 1 come back ordered 0, 1, 2.
     * Rows in a group must run exactly from 0 to size-1: a row at or above the size throws
     * ArrayIndexOutOfBoundsException, and a repeated row overwrites the earlier gadget and leaves
     * a null slot.
     */
    private ArrayList<DashboardGadget> sortByRow(ArrayList<DashboardGadget> gadgets) {
        DashboardGadget[] tmpList = new DashboardGadget[gadgets.size()];
        for (DashboardGadget g : gadgets){
            tmpList[g.getRow()] = g;
        }
        return new ArrayList<DashboardGadget>(Arrays.asList(tmpList));
    }

    /**
     * Refresh all gadgets to match the order of the DashboardGadgets
     * from the model.
     */
    public void relayout(boolean onlyMove) { // onlyMove skips gadgets that are already at their model position.
        ArrayList<DashboardGadget> topGadgets = new ArrayList<DashboardGadget>();
        ArrayList<DashboardGadget> bottomGadgets = new ArrayList<DashboardGadget>();

        DashboardManager dMan = getProject().getDashboardMgr();
        NameIterator iter = dMan.getCurrentDashboard().getGadgetNames().nameIterator();
        while(iter.hasNext()) {
            String name = iter.nextName();
            DashboardGadget mGadget = dMan.getCurrentDashboard().getGadget(name);
            // Column 0 goes to topGadgets and every other column to bottomGadgets, so rows across
            // all non-zero columns share one sortByRow array and must be distinct across those
            // columns.
            if (mGadget.getCol() == 0) {
                topGadgets.add(mGadget);
            } else {
                bottomGadgets.add(mGadget);
            }
        }

        // order the model gadgets by row
        topGadgets = sortByRow(topGadgets);
        bottomGadgets = sortByRow(bottomGadgets);

        moveGadgets(topGadgets, onlyMove);
        moveGadgets(bottomGadgets, onlyMove);
    }

    /**
     * Model entries with no registered gadget are skipped; with onlyMove false every found gadget
     * is removed and reinserted even if it is already in place.
     */
    private void moveGadgets(ArrayList<DashboardGadget> modelGadgets, boolean onlyMove) {
        for (DashboardGadget m : modelGadgets){
            NdpaGadget g = findGadget(m);
            if (g != null) {
                if (onlyMove && m.getCol() == g.getColumn() && m.getRow() == g.getRow()) {
                    // gadget is in the position it should be in, do nothing
                } else {
                    // update the NdpaGadget to reflect its changed row/column
                    g.setPosition(m.getRow(), m.getCol());
                    // move the gadget to the correct position in the new container
                    Container oldContainer = dashboard.getGadgetContainer(g.getColumn());
                    oldContainer.remove(g.getGadgetComponent());
                    Container newContainer = dashboard.getGadgetContainer(m.getCol());
                    // Inserting at the row index relies on gadgets arriving in ascending row
                    // order; Container.add throws IllegalArgumentException for an index above the
                    // container's current component count.
                    newContainer.add(g.getGadgetComponent(), m.getRow());
                    
                    // update UI for old and new containers
                    oldContainer.invalidate();
                    newContainer.invalidate();
                }
            }
        }
    }

    /**
     * Returns null when no gadget is registered under the model gadget's name, which is what lets
     * moveGadgets skip such entries.
     */
    private NdpaGadget findGadget(DashboardGadget m) {
        String gadgetName = m.getName();
        if (gadgetManager.getGadget(gadgetName) != null) {
            return (NdpaGadget) gadgetManager.getGadget(gadgetName);
        }
        return null;
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        EventType type = (EventType) event.getType();
        String gadgetName;
        String viewType;
        switch (type) {
        case NDPA_CREATE_GADGET:
            gadgetName = null;
            viewType = null;
            

            String ar[] = null;
            String title = null;
            // The data is read as a string list ordered name, title, report type name, and a
            // non-empty list must hold at least three entries. An empty list leaves all three
            // null, and addGadget is still called with them.
            StringList gadgetList  
            = new StringList(event.getFirstDataPtr(), false);
            ar = gadgetList.toArray();
            if (!gadgetList.isEmpty()) {
                gadgetName = ar[0];
                title = ar[1];
                viewType = ar[2];
            } 
            addGadget(gadgetName, ReportType.fromEnumName(viewType), title);
            
            break;

        default:
            break;
        }

    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
    }

    @Override
    public void cleanup() {
        // Listeners are removed first so no further gadget-creation event reaches the panel while
        // its manager is being torn down.
        EventBus.getInstance().removeListener(this);
        ExperimentRegistry.getInstance().removeListener(getProject(), this);

        String [] gadgetList = gadgetManager.getGadgets();
        for (String name : gadgetList) {
            Gadget gadget = gadgetManager.getGadget(name);
            // Only gadgets currently shown are cleaned up; registered but hidden ones are not.
            if (gadgetManager.isGadgetShown(gadget)) {
                if (gadget instanceof NdpaGadget)
                    ((NdpaGadget) gadget).cleanup();
            }
        }

        dashboard = null;
        gadgetManager = null;

    }

    private Experiment getExperiment() {
        return getProject().getExperiment();
    }

    public NdpaDashboardView getParentView() {
        return parentView;
    }

}
