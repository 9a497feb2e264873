/*
 * Manages the tabs of a block design editor: hierarchy canvases, the address editor and address
 * map, the isolation editor, platform setup, board interface, NoC and connectivity views. Most
 * auxiliary kinds are kept to one tab: the toggle methods activate an open tab or add one, and
 * create(id) restores a saved tab only when no tab of that kind is open and its enabling
 * conditions hold. The constructor subscribes to add, remove and write-diagram events of the block
 * design and to part changes of the project, which handleTclEvent dispatches. It also starts a
 * timer that opens the auxiliary views once no task runs. writeDiagram serves a Tcl request by
 * checking the output path and printing a hierarchy canvas to PDF or SVG.
 */
package ui.views.workspace;

import com.jidesoft.document.DocumentComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.JOptionPane;

import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.common.parami;
import ui.data.addr.AddrBase;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.design.ObjectFilters;
import ui.data.addr.ObjectSnapshot;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.ViewType;
import ui.views.ViewType2;
import ui.views.ipstatus.ResourceEstimationView;
import ui.views.noc.NocView;
import ui.views.systembuilder.AddressEditorView;
import ui.views.systembuilder.AddressMapHtml;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.IsolationEditorView;
import ui.views.systembuilder.SystemBoardInterfaceView;
import ui.views.systembuilder.SystemBuilderView;
import ui.views.systembuilder.platform.PlatformSetupView;

public class SystemBuilderViewManager extends WorkspaceView {
    /**
     * The block design editor whose design, project and design panel every lookup and new view
     * uses.
     */
    private BlockDesignView systemBuilder;
    /**
     * Set once the timer has opened the address views; after that, startAddressViewsTimer no
     * longer creates the timer.
     */
    private boolean addressViewsOpened = false;
    /**
     * Non-null only while the open-views timer is running.
     */
    private ActionTimer addressViewsTimer = null;

    public SystemBuilderViewManager(BlockDesignView editor) {
        super(editor);
        systemBuilder = editor;
        EventBus bus = EventBus.getInstance();
        // Subscriptions are scoped to this editor's block design and project; handleTclEvent
        // dispatches the events they deliver.
        bus.subscribe(EventType.RSB_ADD_OBJECT, systemBuilder.getBlockDesign(), this);
        bus.subscribe(EventType.RSB_REMOVE_OBJECT, systemBuilder.getBlockDesign(), this);
        bus.subscribe(EventType.RSB_WRITE_DIAGRAM, systemBuilder.getBlockDesign(), this);
        bus.subscribe(EventType.PART_MODIFIED, systemBuilder.getProject(), this);
        startAddressViewsTimer();
    }

    @Override
    protected String tabTitleFor(DockableView view) {
        if (view instanceof SystemBuilderView) {
        }
        return super.tabTitleFor(view);
    }

    @Override
    public Collection<SystemBuilderView> getSystemBuilderViews() {
        // Matches by class, not by descriptor; a new list is built on each call, in getAllViews
        // order.
        ArrayList<SystemBuilderView> views = new ArrayList<>();
        for (DockableView view : getAllViews()) {
            if (view instanceof SystemBuilderView) {
                views.add((SystemBuilderView) view);
            }
        }
        return views;
    }

    public Collection<AddressEditorView> getAddressEditorViews() {
        ArrayList<AddressEditorView> views = new ArrayList<>();
        for (DockableView view : getAllViews()) {
            if (view instanceof AddressEditorView) {
                views.add((AddressEditorView) view);
            }
        }
        return views;
    }

    /**
     * Shows a page of the block design web server. There is no docked HTML view, so the page
     * opens through the application's HTML display; the title is kept for the caller's record.
     */
    public void openHtmlView(String url, String title) {
        // A null or empty URL opens nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        AppEnvironment.getProject().showUrl(this, url);
    }

    public Collection<AddressMapHtml> getAddressMapViews() {
        ArrayList<AddressMapHtml> views = new ArrayList<>();
        for (DockableView view : getAllViews()) {
            if (view instanceof AddressMapHtml) {
                views.add((AddressMapHtml) view);
            }
        }
        return views;
    }

    public Collection<PlatformSetupView> getPlatformSetupViews() {
        List<PlatformSetupView> v = new ArrayList<>();
        for (DockableView view : getAllViews()) {
            if (view instanceof PlatformSetupView) {
                v.add((PlatformSetupView) view);
            }
        }
        return v;
    }

    public Collection<IsolationEditorView> getIsolationViews() {
        ArrayList<IsolationEditorView> views = new ArrayList<>();
        for (DockableView view : getAllViews()) {
            if (view instanceof IsolationEditorView) {
                views.add((IsolationEditorView) view);
            }
        }
        return views;
    }

    private boolean isAddressMapEnabled() {
        // Reads the parameter "gui.addressMap" from the parameter manager on every call, so a
        // change takes effect at the next check.
        return parami.ParamMgr_getValueAsBool(parami.ParamMgr_getParamMgr(), "gui.addressMap");
    }

    private boolean isIsolationEnabled() {
        // Reads "bd.isolation" on every call, like isAddressMapEnabled.
        return parami.ParamMgr_getValueAsBool(parami.ParamMgr_getParamMgr(), "bd.isolation");
    }

    @Override
    public DocumentComponent create(String id) {
        DockableView view = null;
        if (id.startsWith(ViewType2.SYSTEMBUILDER.getName())) {
            if (getSystemBuilderViews().size() == 0) {
                view = new SystemBuilderView(systemBuilder, systemBuilder.getBlockDesign().getRootContainer());
            }
        } else if (id.startsWith(ViewType2.ADDRESS_EDITOR.getName())) {
            if (getAddressEditorViews().size() == 0 && systemBuilder.getBlockDesign().isAddressViewEnabled() &&
                    !AppEnvironment.isSystemViewMode()) {
                view = new AddressEditorView(systemBuilder);
            }
        } else if (id.startsWith(ViewType2.ADDRESS_MAP_HTML.getName())) {
            if (getAddressMapViews().size() == 0 && systemBuilder.getBlockDesign().isAddressViewEnabled() &&
                    !AppEnvironment.isSystemViewMode() && isAddressMapEnabled()) {
                view = new AddressMapHtml(systemBuilder);
            }
        } else if (id.startsWith(ViewType2.ISOLATION_EDITOR_HTML.getName())) {
            if (getIsolationViews().size() == 0 && !AppEnvironment.isSystemViewMode() &&
                    isIsolationEnabled() && systemBuilder.getBlockDesign().isIsolationViewEnabled()) {
                view = new IsolationEditorView(systemBuilder);
            }
        } else if (id.startsWith(ViewType2.PLATFORM_SETUP.getName())) {
            if (getPlatformSetupViews().size() == 0 && systemBuilder.getProject().isPlatformEnabled() &&
                    !AppEnvironment.isSystemViewMode()) {
                view = new PlatformSetupView(systemBuilder);
            }
        } else if (id.startsWith(ViewType2.NOC_VIEW.getName())) {
            // A NoC view needs a project in the part access, IP status to be available and no NoC
            // view already open; one that is disposed at construction is dropped.
            if (getProject().getPartAccess().hasProject() &&  systemBuilder.isIpStatusAvailable() &&
                    findNocView() == null) {
                view = new NocView(systemBuilder);
                if (view.isDisposed()) view = null;
            }
        } else {
            return super.create(id);
        }
        if (view != null) return createUnattachedComponent(view, id);
        return null;
    }

    /**
     * Always adds a new canvas, even when one already shows the container; select and
     * getOrCreateHierarchyView check first.
     */
    public SystemBuilderView addHierarchyView(final BlockContainer container) {
        SystemBuilderView systemBuilderView = new SystemBuilderView(systemBuilder, container);
        addView(systemBuilderView);
        return systemBuilderView;
    }

    /**
     * Looks up and activates through the editor's design panel. An open canvas for the item's
     * container is activated and returned; otherwise the panel's addHierarchyView adds one.
     */
    public SystemBuilderView getOrCreateHierarchyView(BlockContainerData item) {
        final BlockContainer container = item.getContainer();
        SystemBuilderView containerView = findHierarchyView(item.getContainer());
        if (containerView != null) {
            systemBuilder.getDesignPanel2().activate(containerView);
        }
        return containerView != null ? containerView : systemBuilder.getDesignPanel2().addHierarchyView(container);
    }

    /**
     * Returns the first canvas of the design panel whose design equals container, or null.
     */
    public SystemBuilderView findHierarchyView(final BlockContainer container) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof SystemBuilderView) {
                if (((SystemBuilderView) view).getDesign().equals(container)) {
                    return (SystemBuilderView) view;
                }
            }
        }
        return null;
    }

    /** Same as findHierarchyView: the tab showing the container, or null. */
    public SystemBuilderView findView(final BlockContainer container) {
        return findHierarchyView(container);
    }

    /** Same as findHierarchyView: the tab showing the container, or null. */
    public SystemBuilderView findViewFor(final BlockContainer container) {
        return findHierarchyView(container);
    }

    /** Shows and activates the tab of the container, adding one when none shows it. */
    public SystemBuilderView select(BlockContainer container) {
        SystemBuilderView view = findHierarchyView(container);
        if (view == null) {
            return addHierarchyView(container);
        }
        activate(view);
        return view;
    }

    /** Same as getOrCreateHierarchyView: shows the tab of the item's container. */
    public SystemBuilderView select(BlockContainerData item) {
        return getOrCreateHierarchyView(item);
    }

    /**
     * The canvas of the block design with the given id: the active hierarchy tab, else the tab of
     * the root container (added when missing). Null for another design's id.
     */
    public SystemBuilderView getCanvasFor(long designId) {
        // A design that is not loaded also gives null. Example: designId 7 matches the loaded
        // design and an address editor is active, so the root container's tab is selected or
        // added.
        if (systemBuilder.getBlockDesign() == null || systemBuilder.getBlockDesign().getId() != designId) {
            return null;
        }
        DockableView active = getActiveView();
        if (active instanceof SystemBuilderView) {
            return (SystemBuilderView) active;
        }
        return select(systemBuilder.getBlockDesign().getRootContainer());
    }

    /** Sets whether every hierarchy tab fits its selection into view. */
    public void setAutoFit(boolean autoFit) {
        for (SystemBuilderView view : getSystemBuilderViews()) {
            view.setAutoFitSelection(autoFit);
        }
    }

    /** Same as getOrCreateHierarchyView: shows the tab of the item's container. */
    public SystemBuilderView openDesignFor(BlockContainerData item) {
        return getOrCreateHierarchyView(item);
    }

    /** Same as getOrCreateHierarchyView: shows the tab of the hierarchical block. */
    public SystemBuilderView openHierBlock(BlockContainerData item) {
        return getOrCreateHierarchyView(item);
    }

    /** Same as getAddressEditorViews. */
    public Collection<AddressEditorView> getAddressEditors() {
        return getAddressEditorViews();
    }

    /** Same as getAddressEditorViews. */
    public Collection<AddressEditorView> getEditors() {
        return getAddressEditorViews();
    }

    /** Same as getAddressEditorViews. */
    public Collection<AddressEditorView> getEditorViews() {
        return getAddressEditorViews();
    }

    public SystemBoardInterfaceView addLayoutView() {
        SystemBoardInterfaceView boardInterfaceView = new SystemBoardInterfaceView(systemBuilder);
        // Always adds a new board interface view, docked with horizontal orientation.
        addViewFlags(boardInterfaceView, Workspace2.Orientation2.HORIZONTAL, false, true);
        return boardInterfaceView;
    }

    /**
     * Keeps a single board interface tab: an open one is activated only when select is true, and
     * otherwise a new one is added whatever select is.
     */
    public void showLayoutView(boolean select) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof SystemBoardInterfaceView) {
                if (select) {
                    systemBuilder.getDesignPanel2().activate(view);
                }
                return;
            }
        }
        addLayoutView();
    }

    private AddressEditorView addAddressEditor(boolean select) {
        final AddressEditorView addressEditorView = new AddressEditorView(systemBuilder);
        // select is passed for both trailing flags of addViewFull, as in the other add methods
        // here.
        addViewFull(addressEditorView, Workspace2.Orientation2.NONE, false, select, select);
        return addressEditorView;
    }

    /**
     * Never closes anything: an open address editor is activated when select is true and left
     * alone otherwise, and only when none is open is one added. The other toggle methods follow
     * the same pattern for their kinds.
     */
    public void toggleAddressEditor(boolean select) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof AddressEditorView) {
                if (select) {
                    systemBuilder.getDesignPanel2().activate(view);
                }
                return;
            }
        }
        addAddressEditor(select);
    }

    public PlatformSetupView addPlatformSetup(boolean select) {
        PlatformSetupView view = new PlatformSetupView(systemBuilder);
        addViewFull(view, Workspace2.Orientation2.NONE, false, select, select);
        return view;
    }

    public void togglePlatformSetup(boolean select) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof PlatformSetupView) {
                if (select) {
                    systemBuilder.getDesignPanel2().activate(view);
                }
                return;
            }
        }
        addPlatformSetup(select);
    }

    private AddressMapHtml addAddressMap(boolean select) {
        AddressMapHtml addressMap = new AddressMapHtml(systemBuilder);
        addViewFull(addressMap, Workspace2.Orientation2.NONE, false, select, select);
        return addressMap;
    }

    public void toggleAddressMap(boolean select) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof AddressMapHtml) {
                if (select) {
                    systemBuilder.getDesignPanel2().activate(view);
                }
                return;
            }
        }
        addAddressMap(select);
    }

    private IsolationEditorView addIsolationEditor(boolean select) {
        IsolationEditorView iso = new IsolationEditorView(systemBuilder);
        addViewFull(iso, Workspace2.Orientation2.NONE, false, select, select);
        return iso;
    }

    public void toggleIsolationEditor(boolean select) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof IsolationEditorView) {
                if (select) {
                    systemBuilder.getDesignPanel2().activate(view);
                }
                return;
            }
        }
        addIsolationEditor(select);
    }

    public void toggleNocView(boolean select) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof NocView) {
                if (select) {
                    systemBuilder.getDesignPanel2().activate(view);
                }
                return;
            }
        }
        addNocView(select);
    }

    /** Same as toggleAddressEditor: shows the address editor. */
    public void showAddressEditor(boolean select) {
        toggleAddressEditor(select);
    }

    /** Same as toggleAddressMap: shows the address map. */
    public void showAddressMap(boolean select) {
        toggleAddressMap(select);
    }

    /** Same as toggleIsolationEditor: shows the isolation editor. */
    public void showIsolationEditor(boolean select) {
        toggleIsolationEditor(select);
    }

    /** Same as togglePlatformSetup: shows the platform setup. */
    public void showPlatformSetup(boolean select) {
        togglePlatformSetup(select);
    }

    /**
     * Searches for the connectivity view by itself, without the feature flag check that
     * findConnectivityView makes.
     */
    public void toggleConnectivityView(boolean select) {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof ResourceEstimationView) {
                if (select) {
                    systemBuilder.getDesignPanel2().activate(view);
                }
                return;
            }
        }
        addConnectivityView(select);
    }

    public NocView findNocView() {
        for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
            if (view instanceof NocView) return (NocView) view;
        }
        return null;
    }

    public DockableView findConnectivityView() {
        // Returns null while the connectivity feature flag is off, even when a connectivity view
        // is open.
        if (FeatureFlags.isConnectivityEnabled()) {
            for (DockableView view : systemBuilder.getDesignPanel2().getAllViews()) {
                if (view instanceof ResourceEstimationView) return view;
            }
        }
        return null;
    }

    /**
     * A NocView that is disposed at construction is not added. A warning about a missing XGD file
     * is shown unless a task is running, and null is returned.
     */
    private NocView addNocView(boolean signalClients) {
        NocView view = new NocView(systemBuilder);
        if (!view.isDisposed()) {
            addViewFull(view, Workspace2.Orientation2.NONE, false, signalClients, signalClients);
        } else {
            if (!AppEnvironment.isTaskRunning()) {
                HOptionPane.showTranslated(getHost().getWindow(), "Internal Error: XGD file missing for device",
                        "Missing XGD file", JOptionPane.WARNING_MESSAGE);
            }
            return null;
        }
        return view;
    }

    private void addConnectivityView(boolean signalClients) {
        ResourceEstimationView view = new ResourceEstimationView(systemBuilder);
        // A connectivity view that is disposed at construction is dropped without any message.
        if (!view.isDisposed()) {
            addViewFull(view, Workspace2.Orientation2.NONE, false, signalClients, signalClients);
        }
    }

    private void startAddressViewsTimer() {
        // Does nothing after the address views were opened, in system view mode, or while a timer
        // already runs.
        if (!addressViewsOpened && !AppEnvironment.isSystemViewMode() && addressViewsTimer == null) {
           // opens the addressing, isolation, NoC and connectivity views once no task is running
           addressViewsTimer = new ActionTimer(300, true, true, "Open addressing views timer") {
               @Override
               public void timerActionPerformed() {
                   if (AppEnvironment.isTaskRunning()) return;
                   stopAddressViewsTimer();
                   if (getProject() != null && getProject().hasProject() && systemBuilder.isIpStatusAvailable()) {
                       toggleNocView(false);
                   }
                   // The block design's timer controller is set running once per timer run,
                   // whether or not any view is added.
                   systemBuilder.getBlockDesign().getTimerController().setRunning(true);
                   if (systemBuilder.getBlockDesign().isAddressViewEnabled()) {
                       // addressViewsOpened is set only when address views are enabled, so a later
                       // add event can start the timer again while they are not.
                       addressViewsOpened = true;
                       DockableView lastView = getActiveView();
                       toggleAddressEditor(false);
                       if (isAddressMapEnabled()) {
                           toggleAddressMap(false);
                       }
                       // Activates the tab that was active before, so the active tab is the same
                       // as before the unselected address views were added.
                       if (lastView != null) activate(lastView);
                   }
                   if (isIsolationEnabled() && systemBuilder.getBlockDesign().isIsolationViewEnabled()) {
                       toggleIsolationEditor(false);
                   }
                   if (getProject() != null && getProject().isConnectivityReady()) {
                       toggleConnectivityView(false);
                   }
               }
           };
        }
    }

    private void stopAddressViewsTimer() {
        // Does nothing when no timer is running.
        if (addressViewsTimer != null) {
            addressViewsTimer.stop();
            addressViewsTimer = null;
        }
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        final TclEvent.HasTypeId type = event.getType();
        if (type.equals(EventType.RSB_ADD_OBJECT)) {
            // After an object is added, the open-views timer is started again, unless the address
            // views were already opened or a timer is running.
            if (event.isPostEvent()) {
                startAddressViewsTimer();
            }
        } else if (type.equals(EventType.RSB_REMOVE_OBJECT)) {
            // Runs on the event before the removal. Each canvas other than the root's is closed
            // when the selection filter, built from a snapshot of the removed object, accepts its
            // container path. The root canvas always stays, and the filter is built only once a
            // non-root canvas is found.
            if (event.isNotPostEvent()) {
                ObjectFilters.SelectionFilter selectionFilter = null;
                ObjectSnapshot snapshot = new ObjectSnapshot(event.getFirstDataPtr(), false);
                for (SystemBuilderView view : getSystemBuilderViews()) {
                    BlockContainer container = view.getDesign();
                    if (!container.equals(systemBuilder.getBlockDesign().getRootContainer())) {
                        if (selectionFilter == null) selectionFilter = new ObjectFilters.SelectionFilter(snapshot);
                        if (selectionFilter.accepts(container.getPath())) {
                            removeView(view);
                        }
                    }
                }
            }
        } else if (type.equals(EventType.RSB_WRITE_DIAGRAM)) {
            // The first data pointer is the hierarchy object; the second is a string list that
            // brings the arguments and receives any errors for the caller.
            writeDiagram((BlockContainerData) AddrBase.fromPointer(event.getFirstDataPtr()), new StringList(event.getDataPtr(1)));
        } else if (type.equals(EventType.PART_MODIFIED)) {
            boolean hasProject = getProject() != null && getProject().hasProject();
            // Without a project, the NoC view is removed and the registry entries for NoC objects
            // and NoC connectivity are reset.
            if (!hasProject) {
                removeView(findNocView());
                systemBuilder.getConsoleFrame().getViewRegistry().reset(ViewType2.NOC_OBJECTS);
                systemBuilder.getConsoleFrame().getViewRegistry().reset(ViewType2.NOC_CONNECTIVITY);
            }
        }
        // The superclass handles every event after this dispatch.
        super.handleTclEvent(event);
    }

    /**
     * Arguments come in the order filename, format, orientation, range, and the same status list
     * is cleared and then used for error messages. An empty orientation becomes "portrait", and
     * range "all" is passed as true. Only "pdf" and "svg" print; any other format writes nothing
     * and reports no error. Example: the arguments out.pdf, pdf, an empty orientation and all lead
     * to printPdf("out.pdf", "portrait", true).
     */
    private void writeDiagram(BlockContainerData diagramObject, StringList status) {
        ArrayList<String> tclArgs = status.getItems();
        status.clear();
        // The list needs at least four items; fewer throw IndexOutOfBoundsException.
        final String filename = tclArgs.get(0);
        final String format = tclArgs.get(1);
        String orientation = tclArgs.get(2);
        final String range = tclArgs.get(3);
        if (orientation.isEmpty()) orientation = "portrait";
        final File filePtr = new File(filename);
        SystemBuilderView view = findHierarchyView(diagramObject.getContainer());
        if (view == null) view = getOrCreateHierarchyView(diagramObject);
        if (view == null) {
            status.addError("Hierarchy '" + diagramObject.getName() + "'  not found.");
            return;
        }
        if (filePtr.exists()) {
            // An existing directory that also fails the write check gets both errors.
            if (filePtr.isDirectory()) {
                status.addError("A directory named '" + filename + "' already exists.");
            }
            if (!FileUtils3.isWritable(filePtr)) {
                status.addError("'" + filename + "' already exists and does not have write permission.");
            }
        } else {
            // A new file needs an existing parent directory, and the write check is then made on
            // the file path itself.
            final File parentDirectory = filePtr.getAbsoluteFile().getParentFile();
            if (!parentDirectory.exists()) {
                status.addError("Parent directory for  '" + filename + "'  not found.");
            } else if (!FileUtils3.isWritable(filePtr)) {
                status.addError("Parent directory for  '" + filename + "'  does not have write permission.");
            }
        }
        // Any error stops here, before printing; the caller reads the messages from status.
        if (status.size() > 0) return;  // error message to caller
        if (format.equals("pdf")) {
            view.printPdf(filename, orientation, range.equals("all"));
        } else if (format.equals("svg")) {
            view.printSvg(filename, orientation, range.equals("all"));
        }
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // The open-views timer is stopped after the superclass cleanup.
        stopAddressViewsTimer();
    }

    /** The size the editors get in this area; a new Dimension the caller may change. */
    public java.awt.Dimension getAvailableSize() {
        return new java.awt.Dimension(getWidth(), getHeight());
    }
}
