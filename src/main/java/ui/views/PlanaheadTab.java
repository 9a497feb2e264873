package ui.views;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JComponent;

import ui.AppWindow;
import ui.LayoutHolderPanel;
import ui.MainWindowUtils;
import ui.MenuManager;
import ui.ToolbarManager;
import ui.data.Highlighter2;
import ui.data.SelectionModel2;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbeManager;
import ui.e.icon.Icons;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.shortcut.ShortcutTarget;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.ModeListener;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.workspace.Workspace2;

/**
 * Represents the model of a single project tab and holds its commands, layout and mode state.
 * Subclasses build their own view. Certain convenience methods are provided to reach the host.
 */
public abstract class PlanaheadTab {

    protected LayoutHolderPanel host;

    /**
     * Commands are keyed by their own equals and hashCode, and each command has one handler. The
     * large initial capacity avoids rehashing as commands are registered.
     */
    private HashMap<Command, CommandHandler> commandMap = new HashMap<Command, CommandHandler>(1000);
    protected Workspace2 documentArea;

    private boolean disposed;
    private String name;
    private ResourceDockableFrame.ViewDockingManager layoutManager;
    private ArrayList<ModeListener> observers = new ArrayList<ModeListener>();

    public LabeledItem primaryMode;
    public LabeledItem secondaryMode;

    protected String layoutKey;

    private Collection<ShortcutTarget> disposables = new HashSet<ShortcutTarget>();

    public PlanaheadTab(LayoutHolderPanel host) {
        this.host = host;
        // Default name until a subclass or caller sets another.
        setName("Planahead_Tab");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResourceDockableFrame.ViewDockingManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(ResourceDockableFrame.ViewDockingManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    protected Workspace2 createDocumentArea() {
        return null;
    }

    protected abstract void buildView();

    /**
     * Gets the selection model for the current view
     */
    public SelectionModel2 getDataModel() {
        return null;
    }

    /**
     * Returns the highlight model associated with this view (if any)
     */
    public Highlighter2 getDataProvider() {
        return null;
    }

    /**----------------------------------------------------------------------
     *  CONVENIENCE METHODS
     * ----------------------------------------------------------------------
     */

    /**
     * Returns an icon for an item, depending on whether it's selected or not
     */

    public Icon getIcon(SelectableObject item, boolean selected) {
        return null;
    }

    public boolean isDerivedView() {
        /// !!!TODO: find a better solution for this
        if (this instanceof UnconnectedHardwareView)
            return true;
        return false;
    }

    public void setSavedState(byte[] savedState) {

    }

    public void setSavedLayout(byte[] savedLayout) {

    }

    public byte[] getSavedState() {
        return null;
    }

    public byte[] getSavedLayout() {
        return null;
    }

    public DockableView getHostFor(ViewItem info) {
        return null;
    }

    public void cleanup() {
        // Shortcuts are removed first, then documents, then command handlers. The disposed flag is
        // set last, so isDisposed reports false while cleanup is still running.
        for (ShortcutTarget o : disposables) ShortcutManager.getInstance().removeShortcut(o);
        disposables.clear();
        observers.clear();
        if (documentArea != null) {
            documentArea.cleanup();
            documentArea = null;
        }
        cleanupCommands();
        layoutManager = null;
        host = null;
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**----------------------------------------------------------------------
     *  COMMAND HANDLING METHODS
     * ----------------------------------------------------------------------
     */

    /**
     * Registers a command attached to this tab
     */
    public void registerCommand(Command cmd, CommandHandler handler) {
        // A later registration of an equal command replaces the earlier handler in the map. Only
        // handlers still in the map are reached by cleanupCommands.
        commandMap.put(cmd, handler);
        handler.setInfo(cmd);
    }

    /**
     * Registers a view as the handler of a command that brings the view forward. The command is
     * available while the view is not disposed; running it activates the view's docked frame.
     */
    public void registerCommand(Command cmd, final DockableView target) {
        registerCommand(cmd, new CommandHandler(this) {
            @Override
            protected boolean isAvailable() {
                return target != null && !target.isDisposed();
            }

            @Override
            public String getHandlerName() {
                return target.getClass().getSimpleName();
            }

            @Override
            protected void run() {
                DockableFrame frame = target.getDockableFrame();
                if (frame != null && target.getDockingManager() != null) {
                    target.getDockingManager().activateFrame(frame.getKey());
                }
                target.refresh();
            }
        });
    }

    /**
     * Registers a command that the host window answers: running it runs the handler of the same
     * command in the host's main view (the window's own command, such as its Options dialog), in
     * place of one of this tab's. A tab that is itself that main view gets no target, so the
     * command never runs itself.
     */
    public void registerCommand(Command cmd, final LayoutHolderPanel host) {
        registerCommand(cmd, new CommandHandler(this) {
            private CommandHandler target() {
                PlanaheadTab window = (host instanceof AppWindow) ? ((AppWindow) host).getSplitView() : null;
                if (window == null || window == PlanaheadTab.this) {
                    return null;
                }
                CommandHandler handler = window.findCommand(getInfo());
                return (handler != this) ? handler : null;
            }

            @Override
            protected boolean isAvailable() {
                CommandHandler handler = target();
                return handler != null && handler.isExecutable();
            }

            @Override
            public String getHandlerName() {
                return host.getClass().getSimpleName();
            }

            @Override
            protected void run() {
                CommandHandler handler = target();
                if (handler != null) {
                    handler.execute();
                }
            }
        });
    }

    /**
     * Populates a menuitem with a handler
     */
    public void bindMenus(HashMap<String, CommandButton> map) {
        for (Command cmd : commandMap.keySet()) {
            // Matching is by full command name. Commands with no entry in the map are left
            // unbound.
            CommandButton mi = map.get(cmd.getFullName());
            if (mi != null) {
                mi.setHandler(commandMap.get(cmd));
            }
        }
    }

    /**
     * Clears all commands
     */
    protected void cleanupCommands() {
        for (Map.Entry<Command, CommandHandler> entry : commandMap.entrySet()) {
            entry.getValue().cleanup();
        }
        commandMap.clear();
    }

    /**
     * Runs commands from the command map
     */
    protected void runCommands() {
        // Persistent handlers each refresh on their own background worker and are not awaited. The
        // others refresh on the calling thread. The order follows HashMap iteration, which is not
        // defined.
        for (final CommandHandler handler : commandMap.values()) {
            // Persistent handlers are refreshed on a background thread
            if (handler.isPersistent()) {
                (new BackgroundWorker(handler.getHandlerName()) {
                    @Override
                    public Object doInBackground() {
                        handler.refresh();
                        return null;
                    }

                    @Override
                    public void done() {
                    }
                }).start();
            } else
                handler.refresh();
        }
    }

    /**
     * Returns the host pane for this view
     */
    public LayoutHolderPanel getHost() {
        return host;
    }

    /**
     * The frame of the window the tab is shown in; null without a window.
     */
    public javax.swing.JFrame getFrame() {
        return host != null ? host.getFrame() : null;
    }

    /**
     * Runs the task in a progress dialog over the tab's window; null runs nothing.
     */
    public void runTask(ui.frmwork.Task task) {
        if (task != null) {
            new ui.dlg.base.ProgressDialog(getFrame(), task).start();
        }
    }

    public Workspace2 getDocumentArea() {
        return documentArea;
    }

    public void refresh() {
        documentArea.repaintWorkspace();
    }

    public CommandHandler getCommand(Command cmd) {
        return findCommand(cmd);
    }

    /**
     * Returns a command by id
     */
    public CommandHandler findCommand(Command cmd) {
        // A null command yields null instead of a lookup.
        if (cmd == null) return null;

        CommandHandler theHandler = commandMap.get(cmd);
        return theHandler;
    }

    public CommandHandler getCommandByKey(String key) {
        CommandHandler handler;
        for (Command cmd : commandMap.keySet()) {
            // When several commands share a key, the one returned depends on HashMap order. Every
            // registered command must have a non-null key.
            if (cmd.getKey().equals(key)) {
                handler = commandMap.get(cmd);
                return handler;
            }
        }
        return null;
    }

    public CommandHandler getCommandByResource(Resource2 resource) {
        CommandHandler handler;
        for (Command cmd : commandMap.keySet()) {
            // Matches the first command whose resource equals the argument, in HashMap order.
            if (cmd.getResource().equals(resource)) {
                handler = commandMap.get(cmd);
                return handler;
            }
        }
        return null;
    }

    public Resource2 getResourceOf(CommandHandler handler) {
        for (Map.Entry<Command, CommandHandler> entry : commandMap.entrySet()) {
            // Linear scan comparing handlers with equals. The result is null when the handler is
            // not registered.
            if (entry.getValue().equals(handler)) return (entry.getKey()).getResource();
        }
        return null;
    }

    /**
     * Shortcut action to execute commands
     */
    public static class CommandAction extends AbstractAction {
        /**
         * A weak reference keeps the component's action map from holding the handler alive. Once
         * the handler is collected, or was never registered, the action does nothing.
         */
        private WeakReference<CommandHandler> commandRef;

        public CommandAction(CommandHandler command) {
            this.commandRef = new WeakReference<CommandHandler>(command);
        }

        public void actionPerformed(ActionEvent e) {
            CommandHandler command = commandRef.get();
            // Runs only while the owning view exists, is not disposed and the handler allows
            // execution. Shortcuts that fire after cleanup are therefore ignored.
            if (command != null && command.getView() != null && !command.getView().isDisposed() && command.isExecutable()) {
                command.execute();
            }
        }
    }

    /**
     * Binds an inputmap on a component to a command id
     */
    public void bindComponent(Command cmd, JComponent component) {
        if (component == null) return;

        ActionMap actionMap = component.getActionMap();
        // The command must not be null here, because its key is read before the lookup. If it is
        // not registered in this tab, the action holds no handler and stays inert.
        String actionKey = cmd.getKey();
        actionMap.put(actionKey, new CommandAction(findCommand(cmd)));
        String key = actionKey + "_tab";
        ShortcutManager swingManager = ShortcutManager.getInstance();
        ShortcutBinding res = new ShortcutBinding(key, actionKey, component);
        // Each binding is recorded so that cleanup can remove it from the shared shortcut manager.
        // The set stores an equal binding only once.
        disposables.add(res);
        swingManager.addShortcut(res);
    }

    /**
     * Tells observers that the mode has changed
     */
    public void applyPrimaryMode() {
        for (ModeListener observer : observers) {
            observer.onPrimaryModeChanged(primaryMode);
        }
    }

    /**
     * Tells observers that the secondary mode has changed
     */
    public void applySecondaryMode() {
        for (ModeListener observer : observers) {
            observer.onSecondaryModeChanged(secondaryMode);
        }
    }

	/**
     * Adds a mode listener
     */
    public void addObserver(ModeListener observer) {
        observers.add(observer);
    }

    /**
     * Removes a mode listener
     */
    public void removeObserver(ModeListener observer) {
        observers.remove(observer);
    }

    public LabeledItem getPrimaryMode() {
        return primaryMode;
    }

    public LabeledItem getSecondaryMode() {
        return secondaryMode;
    }

    public void setSecondaryMode(LabeledItem newMode) {
        // The comparison is by identity, as in setPrimaryMode.
        if (secondaryMode != newMode) {
            secondaryMode = newMode;
            applySecondaryMode();
        }
    }

    public void setPrimaryMode(LabeledItem newMode) {
        // The comparison is by identity, so passing the same instance again notifies nobody. An
        // equal but distinct instance does notify.
        if (primaryMode != newMode) {
            primaryMode = newMode;
            applyPrimaryMode();
        }
    }

    /**
     * Toggle mode
     */
    public void toggleMode(LabeledItem newMode) {
        // Picking the current mode again falls back to select mode. With primary mode X,
        // toggleMode(X) gives SELECT_MODE and toggleMode(Y) gives Y.
        setPrimaryMode(getPrimaryMode() == newMode ? InteractionMode.SELECT_MODE :
                newMode);
    }

    /**
     * Returns the parent holder for this Pane
     */
    public abstract DockableView getHolder();

    /**
     * Returns the host window
     */
    public Window getWindow() {
        DockableView dv = getHolder();
        // Falls back from the holder's window to the window around the host, and then to the
        // active application window. After cleanup the host is null, so only the first and last
        // apply.
        return dv != null ? dv.getWindow() :
                        getHost() != null ?
                          JideSwingUtilities.getWindowForComponent(getHost()) : 
                          AppEnvironment.getActiveWindow2();
    }

    /** The properties view, which tells the object whose properties a selected one shows. */
    public PropertiesView getToolbar() {
        return getPropertiesView();
    }

    /**
     * The properties view of the tab; a plain tab has none.
     */
    public PropertiesView getPropertiesView() {
        return null;
    }

    /**
     * Refreshes the views of the tab's document area.
     */
    public void refreshView() {
        if (documentArea != null) {
            documentArea.refresh();
        }
    }

    /**
     * The names of the layouts the tab can be shown in; a plain tab has only its own.
     */
    public Collection getLayoutNames() {
        ArrayList<String> names = new ArrayList<String>();
        if (layoutKey != null) {
            names.add(layoutKey);
        }
        return names;
    }

    /**
     * Tells the view that it has been activated
     */
    public void onActivate() {

    }

    /**
     * Returns the handler types of this view
     */
    public Collection<String> getActionKeys() {
        return new ArrayList<String>();
    }

    /**
     * Returns the recent files from the current view of the application
     */
    public ArrayList<String> getRecentFiles() {
        // Recent files come from the current main view, not from this tab.
        return MainWindowUtils.getCurrentView().getRecentFiles();
    }

    /**
     * Loads the docking layout and the document layout from their saved files, if present
     */
    public void loadLayout() {
        // Both layout steps need the docking manager to be set before this call, and documentArea
        // must be set for the update at the end. The docking file is read only when its magic
        // matches the current view's magic. Empty frames are hidden whenever a docking file path
        // exists, even if the file was not read.
        getLayoutManager().floatAllFrames();
        String dkLayoutFile = getLayoutFilePath();
        String docLayoutFile = getDocumentsFilePath();
        if (dkLayoutFile != null) {
            if (LayoutUtils.isLayoutFileMagic(dkLayoutFile, MainWindowUtils.getCurrentView().getLayoutMagic())) layoutManager.loadLayoutDataFromFile(dkLayoutFile);
            layoutManager.hideEmptyFrames();
        }
        if (docLayoutFile != null) {
            File file = new File(docLayoutFile);
            if (file.exists()) {
                // Grab current documents and hide them temporarily
                DocumentPane prevDocs = getDocumentArea().getDocumentPane();

                ArrayList<DocumentComponent> hiddenDocs = new ArrayList<DocumentComponent>();
                for (int i = 0; i < prevDocs.getDocumentCount(); i++) {
                    hiddenDocs.add(prevDocs.getDocumentAt(i));
                }
                // The current documents are collected before the pane is rebuilt so they can be
                // reopened on the new pane once its saved layout has been applied.
                getDocumentArea().rebuildDocumentPane(hiddenDocs);
                // Open new docpane
                DocumentPane docPane = getDocumentArea().getDocumentPane();
                LayoutPersistence lp = docPane.getLayoutPersistence();
                // Turning off preference storage makes the layout come from the given file.
                lp.setUsePref(false);
                lp.loadLayoutDataFromFile(docLayoutFile);
                // Reopen docs
                for (DocumentComponent hiddenDoc : hiddenDocs) {
                    // Documents that already sit on the new pane are skipped, so none is opened
                    // twice.
                    if (hiddenDoc.getDocumentPane() == docPane) continue;
                    if(!shouldRestore((DockableView)hiddenDoc.getComponent()))
                        docPane.openDocument(hiddenDoc);
                    else
                        prevDocs.closeDocument(hiddenDoc.getName());
                }
                // Finished, close old docs
                prevDocs.dispose();
            }

        }
        // Layout changes made by this load are not kept as undoable edits.
        layoutManager.discardAllUndoEdits();
        // Update the workspace background
        documentArea.updateBackground();
    }

    /**
     * Opens a view using the layout key
     */
    public void openLayout(String layoutKey) {
        setLayoutKey(layoutKey);
        loadLayout();
    }

    /**
     * Returns the full path to the associated layout file
     */
    protected String getLayoutFilePath() {
        return MainWindowUtils.getCurrentView().getLayoutFilePath(layoutKey);
    }

    /**
     * Returns the full path to the associated documents save file
     */
    protected String getDocumentsFilePath() {
        return MainWindowUtils.getCurrentView().getDocumentsFilePath(layoutKey);
    }

    /**
     * Lets a view exclude some docked views from being stored/restored
     */
    protected boolean shouldRestore(DockableView dv) { return true; }
    /**
     * Sets the layout key of the tab, used to retrieve its associated layout
     */
    public void setLayoutKey(String key) {
        layoutKey = key;
    }

    public String getLayoutKey() {
        return layoutKey;
    }

    /**
     * Tells the view that it has been hidden
     */
    public void onHide() {

    }

    /**
     * Get the tabs sidebar for the view
     */
    public MenuManager getSidebar() {
        return null;
    }

    /**
     * Get the tabs options page for the view
     */
    public ToolbarManager getOptionsPage() {
        return null;
    }

    /**
     * Checks to see if tab is visible when performing operations that affects several tabs
     */
    public boolean isVisible3() {
        // The result is whatever warnIfBusy reports for this tab's window.
        return AppEnvironment.warnIfBusy(getWindow());
    }


    /**
     * Get the icon for a selectable
     */
    public Icons getRenderer(SelectableObject selectable) {
        return null;
    }

    public ArrayList<DockableFrame> getDockedFrames() {
        return getLayoutManager().getAllViewFrames();
    }

    /**
     * Returns whether the view can/should print its internal contents.
     *
     * @return True if tab can print its contents
     */
    public boolean supportsPrinting() {
        return false;
    }

    /**
     * Retrieves the debug probe model
     */
    public DebugProbeManager getChipScopeModel() {
        return null;
    }

    public void refreshDockedFrames() {
        ArrayList<DockableFrame> frames = getLayoutManager().getAllViewFrames();
        ArrayList<Component> allTabs = new ArrayList<Component>();

        for (DockableFrame frame : frames) allTabs.add(frame);
        List<JideTabbedPane> resTabbedPanes =
        ComponentFinder.findComponents(allTabs, JideTabbedPane.class);
        for (Component resTabbedPane : resTabbedPanes) {
            if (resTabbedPane instanceof ResourceTabbedPane) {
            }
        }
    }


    // ---- the tab as its views reach it -----------------------------------------------------

    private int layoutSuspendCount;

    /**
     * The window the tab is shown in.
     */
    public LayoutHolderPanel getAppWindow() {
        return host;
    }

    public LayoutHolderPanel getContainer3() {
        return host;
    }

    public Component getParentComponent() {
        return host;
    }

    /** The document area of the tab. */
    public Workspace2 getWorkspace() {
        return getDocumentArea();
    }

    /** The objects selected in the tab. */
    public SelectionModel2 getSelection() {
        return getDataModel();
    }

    public SelectionModel2 getSelectionState() {
        return getDataModel();
    }

    /** The objects the tab's commands work on: the selected ones. */
    public SelectionModel2 getDesignContext() {
        return getDataModel();
    }

    /** The design shown; null for a tab without a design. */
    public ui.data.FloorplanDesign getProjectData() {
        return null;
    }

    /** The netlist of the design shown; null for a tab without a design. */
    public ui.data.NetlistTreeView getProjectState() {
        return null;
    }

    /** Whether work of the tab runs in the background. */
    public boolean hasBackgroundTask() {
        return BackgroundWorker.isAnyRunning();
    }

    public boolean isBusy() {
        return hasBackgroundTask();
    }

    /** Whether the tab is being closed. */
    public boolean isClosing() {
        return isDisposed();
    }

    /** Whether a project is being opened into the tab. */
    public boolean isLoadingProject() {
        return false;
    }

    public void setInteractionMode(LabeledItem mode) {
        setPrimaryMode(mode);
    }

    /** Opens the named layout. */
    public void applyLayout(String layoutName) {
        openLayout(layoutName);
    }

    public String getCurrentLayoutName() {
        return getLayoutKey();
    }

    /** The tab runs the commands of its views; see {@link #invoke}. */
    public PlanaheadTab getActionManager() {
        return this;
    }

    /**
     * Selects the object and runs the command with the key on it, when the command can run.
     */
    public void invoke(SelectableObject target, String commandKey) {
        CommandHandler handler = getCommandByKey(commandKey);
        if (handler == null || !handler.isExecutable()) {
            return;
        }
        SelectionModel2 selection = getDataModel();
        if (target != null && selection != null) {
            selection.selectObject(target, this);
        }
        handler.execute();
    }

    /** The tab updates the enabled state of its command buttons; see {@link #updateActions}. */
    public PlanaheadTab getCommandPanel() {
        return this;
    }

    public void updateActions() {
        if (host != null) {
            host.refreshHost();
        }
    }

    /** Called after a tab of the tab's document area was closed. */
    public void onTabRemoved() {
        refreshDockedFrames();
    }

    /** Holds back the relayout of the docked frames until {@link #resumeLayout}. */
    public void suspendLayout() {
        layoutSuspendCount++;
    }

    public void resumeLayout() {
        if (layoutSuspendCount > 0 && --layoutSuspendCount == 0) {
            updateLayout();
        }
    }

    /** Lays the docked frames out again. */
    public void updateLayout() {
        if (layoutSuspendCount == 0) {
            refreshDockedFrames();
        }
    }
}
