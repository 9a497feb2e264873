/*
 * Hosts one block design of a project as a primary design window: it wires up its side views and
 * commands, answers events, and guards edits. The constructor subscribes to project GUI events, to
 * Tcl events through the shared EventBus and to the block design's own change notices, and cleanup
 * removes the project and design listeners. buildView and registerCommands fill the window with
 * side views and command handlers, and several of these depend on environment or feature flags.
 * Most queries go through the project's block design, and findDesignFile caches the matching
 * source file in designFile. Closing runs through onCreated, which asks for confirmation, offers
 * to save, and then hands off to CloseDesignRunnable.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.bdcmd.BlockDesignCommands;
import ui.data.BoardComponent;
import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.chipscope.ChipscopeProbe;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoregenBlock;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.device.board.BoardBusIf;
import ui.data.addr.AddressPathData;
import ui.data.addr.AnchorNode;
import ui.data.addr.Automation;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.ConnectionFinder;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Interface;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.timing.TimingPath;
import ui.data.traffic.TrafficManager;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.Task;
import ui.frmwork.rsbcmdi;
import ui.frmwork.webserver;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.FindView;
import ui.views.LayoutPresets;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.ViewType2;
import ui.views.browser.ViewSwitcherPanel;
import ui.views.commands.AddModuleCommand;
import ui.views.commands.AutoAssignAddressAction;
import ui.views.commands.AutoConnectBoardComponent;
import ui.views.commands.AutoConnectPort;
import ui.views.commands.BuildAieCommand;
import ui.views.commands.BuildAllCommand;
import ui.views.commands.BuildHlsCommand;
import ui.views.commands.BuildSoftwareCommand;
import ui.views.commands.CreateBlockContainerCommand;
import ui.views.commands.CreateRSBPartitionCommand;
import ui.views.commands.CreateTeamBDCommand;
import ui.views.commands.CreateVsiContextCommand;
import ui.views.commands.CustomizeRsbBlockCommand;
import ui.views.commands.CustomizeRsbPinCommand;
import ui.views.commands.DisconnectRsbHierPinCommand;
import ui.views.commands.DisconnectRsbPinCommand;
import ui.views.commands.ExcludeFromAddrSpaceCommand;
import ui.views.commands.ExpandCollapseRSBBlockCommand;
import ui.views.commands.ExportRSBTclScriptCommand;
import ui.views.commands.ImportSystemFromConstraintCommand;
import ui.views.commands.ImportTclAction;
import ui.views.commands.ImportVsiPlatformAction;
import ui.views.commands.ImportVsiPlatformCommand;
import ui.views.commands.LaunchVsiCoSimCommand;
import ui.views.commands.LaunchVsiSimulationCommand;
import ui.views.commands.MakeRsbConnectionCommand;
import ui.views.commands.ManageCompositeTargetsCommand;
import ui.views.commands.OpenAddressEditorAction;
import ui.views.commands.OpenAddressMapAction;
import ui.views.commands.OpenIsolationEditorAction;
import ui.views.commands.OpenPlatformSetupAction;
import ui.views.commands.OpenRsbHierarchyBlockAction;
import ui.views.commands.PinRsbAction;
import ui.views.commands.RefreshRsbBlock;
import ui.views.commands.RegenerateRsbLayout;
import ui.views.commands.RotateRsbBlock;
import ui.views.commands.SaveRSBDesignAsCommand;
import ui.views.commands.SaveRSBDesignCommand;
import ui.views.commands.SystemGenerateMergedYamlCommand;
import ui.views.commands.UnassignAddressAction;
import ui.views.commands.UnmapAddressSegmentAction;
import ui.views.commands.ValidateDesignAction;
import ui.views.commands.WriteSystemYamlCommand;
import ui.views.commands.view.highlight.FitHighlightCommand;
import ui.views.commands.view.highlight.UnhighlightAllCommand;
import ui.views.commands.view.highlight.UnhighlightSelectionCommand;
import ui.views.commands.display.markers.FitMarkersCommand;
import ui.views.commands.view.mark.MarkCommand;
import ui.views.commands.view.mark.UnmarkAllCommand;
import ui.views.commands.view.mark.UnmarkPathSelectionCommand;
import ui.views.commands.view.mark.UnmarkSelectionCommand;
import ui.views.commands.selection.FitSelection;
import ui.views.commands.selection.ToggleAutoFitSelection;
import ui.views.commands.zoom.ZoomFit;
import ui.views.commands.zoom.ZoomIn;
import ui.views.commands.zoom.ZoomOut;
import ui.views.delete.TclFindAction;
import ui.views.c.actions.OpenNocEditorHandler;
import ui.views.toggle.SelectAreaToggle;
import ui.views.toggle.ToggleSystemBuilderItem;
import ui.views.commands.window.ShowViewCommand;
import ui.views.commands.windows.BoardInterfaceWindowCommand;
import ui.views.commands.windows.IpStatusCommand;
import ui.views.commands.windows.NdpaWindowCommand;
import ui.views.commands.windows.NocWindowCommand;
import ui.views.commands.windows.ResourceEstimateWindowCommand;
import ui.views.commands.windows.SignalTreeWindowCommand;
import ui.views.commands.windows.SystemTreeWindowCommand;
import ui.views.designs.DesignStage;
import ui.views.designs.UnsavedChangesManager;
import ui.views.ndpa.NdpaDashboardView;
import ui.views.noc.NocObjectsView;
import ui.views.noc.NocConnectivityView;
import ui.views.panel.RsbSystemListener;
import ui.views.workspace.SystemBuilderViewManager;
import ui.views.workspace.Workspace2;
import ui.views.workspace.WorkspaceView;
import ui.e.icon.Icons;

/**
 * Implements BlockDesignListener and is added to the block design with
 * getBlockDesign().addListener(this) in the constructor, so notifyRSBSystemChange can refresh the
 * window; cleanup removes it again.
 */
public class BlockDesignView extends ProjectDesignWindow implements BlockDesign.BlockDesignListener {
	
	/**
	 * Receives every GUI event this view gets through handleGuiEvent, so that selection changes
	 * can be passed on to Tcl; its cleanup runs from this view's cleanup.
	 */
	private SelectionListener2 selectionListener = new SelectionListener2();
	
	/** The design file for the Block design */
	private SrcFile designFile;

	/**
	 * Set while onCreated shows the close confirmation and the save prompt, so a second close
	 * request that arrives meanwhile is ignored rather than opening another dialog.
	 */
	private boolean closeInProgress;
	
	/**
	 * Registers the view as a listener before any side views are built. Each EventBus subscription
	 * pairs an event type with the object whose events matter: the block design for lock changes
	 * and show_objects requests, the cell manager for cell lock changes, and the project for IP
	 * summary results and NDPA dashboards. handleTclEvent handles these event types.
	 */
	public BlockDesignView(AppWindow frame, Design project) {
		super(frame, project.getProject(), project);
		
		// Listen for GUI events
		getProject().addListener(this);
		
		// Listen for system events from Tcl
		EventBus bus = EventBus.getInstance();
		bus.addListener(EventType.IP_SUMMARY_RESULTS, getProject(), this);
		bus.addListener(EventType.RSB_LOCK_CHANGE, getBlockDesign(), this);
		bus.addListener(EventType.BDCELL_LOCK_CHANGE, getProject().getCellManager(), this);
		bus.addListener(EventType.SHOW_BD_OBJECTS, getBlockDesign(), this);
		bus.addListener(EventType.NDPA_CREATE_DASHBOARD, getProject(), this);
		getBlockDesign().addListener(this);
	}
	 
	
	@Override
	public boolean isPrimaryView() {
		return true;
	}
	
	/**
	 * Refreshes only when xpmChanged is false; a change flagged as xpm-related leaves the window
	 * as it is.
	 */
	@Override
	public void notifyRSBSystemChange(boolean xpmChanged) {
		if (!xpmChanged) {
			refresh();
		}
	}
	
	
	// Validate if block specified will allow the required action
	public boolean validateBlockAction(BlockContainer block, String action, Component c) {
		// The part-of-IP check runs second, so when both conditions hold its message replaces the
		// first one. For the action "expand" on an IP cell named top/a, the warning reads "Unable
		// to expand as 'top/a' block is an IP." and the method returns false. When neither
		// condition holds, the message stays empty and the action is allowed.
		String errorMessage = "";
		if (block.getCell().isIp()) {
			errorMessage = "Unable to " + action +
					" as \'" + block.getCell().getFullName() + "\' block is an IP.";
		}
		if (getBlockDesign().isPartOfIp(block.getCell())) {
			errorMessage = "Unable to " + action +
					" as \'" + block.getCell().getFullName() + "\' block is part of an IP.";
		}
		if (errorMessage.length() > 0) {
			HOptionPane.showTranslated(c, errorMessage,
					AppEnvironment.getProductName(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * The main view manager of the window that shows this design.
	 */
	public MainViewManager getMainViewManager() {
		return getHost2().getConsoleFrame();
	}

	/**
	 * Returns null when the view has no project base. Otherwise it returns the project's IP block,
	 * which is the block design the other methods here work on.
	 */
	public BlockDesign getBlockDesign() {
		Design project = getProjectBase();
		if (project == null) {
			return null;
		}
		return project.getIpBlock();
	}

	@Override
	protected void buildView() {
		// Side views are added after the base window is built. The NDPA and board interface views
		// are added only when their environment or feature flag is on. initLockState calls
		// addPlatformSetup(false) on the design panel when the project is locked.
		super.buildView();

		registerSystemTreeAction();
	
		registerSignalsAction();
		
		registerNocObjectsAction();
		registerPlatformInterfacesAction();
		registerNocConnectivityAction();
		registerNdpaWindowAction();
		registerBoardInterfaceTreeAction();
		initLockState();
		registerFindAction();
		
	}
	
	private void registerFindAction() {
		addView(ViewType2.FIND, new RsbSystemListener(this));
	}
	
	private void registerSignalsAction() {
		addView(ViewType2.SYSTEM_SIGNALS, new SystemSignalsView(this));
	}
	
	private void registerNocObjectsAction() {
		addView(ViewType2.NOC_OBJECTS, new NocObjectsView(this));
	}

	private void registerPlatformInterfacesAction() {
		addView(ViewType2.PLATFORMINTERFACES, new PlatformInterfaceView(this));
	}

	private void initLockState() {
		if (getProject().isLocked()) {
			getDesignPanel2().addPlatformSetup(false);
		}
	}
	
	private void registerNdpaWindowAction() {
		// Uses the same isBbrEnabled check as the NDPA_WINDOW command in registerCommands, so the
		// view and its command are present together.
		if (AppEnvironment.isBbrEnabled()) {
			addView(ViewType2.NDPA_WINDOW, new NdpaDashboardView(this));
		}
	}

	public PlatformInterfaceView getPlatformInterfaces() {
		// The cast holds because registerPlatformInterfacesAction stores a PlatformInterfaceView
		// under this key.
		return (PlatformInterfaceView) views.get(ViewType2.PLATFORMINTERFACES);
	}
	
	private void registerNocConnectivityAction() {
		addView(ViewType2.NOC_CONNECTIVITY, new NocConnectivityView(this));
	}

	@Override
	public String getModeKey() {
		// Picks the scoped block design layout when the block design is itself an IP, and the
		// general system builder layout otherwise.
		if (projectData.getIpBlock().isIp()) {
			return LayoutPresets.scopedBlockDesignLayoutName;			
		}
		return LayoutPresets.systemBuilderLayoutName;
	}
	
	@Override
	public DesignStage getPlanningMode() {
		return DesignStage.IP_INTEGRATOR;
	}
	
	/** Registers the system tree view */
	private void registerSystemTreeAction() {
		addView(ViewType2.SYSTEMTREE, new SystemTreeView(this));
	}

	private void registerBoardInterfaceTreeAction() {
		// Needs a project and the "project.enableBITabFlow" feature flag; without both,
		// SYSTEMBOARDINTERFACETREE gets no view here.
		if (getProject() != null && FeatureFlags.getInstance().isEnabled("project.enableBITabFlow")) {
			addView(ViewType2.SYSTEMBOARDINTERFACETREE, new SystemBoardInterfaceView(this));
		}
	}

	@Override
	protected void registerCommands() {
		// Registers this design's command handlers after the base ones. Several classes serve two
		// or four ids through constructor flags. ExcludeFromAddrSpaceCommand takes true to exclude
		// and false to include. RotateRsbBlock takes true for left. ExpandCollapseRSBBlockCommand
		// takes expand, then all. PinRsbAction takes pin first; its second flag is true for the
		// single-item ids and false for the ALL ids.
		super.registerCommands();
		
		registerCommand(CommandId.RESOURCE_EST_WINDOW, new ResourceEstimateWindowCommand(this));
		registerCommand(CommandId.UNMAP_SEGMENT, new UnmapAddressSegmentAction(this));
		registerCommand(CommandId.EXCLUDE_FROM_ADDR_SPACE, new ExcludeFromAddrSpaceCommand(this, true));
		registerCommand(CommandId.INCLUDE_IN_ADDR_SPACE, new ExcludeFromAddrSpaceCommand(this, false));
		registerCommand(CommandId.AUTO_ASSIGN_ADDRESS, new AutoAssignAddressAction(this));
		registerCommand(CommandId.UNASSIGN_ADDRESS, new UnassignAddressAction(this));
		registerCommand(CommandId.CUSTOMIZE_RSB_BLOCK, new CustomizeRsbBlockCommand(this));
		registerCommand(CommandId.CUSTOMIZE_RSB_PIN, new CustomizeRsbPinCommand(this));
		registerCommand(CommandId.SYSTEMTREE_WINDOW, new SystemTreeWindowCommand(this, ViewType2.SYSTEMTREE));
		registerCommand(CommandId.SIGNAL_TREE_WINDOW, new SignalTreeWindowCommand(this, ViewType2.SYSTEM_SIGNALS));
		registerCommand(CommandId.SYSTEM_BOARD_INTERFACE_WINDOW, new BoardInterfaceWindowCommand(this, ViewType2.SYSTEMBOARDINTERFACETREE));
		registerCommand(CommandId.PLATFORM_INTF_WINDOW, new ShowViewCommand(this, ViewType2.PLATFORMINTERFACES));
		
		// LITE_TOGGLE_BOARD_WINDOW is registered only when isBbaEnabled is true.
		if (AppEnvironment.isBbaEnabled()) {
			registerCommand(CommandId.LITE_TOGGLE_BOARD_WINDOW, new ToggleSystemBuilderItem(this,  ViewType2.SYSTEMBOARDINTERFACETREE));
		}
		registerCommand(CommandId.ADDRESSEDITOR_WINDOW, new OpenAddressEditorAction(this));
		registerCommand(CommandId.PLATFORMSETUP_WINDOW, new OpenPlatformSetupAction(this));
		// The HTML address map and isolation editor commands need the built-in web server, so they
		// are not registered where it cannot run.
		if (webserver.canRunWebserver()) {
			registerCommand(CommandId.ADDRESSMAPHTML_WINDOW, new OpenAddressMapAction(this));
			registerCommand(CommandId.ISOLATIONEDITORHTML_WINDOW, new OpenIsolationEditorAction(this));
		}
		
		registerCommand(CommandId.NOC_WINDOW, new OpenNocEditorHandler(this));
		registerCommand(CommandId.NOC_OBJECTS_WINDOW, new NocWindowCommand(this, ViewType2.NOC_OBJECTS));
		registerCommand(CommandId.NOC_CONNECTIVITY_WINDOW, new NocWindowCommand(this, ViewType2.NOC_CONNECTIVITY));

		if (AppEnvironment.isBbrEnabled()) {
			registerCommand(CommandId.NDPA_WINDOW, new NdpaWindowCommand(this));
		}
		registerCommand(CommandId.SAVE_RSB_DESIGN, new SaveRSBDesignCommand(this));
		registerCommand(CommandId.SAVE_RSB_DESIGN_AS, new SaveRSBDesignAsCommand(this));
		// findDesignFile runs here, at registration time, so the command receives whichever file
		// was found at that point; if no file matched, it receives null.
		registerCommand(CommandId.GENERATE_RSB_DESIGN, new ManageCompositeTargetsCommand(this, findDesignFile(), true));
		registerCommand(CommandId.ROTATE_RSB_BLOCK_LEFT, new RotateRsbBlock(this, true));
		registerCommand(CommandId.ROTATE_RSB_BLOCK_RIGHT, new RotateRsbBlock(this, false));
		registerCommand(CommandId.DISCONNECT_RSB_PIN, new DisconnectRsbPinCommand(this));
		registerCommand(CommandId.DISCONNECT_RSB_HIER_PIN, new DisconnectRsbHierPinCommand(this));
		registerCommand(CommandId.EXPAND_RSB_BLOCK, new ExpandCollapseRSBBlockCommand(this, true, false));
		registerCommand(CommandId.COLLAPSE_RSB_BLOCK, new ExpandCollapseRSBBlockCommand(this, false, false));
		registerCommand(CommandId.EXPAND_ALL_RSB_BLOCK, new ExpandCollapseRSBBlockCommand(this, true, true));
		registerCommand(CommandId.COLLAPSE_ALL_RSB_BLOCK, new ExpandCollapseRSBBlockCommand(this, false, true));
		registerCommand(CommandId.REFRESH_RSB_BLOCK, new RefreshRsbBlock(this));		
		registerCommand(CommandId.ADD_MODULE_TO_BD, new AddModuleCommand(this));
		registerCommand(CommandId.CREATE_RSB_PARTITION, new CreateRSBPartitionCommand(this));
		registerCommand(CommandId.CREATE_TEAM_BD, new CreateTeamBDCommand(this));
		registerCommand(CommandId.CREATE_BLOCK_CONTAINER, new CreateBlockContainerCommand(this));		
		registerCommand(CommandId.PIN_RSB_ON_CANVAS, new PinRsbAction(this, true, true));
		registerCommand(CommandId.UNPIN_RSB_ON_CANVAS, new PinRsbAction(this, false, true));
		registerCommand(CommandId.PIN_ALL_RSB_ON_CANVAS, new PinRsbAction(this, true, false));
		registerCommand(CommandId.UNPIN_ALL_RSB_ON_CANVAS, new PinRsbAction(this, false, false));
		registerCommand(CommandId.ZOOM_IN, new ZoomIn(this));
		registerCommand(CommandId.ZOOM_OUT, new ZoomOut(this));
		registerCommand(CommandId.ZOOM_FIT, new ZoomFit(this));		
		registerCommand(CommandId.FIT_SELECTION, new FitSelection(this));
		registerCommand(CommandId.AUTO_FIT_SELECTION, new ToggleAutoFitSelection(this));
		registerCommand(CommandId.SELECT_AREA, new SelectAreaToggle(this));
		registerCommand(CommandId.FIT_HIGHLIGHT, new FitHighlightCommand(this));
		registerCommand(CommandId.UNHIGHLIGHT_SELECTION, new UnhighlightSelectionCommand(this));
		registerCommand(CommandId.UNHIGHLIGHT_ALL, new UnhighlightAllCommand(this));
		registerCommand(CommandId.FIT_MARKERS, new FitMarkersCommand(this));
		registerCommand(CommandId.MARK, new MarkCommand(this));
		registerCommand(CommandId.UNMARK_SELECTION, new UnmarkSelectionCommand(this));
		registerCommand(CommandId.UNMARK_PATH_SELECTION, new UnmarkPathSelectionCommand(this));
		registerCommand(CommandId.UNMARK_ALL, new UnmarkAllCommand(this));	
		
		registerCommand(CommandId.VALIDATE_RSB_DESIGN, new ValidateDesignAction(this));
		registerCommand(CommandId.OPEN_HIERARCHY_BLOCK, new OpenRsbHierarchyBlockAction(this));
		registerCommand(CommandId.OPEN_HIERARCHY_BLOCK_SIM, new OpenRsbHierarchyBlockAction(this, true));
		registerCommand(CommandId.AUTO_CONNECT_PORTS, new AutoConnectPort(this));
		registerCommand(CommandId.MAKE_CONNECTION, new MakeRsbConnectionCommand(this));
		registerCommand(CommandId.REGENERATE_LAYOUT, new RegenerateRsbLayout(this));
		registerCommand(CommandId.EXPORT_BD_TCL, new ExportRSBTclScriptCommand(this));
		registerCommand(CommandId.CONNECT_PREFERRED_BOARD_INTERFACE, new AutoConnectBoardComponent(this));
		bindComponent(CommandId.AUTO_CONNECT_PORTS, getMainFrame().getRootPane());

		// The VSI import, build, launch and YAML commands exist only in system view mode.
		if (AppEnvironment.isSystemViewMode()) {
			registerCommand(CommandId.VSI_IMPORT_TCL, new ImportTclAction(this));
			registerCommand(CommandId.VSI_IMPORT_PLATFORM, new ImportVsiPlatformCommand(this));
			registerCommand(CommandId.VSI_IMPORT_SYSTEM_YAML, new ImportVsiPlatformAction(this));
			registerCommand(CommandId.VSI_IMPORT_SYSTEM_CONSTRAINT, new ImportSystemFromConstraintCommand(this));
			registerCommand(CommandId.VSI_CREATE_CONTEXT, new CreateVsiContextCommand(this));
			registerCommand(CommandId.VSI_BUILD_CONTEXT, new BuildSoftwareCommand(this));
			registerCommand(CommandId.VSI_BUILD_HLS, new BuildHlsCommand(this));
			registerCommand(CommandId.VSI_BUILD_AIE, new BuildAieCommand(this));
			registerCommand(CommandId.VSI_BUILD_ALL, new BuildAllCommand(this));
			registerCommand(CommandId.VSI_SYSTEM_LAUNCH_SIM, new LaunchVsiSimulationCommand(this));
			registerCommand(CommandId.VSI_SYSTEM_LAUNCH_COSIM, new LaunchVsiCoSimCommand(this));
			registerCommand(CommandId.VSI_SYSTEM_WRITE_YAML, new WriteSystemYamlCommand(this));
			registerCommand(CommandId.VSI_SYSTEM_GENERATE_MERGED_YAML, new SystemGenerateMergedYamlCommand(this));
		}
		// FIND is a StandardCommand id rather than a CommandId, and TclFindAction serves it for
		// this design.
		registerCommand(StandardCommand.FIND, new TclFindAction(this));
	}

	/**
	 * Looks up the block design's source file by file name and caches it in designFile. It
	 * searches the project's design source, block design and simulation sets first, then any
	 * referenced file sets, in that order. The first file whose name equals the block design's
	 * file name wins. When nothing matches, the result is null and nothing is cached, so the next
	 * call searches again.
	 */
	public SrcFile findDesignFile() {
		if (designFile != null) {
			return designFile;
		}
		String name = projectData.getIpBlock().getFileName();
		ArrayList<FileSet> fileSetList = new ArrayList<FileSet>();
		for (FileSet set : project.getFileSetManager().getFileSets()) {
			if (set.getFileSetType().isDesignSourceSet() || set.getFileSetType().isBlockDesignSet() || set.getFileSetType().isSimulationSet()) {
				fileSetList.add(set);
			}
		}
		if (project.hasReferencedFileSets()) {
			for (FileSet set : project.getReferencedFileSets().getFileSets()) {
				fileSetList.add(set);
			}
		}
		// The label lets a match in the inner loop leave both loops at once, so later sets cannot
		// replace the first hit.
		search:
		for (FileSet set : fileSetList) {
			SrcFileIter it = set.getSrcFileIterator();
			while (it.hasNext()) {
				SrcFile f = it.nextFile();
				if (f.getName().equals(name)) {
					designFile = f;
					break search;
				}
			}
		}
		return designFile;
	}
	
	@Override
	protected Collection<SelectableObject> getTransferItems(ProjectDesignWindow designView, SelectableObject item) {
		ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
		items.addAll(super.getTransferItems(designView, item));
		if (item instanceof TimingPath) {
			TimingPath path = (TimingPath)item;			
			ArrayList<String> instNames = new ArrayList<String>();
			for (CellInstance instance : path.getCells()) {
				instNames.add(instance.getPathName(designView.getNameContext()));
			}
			// Skips findBlocks when the path has no cells.
			if (instNames.size() >0) {
				items.addAll(getBlockDesign().findBlocks(instNames));
			}
		} else if (item instanceof CellInstance) {
			String instName = ((CellInstance) item).getPathName(designView.getNameContext());
			items.addAll(getBlockDesign().findBlocks(
					Collections.singletonList(instName)));
		} else if (item instanceof ChipscopeProbe) {
			String probeName = ((ChipscopeProbe) item).getProbeName();
			String anchorNodeName = ((ChipscopeProbe) item).getCell().getPathName(designView.getNameContext());
			ArrayList<AnchorNode> nodes = getBlockDesign().findBlocks(Collections.singletonList(anchorNodeName));
			if (nodes.size() == 1) {
				for (InterfaceConnection intfConn : nodes.get(0).getInterfaceConnections()) {
					if (intfConn.getName().equals(probeName)) {
						items.add(intfConn);
						break;
					}
				}
			}
			nodes = getBlockDesign().findBlocks(Collections.singletonList(probeName));
			items.addAll(nodes);
		}
		return items;
	}
	
	
	
	/**
	 * Checks whether the given core can be regenerated.
	 */
	public boolean canRegenerateCore(CoreDefinition core) {
		// Each check returns false as soon as it fails, in this order: configurable, not locked,
		// the lock and compatibility checks against a CoregenBlock for the project's part, and the
		// block design's allowsRegeneration. A core that passes all of them is judged by
		// isFromIpUpgrade.
		if (!core.isConfigurable()) {
			return false;
		}
		if (core.isLocked()) {
			return false;
		}
		
		CoregenBlock coregenBlock = new CoregenBlock(getProject().getPart());
		if (core.hasDependentParams()) {
			if (!core.isLockedBy(coregenBlock)) {
				return false;
			}
		}

		if (core.isLockedBy(coregenBlock)) {
			return false;
		}

		if (!core.isCompatibleWith(coregenBlock) && !core.isLockedBy(coregenBlock)) {
			return false;
		}

		if (!getBlockDesign().allowsRegeneration(core)) {
			return false;
		}

		return core.isFromIpUpgrade();
	}

	/**
	 * Unlike isReadOnly, this tells the user why the design cannot be edited. The order matters. A
	 * view that is not editable returns false without a message. A locked design shows the reason
	 * that isLocked wrote into sb. Only after that are the file's read-only flag and the IP edit
	 * flag checked, each with its own message.
	 */
	public boolean checkWritable() {
		if (!isEditable()) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		if (getBlockDesign().isLocked(sb)) {
			String message = "\'" + getBlockDesign() + "\' block design is read-only because "
					+ sb.toString();
			HOptionPane.showTranslated(getViewComponent(), 
					message, 
					"Read-Only Block Design",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Fills the designFile cache if needed, because the next check reads the field directly.
		// If no file is found, the file check is skipped and only the IP rule can block edits.
		if (designFile == null) {
			findDesignFile();
		}
		if ((designFile != null && designFile.isReadOnly()) || (getBlockDesign().isIp() && !FeatureFlags.isIpEditAllowed())) {
			String message;
			// An IP design gets the IP message even when its file is also read-only.
			if (getBlockDesign().isIp()) {
				message = "\'" + getBlockDesign() + "\' block design is read-only as it is an IP.";
			} else {
				message = "\'" + getBlockDesign().getFileName() + "\' is read-only. Please check file permission on disk.";
			}
			HOptionPane.showTranslated(getViewComponent(),
					message,
					"Read-Only Block Design", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Checks the same conditions as checkWritable but shows no dialog. It returns true when the
	 * design is locked, is an IP while IP editing is not allowed, belongs to a read-only project,
	 * or has a read-only design file. The lock reason buffer is discarded.
	 */
	public boolean isReadOnly() {
		return getBlockDesign().isLocked(new StringBuilder())
				|| (getBlockDesign().isIp() && !FeatureFlags.isIpEditAllowed())
				|| project.isReadOnly()
				|| (findDesignFile() != null && findDesignFile().isReadOnly());
	}

	@Override
	protected WorkspaceView createDesignPanel() {
		return new SystemBuilderViewManager(this);
	}
	
	/** The area that shows this design's editors. */
	public SystemBuilderViewManager getEditorPanel() {
		return getDesignPanel2();
	}

	/** Same as getDesignPanel2: the area that shows this design's editors. */
	public SystemBuilderViewManager getModel11Panel() {
		return getDesignPanel2();
	}

	/**
	 * Relies on documentArea being the SystemBuilderViewManager that createDesignPanel returns.
	 */
	public SystemBuilderViewManager getDesignPanel2() {
		return (SystemBuilderViewManager)documentArea;
	}
	
	/**
	 * True while at least one block is out of date and the user has not chosen Upgrade Later;
	 * deferUpgrade sets the deferred flag that turns this off.
	 */
	@Override
	public boolean isOutOfDate() {
		return getBlockDesign().getOutOfDateBlockCount() > 0 && !getBlockDesign().isUpgradeDeferred();
	}
	
	/**
	 * Appends the parts of the out-of-date banner in reading order. With one block, the block's
	 * name is a link that selects that block. With any other count, such as 3, the banner reads
	 * "The design has", then a "3 blocks" link that selects every listed block still found, then
	 * "that should be upgraded." Both forms end with an IP status link and an Upgrade Later link.
	 */
	@Override
	public void addOutOfDateItems(AbstractList<ActionItem> messageItems) {
		final BlockDesign blockDesign = getBlockDesign();
		String s = "";
		int numBlocks = blockDesign.getOutOfDateBlockCount();
		if (numBlocks == 1) {
			final String blockName = blockDesign.getOutOfDateBlockNames().get(0);
			messageItems.add(new ActionItem(blockName,
					new BannerAction() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Looks the block up by name when the link is clicked, not when the
							// banner is built, so a block removed in the meantime is simply not
							// selected.
							AnchorNode block = getProjectBase().getIpBlock().findBlock(blockName);
							if (block != null) {
								getProjectBase().getSelection().select(block, this);
							}
						}

						@Override
						public boolean isEnabled() {
							return true;
						}
					},
					(Resource2) null));
			messageItems.add(new ActionItem("block in this design should be upgraded.",
					Strings2.SystemTab_BLOCK_IN_THIS_DESIGN_SHOULD_BE_UPGRADED));
		} else {
			messageItems.add(new ActionItem(" The design has", Strings2.SystemTab_DESIGN_HAS));
			String plural = "blocks";
			String numBlockLabel = numBlocks + " " + plural;
			messageItems.add(new ActionItem(numBlockLabel, 
					new BannerAction() {
						@Override
						public void actionPerformed(ActionEvent e) {
							ArrayList<AnchorNode> blocks = new ArrayList<AnchorNode>();
							for (Iterator<String> it = blockDesign.getOutOfDateBlockNames().iterator(); it.hasNext();) {
								String name = it.next();
								AnchorNode block = getProjectBase().getIpBlock().findBlock(name);
								if (block != null) {
									blocks.add(block);
								}
							}
							// selectAll is called only when at least one named block still exists.
							if (blocks.size() > 0) {
								getProjectBase().getSelection().selectAll(blocks.iterator(), this);
							}
						}

						@Override
						public boolean isEnabled() {
							return true;
						}
					},
					Strings2.SystemTab_BLOCKS));		
			messageItems.add(new ActionItem("that should be upgraded.", Strings2.SystemTab_THAT_SHOULD_BE_UPGRADED));
		}
		s = "The design has blocks that must be upgraded.";
		String actionLabel = "Report IP Status";
		String tempLabel = "Show IP Status";
		String getFile = "Report IP Status";
		Strings2 actionResource = Strings2.SystemTab_REPORT_IP_STATUS;
		IpStatusCommand ipStateCommand = new IpStatusCommand(this);
		// The link reads Show IP Status when a report already exists and Report IP Status
		// otherwise; showIpStatus repeats the same check when the link is clicked.
		if (ipStateCommand.isReportAvailable()) {
			getFile = "Show IP Status";
			actionResource = Strings2.SystemTab_SHOW_IP_STATUS;
		}
		messageItems.add(new ActionItem(getFile, new BannerAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showIpStatus();
			}

			@Override
			public boolean isEnabled() {
				return true;
			}
		}, actionResource));
		messageItems.add(new ActionItem("Upgrade Later", 
				new BannerAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						deferUpgrade();
					}

					@Override
					public boolean isEnabled() {
						return true;
					}
				}, 
				Strings2.SystemTab_UPGRADE_LATER));
	}
	
	/**
	 * Runs an existing report if there is one. Otherwise, when AppEnvironment.warnIfBusy returns
	 * false, it executes the REPORT_IP_STATUS command, provided that command is registered and
	 * executable.
	 */
	private void showIpStatus() {
		IpStatusCommand ipStateCommand = new IpStatusCommand(this);
		if (ipStateCommand.isReportAvailable()) {
			ipStateCommand.run();
		} else if (!AppEnvironment.warnIfBusy(getViewComponent())) {
			CommandHandler summaryCommand = findCommand(CommandId.REPORT_IP_STATUS);
			if (summaryCommand != null && summaryCommand.isExecutable()) {
				summaryCommand.execute();
			}
		}
	}
	
	/**
	 * True only when the project has a netlist source that is active; a missing project base or
	 * netlist source gives false.
	 */
	public boolean isIpStatusAvailable() {
		if (getProjectBase() != null) {
			TrafficManager proxy = getProjectBase().getNetlistSource();
			if (proxy != null && proxy.isActive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a notice, marks the upgrade as deferred, then refreshes, so isOutOfDate now returns
	 * false for this design.
	 */
	private void deferUpgrade() {
		HOptionPane.showTranslated(getViewComponent(), 
				"You should upgrade the IP later using \'Report IP Status\' from Reports menu.", 
				"Upgrade Later",
				JOptionPane.INFORMATION_MESSAGE);
		getBlockDesign().markUpgradeDeferred();
		refresh();
	}
	
	/**
	 * Chooses an icon from the object's type and state. Whenever no icon is chosen, including in
	 * the default cases, it falls back to the base renderer. RSB types are matched as
	 * RsbObjectType values; any other type is cast to ObjectType.
	 */
	@Override
	public Icons getRenderer(SelectableObject object) {
		if (object == null) {
			return null;
		}
		Icons icon = null;
		ObjectType2 type = object.getObjectType();
		if (type instanceof RsbObjectType) {
			RsbObjectType objectType = (RsbObjectType)type;
			switch (objectType) {
			case RSB_SYSTEM:
			case RSB_BLOCK:
			case RSB_HIERBLOCK:
			case RSB_BLOCK_INTERFACE:
			case RSB_ADDR_SPACE:
			case RSB_ADDR_SEGMENT:
				icon = objectType.getDetailKey();
				break;
			// While a task runs, board interfaces show the unconnected icon and isConnected is not
			// called.
			case RSB_BOARD_INTERFACE:
				BoardBusIf bbi = (BoardBusIf)object;
				if (bbi.isMaster()) {
					icon = (AppEnvironment.isTaskRunning() || !getBlockDesign().isConnected(bbi))?
							Icons.BOARD_INTERFACE_MASTER:Icons.BOARD_INTERFACE_MASTER_CONNECTED;
				} else {
					icon = (AppEnvironment.isTaskRunning() || !getBlockDesign().isConnected(bbi))?
							Icons.BOARD_INTERFACE_SLAVE:Icons.BOARD_INTERFACE_SLAVE_CONNECTED;
				}
				break;
			case RSB_PLATFORM_INTERFACE:
				Interface intf = (Interface)object;
				if (intf.isEnabled()) {
					icon = Icons.RSB_PLATFORM_INTF_ENABLE;
				} else {
					icon = Icons.RSB_PLATFORM_INTF_DISABLE;
				}
				break;
			case RSB_NET:
				icon = objectType.getDetailKey();
				// A net counts as marked for debug if either isMarkedForDebug(false) or
				// isMarkedForDebug(true) returns true.
				if (((Net)object).isMarkedForDebug(false) || ((Net)object).isMarkedForDebug(true)) {
					icon = Icons.RSB_DEBUG_NET;
				}
				break;
			case RSB_INTERFACE_CONN:
				icon = objectType.getDetailKey();
				if (((InterfaceConnection)object).isMarkedForDebug(false) || ((InterfaceConnection)object).isMarkedForDebug(true)) {
					icon = Icons.RSB_DEBUG_INTF_CONN;
				}
				break;
			case RSB_EXTERNAL_PORT:
				BlockPort port = (BlockPort)object;
				// Any direction other than INPUT or OUTPUT gets the inout icons; scalar ports get
				// the PORT icons and bus ports the BUSPORT icons.
				if (port.getDirection().equals(Direction.INPUT)) {
					icon = (port.isScalar())?Icons.PORT_INPUT:Icons.BUSPORT_INPUT;
				} else if (port.getDirection().equals(Direction.OUTPUT)) {
					icon = (port.isScalar())?Icons.PORT_OUTPUT:Icons.BUSPORT_OUTPUT;
				} else {
					icon = (port.isScalar())?Icons.PORT_INOUT:Icons.BUSPORT_INOUT;
				}
				break;
			case RSB_BLOCK_PORT:
				Pin pin = (Pin)object;
				if (pin.getDirection().equals(Direction.INPUT)) {
					icon = (pin.isScalar())?Icons.RSB_BLOCK_PORT_INPUT_SCALAR:Icons.RSB_BLOCK_PORT_INPUT_BUS;
				} else if (pin.getDirection().equals(Direction.OUTPUT)) {
					icon = (pin.isScalar())?Icons.RSB_BLOCK_PORT_OUTPUT_SCALAR:Icons.RSB_BLOCK_PORT_OUTPUT_BUS;
				} else {
					icon = (pin.isScalar())?Icons.RSB_BLOCK_PORT_BIDIR_SCALAR:Icons.RSB_BLOCK_PORT_BIDIR_BUS;
				}
				break;
			case RSB_EXTERNAL_INTERFACE:
				BusEndpoint e = (BusEndpoint)object;
				icon = (e.getMode().isInput())?Icons.RSB_EXTERNAL_INPUT_INTERFACE:Icons.RSB_EXTERNAL_OUTPUT_INTERFACE;
				break;
			default:
				break;
			}
		} else {
			switch ((ObjectType)type) {
			case BOARD_COMPONENT:
				BoardComponent component = (BoardComponent)object;
				// While a task runs or the GUI is busy, no board icon is chosen, so the base
				// renderer supplies one.
				if (AppEnvironment.isTaskRunning() || AppEnvironment.isGuiBusy()) {
					break;
				}
				if (getBlockDesign().getBoardConnections().isMaster(component)) {
					icon = getBlockDesign().getBoardConnections().isConnected(component)?Icons.BOARD_INTERFACE_MASTER_CONNECTED:Icons.BOARD_INTERFACE_MASTER;
				} else {
					icon = getBlockDesign().getBoardConnections().isConnected(component)?Icons.BOARD_INTERFACE_SLAVE_CONNECTED:Icons.BOARD_INTERFACE_SLAVE;
				}
				break;
			default:
				break;
			} 
		}
		if (icon == null) {
			return super.getRenderer(object);
		}
		return icon;
	}
	
	@Override
	protected String getDesignPartName() {
		return "DIAGRAMEDITOR";
	}
	
	/**
	 * Called when a GUI event occurs
	 */
	@Override
	public void handleGuiEvent(GuiEvent e) {
		// Base handling runs first, then the selection listener handles the same event.
		super.handleGuiEvent(e);
		selectionListener.handleGuiEvent(e);
	}
	
	@Override
	public void handleTclEvent(TclEvent data) {
		// Handles the event types subscribed in the constructor, then passes every event on to the
		// base class.
		Enum type = (Enum) data.getType();
		switch ((EventType)type) {
		case IP_SUMMARY_RESULTS:
		case RSB_LOCK_CHANGE:
		case BDCELL_LOCK_CHANGE:
			refresh();
			break;
		case SHOW_BD_OBJECTS: {
			// show_objects results are shown only in the design view that is currently active. Any
			// other view instead shows a warning, queued on the Swing event thread.
			if (getMainViewManager().getDesignView().equals(this)) {
				ObjectDeleteEvent event = new ObjectDeleteEvent(data.getFirstDataPtr());
				ArrayList<SelectableObject> objects = new ArrayList<>();

				ObjectType2 typeObj = null;
				TclAnyIterator it = event.getObjectIterator();
				while (it.hasNext()) {
					// Objects that cannot be converted into this project are skipped; the type of
					// the first converted object names the default group.
					SelectableObject hdlObj = it.nextAny().toObject(getProjectBase());
					if (hdlObj == null) {
						continue;
					}
					if (typeObj == null) {
						typeObj = hdlObj.getObjectType();
					}
					objects.add(hdlObj);
				}
				StringList tclOpts = new StringList(data.getDataPtr(1), false);
				ArrayList<String> options = tclOpts.toList();
				// The default group name is the type name followed by "s from show_objects", for
				// example "cells from show_objects" for a type named "cell". A last option that
				// does not start with "-", such as "my_nets", replaces it.
				String groupName = typeObj != null?typeObj.getName() + "s from show_objects":"";
				if (options.size() > 0  && !options.get(options.size()-1).startsWith("-")) {
					groupName = options.get(options.size()-1);
				}								
				// An empty result opens no tab.
				if (objects.size() > 0) {
					showFindResults(objects, groupName);
				}
				break;
			}
			SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(getMainViewManager().getDesignView().getViewComponent(), 
					"The object type provided is not valid for the active design. The show_objects command can only be used on Tcl object types in the active design type. Please switch the active design type by selecting or opening the design window and rerun the Tcl command for valid find results.", 
					"Show Find Result",
					JOptionPane.WARNING_MESSAGE));
			break;
		}
		case NDPA_CREATE_DASHBOARD:
			getMainViewManager().getViewManager().showView(ViewType2.NDPA_WINDOW);
			break;		
		default:
			break;					
		}		
		
		super.handleTclEvent(data);
	}
		
	/**
	 * Expects a non-empty list. The first object alone picks the panel kind, tested in the order
	 * below, so the other objects are taken to be of the same kind. An existing tab found under
	 * findName is removed before the new tab is added.
	 */
	public Component showFindResults(ArrayList<SelectableObject> objs, String findName) {
		SelectableObject selObj = objs.get(0);

		ViewSwitcherPanel panel = new ViewSwitcherPanel(this);
		if (selObj instanceof Net) {
			panel.showSystemNets(objs.iterator());
		} else if (selObj instanceof Pin) {
			panel.showBlockPins(objs.iterator());
		} else if (selObj instanceof BlockPort) {
			panel.showExternalPorts(objs.iterator());
		} else if (selObj instanceof AnchorNode) {
			panel.showBlocks(objs.iterator());
		} else if (selObj instanceof BifPort) {
			panel.showBlockPorts(objs.iterator());
		} else if (selObj instanceof InterfaceConnection) {
			panel.showInterfaceConnections(objs.iterator());
		} else if (selObj instanceof BusEndpoint) {
			panel.showBusEndpoints(objs.iterator());
		}

		FindView findView = getFindView();
		Component existingTab = findView.findTab(findName);
		if (existingTab != null) {
			findView.removeTab(existingTab);
		}
		// For type name "Net" and findName "my_nets", the header is "Nets - my_nets". A findName
		// that already contains "Nets ", such as "Nets from show_objects", is used as it is.
		String groupHeader = selObj.getTypeName() + "s - " + findName;
		if (findName.contains(selObj.getTypeName() + "s ")) {
			groupHeader = findName;
		}
		Component tab = findView.addTab(groupHeader, panel);
		showFindView();

		return tab;
	}
	
	private boolean isCloseInProgress() {
		return closeInProgress;
	}

	public void setCloseInProgress(boolean inProgress) {
		closeInProgress = inProgress;
	}
	
	/**
	 * Runs the close sequence for this design: confirm, offer to save, then close through
	 * CloseDesignRunnable. The CONFIRM_CLOSE_DESIGN preference, true by default, decides whether
	 * the dialog appears. When the preference is false, result starts as true and the design
	 * closes without asking.
	 */
	@Override
	public void onCreated() {
		if (!isCloseInProgress()) {
			setCloseInProgress(true);
			
			ColorScheme cs = ColorScheme.getInstance();
			boolean closeDialog = cs.getBoolean("CONFIRM_CLOSE_DESIGN", true);
			boolean result = !closeDialog;
			if (closeDialog) {
				String qualifier = " OK to close \'" + getBlockDesign().getName() + "\'?";
				String okText = "Confirm Close";
				String messageBody = "OK to close?";
				PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(getViewComponent(), 
						3, 
						qualifier,
						"CONFIRM_CLOSE_DESIGN", 
						okText,
						false,
						Strings2.SystemTab_OK_TO_CLOSE);
				dlg.showCentered();
				result = dlg.isConfirmed();
			}
			
			// saveBeforeReload is given CloseDesignRunnable, which starts the task that actually
			// closes the design.
			if (result) {
				new UnsavedChangesManager(getMainViewManager()).saveBeforeReload(getProjectBase(), 
						"before closing", 
						new CloseDesignRunnable(this), 
						false);
			}
			
			// The flag is cleared once saveBeforeReload returns, which lets later close requests
			// through.
			setCloseInProgress(false);
		}
	}
	
	/**
	 * Opens the automation dialog for the automatable items of the given blocks: their block
	 * automation when blockMode is set, else their connection automation.
	 */
	public void showItems(ArrayList<AnchorNode> blocks, boolean blockMode, Window owner) {
		// Does nothing while the view is busy. The automation comes from the design's
		// ConnectionFinder, and the items go to runDesignAutomation, which checks busy again and
		// skips an empty list.
		if (isBusy()) {
			return;
		}
		Automation automation = ConnectionFinder.forDesign(getBlockDesign()).getAutomationEngine().getAutomation();
		ArrayList<DesignItem> items = blockMode ? automation.getItems(blocks) : automation.getConnections(blocks);
		runDesignAutomation(items, blockMode, owner);
	}

	/**
	 * Opens the automation dialog for the given items, in block mode or in connection mode.
	 */
	public void runDesignAutomation(ArrayList<DesignItem> items, boolean blockMode, Component owner) {
		if (isBusy() || items.isEmpty()) {
			return;
		}
		// RunAutomationDialog receives the inverse of blockMode, so connection mode passes true.
		new RunAutomationDialog(owner, this, !blockMode, items).showCentered();
	}

	/** The project, which passes the GUI events of the design on to the views. */
	public ProjectManager getEventDispatcher() {
		return getProject();
	}

	/** The project, which manages the block designs and their system changes. */
	public ProjectManager getSystemManager() {
		return getProject();
	}

	/** Whether the design is being updated by work of the view. */
	public boolean isUpdating() {
		return isBusy();
	}

	/**
	 * Searches for connection automation for the given blocks inside a modal, non-cancellable
	 * progress task, and opens the automation dialog when the search succeeds. execute fills
	 * matches and onDone reads them. newConnectionsOnly chooses getNewConnections over
	 * getAllConnections, and it is passed inverted to the dialog, as in runDesignAutomation.
	 */
	public void findAutomation(final ArrayList<BlockContainer> blocks, final boolean newConnectionsOnly, final Component comp) {
		if (isBusy()) {
			return;
		}
		Task task = new Task() {
			ArrayList<DesignItem> matches = new ArrayList<>();
			@Override
			public String getTitle() {
				return "Find Automation";
			}

			@Override
			public String getMessage() {
				return "Finding automation";
			}

			@Override
			public boolean isCancellable() {
				return false;
			}

			@Override
			public void execute() {
				
				// Makes this project and block design the current design context of the command
				// layer before the automation engine is queried.
				BlockDesignCommands.setCurrentDesignContext(project, getBlockDesign());
				Automation automation = ConnectionFinder.forDesign(getBlockDesign()).getAutomationEngine().getAutomation();
				if (newConnectionsOnly) {
					matches.addAll(automation.getNewConnections(blocks));
				} else {
					matches.addAll(automation.getAllConnections(blocks));
				}
			}

			@Override
			public void onDone(int status) {
				// No dialog opens if the task did not end with STATUS_DONE or found no matches.
				if (status == TaskStatus.STATUS_DONE && matches.size() > 0) {
					new RunAutomationDialog(comp, BlockDesignView.this, !newConnectionsOnly, matches).showCentered();
				}
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean runsInBackground() {
				return false;
			}
		};
		ProgressDialog dialog = new ProgressDialog(comp, task);
		dialog.start();
	}
	
	@Override
	public void cleanup() {
		// Clears the paste command's delegate and removes the listeners added on the project and
		// the block design in the constructor, before the base cleanup runs.
		CommandHandler editAction = findCommand(StandardCommand.PASTE);
		if (editAction != null) {
			editAction.setDelegate(null);
		}
		getProject().removeListener(this);
		getBlockDesign().removeListener(this);
		selectionListener.cleanup();
		super.cleanup();
	}

	/**
	 * These accessors and createDocumentArea all lead to the same SystemBuilderViewManager, so
	 * base-class code sees the design panel as the document area.
	 */
	@Override
	public WorkspaceView getDesignPanel() {
		return getDesignPanel2();
	}
	
	@Override
	public WorkspaceView getDocumentArea() {
		return getDesignPanel2();
	}

	@Override
	protected WorkspaceView createDocumentArea() {
		return createDesignPanel();		
	}	
	
	/**
	 * Passes the current selection to Tcl on GUI event type 7, and only while the web server is
	 * running. Each selected design item adds two strings: its type name and its full name.
	 * Address paths with a segment add "addr_path" and the segment's full name; address paths
	 * without a segment add nothing.
	 */
	class SelectionListener2 implements GuiEventListener {
		@Override
		public void handleGuiEvent(GuiEvent e) {
			int type = e.getType();
			
			switch (type) {
			case 7: {
				if (!webserver.isServerRunning()) {
					break;
				}
				ObjectType2[] types = new ObjectType2[]{
					RsbObjectType.RSB_ADDR_PATH,
					RsbObjectType.RSB_BLOCK,
					RsbObjectType.RSB_EXTERNAL_INTERFACE,
					RsbObjectType.RSB_BLOCK_INTERFACE
				};
				Collection<SelectableObject> selObjs = getProjectBase().getSelection().getSelectedObjects(types);
				// Cap the number of entries passed on to Tcl
				final int maxLen = 1000;
				StringList selList = new StringList();
				for (SelectableObject o : selObjs) {
					if (o instanceof AddressPathData) {
						AddressPathData path = (AddressPathData)o;
						if (path.getSegment() != null) {
							selList.add("addr_path");
							selList.add(path.getSegment().getFullName());
						}
						continue;
					}
					if (o instanceof DesignItem) {
						DesignItem item = (DesignItem)o;
						selList.add(o.getTypeName());
						selList.add(item.getFullName());
					}
					// Checked after each design item's pair is added; for a selection made only of
					// design items, the list stops at 1002 entries, the first even size above
					// maxLen.
					if (selList.size() > maxLen) {
						break;
					}
				}
				// Sends the project name together with the flattened pairs as a Tcl array.
				rsbcmdi.HRSBTcCommands_notifySelectionChanged(getProjectBase().getName(), selList.toTclArray());
			}
			break;
						
			}
		}

		void cleanup() {			
		}
	}
}
