/*
 * Runs the design window for a floorplanned device design. The constructor registers the window
 * for GUI, selection, project and event-bus events, buildView adds its docked views to the
 * inherited views map, and registerCommands ties command ids to handler objects built on this
 * window. handleGuiEvent and handleTclEvent dispatch incoming events by type to refresh displays,
 * select or highlight objects in schematics, open rename dialogs, or show, read and write
 * schematic and object views. getRenderer picks an icon for each selectable object from its type
 * and its pblock, placement, prohibit and debug state. A pending Signal2 list with an index drives
 * step-by-step selection, and onCreated confirms a close and passes a CloseDesignJob to the
 * unsaved-changes manager.
 */
package ui.views;

import de.concept.nlview.NlviewException;

import java.awt.Component;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.InstanceContext;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierarchyNode;
import ui.data.chipscope.DebugNetManager;
import ui.data.common.DataNode;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.ElementPin;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOBankInfo;
import ui.data.device.node.Node2;
import ui.data.device.packaging.PackagePin;
import ui.data.device.arc.PinInstance;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.pblock.Pblock;
import ui.data.hd.HdManager;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.traffic.DataPath;
import ui.data.place.Placer;
import ui.data.rpm.RpmEntry;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalTree;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.ports.RenameDiffPairDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.project.Design;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.FloorplanMode;
import ui.utils.InteractionMode;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair;
import ui.utils.swing.HOptionPane;
import ui.views.analysis.DesignAnalysisResultsView;
import ui.views.clocknet.ClockNetworksView;
import ui.views.clockutil.ClockUtilResultsDesktop;
import ui.views.commands.AutoCreatePblocks;
import ui.views.commands.AutoEnforceLegalIoPlacementCommand;
import ui.views.commands.ClearLocsCommand;
import ui.views.commands.ConfigureBitstreamCommand;
import ui.views.commands.CreateDebugCoreCommand;
import ui.views.commands.CreateDebugPortCommand;
import ui.views.commands.CreatePblocksCommand;
import ui.views.commands.CreatePortInterfaceCommand;
import ui.views.commands.FixPortsCommand;
import ui.views.commands.ImportPlacementCommand;
import ui.views.commands.ImportPortsCommand;
import ui.views.commands.ImportSchematicCommand;
import ui.views.commands.MemoryBytePlannerCommand;
import ui.views.commands.MigratePinPlanningAction;
import ui.views.commands.NewPblockAction;
import ui.views.commands.NoiseAnalysisCommand;
import ui.views.commands.OpenLayerControlAction;
import ui.views.commands.PlacePblocksAction;
import ui.views.commands.PlacePortsAction;
import ui.views.commands.ProhibitCommand;
import ui.views.commands.ReportClockNetworks;
import ui.views.commands.ResetTiming;
import ui.views.commands.SelectClockPathPreferenceCommand;
import ui.views.commands.SelectDriverPinsCommand;
import ui.views.commands.SelectPrimitivesCommand;
import ui.views.commands.ShowBundleNetsCommand;
import ui.views.commands.ShowHierarchyCommand;
import ui.views.commands.SwapLocationsAction;
import ui.views.commands.UnassignFromInterfaceAction;
import ui.views.xdc.constraints.commands.XdcCreateClock;
import ui.views.xdc.constraints.commands.XdcCreateGeneratedClock;
import ui.views.commands.constraints.xdc.GroupPathAction;
import ui.views.commands.constraints.xdc.RenameGeneratedClockAction;
import ui.views.commands.constraints.xdc.SetBusSkewAction;
import ui.views.commands.constraints.xdc.SetCaseAnalysisAction;
import ui.views.commands.constraints.xdc.SetClockGroupsAction;
import ui.views.commands.constraints.xdc.SetClockLatencyAction;
import ui.views.commands.constraints.xdc.SetClockSenseAction;
import ui.views.commands.constraints.xdc.SetClockUncertaintyAction;
import ui.views.commands.constraints.xdc.SetDataCheckAction;
import ui.views.commands.constraints.xdc.SetDisableTimingAction;
import ui.views.commands.constraints.xdc.SetExternalDelayAction;
import ui.views.commands.constraints.xdc.SetFalsePathAction;
import ui.views.commands.constraints.xdc.SetInputDelayAction;
import ui.views.commands.constraints.xdc.SetInputJitterAction;
import ui.views.xdc.constraints.SetMaxFanoutAction;
import ui.views.xdc.constraints.SetMaxTimeBorrowAction;
import ui.views.xdc.constraints.SetMaximumDelayAction;
import ui.views.xdc.constraints.SetMinimumDelayAction;
import ui.views.xdc.constraints.SetMulticyclePathAction;
import ui.views.xdc.constraints.SetOutputDelayAction;
import ui.views.commands.constraints.xdc.SetSystemJitterAction;
import ui.views.commands.dci.CreateDciCascadeCommand;
import ui.views.commands.dci.RemoveDciCascadeBanksCommand;
import ui.views.commands.design.SaveDesignAsCommand;
import ui.views.commands.design.SaveDesignCommand;
import ui.views.commands.display.HideMetricsCommand;
import ui.views.commands.display.HideWorldViewCommand;
import ui.views.commands.display.ShowConnectivityCommand;
import ui.views.commands.display.ShowIoNetsCommand;
import ui.views.commands.display.ShowLocConstraintsCommand;
import ui.views.commands.display.ShowWorldViewCommand;
import ui.views.commands.display.markers.FitMarkersCommand;
import ui.views.commands.eco.ConnectNetAction;
import ui.views.commands.eco.DisconnectNetsAction;
import ui.views.commands.eco.EnterManualRoutingCommand;
import ui.views.commands.eco.EcoChecksAction;
import ui.views.commands.eco.PunchNetToTopPortCommand;
import ui.views.commands.eco.EcoConnectNetsAction;
import ui.views.commands.eco.EcoConnectProbesAction;
import ui.views.commands.eco.EcoCreateCellsAction;
import ui.views.commands.eco.EcoCreateNetsAction;
import ui.views.commands.eco.EcoCreatePinsAction;
import ui.views.commands.eco.CreatePortsCommand;
import ui.views.commands.eco.ReportDisconnectCommand;
import ui.views.commands.eco.OptDesignCommand;
import ui.views.commands.eco.PhysOptDesignCommand;
import ui.views.commands.eco.PlaceCellCommand;
import ui.views.commands.eco.PlaceDesignCommand;
import ui.views.commands.eco.RouteCommand;
import ui.views.commands.eco.UnplaceCellCommand;
import ui.views.commands.eco.EcoWriteBitstreamAction;
import ui.views.commands.eco.EcoWriteDeviceImageAction;
import ui.views.commands.eco.EcoWriteProbesAction;
import ui.views.commands.eco.ScratchPadWindowCommand;
import ui.views.delete.TclFindAction;
import ui.views.delete.UnplaceAction;
import ui.views.edit.actions.AddCellAction;
import ui.views.edit.actions.AddNetAction;
import ui.views.edit.actions.AddPortAction;
import ui.views.edit.actions.ConnectDisconnectAction;
import ui.views.edit.actions.DeleteCellsAction;
import ui.views.edit.actions.DeleteNetsAction;
import ui.views.edit.actions.DeletePortsAction;
import ui.views.edit.actions.FixRouting;
import ui.views.edit.actions.LockLutInputPins;
import ui.views.edit.actions.MoveCellPins;
import ui.views.edit.actions.ReassignLutInputPins;
import ui.views.edit.actions.ReportNetRoutesAction;
import ui.views.edit.actions.RouteNets;
import ui.views.edit.actions.SwapCellPins;
import ui.views.edit.actions.ToggleInversion;
import ui.views.edit.actions.UnfixRouting;
import ui.views.edit.actions.UnrouteAction;
import ui.views.edit.actions.UnrouteAllAction;
import ui.views.commands.fed.assignrouting.dialog.AssignRoutingCmdHandler;
import ui.views.commands.fed.assignrouting.dialog.EnterAssignRoutingModeCmdHandler;
import ui.views.commands.fed.assignrouting.dialog.ExitAssignRoutingModeCmdHandler;
import ui.views.commands.hardware.ExportConstraintsCmdHandler;
import ui.views.commands.hardware.ExportLabEditionCmdHandler;
import ui.views.commands.hardware.ExportNetlistCmdHandler;
import ui.views.commands.hardware.ExportPblocksCmdHandler;
import ui.views.commands.hardware.ExportProjectCmdHandler;
import ui.views.commands.hardware.ExportSchematicCmdHandler;
import ui.views.commands.hardips.ShowHideHardIPConnectivity;
import ui.views.commands.noc.NocWindowCommand;
import ui.views.c.actions.RunNocCompilerHandler;
import ui.views.commands.reports.CheckTimingCommand;
import ui.views.commands.reports.ConfigTimingCommand;
import ui.views.commands.reports.CreateHistogramCommand;
import ui.views.commands.reports.OpenReportCommand;
import ui.views.commands.reports.ReportBusSkewCommand;
import ui.views.commands.reports.ReportCdcCommand;
import ui.views.commands.reports.ReportClockInteractionCommand;
import ui.views.commands.reports.ReportDatasheetCommand;
import ui.views.commands.reports.ReportExceptionsCommand;
import ui.views.commands.reports.ReportPulseWidthCommand;
import ui.views.timing2.ReportRegistry;
import ui.views.timing2.ReportTimingCommand;
import ui.views.commands.reports.ReportTimingSummaryCommand;
import ui.views.commands.routing.ShowDeviceLayersCommand;
import ui.views.commands.routing.ShowFullyRoutedNetsCommand;
import ui.views.commands.routing.ShowPartiallyRoutedNetsCommand;
import ui.views.commands.routing.ShowUnroutedNetsCommand;
import ui.views.commands.routing.ToggleRoutingResourcesCommand;
import ui.views.toggle.AddNetsModeToggle;
import ui.views.toggle.AddPblockRectangleToggle;
import ui.views.toggle.AssignInstanceToggle;
import ui.views.toggle.CreateBelConstrainToggle;
import ui.views.toggle.CreatePblockToggle;
import ui.views.toggle.CreateSiteConstrainToggle;
import ui.views.toggle.ECOToolbarToggle;
import ui.views.toggle.PackageViewToggle;
import ui.views.toggle.PlacePortsAreaToggle;
import ui.views.toggle.PlacePortsBankToggle;
import ui.views.toggle.SelectAreaToggle;
import ui.views.toggle.SequentialPlacePortsToggle;
import ui.views.toggle.SetPblockSizeToggle;
import ui.views.toggle.ShowClockConnectionsToggle;
import ui.views.commands.windows.ClockNetworksWindowCommand;
import ui.views.commands.windows.ClockRegionsWindowCommand;
import ui.views.commands.windows.ClockUtilizationWindowCommand;
import ui.views.commands.windows.DesignAnalysisWindowCommand;
import ui.views.commands.windows.DeviceConstraintsWindowCommand;
import ui.views.commands.windows.DfvHierarchyBrowserWindowCommand;
import ui.views.commands.windows.DrcResultsWindowCommand;
import ui.views.commands.windows.HardIpsWindowCommand;
import ui.views.commands.windows.HfnResultsWindowCommand;
import ui.views.commands.windows.IncrementalReuseWindowCommand;
import ui.views.commands.windows.IoResultsWindowCommand;
import ui.views.commands.windows.MethodologyResultsWindowCommand;
import ui.views.commands.windows.MetricResultsWindowCommand;
import ui.views.commands.windows.MetricsWindowCommand;
import ui.views.commands.windows.NdpaWindowCommand;
import ui.views.commands.windows.NetlistWindowCommand;
import ui.views.commands.windows.NocViewWindowCommand;
import ui.views.commands.windows.PackagePinsWindowCommand;
import ui.views.commands.windows.PackageViewCommand;
import ui.views.commands.windows.PbfWindowCommand;
import ui.views.commands.windows.PhysicalConstraintsWindowCommand;
import ui.views.commands.windows.PortsWindowCommand;
import ui.views.commands.windows.PowerOptimizationWindowCommand;
import ui.views.commands.windows.PowerResultsWindowCommand;
import ui.views.commands.windows.QorAssessmentsWindowCommand;
import ui.views.commands.windows.QorSuggestionsWindowCommand;
import ui.views.commands.windows.RtlNetlistWindowCommand;
import ui.views.commands.windows.SsnResultsWindowCommand;
import ui.views.commands.windows.TimingResultsWindowCommand;
import ui.views.commands.windows.UtilizationResultsWindowCommand;
import ui.views.commands.windows.device.DeviceViewCommand;
import ui.views.hardware.DebugView;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;
import ui.views.dataflow.DataFlowHierarchyBrowser;
import ui.views.dnd.JciDesktopSelectionAndPlacement;
import ui.views.drc.DrcResultsView;
import ui.views.chooser.EcoNavigatorPanel;
import ui.views.eco.ErrorContext;
import ui.views.chooser.ScratchPadView;
import ui.views.panel.NetlistListener;
import ui.views.floorplan.ClockRegionsView;
import ui.views.hardips.HardIpsPanel;
import ui.views.highfanout.HighFanOutNetsResultsView;
import ui.views.reuse.IncrementalReusePanel;
import ui.views.io.IoGenResultsView;
import ui.views.device.view.DeviceView;
import ui.views.metrics.MetricResultsView;
import ui.views.metrics.MetricTreeView;
import ui.views.noc.NocConnectivityView;
import ui.views.noc.NocObjectsView;
import ui.views.objects.ObjectsView;
import ui.views.pbf.PbfView;
import ui.views.packagetree.PackagePinsView;
import ui.views.ports.PortsView;
import ui.views.power.PowerResultsView;
import ui.views.poweropt.PowerOptimizationResultsView;
import ui.views.qor.QorAssessmentsResultsView;
import ui.views.qor2.QorSuggestionsResultsView;
import ui.views.generic.GenericReportView;
import ui.views.schematic.BusPathGroup;
import ui.views.schematic.SchematicView;
import ui.views.ssn.SsnResultsView;
import ui.views.timing.TimingResultsView;
import ui.views.timing.charts.histogram.HistogramScale;
import ui.views.utilization.UtilizationResultsView;
import ui.views.workspace.DocumentViewManager;
import ui.views.workspace.Workspace2;
import ui.views.workspace.WorkspaceView;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.e.icon.Icons;

/**
 * Builds on ProjectDesignWindow: this class fills the inherited views map in buildView and the
 * command registry in registerCommands, and its document area is always the DocumentViewManager
 * made by createSchematicView, which getSchematicView casts back.
 */
public class FloorplanView extends ProjectDesignWindow {
  /**
   * Set only while onCreated is asking about a close, so a nested onCreated call returns without a
   * second prompt; onCreated clears it again before it returns.
   */
  private boolean closing = false;

  /** Finds the debug context of an instance and the debug manager of that context. */
  private final DebugRegistry debugRegistry = new DebugRegistry();

  /**
   * The debug context of the instances of this window's design: its netlist, whose debug manager
   * holds the debug cores.
   */
  private static final class NetlistDebugContext implements InstanceContext {
    /**
     * The only state of the context; DebugRegistry.getDebugManager reads it back after casting the
     * context to this class.
     */
    private final ui.data.NetlistTreeView netlist;

    NetlistDebugContext(ui.data.NetlistTreeView netlist) {
      this.netlist = netlist;
    }
  }

  /**
   * Looks up the debug context of an instance of this window's design and the debug manager of
   * that context in the project.
   */
  private final class DebugRegistry {
    /** The context of the instance: the design's netlist; null without a netlist. */
    InstanceContext findContext(CellInstance inst) {
      // Reads the netlist from getProjectState on each call, so a context always reflects the
      // design state at lookup time.
      ui.data.NetlistTreeView netlist = getProjectState();
      // A null instance or a design without a netlist gives null, which getRenderer treats as
      // having no debug manager; otherwise a new context is made on every call, and it depends
      // only on the netlist, not on the instance.
      return (inst != null && netlist != null) ? new NetlistDebugContext(netlist) : null;
    }

    DebugNetManager getDebugManager(InstanceContext context) {
      // Accepts only contexts made by findContext: any other InstanceContext fails the cast with
      // ClassCastException, and a null context fails with NullPointerException when its netlist is
      // read.
      return getProject().getDebugManager(((NetlistDebugContext) context).netlist);
    }
  }

  /**
   * Hooks the window into the design before any view exists: GUI events, project changes,
   * selection changes and application events arrive through the four listener registrations, which
   * cleanup removes again, and Tcl-side events arrive through the event bus subscriptions that
   * follow.
   */
  public FloorplanView(AppWindow console, Design design) {
    super(console, design.getProject(), design);
    getProjectData().addGuiEventListener(this);
    getProjectLite().addListener(this);
    getProjectData().getSelection().addListener(this);
    PlanAhead.getInstance().addListener(this);

    // Each subscription pairs an event type with a source object, and handleTclEvent switches over
    // these same types: netlist and power events come from the project, SIGNAL_MODIFY from the
    // data's project, rename and schematic events from this design, and GUI_DND is subscribed with
    // a null source.
    EventBus eventBus = EventBus.getInstance();
    eventBus.subscribe(EventType.NETLIST_UPDATE, getProject(), this);
    eventBus.subscribe(EventType.LOC_CONSTRAINT_ADD, getProjectData(), this);
    eventBus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, getProjectData(), this);
    eventBus.subscribe(EventType.LOC_CONSTRAINT_MODIFY, getProjectData(), this);
    eventBus.subscribe(EventType.SIGNAL_MODIFY, getProjectData().getProject(), this);
    eventBus.subscribe(EventType.FLOORPLAN_MODIFY, getProjectData(), this);
    eventBus.subscribe(EventType.PHY_BLOCK_NEW, getProjectData(), this);
    eventBus.subscribe(EventType.PHY_BLOCK_DELETE, getProjectData(), this);
    eventBus.subscribe(EventType.TIMING_HISTOGRAM_UPDATED, getProjectData(), this);
    eventBus.subscribe(EventType.CLOCK_INTERACTION_UPDATED, getProjectData(), this);
    eventBus.subscribe(EventType.POWER_UPDATED, getProject(), this);
    eventBus.subscribe(EventType.SIGNAL_RENAME, design, this);
    eventBus.subscribe(EventType.SIGNAL_BUS_RENAME, design, this);
    eventBus.subscribe(EventType.GUI_DND, null, this);
    eventBus.subscribe(EventType.SHOW_SCHEMATIC, design, this);
    eventBus.subscribe(EventType.READ_SCHEMATIC, design, this);
    eventBus.subscribe(EventType.WRITE_SCHEMATIC, design, this);
    eventBus.subscribe(EventType.SHOW_OBJECTS, design, this);
    // Binds the SELECT_PRIMITIVES command id to the host window's root pane; registerCommands
    // supplies the SelectPrimitivesCommand handler for that id.
    bindComponent(CommandId.SELECT_PRIMITIVES, getHost2().getRootPane());
  }

  @Override
  public boolean isPrimaryView() {
    // Always false, so this design window never reports itself as the primary view.
    return false;
  }

  @Override
  protected void buildView() {
    // Both checks run before super.buildView, so a window without design data or without a device
    // package throws IllegalStateException and no view is added.
    if (getProjectData() == null) {
      throw new IllegalStateException("floorplan is null");
    } else if (getProjectData().getDevicePackage() == null) {
      throw new IllegalStateException("device package is null");
    } 

    // Base views come first; each init call below then stores one view in the views map under its
    // ViewType2 key, and the getters further down read that map, so a getter for a view whose init
    // was skipped finds no entry.
    super.buildView();

    initEcoNavigator();
    initEcoScratchPad();
    initDeviceConstraints();
    initPhysicalHierarchy();
    initTimingResults();

    initClockNetworks();
    initMetrics();
    initMetricResults();
    initPackagePins();
    initSsnResults();
    initClockRegions();
    initPortsWindow();

    // The PBF view depends on the same environment flag that registerCommands tests for
    // PBF_WINDOW, so the view and its command appear together.
    if (AppEnvironment.isPbfEnabled()) {
      initPbfWindow();
    }

    // initExtraViews is an empty protected hook for subclasses; initExtraWindows below is an empty
    // private hook and adds nothing.
    initExtraViews();

    // Added only when the project has a netlist API; otherwise no NETLIST entry exists.
    initNetlistWindow();
    initExtraWindows();

    initFindWindow();
    initDrcResults();
    initMethodologyResults();
    initPowerEstimation();
    initPowerOptResults();
    initHfnGenResults();
    initDesignAnalysisResults();
    initClockUtilizationResults();
    initDfvHierBrowser();
    initQorSuggestionsResults();
    initQorAssessmentsResults();
    initIoGenResults();
    showDebugView();
    initUtilizationResults();
    initIncrementalReuseResults();

    // The NoC objects and connectivity views need both a part with a NoC and a loaded NoC design,
    // while the hard IP panel needs only the NoC part; registerCommands checks only hasNoc, so the
    // NoC window commands are registered even when these two views are not added.
    if (getPartData().hasNoc()) {
      if (getProjectBase().getNocDesign() != null) {
        initNocObjectsWindow();
        initNocConnectivityWindow();
      }
      initHardIpsWindow();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void refreshRunControls() {
    // Chooses which document views to show: the current layout name is tested first, and only for
    // a layout other than these four does the design's stage decide, in the order elaborated,
    // device-only, then synthesized or implemented. Each branch attaches the main frame's primary
    // and secondary docks to the schematic view.
    DocumentViewManager schematicView = getSchematicView();

    // Floorplanning, timing and debug layouts all get the device view and then the default views.
    if (getCurrentLayoutName().equals(LayoutPresets.floorplanningLayoutName)
	|| getCurrentLayoutName().equals(LayoutPresets.timingLayoutName)
	|| getCurrentLayoutName().equals(LayoutPresets.debugLayoutName)) {

      if (AppEnvironment.isTabbedLayoutEnabled() && !AppEnvironment.isBatchMode()) {
	schematicView.showDeviceView();
      } else {
	schematicView.showDeviceView();
      }

      schematicView.attachDocks(getMainFrame().getPrimaryDock(), getMainFrame().getSecondaryDock());
      schematicView.showDefaultViews();
    } else if (getCurrentLayoutName().equals(LayoutPresets.defaultLayoutName)) {
      if (AppEnvironment.isTabbedLayoutEnabled() && !AppEnvironment.isBatchMode()) {
	schematicView.showDeviceView();
      } else {
	schematicView.showDeviceView();
      }

      schematicView.attachDocks(getMainFrame().getPrimaryDock(), getMainFrame().getSecondaryDock());
      schematicView.showAnalysisViews();

      if (projectData.isImplemented()) {
	schematicView.showDefaultViews();
      } else {
	schematicView.showReducedViews();
      }
    } else if (projectData.isElaborated()) {
      schematicView.attachDocks(getMainFrame().getPrimaryDock(), getMainFrame().getSecondaryDock());
      schematicView.showAnalysisViews();
    } else if (projectData.isDeviceOnly()) {
      if (AppEnvironment.isTabbedLayoutEnabled() && !AppEnvironment.isBatchMode()) {
	schematicView.showDeviceView();
      } else {
	schematicView.showDeviceView();
      }

      schematicView.attachDocks(getMainFrame().getPrimaryDock(), getMainFrame().getSecondaryDock());

      if (AppEnvironment.isTabbedLayoutEnabled() && !AppEnvironment.isBatchMode()) {
	schematicView.showPackageView();
      } else {
	schematicView.showPackageView();
      }
    } else if (projectData.isSynthesized() || projectData.isImplemented()) {
      if (AppEnvironment.isTabbedLayoutEnabled() && !AppEnvironment.isBatchMode()) {
	schematicView.showDeviceView();
      } else {
	schematicView.showDeviceView();
      }

      schematicView.attachDocks(getMainFrame().getPrimaryDock(), getMainFrame().getSecondaryDock());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cleanup() {
    // Removes what the constructor registered, each step guarded against data that is already
    // gone; the floorplan is read once so both of its removals act on the same object.
    final FloorplanDesign floorplan = getProjectData();
    if (floorplan != null) {
      floorplan.removeGuiEventListener(this);
      floorplan.getSelection().removeListener(this);
    }

    if (getProjectLite() != null) {
      getProjectLite().removeListener(this);
    }

    PlanAhead.getInstance().removeListener(this);

    // The error context of this window is looked up twice; when none exists nothing is cleaned.
    if (ErrorContext.get(this) != null) {
      ErrorContext.get(this).cleanup();
    }

    super.cleanup();

    // Caches are released only after the base class has finished its own cleanup.
    AppEnvironment.releaseCaches();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void registerCommands() {
    // The base class registers its commands first; every registerCommand below ties a CommandId or
    // StandardCommand to a new handler built on this window, so each window has its own handler
    // instances.
    super.registerCommands();

    registerCommand(CommandId.CONFIG_BITSTREAM, new ConfigureBitstreamCommand(this));
    registerCommand(CommandId.IMPORT_PORTS, new ImportPortsCommand(this)); 
    registerCommand(CommandId.SELECT_PRIMITIVES, new SelectPrimitivesCommand(this)); 
    registerCommand(CommandId.IMPORT_PLACEMENT, new ImportPlacementCommand(this));
    registerCommand(CommandId.IMPORT_SCHEMATIC, new ImportSchematicCommand(this));

    registerCommand(CommandId.EXPORT_CONSTRAINTS, new ExportConstraintsCmdHandler(this));
    registerCommand(CommandId.EXPORT_PBLOCKS, new ExportPblocksCmdHandler(this));
    registerCommand(CommandId.EXPORT_SCHEMATIC, new ExportSchematicCmdHandler(this));
    
    // The lab-edition export is registered only when that feature flag is on.
    if ( FeatureFlags.isLabEditionEnabled() == true ) {
	    registerCommand(CommandId.EXPORT_LAB_EDITION, new ExportLabEditionCmdHandler(this));
    }
    
    registerCommand(CommandId.UNPLACE, new UnplaceAction(this));
    bindComponent(CommandId.UNPLACE, getHost2() );
    registerCommand(CommandId.SHOW_IO_NETS, new ShowIoNetsCommand(this));
    registerCommand(CommandId.FED_SHOW_FULLY_ROUTED_NETS, new ShowFullyRoutedNetsCommand(this));
    registerCommand(CommandId.FED_SHOW_UNROUTED_NETS, new ShowUnroutedNetsCommand(this));
    registerCommand(CommandId.FED_SHOW_PARTIALLY_ROUTED_NETS, new ShowPartiallyRoutedNetsCommand(this));
    registerCommand(CommandId.FED_ENTER_ASSIGN_ROUTING_MODE, new EnterAssignRoutingModeCmdHandler(this));
    registerCommand(CommandId.FED_EXIT_ASSIGN_ROUTING_MODE, new ExitAssignRoutingModeCmdHandler(this));
    registerCommand(CommandId.FED_ASSIGN_ROUTING, new AssignRoutingCmdHandler(this));
    registerCommand(CommandId.SHOW_BUNDLE_NETS, new ShowBundleNetsCommand(this));
    registerCommand(CommandId.SHOW_LOC_CONSTRAINTS, new ShowLocConstraintsCommand(this));

    registerCommand(CommandId.DEVICE_VIEW, new DeviceViewCommand(this));
    registerCommand(CommandId.TIMING_RESULTS_WINDOW, new TimingResultsWindowCommand(this));
    registerCommand(CommandId.CLOCK_NETWORKS_RESULTS_WINDOW, new ClockNetworksWindowCommand(this));
    registerCommand(CommandId.METRIC_RESULTS_WINDOW, new MetricResultsWindowCommand(this));
    registerCommand(CommandId.PACKAGE_PINS_WINDOW, new PackagePinsWindowCommand(this));
    registerCommand(CommandId.CLOCK_REGIONS_WINDOW, new ClockRegionsWindowCommand(this));
    registerCommand(CommandId.POWER_RESULTS_WINDOW, new PowerResultsWindowCommand(this));
    registerCommand(CommandId.UTILIZATION_RESULTS_WINDOW, new UtilizationResultsWindowCommand(this));
    registerCommand(CommandId.INCREMENTAL_REUSE_RESULTS_WINDOW, new IncrementalReuseWindowCommand(this));
    registerCommand(CommandId.POWER_OPTIMIZATION_RESULTS_WINDOW, new PowerOptimizationWindowCommand(this));
    registerCommand(CommandId.HFN_RESULTS_WINDOW, new HfnResultsWindowCommand(this));
    registerCommand(CommandId.DESIGN_ANALYSIS_RESULTS_WINDOW, new DesignAnalysisWindowCommand(this));
    registerCommand(CommandId.CLOCK_UTILIZATION_RESULTS_WINDOW, new ClockUtilizationWindowCommand(this));
    registerCommand(CommandId.DFV_HIERARCHY_BROWSER_WINDOW, new DfvHierarchyBrowserWindowCommand(this));
    registerCommand(CommandId.QOR_SUGGESTIONS_RESULTS_WINDOW, new QorSuggestionsWindowCommand(this));
    registerCommand(CommandId.QOR_ASSESSMENTS_RESULTS_WINDOW, new QorAssessmentsWindowCommand(this));
    registerCommand(CommandId.IO_RESULTS_WINDOW, new IoResultsWindowCommand(this));
    // Power, DRC, design-run reports and the timing summary all use ReportRegistry, told apart by
    // the key of their own command id.
    registerCommand(CommandId.OPEN_REPORT_POWER, new ReportRegistry(this, CommandId.OPEN_REPORT_POWER.getKey()));
    registerCommand(CommandId.OPEN_REPORT_DRC, new ReportRegistry(this, CommandId.OPEN_REPORT_DRC.getKey()));
    registerCommand(CommandId.OPEN_DESIGN_RUN_REPORTS, new ReportRegistry(this, CommandId.OPEN_DESIGN_RUN_REPORTS.getKey()));
    registerCommand(CommandId.RUN_NOC_COMPILER, new RunNocCompilerHandler(this));

    registerCommand(CommandId.XDC_CREATE_CLOCK, new XdcCreateClock(this));
    registerCommand(CommandId.XDC_CREATE_GENERATED_CLOCK, new XdcCreateGeneratedClock(this));
    registerCommand(CommandId.XDC_CREATE_GENERATED_CLOCK_RENAME, new RenameGeneratedClockAction(this));
    registerCommand(CommandId.XDC_SET_CLOCK_LATENCY, new SetClockLatencyAction(this));
    registerCommand(CommandId.XDC_SET_CLOCK_UNCERTAINTY, new SetClockUncertaintyAction(this));
    registerCommand(CommandId.XDC_SET_CLOCK_GROUPS, new SetClockGroupsAction(this));
    registerCommand(CommandId.XDC_SET_CLOCK_SENSE, new SetClockSenseAction(this));
    registerCommand(CommandId.XDC_SET_INPUT_DELAY, new SetInputDelayAction(this));
    registerCommand(CommandId.XDC_SET_OUTPUT_DELAY, new SetOutputDelayAction(this));
    registerCommand(CommandId.XDC_SET_DATA_CHECK, new SetDataCheckAction(this));
    registerCommand(CommandId.XDC_SET_CASE_ANALYSIS, new SetCaseAnalysisAction(this));
    registerCommand(CommandId.XDC_SET_FALSE_PATH, new SetFalsePathAction(this));
    registerCommand(CommandId.XDC_SET_MULTICYCLE_PATH, new SetMulticyclePathAction(this));
    registerCommand(CommandId.XDC_SET_MAXIMUM_DELAY, new SetMaximumDelayAction(this));
    registerCommand(CommandId.XDC_SET_MINIMUM_DELAY, new SetMinimumDelayAction(this));
    registerCommand(CommandId.XDC_SET_BUS_SKEW, new SetBusSkewAction(this));
    registerCommand(CommandId.XDC_SET_MAX_TIME_BORROW, new SetMaxTimeBorrowAction(this));
    registerCommand(CommandId.XDC_GROUP_PATH, new GroupPathAction(this));
    registerCommand(CommandId.XDC_SET_MAX_FANOUT, new SetMaxFanoutAction(this));
    registerCommand(CommandId.XDC_SET_INPUT_JITTER, new SetInputJitterAction(this));
    registerCommand(CommandId.XDC_SET_SYSTEM_JITTER, new SetSystemJitterAction(this));
    registerCommand(CommandId.XDC_SET_EXTERNAL_DELAY, new SetExternalDelayAction(this));
    registerCommand(CommandId.XDC_SET_DISABLE_TIMING, new SetDisableTimingAction(this));

    // Each timing report command is registered twice, under its own id and under a DUP_ id, with a
    // separate handler instance for each; clock network reports follow the same pattern.
    registerCommand(CommandId.REPORT_TIMING, new ReportTimingCommand(this));
    registerCommand(CommandId.REPORT_TIMING_SUMMARY, new ReportTimingSummaryCommand(this));
    registerCommand(CommandId.OPEN_TIMING_SUMMARY, new ReportRegistry(this, CommandId.OPEN_TIMING_SUMMARY.getKey()));
    registerCommand(CommandId.CHECK_TIMING, new CheckTimingCommand(this));
    registerCommand(CommandId.CONFIG_TIMING, new ConfigTimingCommand(this));
    registerCommand(CommandId.REPORT_PULSE_WIDTH, new ReportPulseWidthCommand(this));
    registerCommand(CommandId.CREATE_HISTOGRAM, new CreateHistogramCommand(this));
    registerCommand(CommandId.REPORT_CLOCK_INTERACTION, new ReportClockInteractionCommand(this));
    registerCommand(CommandId.REPORT_CDC, new ReportCdcCommand(this));
    registerCommand(CommandId.REPORT_DATASHEET, new ReportDatasheetCommand(this));
    registerCommand(CommandId.REPORT_BUS_SKEW, new ReportBusSkewCommand(this));
    registerCommand(CommandId.REPORT_EXCEPTIONS, new ReportExceptionsCommand(this));
    registerCommand(CommandId.DUP_REPORT_TIMING, new ReportTimingCommand(this));
    registerCommand(CommandId.DUP_REPORT_TIMING_SUMMARY, new ReportTimingSummaryCommand(this));
    registerCommand(CommandId.DUP_CHECK_TIMING, new CheckTimingCommand(this));
    registerCommand(CommandId.DUP_REPORT_PULSE_WIDTH, new ReportPulseWidthCommand(this));
    registerCommand(CommandId.DUP_CREATE_HISTOGRAM, new CreateHistogramCommand(this));
    registerCommand(CommandId.DUP_REPORT_CLOCK_INTERACTION, new ReportClockInteractionCommand(this));
    registerCommand(CommandId.DUP_REPORT_CDC, new ReportCdcCommand(this));
    registerCommand(CommandId.DUP_REPORT_DATASHEET, new ReportDatasheetCommand(this));
    registerCommand(CommandId.DUP_REPORT_BUS_SKEW, new ReportBusSkewCommand(this));
    registerCommand(CommandId.DUP_REPORT_EXCEPTIONS, new ReportExceptionsCommand(this));
    registerCommand(CommandId.REPORT_CLOCK_NETWORKS, new ReportClockNetworks(this));
    registerCommand(CommandId.DUP_REPORT_CLOCK_NETWORKS, new ReportClockNetworks(this));

    registerCommand(CommandId.OPEN_LAYER_CONTROL, new OpenLayerControlAction(this));
    registerCommand(CommandId.RESET_TIMING, new ResetTiming(this));
    registerCommand(CommandId.RUN_NOISE, new NoiseAnalysisCommand(this));
    registerCommand(CommandId.SSN_RESULTS_WINDOW, new SsnResultsWindowCommand(this));
    registerCommand(CommandId.PACKAGE_VIEW, new PackageViewCommand(this));
    registerCommand(CommandId.METRICS_WINDOW, new MetricsWindowCommand(this));

    registerCommand(CommandId.SCRATCH_PAD_WINDOW, new ScratchPadWindowCommand(this));
    registerCommand(CommandId.ECO_NAVIGATOR, new ECOToolbarToggle(this));
    registerCommand(CommandId.ECO_CREATE_NETS, new EcoCreateNetsAction(this));
    registerCommand(CommandId.ECO_CREATE_CELLS, new EcoCreateCellsAction(this));
    registerCommand(CommandId.ECO_CREATE_PORTS, new CreatePortsCommand(this));
    registerCommand(CommandId.ECO_CREATE_PINS, new EcoCreatePinsAction(this));
    registerCommand(CommandId.ECO_CONNECT_NETS, new EcoConnectNetsAction(this));
    registerCommand(CommandId.ECO_CONNECT_NET_TO_TOP_PORT, new PunchNetToTopPortCommand(this));
    registerCommand(CommandId.ECO_DISCONNECT_NETS, new ReportDisconnectCommand(this));
    registerCommand(CommandId.ECO_CONNECT_PROBES, new EcoConnectProbesAction(this));
    registerCommand(CommandId.ECO_PLACE_CELL, new PlaceCellCommand(this));
    registerCommand(CommandId.ECO_UNPLACE_CELL, new UnplaceCellCommand(this));
    registerCommand(CommandId.ECO_ENTER_ASSIGN_ROUTING_MODE, new EnterManualRoutingCommand(this));
    registerCommand(CommandId.ECO_OPT_DESIGN, new OptDesignCommand(this));
    registerCommand(CommandId.ECO_PHYS_OPT_DESIGN, new PhysOptDesignCommand(this));
    registerCommand(CommandId.ECO_PLACE_DESIGN, new PlaceDesignCommand(this));
    registerCommand(CommandId.ECO_ROUTE, new RouteCommand(this));
    registerCommand(CommandId.ECO_CHECKS, new EcoChecksAction(this));
    registerCommand(CommandId.ECO_WRITE_BITSTREAM, new EcoWriteBitstreamAction(this));
    registerCommand(CommandId.ECO_WRITE_DEVICE_IMAGE, new EcoWriteDeviceImageAction(this));
    registerCommand(CommandId.ECO_WRITE_PROBES, new EcoWriteProbesAction(this));

    registerCommand(CommandId.DEVICE_CONSTRAINTS_WINDOW, new DeviceConstraintsWindowCommand(this));
    registerCommand(CommandId.PHYSICAL_CONSTRAINTS_WINDOW, new PhysicalConstraintsWindowCommand(this));

    registerCommand(CommandId.PORTS_WINDOW, new PortsWindowCommand(this));
    registerCommand(CommandId.HARD_IPS_WINDOW, new HardIpsWindowCommand(this));
    // One handler class serves show, show-for-selected-groups and hide of hard IP connectivity,
    // chosen by its two boolean arguments.
    registerCommand(CommandId.SHOW_HARD_IP_CONNECTIVITY, new ShowHideHardIPConnectivity(this, true, false));
    registerCommand(CommandId.SHOW_HARD_IP_CONNECTIVITY_FOR_SELECTED_IP_GROUPS, new ShowHideHardIPConnectivity(this, true, true));
    registerCommand(CommandId.HIDE_HARD_IP_CONNECTIVITY, new ShowHideHardIPConnectivity(this, false, false));

    registerCommand(CommandId.PIN_PLANNING_2_RTL, new MigratePinPlanningAction(this));

    if (AppEnvironment.isPbfEnabled()) {
      registerCommand(CommandId.PBF_WINDOW, new PbfWindowCommand(this));
    }

    registerCommand(CommandId.DRAW_PBLOCK_MODE, new CreatePblockToggle(this));
    registerCommand(CommandId.SET_PBLOCK_SIZE_MODE, new SetPblockSizeToggle(this));
    registerCommand(CommandId.ADD_PBLOCK_RECT_MODE, new AddPblockRectangleToggle(this));
    registerCommand(CommandId.PLACE_PORTS_AREA_MODE, new PlacePortsAreaToggle(this));
    registerCommand(CommandId.SEQUENTIAL_PLACE_PORTS_MODE, new SequentialPlacePortsToggle(this));
    registerCommand(CommandId.ENFORCE_LEGAL_IO_PLACEMENT, new AutoEnforceLegalIoPlacementCommand(this));

    registerCommand(CommandId.ADD_NETS_MODE, new AddNetsModeToggle(this));
    registerCommand(CommandId.PLACE_PORTS_BANK_MODE, new PlacePortsBankToggle(this));

    registerCommand(CommandId.SHOW_CLOCK_CONNECTIONS, new ShowClockConnectionsToggle(this));

    registerCommand(CommandId.ASSIGN_INSTANCE_MODE, new AssignInstanceToggle(this));
    registerCommand(CommandId.SITE_CONST_MODE, new CreateSiteConstrainToggle(this));
    registerCommand(CommandId.BEL_CONST_MODE, new CreateBelConstrainToggle(this));
    registerCommand(CommandId.TOGGLE_PACKAGE_VIEW , new PackageViewToggle(this));
    registerCommand(CommandId.NEW_PBLOCK, new NewPblockAction(this));
    registerCommand(CommandId.CREATE_PBLOCKS, new CreatePblocksCommand(this));
    registerCommand(CommandId.AUTOCREATE_PBLOCKS, new AutoCreatePblocks(this));
    registerCommand(CommandId.PLACE_PBLOCKS, new PlacePblocksAction(this));
    registerCommand(CommandId.AUTOPLACE_PORTS, new PlacePortsAction(this)); 
    // FIX_PORTS and UNFIX_PORTS share FixPortsCommand, told apart by the boolean;
    // CONNECT_PINS_PORTS and UNCONNECT_PINS_PORTS do the same with ConnectDisconnectAction further
    // down.
    registerCommand(CommandId.FIX_PORTS, new FixPortsCommand(this, true));
    registerCommand(CommandId.UNFIX_PORTS, new FixPortsCommand(this, false));
    registerCommand(CommandId.CLEAR_PLACEMENT, new ClearLocsCommand(this));
    registerCommand(CommandId.HIDE_METRICS, new HideMetricsCommand(this));

    // The prohibit commands are nested classes of ProhibitCommand, one to set and one to clear.
    registerCommand(CommandId.SET_PROHIBIT, new ProhibitCommand.SetProhibitCommand(this));
    registerCommand(CommandId.CLEAR_PROHIBIT, new ProhibitCommand.ClearProhibitCommand(this));
    registerCommand(CommandId.DCI_CASCADE_CREATE, new CreateDciCascadeCommand(this));
    registerCommand(CommandId.DCI_CASCADE_REMOVE_BANKS, new RemoveDciCascadeBanksCommand(this));
    
    registerCommand(CommandId.EXPORT_IBIS, new ExportProjectCmdHandler(this));

    registerCommand(CommandId.UNASSIGN_FROM_INTERFACE, new UnassignFromInterfaceAction(this));
    registerCommand(CommandId.CREATE_PORT_INTERFACE, new CreatePortInterfaceCommand(this));
    registerCommand(CommandId.CREATE_DEBUG_CORE, new CreateDebugCoreCommand(this));
    registerCommand(CommandId.CREATE_DEBUG_PORT, new CreateDebugPortCommand(this));

    registerCommand(CommandId.SHOW_HIERARCHY, new ShowHierarchyCommand(this));
    // The world-view commands, like FIND below, use StandardCommand ids rather than CommandId.
    registerCommand(StandardCommand.SHOW_WORLD_VIEW, new ShowWorldViewCommand(this));
    registerCommand(StandardCommand.HIDE_WORLD_VIEW, new HideWorldViewCommand(this));
    registerCommand(CommandId.FED_TOGGLE_ROUTING_RESOURCES, new ToggleRoutingResourcesCommand(this));
    registerCommand(CommandId.FED_SHOW_DEVICE_LAYERS, new ShowDeviceLayersCommand(this));
    registerCommand(CommandId.FIT_MARKERS, new FitMarkersCommand(this));
    registerCommand(CommandId.SELECT_AREA, new SelectAreaToggle(this));

    registerCommand(CommandId.NETLIST_WINDOW, new NetlistWindowCommand(this));
    registerCommand(CommandId.RTL_NETLIST_WINDOW, new RtlNetlistWindowCommand(this));
    registerCommand(CommandId.EXPORT_NETLIST, new ExportNetlistCmdHandler(this));
    registerCommand(CommandId.SHOW_CONNECTIVITY, new ShowConnectivityCommand(this));
    registerCommand(CommandId.DRC_RESULTS_WINDOW, new DrcResultsWindowCommand(this));
    registerCommand(CommandId.METHODOLOGY_RESULTS_WINDOW, new MethodologyResultsWindowCommand(this));
    registerCommand(CommandId.SAVE_DESIGN, new SaveDesignCommand(this));
    registerCommand(CommandId.SAVE_DESIGN_AS, new SaveDesignAsCommand(this));

    registerCommand(StandardCommand.FIND, new TclFindAction(this));

    registerCommand(CommandId.SWAP_LOCATIONS, new SwapLocationsAction(this) );
    // Like UNPLACE above, SWAP_LOCATIONS is also bound to the host window.
    bindComponent(CommandId.SWAP_LOCATIONS, getHost2() );

    registerCommand(CommandId.ADD_CELL, new AddCellAction(this));
    registerCommand(CommandId.DELETE_CELLS, new DeleteCellsAction(this));

    registerCommand(CommandId.ADD_NET, new AddNetAction(this));
    registerCommand(CommandId.CONNECT_NET, new ConnectNetAction(this));
    registerCommand(CommandId.DISCONNECT_NET, new DisconnectNetsAction(this));
    registerCommand(CommandId.DELETE_NETS, new DeleteNetsAction(this));
    registerCommand(CommandId.REPORT_NET_ROUTE_STATUS, new ReportNetRoutesAction(this));

    registerCommand(CommandId.ADD_PORT, new AddPortAction(this));
    registerCommand(CommandId.DELETE_PORTS, new DeletePortsAction(this));

    registerCommand(CommandId.CONNECT_PINS_PORTS, new ConnectDisconnectAction(this, true));
    registerCommand(CommandId.UNCONNECT_PINS_PORTS, new ConnectDisconnectAction(this, false));

    registerCommand(CommandId.LOCK_LUT_INPUT_PINS, new LockLutInputPins(this));
    registerCommand(CommandId.REASSIGN_LUT_INPUT_PINS, new ReassignLutInputPins(this));
    registerCommand(CommandId.SWAP_PINS, new SwapCellPins(this));
    registerCommand(CommandId.MOVE_PIN, new MoveCellPins(this));
    registerCommand(CommandId.TOGGLE_INVERSION, new ToggleInversion(this));
    registerCommand(CommandId.SELECT_NET_DRIVER_PIN, new SelectDriverPinsCommand(this));

    registerCommand(CommandId.ROUTE, new RouteNets(this));
    registerCommand(CommandId.UNROUTE, new UnrouteAction(this));
    registerCommand(CommandId.UNROUTE_ALL, new UnrouteAllAction(this));
    registerCommand(CommandId.FIX_ROUTING, new FixRouting(this));
    registerCommand(CommandId.UNFIX_ROUTING, new UnfixRouting(this));

    registerCommand(CommandId.OPEN_REPORT, new OpenReportCommand(this));

    // Floorplan generic
    registerCommand(CommandId.MEMORY_BYTE_PLANNER, new MemoryBytePlannerCommand(this));
    registerCommand(CommandId.SELECT_CLOCK_PATH, new SelectClockPathPreferenceCommand(this));

    // NoC commands depend only on the part having a NoC; the NDPA window additionally needs its
    // environment flag.
    if (getProjectBase().getPartAccess().hasNoc()) {
      registerCommand(CommandId.NOC_WINDOW, new NocWindowCommand(this));
      registerCommand(CommandId.NOC_OBJECTS_WINDOW, new NocViewWindowCommand(this, ViewType2.NOC_OBJECTS));
      registerCommand(CommandId.NOC_CONNECTIVITY_WINDOW, new NocViewWindowCommand(this, ViewType2.NOC_CONNECTIVITY));

      if (AppEnvironment.isNdpaEnabled()) {
        registerCommand(CommandId.NDPA_WINDOW, new NdpaWindowCommand(this));
      }
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent guiEvent) {
    // The base class handles the event first; the switch then acts on the numeric event type, and
    // any type not listed reaches the default branch and is ignored here.
    super.handleGuiEvent(guiEvent);

    int id = guiEvent.getType();
    // Read once and shared by the selection cases below, which lock and unlock selection on this
    // same object.
    final FloorplanSession floorplan = getProjectData();

    switch (id) {
      case 51:
      case 53:
        // Types 51 and 53 act only on committed events and both repaint the tool panel; only 51
        // also refreshes the XDC view.
        if (guiEvent.isCommitted()) {
          if (id == 51) {
            // With false as the second argument, updateXdcFlowView does nothing under the XDC flow
            // and refreshes an existing XDC editor otherwise.
            updateXdcFlowView (getProjectData ().getFlowType () == FloorplanSession.FlowType.XDC_FLOW, false);
          }

          getMainViewManager().getToolPanel().repaint();
        }
        break;

      case 123:
        // Unlike type 51, this passes true, so under the XDC flow the XDC constraints are opened;
        // otherwise an existing XDC editor is refreshed.
        updateXdcFlowView (getProjectData ().getFlowType () == FloorplanSession.FlowType.XDC_FLOW, true);
        break;

      case 85:
        getHost2().refreshDisplay();
        break;

      case 284:
        // Acts only when the constraint manager's floorplan equals this window's design; the cast
        // requires the event source to be a ConstraintManager. The window is opened later on the
        // Swing event thread.
        if (((ConstraintManager)guiEvent.getSource()).getFloorplan().equals(getProjectData())) {
          SwingUtilities.invokeLater(() -> openTimingConstraintsWindow());
        }
        break;

      case 303:
      case 302:
      case 301:
      case 390: {
        // A LinkedHashSet keeps the order of collection, cells first, then nets, terminals and
        // instance terminals, while an object found by more than one collect call is kept once.
        LinkedHashSet<Object> objToSelSet = new LinkedHashSet<Object>();
        Object object = guiEvent.getObject();
        objToSelSet.addAll(FloorplanSession.collect(floorplan, object, CellInstance.class));
        objToSelSet.addAll(FloorplanSession.collect(floorplan, object, Net.class));
        objToSelSet.addAll(FloorplanSession.collect(floorplan, object, Terminal.class));
        objToSelSet.addAll(FloorplanSession.collect(floorplan, object, InstTerm.class));
        final DocumentViewManager schematicView = getSchematicView();

        try {
          // Selection stays locked for the whole update and is unlocked in finally, so an
          // exception from a schematic still leaves selection unlocked.
          floorplan.setSelectionLocked(true);

          Collection<HierarchyNode> hierNodes = FloorplanSession.collect(floorplan, object, HierarchyNode.class);
          for(final BusPathGroup path: schematicView.getSchematicViews()) {
            try {
              // Each schematic gets the "increment" command and then the selection; an
              // NlviewException is printed and the loop still runs the hierarchy step and moves on
              // to the next schematic.
              path.getNlview().command("increment");
              path.selectObjects(objToSelSet);
            } catch (NlviewException e1) {
              e1.printStackTrace();
            }

            // For type 301 only, each collected hierarchy node is mapped to its hierarchical
            // module and passed to the schematic view one at a time; nodes with no module are
            // skipped. The nodes are collected once before the loop and reused for every
            // schematic.
            if (id == 301) {
              for(HierarchyNode nextInst: hierNodes) {
                HierarchyNode hierNode = floorplan.findHierModule((HierItem) nextInst);

                // translate the next inst nodes to hier mod nodes, if possible
                if (hierNode != null) {
                  path.getView().selectObjects(Collections.singleton(hierNode), null);
                }
              }
            }
          }
        } finally {
          floorplan.setSelectionLocked(false);
        }
      }

      break;

      case 309:
        try {
          // The lock is released in finally, as in the selection case above.
          floorplan.setSelectionLocked(true);
          // The event object is a map from each ui.data.ahier.Net to the set of buses to highlight for it.
          // Nets with an empty set are skipped.
          assert guiEvent.getObject() instanceof Map;
          Map<?, ?> highlightSignals = (Map<?, ?>) guiEvent.getObject();

          // The key set is used unchecked: a key that is not an ahier Net fails with
          // ClassCastException when the loop reads it.
          Collection<ui.data.ahier.Net> nets = (Set<ui.data.ahier.Net>) highlightSignals.keySet();
          for (ui.data.ahier.Net nextNet : nets) {
            Set buses = (Set) highlightSignals.get(nextNet);
            if (!buses.isEmpty()) {
              for (BusPathGroup next: getSchematicView().getSchematicViews()) {
                // Every schematic runs a cone over the same bus set; with two nets that both have
                // buses, each schematic runs the cone twice.
                next.runCone(buses, 10, true, false, -1, -1, false);
              }
            }
          }
        } finally {
          floorplan.setSelectionLocked(false);
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    // The base class sees the event first; the type is cast to EventType, and undo events are
    // still handled, except for the refreshes guarded by notUndone.
    super.handleTclEvent(tclEvent);

    EventType eventType = (EventType) tclEvent.getType();
    boolean notUndone = !tclEvent.isUndo();

    switch (eventType) {
      case GUI_DND: {
        // Key 1 selects ports through the desktop placement helper; any other key asks a Placer
        // for legal drop sites for all terminal specs of the signal tree and only logs the count
        // and the time taken.
        long dbId = tclEvent.getKey();

        if (dbId == 1L) {
          JciDesktopSelectionAndPlacement.selectPorts();
        }
        else {
          Collection<?> termSpecs = getProjectState().getSigTree().getTermSpecs();

          long tBegin = System.nanoTime();
          final Placer termPlace = new Placer(getProjectData());

          Collection<?> answer = termPlace.findLegalSites(termSpecs);

          long tEnd = System.nanoTime();
          // Nanoseconds divided by 1e6 give milliseconds as a float, printed with four decimals:
          // 2,500,000 ns logs as "2.5000ms".
          float delta = (tEnd - tBegin)/1e6F;
          NumberFormat format = new DecimalFormat("0.0000");
          String elapsedTime = format.format(delta);

          AppEnvironment.logDebug("TermPlaceApi found " + answer.size()
                            + " legal drop sites for " + termSpecs.size()
                            + " ports : " + elapsedTime + "ms");
        }

        break;
      }

      case SIGNAL_RENAME: {
        // Script and test modes never open the dialog; the signal is built from the event's first
        // data pointer.
        if (!AppEnvironment.isScriptMode() && !AppEnvironment.isTestMode()) {
          Signal2 signal = new Signal2(tclEvent.getFirstDataPtr());
          // only diff pair members get the rename dialog
          if (getProjectState().getSigTree().isDiffPair(signal)) {
            new RenameDiffPairDialog(this, signal).showDialog();
          }
        }

        break;
      }

      case SIGNAL_BUS_RENAME: {
        if (!AppEnvironment.isScriptMode() && !AppEnvironment.isTestMode()) {
          // Same rule as single signals, applied to a bus built from the first data pointer.
          SignalBus bus = new SignalBus(tclEvent.getFirstDataPtr());

          // only diff pair buses get the rename dialog
          if (getProjectState().getSigTree().isDiffPairBus(bus)) {
            new RenameDiffPairDialog(this, bus).showDialog();
          }
        }

        break;
      }
      
      case NETLIST_UPDATE: {
        // Only a non-undo netlist update on a design without a part hides the schematic view; this
        // method only ever hides it.
        if(notUndone) {
          if(getProjectData().getPart()==null && (getSchematicView() != null)) {
            getSchematicView().setVisible(false);
          }
        }

        break;
      }
      
      // Pblock creation and deletion refresh the display even for undo events, while signal
      // changes refresh only when not undone.
      case PHY_BLOCK_NEW :
      case PHY_BLOCK_DELETE :
        getHost2().refreshDisplay();
        break;
      case SIGNAL_MODIFY: 
    	  if(notUndone) {
    		  getHost2().refreshDisplay();
    	  }        
    	  break;      
      case FLOORPLAN_MODIFY :
      case LOC_CONSTRAINT_ADD :
      case LOC_CONSTRAINT_MODIFY :
      case LOC_CONSTRAINT_REMOVE : {
        
        // Undo events skip the netlist view repaint, but the FLOORPLAN_MODIFY mode reset below
        // runs for them as well.
        if(notUndone) {
          getNetlistView().repaint();
        }
        
        // Reset the proper mode for cell dnd
        if (eventType == EventType.FLOORPLAN_MODIFY){

          // With no pblocks, cell drag-and-drop creates BEL constraints; with one or more pblocks
          // it assigns instances to pblocks. E.g. deleting the last pblock switches to
          // CREATE_BEL_CONST_MODE.
          if (projectData.getProjectData().getPblockCount() == 0) {
            setPlacementMode(FloorplanMode.CREATE_BEL_CONST_MODE);
          } else {
            setPlacementMode(FloorplanMode.ASSIGN_INSTANCE_TO_PBLOCK_MODE);
          }
          
          // The XDC view is refreshed without being opened, as for GUI event 51.
          if (eventType == EventType.FLOORPLAN_MODIFY){
            updateXdcFlowView (getProjectData ().getFlowType () == FloorplanSession.FlowType.XDC_FLOW, false);
          }
        } 
      }
      break;

      case CONSTR_REFRESH: {
        // Opens the XDC constraints under the XDC flow, and otherwise refreshes an existing XDC
        // editor.
        updateXdcFlowView (getProjectData ().getFlowType () == FloorplanSession.FlowType.XDC_FLOW, true);
      }
      break;

      case CLOCK_INTERACTION_UPDATED: {
        // Wraps the report behind the first data pointer for this design and hands it to the
        // schematic view.
        TimingReport2 timingReport = new TimingReport2(getProjectData(), tclEvent.getFirstDataPtr());
        getSchematicView().onTimingResult(timingReport);
      }
      break;

      case TIMING_HISTOGRAM_UPDATED: {

        TimingReport2 timingReport = new TimingReport2(getProjectData(), tclEvent.getFirstDataPtr());
        // Data slot 1 carries the interval count, cast to int, and slot 2 the options list; only
        // an option string equal to "logarithmic", ignoring case, selects a logarithmic scale, and
        // any other string keeps the linear default.
        final int numIntervals = (int) tclEvent.getDataPtr(1);
        HistogramScale scale = HistogramScale.LINEAR; // default
        StringList options = new StringList(tclEvent.getDataPtr(2), true);
        if (options.getString().equalsIgnoreCase("logarithmic")) {
          scale = HistogramScale.LOGARITHMIC;
        }

        getSchematicView().showTimingHistogram(timingReport, numIntervals, scale);
      }
      break;


      case SHOW_OBJECTS: {

        // Only the active window builds a view, and only when the request is not a net-only find
        // and the design is writable; the same event in an inactive window takes the warning
        // branch below instead.
        if (getConsoleFrame().getActiveWindow().equals(this) &&
            !isNetOnlyFind(tclEvent) && !getProjectState().isReadOnly()) {
          ObjectDeleteEvent evt = new ObjectDeleteEvent(tclEvent.getFirstDataPtr());
          ObjectType2 nodeType = null;
          ArrayList<SelectableObject> nodes = new ArrayList<SelectableObject>();

          // Objects that do not resolve in this project are skipped.
          for (TclAnyIterator it = evt.iterator(); it.hasNext(); ) {

            SelectableObject nextObj = it.nextAny().toObject(getProjectBase());
            if (nextObj == null) {
              continue;
            }

            // Translate terminals that can be translated into nets....
            if (nextObj instanceof Terminal) {
              // A terminal is replaced by its net when the signal tree has one, so terminals
              // without a net stay as terminals.
              Terminal term = (Terminal)nextObj;
              SelectableObject net = projectData.getSignalTree().getNetFor(term);
              if (net != null) {
                nextObj = net;
              }
            }

            // The first object fixes the type; an object of another type appends an error to the
            // result list in data slot 2, clears the nodes and ends the loop, so no view is made.
            // E.g. a net followed by a cell leaves nodes empty.
            if (nodeType == null) {
              nodeType = nextObj.getObjectType();
            } else if (!nodeType.equals(nextObj.getObjectType())) {
              StringList opts = new StringList(tclEvent.getDataPtr(2), false);
              opts.append("Multiple object types found. Please supply objects of one type to display.");
              nodes.clear();
              break;
            }
            nodes.add(nextObj);
          }

          // Command words come from data slot 1; the last one names the view when it does not
          // start with "-", the same rule isNetOnlyFind uses.
          StringList cmd = new StringList(tclEvent.getDataPtr(1), false);
          ArrayList<String> opts = cmd.toArrayList();

          // The default title is the type name plus "s from show_objects", or empty when nothing
          // resolved; e.g. words [-name, timing] give the title "timing".
          String viewTitle = nodeType != null ? nodeType.getName() + "s from show_objects" : "";
          if (opts.size() > 0 && !opts.get(opts.size()-1).startsWith("-")) {
            viewTitle = opts.get(opts.size()-1);
          }

          // An empty result shows nothing; createObjectsView reads the first node, so it must
          // never get an empty list.
          if (nodes.size() > 0) {
            createObjectsView(nodes, viewTitle, false, false);
          }

        }


        // An inactive window that would otherwise accept the request shows the warning later on
        // the Swing thread, parented to the active window's frame.
        if (!getConsoleFrame().getActiveWindow().equals(this) && !isNetOnlyFind(tclEvent) &&
            !getProjectState().isReadOnly()) {
          SwingUtilities.invokeLater(() -> HOptionPane.showMessage(getConsoleFrame().getActiveWindow().getFrame(),
              "The object type provided is not valid for the active design. The show_objects command can only be used on Tcl object types in the active design type. Please switch the active design type by selecting or opening the design window and rerun the Tcl command for valid find results.", "Show Find Result", 2));
        }

      }

      break;


      case SHOW_SCHEMATIC: {

        // Only the active window handles the request; objects that do not resolve are dropped.
        if (getConsoleFrame().getActiveWindow().equals(this)) {
          ObjectDeleteEvent evt = new ObjectDeleteEvent(tclEvent.getFirstDataPtr());
          ArrayList<SelectableObject> nodes = new ArrayList<SelectableObject>();

          for (TclAnyIterator it = evt.iterator(); it.hasNext(); ) {

            SelectableObject nextObj = it.nextAny().toObject(getProjectBase());
            if (nextObj == null) {
              continue;
            }

            nodes.add(nextObj);
          }

          StringList cmdOpt = new StringList(tclEvent.getDataPtr(1), false);
          ArrayList<String> opts = cmdOpt.toArrayList();
          // Each flag is set by its option word appearing anywhere in the command words.
          boolean add = opts.contains("-add");
          boolean remove = opts.contains("-remove");
          boolean regenerate = opts.contains("-regenerate");
          boolean pinPairs = opts.contains("-pin_pairs");

          String viewTitle = "";
          if (opts.size() > 0 && !opts.get(opts.size()-1).startsWith("-")) {
            viewTitle = opts.get(opts.size()-1);
          }

          // showSchematic returns an empty string on success; any other text is appended to the
          // result list in data slot 2.
          if (nodes.size() > 0) {
            // allow view title option for name, and error msg for return
            // parameter
            String rtnMsg = showSchematic(nodes, add, remove, regenerate, pinPairs, viewTitle);
            if (rtnMsg != null && rtnMsg.length() > 0) {
              StringList tclMsgResult = new StringList(tclEvent.getDataPtr(2), false);
              tclMsgResult.append(rtnMsg);
            }
          }
        }

        break;
      }

      case WRITE_SCHEMATIC: {

        if (getConsoleFrame().getActiveWindow().equals(this)) {
          // The list behind the first data pointer carries the arguments in and receives any error
          // messages from writeSchematicFile.
          StringList cmd = new StringList(tclEvent.getFirstDataPtr());
          writeSchematicFile(cmd);
        }

        break;
      }

      case READ_SCHEMATIC: {

        if (getConsoleFrame().getActiveWindow().equals(this)) {
          StringList cmd = new StringList(tclEvent.getFirstDataPtr());
          // The arguments are copied before the list is cleared so that the list can then collect
          // messages; the first argument is the file path, resolved against the working directory
          // when relative, and the second the view title.
          ArrayList<String> args = cmd.toArrayList();
          cmd.clear();
          importSchematicFile(new File(args.get(0)), args.get(1), cmd);
        }

        break;
      }

      default:
        break;
    }
  }


  /**
   * True only when the last command word is a name, with no leading "-", and that name equals
   * "NET_ONLY" or the debug core name of this design's debug manager; without a debug manager the
   * result is false even for "NET_ONLY". E.g. words [-filter, NET_ONLY] give true when a manager
   * exists.
   */
  private boolean isNetOnlyFind(TclEvent tclEvent) {
    StringList cmd = new StringList(tclEvent.getDataPtr(1), false);
    ArrayList<String> opts = cmd.toArrayList();
    if (opts.size() > 0 && !opts.get(opts.size()-1).startsWith("-")){
      DebugNetManager aILAProbe = getProject().findDebugManager(getProjectState());
      if (aILAProbe == null) {
        return false;
      }

      String name = opts.get(opts.size()-1);
      String constant = "NET_ONLY";
      String debugCoreName = aILAProbe.getDebugCoreName();

      // A compareTo result of 0 means exact, case-sensitive equality.
      return  (constant.compareTo(name) == 0 || debugCoreName.compareTo(name) == 0);
    }

    return false;
  }

  /**
   * Returns an error message or an empty string. With add or remove it looks for an existing
   * schematic to change; without either, or when add finds none, it generates a new schematic,
   * which is added to the document area when generation finishes.
   */
  public String showSchematic(ArrayList<SelectableObject> nodes, boolean add,
      boolean remove, boolean regenerate, boolean pinPairs,
      final String viewTitle) {
    // For Add and Remove mode check for select view
    BusPathGroup sel = null; 
    if (add || remove) {
      // The first schematic is the fallback, a later schematic with the given title wins and ends
      // the search, and otherwise the active schematic replaces the fallback. E.g. with A active
      // and B open and no title, A is picked; with title "B", the loop stops at B.
      for (BusPathGroup next : getSchematicView().getSchematicViews()) {
        if (sel == null) {
          sel = next;
        } else if (viewTitle.length() > 0 && next.getTitle().equals(viewTitle)) {
          sel = next;
          break;
        } else if (getSchematicView().getActiveView().equals(next)) {
          sel = next;
        }
      }
      // When a title was given, a pick with a different title is dropped, so add then falls back
      // to a new schematic and remove fails.
      if (viewTitle.length() > 0 && sel != null && !sel.getTitle().equals(viewTitle)) {
        sel = null;
      }
    }

    // Remove needs an existing schematic; the message names the wanted title when one was given.
    if (remove && sel == null) {
      if (viewTitle.length() > 0) {
        return "Cannot find '" + viewTitle + "' schematic view";
      } else {
        return "There are no open schematic views";
      }
    }

    // A signal is first replaced by its connected object; consecutive pins and ports are then
    // paired in order, and any other object breaks a pair in progress. E.g. pins p1, p2, a net,
    // then p3 give one pair (p1, p2), and p3 stays unpaired. Once any pair forms, the whole node
    // list becomes a single PinPairList, so unpaired objects are dropped.
    if (pinPairs) {
      // if netlist result is pins not nets then convert pins to pairings
      ArrayList<Pair> pinPairs2 = new ArrayList<Pair>();
      HierItem start = null;
      for (SelectableObject next : nodes) {
        if (next instanceof Signal2) {
          next = ((Signal2)next).getConnectedObject();
        }
        if (next instanceof InstTerm || next instanceof Terminal) {
          if (start != null) {
            pinPairs2.add(new Pair(start, (HierItem) next));
            start = null;
          } else {
            start = (HierItem)next;
          }
        } else {
          start = null;
        }
      }
      if (pinPairs2.size() > 0) {
        nodes.clear();
        nodes.add(new BusPathGroup.PinPairList(pinPairs2));
      }
    }

    if (sel == null) {
      // need new view
      final BusPathGroup created = createNetlistView(getProjectState());
      if (viewTitle.length() > 0) {
        created.setTitle(viewTitle);
      }
      // The new schematic reaches the document area only from this callback; an empty result
      // returns "This schematic is empty." instead of the empty string.
      created.runGeneration(nodes, new Runnable() {
          public void run() {
            getSchematicView().addSchematic(created);
          }
        });
      if (created.getView().isEmpty()) {
        return "This schematic is empty.";
      }
    } else {
      // items can remain partial added until schematic view is opened
      sel.getView().flushPending();
      // Add or remove to known schematic view
      if (remove) {
        sel.removeItems(nodes);
      } else {
        sel.addObjects(nodes);
      }
      // regenerate applies only to an existing schematic; a newly generated one ignores it.
      if (regenerate) {
        sel.getView().regenerateCurrentPage();
      }
    }

    return "";
  }

  /**
   * Builds a new schematic of the whole design state, titled with the given title or else the file
   * name, and restores it from the file in the generation callback. An empty result is cleaned up
   * and reported; otherwise it is added, and a positive count of unknown cells from restoreFrom
   * adds a warning. Messages go to resultMessage when it is given and, outside headless mode, to a
   * dialog.
   */
  public void importSchematicFile(final File file, final String viewTitle,
      final StringList resultMessage) {
    final BusPathGroup created = createNetlistView(getProjectState());
    created.setTitle(viewTitle.length()>0 ? viewTitle : file.getName());
    created.runGeneration(Collections.singletonList(getProjectState()), new Runnable() {
        public void run() {
          int unknowns = created.restoreFrom(file);
          if (created.getView().isEmpty()) {
            created.cleanup();
            String msg = "Unable to import schematic file: " + file.getName();
            if (resultMessage != null) {
              resultMessage.append(msg);
            }
            // The dialog is deferred to the Swing thread and skipped if the window is still
            // loading by then.
            if (!AppEnvironment.isHeadless()) {
              SwingUtilities.invokeLater(() -> {
                if (!isLoading()) {
                  HOptionPane.showMessage(getFrame(), msg, "Import Schematic", 2);
                }
              });
            }
          } else {
            getSchematicView().addSchematic(created);

            if(unknowns>0 && resultMessage != null) {
              resultMessage.append("Imported schematic has cells that are not found in this design. These cells are highlighted in schematic.");
            }
            if (!AppEnvironment.isHeadless()) {
              SwingUtilities.invokeLater(() -> {
                if (unknowns > 0 && !isLoading()) {
                  HOptionPane.showMessage(getFrame(), "Imported schematic has cells that are not found in this design. These cells are highlighted in schematic.", "Import Schematic", 2);
                }
              });
            }
          }
        }
      });
  }

  /**
   * Add the list of find objects to a find view.
   *
   * @param nodes ArrayList of objects to add to find view.
   * @param title String title to use for find view and tab name
   * @param replace boolean Replace the selected find view
   * @param isHier boolean Objects in nodes are hierEntries
   */
  public Component createObjectsView(ArrayList<SelectableObject> nodes,
                                       String title, boolean replace, boolean isHier) {

    // The list must not be empty: its first node decides which show method fills the new
    // ObjectsView, so a mixed list is shown as the first node's type, and a first node matching no
    // branch still produces an added, empty view.
    final FindView findViews = getFindView();
    SelectableObject firstNode = nodes.get(0);
    ObjectsView anObjectView = new ObjectsView(this);

    // isHier selects the hierarchical form only for instances, nets, signals, pblocks and pins;
    // all other types ignore it.
    if (firstNode instanceof CellInstance) {
      if (isHier) {
        anObjectView.showInstancesHier(projectData.getProjectState(), nodes.iterator());
      } else {
        anObjectView.showInstances(projectData.getProjectState(), nodes.iterator());
      }
    }
    else if (firstNode instanceof Net) {
      if (isHier) {
        anObjectView.showNetsHier(projectData.getProjectState(), nodes.iterator());
      } else {
        anObjectView.showNets(projectData.getProjectState(), nodes.iterator());
      }
    }
    else if (firstNode instanceof Signal2) {
      if (isHier) {
        anObjectView.showSignalsHier(nodes.iterator());
      } else {
        anObjectView.showSignals(nodes.iterator());
      }
    }
    else if (firstNode instanceof Site) {
      anObjectView.showSites(nodes.iterator());
    }
    else if (firstNode instanceof SitePin) {
      anObjectView.showSitePins(nodes.iterator());
    }
    else if (firstNode instanceof Bel) {
      anObjectView.showBels(nodes.iterator());
    }
    else if (firstNode instanceof BelPin) {
      anObjectView.showBelPins(nodes.iterator());
    }
    else if (firstNode instanceof Pblock) {
      if (isHier){
        anObjectView.showPblocksHier(nodes.iterator());
      } else {
        anObjectView.showPblocks(nodes.iterator());
      }
    }
    else if (firstNode instanceof RpmEntry) {
      anObjectView.showRpms(nodes.iterator());
    }
    else if (firstNode instanceof InstTerm) {
      if (isHier) {
        anObjectView.showPinsHier(projectData.getProjectState(), nodes.iterator());
      } else {
        anObjectView.showPins(projectData.getProjectState(), nodes.iterator());
      }
    }
    else if (firstNode instanceof Tile) {
      anObjectView.showTiles(nodes.iterator());
    }
    else if (firstNode instanceof PinInstance) {
      anObjectView.showPinInstances(nodes.iterator());
    }
    else if (firstNode instanceof Node2) {
      anObjectView.showNodes(nodes.iterator());
    }
    else if (firstNode instanceof IOBank) {
      anObjectView.showIoBanks(nodes.iterator());
    }
    else if (firstNode instanceof ClockRegion) {
      anObjectView.showClockRegions(nodes.iterator());
    }
    else if (firstNode instanceof PackagePin) {
      anObjectView.showPackagePins(nodes.iterator());
    }

    // The topic is "<type>s - <title>" unless the title already contains "<type>s ". E.g. with
    // type name Net, the title "timing" gives "Nets - timing", while "Nets from show_objects" is
    // kept as it is.
    String topic = nodes.get(0).getTypeName() + "s - " + title;
    if (title.contains(nodes.get(0).getTypeName()+"s ")){
      topic = title;
    }

    Component tabToSelect;
    // Replace swaps the view into the current tab and then reveals its selection; otherwise a tab
    // found by the plain title, not the topic, is removed before a new tab named by the topic is
    // added.
    if (replace) {
      tabToSelect = findViews.replaceTab(topic, anObjectView);

      // The view must already be added before its selection can be revealed
      revealSelectedNode(anObjectView);

    } else {
      tabToSelect = findViews.findTab(title);
      if (tabToSelect != null) {
        findViews.removeTab(tabToSelect);
      }

      // Create a new table, which will select itself. Then switch to it.
      tabToSelect = findViews.addTab(topic, anObjectView);
    }

    // The find view is brought forward in both cases, and the chosen tab is returned to the
    // caller.
    showFindView();

    return tabToSelect;
  }

  /**
   * In hierarchy mode the tree is fully expanded before the first selected path is revealed, and
   * nothing happens without a selection; in table mode the first selected path goes to revealPath
   * as it is.
   */
  private void revealSelectedNode(ObjectsView objectView){
    // Reveal first selected node in tree
    if (objectView.isHierMode()){
      //There  are hier mode tabs
      javax.swing.tree.TreePath path = objectView.getHierTree().getFirstSelectedPath();
      if (path!=null){
        objectView.getHierTree().expandAll();
        objectView.getHierTree().revealPath(path);
      }
    }
    else{
      // hier mode not used
      javax.swing.tree.TreePath path = objectView.getTable().getFirstSelectedPath();
      objectView.getTable().revealPath(path);
    }

  }



  /**
   * Write the contents of a schematic view to pdf, svg or image.
   *
   * @param cmd Tcl arguments: file name, format (pdf, svg, other is image),
   *        view title, paper (default portrait) and page region ("current_page"
   *        or "all"). Error messages are returned in it.
   */
  private void writeSchematicFile(StringList cmd) {

    // The arguments are copied out and the list cleared, so the list then holds only error
    // messages; a non-empty list after the checks stops the write.
    ArrayList<String> args = cmd.toArrayList();
    cmd.clear();
    String exportName = args.get(0);
    String choice = args.get(1);
    String viewTitle = args.get(2);
    String paper = args.get(3);
    // An empty paper argument becomes "portrait".
    if (paper.isEmpty ()) paper = "portrait";
    String region = args.get(4);

    File exportFile = new File(exportName);

    BusPathGroup sel = null;
    BusPathGroup first = null;
    // A given title selects the schematic with exactly that title; without a title the active
    // schematic is selected. The first schematic is remembered as a fallback either way.
    for(BusPathGroup next : getSchematicView().getSchematicViews()) {
      if (first == null) {
        first = next;
      }

      if (viewTitle.length() > 0 && next.getTitle().equals(viewTitle)) {
        sel = next;
        break;
      } else if (viewTitle.length() == 0 && getSchematicView().getActiveView().equals(next)) {
        sel = next;
        break;
      }
    }

    // Without a match the first schematic is used: a missing titled schematic also records an
    // error, which stops the write later, while with no title a missing active schematic falls
    // back to the first without a message.
    if (sel == null) {
      if (viewTitle.length() > 0) {
        cmd.append("'" + viewTitle + "' schematic not found.");
      } else if (first == null) {
        cmd.append("There are no open schematic windows for this design.");
      }
      sel = first;
    }

    if (sel == null) { // No schematic view found
      return;
    }
    // An existing path must be a writable non-directory, and both errors can be recorded for one
    // path; a new path needs an existing parent, and FileUtils3.canWrite on the target path must
    // pass.
    if(exportFile.exists()) { // Check error conditions for file
      if(exportFile.isDirectory()) {
        cmd.append("A directory named '" + exportName + "' already exists.");
      }
      if(!FileUtils3.canWrite(exportFile)) {
        cmd.append("'" + exportName + "' already exists and does not have write permission.");
      }
    } else {
      if(exportFile.getAbsoluteFile().getParentFile().exists()) {
        if (!FileUtils3.canWrite(exportFile)) {
          cmd.append("Parent directory for  '" + exportName + "'  does not have write permission.");
        }
      } else {
        cmd.append("Parent directory for  '" + exportName + "'  not found.");
      }
    }

    if (cmd.size() > 0) { // Encountered an error
      return;
    }

    SchematicView schematicView = sel.getView();
    // "pdf" and "svg" print pages using the paper and region; region "current_page" or "all" sets
    // one of the two flags, and any other value leaves both false. Every other format exports an
    // image and ignores paper and region.
    if(choice.equals("pdf")) {
      schematicView.printPdf(exportName, paper, region.equals("current_page"), region.equals("all"));
    } else if (choice.equals("svg")) {
      schematicView.printSvg(exportName, paper, region.equals("current_page"), region.equals("all"));
    } else {
      sel.exportImage(new File(exportName));
    }
  }

  /**
   * The first argument says whether the design uses the XDC flow, the second whether to open the
   * XDC constraints. (true, true) opens them, (true, false) does nothing, and (false, either)
   * refreshes an existing XDC editor with its updating flag off during the refresh and back on
   * afterwards.
   */
  public void updateXdcFlowView (boolean booleanValue, boolean flag) {
    if (booleanValue) {
      if (flag)
        getSchematicView ().showXdcConstraints ();
    }
    else {
      XdcConstraintsView xdc = getSchematicView ().getXdcEditor ();
      if (xdc != null) {
        xdc.setUpdating (false);
        getSchematicView ().refreshXdcView(xdc);
        xdc.setUpdating (true);
      }
    }
  }

  /**
   * The main view manager is the host window's console frame.
   */
  public MainViewManager getMainViewManager() {
    return getHost2().getConsoleFrame();
  }

  protected DocumentViewManager createSchematicView() {
    return new DocumentViewManager(this);
  }

  public DocumentViewManager getSchematicView() {
    // Casts the inherited documentArea; createDocumentArea builds it through createSchematicView,
    // which returns a DocumentViewManager.
    return (DocumentViewManager)documentArea;
  }

  /**
   * A package pin object is mapped to this window's package pin node of the same name; when that
   * lookup finds nothing, or for any other type, the source window's project translates the object
   * instead.
   */
  @Override
  protected Collection<SelectableObject> getTransferItems(
    ProjectDesignWindow sourceWindow,
    SelectableObject selObj) {
    ObjectType2 type = selObj.getObjectType();
    DataNode packagePin = null;

    ArrayList<SelectableObject> result = new ArrayList<SelectableObject>();

    if (type == ObjectType.PACKAGE_PINS) {
      packagePin = getPackagePinsView().findNode(selObj.getName());
    }

    // if a pin is not selected then revert back to
    // the source window default
    if (packagePin == null && result.size() == 0) {
      return getProjectBase().translateObject(sourceWindow.getProjectBase(),selObj);
    } else {
      if (packagePin != null) {
        result.add(packagePin);
      }
    }

    return result;
  }

  public PackagePinsView getPackagePinsView() {
    // The PACKAGE_PINS entry is added by initPackagePins during buildView.
    return (PackagePinsView)views.get(ViewType2.PACKAGE_PINS);
  }

  /**
   * The package pins view, which handles ports dragged over the package views: it clears the
   * drop feedback when a drag leaves them.
   */
  public PackagePinsView getDropHandler() {
    return getPackagePinsView();
  }

  /** The design data the window's dialogs work on. */
  public FloorplanDesign getDialogContext() {
    return getProjectData();
  }

  public MetricResultsView getMetricResultsView() {
    return (MetricResultsView)views.get(ViewType2.METRIC_RESULTS);
  }

  public void refreshSsnResults() {
    // Like every refresh method below, it brings its view forward in the tool panel only when this
    // window is the console's active window; otherwise the call does nothing.
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.SSN_RESULTS);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<DeviceView> getExtraItems() {
    return getSchematicView().getExtraItems();
  }

  @Override
  public Icons getRenderer(SelectableObject selObj) {
    // A null object gives null; otherwise the type picks an icon, and any type or state that
    // leaves the icon null falls back to the base class renderer at the end.
    if (selObj == null) {
      return null;
    }
    Icons icon = null;
    FloorplanSession floorplan = getProjectData();
    ObjectType2 type = selObj.getObjectType();

    if (type == ObjectType.INSTANCE) {
      CellInstance inst = (CellInstance)selObj;
      HdManager hdManager = getProjectData().getHdManager();
      DebugNetManager debugManager = null;
      // The debug manager is looked up only when a context exists, that is for a non-null instance
      // in a design with a netlist, and it is consulted only for assigned hierarchical instances.
      InstanceContext impl = debugRegistry.findContext(inst);
      if( impl != null ) {
        debugManager = debugRegistry.getDebugManager(impl);
      }

      // For primitives, macros and internal instances, pblock assignment and placement choose the
      // icon: assigned and placed, assigned only, or placed only; an instance with neither gets no
      // icon here.
      boolean isAssignedToPblock = floorplan.getPblockOf(inst) != null;
      if (inst.isPrimitive() || inst.isMacro() || inst.isInternal()) {
        boolean placed = floorplan.getFloorplanConstraints().isPlaced(inst);
        // An instance not placed by the floorplan constraints still counts as placed when the
        // placement overlay, if one exists, has a location for it.
        if (!placed && getProjectData().getPlacementOverlay() != null) {
          placed = (getProjectData().getPlacementOverlay().getLocation(inst) != null);
        }

        if( isAssignedToPblock && placed) {
          if (inst.isInternal()) {
            icon = Icons.INTERNAL_PRIM_ASSIGNED_PLACED;
          }
          else {
            icon = Icons.INST_PRIM_ASSIGNED_PLACED;
          }
        }
        else if( isAssignedToPblock){
          if (inst.isInternal()) {
            icon = Icons.INTERNAL_PRIM_ASSIGNED;
          }
          else {
            icon = Icons.INST_PRIM_ASSIGNED;
          }
        }
        else if (placed) {
          if (inst.isInternal()) {
            icon = Icons.INTERNAL_PRIM_PLACED;
          }
          else {
            icon = Icons.INST_PRIM_PLACED;
          }
        }
      }
      else if (inst.isBlackBox()) {
        // Black boxes get an icon only when assigned to a pblock, and a partition icon when the HD
        // manager reports them partitioned.
        if( isAssignedToPblock ) {
          if (hdManager.isPartitioned(inst)) {
            icon = Icons.PARTITION_PBLOCKBBINSTANCE;
          }
          else {
            icon = Icons.INST_BBOX_ASSIGNED;
          }

        }
      }
      else {
        // Other instances: secure ones get an icon only when assigned; assigned non-secure ones
        // take the partition icon first, then the debug-core icon when the debug manager contains
        // them, then the plain assigned icon.
        if (floorplan.getNetlist().isSecure(inst)) {
          if( isAssignedToPblock ) {
            icon = Icons.INST_SECURE_ASSIGNED;
          }
        }
        else {
          if( isAssignedToPblock ) {
            if (hdManager.isPartitioned(inst)) {
              icon = Icons.PARTITION_PBLOCKINSTANCE;
            } else if (( debugManager != null) && (debugManager.containsInstance(inst))) {
              icon = Icons.DEBUG_CORE_PBLOCK;
            }
            else {
              icon = Icons.INST_HIER_ASSIGNED;
            }
          }
        }
      }
    }
    else if (type == ObjectType.NET) {
      ui.data.ahier.Net net = (ui.data.ahier.Net)selObj;

      // Device-only designs leave net icons to the base renderer.
      if (projectData.isDeviceOnly())
        icon = null;
      else {
        if (floorplan.isIoNet(net)) {

          // getDebugMarkState values 0, 1 and 2 select debug icons and any other value the plain
          // net icon; for scalar IO nets 1 selects the yellow icon and 2 the hollow one, while the
          // other three net cases map 1 to hollow and 2 to yellow.
          switch (getDebugMarkState(net)) {
          case 0:
            icon = Icons.DEBUG_IONET_SCALAR;
            break;
          case 1:
            icon = Icons.DEBUG_YELLOW_IONET_SCALAR;
            break;
          case 2:
            icon = Icons.DEBUG_HOLLOW_IONET_SCALAR;
            break;
          default:
            icon = Icons.IONET;
            break;
          }
        } else {
          switch (getDebugMarkState(net)) {
          case 0:
            icon = Icons.DEBUG_NET_SCALAR;
            break;
          case 1:
            icon = Icons.DEBUG_HOLLOW_NET_SCALAR;
            break;
          case 2:
            icon = Icons.DEBUG_YELLOW_NET_SCALAR;
            break;
          default:
            icon = Icons.NET;
            break;
          }
        }
      }
    }
    else if (type == ObjectType.BUS_NET) {
      BusNet bnet = (BusNet)selObj;

      boolean isIonet = false;
      // A bus counts as IO when the net of its first bit is an IO net; a zero-width bus never
      // does.
      if (bnet.getWidth() > 0) {
        isIonet = floorplan.isIoNet(bnet.getFirstBit().getNet());
      }


      if( isIonet ) {
        switch (getDebugMarkState(bnet)) {
        case 0:
          icon = Icons.DEBUG_IONET_BUS;
          break;
        case 1:
          icon = Icons.DEBUG_HOLLOW_IONET_BUS;
          break;
        case 2:
          icon = Icons.DEBUG_YELLOW_IONET_BUS;
          break;
        default:
          icon = Icons.IOBUSNET;
          break;
        }
      } else {
        switch (getDebugMarkState(bnet)) {
        case 0:
          icon = Icons.DEBUG_NET_BUS;
          break;
        case 1:
          icon = Icons.DEBUG_HOLLOW_NET_BUS;
          break;
        case 2:
          icon = Icons.DEBUG_YELLOW_NET_BUS;
          break;
        default:
          icon = Icons.BUSNET;
          break;
        }
      }
    }
    else if (type == ObjectType.NET_PROXY) {
      icon = Icons.NET;
    }
    else if (type == ObjectType.TERMINAL) {
      // Ports with a direction other than in, out or inout get no icon here and go to the base
      // renderer; pins below follow the same rule.
      ui.data.ahier.Terminal.Direction dir = ((Terminal)selObj).getDirection();
      if (dir == ui.data.ahier.Terminal.Direction.IN) {
        icon = Icons.PORT_INPUT;
      } else if (dir == ui.data.ahier.Terminal.Direction.OUT) {
        icon = Icons.PORT_OUTPUT;
      } else if (dir == ui.data.ahier.Terminal.Direction.INOUT) {
        icon = Icons.PORT_INOUT;
      }
    }
    else if (type == ObjectType.INST_TERM) {
      ui.data.ahier.Terminal.Direction dir = ((InstTerm)selObj).getDirection();
      if (dir == ui.data.ahier.Terminal.Direction.IN) {
        icon = Icons.PIN_INPUT;
      } else if (dir == ui.data.ahier.Terminal.Direction.OUT) {
        icon = Icons.PIN_OUTPUT;
      } else if (dir == ui.data.ahier.Terminal.Direction.INOUT) {
        icon = Icons.PIN_INOUT;
      }
    }
    else if (type == ObjectType.RPM) {
      icon = Icons.RPM;
    }
    else if (type == ObjectType.RPM_GROUP) {
      icon = Icons.RPM_GROUP;
    }
    else if (type == ObjectType.RPM_SUBGROUP) {
      icon = Icons.RPM_SUBGROUP;
    }
    else if (type == ObjectType.MACRO) {
      icon = Icons.MACRO;
    }
    else if (type == ObjectType.PATH || type == ObjectType.COMPONENT_SWITCHING_LIMIT || type == ObjectType.NETPATH) {
      // Paths, switching-limit components and net paths are all cast to TimingPath; failing ones
      // get the failing-path icon.
      if (((TimingPath)selObj).isFailing()) {
        icon = Icons.FAILING_PATH;
      } else {
        icon = Icons.PATH;
      }
    }
    else if (type == ObjectType.BUS_PATHS) {
      icon = Icons.PATH;
    }
    else if (type == ObjectType.TILE) {
      icon = Icons.TILE;
    }
    else if (type == ObjectType.SITE) {
      // Sites start with the site icon; a site bonded to a package pin is checked as prohibited
      // through the signal tree's pin rule, any other site through the floorplan constraints.
      icon = Icons.SITE;
      Site site = (Site)selObj;
      PackagePin pin = getProjectData().getDevicePackage().getPackagePin(site);
      if (pin != null) {
        if (getProjectState().getSigTree().isProhibited(getProjectData(), pin)) {
          icon = Icons.PROHIBIT_SITE;
        }
      }
      else {
        if (getProjectData().getFloorplanConstraints().isProhibited(site)) {
          icon = Icons.PROHIBIT_SITE;
        }
      }
    }
    else if (type == ObjectType.SITE_PIN) {
      SitePin pin = (SitePin)selObj;
      // Any direction other than in or out draws as inout.
      if (pin.getDirection() == ui.data.ahier.Terminal.Direction.IN) {
        icon = Icons.SITE_INPUT;
      } else if (pin.getDirection() == ui.data.ahier.Terminal.Direction.OUT) {
        icon = Icons.SITE_OUTPUT;
      } else {
        icon = Icons.SITE_INOUT;
      }
    }
    else if (type == ObjectType.BUNDLE_NET) {
      icon = Icons.BUNDLE;
    }
    else if (type == ObjectType.PLACE_LOC) {
      icon = Icons.BEL;
    }
    else if (type == ObjectType.PLACE_LOC_PIN) {
      BelPin pin = (BelPin)selObj;

      // A BEL pin without an element pin draws as an input and logs a warning on every render.
      if (pin.hasElementPin()) {
        ElementPin ePin = pin.getElementPin();
        if (ePin.isInput()) {
          icon = Icons.BEL_INPUT;
        } else if (ePin.isOutput()) {
          icon = Icons.BEL_OUTPUT;
        } else {
          icon = Icons.BEL_INOUT;
        }
      } else {
        icon = Icons.BEL_INPUT;
        AppEnvironment.reportWarning(pin + ": is missing a BEL Element Pin", false,
                                          AppEnvironment.getDefaultLogger());
      }
    }
    else if (type == ObjectType.CLOCK_REGION) {
      icon = Icons.CLOCK_REGION;
    }
    else if (type == ObjectType.CHIP) {
      icon = Icons.SLR;
    }
    else if (type == ObjectType.PACKAGE_PIN) {
      PackagePin pin = (PackagePin)selObj;
      SignalTree tree = getProjectState().getSigTree();
      // A package pin with signals placed on it is used; without signals it shows as prohibited or
      // unused.
      if (tree.getSignalsAt(getProjectData(), pin).size() == 0) {
        if (tree.isProhibited(getProjectData(), pin)) {
          icon = Icons.PACKAGE_PIN_PROHIBIT;
        } else {
          icon = Icons.PACKAGE_PIN_UNUSED;
        }
      } else {
        icon = Icons.PACKAGE_PIN_USED;
      }
    }
    else if (type == ObjectType.IOBANK) {
      IOBank bank = (IOBank)selObj;
      // Two IOBankInfo objects count used and free pins: used with none free gives the used icon,
      // used with some free the partial icon, and no used pins the unused icon whatever the free
      // count. E.g. 4 used and 0 free gives used, 4 and 2 gives partial.
      int usedPins = new IOBankInfo(getProjectData()).countUsedPins(bank);
      int partialUsedPins = new IOBankInfo(getProjectData()).countFreePins(bank);
      if (usedPins > 0 && partialUsedPins == 0) {
        icon = Icons.USED_IOBANK;
      } else if (usedPins > 0 && partialUsedPins > 0) {
        icon = Icons.PARTIALLY_USED_IOBANK;
      } else {
        icon = Icons.UNUSED_IOBANK;
      }
    } 
    else if(type == ObjectType.WIRE) {
      icon = Icons.WIRE;
    } 
    else if(type == ObjectType.NODE) {
      Node2 node = (Node2) selObj;          
      if( node.isGap() ) {
          icon = Icons.NET_GAP;
        }
      else {
          icon = Icons.NODE;
      }              
    } 
    else if(type == ObjectType.SITE_TYPE_NET) {
      icon = Icons.WIRE;
    } 
    else if(type == ObjectType.ARC) {
      icon = Icons.ARC;
    } 
    else if(type == ObjectType.SWITCHBOX) {
      icon = Icons.SWITCHBOX;
    } 
    else if(type == ObjectType.CONNBOX) {
      icon = Icons.CONNBOX;
    } 
    else if(type == ObjectType.CONNBOX_PORT) {
      icon = Icons.CONNBOX_PORT;
    } 
    else if(type == ObjectType.PIP_JUNCTION) {
      icon = Icons.PIP_JUNCTION;
    } 
    else if (type == ObjectType.UCF_TIMING_CONSTRAINT) {
      // One icon for all types of UCF timing constraints
      icon = Icons.TIMING_CONSTRAINT;
    }
    else if (type == ObjectType.XDC_COMMAND) {
      Constraint cmd = (Constraint)selObj;
      // Editable constraints take the icon of their command; all others show the lock icon.
      icon = (cmd.isEditable()) ?  icon = cmd.getCommand().getIcon() : Icons.LOCK;
    } else if (type == ObjectType.INVALID_XDC_COMMAND) {
      icon = Icons.ERROR;
    } else if (type == ObjectType.METRIC) {
      icon = Icons.METRIC;
    } else if (type == ObjectType.PBLOCK_RECT) {
      icon = Icons.PBLOCK_RECT;
    } else if (type == ObjectType.PART) {
      icon = Icons.DEVICE;
    } else if (type == ObjectType.NOC_TRAFFIC_PATH) {
      icon = Icons.PATH;
      DataPath path = (DataPath)selObj;
      // A NoC path with a LOC constraint in the NoC manager shows the constraint icon instead of
      // the path icon.
      if (getProjectBase().getNocManager().hasLocConstraint(path)) {
        icon = Icons.LOC_CONSTRAINTS;
      }
    }

    if (icon != null) {
      return icon;
    }

    return super.getRenderer(selObj);
  }

  @Override
  public SelectableObject mapObject(SelectableObject obj) {
    // Maps an object from another source onto this design's data through resolveObject.
    return getProjectData().resolveObject(obj);
  }

  /** {@inheritDoc} */
  @Override
  public void onProjectLoaded() {
  }

  /**
   * Each init method here registers one view under its ViewType2 key, read back later by the
   * matching getter.
   */
  private void initPortsWindow() {
    addView(ViewType2.PORTS, new PortsView(this));
  }

  private void initHardIpsWindow() {
    addView(ViewType2.HARD_IPS, new HardIpsPanel(this));
  }

  private void initPbfWindow() {
    addView(ViewType2.PBF, new PbfView(this));
  }

  public void refreshTimingResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.TIMING_RESULTS);
    }
  }

  public void refreshUtilizationResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.UTILIZATION_RESULTS);
    }
  }

  public void refreshIncrementalReuseResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.INCREMENTAL_REUSE_RESULTS);
    }
  }

  public void refreshPowerEstimation() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.POWER_ESTIMATION);
    }
  }

  public void refreshPowerOptResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.POWER_OPT_RESULTS);
    }
  }

  public void refreshHfnGenResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.HFN_GEN_RESULTS);
    }
  }

  public void refreshDesignAnalysisResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.DESIGN_ANALYSIS_RESULTS);
    }
  }

  public void refreshClockUtilizationResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.CLOCK_UTILIZATION_RESULTS);
    }
  }

  public void refreshDfvHierBrowser() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.DFV_HIER_BROWSER);
    }
  }
  
  public void refreshQorSuggestionsResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.QOR_SUGGESTIONS_RESULTS);
    }
  }

  public void refreshQorAssessmentsResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.QOR_ASSESSMENTS_RESULTS);
    }
  }

  public void refreshIoGenResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.IO_GEN_RESULTS);
    }
  }

  public void refreshClockNetworks() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.CLOCK_NETWORKS);
    }
  }

  public void openTimingConstraintsWindow() {
    // The handler is looked up before the active-window check and executed only for the active
    // window; GUI event 284 reaches this through invokeLater.
    CommandHandler handler = findCommand(CommandId.TIMING_CONSTRAINTS_WINDOW);
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      handler.execute();
    }
  }

  public void refreshPhysicalHierarchy() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.PHYSICAL_HIERARCHY);
    }
  }

  public void refreshMetricResults() {
    if (getConsoleFrame().getActiveWindow().equals(this)) {
      getConsoleFrame().getToolPanel().showView(ViewType2.METRIC_RESULTS);
    }
  }

  private void initEcoNavigator() {
    addView(ViewType2.ECO_NAVIGATOR, new EcoNavigatorPanel(this));
  }

  private void initEcoScratchPad() {
    addView(ViewType2.ECO_SCRATCH_PAD, new ScratchPadView(this));
  }

  private void initDeviceConstraints() {
    addView(ViewType2.DEVICE_CONSTRAINTS, new DeviceConstraintsView(this));
  }

  private void initPhysicalHierarchy() {
    addView(ViewType2.PHYSICAL_HIERARCHY, new PhysicalHierarchyView(this));
  }

  private void initTimingResults() {
    addView(ViewType2.TIMING_RESULTS, new TimingResultsView(this));
  }

  private void initPowerEstimation() {
    addView(ViewType2.POWER_ESTIMATION, new PowerResultsView(this));
  }

  private void initPowerOptResults() {
    addView(ViewType2.POWER_OPT_RESULTS, new PowerOptimizationResultsView(this));
  }

  private void initHfnGenResults() {
    addView(ViewType2.HFN_GEN_RESULTS, new HighFanOutNetsResultsView(this));
  }

  private void initDesignAnalysisResults() {
    addView(ViewType2.DESIGN_ANALYSIS_RESULTS, new DesignAnalysisResultsView(this));
  }

  private void initClockUtilizationResults() {
    addView(ViewType2.CLOCK_UTILIZATION_RESULTS, new ClockUtilResultsDesktop(this));
  }

  private void initDfvHierBrowser() {
    // The data-flow browser is added only when DFV is enabled and the project name starts with
    // "dfv_"; otherwise getDfvHierBrowser finds no entry.
    if (AppEnvironment.isDfvEnabled() && getProjectBase() != null && getProjectBase().getName() != null &&
        getProjectBase().getName().startsWith( "dfv_" )) {
      addView(ViewType2.DFV_HIER_BROWSER, new DataFlowHierarchyBrowser( this, getProject()));
    }
  }

  private void initQorSuggestionsResults() {
    addView(ViewType2.QOR_SUGGESTIONS_RESULTS, new QorSuggestionsResultsView(this));
  }

  private void initQorAssessmentsResults() {
    addView(ViewType2.QOR_ASSESSMENTS_RESULTS, new QorAssessmentsResultsView(this));
  }

  private void initIoGenResults() {
    addView(ViewType2.IO_GEN_RESULTS, new IoGenResultsView(this));
  }

  private void initUtilizationResults() {
    addView(ViewType2.UTILIZATION_RESULTS, new UtilizationResultsView(this));
  }

  private void initIncrementalReuseResults() {
    addView(ViewType2.INCREMENTAL_REUSE_RESULTS, new IncrementalReusePanel(this));
  }

  private void initNocObjectsWindow() {
    addView(ViewType2.NOC_OBJECTS, new NocObjectsView(this));
  }

  private void initNocConnectivityWindow() {
    addView(ViewType2.NOC_CONNECTIVITY, new NocConnectivityView(this));
  }

  private void initClockNetworks() {
    addView(ViewType2.CLOCK_NETWORKS, new ClockNetworksView(this));
  }

  private void initMetricResults() {
    addView(ViewType2.METRIC_RESULTS, new MetricResultsView(this));
  }

  private void initSsnResults() {
    addView(ViewType2.SSN_RESULTS, new SsnResultsView(this));
  }

  private void initPackagePins() {
    addView(ViewType2.PACKAGE_PINS, new PackagePinsView(this));
  }

  private void initClockRegions() {
    addView(ViewType2.CLOCK_REGIONS, new ClockRegionsView(this));
  }

  private void initMetrics() {
    addView(ViewType2.METRICS, new MetricTreeView(this));
  }

  public TimingResultsView getTimingResults() {
    return (TimingResultsView)views.get(ViewType2.TIMING_RESULTS);
  }

  public UtilizationResultsView getUtilizationResults() {
    return (UtilizationResultsView)views.get(ViewType2.UTILIZATION_RESULTS);
  }

  public IncrementalReusePanel getIncrementalReuseResults() {
    return (IncrementalReusePanel)views.get(ViewType2.INCREMENTAL_REUSE_RESULTS);
  }

  public GenericReportView getPowerOptResults() {
    return (GenericReportView)views.get(ViewType2.POWER_OPT_RESULTS);
  }

  public GenericReportView getHfnGenResults() {
    return (GenericReportView)views.get(ViewType2.HFN_GEN_RESULTS);
  }

  public DesignAnalysisResultsView getDesignAnalysisResults() {
    return (DesignAnalysisResultsView)views.get(ViewType2.DESIGN_ANALYSIS_RESULTS);
  }

  public ClockUtilResultsDesktop getClockUtilizationResults() {
    return (ClockUtilResultsDesktop)views.get(ViewType2.CLOCK_UTILIZATION_RESULTS);
  }

  public DataFlowHierarchyBrowser getDfvHierBrowser() {
    return (DataFlowHierarchyBrowser)views.get(ViewType2.DFV_HIER_BROWSER);
  }

  public QorSuggestionsResultsView getQorSuggestionsResults() {
    return (QorSuggestionsResultsView)views.get(ViewType2.QOR_SUGGESTIONS_RESULTS);
  }

  public QorAssessmentsResultsView getQorAssessmentsResults() {
    return (QorAssessmentsResultsView)views.get(ViewType2.QOR_ASSESSMENTS_RESULTS);
  }

  public GenericReportView getIoGenResults() {
    return (GenericReportView)views.get(ViewType2.IO_GEN_RESULTS);
  }

  public PowerResultsView getPowerEstimation() {
    return (PowerResultsView)views.get(ViewType2.POWER_ESTIMATION);
  }

  public ClockNetworksView getClockNetworks() {
    // Unlike the other getters, this one also returns null when the views map itself does not
    // exist yet.
    return (views != null) ? (ClockNetworksView)views.get(ViewType2.CLOCK_NETWORKS) : null;
  }

  public PortsView getPorts() {
    return (PortsView)views.get(ViewType2.PORTS);
  }

  public HardIpsPanel getHardIps() {
    return (HardIpsPanel)views.get(ViewType2.HARD_IPS);
  }

  public PbfView getPbf() {
    return (PbfView)views.get(ViewType2.PBF);
  }

  public PhysicalHierarchyView getPhysicalHierarchy() {
    return (PhysicalHierarchyView)views.get(ViewType2.PHYSICAL_HIERARCHY);
  }

  public MetricTreeView getMetrics() {
    return (MetricTreeView)views.get(ViewType2.METRICS);
  }

  public SsnResultsView getSsnResults() {
    return (SsnResultsView)views.get(ViewType2.SSN_RESULTS);
  }

  public ClockRegionsView getClockRegions() {
    return (ClockRegionsView)views.get(ViewType2.CLOCK_REGIONS);
  }

  /**
   *
   * @return the debug view or null if not assigned.
   */
  @Override
  public DebugView getDebugView() {
    return (DebugView)views.get(ViewType2.DEBUG);
  }

  /** Index of the current pending object */
  private int pendingIndex;

  /** List of objects that are currently selected */
  private ArrayList<Signal2> pendingObjects;

  /** Resets the pending selection and returns to select mode. */
  public void resetSelection() {
    // An index of 0 with a null list ends any pending sequence, so getSelectionStatusText and
    // getSequentialHint both return empty text afterwards.
    pendingIndex = 0;
    pendingObjects = null;
    setInteractionMode(InteractionMode.SELECT_MODE);
  }

  /** Returns the selection status text when a net/instance is selected */
  public String getSelectionStatusText() {
    if (pendingObjects == null) {
      return "";
    } else {
      // The index is shown one-based: index 1 in a list of 5 gives " - 2 of 5 (Press ESC to
      // quit)".
      return " - " + (pendingIndex + 1) + " of " + pendingObjects.size() + " (Press ESC to quit)";
    }
  }

  /** @return the current selection */
  public Signal2 getCurrentSelection() {
    // Returns null once the index reaches the list size; the list must have been set, since a null
    // list throws NullPointerException here.
    if (pendingObjects.size() <= pendingIndex) {
      return null;
    }
    return pendingObjects.get(pendingIndex);
  }

  /** Advances the current selection */
  public void advanceSelection() {
    // Nothing bounds the index; getCurrentSelection and getSequentialHint treat an index at or
    // past the size as the end of the sequence.
    pendingIndex++;
  }

  /**
   * The place of the current port in the pending sequence, to follow the status text of
   * sequential placement, such as " (port 2 of 5)"; empty when the sequence is done.
   */
  public String getSequentialHint() {
    if (pendingObjects == null || pendingIndex >= pendingObjects.size()) {
      return "";
    }
    // E.g. index 1 in a list of 5 ports gives " (port 2 of 5)".
    return " (port " + (pendingIndex + 1) + " of " + pendingObjects.size() + ")";
  }

  /** The family of the design's part, or null without a part. */
  public String getDeviceFamily() {
    ui.data.device.oracle.DeviceInfo part = getPartData();
    return part != null ? part.getFamily() : null;
  }

  /** Resets the current selection index to zero*/
  public void resetSelectionIndex() {
    // The list is kept, so the sequence restarts from its first object.
    pendingIndex = 0;
  }

  public ArrayList<Signal2> getSelectedObjects() {
    // The window's own list is returned, not a copy, so the caller and this window share the same
    // ArrayList.
    return pendingObjects;
  }

  public void setSelectedObjects(ArrayList<Signal2> array) {
    // Stores the caller's list itself; later changes the caller makes to it are seen by the
    // selection methods above.
    pendingObjects = array;
  }

  /**
   * Overridden to provide extra view creation
   */
  protected void initExtraViews() {
  }

  /**
   * Hook for extra window creation.
   */
  private void initExtraWindows() {
  }

  protected void initDrcResults() {
    // DRC and methodology results share DrcResultsView, told apart by the boolean: true for DRC,
    // false for methodology.
    addView(ViewType2.DRC_RESULTS, new DrcResultsView(this, true));

  }

  protected void initMethodologyResults() {
    addView(ViewType2.METHODLOGY_RESULTS, new DrcResultsView(this, false));
  }

  private void initNetlistWindow() {
    // Without a netlist API no NETLIST view is added.
    if (getProjectBase().getNetlistApi() != null) {
      addView(ViewType2.NETLIST, new NetlistView(this));
    }
  }
 
  protected void initFindWindow() {
    // The find view is a NetlistListener registered under FIND.
    addView(ViewType2.FIND, new NetlistListener(this));
  }

  @Override
  public void onCreated() {
    
    // While the flag is set, nested calls return without prompting; every call that passes this
    // check clears the flag again at its end.
    if (isClosing())  // never hit this more than once for designWindow close.
      return;
    
    setClosing(true);

    // The CONFIRM_CLOSE_DESIGN preference, true by default, decides whether to ask; when it is off
    // the close proceeds without a dialog, which is why confirmClose starts as its negation.
    boolean displayCloseMessage = ColorScheme.getInstance().getBoolean("CONFIRM_CLOSE_DESIGN", true);

    boolean confirmClose = !displayCloseMessage;

    if (displayCloseMessage) {
      String message = " OK to close Design " + getProjectBase().getName() + "'?";
      String message2 = "Confirm Close";
      String message3 = "OK to close design?";
      // The dialog shows the design name and is tied to the same preference key.
      PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(getFrame(),
                                                                   3,
                                                                   message,
                                                                   "CONFIRM_CLOSE_DESIGN",
                                                                   message2,
                                                                   false, PAResource.FloorplanTab_OK_TO_CLOSE_DESIGN);
      dialog.showDialog();
      confirmClose = dialog.isConfirmed();
    }

    if (confirmClose) {
      CloseDesignJob closeDesignJob = new CloseDesignJob(this); 
      UnsavedChangesManager unsavedChangesManager = new UnsavedChangesManager(getConsoleFrame());
      
      // The close job is handed to saveBeforeReload with the project and the "before closing"
      // text; this method never runs the job itself.
      unsavedChangesManager.saveBeforeReload(getProjectBase(), "before closing", closeDesignJob, false );
   
    }

    // Cleared after every attempt, so a cancelled close or a finished hand-off allows a later
    // close request.
    setClosing(false);
  }

  public boolean isClosing() { 
    return closing;
  }

  public void setClosing( boolean id ) {  
    closing = id;
  }


  /**
   * Return the fed for the active view.
   *
   * @param returnDefault if true then return the default fed when the
   *          active view is not a device view.
   * @return fed for the active view, the default fed or null
   */
  public CoordHolder getFedForActiveView(boolean returnDefault) {

    // Only a device view has its own coordinate holder; for any other active view, returnDefault
    // chooses between the design's first view and null. The document area must exist here, unlike
    // in getActiveDeviceView.
    DockableView content = getSchematicView ().getActiveView();
    if (content instanceof DeviceView) {
      return ((DeviceView) content).getFedData();
    } 
 
    else if (returnDefault) {
      return getProjectData().getFirstView();
    }
    
    return null;
  }

  /**
   * Return the fed for the selected or active,
   *
   * @param  obj to find in fed
   * @return fed for the active view or default fed if no active view
   */
  public CoordHolder getFedForObject(SelectableObject obj) {
    // Starts from the active device view or the default holder, and searches the design for a view
    // containing the object when that holder is null or does not show the object.
    CoordHolder fedData = getFedForActiveView(true);

    // if fed active view not know then use default fed
    if ((fedData == null) || (!fedData.isVisibleObject(obj))) {
      fedData = getProjectData().findViewContaining(obj);
    }

    return fedData;
  }

  /** The assign-routing panel of the first device view that shows one; null when none does. */
  public ui.views.assignrouting.AssignRoutingPanel getAssignRoutingPanel() {
    // Device views are visited in the order getDeviceViews returns them, and the first with an
    // overlay panel wins.
    for (DeviceView view : getDeviceViews()) {
      if (view.getOverlayPanel() != null) {
        return view.getOverlayPanel();
      }
    }
    return null;
  }

  public ArrayList<DeviceView> getDeviceViews() {
    ArrayList<DeviceView> aLayerViews = new ArrayList<DeviceView>();

    for (DockableView content : getSchematicView().getAllViews()) {
      // Views are chosen by their DEVICE descriptor and then cast, so every view with that
      // descriptor must be a DeviceView.
      if (content.getDescriptor() == ViewType2.DEVICE) {
        aLayerViews.add((DeviceView) content);
      }
    }
    
    return aLayerViews;
  }

  public DeviceView getFirstDeviceView() {
    Collection<DeviceView> corelistViews = getDeviceViews();
    
    // Null when the document area holds no device view.
    return ( corelistViews.isEmpty() ) ? null : corelistViews.iterator().next();
  }

  /**
   * @param checkFirst return first device view if no active, else null.
   * @return active device view
   */
  public DeviceView getActiveDeviceView(boolean checkFirst) {
    DocumentViewManager schematicView = getSchematicView();
    // A missing document area is tolerated here: with none, only the checkFirst fallback can
    // return a view.
    DockableView content = (schematicView != null) ? schematicView.getActiveView() : null;
    if (content instanceof DeviceView) {
      return (DeviceView)content;
    } 
    
    // Optionally return first found if caller requested this
    if (checkFirst) {
      return getFirstDeviceView ();
    }
    
    // else return null
    return null;
  }

  /**
   * @return true if the active view is a device view which has a selected
   *         device object
   */
  public boolean isDeviceViewSelected() {
    DockableView content =
        (getSchematicView() == null) ? null : getSchematicView().getActiveView();
  
    // A view with the DEVICE descriptor is cast to DeviceView, as in getDeviceViews.
    if (content != null && content.getDescriptor() == ViewType2.DEVICE)
      return ((DeviceView)content).hasSelectedObject();
  
    return false;
  }

  /** {@inheritDoc} */
  @Override
  public WorkspaceView getDesignPanel() {
    return getSchematicView();
  }

  /** {@inheritDoc} */
  @Override
  protected WorkspaceView createDesignPanel() {
    // Both the design panel and the document area are created through createSchematicView, and
    // both of their getters return getSchematicView.
    return createSchematicView();
  }

  @Override
  public ui.views.workspace.DocumentArea getDocumentArea() {
    return getSchematicView();
  }

  @Override
  protected ui.views.workspace.DocumentArea createDocumentArea() {
    return createSchematicView();
  }

  // ---------------------------------------------------------------------------------------
  // The floorplan models of this view under the names its views and dialogs use
  // ---------------------------------------------------------------------------------------

  /** The floorplan design the view shows; its session gives the netlist, device and signals. */
  public ui.data.FloorplanDesign getFloorplan() {
    return getProjectData();
  }

  /**
   * These accessors give other names to inherited getters; several return the same object, e.g.
   * getFloorplan, getFloorplanData, getDialogContext and getOptions all return getProjectData, and
   * getDeviceModel and getPartHolder both return getDevice.
   */
  public ui.data.FloorplanDesign getFloorplanData() {
    return getProjectData();
  }

  public ui.data.place.PlaceApi getPlacement() {
    return getPlaceApi();
  }

  public ui.data.fed.RouteApi getRouteApi() {
    return getFedDataInfo();
  }

  public ui.data.device.packaging.BankNamer getBankNamer() {
    return getDeviceOptions();
  }

  public ui.data.device.oracle.DeviceGrid getDeviceModel() {
    return getDevice();
  }

  public ui.data.device.oracle.DeviceGrid getPartHolder() {
    return getDevice();
  }

  /** The window the view belongs to. */
  public AppWindow getParentView() {
    return getHost2();
  }

  /**
   * getMode and getCurrentMode both return the placement mode that handleTclEvent resets on
   * floorplan changes.
   */
  public FloorplanMode getMode() {
    return getPlacementMode();
  }

  public FloorplanMode getCurrentMode() {
    return getPlacementMode();
  }

  public boolean hasSession() {
    return hasProjectData();
  }

  /** The coordinate holder of the device view that shows an object. */
  public CoordHolder getCoordHolder(ui.data.SelectableObject o) {
    return getCoordHolderFor(o);
  }

  /** The highlighter of the design, whose changes views showing the design follow. */
  public ui.data.ObjectHighlighter getChangeSource() {
    return getHighlighter();
  }

  /** The project, whose events views showing the design follow. */
  public ui.project.ProjectManager getProjectSource() {
    return getProject();
  }

  /** The main view, whose commands this window falls back to. */
  public MainViewManager getCommandHost() {
    return getMainViewManager();
  }

  /** The icon of a metric: the small one, or the full one when rich. */
  public javax.swing.Icon getMetricIcon(ui.data.metrics.Metric metric, boolean rich) {
    return rich ? ui.e.icon.Icons.METRIC.getIcon() : ui.e.icon.Icons.METRIC.getSmallIcon();
  }

  /** Whether sites are shown, so placed sites are drawn at every zoom level. */
  public boolean isAllSitesVisible() {
    // Reads the SITE flag of the color scheme on every call.
    return ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.SITE);
  }

  /** The design data, which holds the options the device and package views follow. */
  public ui.data.FloorplanDesign getOptions() {
    return getProjectData();
  }

  /**
   * Null until getHelpHandler first runs; from then on the same handler serves every later call.
   */
  private ui.views.HelpHandler helpHandler;

  /** Shows the help of this window and of the dialogs over it; made on first use. */
  public ui.views.HelpHandler getHelpHandler() {
    // Created on the first call without any locking; every later call returns that same instance.
    if (helpHandler == null) {
      helpHandler = new ui.views.HelpHandler(this);
    }
    return helpHandler;
  }
}
