/*
 * Ties one design of a project to a main-window tab. It holds a map from view items to its docked
 * views, chooses, loads and remembers a docking layout per kind of design, registers the command
 * handlers that menus look up, and picks the icon for each selectable design object. The
 * constructor subscribes to project, colour-scheme, selection and event-bus notices; buildView
 * fills the view map; loadLayout hides unused views and widens split panes on scaled screens.
 * Command lookup tries this window's registry, then the main view's, and cleanup undoes the
 * subscriptions and drops the views. Most methods near the end forward to base-class models under
 * other names.
 */
package ui.views;

import com.jidesoft.docking.ContainerContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.MainWindowUtils;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.bdcmd.DesignActions;
import ui.actions.PropertyAccess;
import ui.data.SelectableObject;
import ui.data.ObjectType;
import ui.data.DataObjectUtils;
import ui.data.FloorplanSession;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.RsbObjectType;
import ui.data.SelectionModel2;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierPinIterator;
import ui.data.ahier.Net;
import ui.data.ahier.NetIterator;
import ui.data.ahier.TerminalIter;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbeManager;
import ui.data.chipscope.ProbeBit;
import ui.data.common.DataValue;
import ui.data.common.FeatureFlags;
import ui.data.common.InstallInfo;
import ui.data.common.NoneObject;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.InterfacePort;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpFile;
import ui.data.coregen.IpPort;
import ui.data.design.DesignDialogHandler;
import ui.data.design.FileSet;
import ui.data.design.Element2;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.PackagePin;
import ui.data.drc.Violation;
import ui.data.drc.DrcRule;
import ui.data.experiment.ExpNode;
import ui.data.experiment.Experiment;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.hd.HdManager;
import ui.data.changes.ChangeEntry;
import ui.data.changes.ChangeIterator;
import ui.data.changes.ChangeReport;
import ui.data.labtools.IlaCore;
import ui.data.labtools.sio.Link;
import ui.data.labtools.vio.DisplayMode;
import ui.data.labtools.vio.Radix;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.qor.QorSuggestion;
import ui.data.addr.AddressPathData;
import ui.data.rsb.RsbObject;
import ui.data.signal.BitIterator;
import ui.data.signal.Signal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalTree;
import ui.data.simulation.SimulationCallStack;
import ui.data.simulation.SimulationLocal;
import ui.data.simulation.SimulationObject;
import ui.data.simulation.SimulationScope;
import ui.data.simulation.SimulationStackFrame;
import ui.data.vorplex.VorplexLoader;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.block.config.port.PortDirection;
import ui.dlg.project.LaunchVitisAction;
import ui.dlg.project.platformexport.ExportHwPlatformModel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.FloorplanMode;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.frames.TitledFrame;
import ui.utils.collection.couples.TriState;
import ui.views.drc.DrcResultsView;
import ui.views.commands.ViewLayoutCommand;
import ui.views.commands.SetTopModuleCommand;
import ui.views.delete.TclFindAction;
import ui.views.hardware.DebugView;
import ui.views.hardware.HardwareView;
import ui.views.hardware.ProbesView;
import ui.views.hardware2.HardwareSioLinksPanel;
import ui.views.hardware2.SioScansView;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;
import ui.views.designs.UnsavedChangesManager;
import ui.views.device.view.DeviceView;
import ui.views.panels.PanelEvent;
import ui.views.editor.CodeView;
import ui.views.ReportView;
import ui.views.generic.GenericReportUtils;
import ui.views.reports.GenericReportsView;
import ui.views.schematic.BusPathGroup;
import ui.views.schematic.MainSchematicWindow;
import ui.views.schematic.SchematicSearchBar;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.mapping.SimTypeMapping.SimulationMode;
import ui.views.objecttree.ObjectTreePanel;
import ui.views.protoinst.ProtocolInstancesPanel;
import ui.views.simulation.scope.SimulationScopesView;
import ui.views.simulation.locals.StackFramesPanel;
import ui.views.simulation.locals.SimulationLocalsView;
import ui.views.simulation.locals.SimulationStacksView;
import ui.views.tasks.base.ConsoleTask;
import ui.views.workspace.DocumentArea;
import ui.views.workspace.WorkspaceView;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

/**
 * Subscribed to the project as a GuiEventListener, whose events handleGuiEvent takes, and to the
 * event bus for the Tcl events that handleTclEvent takes.
 */
public class ProjectDesignWindow extends PlanAheadTab implements GuiEventListener, TclEventListener {

	private static final String RELOAD_LABEL = "Reload";
	private static final String CLOSE_DESIGN_LABEL = "Close Design";
	/**
	 * Titles of the banner actions that addOutOfDateItems adds for a stale design.
	 */
	private static final String RELOAD_TITLE = "Reload";
	private static final String CLOSE_DESIGN_TITLE = "Close Design";

	/** DockableView items of this project design window */
	protected HashMap<ViewItem, DockableView> views;

	/**
	 * Docking state per layout key, stored by setSavedState and read by getSavedState; onHide
	 * drops the current key's entry and cleanup empties the map.
	 */
	private HashMap<String, byte[]> savedLayouts = new HashMap<>();
	/**
	 * Made on the first getCursorManager call once the window has a frame, and null until then.
	 */
	private ui.views.fed.editor.BusyHandler cursorManager;

	/** The toolbars of the views shown in this window, registered while their views are open. */
	private final ArrayList<ui.utils.swing.filterbar.ToolBarPanel> toolBars = new ArrayList<>();

	/**
	 * Layout data per layout key, kept apart from savedLayouts but cleared at the same points:
	 * onHide for the current key, cleanup for all keys.
	 */
	private HashMap<String, byte[]> savedLayoutImages = new HashMap<>();

	/**
	 * Set true when handleGuiEvent sees event type 5 or 7 and false on type 281; isDesignActive
	 * reports it.
	 */
	private boolean designActive = false;

	public ProjectDesignWindow(AppWindow host, ProjectManager project, Design design) {
		super(host, project, design);
		// The docking frames come from the host's tab before any layout work. The project,
		// colour-scheme, selection and event-bus subscriptions made below are dropped again in
		// cleanup.
		setLayoutManager(host.getSplitView().getPlanAheadTab().getDockingFrames());
		this.project.addListener((GuiEventListener) this);
		ColorScheme.getInstance().addListener(this);
		setInteractionMode(InteractionMode.SELECT_MODE);
		setPlacementMode(FloorplanMode.CREATE_BEL_CONST_MODE);
		// Starts from the layout last saved for this kind of design, or a default one; the rules
		// are in getLoadLayoutName.
		layoutKey = getLoadLayoutName();

		getSelectionModel().addListener(this);
		final EventBus bus = EventBus.getInstance();
		// Stale-design notices are taken only for this window's design, while waveform-open
		// notices are taken from any source; handleTclEvent acts on both.
		bus.register(EventType.DESIGN_STALE, design, this, false);
		bus.register(EventType.WAVEFORM_OPEN_WCFG, null, this);
		// Attaches the default highlight and mark colour commands to the host window's root pane;
		// both handlers are registered in registerCommands.
		bindComponent(CommandId.HIGHLIGHT_DEFAULT_COLOR, getHost2().getRootPane());
		bindComponent(CommandId.MARK_DEFAULT_COLOR, getHost2().getRootPane());
	}

	/**
	 * Design windows report themselves as the primary view.
	 */
	public boolean isPrimaryView() {
		return true;
	}

	public void refreshRunControls() {
		// Creates the project summary if it is missing: as a tab when summary tabs are enabled
		// outside VSI mode, else through getOrCreateProjectSummary. setLayoutKey uses the same
		// test to show it.
		if (AppEnvironment.isProjectSummaryTabEnabled() && !AppEnvironment.isVsiMode()) {
			getDesignPanel().getOrCreateProjectSummaryTab();
		} else {
			getDesignPanel().getOrCreateProjectSummary();
		}
	}

	public ArrayList<ViewItem> getDisabledViewKeys() {
		// Views to hide for this design. A key can appear twice, for example ITERATIVE_IMPL_FLOW
		// when a managed IP project also lacks iterative implementation; loadLayout simply hides
		// each entry in turn.
		ArrayList<ViewItem> l = new ArrayList<>();
		if (project.isManagedIpProject() || AppEnvironment.isVsiMode()) {
			l.add(ViewType2.DESIGN_RUNS);
			l.add(ViewType2.ITERATIVE_IMPL_FLOW);
			l.add(ViewType2.ITERATIVE_IMPL_FLOW_REPORT);
			l.add(ViewType2.REPORTS);
			l.add(ViewType2.LOG);
		}
		// Iterative implementation views stay only in the lab edition, in PDM mode, or when the
		// project enables them.
		if (!AppEnvironment.isLabEdition() && !AppEnvironment.isPdmMode() && !getProject().isIterativeImplEnabled()) {
			l.add(ViewType2.ITERATIVE_IMPL_FLOW);
			l.add(ViewType2.ITERATIVE_IMPL_FLOW_REPORT);
		}
		if (project.isTemporary()) {
			l.add(ViewType2.LOG);
		}
		// The IP status results view is hidden for every design.
		l.add(ViewType2.IP_STATUS_RESULTS);
		return l;
	}

	public DesignStage getPlanningMode() {
		// The first matching test wins, so a design that reports more than one kind gets the
		// earliest stage in this chain; a design matching none falls back to PROJECT_MANAGER.
		if (projectData.isNetlistDesign()) {
			return DesignStage.NETLIST_PLANNING;
		} else if (projectData.isRtlDesign()) {
			return DesignStage.RTL_PLANNING;
		} else if (projectData.isImplementedDesign()) {
			return DesignStage.RESULTS_ANALYSIS;
		} else if (projectData.isIoDesign()) {
			return DesignStage.IO_EMPTY_PLANNING;
		} else if (projectData.isHardwareDesign()) {
			return DesignStage.PROGRAM_DEBUG;
		} else if (projectData.isSimulation()) {
			return DesignStage.SIMULATION;
		} else {
			return DesignStage.PROJECT_MANAGER;
		}
	}

	/**
	 * Forgets both stored layouts for the current key, so getSavedState and getSavedLayout return
	 * null until new data is stored for it.
	 */
	@Override
	public void onHide() {
		savedLayouts.remove(layoutKey);
		savedLayoutImages.remove(layoutKey);
	}

	@Override
	public void setLayoutKey(String key) {
		// saveLayout then records layoutKey as it stands after the base class's call.
		super.setLayoutKey(key);
		saveLayout();

		// An empty design shown on the project management layout also brings up the project
		// summary, as a tab or not by the same test as refreshRunControls.
		if (projectData.isEmpty() && getCurrentLayoutName().equals(LayoutPresets.projectManagementLayoutName)) {
			if (AppEnvironment.isProjectSummaryTabEnabled() && !AppEnvironment.isVsiMode()) {
				getDesignPanel().showProjectSummaryTab();
			} else {
				getDesignPanel().showProjectSummary();
			}
		}
	}

	private void saveLayout() {
		// Persists the current layout key under a setting named after the design mode label, with
		// spaces and slashes turned into underscores; a label such as "Synthesized Design" gives
		// the setting LAYOUT_FOR_Synthesized_Design.
		String part = getDesignPartName().replace(" ", "_").replace("/", "_");
		ColorScheme.getInstance().setStringSetting("LAYOUT_FOR_" + part, layoutKey);
	}

	protected String getDesignPartName() {
		// The design mode's label names the layout setting; overriding this method changes the
		// setting that both saveLayout and getLoadLayoutName use.
		return projectData.getDesignMode().getLabel();
	}

	/**
	 * Returns the layout most recently used for this kind of design, or the default layout if
	 * that one can't be used here.
	 * @return name of the layout to load
	 * @see LayoutPresets
	 */
	private String getLoadLayoutName() {
		// Builds the setting name exactly as saveLayout does, so a layout saved for a kind of
		// design is found here again.
		String part = "LAYOUT_FOR_" + getDesignPartName().replace(" ", "_").replace("/", "_");
		String defaultLayout = LayoutPresets.defaultLayoutName;

		// IO designs default to the IO planning layout instead of the general default.
		if (projectData.isIoDesign()) {
			defaultLayout = LayoutPresets.ioPlanningLayoutName;
		}
		String selectedLayout = ColorScheme.getInstance().getStringSetting(part, defaultLayout);
		// The saved layout is used only if it differs from the default, the host window is not
		// detached, the main view can resolve its name, it is not the IP catalog layout, and, for
		// the ECO layout, getAvailableLayouts still offers it; otherwise the default wins.
		if (!selectedLayout.equals(defaultLayout) && !getHost2().isDetached()
				&& MainWindowUtils.getCurrentView().resolveLayoutName(selectedLayout) != null
				&& !selectedLayout.equals(LayoutPresets.ipCatalogLayoutName)
				&& (!selectedLayout.equals(LayoutPresets.ecoLayoutName) || getAvailableLayouts().contains(selectedLayout))) {
			return selectedLayout;
		}
		return defaultLayout;
	}

	@Override
	public void setSavedState(byte[] data) {
		// Stored under the current layoutKey, so the key must be set before the state meant for it
		// arrives.
		savedLayouts.put(layoutKey, data);
	}

	@Override
	public void setSavedLayout(byte[] data) {
		savedLayoutImages.put(layoutKey, data);
	}

	@Override
	public byte[] getSavedState() {
		// Null when nothing was stored for the current key, including right after onHide.
		if (savedLayouts.containsKey(layoutKey)) {
			return savedLayouts.get(layoutKey);
		}
		return null;
	}

	@Override
	public byte[] getSavedLayout() {
		// Same lookup as getSavedState, in the map of layout data.
		if (savedLayoutImages.containsKey(layoutKey)) {
			return savedLayoutImages.get(layoutKey);
		}
		return null;
	}

	public String getModeKey() {
		// Alternate-layout and PDM modes override the design kind; after them the design kinds are
		// tested in this order, and an IP catalog project matching none of them gets the catalog
		// layout.
		if (AppEnvironment.isAlternateLayoutMode()) {
			return LayoutPresets.frankLayoutName;
		} else if (AppEnvironment.isPdmMode()) {
			return LayoutPresets.pdmLayoutName;
		} else if (projectData.isNetlistDesign()) {
			return LayoutPresets.netlistLayoutName;
		} else if (projectData.isRtlDesign()) {
			return LayoutPresets.rtlLayoutName;
		} else if (projectData.isImplementedDesign()) {
			return LayoutPresets.implementedLayoutName;
		} else if (projectData.isHardwareDesign()) {
			return LayoutPresets.defaultLayoutAltName;
		} else if (projectData.isSimulation()) {
			return LayoutPresets.simulationLayoutName;
		} else if (projectData.isIoDesign()) {
			return LayoutPresets.defaultLayoutSecondName;
		} else if (project.isIpCatalogProject()) {
			return LayoutPresets.ipCatalogLayoutName;
		} else {
			return LayoutPresets.projectManagementLayoutName;
		}
	}

	/**
	 * Layouts available for this design
	 * @return list of layouts
	 */
	public ArrayList<String> getAvailableLayouts() {
		// The list starts with the default layout, which IO and hardware designs swap for their
		// own. For example, an implemented design in a temporary project offers default, IO
		// planning, floorplanning, timing and ECO, plus the PDM layout in PDM mode.
		ArrayList<String> l = new ArrayList<>();
		l.add(LayoutPresets.defaultLayoutName);

		if (projectData.isIoDesign()) {
			// IO designs offer only the second default layout, plus PDM in PDM mode.
			l.remove(LayoutPresets.defaultLayoutName);
			l.add(LayoutPresets.defaultLayoutSecondName);
		} else if (projectData.isIpIntegratorDesign()) {
			l.add(LayoutPresets.ipIntegratorLayoutName);
		} else if (projectData.isSimulation()) {
			l.add(LayoutPresets.simulationLayoutName);
			// The simulation debug layout is offered only when this window is a SimulationTab
			// whose simulator has debug enabled.
			if (this instanceof SimulationTab && ((SimulationTab) this).getSimulation().canUseCallStack()) {
				l.add(LayoutPresets.simulationDebugLayoutName);
			}
		} else if (projectData.isHardwareDesign()) {
			// Hardware designs replace the default with the alternate default and add the logic
			// analyzer and serial IO layouts.
			l.remove(LayoutPresets.defaultLayoutName);
			l.add(LayoutPresets.defaultLayoutAltName);
			l.add(LayoutPresets.logicAnalyzerLayoutName);
			l.add(LayoutPresets.serialIoLayoutName);
		} else if (!projectData.isEmpty()) {
			l.add(LayoutPresets.ioPlanningLayoutName);
			l.add(LayoutPresets.floorplanningLayoutName);
			if (projectData.isNetlistDesign()) {
				l.add(LayoutPresets.debugLayoutName);
				l.add(LayoutPresets.timingLayoutName);
				if (project.isTemporary()) {
					l.add(LayoutPresets.ecoLayoutName);
				}
			} else if (projectData.isRtlDesign() && AppEnvironment.isRtlDebugEnabled()) {
				l.add(LayoutPresets.debugLayoutName);
			} else if (projectData.isImplementedDesign()) {
				l.add(LayoutPresets.timingLayoutName);
				if (project.isTemporary()) {
					l.add(LayoutPresets.ecoLayoutName);
				}
			}
		}

		if (AppEnvironment.isPdmMode()) {
			l.add(LayoutPresets.pdmLayoutName);
		}
		return l;
	}

	@Override
	public void loadLayout() {
		// Clearing the stored state first means the saved-state check at the end sees null unless
		// something stores state for the key while the base class loads.
		onHide();
		super.loadLayout();

		ui.views.PlanAheadTab mainWindow = getConsoleFrame().getPlanAheadTab();

		// hide unused views
		for (ViewItem key : getDisabledViewKeys()) {
			// Hides each key from getDisabledViewKeys in the main tab.
			mainWindow.hideView(key);
		}

		// hide empty views
		for (ViewItem key : getConsoleFrame().getPlanAheadTab().getSelectedModels()) {
			// Keys of the tab's selected models that have a non-empty view here go through
			// setViewVisible and are kept; the rest, including keys with no view in this window,
			// are hidden.
			DockableView dockable = getHostFor(key);
			if (dockable != null && !dockable.isEmpty()) {
				mainWindow.setViewVisible(key, false);
				continue;
			}
			mainWindow.hideView(key);
		}
		// With file sets enabled, the lab edition also passes FILESET through setViewVisible.
		if (AppEnvironment.isLabEdition() && FeatureFlags.isFilesetEnabled()) {
			mainWindow.setViewVisible(ViewType2.FILESET, false);
		}
		// Refreshes the host's layout after the visibility changes above.
		getHost2().refreshLayout();

		InstallInfo installInfo = AppEnvironment.getInstallInfo();
		// Divider widening runs only on screens scaled above 100 percent, for a layout file
		// outside the install's layout directory, and when no docking state was stored for the
		// key.
		if (ComponentUtils.getScaleFloat() > 100.0F && !getLayoutFilePath().startsWith(installInfo.getLayoutDirectory())
				&& getSavedState() == null) {
			applyDividerLocations();
		}
	}

	/**
	 * Works out a new divider location for the split pane nearest above the view's frame and puts
	 * it in the map; nothing is added when no such pane exists.
	 */
	private void computeDividerPosition(ViewItem viewKey, int orientation, HashMap<ContainerContainer, Integer> map) {
		// Scale 150 gives 0.5 and scale 200 gives 1.0; the factor is capped at 3.0, which scale
		// 400 reaches.
		float incrementFactor = ComponentUtils.getScaleFloat() / 100.0F - 1.0F;
		if (incrementFactor > 3.0F) {
			incrementFactor = 3.0F;
		}
		// expand modules with underspecified divider locations when DPI scaling increases
		ResourceDockableFrame frame = (ResourceDockableFrame) getLayoutManager().getFrame(viewKey.getName());

		Component cur;
		// Walks up from the frame to the first ContainerContainer with the wanted orientation and
		// exactly three children; the loop ends with cur null when none matches.
		for (cur = frame.getParent(); cur != null; cur = cur.getParent()) {
			if (cur instanceof ContainerContainer) {
				ContainerContainer dsp = (ContainerContainer) cur;
				if (dsp.getOrientation() == orientation && dsp.getComponentCount() == 3) {
					break;
				}
			}
		}
		if (cur != null) {
			ContainerContainer splitPane = (ContainerContainer) cur;
			// Reads the pane's first divider, index 0, the same one applyDividerLocations moves.
			int parentLocation = splitPane.getDividerLocation(0);
			float dividerUserRatio = 0.0F;
			float dividerLocation;
			// Horizontal splits move the divider right by the frame width times the factor, e.g.
			// from 200 to 350 for a 300-pixel frame at scale 150. Vertical splits move it up by
			// the frame height times the factor, plus the divider size.
			if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
				dividerLocation = parentLocation + frame.getWidth() * incrementFactor;
			} else {
				dividerLocation = parentLocation - frame.getHeight() * incrementFactor - splitPane.getDividerSize();
			}
			// The float is truncated to int. A pane already in the map is overwritten, so the last
			// view computed for a shared pane decides.
			map.put(splitPane, (int) dividerLocation);
		}
	}

	protected void applyDividerLocations() {
		HashMap<ContainerContainer, Integer> dividerLocationMap = new HashMap<>();

		// The first four views use horizontal splits and the console a vertical one.
		computeDividerPosition(ViewType.PROPERTIES, JSplitPane.HORIZONTAL_SPLIT, dividerLocationMap);
		computeDividerPosition(ViewType2.NETLIST, JSplitPane.HORIZONTAL_SPLIT, dividerLocationMap);
		computeDividerPosition(ViewType2.SIMULATION_SCOPES, JSplitPane.HORIZONTAL_SPLIT, dividerLocationMap);
		computeDividerPosition(ViewType2.SIMULATION_OBJECTS, JSplitPane.HORIZONTAL_SPLIT, dividerLocationMap);
		computeDividerPosition(ViewType2.CONSOLE, JSplitPane.VERTICAL_SPLIT, dividerLocationMap);
		// Locations are applied only after all are computed, so no computation reads a divider
		// that another one has already moved.
		for (ContainerContainer dsp : dividerLocationMap.keySet()) {
			dsp.setDividerLocation(0, dividerLocationMap.get(dsp).intValue());
		}
	}

	@Override
	public void openLayout(String layoutFile) {
		// Runs the layout command for the file, then passes the file name to this window's mode
		// view when the main view has one.
		new ViewLayoutCommand(getConsoleFrame(), layoutFile).execute();

		ModeView r = getConsoleFrame().getPlanFor(this);
		if (r != null) {
			r.onMessage(layoutFile);
		}
	}

	@Override
	protected boolean shouldRestore(DockableView view) {
		if (view.getDescriptor() instanceof ViewType2) {
			ViewType2 key = (ViewType2) view.getDescriptor();
			switch (key) {
			case PROJECT_SUMMARY:
			case CORE_VIEW:
			case DEVICE:
			case PACKAGE:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	@Override
	protected String getLayoutFilePath() {
		// use mode's default layout instead of "Default Layout"
		String layoutFilename = this.layoutKey;
		if (layoutFilename.startsWith(LayoutPresets.defaultLayoutName)) {
			layoutFilename = getModeKey();
		}
		return MainWindowUtils.getCurrentView().resolveLayoutName(layoutFilename);
	}

	@Override
	protected String getDocumentsFilePath() {
		// Maps the key as getLayoutFilePath does but resolves it to the documents path instead.
		String layoutFilename = this.layoutKey;
		if (layoutFilename.startsWith(LayoutPresets.defaultLayoutName)) {
			layoutFilename = getModeKey();
		}
		return MainWindowUtils.getCurrentView().resolveLayoutPath(layoutFilename);
	}

	public boolean hasPendingEdits() {
		// True when the document area holds modified sources.
		return getDesignPanel().hasModifiedSources();
	}

	public void flushDeferredUpdates() {
		// Pairs with suspendRendering: resumes drawing in the document area, and
		// isRenderingSuspended reports which state it is in.
		getDesignPanel().resumeRendering();
	}

	public void suspendRendering() {
		getDesignPanel().suspendRendering();
	}

	public boolean isRenderingSuspended() {
		return getDesignPanel().isRenderingSuspended();
	}

	/**
	 * @return True if the design is out of date (it has changes on disk that need to be reloaded)
	 */
	public boolean isOutOfDate() {
		// Uses the design's own stale flag; addOutOfDateItems collects the reasons.
		return getProjectBase().isStale();
	}

	public void addOutOfDateItems(AbstractList<ActionItem> items) {
		// Appends the banner items in this order: the message, an optional details action, then
		// reload and close actions chosen by the design kind and the change reasons.
		String designName = getConsoleFrame().getPlanFor(this).getViewMode().getDesignName();
		Design staleDesign = getProjectBase();
		ChangeReport reasons = new ChangeReport();
		staleDesign.collectStaleReasons(reasons);
		String typeKey = "out-of-date";
		String msg = designName + " is out-of-date";
		// When the reasons give no message the trailing space is trimmed away, leaving e.g. "top
		// is out-of-date."
		String fullMsg = msg + ". " + reasons.getMessage();
		items.add(new ActionItem(fullMsg.trim(), PAResource3.ProjectTab_OUT_OF_DATE));

		// Logic to determine whether to use the buttons for closing/reloading
		ChangeIterator it = reasons.getChanges();
		// Sets issueFound when any change is a run reset; the loop still reads every entry.
		boolean issueFound = false;
		while (it.hasNext()) {
			ChangeEntry msgElement = it.nextEntry();
			if (!issueFound && msgElement.getKind() == ChangeEntry.ChangeKind.RUN_RESET) {
				issueFound = true;
			}
		}

		StaleDetailsView details = new StaleDetailsView(reasons, getConsoleFrame(), msg);
		if (details.getDetailsAction() != null) {
			items.add(details.getDetailsAction());
		}

		// Netlist and implemented designs whose run was reset get only a close action; otherwise
		// they get reload and close, and other designs get reload alone.
		if (staleDesign.isNetlistDesign() || staleDesign.isImplementedDesign()) {
			if (issueFound) {
				// Run was reset, so only offer closing
				items.add(new ActionItem(CLOSE_DESIGN_TITLE, createCloseAction(), PAResource3.ProjectTab_CLOSE_DESIGN));
			} else {
				items.add(new ActionItem(RELOAD_TITLE, createReloadAction(), PAResource3.ProjectTab_RELOAD));
				items.add(new ActionItem(CLOSE_DESIGN_TITLE, createCloseAction(), PAResource3.ProjectTab_CLOSE_DESIGN));
			}
		} else {
			items.add(new ActionItem(RELOAD_TITLE, createReloadAction(), PAResource3.ProjectTab_RELOAD));
		}
	}

	private BannerAction createReloadAction() {
		return new BannerAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Reloads through an UnsavedChangesManager built on the main view; the banner
				// offers it while isEnabled below allows.
				new UnsavedChangesManager(ProjectDesignWindow.this.getConsoleFrame())
						.reloadDesign(ProjectDesignWindow.this.getProjectBase());
			}

			@Override
			public Component getDetailComponent() {
				// The stage named in the detail text is implementation, synthesis, or "run" for
				// other designs.
				Design design = ProjectDesignWindow.this.getProjectBase();
				String stage = "run";
				if (design.isImplementedDesign()) {
					stage = "implementation";
				} else if (design.isNetlistDesign()) {
					stage = "synthesis";
				}
				return BannerPanel2.createLabel("Design can be reloaded after " + stage + " is complete.");
			}

			@Override
			public Component getTitleComponent() {
				return BannerPanel2.createLabel("Reload design");
			}

			@Override
			public boolean isEnabled() {
				Design design = ProjectDesignWindow.this.getProjectBase();
				if (design.isImplementedDesign() || design.isNetlistDesign()) {
					if (ProjectDesignWindow.this.project.isNewRunFlow()) {
						if (design.hasRunManager()) {
							Experiment run = design.getRunManager().getLatestRun();
							if (run != null) {
								return run.isDone();
							}
						} else {
							Experiment run = design.getExperimentManager().getCurrentExperiment();
							if (run != null) {
								return run.isFinished();
							}
						}
					} else if (design.isRunBased() && design.getExperimentManager().getCurrentExperiment() != null) {
						// Outside the new run flow, only run-based designs are judged, by their
						// current experiment.
						return design.getExperimentManager().getCurrentExperiment().isFinished();
					}
				}
				return true;
			}
		};
	}

	/**
	 * Picks the same run the reload action waits on: under the new run flow the run manager's
	 * latest run or else the current experiment, otherwise the current experiment of a run-based
	 * design, and null for other designs or when no design is shown.
	 */
	public Experiment getActiveRun() {
		Design design = getProjectBase();
		if (design == null) {
			return null;
		}
		if (design.isImplementedDesign() || design.isNetlistDesign()) {
			if (project.isNewRunFlow()) {
				return design.hasRunManager() ? design.getRunManager().getLatestRun()
						: design.getExperimentManager().getCurrentExperiment();
			}
			if (design.isRunBased()) {
				return design.getExperimentManager().getCurrentExperiment();
			}
		}
		return null;
	}

	/**
	 * After a reload, lets the view manager show this window again so its views pick up the
	 * reloaded design.
	 */
	private void refreshViewManager(MainViewManager manager) {
		// Does nothing without a view manager.
		if (manager != null) {
			manager.refreshViewState(this);
		}
	}

	public void reloadDesign() {
		// Nothing happens without a design. An RTL design must also pass both confirmations, the
		// second asked only if the first passes; other designs go straight on.
		if (getProjectBase() != null && (!getProjectBase().isRtlDesign()
				|| confirmElaborationIo("Refresh Design") && checkFileSetSources("Refresh Design"))) {
			// Stops when the synthesis top check fails or when warnIfBusy returns true.
			if (!SetTopModuleCommand.checkSynthesisTop(this)) {
				return;
			}
			if (AppEnvironment.warnIfBusy(host2)) {
				return;
			}

			// Captured on the calling thread so onFinished refreshes this same view manager later.
			MainViewManager viewManager = getConsoleFrame();
			DesignDialogHandler refresh = new DesignDialogHandler() {

				@Override
				public String getTaskName() {
					return "Reloading";
				}

				@Override
				public String getTaskDescription() {
					return "Reloading...";
				}

				@Override
				public boolean isBlocking() {
					return false;
				}

				@Override
				public void run() {
					// Starts collecting messages, refreshes the design and registers report data
					// for the project; the task is neither blocking nor cancellable but shows
					// progress.
					beginCollecting(true);
					ProjectManager project = ProjectDesignWindow.this.getProject();
					DesignActions.refreshProjectDesign(project, ProjectDesignWindow.this.getProjectBase());
					GenericReportUtils.registerReportData(project);
				}

				@Override
				public void onFinished(int result) {
					// Stops collecting, then refreshes the view manager on the event thread once
					// the task has finished.
					stopCollecting();
					SwingUtilities.invokeLater(() -> refreshViewManager(viewManager));
				}

				@Override
				public boolean isCancellable() {
					return false;
				}

				@Override
				public boolean isShowingProgress() {
					return true;
				}
			};
			// Runs the reload task in a progress dialog over the window's dialog parent; the
			// method returns after starting it.
			new ProgressDialog(getDialogParentWindow(), refresh).start();
			return;
		}
	}

	private BannerAction createCloseAction() {
		return new CloseDesignAction(this);
	}

	final void closeDesign() {
		// Closes the design in a non-blocking task that cannot be cancelled and shows no progress;
		// its onFinished does nothing.
		Task task = new Task() {

			@Override
			public String getTaskName() {
				return "Closing";
			}

			@Override
			public String getTaskDescription() {
				return "Closing...";
			}

			@Override
			public boolean isBlocking() {
				return false;
			}

			@Override
			public void run() {
				DesignActions.closeDesign(ProjectDesignWindow.this.getProjectBase());
			}

			@Override
			public void onFinished(int errorCode) {
			}

			@Override
			public boolean isCancellable() {
				return false;
			}

			@Override
			public boolean isShowingProgress() {
				return false;
			}
		};

		// Returns without starting when a background task is already running; the task built above
		// is then dropped.
		if (isTaskRunning()) {
			return;
		}
		new ProgressDialog(getDialogParentWindow(), task).start();
	}

	@Override
	public CommandHandler getCommand(Command command) {
		return findCommand(command);
	}

	@Override
	public CommandHandler findCommand(Command command) {
		// A null command finds nothing. Otherwise this window's registry is tried first and the
		// main view's second; without a main view the result is null.
		if (command == null) {
			return null;
		}
		CommandHandler handler = super.findCommand(command);
		if (handler != null) {
			return handler;
		}
		return getConsoleFrame() != null ? getConsoleFrame().findCommand(command) : null;
	}

	@Override
	protected void buildView() {
		// Replaces the view map with a new one holding the selection, highlight, mark, properties
		// (not in lite mode) and generic reports views; other views are added later through
		// addView.
		views = new HashMap<>(20);

		initPropertiesView();
		initSelectionView();
		initHighlightView();
		initMarkView();
		initGenericReports();
		// Vorplex builds its extension after the standard views are in the map.
		if (AppEnvironment.isVorplexEnabled()) {
			loadVorplexExtension();
		}
	}

	protected void setViewsLoaded(boolean v) {
		// True rebuilds the standard views; false leaves an empty map.
		if (v) {
			buildView();
			return;
		}
		views = new HashMap<>(20);
	}

	@Override
	public DockableView getHostFor(ViewItem key) {
		// Null for a key with no view here. After cleanup the map is null, so view lookups must
		// not run then.
		return views.get(key);
	}

	public DockableView findView(ViewItem key) {
		return views.get(key);
	}

	public boolean hasViews() {
		// False after cleanup as well as for an empty map.
		return views != null && !views.isEmpty();
	}

	/**
	 * Unregisters listeners and cleans up data structures associated with this view
	 */
	@Override
	public void cleanup() {
		// Unregisters from the event bus, project, colour scheme and selection model, cleans up
		// each owned view, then drops the view map and empties both stored layout maps before the
		// base class's cleanup.
		EventBus.getInstance().unregister(this);
		project.removeListener(this);
		ColorScheme.getInstance().removeListener(this);
		SelectionModel2 model = getSelectionModel();
		if (model != null) {
			model.removeListener(this);
		}

		for (DockableView view : views.values()) {
			view.cleanup();
		}
		views = null;
		savedLayouts.clear();
		savedLayoutImages.clear();
		super.cleanup();
	}

	@Override
	protected void registerCommands() {
		// The base class registers its commands first; the registrations below follow.
		super.registerCommands();

		// Project-level commands: partial reconfiguration, save, save as, archive and close
		// project.
		registerCommand(CommandId.ENABLE_PARTIAL_RECONFIGURATION, new ui.views.reconfig.EnablePartialReconfigCmd(this));
		registerCommand(CommandId.SAVE_PROJECT, new ui.views.project.SaveProjectCommand(this));
		registerCommand(CommandId.SAVE_PROJECT_AS, new ui.views.project.SaveProjectAsCommand(this));
		registerCommand(CommandId.ARCHIVE_PROJECT, new ui.views.project.ArchiveProjectCommand(this));
		registerCommand(CommandId.CLOSE_PROJECT, new ui.views.project.CloseProjectCommand(this));

		registerCommand(CommandId.SAVE_CHECKPOINT, new ui.views.checkpoint.SaveCheckpointCommand(this));
		// Save-as and write checkpoint share one handler class and differ only in its boolean
		// argument.
		registerCommand(CommandId.SAVE_CHECKPOINT_AS, new ui.views.checkpoint.WriteCheckpointCmd(this, true));
		registerCommand(CommandId.WRITE_CHECKPOINT, new ui.views.checkpoint.WriteCheckpointCmd(this, false));
		registerCommand(CommandId.CLOSE_CHECKPOINT, new ui.views.checkpoint.CloseCheckpointCommand(this));

		registerCommand(StandardCommand.PROPERTIES, new ui.views.commands.EditPropertiesCommand(this));

		// Window, zoom, pan and fit commands, registered in every edition.
		registerCommand(CommandId.SELECTION_WINDOW, new ui.views.commands.window.SelectionWindowCommand(this, ViewType2.SELECTION));
		registerCommand(CommandId.HIGHLIGHT_WINDOW, new ui.views.commands.window.HighlightWindowCommand(this));
		registerCommand(CommandId.MARK_WINDOW, new ui.views.commands.window.MarkWindowCommand(this));
		registerCommand(CommandId.PROPERTIES_WINDOW, new ui.views.commands.window.PropertiesWindowCommand(this));
		registerCommand(CommandId.ZOOM_AREA, new ui.views.toggle.ZoomAreaToggle(this));
		registerCommand(CommandId.ZOOM_IN, new ui.views.commands.zoom.ZoomIn(this));
		registerCommand(CommandId.ZOOM_OUT, new ui.views.commands.zoom.ZoomOut(this));
		registerCommand(CommandId.ZOOM_FIT, new ui.views.commands.zoom.ZoomFit(this));
		registerCommand(CommandId.FIT_SELECTION, new ui.views.commands.selection.FitSelection(this));
		registerCommand(CommandId.FIT_HIGHLIGHT, new ui.views.commands.view.highlight.FitHighlightCommand(this));
		registerCommand(CommandId.PAN_SELECTION, new ui.views.commands.selection.PanSelection(this));
		registerCommand(CommandId.PAN_LEFT, new ui.views.commands.pan.PanLeft(this));
		registerCommand(CommandId.PAN_RIGHT, new ui.views.commands.pan.PanRight(this));
		registerCommand(CommandId.AUTO_FIT_SELECTION, new ui.views.commands.selection.ToggleAutoFitSelection(this));

		registerCommand(CommandId.FILESET_WINDOW, new ui.views.commands.window.FilesetWindowCommand(this));

		// Hardware debug windows, registered in every edition.
		registerCommand(CommandId.DEBUG_WINDOW, new ui.views.commands.window.debug.DebugWindowCommand(this));
		registerCommand(CommandId.PROBES_WINDOW, new ui.views.commands.window.debug.ProbesWindowCommand(this));
		registerCommand(CommandId.HARDWARE_WINDOW, new ui.views.commands.window.debug.HardwareWindowCommand(this));
		registerCommand(CommandId.HARDWARE_SIO_LINKS_WINDOW, new ui.views.commands.window.debug.SioLinksWindowCommand(this));
		registerCommand(CommandId.HARDWARE_SIO_SCANS_WINDOW, new ui.views.commands.window.debug.SioScansWindowCommand(this));
		registerCommand(CommandId.HARDWARE_SIO_REAL_TIME_SCANS_WINDOW, new ui.views.commands.window.debug.SioRealTimeScansWindowCommand(this));
		registerCommand(CommandId.HARDWARE_MIG_DASHBOARD_WINDOW, new ui.views.commands.window.debug.MigDashboardWindowCommand(this));
		registerCommand(CommandId.HARDWARE_DDRMC_DASHBOARD_WINDOW, new ui.views.commands.window.debug.DdrmcDashboardWindowCommand(this));
		registerCommand(CommandId.HARDWARE_SOFTMC_DASHBOARD_WINDOW, new ui.views.commands.window.debug.SoftmcDashboardWindowCommand(this));
		registerCommand(CommandId.HARDWARE_PCIE_DEBUGGER, new ui.views.commands.window.debug.PcieDebuggerWindowCommand(this));

		// Simulation run and reset commands are left out of the lab edition. Each run or reset
		// mode gets its own handler, and SIMULATION_RUN_FUNCTIONAL and
		// SIMULATION_RUN_POST_SYNTHESIS_FUNCTIONAL use the same mode.
		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.SIMULATION_RUN, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.UNKNOWN));
			registerCommand(CommandId.SIMULATION_RUN_BEHAVIORAL, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.BEHAVIORAL));
			registerCommand(CommandId.SIMULATION_RUN_FUNCTIONAL, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.POST_SYNTHESIS_FUNCTIONAL));
			registerCommand(CommandId.SIMULATION_RUN_TIMING, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.POST_SYNTHESIS_TIMING));
			registerCommand(CommandId.SIMULATION_RUN_POST_SYNTHESIS_FUNCTIONAL, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.POST_SYNTHESIS_FUNCTIONAL));
			registerCommand(CommandId.SIMULATION_RUN_POST_SYNTHESIS_TIMING, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.POST_SYNTHESIS_TIMING));
			registerCommand(CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_FUNCTIONAL, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.POST_IMPLEMENTATION_FUNCTIONAL));
			registerCommand(CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_TIMING, new ui.views.simulation5.RunSimulationAction(this, SimulationMode.POST_IMPLEMENTATION_TIMING));

			registerCommand(CommandId.SIMULATION_RESET, new ui.views.commands.simulation.ResetSimulationCommand(this, SimulationMode.UNKNOWN));
			registerCommand(CommandId.SIMULATION_RESET_BEHAVIORAL, new ui.views.commands.simulation.ResetSimulationCommand(this, SimulationMode.BEHAVIORAL));
			registerCommand(CommandId.SIMULATION_RESET_POST_SYNTHESIS_FUNCTIONAL, new ui.views.commands.simulation.ResetSimulationCommand(this, SimulationMode.POST_SYNTHESIS_FUNCTIONAL));
			registerCommand(CommandId.SIMULATION_RESET_POST_SYNTHESIS_TIMING, new ui.views.commands.simulation.ResetSimulationCommand(this, SimulationMode.POST_SYNTHESIS_TIMING));
			registerCommand(CommandId.SIMULATION_RESET_POST_IMPLEMENTATION_FUNCTIONAL, new ui.views.commands.simulation.ResetSimulationCommand(this, SimulationMode.POST_IMPLEMENTATION_FUNCTIONAL));
			registerCommand(CommandId.SIMULATION_RESET_POST_IMPLEMENTATION_TIMING, new ui.views.commands.simulation.ResetSimulationCommand(this, SimulationMode.POST_IMPLEMENTATION_TIMING));

			registerCommand(CommandId.SIMULATION_RELAUNCH, new ui.views.simulation5.RelaunchAction(this));
			registerCommand(CommandId.SIMULATION_CLOSE, new ui.views.simulation4.CloseSimulationCommand(this));
			// With the settings dialog enabled, settings commands open it at the named page;
			// otherwise they open project settings at that page. The same switch recurs further
			// down for IP, general and bitstream settings.
			if (AppEnvironment.isSettingsDialogEnabled()) {
				registerCommand(CommandId.SIMULATION_SETTINGS, new ui.views.commands.VivadoSettingsCommand(this, "Simulation"));
			} else {
				registerCommand(CommandId.SIMULATION_SETTINGS, new ui.views.project.ProjectSettingsCommand(this, "Simulation"));
			}

			registerCommand(CommandId.SIMULATION_SCOPE_WINDOW, new ui.views.commands.window.simulation.ScopeWindowCommand(this));
			registerCommand(CommandId.SIMULATION_OBJECTS_WINDOW, new ui.views.commands.window.simulation.ObjectsWindowCommand(this));
			registerCommand(CommandId.SIMULATION_PROTOCOL_INSTANCES_WINDOW, new ui.views.commands.window.simulation.ProtocolInstancesWindowCommand(this));
			registerCommand(CommandId.SIMULATION_STACKS_WINDOW, new ui.views.commands.window.simulation.StacksWindowCommand(this));
			registerCommand(CommandId.SIMULATION_FRAMES_WINDOW, new ui.views.commands.window.simulation.FramesWindowCommand(this));
			registerCommand(CommandId.SIMULATION_LOCALS_WINDOW, new ui.views.commands.window.simulation.LocalsWindowCommand(this));
			registerCommand(CommandId.SIMULATION_DEFAULT_WAVEFORM_WINDOW, new ui.views.commands.window.simulation.DefaultWaveformWindowCommand(this));

			registerCommand(CommandId.SIMULATION_LIVE_RESTART, new ui.views.simulation.action.RestartCommand(this));
			registerCommand(CommandId.SIMULATION_LIVE_RUN_FOR_EDIT, new ui.views.simulation.action.LiveRunForCommand(this));
			registerCommand(CommandId.SIMULATION_LIVE_RUN_FOR_TIME, new ui.views.simulation.action.RunForTimeCommand(this));
			registerCommand(CommandId.SIMULATION_LIVE_RUN_ALL, new ui.views.simulation.action.RunAllCommand(this));
			registerCommand(CommandId.SIMULATION_LIVE_STEP, new ui.views.simulation.action.StepCommand(this));
			registerCommand(CommandId.SIMULATION_LIVE_BREAK, new ui.views.simulation.action.BreakCommand(this));
			registerCommand(CommandId.SIMULATION_LIVE_DELETE_ALL_BREAKPOINTS, new ui.views.simulation.action.DeleteAllBreakpointsCommand(this));
		}

		// Waveform, add sources and IP parameter update commands are registered in every edition.
		registerCommand(StandardCommand.WAVEFORM_NEW_CONFIGURATION, new ui.views.waveform.actions.WaveformNewConfiguration(this));
		registerCommand(StandardCommand.WAVEFORM_OPEN_CONFIGURATION, new ui.views.waveform.actions.WaveformOpenConfiguration(this));
		registerCommand(StandardCommand.WAVEFORM_SAVE_CONFIGURATION, new ui.views.waveform.actions.WaveformSaveConfiguration(this));
		registerCommand(StandardCommand.WAVEFORM_SAVE_CONFIGURATION_AS, new ui.views.waveform.actions.WaveformSaveConfigurationAs(this));
		registerCommand(StandardCommand.WAVEFORM_RENAME_OBJECT, new ui.views.waveform.actions.WaveformRenameObject(this));
		registerCommand(CommandId.ADD_SOURCES, new ui.views.commands.AddSourcesAction(this));
		registerCommand(CommandId.UPDATE_RUNS_WITH_SOFTWARE_ONLY_PARAMS, new ui.views.ipcommands.IPParameterUpdateAction(this));

		// Source management, design-ahead, run and debug-net commands exist only outside the lab
		// edition.
		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.OPEN_SRCS, new ui.views.commands.OpenSrcAction(this));
			registerCommand(CommandId.OPEN_SOURCE, new ui.views.commands.OpenSourceAction(this));
			registerCommand(CommandId.INSPECT_SOURCES, new ui.views.commands.InspectSourcesAction(this));
			registerCommand(CommandId.ADD_EXISTING_IP, new ui.views.ipcommands.AddExistingIPHandler(this));

			registerCommand(CommandId.COPY_CONSTRAINTS_SET, new ui.views.commands.CopyConstraintSetCommand(this));
			registerCommand(CommandId.EDIT_CONSTRAINTS_SETS, new ui.views.commands.EditConstraintSetsCommand(this));
			registerCommand(CommandId.EDIT_SIMULATION_SETS, new ui.views.commands.EditSimulationSetsCommand(this));

			registerCommand(CommandId.SRC_ENABLE, new ui.views.commands.SetSourceEnabledCommand(this, true));
			registerCommand(CommandId.SRC_DISABLE, new ui.views.commands.SetSourceEnabledCommand(this, false));
			registerCommand(CommandId.SRC_REIMPORT, new ui.views.commands.ReimportSourceCommand(this));
			registerCommand(CommandId.SRC_REPLACE_FILE, new ui.views.commands.UpdateSourceFilesAction(this, true));

			registerCommand(CommandId.SET_GLOBAL_INCLUDE, new ui.views.commands.SetGlobalIncludeCommand(this, true));
			registerCommand(CommandId.CLEAR_GLOBAL_INCLUDE, new ui.views.commands.SetGlobalIncludeCommand(this, false));

			registerCommand(CommandId.IMPORT_ALL_SRCS, new ui.views.commands.ImportSourcesCommand(this));
			registerCommand(CommandId.IMPORT_SRC, new ui.views.commands.ImportSourceCommand(this));

			registerCommand(CommandId.DESIGN_AHEAD, new ui.views.commands.design.DesignAheadCommand(this));
			registerCommand(CommandId.DESIGN_AHEAD_IMPL, new ui.views.commands.design.DesignAheadCommand(this, ui.views.commands.design.DesignAheadCommand.Stage.IMPLEMENTATION));
			registerCommand(CommandId.DESIGN_AHEAD_SYNTH, new ui.views.commands.design.DesignAheadCommand(this, ui.views.commands.design.DesignAheadCommand.Stage.SYNTHESIS));

			registerCommand(CommandId.RUN_SYNTHESIS, new ui.views.runs.RunSynthesisCommand(this));
			registerCommand(CommandId.RUN_IMPLEMENTATION, new ui.views.runs.RunImplementation(this));
			registerCommand(CommandId.RUN_BITGEN, new ui.views.commands.RunBitgenCommand(this));
			registerCommand(CommandId.GENERATE_DEVICE_IMAGE, new ui.views.commands.WriteDeviceImageCommand(this));
			registerCommand(CommandId.CREATE_OUT_OF_CONTEXT_FILESET, new ui.views.commands.CreateOutOfContextFilesetCommand(this));
			registerCommand(CommandId.UNSET_OUT_OF_CONTEXT_FILESET, new ui.views.commands.UnsetOutOfContextFilesetAction(this));

			registerCommand(CommandId.MARK_DEBUG_NET, new ui.views.actions.MarkDebugCmd(this));
			registerCommand(CommandId.UNMARK_DEBUG_NET, new ui.views.actions.UnmarkDebugAction(this));
		}

		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.FIND_RESULTS_WINDOW, new ui.views.commands.window.FindResultsWindowCommand(this));
			registerCommand(CommandId.FIND_IN_FILES_WINDOW, new ui.views.commands.window.FindInFilesWindowCommand(this));
		}
		// Cut and delete are registered in every edition; find and replace in files are skipped in
		// the lab edition.
		registerCommand(StandardCommand.CUT, new ui.views.delete.CutAction(this));
		registerCommand(StandardCommand.DELETE, new ui.views.delete.DeleteCommand(this));

		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.FIND_IN_FILES, new ui.views.delete.FindInFilesAction(this));
			registerCommand(CommandId.REPLACE_IN_FILES, new ui.views.delete.ReplaceInFilesAction(this));
		}

		registerCommand(CommandId.CHANGE_EDITOR_STYLE, new ui.views.commands.VivadoSettingsCommand(this, ui.dlg.fonts.TextEditorSettingsPage.TITLE));
		registerCommand(CommandId.LANGUAGE_TEMPLATES, new ui.views.commands.LanguageTemplatesCommand(this));
		// Five whitespace commands share one proxy class, each with its own instance.
		registerCommand(StandardCommand.TRIM_TRAILING_WHITESPACE, new ui.views.commands.EditCodeViewProxyCommand(this));
		registerCommand(StandardCommand.TRIM_LEADING_WHITESPACE, new ui.views.commands.EditCodeViewProxyCommand(this));
		registerCommand(StandardCommand.TRIM_LEADING_AND_TRAILING_WHITESPACE, new ui.views.commands.EditCodeViewProxyCommand(this));
		registerCommand(StandardCommand.TAB_TO_SPACE, new ui.views.commands.EditCodeViewProxyCommand(this));
		registerCommand(StandardCommand.SPACE_TO_TAB, new ui.views.commands.EditCodeViewProxyCommand(this));

		// GOTO_SOURCE and GOTO_XDC_SOURCE are built with false; GOTO_INSTANTIATION passes true
		// instead.
		registerCommand(CommandId.GOTO_SOURCE, new ui.views.commands.ShowSourceCommand(this, false));
		registerCommand(CommandId.GOTO_INSTANTIATION, new ui.views.commands.ShowSourceCommand(this, true));
		registerCommand(CommandId.GOTO_DEFINITION, new ui.views.commands.ShowNetlistSourceCommand(this));
		registerCommand(CommandId.GOTO_XDC_SOURCE, new ui.views.commands.ShowSourceCommand(this, false));

		registerCommand(StandardCommand.UNSELECT_ALL, new ui.views.commands.selection.UnselectAll(this));
		registerCommand(CommandId.PRINT, new ui.views.commands.PrintCommand(this));

		registerCommand(StandardCommand.UNDO, new ui.views.delete.UndoAction(this));
		registerCommand(StandardCommand.REDO, new ui.views.delete.RedoAction(this));

		registerCommand(CommandId.NEW_FILE, new ui.views.commands.files.NewFileCommand(this));
		registerCommand(CommandId.OPEN_FILE, new ui.views.commands.files.OpenFileCommand(this));
		registerCommand(StandardCommand.SAVE_FILE, new ui.views.commands.SaveFileProxyHandlerCommand(this));
		registerCommand(StandardCommand.SAVE_FILE_AS, new ui.views.commands.SaveFileProxyHandlerCommand(this));

		// Reports, design open, close and reload, and run reset commands need a full edition
		// outside VSI mode.
		if (!AppEnvironment.isLabEdition() && !AppEnvironment.isVsiMode()) {
			registerCommand(CommandId.SET_PART_COMPATIBILITY, new ui.views.commands.PartCompatibilityCommand(this));
			registerCommand(CommandId.RESOURCE_UTILIZATION, new ui.views.commands.ResourceUtilizationCommand(this));
			registerCommand(CommandId.REPORT_POWER_OPTIMIZATION, new ui.views.commands.ReportPowerOptimizationCommand(this));
			registerCommand(CommandId.REPORT_HIGH_FANOUT_NETS, new ui.views.commands.ReportHighFanoutNetsCommand(this));
			registerCommand(CommandId.REPORT_DESIGN_ANALYSIS, new ui.views.commands.ReportDesignAnalysisCommand(this));
			registerCommand(CommandId.REPORT_CLOCK_UTILIZATION, new ui.views.commands.ReportClockUtilizationCommand(this));
			registerCommand(CommandId.REPORT_QOR_SUGGESTIONS, new ui.views.commands.ReportQorSuggestionsCommand(this));
			registerCommand(CommandId.REPORT_QOR_ASSESSMENTS, new ui.views.commands.ReportQorAssessmentsCommand(this));
			registerCommand(CommandId.REPORT_IO, new ui.views.commands.ReportIoCommand(this));
			registerCommand(CommandId.GENERATE_REPORTS, new ui.views.commands.GenerateReportsCommand(this));
			registerCommand(CommandId.RUN_RTL_RESOURCE_ESTIMATION, new ui.views.commands.ResourceEstimationCommand(this));
			registerCommand(CommandId.POWER_ESTIMATION, new ui.views.commands.PowerEstimationCommand(this));
			registerCommand(CommandId.RUN_POWER_ESTIMATION, new ui.views.commands.ShowPowerEstimationCommand(this));
			registerCommand(CommandId.NEW_RTL_DESIGN, new ui.views.commands.design.OpenDesignCommand(this, ui.views.commands.design.OpenDesignCommand.Kind.RTL));
			registerCommand(CommandId.OPEN_IO_DESIGN, new ui.views.commands.design.OpenDesignCommand(this, ui.views.commands.design.OpenDesignCommand.Kind.IO));
			registerCommand(CommandId.NEW_NETLIST_DESIGN, new ui.views.commands.design.OpenDesignCommand(this, ui.views.commands.design.OpenDesignCommand.Kind.NETLIST));
			registerCommand(CommandId.CLOSE_RTL_DESIGN, new ui.views.commands.design.CloseDesignCommand(this, DesignStage.RTL_PLANNING));
			registerCommand(CommandId.CLOSE_NETLIST_DESIGN, new ui.views.commands.design.CloseDesignCommand(this, DesignStage.NETLIST_PLANNING));
			registerCommand(CommandId.CLOSE_IMPL_DESIGN, new ui.views.commands.design.CloseDesignCommand(this, DesignStage.RESULTS_ANALYSIS));
			registerCommand(CommandId.CLOSE_IO_DESIGN, new ui.views.commands.design.CloseDesignCommand(this, DesignStage.IO_EMPTY_PLANNING));
			registerCommand(CommandId.CLOSE_HARDWARE_DESIGN, new ui.views.commands.design.CloseDesignCommand(this, DesignStage.PROGRAM_DEBUG));
			registerCommand(CommandId.RESET_SYNTH_RUN, new ui.views.commands.ResetRunCommand(this, true));
			registerCommand(CommandId.RESET_IMPL_RUN, new ui.views.commands.ResetRunCommand(this, false));
			registerCommand(CommandId.RELOAD_RTL_DESIGN, new ui.views.commands.design.ReloadDesignCommand(this, DesignStage.RTL_PLANNING));
			registerCommand(CommandId.RELOAD_NETLIST_DESIGN, new ui.views.commands.design.ReloadDesignCommand(this, DesignStage.NETLIST_PLANNING));
			registerCommand(CommandId.RELOAD_IMPL_DESIGN, new ui.views.commands.design.ReloadDesignCommand(this, DesignStage.RESULTS_ANALYSIS));
			registerCommand(CommandId.RELOAD_IO_DESIGN, new ui.views.commands.design.ReloadDesignCommand(this, DesignStage.IO_EMPTY_PLANNING));
			registerCommand(CommandId.GENERATE_RTL_KERNEL, new ui.views.commands.GenerateRtlKernelCommand(this));

			registerCommand(CommandId.MATHENGINE_WINDOW, new ui.views.c.actions.OpenMathEngineHandler(this));

			// Vorplex handlers are made by reflection from classes VorplexLoader supplies, each
			// through a constructor taking this window; the graphics class also takes two
			// booleans.
			if (AppEnvironment.isVorplexEnabled()) {
				try {
					registerCommand(CommandId.VORPLEX_WINDOW,
							(CommandHandler) VorplexLoader.getVorplexWindowClass().getDeclaredConstructor(ProjectDesignWindow.class).newInstance(this));
					registerCommand(CommandId.VORPLEX_AIM_WINDOW,
							(CommandHandler) VorplexLoader.getVorplexAimWindowClass().getDeclaredConstructor(ProjectDesignWindow.class).newInstance(this));
					registerCommand(CommandId.VORPLEX_FIND_DIALOG,
							(CommandHandler) VorplexLoader.getVorplexFindDialogClass().getDeclaredConstructor(ProjectDesignWindow.class).newInstance(this));
					registerCommand(CommandId.VORPLEX_ADD_BEL_ROUTETHRU_DIALOG,
							(CommandHandler) VorplexLoader.getVorplexRouteThruDialogClass().getDeclaredConstructor(ProjectDesignWindow.class).newInstance(this));
					registerCommand(CommandId.VORPLEX_REPORT_UNCONNECT_SITE_PIN,
							(CommandHandler) VorplexLoader.getVorplexUnconnectSitePinClass().getDeclaredConstructor(ProjectDesignWindow.class).newInstance(this));

					registerCommand(CommandId.VORPLEX_GRAPHICS_DRAW_ALL,
							(CommandHandler) VorplexLoader.getVorplexGraphicsClass()
									.getDeclaredConstructor(ProjectDesignWindow.class, boolean.class, boolean.class)
									.newInstance(this, Boolean.valueOf(false), Boolean.valueOf(false)));
					registerCommand(CommandId.VORPLEX_GRAPHICS_TRACE_MODE,
							(CommandHandler) VorplexLoader.getVorplexGraphicsClass()
									.getDeclaredConstructor(ProjectDesignWindow.class, boolean.class, boolean.class)
									.newInstance(this, Boolean.valueOf(true), Boolean.valueOf(false)));
					registerCommand(CommandId.VORPLEX_GRAPHICS_TRACE_PIN_UP,
							(CommandHandler) VorplexLoader.getVorplexGraphicsClass()
									.getDeclaredConstructor(ProjectDesignWindow.class, boolean.class, boolean.class)
									.newInstance(this, Boolean.valueOf(true), Boolean.valueOf(true)));
					registerCommand(CommandId.VORPLEX_GRAPHICS_TRACE_PIN_DOWN,
							(CommandHandler) VorplexLoader.getVorplexGraphicsClass()
									.getDeclaredConstructor(ProjectDesignWindow.class, boolean.class, boolean.class)
									.newInstance(this, Boolean.valueOf(true), Boolean.valueOf(false)));
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		// Generic close design, registered in every edition.
		registerCommand(CommandId.CLOSE_DESIGN, new ui.views.commands.design.CloseDesignCommand(this));
		// IP catalog, packager and IP documentation commands, outside the lab edition.
		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.CORE_GEN, new ui.views.commands.window.CoreGenWindowCommand(this));
			registerCommand(CommandId.CUSTOMIZE_CORE, new ui.views.ipcommands.CustomizeCoreHandler(this));
			registerCommand(CommandId.RECUSTOMIZE_CORE, new ui.views.ipcommands.RecustomizeCoreAction(this));
			registerCommand(CommandId.CHECK_CUSTOMIZE_LICENSE, new ui.views.catalog.CustomizeLicenseCheck(this));
			registerCommand(CommandId.UPGRADE_IP, new ui.views.ipcommands.UpgradeIPHandler(this));
			registerCommand(CommandId.COPY_IP, new ui.views.ipcommands.CopyIPHandler(this));
			registerCommand(CommandId.REPORT_IP_STATUS, new ui.views.ipcommands.ReportIPStatusAction(this));
			registerCommand(CommandId.COPY_SHARED_LOGIC_FILES, new ui.views.ipcommands.CopySharedLogicHandler(this));
			registerCommand(CommandId.OPEN_IP_EXAMPLE_DESIGN, new ui.views.ipcommands.OpenIPExampleDesignAction(this));
			registerCommand(CommandId.SHOW_COMPATIBLE_FAMILIES, new ui.views.ipcommands.ShowCompatibleFamiliesAction(this));
			registerCommand(CommandId.SHOW_COMPATIBLE_SIMULATORS, new ui.views.ipcommands.ShowCompatibleSimulatorsAction(this));
			registerCommand(CommandId.UPDATE_IP_REPOSITORY, new ui.views.ipcommands.UpdateIPRepositoryAction(this));
			if (AppEnvironment.isSettingsDialogEnabled()) {
				registerCommand(CommandId.IP_SETTINGS, new ui.views.commands.VivadoSettingsCommand(this, "IP"));
			} else {
				registerCommand(CommandId.IP_SETTINGS, new ui.views.project.ProjectSettingsCommand(this, "IP"));
			}
			registerCommand(CommandId.IP_STATUS_RESULTS_WINDOW, new ui.views.commands.window.IpStatusWindowCommand(this));

			registerCommand(CommandId.OUT_OF_CONTEXT_OPTIONS, new ui.views.ipcommands.OutOfContextSettingsAction(this));

			registerCommand(CommandId.EXPORT_FOR_SIMULATION, new ui.views.ipcommands.ExportForSimulationHandler(this));
			registerCommand(CommandId.EXPORT_FOR_SYNTHESIS, new ui.views.ipcommands.ExportForSynthesisHandler(this));

			registerCommand(CommandId.IP_PACKAGER, new ui.views.c.ip.IPPackagerHandler(this));
			registerCommand(CommandId.EDIT_IN_IP_PACKAGER, new ui.views.c.ip.EditInIPPackagerHandler(this));
			registerCommand(CommandId.IP_PACKAGER_WIZARD, new ui.views.c.ip.IPPackagerWizardHandler(this));
			registerCommand(CommandId.PACKAGER_OPEN_BUS_EDITOR, new ui.views.c.ip.BusEditorHandler(this));
			registerCommand(CommandId.PACKAGER_OPEN_PARAMETER_EDITOR, new ui.views.c.ip.ParameterEditorCommand(this));
			registerCommand(CommandId.PACKAGER_ADD_FILE_GROUP, new ui.views.c.ip.AddFileGroupHandler(this));
			registerCommand(CommandId.PACKAGER_ADD_BUS_INTERFACE, new ui.views.c.ip.AddBusInterfaceHandler(this));
			registerCommand(CommandId.PACKAGER_AUTO_INFER_INTERFACE, new ui.views.c.ip.AutoInferInterfaceHandler(this));
			registerCommand(CommandId.PACKAGER_PARAMETER_IMPORT, new ui.views.c.ip.ImportParametersHandler(this));
			registerCommand(CommandId.PACKAGER_PORT_IMPORT, new ui.views.c.ip.ImportPortsHandler(this));
			registerCommand(CommandId.PACKAGER_BUS_INTERFACES_WIZARD, new ui.views.c.ip.PackagerBusInterfacesCommand(this));
			registerCommand(CommandId.PACKAGER_ADDRESSING_MEMORY_WIZARD, new ui.views.c.ip.PackagerAddressMemoryCommand(this));
			registerCommand(CommandId.PACKAGER_LAYOUT_WIZARD, new ui.views.c.ip.PackagerLayoutCommand(this));
			registerCommand(CommandId.PACKAGER_SECURITY_WIZARD, new ui.views.c.ip.PackagerSecurityCommand(this));
			registerCommand(CommandId.PACKAGER_CREATE_INTERFACE_DEFINITION, new ui.views.c.ip.CreateInterfaceDefinitionHandler(this));
			registerCommand(CommandId.PACKAGER_CREATE_PARAMETER_DEFINITION, new ui.views.c.ip.CreateParameterDefinitionHandler(this));

			// Each documentation command comes twice: with true for the plain command id and with
			// false for its _SRC variant.
			registerCommand(CommandId.SHOW_DATA_SHEET, new ui.views.ipcommands.ShowCoreDataSheetAction(this, true));
			registerCommand(CommandId.SHOW_LICENSE_STATUS, new ui.views.ipcommands.ShowLicenseStatusAction(this));
			registerCommand(CommandId.SHOW_CHANGE_LOG, new ui.views.commands.ip.ShowChangeLogCommand(this, true));
			registerCommand(CommandId.SHOW_PRODUCT_WEBPAGE, new ui.views.ipcommands.ShowProductWebPageAction(this, true));
			registerCommand(CommandId.SHOW_ANSWER_RECORD, new ui.views.catalog.AnswerRecordView(this, true));
			registerCommand(CommandId.SHOW_PRODUCT_GUIDE, new ui.views.ipcommands.ShowProductGuideAction(this, true));
			registerCommand(CommandId.SHOW_READ_ME, new ui.views.ipcommands.ShowReadMeAction(this, true));

			registerCommand(CommandId.UNLINK_CORE, new ui.views.commands.LinkCoreCommand(this, false));
			registerCommand(CommandId.RELINK_CORE, new ui.views.commands.LinkCoreCommand(this, true));

			registerCommand(CommandId.SHOW_DATA_SHEET_SRC, new ui.views.ipcommands.ShowCoreDataSheetAction(this, false));
			registerCommand(CommandId.SHOW_CHANGE_LOG_SRC, new ui.views.commands.ip.ShowChangeLogCommand(this, false));
			registerCommand(CommandId.SHOW_PRODUCT_WEBPAGE_SRC, new ui.views.ipcommands.ShowProductWebPageAction(this, false));
			registerCommand(CommandId.SHOW_ANSWER_RECORD_SRC, new ui.views.catalog.AnswerRecordView(this, false));
			registerCommand(CommandId.SHOW_PRODUCT_GUIDE_SRC, new ui.views.ipcommands.ShowProductGuideAction(this, false));
			registerCommand(CommandId.SHOW_READ_ME_SRC, new ui.views.ipcommands.ShowReadMeAction(this, false));
		}

		registerCommand(StandardCommand.TOGGLE_DESCRIPTION_AREA_DISPLAY, new ui.views.commands.ToggleDescriptionAreaAction(this));
		registerCommand(StandardCommand.TOGGLE_ATTR_DESCRIPTION_AREA_DISPLAY, new ui.views.commands.ToggleDescriptionAreaAction(this));
		registerCommand(StandardCommand.TOGGLE_TCL_DESCRIPTION_AREA_DISPLAY, new ui.views.commands.ToggleDescriptionAreaAction(this));

		// The log window is offered only in project mode, for projects that are not managed IP,
		// outside lite mode and the lab edition; the message and Tcl console windows in every
		// case.
		if (!project.isNonProjectMode() && !project.isManagedIpProject() && !AppEnvironment.isLiteMode() && !AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.LOG_WINDOW, new ui.views.commands.window.ShowViewCommand(this, ViewType2.LOG));
		}
		registerCommand(CommandId.MESSAGE_WINDOW, new ui.views.commands.window.ShowViewCommand(this, ViewType2.MESSAGES));
		registerCommand(CommandId.TCL_CONSOLE_WINDOW, new ui.views.commands.window.ShowViewCommand(this, ViewType2.CONSOLE));

		if (!AppEnvironment.isLabEdition()) {
			if (AppEnvironment.isSettingsDialogEnabled()) {
				registerCommand(CommandId.PROJECT_SETTINGS, new ui.views.commands.VivadoSettingsCommand(this, "General"));
				registerCommand(CommandId.GENERAL_SETTINGS, new ui.views.commands.VivadoSettingsCommand(this, "General"));
				registerCommand(CommandId.ELABORATION_SETTINGS, new ui.views.commands.VivadoSettingsCommand(this, "Elaboration"));
				registerCommand(CommandId.SYNTH_SETTINGS, new ui.views.commands.VivadoSettingsCommand(this, "Synthesis"));
				registerCommand(CommandId.IMPL_SETTINGS, new ui.views.commands.VivadoSettingsCommand(this, "Implementation"));
			} else {
				registerCommand(CommandId.PROJECT_SETTINGS, new ui.views.project.ProjectSettingsCommand(this));
				registerCommand(CommandId.GENERAL_SETTINGS, new ui.views.project.ProjectSettingsCommand(this, "General"));
				registerCommand(CommandId.ELABORATION_SETTINGS, new ui.views.project.ProjectSettingsCommand(this, "Elaboration"));
				registerCommand(CommandId.SYNTH_SETTINGS, new ui.views.project.ProjectSettingsCommand(this, "Synthesis"));
				registerCommand(CommandId.IMPL_SETTINGS, new ui.views.project.ProjectSettingsCommand(this, "Implementation"));
			}

			registerCommand(CommandId.PROJECT_SUMMARY, new ui.views.project.ProjectSummaryCommand(this));
			// Projects that use a device image get a device image settings command and others a
			// bitstream one; without the settings dialog it is always the bitstream page of
			// project settings.
			if (AppEnvironment.isSettingsDialogEnabled()) {
				if (project.usesDeviceImage()) {
					registerCommand(CommandId.GENERATE_DEVICE_IMAGE_SETTINGS,
							new ui.views.commands.VivadoSettingsCommand(this, ui.dlg.bitstreamsettings.BitstreamPage.labelFor(project)));
				} else {
					registerCommand(CommandId.BITSTREAM_SETTINGS,
							new ui.views.commands.VivadoSettingsCommand(this, ui.dlg.bitstreamsettings.BitstreamPage.labelFor(project)));
				}
			} else {
				registerCommand(CommandId.BITSTREAM_SETTINGS,
						new ui.views.project.ProjectSettingsCommand(this, ui.dlg.project.settings.ProjectSettingsDialog.BITSTREAM_PAGE));
			}
			registerCommand(CommandId.EXPORT_BITSTREAM_FILE, new ui.views.commands.hardware.ExportBitFileCmdHandler(this));

			registerCommand(CommandId.DESIGN_RUNS_WINDOW, new ui.views.commands.window.DesignRunsWindowCommand(this));
			registerCommand(CommandId.ITERATIVE_IMPL_WINDOW, new ui.views.commands.window.IterativeImplWindowCommand(this));
			registerCommand(CommandId.ITERATIVE_IMPL_REPORT_WINDOW, new ui.views.commands.window.IterativeImplReportWindowCommand(this));
			registerCommand(CommandId.PARTITION_CONFIGURATIONS_WINDOW, new ui.views.commands.window.PartitionConfigurationsWindowCommand(this));
			registerCommand(CommandId.REPORTS_WINDOW, new ui.views.commands.window.ReportsWindowCommand(this));
			registerCommand(CommandId.ASSIGN_DEBUG_NET, new ui.views.commands.AssignDebugNetAction(this));
		}

		registerCommand(CommandId.VIEW_LOG_FILE, new ui.views.commands.files.ViewLogFileCommand(this));
		registerCommand(CommandId.VIEW_JOURNAL_FILE, new ui.views.commands.files.ViewJournalFileCommand(this));

		// Source ordering, top module, waveform, report, export and reconfiguration commands,
		// outside the lab edition.
		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.MAKE_ACTIVE_DESIGN, new ui.views.commands.design.MakeActiveDesignCommand(this));
			registerCommand(CommandId.MAKE_ACTIVE_CNSSET, new ui.views.commands.MakeActiveConstraintsSetCommand(this));
			registerCommand(CommandId.MAKE_ACTIVE_SIMSET, new ui.views.commands.MakeActiveSimulationSetCommand(this));
			registerCommand(CommandId.SET_TARGET_CONSTR_FILE, new ui.views.commands.SetTargetConstrFileCommand(this));
			registerCommand(CommandId.SET_TOP_MODULE, new SetTopModuleCommand(this));
			registerCommand(CommandId.SET_TOP_NODE, new ui.views.commands.SetTopNodeCommand(this));
			registerCommand(CommandId.SHOW_IP_HIER, new ui.views.commands.ShowIpHierCommand(this, true));
			registerCommand(CommandId.HIDE_IP_HIER, new ui.views.commands.ShowIpHierCommand(this, false));
			registerCommand(CommandId.AUTO_FILE_ORDER, new ui.views.commands.AutoFileOrder(this));
			registerCommand(CommandId.ADD_INCLUDE_FILES, new ui.views.commands.AddIncludeFilesAction(this));
			registerCommand(CommandId.ADD_TO_PROJECT, new ui.views.commands.AddToProjectAction(this));
			registerCommand(CommandId.MOVE_TO_SIM_SET, new ui.views.commands.MoveToSimSetAction(this));
			registerCommand(CommandId.MOVE_TO_DESIGN_SET, new ui.views.commands.MoveToDesignSetCommand(this));
			registerCommand(CommandId.MOVE_TO_TOP, new ui.views.commands.MoveSourcesCommand(this, ui.views.commands.MoveSourcesCommand.Direction.TOP));
			registerCommand(CommandId.MOVE_TO_BOTTOM, new ui.views.commands.MoveSourcesCommand(this, ui.views.commands.MoveSourcesCommand.Direction.BOTTOM));
			registerCommand(CommandId.MOVE_TO_UP, new ui.views.commands.MoveSourcesCommand(this, ui.views.commands.MoveSourcesCommand.Direction.UP));
			registerCommand(CommandId.MOVE_TO_DOWN, new ui.views.commands.MoveSourcesCommand(this, ui.views.commands.MoveSourcesCommand.Direction.DOWN));

			registerCommand(CommandId.OPEN_WAVEFORM, new ui.views.commands.OpenWaveformCommand(this));
			registerCommand(CommandId.ELF_FILE_ASSOCIATION, new ui.views.commands.files.ElfFileAssociationCommand(this));
			registerCommand(CommandId.PARTIAL_RECONFIGURATION_WIZARD, new ui.views.reconfig.DfxWizardCmd(this));
			registerCommand(CommandId.PR_VERIFY, new ui.views.reconfig.VerifyConfigsCmd(this));
			registerCommand(CommandId.REPORT_TIMING_SUMMARY, new ui.views.commands.report.ReportTimingSummaryCommand(this));
			// The four report openers share ReportRegistry and differ in the command key they
			// pass.
			registerCommand(CommandId.OPEN_TIMING_SUMMARY, new ui.views.timing2.ReportRegistry(this, CommandId.OPEN_TIMING_SUMMARY.getKey()));
			registerCommand(CommandId.OPEN_REPORT_POWER, new ui.views.timing2.ReportRegistry(this, CommandId.OPEN_REPORT_POWER.getKey()));
			registerCommand(CommandId.OPEN_REPORT_DRC, new ui.views.timing2.ReportRegistry(this, CommandId.OPEN_REPORT_DRC.getKey()));
			registerCommand(CommandId.OPEN_DESIGN_RUN_REPORTS, new ui.views.timing2.ReportRegistry(this, CommandId.OPEN_DESIGN_RUN_REPORTS.getKey()));
			registerCommand(CommandId.REPORT_CLOCK_NETWORKS, new ui.views.commands.ReportClockNetworksCommand(this));
			registerCommand(CommandId.REPORT_CLOCK_INTERACTION, new ui.views.commands.report.ReportClockInteractionCommand(this));
			registerCommand(CommandId.REPORT_CDC, new ui.views.commands.report.ReportCdcCommand(this));
			registerCommand(CommandId.RUN_NOISE, new ui.views.commands.NoiseAnalysisEnableCommand(this));
			registerCommand(CommandId.PIN_PLANNING_2_RTL, new ui.views.commands.PinPlanningToRtlCommand(this));
			registerCommand(CommandId.REPORT_METHODOLOGY, new ui.views.commands.ReportMethodologyCommand(this));
			registerCommand(CommandId.REPORT_DRC, new ui.views.commands.ReportDrcCommand(this));
			registerCommand(CommandId.DEBUG_WIZARD, new ui.views.commands.DebugWizardCommand(this));
			registerCommand(CommandId.EXPORT_PINOUT, new ui.views.commands.hardware.ExportIOPortsCmdHandler(this));
			registerCommand(CommandId.CREATE_TOP_HDL, new ui.views.commands.CreateTopHdlCommand(this));
			registerCommand(CommandId.VIEW_INST_TEMPL, new ui.views.commands.ViewInstTemplCommand(this));
			registerCommand(CommandId.CREATE_TESTBENCH, new ui.views.commands.CreateTestbenchCommand(this));

			// Generating and resetting the composite file share one class, with true and false.
			registerCommand(CommandId.GENERATE_COMPOSITE_FILE, new ui.views.commands.CompositeFileCommand(this, true));
			registerCommand(CommandId.RESET_COMPOSITE_FILE, new ui.views.commands.CompositeFileCommand(this, false));

			registerCommand(CommandId.LAUNCH_SYSGEN_DSP, new ui.views.commands.LaunchSysgenCommand(this));
			registerCommand(CommandId.IMPORT_BD_DESIGN, new ui.views.commands.ImportBlockDesignCommand(this));

			registerCommand(CommandId.WRITE_PROJECT_TCL, new ui.views.commands.hardware.WriteProjectTclCommand(this));

			registerCommand(CommandId.EXPORT_PLATFORM, new ui.views.commands.hardware.ExportPlatformHardwareCmdHandler(this, null));
			registerCommand(CommandId.EXPORT_PLATFORM_PRE_SYNTH, new ui.views.commands.hardware.ExportPlatformHardwareCmdHandler(this, ExportHwPlatformModel.PlatformState.PRE_SYNTH));
			registerCommand(CommandId.EXPORT_PLATFORM_POST_SYNTH, new ui.views.commands.hardware.ExportPlatformHardwareCmdHandler(this, ExportHwPlatformModel.PlatformState.POST_SYNTH));
			registerCommand(CommandId.EXPORT_PLATFORM_POST_IMPL, new ui.views.commands.hardware.ExportPlatformHardwareCmdHandler(this, ExportHwPlatformModel.PlatformState.POST_IMPL));
			// The new hardware export flag picks between two handler classes, for export and
			// launch alike.
			registerCommand(CommandId.EXPORT_HARDWARE, AppEnvironment.isNewHardwareExportEnabled()
					? new ui.views.commands.hardware.ExportHardwareBaseCmdHandler(this)
					: new ui.views.commands.hardware.ExportHardwareCmdHandler(this));
			registerCommand(CommandId.LAUNCH_HARDWARE, AppEnvironment.isNewHardwareExportEnabled()
					? new ui.views.commands.hardware.LaunchHardwareCommand(this)
					: new ui.views.commands.hardware.LaunchHardwareCmdHandler(this));
			registerCommand(CommandId.LAUNCH_VITIS_IDE, new LaunchVitisAction(this));
			registerCommand(CommandId.SET_USED_IN_PROP, new ui.views.commands.SetUsedInCommand(this));
			registerCommand(CommandId.CREATE_PARTITION_DEFINITION, new ui.views.commands.CreatePartitionDefinitionCommand(this));
			registerCommand(CommandId.CREATE_RECONFIG_MODULE, new ui.views.commands.CreateReconfigurableModuleCommand(this));
			// Moving files to and from a reconfigurable module share one class, as do adding and
			// editing one.
			registerCommand(CommandId.MOVE_FROM_RECONFIG_MODULE, new ui.views.reconfig.MoveRMFilesCmd(this, false));
			registerCommand(CommandId.MOVE_TO_RECONFIG_MODULE, new ui.views.reconfig.MoveRMFilesCmd(this, true));
			registerCommand(CommandId.ADD_RECONFIGURABLE_MODULE, new ui.views.reconfig.AddOrEditReconfigModuleCmd(this, true));
			registerCommand(CommandId.EDIT_RECONFIGURABLE_MODULE, new ui.views.reconfig.AddOrEditReconfigModuleCmd(this, false));

			registerCommand(CommandId.SCHEMATIC, new ui.views.commands.SchematicCommand(this));
			registerCommand(CommandId.TIMING_CONSTRAINTS_WINDOW, new ui.views.commands.window.TimingConstraintsWindowCommand(this));

			registerCommand(CommandId.TIMING_CONSTRAINTS_WIZARD, new ui.views.commands.constraints.wizard.TimingConstraintsWizardCommand(this));
			registerCommand(CommandId.EDIT_TIMING_CONSTRAINTS, new ui.views.commands.window.TimingConstraintsWindowCommand(this));
			registerCommand(CommandId.POWER_CONSTRAINTS_WIZARD, new ui.views.commands.constraints.wizard.PowerConstraintsWizardCommand(this));
			registerCommand(CommandId.EXPORT_SIMULATION, new ui.views.commands.hardware.ExportSimulationFileCmdHandler(this));
		}

		// Probe, target, device, trigger and serial IO commands are registered in every edition.
		registerCommand(CommandId.ADD_PROBES_TO_WAVEFORM, new ui.views.actions.AddProbesToWaveformAction(this));
		registerCommand(CommandId.ADD_PROBES_TO_BASIC_TRIGGER_SETUP, new ui.views.actions.AddProbesToBasicTriggerSetupAction(this));
		registerCommand(CommandId.ADD_PROBES_TO_BASIC_COMPARE_SETUP, new ui.views.actions.AddProbesToBasicCaptureSetupAction(this));
		registerCommand(CommandId.ADD_PROBES_TO_VIO_WINDOW, new ui.views.actions.AddProbesToVioWindowAction(this));

		registerCommand(CommandId.OPEN_TARGET_WIZARD, new ui.views.actions.LaunchOpenTargetCmd(this));
		registerCommand(CommandId.OPEN_RECENT_TARGET, new ui.views.actions.OpenRecentTargetCmd(this, false));
		registerCommand(CommandId.OPEN_HW_TARGET, new ui.views.actions.OpenRecentTargetCmd(this, true));
		registerCommand(CommandId.CLOSE_SERVER, new ui.views.actions.CloseServer(this));

		registerCommand(CommandId.CONFIG_IBERT_GTR, new ui.views.commands.hardware.sio.ConfigIbertGtrCommand(this));
		registerCommand(CommandId.ADD_XVC_TARGET, new ui.views.actions.AddXvcTargetAction(this));
		registerCommand(CommandId.OPEN_TARGET, new ui.views.actions.OpenTargetCmd(this));
		registerCommand(CommandId.AUTO_CONNECT_TARGET, new ui.views.actions.AutoConnectTarget(this));
		registerCommand(CommandId.CLOSE_TARGET, new ui.views.actions.CloseTarget(this));

		registerCommand(CommandId.REFRESH_DEVICE, new ui.views.actions.RefreshDeviceAction(this));
		registerCommand(CommandId.REFRESH_SERVER, new ui.views.actions.RefreshServerAction(this));
		registerCommand(CommandId.REFRESH_TARGET, new ui.views.actions.RefreshTargetAction(this));
		registerCommand(CommandId.PROGRAM_FPGA, new ui.views.actions.LaunchProgramFpgaCmd(this));
		registerCommand(CommandId.PROGRAM_DEVICE, new ui.views.actions.ProgramDeviceAction(this));
		registerCommand(CommandId.VERIFY_DEVICE, new ui.views.actions.VerifyDeviceAction(this));
		registerCommand(CommandId.RUN_TRIGGER, new ui.views.actions.RunTriggerAction(this));
		registerCommand(CommandId.STOP_TRIGGER, new ui.views.actions.StopTriggerAction(this));
		registerCommand(CommandId.TRIGGER_IMMEDIATE, new ui.views.actions.RunTriggerImmediateAction(this));
		registerCommand(CommandId.SHOW_BUS_PLOT, new ui.views.actions.ShowBusPlotAction(this));
		registerCommand(CommandId.ENABLE_AUTO_RETRIGGER, new ui.views.actions.EnableAutoRetrigger(this));
		registerCommand(CommandId.DISABLE_AUTO_RETRIGGER, new ui.views.actions.DisableAutoRetrigger(this));

		registerCommand(CommandId.EDIT_PROBE_ENUMERATION, new ui.views.actions.EditProbeEnums(this));
		registerCommand(CommandId.SET_PROBE_CUSTOM_NAME, new ui.views.actions.SetProbeCustomNameAction(this));
		// Each name display command fixes one DebugProbe display type.
		registerCommand(CommandId.DISPLAY_SHORT_NAME, new ui.views.actions.SetProbeNameDisplayTypeAction(this, DebugProbe.DisplayNameType.SHORT));
		registerCommand(CommandId.DISPLAY_LONG_NAME, new ui.views.actions.SetProbeNameDisplayTypeAction(this, DebugProbe.DisplayNameType.LONG));
		registerCommand(CommandId.DISPLAY_CUSTOM_NAME, new ui.views.actions.SetProbeNameDisplayTypeAction(this, DebugProbe.DisplayNameType.CUSTOM));
		registerCommand(CommandId.COMPILE_TSM, new ui.views.actions.CompileTsm(this));

		registerCommand(CommandId.CREATE_SIO_LINKS, new ui.views.actions.sio.CreateSioLinksAction(this));
		registerCommand(CommandId.AUTO_DETECT_SIO_LINKS, new ui.views.actions.sio.DetectSioLinksAction(this));
		registerCommand(CommandId.APPLY_SIO_LINK_SETTINGS, new ui.views.actions.sio.ApplySioLinkSettingsAction(this));
		registerCommand(CommandId.CREATE_SIO_LINK_GROUP, new ui.views.actions.sio.CreateSioLinksFromDialogAction(this));
		registerCommand(CommandId.COMMIT_SIO_PROPERTIES, new ui.views.actions.sio.CommitSioPropertiesAction(this));
		registerCommand(CommandId.REFRESH_SIO_OBJECTS, new ui.views.commands.hardware.sio.RefreshSioObjectsCommand(this));

		registerCommand(CommandId.CREATE_SIO_SCAN, new ui.views.actions.sio.CreateSioScanAction(this));
		registerCommand(CommandId.PRE_CREATE_SIO_SCAN, new ui.views.commands.hardware.sio.PreCreateSioScanCommand(this));
		registerCommand(CommandId.RUN_SIO_SWEEP_OR_SCAN, new ui.views.commands.hardware.sio.RunSioSweepCommand(this));
		registerCommand(CommandId.WRITE_SIO_SCAN, new ui.views.commands.hardware.sio.WriteSioScanCommand(this));
		registerCommand(CommandId.READ_SIO_SCAN, new ui.views.commands.hardware.sio.ReadSioScanCommand(this));
		registerCommand(CommandId.STOP_SIO_SWEEP_OR_SCAN, new ui.views.commands.hardware.sio.StopSioSweepCommand(this));

		registerCommand(CommandId.CREATE_SIO_SWEEP, new ui.views.actions.sio.scan.CreateSioSweepAction(this));
		registerCommand(CommandId.PRE_CREATE_SIO_SWEEP, new ui.views.commands.hardware.sio.PreCreateSioSweepCommand(this));

		registerCommand(CommandId.DISPLAY_SIO_SCANS, new ui.views.commands.hardware.sio.DisplaySioScansCommand(this));

		registerCommand(CommandId.REFRESH_VIO_INPUTS, new ui.views.vio.commands.RefreshVioInputsCommand(this));
		registerCommand(CommandId.REFRESH_VIO_INPUTS_OUTPUTS, new ui.views.vio.commands.RefreshVioInputsCommand(this, true));
		registerCommand(CommandId.COMMIT_VIO_OUTPUTS, new ui.views.vio.commands.CommitVioOutputsCommand(this));
		registerCommand(CommandId.RESET_VIO_ACTIVITY, new ui.views.vio.commands.ResetVioActivityCommand(this));
		registerCommand(CommandId.RESET_VIO_OUTPUTS, new ui.views.vio.commands.ResetVioOutputsCommand(this));

		registerCommand(CommandId.SET_SYSMON_SENSOR_ALIAS, new ui.views.commands.actions.sysmon.SetSysMonSensorAliasAction(this));
		registerCommand(CommandId.REFRESH_SYSMON, new ui.views.commands.actions.sysmon.RefreshSysMonAction(this));

		// VIO value display modes and radixes, one handler instance per choice.
		registerCommand(CommandId.SET_VIO_VALUE_TEXT_MODE, new ui.views.vio.commands.SetValueDisplayModeCommand(this, DisplayMode.TEXT));
		registerCommand(CommandId.SET_VIO_VALUE_LED_MODE, new ui.views.vio.commands.SetValueDisplayModeCommand(this, DisplayMode.LED));
		registerCommand(CommandId.SET_VIO_VALUE_ACTIVE_HIGH_MODE, new ui.views.vio.commands.SetValueDisplayModeCommand(this, DisplayMode.ACTIVE_HIGH));
		registerCommand(CommandId.SET_VIO_VALUE_ACTIVE_LOW_MODE, new ui.views.vio.commands.SetValueDisplayModeCommand(this, DisplayMode.ACTIVE_LOW));
		registerCommand(CommandId.SET_VIO_VALUE_TOGGLE_MODE, new ui.views.vio.commands.SetValueDisplayModeCommand(this, DisplayMode.TOGGLE));

		registerCommand(CommandId.SET_VIO_BINARY_RADIX, new ui.views.vio.commands.SetValueRadixCommand(this, Radix.BINARY));
		registerCommand(CommandId.SET_VIO_OCTAL_RADIX, new ui.views.vio.commands.SetValueRadixCommand(this, Radix.OCTAL));
		registerCommand(CommandId.SET_VIO_HEX_RADIX, new ui.views.vio.commands.SetValueRadixCommand(this, Radix.HEX));
		registerCommand(CommandId.SET_VIO_UNSIGNED_DECIMAL_RADIX, new ui.views.vio.commands.SetValueRadixCommand(this, Radix.UNSIGNED));
		registerCommand(CommandId.SET_VIO_SIGNED_DECIMAL_RADIX, new ui.views.vio.commands.SetValueRadixCommand(this, Radix.SIGNED));

		registerCommand(CommandId.SET_VIO_INFINITE_ACTIVITY_PERSISTENCE, new ui.views.vio.commands.SetActivityPersistenceCommand(this, ui.views.vio.commands.SetActivityPersistenceCommand.PersistenceType.INFINITE));
		registerCommand(CommandId.SET_VIO_LONG_ACTIVITY_PERSISTENCE, new ui.views.vio.commands.SetActivityPersistenceCommand(this, ui.views.vio.commands.SetActivityPersistenceCommand.PersistenceType.LONG));
		registerCommand(CommandId.SET_VIO_SHORT_ACTIVITY_PERSISTENCE, new ui.views.vio.commands.SetActivityPersistenceCommand(this, ui.views.vio.commands.SetActivityPersistenceCommand.PersistenceType.SHORT));
		registerCommand(CommandId.ADD_CONFIG_MEMORY, new ui.views.commands.actions.device.AddCfgMemAction(this));
		registerCommand(CommandId.ADD_CONFIG_MEMORY_FR_NAV, new ui.views.commands.actions.device.AddCfgMemMenuAction(this));
		registerCommand(CommandId.PROGRAM_CONFIG_MEMORY, new ui.views.actions.ProgramCfgMemCmd(this));
		registerCommand(CommandId.READBACK_CONFIG_MEMORY, new ui.views.actions.ReadbackCfgMemAction(this));
		registerCommand(CommandId.WRITE_CONFIG_MEMORY_FILE, new ui.views.actions.WriteCfgMemFileAction(this));
		registerCommand(CommandId.BOOT_DEVICE, new ui.views.actions.BootDevice(this));
		registerCommand(CommandId.BBR_PROGRAMMING, new ui.views.commands.actions.device.ProgramBbrAction(this));
		registerCommand(CommandId.CLEAR_BBR_KEY, new ui.views.commands.actions.device.ClearBbrKeyAction(this));
		registerCommand(CommandId.EFUSE_PROGRAMMING, new ui.views.commands.actions.device.LaunchFuseAction(this));

		// JTAG scan rate and tracker time choices, one handler instance per value.
		registerCommand(CommandId.SET_1S_JTAG_SCAN_RATE, new ui.views.commands.actions.sysmon.SetJtagScanRateAction(this, ui.views.commands.actions.sysmon.SetJtagScanRateAction.JtagScanRate.S1));
		registerCommand(CommandId.SET_5S_JTAG_SCAN_RATE, new ui.views.commands.actions.sysmon.SetJtagScanRateAction(this, ui.views.commands.actions.sysmon.SetJtagScanRateAction.JtagScanRate.S5));
		registerCommand(CommandId.SET_10S_JTAG_SCAN_RATE, new ui.views.commands.actions.sysmon.SetJtagScanRateAction(this, ui.views.commands.actions.sysmon.SetJtagScanRateAction.JtagScanRate.S10));
		registerCommand(CommandId.SET_30S_JTAG_SCAN_RATE, new ui.views.commands.actions.sysmon.SetJtagScanRateAction(this, ui.views.commands.actions.sysmon.SetJtagScanRateAction.JtagScanRate.S30));
		registerCommand(CommandId.SET_1M_JTAG_SCAN_RATE, new ui.views.commands.actions.sysmon.SetJtagScanRateAction(this, ui.views.commands.actions.sysmon.SetJtagScanRateAction.JtagScanRate.M1));
		registerCommand(CommandId.SET_MANUAL_JTAG_SCAN, new ui.views.commands.actions.sysmon.SetJtagScanRateAction(this, ui.views.commands.actions.sysmon.SetJtagScanRateAction.JtagScanRate.MANUAL));

		registerCommand(CommandId.SET_1M_TRACKER_TIME, new ui.views.commands.actions.sysmon.SysMonTrackerTimeAction(this, ui.views.commands.actions.sysmon.SysMonTrackerTimeAction.TrackerTime.M1));
		registerCommand(CommandId.SET_5M_TRACKER_TIME, new ui.views.commands.actions.sysmon.SysMonTrackerTimeAction(this, ui.views.commands.actions.sysmon.SysMonTrackerTimeAction.TrackerTime.M5));
		registerCommand(CommandId.SET_10M_TRACKER_TIME, new ui.views.commands.actions.sysmon.SysMonTrackerTimeAction(this, ui.views.commands.actions.sysmon.SysMonTrackerTimeAction.TrackerTime.M10));
		registerCommand(CommandId.SET_20M_TRACKER_TIME, new ui.views.commands.actions.sysmon.SysMonTrackerTimeAction(this, ui.views.commands.actions.sysmon.SysMonTrackerTimeAction.TrackerTime.M20));

		// Starting and stopping auto refresh share one class.
		registerCommand(CommandId.START_AUTO_REFRESH, new ui.views.actions.hbmsample.AutoRefreshAction(this, true));
		registerCommand(CommandId.STOP_AUTO_REFRESH, new ui.views.actions.hbmsample.AutoRefreshAction(this, false));
		registerCommand(CommandId.REFRESH_DDRMC, new ui.views.actions.ddrmc.RefreshDdrmcAction(this));
		registerCommand(CommandId.REFRESH_SOFTMC, new ui.views.commands.actions.softmc.RefreshSoftMcAction(this));
		registerCommand(CommandId.REFRESH_HBM, new ui.views.actions.hbm.RefreshHbmAction(this));
		registerCommand(CommandId.REFRESH_HBM_MC, new ui.views.actions.hbm.RefreshHbmMcAction(this));
		registerCommand(CommandId.REFRESH_PCIE, new ui.views.actions.pcie.RefreshPcieAction(this));
		registerCommand(CommandId.RESET_PCIE, new ui.views.actions.pcie.ResetPcieAction(this));

		// Each command sets its own HBM sample count: 50, 100, 500 or 1000.
		registerCommand(CommandId.SET_HBM_MAX_COUNT_50, new ui.views.actions.hbm.SetHbmSampleCountAction(this, 50));
		registerCommand(CommandId.SET_HBM_MAX_COUNT_100, new ui.views.actions.hbm.SetHbmSampleCountAction(this, 100));
		registerCommand(CommandId.SET_HBM_MAX_COUNT_500, new ui.views.actions.hbm.SetHbmSampleCountAction(this, 500));
		registerCommand(CommandId.SET_HBM_MAX_COUNT_1000, new ui.views.actions.hbm.SetHbmSampleCountAction(this, 1000));

		// Block design and generic report commands, outside the lab edition.
		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.CREATE_BLOCK_DESIGN, new ui.views.commands.CreateBlockDesignCommand(this));
			registerCommand(CommandId.OPEN_BLOCK_DESIGN, new ui.views.commands.OpenBlockDesignAction(this));
			registerCommand(CommandId.GENERATE_RSB_DESIGN, new ui.views.commands.GenerateRsbDesignCommand(this));
			registerCommand(CommandId.GENERIC_REPORTS_RESULTS_WINDOW, new ui.views.commands.window.GenericReportsWindowCommand(this));
			registerCommand(CommandId.CLOSE_IP_INTEGRATOR, new ui.views.commands.design.CloseDesignCommand(this, DesignStage.IP_INTEGRATOR));
		}
		// VSI platform and system commands exist only in VSI mode.
		if (AppEnvironment.isVsiMode()) {
			registerCommand(CommandId.VSI_CREATE_PLATFORM, new ui.views.commands.VsiCreatePlatformCommand(this));
			registerCommand(CommandId.VSI_CREATE_SYSTEM, new ui.views.commands.VsiCreateSystemCommand(this));
			registerCommand(CommandId.VSI_COMPILE_PLATFORM, new ui.views.commands.CompilePlatformCommand(this));
			registerCommand(CommandId.VSI_GENERATE_SYSTEM, new ui.views.commands.VsiGenerateSystemCommand(this));
			registerCommand(CommandId.VSI_BUILD_HARDWARE, new ui.views.commands.BuildHardwareCommand(this));
		}

		registerCommand(CommandId.MARK, new ui.views.commands.view.mark.MarkCommand(this));
		// Same mark command, with the scheme's default mark colour set before each run; the colour
		// is read at run time, so a change to the scheme takes effect on the next run.
		registerCommand(CommandId.MARK_DEFAULT_COLOR, new ui.views.commands.view.mark.MarkCommand(this) {
			@Override
			public void run() {
				setColor(ColorScheme.getInstance().getColor3(ColorScheme.ColorKey.MARK_DEFAULT));
				super.run();
			}
		});
		registerCommand(CommandId.MARK_CYCLE_COLORS, new ui.views.commands.view.mark.MarkCycleColorsCommand(this));
		registerCommand(CommandId.UNMARK_SELECTION, new ui.views.commands.view.mark.UnmarkSelectionCommand(this));
		registerCommand(CommandId.UNMARK_PATH_SELECTION, new ui.views.commands.view.mark.UnmarkPathSelectionCommand(this));
		registerCommand(CommandId.UNMARK_ALL, new ui.views.commands.view.mark.UnmarkAllCommand(this));
		registerCommand(CommandId.HIGHLIGHT_DEFAULT_COLOR, new ui.views.commands.view.highlight.HighlightDefaultColorCommand(this));
		registerCommand(CommandId.HIGHLIGHT_CYCLE_COLORS, new ui.views.commands.view.highlight.HighlightCycleColorsCommand(this));
		registerCommand(CommandId.UNHIGHLIGHT_ALL, new ui.views.commands.view.highlight.UnhighlightAllCommand(this));
		registerCommand(CommandId.UNHIGHLIGHT_SELECTION, new ui.views.commands.view.highlight.UnhighlightSelectionCommand(this));

		registerCommand(CommandId.DIFF_BD_DESIGNS, new ui.views.commands.files.DiffBdDesignsCommand(this));
		registerCommand(StandardCommand.SHOW_PROPERTY_EDITOR, new ShowPropertyEditorCommand(this));

		// Views offered only in developer mode.
		if (AppEnvironment.isDeveloperMode()) {
			registerCommand(StandardCommand.SHOW_GENERIC_TREE_TABLE_VIEW, new ui.views.fileopen.GenericTreeTableViewCmd(this));
			registerCommand(StandardCommand.SHOW_HTML_VIEW, new ui.views.fileopen.HtmlViewCmd(this));
		}
		if (!AppEnvironment.isLabEdition()) {
			registerCommand(CommandId.CREATE_PORTS, new ui.views.commands.CreatePortsCommand(this));
			registerCommand(CommandId.IMPORT_PORTS, new ui.views.commands.ImportPortsCommand(this));
		}

		// Lite flow commands, only when that flow is enabled.
		if (AppEnvironment.isLiteFlowEnabled()) {
			registerCommand(CommandId.LITE_IMPLEMENT, new ui.views.commands.LiteImplementCommand(this));
			registerCommand(CommandId.LITE_IMPLEMENT_WITH_DEBUG, new ui.views.commands.LiteImplementWithDebugCommand(this));
			registerCommand(CommandId.LITE_SETUP_HARDWARE, new ui.views.commands.LiteSetupHardwareCommand(this));
		}
		// Extension handlers register after all the built-in ones.
		ui.extensions.gui.handlers.HandlerRegistry.registerHandlers(this);
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		// Types 5 and 7 reset to select mode, refresh the status, mark the design active and copy
		// selections in from other windows unless a design window sent the event; type 102 only
		// clears the status, and 281 marks the design inactive.
		switch (event.getType()) {
		case 5:
		case 7:
			setInteractionMode(InteractionMode.SELECT_MODE);
			getHost2().clearStatus();
			updateStatusText();
			designActive = true;
			if (!(event.getSource() instanceof ProjectDesignWindow)) {
				notifyOtherWindows();
			}
			break;
		case 102:
			getHost2().clearStatus();
			break;
		case 281:
			designActive = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// The event type is cast to EventType; only the two types registered in the constructor
		// are acted on.
		EventType type = (EventType) event.getType();

		switch (type) {
		case DESIGN_STALE:
			// Deferred to the event thread; skipped if the window was disposed meanwhile, and the
			// view state is refreshed only while this window is the main view's current design.
			SwingUtilities.invokeLater(() -> {
				if (isDisposed()) {
					return;
				}
				if (getConsoleFrame().getCurrentDesign().equals(this)) {
					getConsoleFrame().refreshViewState(this);
				}
			});
			break;
		case WAVEFORM_OPEN_WCFG:
			onWaveformOpen(event.getFirstDataPtr());
			break;
		default:
			break;
		}
	}

	/**
	 * Called with the waveform configuration pointer of a WAVEFORM_OPEN_WCFG event; it does
	 * nothing in this class.
	 */
	protected void onWaveformOpen(long wcfgPtr) {
	}

	protected void updateStatusText() {
		// Shows a single space with no selection. Otherwise "type: name", e.g. "Net: clk", or the
		// name alone when it equals the type name or the item is a NoneObject; hidden hierarchy
		// items show "<hidden>" as their name.
		String modeText = " ";
		SelectableObject item = getSelectionModel().getSelectedObject();
		if (item != null) {
			String type = item.getTypeName();
			String name = "";
			if (item instanceof HierItem && getProjectState().isHiddenElement((HierItem) item)) {
				name = "<hidden>";
			} else {
				name = item.getName();
			}
			if (!type.equals(name) && !(item instanceof NoneObject)) {
				modeText = type + ": " + name;
			} else {
				modeText = name;
			}
		}
		getHost2().setStatusText(modeText, false);
	}

	@Override
	public void onActivate() {
		// Brings the properties view forward whenever the window is activated.
		getConsoleFrame().getPlanAheadTab().selectView(ViewType.PROPERTIES);
	}

	public void addView(ViewItem item, DockableView view) {
		// Replaces any view already held for the item.
		views.put(item, view);
	}

	public void initProperties(RsbObject object) {
	}

	protected void loadVorplexExtension() {
		// Constructs the Vorplex extension by reflection with this window; a failure is printed
		// and the window carries on without it.
		try {
			VorplexLoader.getVorplexExtensionClass().getDeclaredConstructor(ProjectDesignWindow.class).newInstance(this);
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
	}

	protected void initSelectionView() {
		addView(ViewType2.SELECTION, new SelectionView(this));
	}

	protected void initHighlightView() {
		addView(ViewType2.HIGHLIGHT, new HighlightView(this));
	}

	protected void initMarkView() {
		addView(ViewType2.MARK, new MarkView(this));
	}

	protected void initPropertiesView() {
		// Lite mode has no properties view, so getPropertiesView then returns null.
		if (AppEnvironment.isLiteMode()) {
			return;
		}
		addView(ViewType.PROPERTIES, new PropertiesView2(this));
	}

	public void showDebugView() {
		// Replaces any debug view held; getDebugView and hasDebugCore read it.
		addView(ViewType2.DEBUG, new DebugView(this));
	}

	/**
	 * This method and the other simulation view factories cast this window to SimulationTab, so
	 * they may be called only on a SimulationTab.
	 */
	public void showSimulationScopes() {
		// The cast fails with a ClassCastException unless this window is a SimulationTab.
		addView(ViewType2.SIMULATION_SCOPES, new SimulationScopesView((SimulationTab) this));
	}

	public void showSimulationObjects() {
		addView(ViewType2.SIMULATION_OBJECTS, new ObjectTreePanel((SimulationTab) this));
	}

	public void showSimulationProtocolInstances() {
		addView(ViewType2.SIMULATION_PROTOCOL_INSTANCES, new ProtocolInstancesPanel((SimulationTab) this));
	}

	public void showSimulationStacks() {
		// Stacks, frames and locals views are added only with simulation debug enabled; otherwise
		// their getters return null.
		if (AppEnvironment.isSimulationDebugEnabled()) {
			addView(ViewType2.SIMULATION_STACKS, new SimulationStacksView((SimulationTab) this));
		}
	}

	public void showSimulationFrames() {
		if (AppEnvironment.isSimulationDebugEnabled()) {
			addView(ViewType2.SIMULATION_FRAMES, new StackFramesPanel((SimulationTab) this));
		}
	}

	public void showSimulationLocals() {
		if (AppEnvironment.isSimulationDebugEnabled()) {
			addView(ViewType2.SIMULATION_LOCALS, new SimulationLocalsView((SimulationTab) this));
		}
	}

	private void initGenericReports() {
		// The view gets its own key as well as this window.
		addView(ViewType2.GENERIC_REPORTS_RESULTS, new GenericReportsView(ViewType2.GENERIC_REPORTS_RESULTS, this));
	}

	/**
	 * Creates on demand the common views that a docked frame asks for and this window does not
	 * hold yet.
	 */
	public ViewProvider getViewProvider() {
		// Returns a new provider on each call.
		return new ViewProvider();
	}

	/**
	 * Makes the selection, highlight, mark, properties and generic reports views of the window
	 * when they are first asked for; the views that the design windows share (the sources and the
	 * Tcl console) come from the main view.
	 */
	public class ViewProvider {
		/**
		 * Creates and registers the view of the item if the window makes it on demand, and returns
		 * the view the window then holds for it, else the main view's shared view of the item;
		 * null when neither holds one.
		 */
		public DockableView createView(ViewItem item) {
			if (getHostFor(item) == null) {
				if (item == ViewType2.SELECTION) {
					initSelectionView();
				} else if (item == ViewType2.HIGHLIGHT) {
					initHighlightView();
				} else if (item == ViewType2.MARK) {
					initMarkView();
				} else if (item == ViewType.PROPERTIES) {
					initPropertiesView();
				} else if (item == ViewType2.GENERIC_REPORTS_RESULTS) {
					initGenericReports();
				}
			}
			DockableView view = getHostFor(item);
			// Without a main view the window's own view, possibly null, is returned.
			return (view != null || getConsoleFrame() == null) ? view : getConsoleFrame().getSharedView(item);
		}
	}

	protected WorkspaceView createDesignPanel() {
		// Called through createDocumentArea, so documentArea holds a WorkspaceView and the cast in
		// getDesignPanel holds.
		return new WorkspaceView(this);
	}

	public WorkspaceView getDesignPanel() {
		return (WorkspaceView) documentArea;
	}

	public Collection<DeviceView> getExtraItems() {
		return null;
	}

	private boolean isDfvEnabled() {
		// True only when DFV is supported and the design name starts with dfv_, e.g. dfv_top; a
		// missing design counts as an empty name.
		boolean enabled = AppEnvironment.isDfvSupported();
		if (enabled) {
			String designName = getProjectBase() != null ? getProjectBase().getName() : "";
			enabled &= designName.length() > 0 && designName.startsWith("dfv_");
		}
		return enabled;
	}

	public BusPathGroup createNetlistView(NetlistTreeView design) {
		// Sized to the document area's active size; DFV designs get a MainSchematicWindow, others
		// a SchematicSearchBar.
		Dimension size = getDesignPanel().getActiveSize();
		if (isDfvEnabled()) {
			return new MainSchematicWindow(this, design, size);
		}
		return new SchematicSearchBar(this, design, size);
	}

	public SelectableObject mapObject(SelectableObject source) {
		return project.mapObject(source);
	}

	private void notifyOtherWindows() {
		// Asks each window of the same project, other than this host and not detached, to copy its
		// selection into this window.
		for (AppWindow w : PlanAhead.getInstance().getWindows()) {
			if (!((Object) w).equals(getHost2()) && w.getProject() != null
					&& w.getProject().equals(project) && !w.isDetached()) {
				w.getDesignView().copyAllTo(this);
			}
		}
	}

	public void copyAllTo(ProjectDesignWindow to) {
		// Copies this window's whole current selection toward the target.
		copySelectionTo(to, getSelectionModel().getSelectedObjects());
	}

	public boolean isDesignActive() {
		return designActive;
	}

	public void copySelectionTo(ProjectDesignWindow to, Collection<SelectableObject> unmappedObjects) {
		// Nothing happens for a null target, the same window, a target sharing this selection
		// model, or no objects.
		if (to == null || to.equals(this) || to.getSelectionModel().equals(getSelectionModel())
				|| unmappedObjects == null || unmappedObjects.isEmpty()) {
			return;
		}
		ArrayList<SelectableObject> objects = new ArrayList<>();
		for (SelectableObject item : unmappedObjects) {
			// Objects the target already selects are skipped; the rest are translated between the
			// two designs and gathered.
			if (to.getSelectionModel().containsObject(item)) {
				continue;
			}
			Collection<SelectableObject> translated = getTransferItems(to, item);
			if (translated.size() > 0) {
				objects.addAll(translated);
			}
		}

		SelectionModel2 model = getSelectionModel();
		// An empty result clears the selection instead of setting it.
		if (objects.size() > 0) {
			model.setSelection(objects.iterator(), this);
		} else {
			model.clearSelection(this);
		}
	}

	protected Collection<SelectableObject> getTransferItems(ProjectDesignWindow to, SelectableObject source) {
		// Translates from this window's design to the target window's design; one object may map
		// to several objects or to none.
		return getProjectBase().translateObject(to.getProjectBase(), source);
	}

	public void refreshEcoNavigator() {
		// No ECO navigator is refreshed in the lab edition, and a missing view is ignored.
		if (AppEnvironment.isLabEdition()) {
			return;
		}
		DockableView eco = findView(ViewType2.ECO_NAVIGATOR);
		if (eco != null) {
			eco.refresh();
		}
	}

	public void refreshHardIps() {
		DockableView hardIps = findView(ViewType2.HARD_IPS);
		// A missing hard IP view is ignored.
		if (hardIps != null) {
			hardIps.refresh();
		}
	}

	public boolean hasDebugCore(CellInstance inst) {
		// False when no debug view is held.
		return getDebugView() != null && getDebugView().containsNet(inst);
	}

	@Override
	public Icons getRenderer(SelectableObject item) {
		// Returns null for a null item or no project; otherwise the object type's default icon is
		// the start value that later branches replace.
		if (item == null || project == null) {
			return null;
		}
		Icons iconType = item.getObjectType().getDefaultIcon() != null ? (Icons) item.getObjectType().getDefaultIcon() : null;

		FloorplanSession session = getProjectData();
		ui.data.ObjectType2 type = item.getObjectType();
		// Clock networks return at once.
		if (type == ObjectType.CLOCK_NETWORK) {
			return Icons.CLOCK_NETWORK_OBJECT;
		}
		// Interface ports take their icon from their direction name; the type checks below can
		// still replace it.
		if (item instanceof InterfacePort) {
			PortDirection direction = PortDirection.fromNameIgnoreCase(((InterfacePort) item).getDirectionName());
			if (direction != null) {
				switch (direction) {
				case IN:
					iconType = Icons.PORT_INPUT;
					break;
				case OUT:
					iconType = Icons.PORT_OUTPUT;
					break;
				case INOUT:
					iconType = Icons.PORT_INOUT;
					break;
				default:
					iconType = Icons.PORT_INTERFACE;
					break;
				}
			}
		}
		if (type == ObjectType.INSTANCE) {
			// Instances without a netlist get no icon. Otherwise primitives, then flattened or
			// hollow ones, black boxes and secure ones are told apart, and partitioned, debug-core
			// and plain hierarchical cases are checked within them.
			CellInstance inst = (CellInstance) item;
			NetlistTreeView subDte = project.getNetlistFor(inst);
			if (subDte == null) {
				return null;
			}
			HdManager hdModel = session.getHdManager();
			boolean prEnabled = false;

			if (inst.isPrimitive()) {
				iconType = Icons.INTERNAL_PRIM;
			} else if (inst.isFlattened() || inst.isHollow()) {
				iconType = Icons.INST_PRIM;
			} else if (inst.isBlackBox()) {
				if (prEnabled) {
					iconType = Icons.PR_BLACKBOX_INSTANCE;
				} else if (hdModel.isPartitioned(inst)) {
					iconType = Icons.PARTITION_BLACKBOX_INSTANCE;
				} else if (hasDebugCore(inst)) {
					iconType = Icons.DEBUG_CORE_BLACKBOX;
				} else {
					iconType = Icons.INST_BBOX;
				}
			} else if (subDte.isSecure(inst)) {
				if (prEnabled) {
					iconType = Icons.PR_SECURE_INSTANCE;
				} else if (hdModel.isPartitioned(inst)) {
					iconType = Icons.PARTITION_SECURE_INSTANCE;
				} else {
					iconType = Icons.INST_SECURE;
				}
			} else if (prEnabled) {
				iconType = Icons.PR_INSTANCE;
			} else if (hdModel.isPartitioned(inst)) {
				iconType = Icons.PARTITION_INSTANCE;
			} else if (hasDebugCore(inst)) {
				iconType = Icons.DEBUG_CORE_IMPLEMENTED;
			} else {
				iconType = Icons.INST_HIER;
			}
		} else if (type == ObjectType.CELLVIEW) {
			iconType = Icons.CELLVIEW;
		} else if (type == ObjectType.NETLIST) {
			// Netlists show as RTL or plain netlist.
			if (((NetlistTreeView) item).isRtl()) {
				iconType = Icons.RTL_NETLIST;
			} else {
				iconType = Icons.NETLIST;
			}
		} else if (type == ObjectType.NET) {
			// The debug mark state maps 0 (marked and connected), 1 (marked only) and 2 (connected
			// only) to debug icons and 3 to the plain net icon; bus nets below use the same
			// mapping.
			switch (getDebugMarkState((Net) item)) {
			case 0:
				iconType = Icons.DEBUG_NET_SCALAR;
				break;
			case 1:
				iconType = Icons.DEBUG_HOLLOW_NET_SCALAR;
				break;
			case 2:
				iconType = Icons.DEBUG_YELLOW_NET_SCALAR;
				break;
			default:
				iconType = Icons.NET;
				break;
			}
		} else if (type == ObjectType.NET_PROXY) {
			iconType = Icons.NET;
		} else if (type == ObjectType.TERMINAL) {
			// Terminals and instance terminals map in, out and inout; any other direction keeps
			// the default icon.
			ui.data.ahier.Terminal.Direction dir = ((Terminal) item).getDirection();
			if (dir == ui.data.ahier.Terminal.Direction.IN) {
				iconType = Icons.PORT_INPUT;
			} else if (dir == ui.data.ahier.Terminal.Direction.OUT) {
				iconType = Icons.PORT_OUTPUT;
			} else if (dir == ui.data.ahier.Terminal.Direction.INOUT) {
				iconType = Icons.PORT_INOUT;
			}
		} else if (type == ObjectType.IP_PORT) {
			// IP port directions are matched as lowercase strings; other strings keep the default
			// icon.
			switch (((IpPort) item).getDirection()) {
			case "in":
				iconType = Icons.PORT_INPUT;
				break;
			case "out":
				iconType = Icons.PORT_OUTPUT;
				break;
			case "inout":
				iconType = Icons.PORT_INOUT;
				break;
			default:
				break;
			}
		} else if (type == ObjectType.INST_TERM) {
			ui.data.ahier.Terminal.Direction dir = ((InstTerm) item).getDirection();
			if (dir == ui.data.ahier.Terminal.Direction.IN) {
				iconType = Icons.PIN_INPUT;
			} else if (dir == ui.data.ahier.Terminal.Direction.OUT) {
				iconType = Icons.PIN_OUTPUT;
			} else if (dir == ui.data.ahier.Terminal.Direction.INOUT) {
				iconType = Icons.PIN_INOUT;
			}
		} else if (type == ObjectType.BUS_NET) {
			switch (getDebugMarkState((BusNet) item)) {
			case 0:
				iconType = Icons.DEBUG_NET_BUS;
				break;
			case 1:
				iconType = Icons.DEBUG_HOLLOW_NET_BUS;
				break;
			case 2:
				iconType = Icons.DEBUG_YELLOW_NET_BUS;
				break;
			default:
				iconType = Icons.BUSNET;
				break;
			}
		} else if (type == ObjectType.BUS_PIN) {
			// Bus pins default to the input icon; the first pin's direction then decides, with
			// anything other than in or out shown as inout.
			iconType = Icons.BUSPIN_INPUT;
			HierPinIterator pins = ((AHBusInstTerm) item).getPinIterator();
			if (pins.hasNext()) {
				ui.data.ahier.Terminal.Direction dir = pins.nextPin().getDirection();
				if (dir == ui.data.ahier.Terminal.Direction.IN) {
					iconType = Icons.BUSPIN_INPUT;
				} else if (dir == ui.data.ahier.Terminal.Direction.OUT) {
					iconType = Icons.BUSPIN_OUTPUT;
				} else {
					iconType = Icons.BUSPIN_INOUT;
				}
			}
		} else if (type == ObjectType.BUS_PORT) {
			// Bus ports work the same way, from their first terminal.
			iconType = Icons.BUSPORT_INPUT;
			TerminalIter terms = ((AHNetBundle) item).getTerminalIterator();
			if (terms.hasNext()) {
				ui.data.ahier.Terminal.Direction dir = terms.nextTerminal().getDirection();
				if (dir == ui.data.ahier.Terminal.Direction.IN) {
					iconType = Icons.BUSPORT_INPUT;
				} else if (dir == ui.data.ahier.Terminal.Direction.OUT) {
					iconType = Icons.BUSPORT_OUTPUT;
				} else {
					iconType = Icons.BUSPORT_INOUT;
				}
			}
		} else if (type == ObjectType.PROJECT) {
			iconType = Icons.PROJECT;
		} else if (item instanceof NoneObject) {
			NoneObject none = (NoneObject) item;
			if (none.getIconType() != null) {
				iconType = none.getIconType();
			} else {
				iconType = Icons.CLOSED_FOLDER;
			}
		} else if (type == ObjectType.EXP_NODE) {
			ExpNode node = (ExpNode) item;
			// Run nodes are judged by their own state in this order; other nodes that hold a run
			// use getRunIconType.
			if (node.isRunNode()) {
				if (node.isQueued()) {
					iconType = Icons.RUN_QUEUED;
				} else if (node.isRunning()) {
					iconType = !FeatureFlags.getSettings().isEnabled("gui.animateIcons") ? Icons.RUN_RUNNING_SIMPLE : Icons.RUN_RUNNING;
				} else if (node.hasError()) {
					iconType = Icons.ERROR;
				} else if (node.isStale()) {
					iconType = Icons.RUN_STALE;
				} else if (node.isDone()) {
					iconType = Icons.RUN_SUCCESSFUL;
				} else {
					iconType = Icons.RUN_READY;
				}
			} else if (node.hasRun()) {
				iconType = getRunIconType(node.getRun());
			}
		} else if (type == ObjectType.EXP_RUN) {
			iconType = getRunIconType((Experiment) item);
		} else if (type == ObjectType.FLOORPLAN) {
			iconType = Icons.FLOORPLAN;
		} else if (type == ObjectType.PBLOCK) {
			// The session's own copy of the pblock is judged. The root always gets the rectangles
			// icon; otherwise the four mixes of getRectCount() > 0 and hasRectangles() pick plain,
			// rectangles, instances, or both.
			Pblock actualRegion = session.getPblock((Pblock) item);
			boolean hasLogic = actualRegion.getRectCount() > 0;
			boolean hasExclusions = actualRegion.hasRectangles();
			if (actualRegion.equals(session.getRootPBlock())) {
				iconType = Icons.PBLOCK_WITH_RECTS;
			} else if (!hasLogic && !hasExclusions) {
				iconType = Icons.PBLOCK;
			} else if (!hasLogic && hasExclusions) {
				iconType = Icons.PBLOCK_WITH_RECTS;
			} else if (hasLogic && !hasExclusions) {
				iconType = Icons.PBLOCK_WITH_INSTS;
			} else {
				iconType = Icons.PBLOCK_WITH_INSTS_AND_RECTS;
			}
		} else if (type == ObjectType.PBF_PARTITION) {
			iconType = Icons.PARTITION_INSTANCE;
		} else if (type == ObjectType.PORT) {
			Signal2 sigItem = (Signal2) item;
			ui.data.ahier.Terminal.Direction direction = sigItem.getDirection();
			FloorplanSession fps = getProjectData();
			Floorplan fp = fps != null ? fps.getFloorplanConstraints() : null;

			// A port counts as placed when the floorplan constraints contain its site; without a
			// session or floorplan every port is unplaced.
			if (fp != null && fp.contains(sigItem.getSite())) { // placed
				if (direction == ui.data.ahier.Terminal.Direction.IN) {
					iconType = Icons.PORT_INPUT_PLACED;
				} else if (direction == ui.data.ahier.Terminal.Direction.OUT) {
					iconType = Icons.PORT_OUTPUT_PLACED;
				} else {
					iconType = Icons.PORT_INOUT_PLACED;
				}
			} else { // unplaced
				if (direction == ui.data.ahier.Terminal.Direction.IN) {
					iconType = Icons.PORT_INPUT;
				} else if (direction == ui.data.ahier.Terminal.Direction.OUT) {
					iconType = Icons.PORT_OUTPUT;
				} else {
					iconType = Icons.PORT_INOUT;
				}
			}
		} else if (type == ObjectType.CONTROLLER) {
			// Controllers return early: unplaced without a session, placed when they have groups
			// and the placement count equals the group count, partially placed when any group is
			// placed, unplaced otherwise.
			if (session == null) {
				return Icons.CONTROLLER_UNPLACED;
			}
			SignalTree tree = session.getNetlist().getSigTree();
			Signal cntrl = (Signal) item;
			if (!cntrl.getGroups().isEmpty() && tree.getPlacements(session, cntrl).size() == cntrl.getGroups().size()) {
				return Icons.CONTROLLER_PLACED;
			}
			for (Iterator iterator = cntrl.getGroups().iterator(); iterator.hasNext();) {
				SignalGroup group = (SignalGroup) iterator.next();
				if (tree.getPlacement(session, group) != null) {
					return Icons.CONTROLLER_PARTIALLY_PLACED;
				}
			}
			return Icons.CONTROLLER_UNPLACED;
		} else if (type == ObjectType.SIGNAL_GROUP) {
			// Signal groups return placed or unplaced from the signal tree; no session means
			// unplaced.
			if (session == null) {
				return Icons.SIGNAL_GROUP_UNPLACED;
			}
			boolean placed = session.getNetlist().getSigTree().getPlacement(session, (SignalGroup) item) != null;
			return placed ? Icons.SIGNAL_GROUP_PLACED : Icons.SIGNAL_GROUP_UNPLACED;
		} else if (type == ObjectType.BYTE_GROUP) {
			// Byte groups are placed when the tree places the group, partially placed when any of
			// its pins has a partial placement, and unplaced otherwise or without a session.
			if (session == null) {
				return Icons.BYTE_GROUP_UNPLACED;
			}
			SignalTree tree = session.getNetlist().getSigTree();
			ByteGroup byteGroup = (ByteGroup) item;
			if (tree.getPlacement(session, byteGroup) != null) {
				return Icons.BYTE_GROUP_PLACED;
			}
			for (Iterator iterator = byteGroup.getPins().iterator(); iterator.hasNext();) {
				PackagePin pin = (PackagePin) iterator.next();
				if (tree.getPartialPlacement(session, pin) != null) {
					return Icons.BYTE_GROUP_PARTIALLY_PLACED;
				}
			}
			return Icons.BYTE_GROUP_UNPLACED;
		} else if (type == ObjectType.PORT_BUS) {
			FloorplanSession fps = getProjectData();
			// Counts placed and unplaced bits: e.g. an 8-bit output bus with 3 placed bits gets
			// the part-placed output icon, and a bus with no bits gets the input bus icon.
			int placed = 0;
			int unplaced = 0;
			SignalBus bus = (SignalBus) item;
			BitIterator iterator = bus.getBitIterator();
			Floorplan fp = fps != null ? fps.getFloorplanConstraints() : null;

			while (iterator.hasNext()) {
				Signal2 port = iterator.next();
				if (fp != null && fp.contains(port.getSite())) { // placed
					placed++;
					continue;
				}
				unplaced++;
			}

			boolean isFullyPlaced = placed > 0 && unplaced == 0;
			boolean isUnplacedBus = placed == 0 && unplaced > 0;

			if (placed == 0 && unplaced == 0) {
				iconType = Icons.BUSPORT_INPUT;
			} else {
				// The direction of the first bit stands for the whole bus.
				ui.data.ahier.Terminal.Direction direction = bus.getBitIterator().next().getDirection();
				if (direction == ui.data.ahier.Terminal.Direction.IN) {
					if (isUnplacedBus) {
						iconType = Icons.BUSPORT_INPUT;
					} else if (isFullyPlaced) {
						iconType = Icons.BUS_PORT_INPUT_PLACED;
					} else {
						iconType = Icons.BUS_PORT_INPUT_PART_PLACED;
					}
				} else if (direction == ui.data.ahier.Terminal.Direction.OUT) {
					if (isUnplacedBus) {
						iconType = Icons.BUSPORT_OUTPUT;
					} else if (isFullyPlaced) {
						iconType = Icons.BUS_PORT_OUTPUT_PLACED;
					} else {
						iconType = Icons.BUS_PORT_OUTPUT_PART_PLACED;
					}
				} else if (isUnplacedBus) {
					iconType = Icons.BUSPORT_INOUT;
				} else if (isFullyPlaced) {
					iconType = Icons.BUS_PORT_INOUT_PLACED;
				} else {
					iconType = Icons.BUS_PORT_INOUT_PART_PLACED;
				}
			}
		} else if (type == ObjectType.PORT_INTERFACE) {
			iconType = Icons.PORT_INTERFACE;
		} else if (type == ObjectType.SRC_FILE || type == ObjectType.DESIGN_GRAPH_NODE) {
			// Source files and design graph nodes take their file's icon; a hidden instantiation
			// node shows as encrypted, and a file or node left without an icon as a missing file.
			SrcFile srcFile = type == ObjectType.SRC_FILE ? (SrcFile) item : ((Node2) item).getSourceFile();
			if (srcFile != null) {
				iconType = srcFile.getIconType();
			}
			if (type == ObjectType.DESIGN_GRAPH_NODE
					&& ((Node2) item).getElementType() == Element2.ElementType.HIDDEN_INSTANTIATION) {
				iconType = Icons.ENCRYPTED_DG_NODE;
			} else if (iconType == null) {
				iconType = Icons.MISSING_FILE_OBJECT;
			}
		} else if (type == ObjectType.IP_FILE) {
			IpFile ipFile = (IpFile) item;
			File srcPath = new File(ipFile.getName());
			// Relative IP file names are resolved against the core's base path before the file
			// type is looked up.
			if (!srcPath.isAbsolute()) {
				srcPath = new File(NameValidator.forCoregen(ipFile).getBasePath(), ipFile.getName());
			}
			iconType = GuiActions.getFileType(project, srcPath);
		} else if (type == ObjectType.FILE_SET) {
			// File sets return their own icon at once.
			return ((FileSet) item).getIconType(false);
		} else if (type == ObjectType.VIO) {
			// Violations and DRC rules are shown by their severity through getStatusIcon.
			iconType = getStatusIcon(iconType, ((Violation) item).getSeverity());
		} else if (type == ObjectType.VIOSPEC) {
			iconType = getStatusIcon(iconType, ((DrcRule) item).getSeverity());
		} else if (type == ObjectType.NETLIST_HANDLE) {
			iconType = Icons.NETLIST_FILE;
		} else if (type == ObjectType.DEBUG_PORT) {
			DebugPort port = (DebugPort) item;
			// Ports wider than one bit use the multiple icons; input is tested before output, and
			// anything else is inout.
			if (port.getWidth() > 1) {
				if (port.isInput()) {
					iconType = Icons.DEBUG_PORT_MULTIPLE_INPUT;
				} else if (port.isOutput()) {
					iconType = Icons.DEBUG_PORT_MULTIPLE_OUTPUT;
				} else {
					iconType = Icons.DEBUG_PORT_MULTIPLE_INOUT;
				}
			} else if (port.isInput()) {
				iconType = Icons.DEBUG_PORT_SINGLE_INPUT;
			} else if (port.isOutput()) {
				iconType = Icons.DEBUG_PORT_SINGLE_OUTPUT;
			} else {
				iconType = Icons.DEBUG_PORT_SINGLE_INOUT;
			}
		} else if (type == ObjectType.DEBUG_CHANNEL) {
			ProbeBit bit = (ProbeBit) item;
			// A channel shows as occupied when it has a net.
			iconType = bit.getChannel().getNet() != null
					? Icons.DEBUG_CHANNEL_OCCUPIED
					: Icons.DEBUG_CHANNEL_VACANT;
		} else if (type == ObjectType.CORE) {
			IpCore core = (IpCore) item;
			// Advanced cores are checked before non-production ones, which are judged against a
			// block built for the project's part.
			CoregenBlock block = new CoregenBlock(getProject().getPart());
			iconType = Icons.IP;
			if (core.isAdvanced()) {
				iconType = Icons.ADV_IP;
			} else if (core.isNonProduction(block)) {
				iconType = Icons.IP_NONPRODUCTION;
			}
		} else if (type == ObjectType.BUS_DEF) {
			iconType = Icons.RSB_BLOCK_INTERFACE_OBJECT;
		} else if (type == ObjectType.CORE_FOLDER) {
			iconType = Icons.OPENED_FOLDER;
		} else if (type == ObjectType.CORE_IP_REPOSITORY) {
			iconType = Icons.OPENED_FOLDER;
		} else if (type == ObjectType.DEBUG_PROBE) {
			DebugProbe probe = (DebugProbe) item;
			// Probes split by bus type, then by VIO input, VIO output, or bidirectional.
			if (probe.getBusType() == DebugProbe.BusType.BUS) {
				if (probe.isVioInput()) {
					iconType = Icons.PROBE_BUS_INPUT;
				} else if (probe.isVioOutput()) {
					iconType = Icons.PROBE_BUS_OUTPUT;
				} else {
					iconType = Icons.PROBE_BUS_BIDIR;
				}
			} else if (probe.isVioInput()) {
				iconType = Icons.PROBE_SCALAR_INPUT;
			} else if (probe.isVioOutput()) {
				iconType = Icons.PROBE_SCALAR_OUTPUT;
			} else {
				iconType = Icons.PROBE_SCALAR_BIDIR;
			}
		} else if (type == ObjectType.DEBUG_PROBE_SET) {
			iconType = Icons.PROBE_SET_OPEN;
		} else if (type == ObjectType.HW_TARGET) {
			iconType = Icons.HARDWARE_TARGET;
		} else if (type == ObjectType.HW_TARGET_XVC) {
			iconType = Icons.HARDWARE_TARGET_XVC;
		} else if (type == ObjectType.SIMULATION_SCOPE) {
			// The simulation object types return their own icon when the item is of the matching
			// class; otherwise the default icon is kept.
			if (item instanceof SimulationScope) {
				return ((SimulationScope) item).getIconType();
			}
		} else if (type == ObjectType.SIMULATION_OBJECT) {
			if (item instanceof SimulationObject) {
				return ((SimulationObject) item).getIconType();
			}
		} else if (type == ObjectType.SIMULATION_CALL_STACK) {
			if (item instanceof SimulationCallStack) {
				return ((SimulationCallStack) item).getIconType();
			}
		} else if (type == ObjectType.SIMULATION_STACK_FRAME) {
			if (item instanceof SimulationStackFrame) {
				return ((SimulationStackFrame) item).getIconType();
			}
		} else if (type == ObjectType.SIMULATION_LOCAL) {
			if (item instanceof SimulationLocal) {
				return ((SimulationLocal) item).getIconType();
			}
		} else if (type == RsbObjectType.RSB_ADDR_SEGMENT) {
			iconType = Icons.RSB_ADDR_SEGMENT;
		} else if (type == RsbObjectType.RSB_ADDR_SPACE) {
			iconType = Icons.RSB_ADDR_SPACE;
		} else if (type == RsbObjectType.RSB_ADDR_PATH) {
			if (item instanceof AddressPathData) {
				// Address paths that are valid and mapped show as assigned when assigned and plain
				// otherwise; invalid or unmapped paths show the error icon.
				if (((AddressPathData) item).isValid() && ((AddressPathData) item).isMapped()) {
					if (((AddressPathData) item).isAssigned()
							|| (((AddressPathData) item).isAssigned() && ((AddressPathData) item).isLocked())) {
						iconType = Icons.RSB_ADDR_PATH_ASSIGNED;
					} else {
						iconType = Icons.RSB_ADDR_PATH;
					}
				} else {
					iconType = Icons.RSB_ADDR_PATH_ERROR;
				}
			}
		} else if (type == ObjectType.HW_SIO_LINK) {
			if (item instanceof Link) {
				// Links whose status is False show the error icon; any other status shows the
				// plain link icon.
				iconType = ((Link) item).getStatus() == TriState.False ? Icons.HARDWARE_SIO_LINK_ERROR : Icons.HARDWARE_SIO_LINK;
			}
		} else if (type == ObjectType.HW_ILA) {
			// Busy ILA cores get the busy icon; others keep the default.
			if (item instanceof IlaCore && ((IlaCore) item).isBusy()) {
				iconType = Icons.HARDWARE_ILA_BUSY;
			}
		} else if (type == ObjectType.QOR_SUGGESTION && item instanceof QorSuggestion) {
			iconType = getQorIcon((QorSuggestion) item);
		}
		return iconType;
	}

	private Icons getRunIconType(Experiment run) {
		// Launched runs test queued, running, error, stale, done (with issues shown apart) and
		// failed in that order; runs not launched test stale before error and have no issue icon.
		// The animated running icon is used only when gui.animateIcons is on.
		Icons iconType;
		if (run.isLaunched()) {
			if (run.isQueued()) {
				iconType = Icons.RUN_QUEUED;
			} else if (run.isRunning()) {
				iconType = !FeatureFlags.getSettings().isEnabled("gui.animateIcons") ? Icons.RUN_RUNNING_SIMPLE : Icons.RUN_RUNNING;
			} else if (run.hasError()) {
				iconType = Icons.ERROR;
			} else if (run.isStale()) {
				iconType = Icons.RUN_STALE;
			} else if (run.isDone()) {
				iconType = Icons.RUN_SUCCESSFUL;
				if (run.hasIssues()) {
					iconType = Icons.RUN_ISSUE;
				}
			} else if (run.isFailed()) {
				iconType = Icons.ERROR;
			} else {
				iconType = Icons.RUN_READY;
			}
		} else if (run.isQueued()) {
			iconType = Icons.RUN_QUEUED;
		} else if (run.isRunning()) {
			iconType = !FeatureFlags.getSettings().isEnabled("gui.animateIcons") ? Icons.RUN_RUNNING_SIMPLE : Icons.RUN_RUNNING;
		} else if (run.isStale()) {
			iconType = Icons.RUN_STALE;
		} else if (run.hasError()) {
			iconType = Icons.ERROR;
		} else if (run.isDone()) {
			iconType = Icons.RUN_SUCCESSFUL;
		} else if (run.isFailed()) {
			iconType = Icons.ERROR;
		} else {
			iconType = Icons.RUN_READY;
		}
		return iconType;
	}

	private Icons getQorIcon(QorSuggestion item) {
		Icons iconType;
		// Applied wins over enabled; neither gives the disabled icon.
		if (item.isApplied()) {
			iconType = Icons.QOR_APPLIED;
		} else if (item.isEnabled()) {
			iconType = Icons.QOR_ENABLED;
		} else {
			iconType = Icons.QOR_DISABLED;
		}
		return iconType;
	}

	public static Icons getStatusIcon(Icons iconType, Violation.ViolationSeverity severity) {
		// Error and fatal map to the error icon, warning, critical warning and advisory to their
		// own icons; any other severity keeps the icon passed in.
		switch (severity) {
		case ERROR:
		case FATAL:
			iconType = Icons.ERROR;
			break;
		case WARNING:
			iconType = Icons.WARNING;
			break;
		case CRITICAL_WARNING:
			iconType = Icons.CRITICAL_WARNING;
			break;
		case ADVISORY:
			iconType = Icons.INFORMATION;
			break;
		default:
			break;
		}
		return iconType;
	}

	public static Icons getHiddenStatusIcon(Icons iconType, Violation.ViolationSeverity severity) {
		// Same mapping as getStatusIcon, to the icons of the hide filters.
		switch (severity) {
		case ERROR:
		case FATAL:
			iconType = Icons.HIDE_ERRORS;
			break;
		case WARNING:
			iconType = Icons.HIDE_WARNINGS;
			break;
		case CRITICAL_WARNING:
			iconType = Icons.HIDE_CRITICAL_WARNINGS;
			break;
		case ADVISORY:
			iconType = Icons.HIDE_INFO;
			break;
		default:
			break;
		}
		return iconType;
	}

	@Override
	public Icon getIcon(SelectableObject item, boolean rich) {
		// No renderer icon means no icon at all.
		Icons renderer = getRenderer(item);
		if (renderer == null) {
			return null;
		}
		Icon icon = renderer.getIcon();

		// In an RTL design, a black-box instance whose master cell has security shows the
		// encrypted icon, and one without a netlist gets none.
		if (getProjectBase().isRtlDesign() && item.getObjectType() == ObjectType.INSTANCE
				&& ((CellInstance) item).isBlackBox()) {
			CellInstance inst = (CellInstance) item;
			NetlistTreeView subDte = project.getNetlistFor(inst);
			if (subDte == null) {
				return null;
			}
			if (subDte.hasSecurity((CellDefinition) inst.getMasterCell())) {
				icon = Icons.ENCRYPTED_DG_NODE.getIcon();
			}
		}
		// Rich icons are decorated with the item's highlight and mark, on the base icon when the
		// renderer has an overlay, which is then composed on top; if decoration returns null the
		// plain icon stays.
		if (rich) {
			Icon decor = getProjectLite().decorateIcon(item,
					renderer.hasOverlay() ? renderer.getBaseIcon() : icon,
					getSelectionModel().getHighlight(item), getSelectionModel().getMark(item));
			if (decor != null) {
				icon = decor;
				if (renderer.hasOverlay()) {
					icon = Icons.compose(decor, renderer.getOverlay());
				}
			}
		}
		return icon;
	}

	@Override
	public void refreshView() {
		getDesignPanel().refreshContents();
	}

	public boolean isReadyForDebugging() {
		StringList desiredCoreHierarchyList = new StringList();
		StringList highlightingCCPortList = new StringList();
		DebugNetManager dnModel = project.getDebugNetManager(getProjectState());

		int errorCode = 0;

		// Collects the nets to debug and, where debug is supported, the highlighting ports; a
		// failed step leaves its list holding the entries shown to the user.
		if (!dnModel.collectNets(desiredCoreHierarchyList)) {
			errorCode = 1;
		} else if (DebugNetManager.supportsDebug(this) && !dnModel.collectHighlightingPorts(highlightingCCPortList)) {
			errorCode = 2;
		}

		if (errorCode > 0) {
			StringBuilder msgSB = new StringBuilder();
			// Error 2 reports the port list and error 1 the hierarchy list; the entries are joined
			// with no separator.
			NameIterator hierItr = errorCode == 2 ? highlightingCCPortList.iterator() : desiredCoreHierarchyList.iterator();
			while (hierItr.hasNext()) {
				msgSB.append(hierItr.next());
			}
			HOptionPane.showTranslated(getDialogParentWindow(), msgSB.toString(), "Not ready for debugging",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public FindView getFindView() {
		// These view getters cast the map entry to the expected class and return null when no view
		// is held for the key.
		return (FindView) views.get(ViewType2.FIND);
	}

	public FindView getVorplexReportsView() {
		return (FindView) views.get(ViewType2.VORPLEX_REPORTS_VIEW);
	}

	public DrcResultsView getDrcResultsView() {
		return (DrcResultsView) views.get(ViewType2.DRC_RESULTS);
	}

	public MarkView getMarkView() {
		return (MarkView) views.get(ViewType2.MARK);
	}

	public HighlightView getHighlightView() {
		return (HighlightView) views.get(ViewType2.HIGHLIGHT);
	}

	public DrcResultsView getMethodologyResultsView() {
		return (DrcResultsView) views.get(ViewType2.METHODLOGY_RESULTS);
	}

	public SelectionView getSelectionView() {
		return (SelectionView) views.get(ViewType2.SELECTION);
	}

	public DebugView getDebugView() {
		return (DebugView) views.get(ViewType2.DEBUG);
	}

	public ProbesView getProbesView() {
		return (ProbesView) views.get(ViewType2.PROBES);
	}

	public HardwareView getHardwareView() {
		return (HardwareView) views.get(ViewType2.HARDWARE);
	}

	public SioScansView getHardwareSioScansView() {
		return (SioScansView) views.get(ViewType2.HARDWARE_SIO_SCANS);
	}

	public HardwareSioLinksPanel getHardwareSioLinksView() {
		return (HardwareSioLinksPanel) views.get(ViewType2.HARDWARE_SIO_LINKS);
	}

	public SimulationScopesView getSimulationScopesView() {
		return (SimulationScopesView) views.get(ViewType2.SIMULATION_SCOPES);
	}

	public ObjectTreePanel getSimulationObjectsView() {
		return (ObjectTreePanel) views.get(ViewType2.SIMULATION_OBJECTS);
	}

	public ProtocolInstancesPanel getSimulationProtocolInstancesView() {
		return (ProtocolInstancesPanel) views.get(ViewType2.SIMULATION_PROTOCOL_INSTANCES);
	}

	public StackFramesPanel getSimulationFramesView() {
		return (StackFramesPanel) views.get(ViewType2.SIMULATION_FRAMES);
	}

	public SimulationStacksView getSimulationStacksView() {
		return (SimulationStacksView) views.get(ViewType2.SIMULATION_STACKS);
	}

	public SimulationLocalsView getSimulationLocalsView() {
		return (SimulationLocalsView) views.get(ViewType2.SIMULATION_LOCALS);
	}

	@Override
	public PropertiesView getPropertiesView() {
		return (PropertiesView) views.get(ViewType.PROPERTIES);
	}

	public NetlistView getNetlistView() {
		return (NetlistView) views.get(ViewType2.NETLIST);
	}

	public void showFindView() {
		// The show methods select the view only while this window is the main view's current
		// design.
		if (getConsoleFrame().getCurrentDesign().equals(this)) {
			getConsoleFrame().getPlanAheadTab().selectView(ViewType2.FIND);
		}
	}

	public void showVorplexReportsView() {
		if (getConsoleFrame().getCurrentDesign().equals(this)) {
			getConsoleFrame().getPlanAheadTab().selectView(ViewType2.VORPLEX_REPORTS_VIEW);
		}
	}

	public boolean isPanelReady() {
		return getDesignPanel().isPanelReady();
	}

	public void showDrcResults() {
		if (getConsoleFrame().getCurrentDesign().equals(this)) {
			getConsoleFrame().getPlanAheadTab().selectView(ViewType2.DRC_RESULTS);
		}
	}

	public void showMethodologyResults() {
		if (getConsoleFrame().getCurrentDesign().equals(this)) {
			getConsoleFrame().getPlanAheadTab().selectView(ViewType2.METHODLOGY_RESULTS);
		}
	}

	public void showGenericReports() {
		if (getConsoleFrame().getCurrentDesign().equals(this)) {
			getConsoleFrame().getPlanAheadTab().selectView(ViewType2.GENERIC_REPORTS_RESULTS);
		}
	}

	public GenericReportsView getGenericReportsView() {
		return (GenericReportsView) views.get(ViewType2.GENERIC_REPORTS_RESULTS);
	}

	public void convertIpCores() {
		// Asks only when some cores could be converted; the question states whether containers are
		// the project default and picks singular or plural wording by the count.
		final boolean useContainersByDefault = getProject().useCoreContainers();
		Collection convertableCores = DesignActions.getIpsToBeConverted(useContainersByDefault);
		if (!convertableCores.isEmpty()) {
			int numConvertables = convertableCores.size();
			if (HOptionPane.showMessage(null,
					"Core Containers will " + (useContainersByDefault ? "" : "not") + " be used by default in this project. "
							+ StringUtils2.formatCount(numConvertables, true) + " IP core" + (numConvertables == 1 ? " is " : "s are ")
							+ (useContainersByDefault ? "not" : "")
							+ " in Core Container format but could be converted. Would you like to convert "
							+ (numConvertables == 1 ? "this IP core" : "these IP cores") + " to match the state of the Project?",
					"Use Core Containers for IP", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// On yes, converts every IP core of the project in a console task that shows no
				// progress.
				ConsoleTask convert = new ConsoleTask(getConsoleFrame()) {

					@Override
					public String getTaskName() {
						return "Convert " + (useContainersByDefault ? "to" : "from") + " Core Container format";
					}

					@Override
					public String getTaskDescription() {
						return "Converting...";
					}

					@Override
					public void run() {
						DesignActions.setupAndConvertAllIps(ProjectDesignWindow.this.getProject());
					}

					@Override
					public boolean isShowingProgress() {
						return false;
					}
				};
				new ProgressDialog(convert).start();
			}
		}
	}

	public boolean canPaste() {
		// Asks the selection model whether its current selection can be pasted.
		return getSelectionModel().isPastable(getSelectionModel().getSelectedObjects());
	}

	public boolean hasDataSelection() {
		return containsDataObject(getSelectionModel().getSelectedObjects());
	}

	public boolean containsDataObject(Collection<SelectableObject> selected) {
		// A null or empty selection holds no data object; the first data object found ends the
		// scan.
		if (selected != null) {
			for (SelectableObject obj : selected) {
				if (DataObjectUtils.isDataObject(obj)) {
					return true;
				}
			}
		}
		return false;
	}

	public void showSelectionInfo(Collection<SelectableObject> objects) {
		// A null collection means the current selection.
		Collection<SelectableObject> selectedObjects = objects != null ? objects : getSelectionModel().getSelectedObjects();
		getProjectLite().showObjectInfo(getDialogParentWindow(), getProjectBase(), selectedObjects);
	}

	public void addColorGroups(HashMap<Color, ArrayList<SelectableObject>> colorGroups) {
		// Each non-empty group is added with its colour written as "red green blue", e.g. "255 128
		// 0"; empty groups are skipped.
		for (Color color : colorGroups.keySet()) {
			ArrayList<SelectableObject> objects = colorGroups.get(color);
			if (objects.size() > 0) {
				String message = color.getRed() + " " + color.getGreen() + " " + color.getBlue();
				getProjectLite().addColorGroup(getProjectBase(), objects, message);
			}
		}
	}

	public void addSelectedItems(Collection<SelectableObject> objects) {
		// Goes to the debug panel when that panel is enabled outside batch mode; otherwise the
		// objects are added to the highlighter.
		if (!AppEnvironment.isBatchMode() && FeatureFlags.isDebugPanelEnabled()) {
			getProjectLite().addToDebugPanel(getProjectBase(), objects);
		} else {
			getProjectLite().addItems(objects);
		}
	}

	public void colorItems(Collection<SelectableObject> unsorted, Color color) {
		// A null collection colours the current selection.
		Collection<SelectableObject> selectedObjects = unsorted != null ? unsorted : getSelectionModel().getSelectedObjects();
		getProjectLite().colorObjects(selectedObjects, color);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<FloorplanSession> getFloorplanItems() {
		// When the primary selected object is a floorplan, every selected object is cast to
		// FloorplanSession, so the selection must then hold floorplans only; otherwise the list
		// holds this window's design data, if any.
		SelectableObject selected = getSelectionModel().getSelectedObject();
		ArrayList<FloorplanSession> sessions = new ArrayList<>();
		ArrayList<SelectableObject> objectList = getSelectionModel().getSelectedObjects();
		if (selected != null && selected.getObjectType().equals(ObjectType.FLOORPLAN)) {
			for (SelectableObject object : objectList) {
				sessions.add((FloorplanSession) object);
			}
			return sessions;
		}
		if (hasProjectData()) {
			sessions.add(getProjectData());
		}
		return sessions;
	}

	@Override
	public LabeledItem getPrimaryMode() {
		return super.getPrimaryMode();
	}

	public FloorplanMode getPlacementMode() {
		// The constructor sets a FloorplanMode as the secondary mode, which this cast relies on.
		return (FloorplanMode) super.getSecondaryMode();
	}

	@Override
	public Design getProjectBase() {
		return projectData;
	}

	@Override
	public boolean isSimulation() {
		return projectData.isSimulation();
	}

	public void onCreated() {
	}

	public boolean isCheckingDesignModified() {
		// Shows the modified-on-disk dialog and returns false when the design is stale, not
		// already reloading and has the check enabled; callers must then not edit.
		if (projectData != null && projectData.isStale() && !projectData.isReloading() && projectData.isModifiedCheckEnabled()) {
			new ModifiedOnDiskDialog().showCentered();
			return false;
		}
		return true;
	}

	public void refreshAllViews() {
		// Updates the owned views first, then every view of the document area.
		for (DockableView view : views.values()) {
			view.updateView();
		}
		for (DockableView view : getDesignPanel().getAllViews()) {
			view.updateView();
		}
	}

	public void updateViewTitles() {
		// Titled frames and report views refresh their titles; other views are left alone.
		for (DockableView view : views.values()) {
			if (view instanceof TitledFrame) {
				((TitledFrame) view).updateTitle();
				continue;
			}
			if (view instanceof ReportView) {
				((ReportView) view).updateTitle();
			}
		}
	}

	public void clearConsole() {
		getDesignPanel().clearConsole();
	}

	public ArrayList<CodeView> getPanelItems() {
		return getDesignPanel().getCodeViews();
	}

	/**
	 * These notification methods do nothing in this class.
	 */
	public void onLoaded() {
	}

	public void onViewClosed(DockableView currentView) {
	}

	public void onItemSelected(CodeView selectedSite) {
	}

	public void onItemDeselected(CodeView site) {
	}

	public void onItemChanged(PanelEvent event) {
	}

	/** Told when the workspace opens a text editor view for a file. */
	public void addTextView(CodeView view) {
	}

	/** Told when the workspace opens a text editor and its document for a file. */
	public void onItemChanged(ui.views.editor.EditorPair pair) {
	}

	public boolean hasDebugMark(SelectableObject item) {
		// A net is marked when its MARK_DEBUG property is true, a bus net when any bit net is,
		// scanning until the first marked bit or the end; other objects are never marked.
		boolean marked = false;
		if (item instanceof Net) {
			Net net = (Net) item;
			DataValue mark = PropertyAccess.forObject(getProjectBase(), net, "MARK_DEBUG").getProperty("MARK_DEBUG");
			marked = mark != null && mark.isTrue();
		} else if (item instanceof BusNet) {
			NetIterator nets = ((BusNet) item).getNetIterator();
			DataValue mark;
			do {
				if (!nets.hasNext()) {
					return marked;
				}
				Net net = nets.nextNet();
				mark = PropertyAccess.forObject(getProjectBase(), net, "MARK_DEBUG").getProperty("MARK_DEBUG");
			} while (mark == null || !mark.isTrue());
			marked = true;
		}
		return marked;
	}

	public int getDebugMarkState(SelectableObject item) {
		// Combines two answers of the debug net manager: 0 for marked and connected, 1 for marked
		// only, 2 for connected only, and 3 for neither, including no netlist, no manager or a
		// non-hierarchy item.
		boolean marked = false;
		boolean connected = false;
		NetlistTreeView design = getProjectState();
		if (design != null) {
			DebugNetManager manager = project.getDebugNetManager(design);
			if (manager != null && item instanceof HierItem) {
				HierItem objectToRender = (HierItem) item;
				if (manager.isMarkedDebug(objectToRender)) {
					marked = true;
				}
				if (manager.isDebugNet(objectToRender)) {
					connected = true;
				}
			}
		}
		if (connected && marked) {
			return 0;
		}
		if (connected) {
			return 2;
		}
		if (marked) {
			return 1;
		}
		return 3;
	}

	public Collection<ViewItem> getViewKeys() {
		// The map's live key set, not a copy.
		return views.keySet();
	}

	public ArrayList<DockableView> getViewList() {
		// A fresh list of the views, in the map's unspecified order.
		if (views.isEmpty()) {
			return new ArrayList<>();
		}
		ArrayList<DockableView> viewList = new ArrayList<>();
		for (DockableView v : views.values()) {
			viewList.add(v);
		}
		return viewList;
	}

	public ArrayList<String> getViewTitles() {
		// Titles in the same order as getViewList.
		if (views.isEmpty()) {
			return new ArrayList<>();
		}
		ArrayList<DockableView> viewList = getViewList();
		ArrayList<String> titles = new ArrayList<>(viewList.size());
		for (DockableView view : viewList) {
			titles.add(view.getTitle());
		}
		return titles;
	}

	public DockableView findViewByTitle(String title) {
		// Returns the first view whose title equals the text; with several matches, which comes
		// first depends on the map's order.
		for (DockableView view : getViewList()) {
			if (view.getTitle().equals(title)) {
				return view;
			}
		}
		return null;
	}

	public DockableView findViewByName(String name, boolean isSubstring) {
		// An exact match is preferred; with isSubstring the first view whose title contains the
		// text is taken next.
		if (!isSubstring) {
			return findViewByTitle(name);
		}
		DockableView view = findViewByTitle(name);
		if (view != null) {
			return view;
		}
		for (DockableView v : getViewList()) {
			if (v.getTitle().contains(name)) {
				return v;
			}
		}
		return null;
	}

	public ViewItem getViewKey(DockableView dv) {
		// Finds the key by identity, not equals; null when the view is not held.
		if (views.isEmpty()) {
			return null;
		}
		for (ViewItem key : views.keySet()) {
			if (views.get(key) == dv) {
				return key;
			}
		}
		return null;
	}

	public void unselectAll(boolean later) {
		// Runs UNSELECT_ALL now, or later on the event thread; in the deferred case the handler is
		// looked up when it runs, and a missing handler is ignored.
		if (!later) {
			CommandHandler handler = findCommand(StandardCommand.UNSELECT_ALL);
			if (handler != null) {
				handler.execute();
			}
			return;
		}
		SwingUtilities.invokeLater(() -> {
			CommandHandler handler = findCommand(StandardCommand.UNSELECT_ALL);
			if (handler != null) {
				handler.execute();
			}
		});
	}

	public void unhighlightAll(boolean later) {
		// Same pattern as unselectAll, for UNHIGHLIGHT_ALL.
		if (!later) {
			CommandHandler handler = findCommand(CommandId.UNHIGHLIGHT_ALL);
			if (handler != null) {
				handler.execute();
			}
			return;
		}
		SwingUtilities.invokeLater(() -> {
			CommandHandler handler = findCommand(CommandId.UNHIGHLIGHT_ALL);
			if (handler != null) {
				handler.execute();
			}
		});
	}

	public FloorplanView asDebuggableView() {
		// Null unless this window is also a FloorplanView.
		if (this instanceof FloorplanView) {
			return (FloorplanView) this;
		}
		return null;
	}

	public boolean isTemporaryProject() {
		return getProject().isTemporary();
	}

	@Override
	public DebugProbeManager getChipScopeModel() {
		// Null without a project.
		return project != null ? project.getChipScopeModel() : null;
	}

	public void refreshFind() {
		// Only a TclFindAction handler has its find dialog closed.
		CommandHandler cmd = findCommand(StandardCommand.FIND);
		if (cmd instanceof TclFindAction) {
			((TclFindAction) cmd).closeFindDialog();
		}
	}

	@Override
	public Collection getLayoutNames() {
		// Layout names come from getAvailableLayouts, as do the action keys below.
		return getAvailableLayouts();
	}

	/**
	 * The layouts that the Layout menu and the layout box offer to load: those of this design.
	 */
	@Override
	public Collection<String> getActionKeys() {
		return getAvailableLayouts();
	}

	@Override
	public LabeledItem getSecondaryMode() {
		// The secondary mode is the placement mode.
		return getPlacementMode();
	}

	@Override
	public DocumentArea getDocumentArea() {
		// The document area is the design panel made through createDesignPanel.
		return getDesignPanel();
	}

	@Override
	protected DocumentArea createDocumentArea() {
		return createDesignPanel();
	}

	/**
	 * Warns that the design's sources changed on disk and offers Reload or dismiss. Reload makes
	 * the design read-only for the reload and writable again afterwards; dismissing leaves it
	 * read-only.
	 */
	private class ModifiedOnDiskDialog extends MessageDialog {
		private ModifiedOnDiskDialog() {
			// Built over the window's dialog parent at a scaled 400 by 180 size.
			super(ProjectDesignWindow.this.getDialogParentWindow(), "Design Modified on Disk");
			buildLayout();
			setPreferredSize(ComponentUtils.scaledDimension(400, 180));
		}

		@Override
		protected String getTitleText() {
			return "The " + ProjectDesignWindow.this.projectData.getTypeName()
					+ " design is out of date because its source files have changed. You must reload this design before making modifications to it.";
		}

		@Override
		protected Component createBodyComponent() {
			return new JPanel();
		}

		@Override
		protected void initButtons(JPanel comp) {
			super.initButtons(comp);

			String name = "Reload";
			String detail = "now.";

			// The OK button becomes the Reload button; only it and the dismiss button are laid
			// out.
			okButton.setText("Reload", PAResource3.ProjectTab_RELOAD);
			okButton.setToolTipText(PAResource3.ProjectTab_RELOAD + " '" + ProjectDesignWindow.this.projectData.getTypeName() + "' "
					+ PAResource3.ProjectTab_NOW);

			layoutButtons(new ArrayList<>(Arrays.asList(new ResourceJButton[] { okButton, getDismissButton() })));
		}

		@Override
		public void onOk() {
			super.onOk();
			if (ProjectDesignWindow.this.projectData != null) {
				// Read-only while the deferred reload is pending; writable again right after
				// reloadDesign returns.
				ProjectDesignWindow.this.projectData.setReadOnly(true);
			}
			SwingUtilities.invokeLater(() -> {
				ProjectDesignWindow.this.reloadDesign();
				if (ProjectDesignWindow.this.projectData != null) {
					ProjectDesignWindow.this.projectData.setReadOnly(false);
				}
			});
		}

		@Override
		public void onCancel() {
			super.onCancel();
			// Dismissing leaves the design read-only.
			if (ProjectDesignWindow.this.projectData != null) {
				ProjectDesignWindow.this.projectData.setReadOnly(true);
			}
		}
	}

	// ---------------------------------------------------------------------------------------
	// The models of this window under the names its views and dialogs use for them: the
	// selection, the highlighter, the design, its netlist, the project and the frame.
	// ---------------------------------------------------------------------------------------

	public ui.data.SelectionModel2 getSelectionModel() {
		// These accessors return the base class's models under the names callers use: the
		// selection model, the highlighter, the design data and the netlist state.
		return getDataModel();
	}

	public ui.data.SelectionModel2 getSelectionManager() {
		return getDataModel();
	}

	public ui.data.ObjectHighlighter getHighlighter() {
		return getProjectLite();
	}

	public ui.data.ObjectHighlighter getNodeModel() {
		return getProjectLite();
	}

	/** The handler of a command of this window, or null. */
	public ui.frmwork.cmd.CommandHandler getCommandHandler(ui.frmwork.cmd.Command command) {
		return findCommand(command);
	}

	public ui.data.FloorplanDesign getSession() {
		return getProjectData();
	}

	public ui.data.FloorplanDesign getData() {
		return getProjectData();
	}

	public ui.data.FloorplanDesign getDesignData() {
		return getProjectData();
	}

	/** The design, as the source of its selection events (also when the window shows no design yet). */
	public ui.project.Design getEventBus() {
		return getProjectBase();
	}

	public ProjectManager getEventManager() {
		return getProject();
	}

	public ui.data.NetlistTreeView getNetlistTreeView() {
		return getProjectState();
	}

	public ui.data.NetlistTreeView getNetlistTree() {
		return getProjectState();
	}

	public ui.data.NetlistTreeView getHierarchyModel() {
		return getProjectState();
	}

	public ui.data.NetlistTreeView getHierarchy() {
		return getProjectState();
	}

	/** The netlist of the window's design; a new, empty one while the window shows no design. */
	public ui.data.NetlistTreeView getNetlist() {
		// A new empty netlist is made on each call while there is no netlist state; it is not
		// kept.
		return (getProjectState() != null) ? getProjectState() : new ui.data.NetlistTreeView(ui.data.netlist.netlisti.new_Netlist());
	}

	public ui.data.NetlistTreeView getNetlistApi() {
		return getProjectState();
	}

	public ui.data.NetlistTreeView getDataRoot() {
		return getProjectState();
	}

	public ui.data.NetlistTreeView getDesignHandle() {
		return getProjectState();
	}

	public ui.project.ProjectManager getProjectModel() {
		return getProject();
	}

	public ui.project.Design getCurrentDesign() {
		return getProjectBase();
	}

	public MainViewManager getMainView() {
		return getConsoleFrame();
	}

	public ui.AppWindow getWindowHost() {
		return getHost2();
	}

	public ui.AppWindow getApplication() {
		return getHost2();
	}

	/** The window dialogs and progress of this window open over. */
	public java.awt.Window getWindowFrame() {
		return getWindow();
	}

	public java.awt.Window getOwnerFrame() {
		return getWindow();
	}

	/** Whether a change to the project may go ahead: false for a read-only project. */
	public boolean canProceed() {
		// Same check as confirmChanges.
		return checkReadOnlyProject();
	}
	// ---------------------------------------------------------------------------------------
	// More of the window's models, modes and checks under the names other views use
	// ---------------------------------------------------------------------------------------

	public MainViewManager getViewManager() {
		return getConsoleFrame();
	}

	public DebugProbeManager getChipscope() {
		return getChipScopeModel();
	}

	/** The netlist of the design, whose root holds its top cells. */
	public ui.data.NetlistTreeView getNetlistRoot() {
		return getProjectState();
	}

	public ui.data.FloorplanDesign getFloorplanDesign() {
		return getProjectData();
	}

	/**
	 * Whether the design may be edited: false, after showing the modified-on-disk dialog, while
	 * its sources changed on disk.
	 */
	public boolean checkDesignModified() {
		return isCheckingDesignModified();
	}

	/** The window dialogs of this window open over. */
	public java.awt.Window getDialogParentWindow() {
		return getDialogParent();
	}

	public java.awt.Window getParentWindow() {
		return getDialogParent();
	}

	/** The component of this window whose frame its dialogs belong to. */
	public Component getFrameComponent() {
		return getHost();
	}

	public Component getViewComponent() {
		return getHost();
	}

	/** The object of this window's design that an object of another design stands for. */
	public SelectableObject resolveObject(SelectableObject source) {
		return mapObject(source);
	}

	public boolean hasActiveProject() {
		return hasProject();
	}

	public boolean isProjectOpen() {
		return hasProject();
	}

	/** The window whose design a view shows: this one. */
	public ProjectDesignWindow getProjectWindow() {
		return this;
	}

	/** The holder of this window's docked frames: this one. */
	public ProjectDesignWindow getDockingHost() {
		return this;
	}

	/** The placement mode of the editors; a mode change tells the mode observers. */
	public void setPlacementMode(FloorplanMode mode) {
		setSecondaryMode(mode);
	}

	public void setMode(FloorplanMode mode) {
		setSecondaryMode(mode);
	}

	/** The interaction mode of the editors (select, zoom, pan...). */
	public void setMode(InteractionMode mode) {
		setPrimaryMode(mode);
	}

	public FloorplanMode getInteractionMode() {
		return getPlacementMode();
	}

	public FloorplanMode getCreateMode() {
		return getPlacementMode();
	}

	/** The code editors open in this window's document area. */
	public ArrayList<CodeView> getAllCodeViews() {
		return getPanelItems();
	}

	public Icons getIconFor(SelectableObject item) {
		return getRenderer(item);
	}

	/** The icon of an object, or null for anything that is not a selectable object. */
	public Icons getIconFor(Object item) {
		return item instanceof SelectableObject ? getRenderer((SelectableObject) item) : null;
	}

	public Icon getObjectIcon(SelectableObject item, boolean rich) {
		return getIcon(item, rich);
	}

	public static Icons mapDrcSeverity(Icons iconType, Violation.ViolationSeverity severity) {
		return getStatusIcon(iconType, severity);
	}

	/** Whether debug cores can be set up for the design of this window. */
	public boolean isDebugAvailable() {
		return isReadyForDebugging();
	}

	public boolean isDebugSupported() {
		return isReadyForDebugging();
	}

	public boolean isDebugSetupAllowed() {
		return isReadyForDebugging();
	}

	public boolean canDebug() {
		return isReadyForDebugging();
	}

	/** The colours objects are highlighted in. */
	public ui.data.Highlighter2 getColorMap() {
		return getDataProvider();
	}

	public ui.data.ObjectHighlighter getHighlight() {
		return getProjectLite();
	}

	public ui.data.SelectionModel2 getDesignSelection() {
		return getDataModel();
	}

	public ui.data.SelectionModel2 getSelectionSet() {
		return getDataModel();
	}

	public boolean isTaskRunning() {
		// Backs the guard in closeDesign.
		return hasBackgroundTask();
	}
	public ui.data.FloorplanDesign getDiagramData() {
		return getProjectData();
	}

	public ui.data.device.oracle.DeviceInfo getDeviceInfo() {
		return getPartData();
	}

	/** Whether the project may be changed: false for a read-only project. */
	public boolean isWritable() {
		return checkWritable(true);
	}

	public boolean canModify() {
		return checkWritable(true);
	}

	public ui.data.SelectionModel2 getProjectSelection() {
		return getDataModel();
	}

	public ui.project.ProjectManager getCurrentProject() {
		return getProject();
	}

	/** The component of this window: the panel it is shown in. */
	public Component getView() {
		return getHost();
	}

	/** True while the design of this window is being reloaded. */
	public boolean isLoading() {
		// False without design data.
		return projectData != null && projectData.isReloading();
	}

	public ui.data.ObjectMarkHandler getMarkHandler() {
		return getProjectDataJ();
	}

	/** Whether any object is selected in this window. */
	public boolean hasSelection() {
		// False without a selection model.
		return getSelectionModel() != null && getSelectionModel().getObjectCount() > 0;
	}

	/** The window finds its commands itself, falling back to its main view. */
	public ProjectDesignWindow getCommandManager() {
		return this;
	}

	/** Shows the wait cursor on the window's frame while a long edit runs. */
	public ui.views.fed.editor.BusyHandler getCursorManager() {
		// The handler is made and kept once the window has a frame; before that, each call gets a
		// new handler without a frame, which is not kept.
		if (cursorManager == null && getFrame() != null) {
			cursorManager = new ui.views.fed.editor.BusyHandler(getFrame());
		}
		return cursorManager != null ? cursorManager : new ui.views.fed.editor.BusyHandler(null);
	}

	/** The route edits of the design, which tell whether a net's routing is fixed. */
	public ui.data.fed.FedCommands getFixedRoutes() {
		return getFedLazy();
	}

	/** Shows or hides the routes in the device views of the design. */
	public void setRoutingLayerVisible(boolean visible) {
		// Does nothing without design data; otherwise sets the flag on every route view and
		// refreshes the views once.
		if (getProjectData() == null) {
			return;
		}
		for (ui.data.fed.coord.CoordHolder view : getProjectData().getRouteViews()) {
			view.routeVisible = visible;
		}
		getProjectData().refreshViews();
	}

	/** Shows or hides the placed and fixed cells in the device views. */
	public void setPlacementLayerVisible(boolean visible) {
		// Toggles the placed and fixed instance colours; the two calls differ only in their last
		// argument.
		ColorScheme scheme = ColorScheme.getInstance();
		scheme.setEnabled(ColorScheme.ColorKey.PLACED_INSTANCE, visible, false);
		scheme.setEnabled(ColorScheme.ColorKey.FIXED_INSTANCE, visible, true);
	}

	/** This window as a floorplan design window, or null when it is another kind of window. */
	public FloorplanView getDesignView() {
		return asDebuggableView();
	}

	/** Whether the window is one for debugging hardware, whose design may be empty. */
	public boolean isDebugMode() {
		// True for hardware designs, whose planning mode is PROGRAM_DEBUG.
		return getPlanningMode() == DesignStage.PROGRAM_DEBUG;
	}

	/** Records a command run from the window in the journal, when command recording is on. */
	public void recordCommand(String command) {
		// Records the command with an empty second argument.
		FeatureFlags.getCommandRecorder().record(command, "");
	}

	/** Shows this window in the main view, in front of the other design windows. */
	public void activate() {
		// Ignored without a main view.
		if (getConsoleFrame() != null) {
			getConsoleFrame().showDesign(this);
		}
	}

	/** Registers the toolbar of a view shown in this window. */
	public void addToolBar(ui.utils.swing.filterbar.ToolBarPanel toolBar) {
		// Null and already-registered toolbars are ignored, so each is held once.
		if (toolBar != null && !toolBars.contains(toolBar)) {
			toolBars.add(toolBar);
		}
	}

	public void removeToolBar(ui.utils.swing.filterbar.ToolBarPanel toolBar) {
		// Removing a toolbar that is not registered does nothing.
		toolBars.remove(toolBar);
	}

	/** Whether the design of this window may be edited now. */
	public boolean canEditDesign() {
		return isEditable();
	}

	/** Whether changes may be applied to the project: false, after a message, for a read-only one. */
	public boolean confirmChanges() {
		return checkReadOnlyProject();
	}

	/**
	 * Whether a run of the type may start on the file set: false, after a message, for a sources set
	 * without sources; a constraints set (a synthesis run's, as the run manager asks) holds none.
	 */
	public boolean confirmRunFor(String runType, FileSet fileSet) {
		// Constraint sets pass without a check; other sets must pass checkSources, which may show
		// a message.
		return fileSet.getFileSetType().isConstrs() || checkSources(runType, fileSet);
	}

	public ui.frmwork.cmd.CommandHandler findHandler(Command command) {
		return findCommand(command);
	}

	/** The main view that holds the design windows. */
	public MainViewManager getActiveDesign() {
		return getConsoleFrame();
	}

	public MainViewManager getMainViewManager() {
		return getConsoleFrame();
	}

	/** The main view, which runs the tasks started from this window. */
	public MainViewManager getTaskOwner() {
		return getConsoleFrame();
	}

	/** The colours objects of the design are highlighted in. */
	public ui.data.Highlighter2 getColorProvider() {
		return getDataProvider();
	}

	/** The panel this window is shown in. */
	public ui.LayoutHolderPanel getContext() {
		return getHost();
	}

	public Component getMainComponent() {
		return getHost();
	}

	/** The kind of the design (elaborated, synthesized, implemented...); null without one. */
	public ui.project.Design.DesignMode getDesignMode() {
		return getProjectBase() != null ? getProjectBase().getDesignMode() : null;
	}

	public Icons getFileSetIcon(FileSet fileSet) {
		return getRenderer(fileSet);
	}

	public Icons getRunIcon(Experiment run) {
		return getRenderer(run);
	}

	/** The highlighter of the design, which holds the objects in focus. */
	public ui.data.ObjectHighlighter getFocusHandler() {
		return getProjectLite();
	}

	/** The selection of the design, which the window's item dialogs start from. */
	public ui.data.SelectionModel2 getHelpResource() {
		return getDataModel();
	}

	/** The selection of the design, which links to objects navigate to. */
	public ui.data.SelectionModel2 getNavigator() {
		return getDataModel();
	}

	/** The marks of the design, which selection actions of the result views apply to. */
	public ui.data.ObjectMarkHandler getSelectionHandler() {
		return getProjectDataJ();
	}

	public ui.AppWindow getHostWindow() {
		return getHost2();
	}

	public ui.AppWindow getMainWindow() {
		return getHost2();
	}

	/** The design data of the implementation shown, the source of its compile events. */
	public ui.data.FloorplanDesign getImplementation() {
		return getProjectData();
	}

	/** The netlist, which names the instances of the design by their path. */
	public ui.data.NetlistTreeView getNameContext() {
		return getProjectState();
	}

	/** The frame progress of simulation tasks opens over. */
	public Component getSimulationFrame() {
		return getFrame();
	}

	/** The window the views of its design run in: this one. */
	public ProjectDesignWindow getViewContext() {
		return this;
	}

	/** Highlights the objects in the highlighter's current colour. */
	public void highlightObjects(Collection<SelectableObject> objects) {
		getProjectLite().addItems(objects);
	}

	/** Replaces the selection with the objects. */
	public void selectObjects(Collection<?> objects) {
		// The collection must not be null; its iterator feeds the selection model, with this
		// window as the source.
		getSelectionModel().setSelection(objects.iterator(), this);
	}

	/** The pinout can be exported while the design may be edited. */
	public boolean isExportAvailable() {
		return isEditable();
	}

	public boolean isExportEnabled() {
		return isEditable();
	}

	/** Ports may be placed by dragging while the design may be edited. */
	public boolean isPlacementAllowed() {
		return isEditable();
	}

	/** The port editing items are offered for the kinds of design whose ports can be edited. */
	public boolean isPortMenuAvailable() {
		// False without a design.
		return getDesignMode() != null && getDesignMode().allowsPortEditing();
	}

	/** Reuse of placement and routing is shown for designs of the incremental flow. */
	public boolean isReuseAvailable() {
		// False without design data.
		return getProjectData() != null && getProjectData().isIncrementalFlow();
	}

	/** The window that renders the design's views and can suspend their rendering: this one. */
	public ProjectDesignWindow getRenderer() {
		return this;
	}

	/** The window tells the views of its design when an object changed: this one. */
	public ProjectDesignWindow getChangeNotifier() {
		return this;
	}

	/** Tells the views that show the object that it changed. */
	public void fireChanged(SelectableObject object, Object source) {
		// Fires a GuiEvent of type 100 from the given source, carrying a one-element list with the
		// object.
		getDataProvider().fireEvent(new GuiEvent(100, source, java.util.Collections.singletonList(object)));
	}

	/** The window passes the events of its views on to the project's listeners: this one. */
	public ProjectDesignWindow getEventDispatcher2() {
		return this;
	}

	public void dispatch(GuiEvent event) {
		// Hands the event to the project to fire to its listeners.
		getProject().fireGuiEvent(event);
	}

	/** The window finds and shows the docked views of its design itself: this one. */
	public ProjectDesignWindow getDockManager() {
		return this;
	}

	/** Shows the frame of a docked view of this window and brings it to the front. */
	public void showView(DockableView view) {
		// Shows the frame named by the view's key; views not held here are ignored.
		ViewItem key = getViewKey(view);
		if (key != null) {
			getLayoutManager().showFrame(key.getName());
		}
	}

	/**
	 * Whether exports may also write the design's own files (CSV, XDC): only while the window holds
	 * design data, whose name and directory those files take.
	 */
	public boolean isExtendedMode() {
		// True while design data is present.
		return hasProjectData();
	}

	/** The window keeps the waveforms open in its document area: this one. */
	public ProjectDesignWindow getWaveformManager() {
		return this;
	}

	/** The waveform views open in the document area of this window. */
	public ArrayList<ui.views.waveform.WaveformView> getWaveforms() {
		// An empty list without a workspace.
		return getWorkspace() != null ? getWorkspace().getWaveViews() : new ArrayList<ui.views.waveform.WaveformView>();
	}

	/** Redraws a waveform view after its simulation data changed. */
	public void refreshWaveform(ui.views.waveform.WaveformView view) {
		view.refreshWaveform();
	}

	/** The main view, over which the messages collected by the window's tasks are shown. */
	public MainViewManager getMessageLog() {
		return getConsoleFrame();
	}

	/** The selection of the design, which the window's panels register with to follow it. */
	public ui.data.SelectionModel2 getPanelRegistry() {
		return getDataModel();
	}

	/** The window brings the views of its design forward itself: this one. */
	public ProjectDesignWindow getViewActivator() {
		return this;
	}

	/** Brings the docked view that holds the component to the front. */
	public void activate(Component component) {
		// Uses the component itself when it is a DockableView, else its nearest DockableView
		// ancestor; nothing happens when there is none.
		DockableView view = component instanceof DockableView ? (DockableView) component
				: (DockableView) javax.swing.SwingUtilities.getAncestorOfClass(DockableView.class, component);
		if (view != null) {
			showView(view);
		}
	}

	/** The window lays out its docked frames itself: this one. */
	public ProjectDesignWindow getViewLayout() {
		return this;
	}

	/** Lays the docked frames out again, as after a view was shown or selected. */
	public void apply() {
		// Delegates to updateLayout.
		updateLayout();
	}

	/**
	 * The floorplan design window this window's dialogs and tables work in, with its design data
	 * and document views: this window as one, or null when it is another kind of window.
	 */
	public FloorplanView getProjectContext() {
		return asDebuggableView();
	}

	/** The document area of the window, which opens files in its editors. */
	public WorkspaceView getEditors() {
		return getDesignPanel();
	}

	/**
	 * Made by getDiagram on first call and kept.
	 */
	private DesignDiagram diagram;

	/** The diagram of this window's design, with the bill of materials of its IP; made on first use. */
	public DesignDiagram getDiagram() {
		// Created on first call with this window.
		if (diagram == null) {
			diagram = new DesignDiagram(this);
		}
		return diagram;
	}

	/**
	 * Made by getHardwareManager on first call and kept.
	 */
	private ui.views.hardware.HardwareManager hardwareManager;

	/** Keeps the GTs of this window's hardware tree up to date; made on first use. */
	public ui.views.hardware.HardwareManager getHardwareManager() {
		// Created without arguments on the first call.
		if (hardwareManager == null) {
			hardwareManager = new ui.views.hardware.HardwareManager();
		}
		return hardwareManager;
	}
}
