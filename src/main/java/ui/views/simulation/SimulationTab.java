/*
 * Shows one simulation session as a tab: it builds the scope, object and protocol views, plus
 * stack, frame and locals views when the call stack can be used, and binds them all to a
 * SimulationExecutive. Simulation state reaches the tab as Tcl events from the EventBus, keyed by
 * the simulation's pointer, and as GUI events; the tab then updates its title, run buttons, time
 * label and editor breakpoint margins. Code editors get a breakpoint margin and hover listeners,
 * recorded in mouseListeners so they can be detached. The executive must exist before listeners
 * are registered, and cleanup sets the disposed flag that every deferred task checks before
 * running.
 */
package ui.views.simulation;

import com.jidesoft.status.LabelStatusBarItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.MenuManager;
import ui.TclCommandManager;
import ui.ToolbarManager;
import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.Command;
import ui.frmwork.designcmds;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.views.DockableView;
import ui.views.LayoutPresets;
import ui.views.ProjectDesignWindow;
import ui.views.PlanAheadTab;
import ui.views.ViewType2;
import ui.views.codeedit.SourceEditor;
import ui.views.designs.MainViewManager;
import ui.views.simulation3.SimulationView;
import ui.views.editor.CodeView;
import ui.views.simulation.dialogs.SaveSourcesDialog;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.locals.SimulationLocalsView;
import ui.views.simulation.locals.SimulationStacksView;
import ui.views.simulation.locals.StackFramesPanel;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation.scope.SimulationScopesView;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;
import ui.e.icon.Icons;

public class SimulationTab  extends ProjectDesignWindow implements GuiEventListener, TclEventListener {

    /**
     * Initialize the simulation window.
     * @param host - The host for the simulation.
     */
    public SimulationTab(SimulationView host, Design design) {
        super(host.projectContext, host.designProject, design);
        // host6 is set before initialize runs because initialize registers this tab with the host
        // through registerWithHost.
        host6 = host;
        initialize(design);
    }
    
    /**
     * Initialize this simulation tab. And set up out context.
     */
    private void initialize(Design design) {
        // The executive is created first: initSimulationViews checks it, registerCommandListeners
        // keys every listener by its pointer, and updateTitle reads its scope title.
        simulation = new SimulationExecutive(design.getSimulationId(), this);
        // The time label is the host status bar's shared item, so updateLatestTimeLabel writes
        // into that bar rather than into a label owned by this tab.
        latestTimeItem = getHost2().getStatusBar().getUserTimeItem();
        initSimulationViews();
        _installListeners();
        registerWithHost();
        updateTitle();
        
        if (!AppEnvironment.isWaveformOnlyMode()) {
	        getSimulationScopesView().attachModel(simulation);
	        getSimulationObjectsView().attachModel(simulation);
	        getSimulationProtocolInstancesView().attachModel(simulation);
	        
	        if (AppEnvironment.isXsimCallStackOn() && simulation.canUseCallStack()) {
	            getSimulationStacksView().bindModel(simulation);
	            getSimulationFramesView().attachModel(simulation);
	            getSimulationLocalsView().attach(simulation);
	        }
	        
	        // The callback keeps repeating while startup is still in progress. It stops itself
	        // without other work once the tab is disposed. Once startup has finished it stops and
	        // syncs the scope tree selection once, provided the views exist.
	        new ActionTimer(4000, true, true, "SimulationTab Scope Table Selection Timer") {
	            @Override
	            public void timerActionPerformed() {
	                if (disposed) {
	                    setRepeats(false);
	                    stop();
	                    return;
	                }
	
	                if (!AppEnvironment.isStartupInProgress()) {
	                    setRepeats(false);
	                    stop();
	                    if (hasViews() && getSimulationScopesView() != null) {
	                        getSimulationScopesView().treeTable.syncSelectionToScope();
	                    }
	                }
	            }
	        };
        }
        else {
            // In waveform-only mode the scope and object models are not attached. The window is
            // stripped down later on the event thread, unless the tab has been disposed by then.
            SwingUtilities.invokeLater(()-> {
                if (disposed) return;
                showWaveformOnly();
            });
        }
    }
    @Override
    public boolean isPrimaryView() {
        return false;
    }
    /**
     * When a document (file in project) is selected add the required margin
     * to bring us Breakpoints.
     * @param editor - The editor of the selected document.
     */
    @Override
    public void onItemSelected(CodeView editor) {
        // Editors that already have a breakpoint margin are left alone. The others go to
        // onItemDeselected, which adds the margin. The check runs at once in synchronous mode and
        // is deferred to the event thread otherwise.
        if ( AppEnvironment.isSynchronousMode() ) {
            if (!editor.hasBreakpointMargin()) {
                onItemDeselected(editor);
            }
        }
        else {
            SwingUtilities.invokeLater(()-> {
                if (disposed) return;
                if (!editor.hasBreakpointMargin()) {
                    onItemDeselected(editor);
                }
            });
        }
    }
    
    public void refreshEditors() {
        // Passes every item of the host's view manager through onItemSelected, so any open editor
        // without a margin gets one.
        ArrayList<CodeView> edit = host6.viewManager.getPanelItems();
        for (CodeView ed: edit) {
            onItemSelected(ed);
        }
    }
    
    public void detachEditorListeners() {
        
        // Removes the margin and the painter listener recorded for each editor. Clearing the list
        // afterwards lets hasListenerFor report false, so a later onItemDeselected attaches fresh
        // listeners.
        for (Pair2<CodeView, MouseAdapter> wp : mouseListeners) {
            CodeView ed = wp.getFirst();
            ed.removeBreakpointMargin();
            ed.getEditor().getPainter().removeMouseListener(wp.getSecond());
            ed.getEditor().getPainter().removeMouseMotionListener(wp.getSecond());
        }
        mouseListeners.clear();
    }

    /**
     * Adds the breakpoint margin and the mouse listeners to the editor of a
     * document whose file can have breakpoints.
     * @param editor - The editor of the document.
     */
    @Override
    public void onItemDeselected(CodeView editor) {
        
        // Nothing happens without an executive or for a file the simulation says cannot hold
        // breakpoints. The margin work is deferred, and the deferred task stops if the tab has
        // been disposed meanwhile.
        if ((simulation != null) && simulation.canHaveBreakpoints(editor.getFileName())) {
            SwingUtilities.invokeLater(() -> {
                if (disposed) return;
                // A null margin means the editor could not provide one, so neither the editor
                // state nor any listener is set.
                CodeView.BreakpointMargin cgutter = editor.ensureBreakpointMargin();
                if (cgutter == null) {
                    return;
                }

                // The editor showing the simulation's focus file gets its active breakpoint line
                // marked at the focus line.
                if (editor.getFileName().equals(simulation.getFocusFileName())) {
                    editor.setActiveBreakpointLine(simulation.getFocusLine());
                }

                // The execution line and icon are set only when the editor's file name equals the
                // simulation's window title.
                if (editor.getFileName().equals(simulation.getWindowTitle())) {
                    editor.setExecutionLine(simulation.getTreeWindowIndex());
                    editor.setExecutionIcon(simulation.getTreeWindowModel());
                }

                // Breakpoints and breakable lines are refreshed on every call, even when the
                // listeners are already present and the method returns just below.
                applyEditorState(editor);

                // Listeners already recorded for this editor are not attached again.
                if (hasListenerFor(editor)) {
                    return;
                }

                // We have one explicit for popup
                cgutter.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        showEditorContextMenu(e, editor, cgutter);
                    }
                });
                
                // Only this painter listener is recorded in mouseListeners, and it is registered
                // for both mouse and motion events. detachEditorListeners therefore removes it
                // twice, once from each list.
                MouseAdapter br = new MouseAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent e){
                       handleHoverTooltip(e, editor);
                    }
                    
                    @Override
                    public void mouseExited(MouseEvent e) {
                        ToolTipUtils.hidePopupTip(editor.getEditor());
                    }
                };
                editor.getEditor().getPainter().addMouseListener(br);
                editor.getEditor().getPainter().addMouseMotionListener(br);
                
                // One pair per editor; hasListenerFor scans these pairs and detachEditorListeners
                // consumes them.
                mouseListeners.add(new Pair2<CodeView, MouseAdapter>(editor, br));
            });
          
        }

    }

    /**
     * Build the view of the simulation window. Unless only the waveform is
     * shown, the super (ProjectDesignWindow) builds up its views first.
     */
    @Override
    protected void buildView() {
        // In waveform-only mode the views are marked as not loaded and the base views are not
        // built, so the scopes, objects and protocol views below are skipped as well.
        if ( AppEnvironment.isWaveformOnlyMode() ) {
            setViewsLoaded(false);
        }
        else {
            super.buildView();
        }
        
        if (!AppEnvironment.isWaveformOnlyMode()) {

            // Scopes
            showSimulationScopes();
    
            // Objects
            showSimulationObjects();
            
            // Protocol
            showSimulationProtocolInstances();
        }
    }

    /**
     * Initialize the call stack views if the simulation can use the call stack.
     */
    protected void initSimulationViews() {
        if (simulation != null && simulation.canUseCallStack()) {
            // Stacks
            showSimulationStacks();
    
            // Frames
            showSimulationFrames();
    
            // Locals
            showSimulationLocals();
        }
    }

    /**
     * Each simulation event is registered under this executive's pointer, so the bus delivers only
     * events for this simulation. All are routed to handleTclEvent.
     */
    private void registerCommandListeners() {
        EventBus eventBus = EventBus.getInstance();
        long handle = simulation.getPointer();

        eventBus.addListener(EventType.SIMULATION_CLOSE_SIMULATION, handle, this);
        eventBus.addListener(EventType.SIMULATION_UPDATE_SIMULATION_STATE, handle, this);
        eventBus.addListener(EventType.SIMULATION_UPDATE_LATEST_TIME, handle, this);
        eventBus.addListener(EventType.SIMULATION_CURRENT_SCOPE_CHANGED, handle, this);
        eventBus.addListener(EventType.SIMULATION_ADD_BREAKPOINT, handle, this);
        eventBus.addListener(EventType.SIMULATION_DELETE_BREAKPOINT, handle, this);
        eventBus.addListener(EventType.SIMULATION_ENABLE_BREAKPOINT, handle, this);
        eventBus.addListener(EventType.SIMULATION_DISABLE_BREAKPOINT, handle, this);
        eventBus.addListener(EventType.SIMULATION_DELETE_ALL_BREAKPOINTS, handle, this);
        eventBus.addListener(EventType.SIMULATION_STOPPED, handle, this);
        eventBus.addListener(EventType.SIMULATION_CLEAR_CURRENT_LINE, handle, this);
        eventBus.addListener(EventType.SIMULATION_SHOW_FORCE_DIALOG, handle, this);
        eventBus.addListener(EventType.SIMULATION_OPEN_SCOPE_WINDOW, handle, this);
        eventBus.addListener(EventType.SIMULATION_MODEL_RELOADED, handle, this);

        // Not bound to a simulation handle
        eventBus.addListener(EventType.WAVEFORM_OPEN_WCFG, null, this);

        // Register the selection listener.
        getProjectBase().getSelection().addListener(this);
    }

    
    private void registerWaveformListener() {
        // The listener is kept in a field so cleanup can remove it from WaveformUtils. It acts
        // only on events from a WaveformView owned by this tab and treats the event object as the
        // path of a waveform configuration file.
        WaveformUtils.addListener(waveformListener = new GuiEventListener() {
            @Override
            public void handleGuiEvent(GuiEvent event) {
                if (event.getType() == 289 ) {
                    WaveformView waveform = (WaveformView)event.getSource();
                    if (waveform.getOwnerView() != SimulationTab.this) {
                        return;
                    }
                    promptAddWaveformConfig((String) event.getObject());
                }
            }
        });
    }
    
    private void _installListeners() {
        registerCommandListeners();
        registerWaveformListener();
    }

    /**
     * Called from cleanup. The selection listener is removed only while the project base still
     * exists.
     */
    private void unregisterListeners() {
        if (getProjectBase() != null) {
            getProjectBase().getSelection().removeListener(this);
        }
        
        EventBus.getInstance().removeListener(this);
        ColorScheme.getInstance().removeListener(this);
    }

    /**
     * Updates the Latest Time status label to show the current latest simulation
     * time.
     */
    public void updateLatestTimeLabel() {
        // The item is made visible on every update because it is shared with the host status bar.
        // The text is "Sim Time: " followed by the executive's latest time.
        latestTimeItem.setVisible(true);
        latestTimeItem.setText("Sim Time: " + simulation.getLatestTime());
        ToolTipUtils.setToolTip(latestTimeItem, Strings2.SimulationTab_LATEST_SIMULATION_TIME);
    }

    public LabelStatusBarItem getLatestTimeItem() {
        return latestTimeItem;
    }

    /**
     * Handles the simulation and waveform Tcl events this tab is registered for
     * and passes each event on to the super class.
     *
     * @param event - The Tcl event action.
     */
    @Override
    public void handleTclEvent(final TclEvent event) {
        // Each case below handles one event type. In waveform-only mode the scope, state and time
        // cases return early, so those events do not reach super.handleTclEvent either.
        EventType action = (EventType) event.getType();
        switch(action) {
            case SIMULATION_CURRENT_SCOPE_CHANGED: {
                if ( AppEnvironment.isWaveformOnlyMode() ) {
                    return;
                }
                SimulatorUtils.logSimulationDebug("SIMULATION_CURRENT_SCOPE_CHANGED - "  + event.getKey());
                updateTitle();
                getSimulationScopesView().treeTable.syncSelectionToScope();
                break;
            }

            case SIMULATION_UPDATE_SIMULATION_STATE: {
                if ( AppEnvironment.isWaveformOnlyMode() ) {
                    return;
                }
                SimulatorUtils.logSimulationDebug("SIMULATION_UPDATE_STATE - "  + event.getKey());
                updateRunButtons();
                updateLatestTimeLabel();
                break;
            }
            case SIMULATION_UPDATE_LATEST_TIME: {
                if ( AppEnvironment.isWaveformOnlyMode() ) {
                    return;
                }
                updateLatestTimeLabel();
                break;
            }
            case SIMULATION_CLOSE_SIMULATION: {
                SimulatorUtils.logSimulationDebug("SIMULATION_CLOSE_SIMULATION - " + event.getKey());
                // The tab leaves the host only if the design panel agrees that it can close.
                if (getDesignPanel().canClose()) {
                    removeFromHost();
                }
                break;
            }

            case WAVEFORM_OPEN_WCFG: {
                long waveformPtr = event.getFirstDataPtr();
                long simulationPtr = event.getDataPtr(1);
                
                // Filter for this simulation
                if (simulationPtr != 0 && simulationPtr != simulation.simulationHandle) {
                    return;
                }

                SimulatorUtils.logSimulationDebug("WAVEFORM_OPEN_WCFG - " + event.getFirstDataPtr() + " [" + simulationPtr + "]");
                // Open a new waveform window
                if ( getConsoleFrame() != null && getConsoleFrame().getActiveView() == this ) {
                    WaveformView wcfgView = getDesignPanel().openWaveform(waveformPtr, simulationPtr);
                    if (wcfgView != null) {
                        // A newly opened waveform window loads the simulation's default
                        // configuration path.
                        wcfgView.executive.openConfiguration(simulation.getDefaultWcfgPath());
                    }
                }
            }
            break;


            case SIMULATION_DELETE_ALL_BREAKPOINTS: {
                // Clear all bp's on each open view

                ArrayList<CodeView> edit = getDesignPanel().getCodeViews();
                for (CodeView ed: edit) {
                    ed.clearBreakpoints();
                    ed.getEditor().clearSelection();
                }
               
                break;
            }
            
            // After a reload the margins are cleared first and then refilled from the reloaded
            // model through applyEditorState.
            case SIMULATION_MODEL_RELOADED: {
                ArrayList<CodeView> edit = getDesignPanel().getCodeViews();
                for (CodeView ed: edit) {
                    ed.clearBreakpoints();
                    ed.getEditor().clearSelection();
                    applyEditorState(ed);
                }
                break;
            }
                
            case SIMULATION_DELETE_BREAKPOINT: {
                // The flags mean: no line selection, refresh the margin, focus unchanged. The
                // removed breakpoint disappears without moving the caret.
                handleBreakpointEvent(event, false, true, false);
                break;
            }

            case SIMULATION_CLEAR_CURRENT_LINE: {
            	// Every open editor loses its active breakpoint, its execution icon and its
            	// execution line; -1 stands for no line.
            	ArrayList<CodeView> docs = getDesignPanel().getOpenEditors();
            	for (CodeView doc : docs) {
                    doc.clearActiveBreakpoint();
                    doc.setExecutionIcon(null);
                    doc.setExecutionLine(-1);
                }
                break;
            }

            case SIMULATION_STOPPED: {
                // A stop is the only event that also makes the file and line current, so the
                // editor jumps to where the simulation halted.
                handleBreakpointEvent(event, true, true, true);
                break;
            }
                
            case SIMULATION_ADD_BREAKPOINT: {
                // A new breakpoint selects its line and refreshes the margin, but the simulation
                // focus stays where it was.
                handleBreakpointEvent(event, true, true, false);
                break;
            }
        }

        // Every event, including those not handled above, is also passed to the base window.
        super.handleTclEvent(event);
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        int type = event.getType();

        // When this tab is not the active view, the method returns here, and the event is neither
        // dispatched to the views nor passed to super. Otherwise the selection is cleared in every
        // waveform view and in the executive.
        if (type == 3) {
        	if ( !getConsoleFrame().getActiveView().equals(this) ) return;
        	
            ArrayList<WaveformView> wcfgViews = getDesignPanel().getWaveformViews();
            for (WaveformView g : wcfgViews) {
                g.executive.clearSelection();
            }

            simulation.clearObjectSelection();
        }
        else if (type == 7) {
            // For this event type the tab asks its host to close.
            getHost2().requestClose();
        }

        // The views registered with the dispatcher receive the event before the base window does.
        guiEventDispatcher.dispatch(event);
        super.handleGuiEvent(event);
    }

    /** The views of this tab that follow the GUI events it receives register here. */
    public GuiEventDispatcher getGuiEventDispatcher() {
        return guiEventDispatcher;
    }

    /** The docking panel that holds this tab's views. */
    public PlanAheadTab getViewRegistry() {
        return getConsoleFrame().getViewRegistry();
    }

    // Refreshes the scopes view and, if the call stack can be used, the
    // stacks, frames and locals views.
    public void refreshViews() {
        // The instanceof checks also cover a view that was not found. The scopes view is stopped,
        // stack and frame column widths are saved, and the locals columns are refreshed, the last
        // three only when the call stack is usable.
        DockableView view = findView(ViewType2.SIMULATION_SCOPES);
        if (view instanceof SimulationScopesView) {
            ((SimulationScopesView)view).stop();
        }

        if (getSimulation()!=null && getSimulation().canUseCallStack()) {
            view = findView(ViewType2.SIMULATION_STACKS);
            if (view instanceof SimulationStacksView) {
                ((SimulationStacksView) view).saveColumnWidths();
            }
            
            view = findView(ViewType2.SIMULATION_FRAMES);
            if (view instanceof StackFramesPanel) {
                ((StackFramesPanel) view).saveColumnWidths();
            }
            
            view = findView(ViewType2.SIMULATION_LOCALS);
            if (view instanceof SimulationLocalsView) {
                ((SimulationLocalsView) view).refreshColumns();
            }
        }
    }

    @Override
    public void onCreated() {
        findCommand(CommandId.SIMULATION_CLOSE).execute();
    }

    public boolean isInitialized() {
        // True from construction until cleanup sets the executive to null.
        return simulation != null;
    }

    public SimulationExecutive getSimulation() {
        return simulation;
    }

    public SimulationView getHost3() {
        return host6;
    }

    /**
     * Right now we are registering no commands.
     */
    @Override
    protected void registerCommands() {
        super.registerCommands();
    }

    private void removeFromHost() {
        // Remove this object from the parent simulation
        host6.removeSimulation(this);
    }

    public void resetSimulation(boolean closeConsole, boolean notifySGUI) {
        refreshViews();
        // With notifySGUI the executive is cleaned up and the tab leaves the host at once.
        // Otherwise only the simulation is closed, with closeConsole passed through, and the tab
        // stays with the host here.
        if (notifySGUI) {
            simulation.cleanup();
            removeFromHost();
        } else {
            simulation.closeSimulation(closeConsole);
        }
    }
    
    @Override
    public void onLoaded() {
        // registerWithHost also runs during initialize, so addSimulation is called both when the
        // tab is constructed and when it is loaded.
        registerWithHost();
    }

    /**
     * Marks this window as a simulation.
     */
    @Override
    public boolean isSimulation() {
        return true;
    }
    
    /**
     * Adds the simulation tab to the host.
     */
    public void registerWithHost() {
        host6.addSimulation(this);
    }
    
    /*
     * Run Time handling /(toolbtn/popups etc..)
     */
    public String getRunTimeValue() {
        // An empty stored value falls back to the current run-for time from SimulatorUtils. The
        // fields are also seeded from the same source when the tab is constructed.
        if ( !StringUtils2.hasText(runTimeValue) ) {
            runTimeValue = SimulatorUtils.getRunForTime();
        }
        return runTimeValue;
    }
    
    public String getRunTimeUnit() {
        if ( !StringUtils2.hasText(runTimeUnit) ) {
            runTimeUnit = SimulatorUtils.getRunForUnits();
        }
        return runTimeUnit;
    }
    
    
    public void setRunTime(String value, String units) {
        // The new values are stored both in the tab and in SimulatorUtils, and then the live run
        // action of this tab's host is rebound.
        runTimeValue = value;
        runTimeUnit = units;
        SimulatorUtils.setRunForTimeAndUnits(runTimeValue, runTimeUnit);
        SimulatorUtils.bindLiveRunAction(getHost3());
    }
    
    /**
     * Value and units are joined without a space, and the shortcut is appended in parentheses. For
     * example, label L, value "10", units "ns" and a bound key K give "L 10ns (K)". With no value
     * or no units, the result is "L (K)".
     */
    public String buildRunForTimeLabel() {
            String value = getRunTimeValue();
            String units = getRunTimeUnit();
            Command cmd = CommandId.SIMULATION_LIVE_RUN_FOR_TIME;
            KeyStroke key = ShortcutManager.getInstance().getKeyStroke(cmd.getKey());
            String display;
            if ( StringUtils2.hasText(value) && StringUtils2.hasText(units) ) {
                display = CommandId.SIMULATION_LIVE_RUN_FOR_TIME.getLabel() +  
                          " " +  value + units;
            }
            else {
                display = CommandId.SIMULATION_LIVE_RUN_FOR_TIME.getLabel();
            }
            
            if ( key != null ) {
                display += " (" + ShortcutManager.toDisplayString(key) + ")";
            }
            return display;
    }
    
    /**
     * Updates all simulation run buttons.
     */
    private void updateRunButtons() {
        if (simulation == null || AppEnvironment.isWaveformOnlyMode()) return;
        
        // Toolbar
        ToolbarManager toolbar = getHost2().getToolbarManager();
        // The toolbar's run-for-time button follows canSimulationRun. The menu has no entry for
        // it, and its delete-all-breakpoints item follows canSimulationBreak.
        toolbar.getButton(CommandId.SIMULATION_LIVE_RUN_ALL).setEnabled(simulation.canSimulationRunAll());
        toolbar.getButton(CommandId.SIMULATION_LIVE_RUN_FOR_TIME).setEnabled(simulation.canSimulationRun());
        toolbar.getButton(CommandId.SIMULATION_LIVE_RESTART).setEnabled(simulation.canSimulationRestart());
        toolbar.getButton(CommandId.SIMULATION_LIVE_STEP).setEnabled(simulation.canSimulationStep());
        toolbar.getButton(CommandId.SIMULATION_LIVE_BREAK).setEnabled(simulation.canSimulationBreak());

        // Menu
        MenuManager menu = getHost2().getMenuManager();
        menu.getButton(CommandId.SIMULATION_LIVE_RUN_ALL).setEnabled(simulation.canSimulationRunAll());
        menu.getButton(CommandId.SIMULATION_LIVE_RESTART).setEnabled(simulation.canSimulationRestart());
        menu.getButton(CommandId.SIMULATION_LIVE_STEP).setEnabled(simulation.canSimulationStep());
        menu.getButton(CommandId.SIMULATION_LIVE_BREAK).setEnabled(simulation.canSimulationBreak());
        menu.getButton(CommandId.SIMULATION_LIVE_DELETE_ALL_BREAKPOINTS).setEnabled(simulation.canSimulationBreak());
    }

    public void updateTitle() {
        String scopeTitle = simulation.getScopeTitle();

        // Make the title unique among the other open tabs: "title", "title (2)", ...
        String tabTitle = scopeTitle;
        HashSet<String> activeTitles = new HashSet<>();
        // Names of all other source views are collected; this tab is skipped so that its current
        // name does not clash with itself.
        for (ProjectDesignWindow v : getConsoleFrame().getSourceViews()) {
            if (v.equals(this)) {
                continue;
            }
            activeTitles.add(v.getProjectBase().getName());
        }
        int count = 1;
        // Example: if other tabs are named "top" and "top (2)", then "top" is taken, count 2 gives
        // "top (2)", which is taken too, and count 3 gives "top (3)".
        while (activeTitles.contains(tabTitle)) {
            count++;
            tabTitle = simulation.getScopeTitle() + " (" + count + ")";
        }

        getPlanningMode().setDesignName(tabTitle);
        // The chosen name is also stored on the project base, which is where other tabs read it
        // when they make their own titles unique.
        getProjectBase().setName(tabTitle);
        getConsoleFrame().refreshTabs();
    }

    public boolean isIdle() {
        // The tab is idle only when the simulation can neither break, restart, run nor run all.
        return !simulation.canSimulationBreak() && !simulation.canSimulationRestart() &&
                !simulation.canSimulationRun() && !simulation.canSimulationRunAll();
    }

    public CodeView findEditor(String fileName) {
        return getDesignPanel().findDocument(new File(fileName));
    }

    private void applyEditorState(CodeView editor) {
        // Both the breakpoints and the breakable lines are looked up in the executive by the
        // editor's file name. Used when a margin is attached, after a reload, and for breakpoint
        // events.
        editor.setBreakpoints(simulation.getBreakpointsOfFile(editor.getFileName()));
        editor.setBreakableLines(simulation.getBreakableLines(editor.getFileName()));
    }

    private void toggleBreakpoint(CodeView editor, int line) {
        // The toggle is sent only when the line is breakable, as hasBreakpoint checks breakable
        // lines. Clicks on any other line do nothing.
        if (hasBreakpoint(editor, line)) {
            simulation.toggleBreakpoint(editor.getFileName(), line);
        }
    }

    private boolean hasBreakpoint(CodeView editor, int line) {
            return simulation.getBreakableLines(editor.getFileName()).contains(line);
    }

    // We need to open the file ...
    private CodeView handleBreakpointEvent(TclEvent event, boolean center, 
      boolean mark, boolean makeCurrent) {
      StringList sl = new StringList(event.getFirstDataPtr());
      ArrayList<String> items = sl.toList();
        
      if ( items.isEmpty() ) return null;
  
      String fileName = items.size() >= 3? items.get(1): items.get(0);
      int lineNo = Integer.parseInt(items.size() >= 3? items.get(2): items.get(1));
      if ( makeCurrent ) {
          simulation.setFocusFile(fileName, lineNo);
      }
      
      CodeView editor = getDesignPanel().findDocument(new File(fileName));
      // The value is passed to openDocument as its third argument: true in waveform-only mode or
      // while Tcl is not sourcing. A missing editor is opened only when auto-open is enabled.
      boolean openFiles = (AppEnvironment.isWaveformOnlyMode()) || !TclCommandManager.getInstance().isSourcing();
      if (editor == null && ColorScheme.isAutoOpenEnabled()) {
          editor = getDesignPanel().openDocument(new File(fileName), true, openFiles, lineNo, false);
      }
      
      if (editor == null) return null;
      
      if ( center ) {
          // lineNo is passed as lineNo - 1 to selectLine, while setActiveBreakpointLine and
          // gotoLine below receive lineNo unchanged.
          editor.getEditor().selectLine(lineNo - 1);
      }
      
      // The current line is marked only when the focus file set above matches this editor. A
      // hidden editor is brought forward through the host's active view only when auto-show is
      // enabled.
      if (makeCurrent && simulation.getFocusFileName().equals(editor.getFileName())) {
          simulation.getFocusLine();
          editor.setActiveBreakpointLine(lineNo);
          if ( !editor.isVisible() && ColorScheme.isAutoShowEnabled() ) {
              host6.getActiveView().getDesignPanel().showDocument(editor);
          }
          editor.gotoLine(lineNo);
      }
      
      if ( mark ) {
          applyEditorState(editor);
      }
      
      return editor;
  }

    private void showEditorContextMenu(MouseEvent e, final CodeView editor,
                                       CodeView.BreakpointMargin margin) {

        // A right click offers Delete All Breakpoints, but only when the file has breakpoints; any
        // other button toggles the breakpoint at the clicked line.
        if (SwingUtilities.isRightMouseButton(e)) {
            if (!simulation.hasBreakpointsInFile(editor.getFileName())) return;
            JPopupMenu pop = new ResourcePopupMenu();
            ResourceMenuItem it = new ResourceMenuItem("Delete All Breakpoints",
                    Icons.DELETE, Strings2.SimulationTab_DELETE_ALL_BREAKPOINTS);
            it.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    simulation.deleteAllBreakpointsByFile(editor.getFileName());
                }
            });
            pop.add(it);
            ComponentUtils.showPopupAtEvent(pop, margin, e);
        } else {
        	 long clickTime = Clock.now();
        	 // A click arriving less than 200 Clock.now() units after the previous one is dropped,
        	 // so a double click does not toggle a breakpoint twice.
        	 if (clickTime - lastClickTime < 200) return;
        	 
        	 lastClickTime = clickTime;		/* Ignore multiple breakpoint clicks */
             int line = editor.getEditor().yToLine(e.getY());
            // The pixel position becomes a line through yToLine, and line + 1 is mapped from view
            // to model, so the toggle uses the model line.
            int cline = editor.getEditor().viewToModelLine(line + 1);
            toggleBreakpoint(editor, cline);
        }
    }
    
    /*********************************************************************
     * Waveform
     */
    private void promptAddWaveformConfig(String wcfgAbsolutePath) {
        // The prompt appears only for a non-empty path to an existing file, with a project open
        // and the WAVEFORM_ADD_WCFG_TO_PROJECT preference not turned off (it defaults to true).
        if (StringUtils2.hasText(wcfgAbsolutePath)  && getProject() != null) {
            ProjectManager pm = getProject();
            File f = FileUtils3.toFile(wcfgAbsolutePath);
            if ( !f.exists() ) return;
            String key = "WAVEFORM_ADD_WCFG_TO_PROJECT";
            ColorScheme cs = ColorScheme.getInstance();
            if (!cs.getBoolean(key, true)) {
                return;
            }
            
            String message = "Would you like to add the waveform configuration file: '" +
                    f.getName() + "' to your project?";
            String optionText = "Would you like to add the waveform configuration file (wcfg) to your project?";
            PreferenceConfirmDialog optDialog = new PreferenceConfirmDialog(
                    getWindow(),
                    JOptionPane.QUESTION_MESSAGE,
                    message, key, 
                    "Waveform Configuration File",  false, BaseDialog.OptionType.YES_NO_OPTION,
                    Strings2.SimulationTab_WOULD_YOU_LIKE_TO_ADD_WAVEFORM_CONFIGURATION);
            optDialog.showCentered();
            // If the dialog is not finished, the file is not added. Otherwise it is added to the
            // active simulation set, and the set's pointer and the file path go to the design
            // command.
            if (!optDialog.isFinished()) {
              return;
            }
            FileSet fs = pm.getActiveSimSetDesign();
            DesignActions.addFiles(pm, fs, Arrays.asList(f), false, false);
            designcmds.HTCDesignCommands_setXSimView(fs.getPointer(), FileUtils3.getPath(f));
        }
    }
  
    /*************************************************************
     * Tooltip
     */
     private void handleHoverTooltip(MouseEvent evt, CodeView editor) {
        SourceEditor edit = editor.getEditor();
        // The mouse position is turned into a line number and a column within that line.
        int lineNum = edit.yToLine(evt.getY());
        int position = edit.xToColumn(lineNum, evt.getX());
         
        // get line text from model index
        String line = edit.getLineText(lineNum);
         
        // The column check also covers empty lines, and the trim check hides the tip on lines
        // holding only whitespace.
        if (position < 0 || position >= line.length() || StringUtils2.hasText(line.trim()) == false) {
             ToolTipUtils.hidePopupTip(edit);
             return;
         }
         
         // get the value under the cursor
         String value =  simulation.getCodeTooltipValue(line, position, edit.isSystemVerilogTokens());
         if ( !StringUtils2.hasText(value) ) {
             ToolTipUtils.hidePopupTip(edit);
             return;
         }

         // The tip is placed 10 pixels right of and 5 pixels below the cursor on screen.
         ToolTipUtils.showPopupTip(edit, value, evt.getXOnScreen() + 10,  evt.getYOnScreen() + 5);
    } 
    
    public String getSimulationName() {
        return simulation.getSimulationKey();
    }
    
    /** Same as getSimulationName: the key of the running snapshot. */
    public String getSnapshotName() {
        return getSimulationName();
    }

    /** Same as findModifiedSourceEditors. */
    public ArrayList<CodeView> getModifiedEditors() {
        return findModifiedSourceEditors();
    }

    /** Same as confirmDiscardChanges: asks to save the modified sources; false when cancelled. */
    public boolean saveEditors(String message) {
        return confirmDiscardChanges(message);
    }

    /**
     * Returns the open editors that are modified and whose file is one of the simulation's
     * sources; with no sources the list is empty without scanning.
     */
    public ArrayList<CodeView> findModifiedSourceEditors() {
        ArrayList<CodeView> out = new ArrayList<>();
        ArrayList<String> simSources = simulation.getAllSimulationSourceFileNames();
        
        if (simSources.isEmpty()) { return out; }
        String files[] = CollectionUtils.toArray(simSources, true);
        ArrayList<CodeView> views = getDesignPanel().getOpenEditors();
        for (CodeView view : views) {
            if ( !view.isModified() ) continue;
            // Only the editor's name is lowercased before the exact comparison, so a match depends
            // on the source array holding the same form.
            String fn = view.getFileName().toLowerCase();
            for (String n: files) {
                if (fn.equals(n)) {
                    out.add(view);
                    break;
                }
            }
        }
        
        return out;
    }

    /**
     * Returns true at once when nothing is modified. Otherwise it shows the save dialog and
     * returns false when the dialog reports idle, which callers take as cancelled.
     */
    public boolean confirmDiscardChanges(String message) {
        ArrayList<CodeView> views = findModifiedSourceEditors();
        
        if (!views.isEmpty()) {
            SaveSourcesDialog dialog = new SaveSourcesDialog(getWindow(), views, message);
            dialog.showCentered();
            if (dialog.isIdle()) {
                return false;
            }
        }
        
        return true;
    }

    @Override
    public String toString() {
        return simulation.getTitle();
    }

    @Override
    public void openLayout(String xmlPath) {
        super.openLayout(xmlPath);

        ArrayList<WaveformView> wcfgViews = getDesignPanel().getWaveformViews();
        for (WaveformView wcfgView : wcfgViews) {
            // After the layout loads, every waveform view refreshes its command handler.
            wcfgView.commandHandler.refresh();
        }

        // Only the simulation debug preset resets the stack, frame and locals views. Views absent
        // from the map fail the instanceof checks and are skipped.
        if (xmlPath.equals(LayoutPresets.simulationDebugLayoutName)) {
            DockableView stackView = views.get( ViewType2.SIMULATION_STACKS);
            if (stackView instanceof SimulationStacksView) {
                ((SimulationStacksView) stackView).reset();
            }
            DockableView frameView = views.get( ViewType2.SIMULATION_FRAMES);
            if (frameView instanceof StackFramesPanel) {
                ((StackFramesPanel) frameView).reset();
            }
            DockableView localsView = views.get( ViewType2.SIMULATION_LOCALS);
            if (localsView instanceof SimulationLocalsView) {
                ((SimulationLocalsView) localsView).reset();
            }
        }
    }

    @Override
    public String getModeKey() {
        return super.getModeKey();
    }

    /**
     * Strips the window down for waveform-only use: the layout is reset, the toolbar, navigator
     * tabs, message bar, top panel and status bar are hidden, and the frame is titled "Waveform"
     * before the docking layout is updated.
     */
    private void showWaveformOnly() {
        MainViewManager cf = getConsoleFrame();

        cf.resetLayout();

        cf.getHost2().getToolbar().setVisible(false);

        cf.clearNavigatorTabs();

        cf.getMessageBar().setVisible(false);
        cf.getTopPanel().setVisible(false);
        cf.refreshAllViews();

        // Setup project title to display "Waveform" instead of the simulation design name.
        cf.getHost2().getStatusBar().setVisible(false);
        JFrame title = cf.getHost2().getFrame();
        if (title != null) {
            title.setTitle("Waveform");
        }

        cf.getDockingManager().updateLayout();
    }

    @Override
    public void cleanup() {
        // disposed is set first so that the timer and the deferred tasks from initialize and the
        // editor methods return before touching state that is nulled below.
        disposed = true;
        // If this tab is the host's active simulation, the host activates a neighbour before the
        // tab leaves its list.
        if(host6.getActiveSimulation()==this) {
            host6.activateNeighbour();
        }
        host6.simulations.remove(this);
        simulation = null;

        host6 = null;

        // cleanup our listener leftovers
        detachEditorListeners();
        mouseListeners = null;
        
        WaveformUtils.removeListener(waveformListener);
        waveformListener = null;
        // Listeners are removed before the base window cleans up.
        unregisterListeners();

        super.cleanup();

        SimulatorUtils.logSimulationDebug("SimulationTab Disposed");
    }

    /**
     * Reports whether a listener pair is already recorded for this editor, comparing editors with
     * equals.
     */
    private boolean hasListenerFor(CodeView ed) {
        for (Pair2<CodeView, MouseAdapter> wp : mouseListeners) {
            CodeView ed0 = wp.getFirst();
            if (ed0.equals(ed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Run-for time and units start from the current SimulatorUtils setting; setRunTime overwrites
     * them.
     */
    private String runTimeValue = SimulatorUtils.getRunForTime();
    private String runTimeUnit = SimulatorUtils.getRunForUnits();
    /**
     * Time of the last left click on a breakpoint margin, used by showEditorContextMenu to drop
     * repeated clicks.
     */
    private long lastClickTime = 0L;
    public SimulationExecutive simulation;
    private LabelStatusBarItem latestTimeItem;
    /** Passes the GUI events this tab receives on to its simulation views. */
    private final GuiEventDispatcher guiEventDispatcher = new GuiEventDispatcher();
    /**
     * One pair of editor and painter listener per editor with a breakpoint margin; emptied by
     * detachEditorListeners and set to null by cleanup.
     */
    private ArrayList<Pair2<CodeView, MouseAdapter>>  mouseListeners = new ArrayList<>();
    private String latestTimeTitle = "Latest simulation time";
    private String scopeName = "";
    /**
     * Set once by cleanup; every deferred task and the timer check it before acting.
     */
    private boolean disposed;

    public void setScopeName(String scope) {
        this.scopeName = scope;
    }

    public String getScopeName() {
        return scopeName;
    }
    public SimulationView host6;
    /**
     * The listener registered with WaveformUtils by registerWaveformListener; cleanup removes it
     * and sets the field to null.
     */
    private GuiEventListener waveformListener;
}
