/*
 * Shows, and keeps current, the property pages for the one object selected in a project design
 * window. The constructor stores the window, its project and its floorplan design data, then init
 * subscribes to event-bus topics chosen by the design's mode and seeds a default tab index per
 * object type. handleTclEvent and handleGuiEvent decide, event by event, whether the selected
 * object is affected. A full rebuild is deferred through scheduleDelayedUpdate and
 * flushDelayedUpdate until the Tcl interpreter reports it is idle or a command has finished, while
 * value-only changes call updateProperties directly or through a value timer. createPropertySet
 * maps the object's class to a panel, isEditableObject and selectObject decide which objects may
 * be shown, and cleanup undoes the registrations and drops the window references.
 */
package ui.views;

import com.jidesoft.editor.CodeEditor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.PlanAhead;
import ui.TclCommandManager;
import ui.customizerjni.HACGCGuiCommon;
import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.ProjectEventRegistry;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AddrSegment;
import ui.data.addr.AddrSpace;
import ui.data.addr.AddressBlock;
import ui.data.addr.AddressPathData;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockNet;
import ui.data.addr.BlockPort;
import ui.data.addr.Bus;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.Interface;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.NetBundle;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.Platform;
import ui.data.addr.Port;
import ui.data.addr.ReposBlock;
import ui.data.isolation.model.IsolationAccess;
import ui.data.isolation.model.IsolationCell;
import ui.data.isolation.model.IsolationDomain;
import ui.data.isolation.model.IsolationMaster;
import ui.data.isolation.model.IsolationProtectionUnit;
import ui.data.isolation.model.IsolationSlave;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.chipscope.CompareValue;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.ProbeBit;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoreObject;
import ui.data.coregen.Repository;
import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.design.FileSetChangeSummary;
import ui.data.design.SrcFile;
import ui.data.device.CongestionWindow;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.NetGap;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockMetricObject;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnboxPort;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.PackagePin;
import ui.data.device.arc.PinInstance;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.site.Site;
import ui.data.device.site.Site2;
import ui.data.device.site.SitePin;
import ui.data.device.tile.Tile;
import ui.data.drc.DrcRule;
import ui.data.drc.Violation;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.Report2;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.XsdbCore;
import ui.data.labtools.axi.AxiItem;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmMcItem;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.pcie.PcieLinkData;
import ui.data.labtools.pcie.PcieStateData;
import ui.data.labtools.pcie.PcieSubstateData;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.data.labtools.sio.GtGroup;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.Pll;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SioLinkDevice;
import ui.data.labtools.softmc.SoftMcDevice;
import ui.data.labtools.sysmon.SysMon;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.VioProbeValue;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.data.netlist.Connection;
import ui.data.netlist.InstTerm;
import ui.data.netlist.InstTermRef;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.traffic.DataPath;
import ui.data.noc.NocChannel;
import ui.data.noc.NocComponent;
import ui.data.noc.NocPort;
import ui.data.traffic.NocTrafficInst;
import ui.data.traffic.TrafficNet;
import ui.data.partition.Partition;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionPartitionMgr;
import ui.data.pconstr.MacroConstraint;
import ui.data.physdb.NetProxy;
import ui.data.qor.QorSuggestion;
import ui.data.rpm.RpmEntry;
import ui.data.rpm.RpmGroup;
import ui.data.rpm.RpmSubGroup;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalConstraints;
import ui.data.signal.SignalInterface;
import ui.data.simulation.SimulationObject;
import ui.data.simulation.SimulationScope;
import ui.data.timing.ClockNetwork;
import ui.data.timing.NetPath;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingPin;
import ui.data.timing.XilinxClock;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.model.node.ConstraintNode;
import ui.data.vorplex.VorplexLoader;
import ui.dlg.GeneralObjectPropPanel;
import ui.dlg.base.PropertyPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.compatible.IpDataPropPages;
import ui.dlg.clockdomain.DebugCorePropPanel;
import ui.dlg.clockdomain.DebugPortPropDialog;
import ui.dlg.debug.ProbeBitPropDialog;
import ui.dlg.devicepanels.ArcPropPanel;
import ui.dlg.devicepanels.ChipPropPanel;
import ui.dlg.devicepanels.ClockDistributionPropPanel;
import ui.dlg.devicepanels.ClockRegionProperties;
import ui.dlg.devicepanels.CongestionRegionProperties;
import ui.dlg.devicepanels.ConnboxPortProperties;
import ui.dlg.devicepanels.ConnboxProperties;
import ui.dlg.devicepanels.IoBankProperties;
import ui.dlg.devicepanels.NodePropPanel;
import ui.dlg.device.panels.PackagePinPropPanel;
import ui.dlg.devicepanels.PipJunctionPropPanel;
import ui.dlg.devicepanels.SwitchboxPropPanel;
import ui.dlg.devicepanels.TilePropPanel;
import ui.dlg.devicepanels.WirePropPanel;
import ui.dlg.placeloc.PlaceLocPinProperties;
import ui.dlg.placeloc.PlaceLocProperties;
import ui.dlg.simulation.props.SimulationObjectPanel;
import ui.dlg.simulation.props.SimulationScopePanel;
import ui.dlg.device.sitepin.SitePinPanel;
import ui.dlg.device.sitepin.SitePropPanel;
import ui.dlg.device.sitepin.SiteTypeNetPropPanel;
import ui.dlg.dfx.PartitionDefPropPage;
import ui.dlg.dfx.PartitionPropertiesDialog;
import ui.dlg.dfx.ReconfigModulePropPage;
import ui.dlg.drc.DrcRulePropPanel;
import ui.dlg.drc.ViolationPropPanel;
import ui.dlg.instterm.BundleNetPropDialog;
import ui.dlg.instterm.BusNetPropDialog;
import ui.dlg.instterm.BusPropDialog;
import ui.dlg.instterm.BusTerminalProps;
import ui.dlg.instterm.ClockPropDialog;
import ui.dlg.instterm.FloorplanProps;
import ui.dlg.instterm.NetPropPanel;
import ui.dlg.instterm.NetPropPanel2;
import ui.dlg.instterm.NetProxyPropPanel;
import ui.dlg.instterm.PinPropDialog;
import ui.dlg.instterm2.PartitionPinPanel;
import ui.dlg.pblock.PblockPropertiesPanel;
import ui.dlg.pblock.PblockPropertiesPanel2;
import ui.dlg.metrics.MetricPropPanel;
import ui.dlg.netlistprops.CellPropertiesPanel;
import ui.dlg.instprop.NetlistPropertiesPanel;
import ui.dlg.noc.NocChannelPropPanel;
import ui.dlg.noc.NocComponentPropPanel;
import ui.dlg.noc.NocPortPropPanel;
import ui.dlg.noc.NocTrafficInstPropPanel;
import ui.dlg.noc.TrafficNetPropPanel;
import ui.dlg.noc.TrafficPathPropPanel;
import ui.dlg.properties.PropertiesPanel;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.clearplacement.MacroPropertiesDialog;
import ui.dlg.ports.InterfacePropertiesDialog;
import ui.dlg.ports.IoPortPanel;
import ui.dlg.ports.SignalBusPropPanels;
import ui.dlg.probe.DevicePropPanel;
import ui.dlg.probe.HardwareDevicePropsPanel;
import ui.dlg.probe.HardwareServerPropPanel;
import ui.dlg.probe.HardwareTargetPanel;
import ui.dlg.probe.IlaPropsPanel;
import ui.dlg.probe.ProbePropPanel;
import ui.dlg.probe.XsdbCorePanel;
import ui.dlg.bits.register.RegisterPropPanel;
import ui.dlg.bbr.MemoryPartPanel;
import ui.dlg.probe.ddrmc.DdrMcPropPanel;
import ui.dlg.probe.hbm.HbmMcPropPanel;
import ui.dlg.probe.hbm.HbmPropPanel;
import ui.dlg.hardware.mig.MigStatusPanel;
import ui.dlg.hardware.pcie.PcieLinkPanel;
import ui.dlg.hardware.pcie.PcieStatePanel;
import ui.dlg.hardware.pcie.PcieSubstatePanel;
import ui.dlg.gtprops.GtGroupPropertiesDialog;
import ui.dlg.gtprops.GtPropertiesDialog;
import ui.dlg.gtprops.LinkGroupPropPanel;
import ui.dlg.gtprops.LinkPropPanel;
import ui.dlg.gtprops.LinkPropertiesDialog;
import ui.dlg.gtprops.PllPropPanel;
import ui.dlg.gtprops.RxPropDialog;
import ui.dlg.gtprops.ScanPropDialog;
import ui.dlg.gtprops.SioGtProperties;
import ui.dlg.gtprops.SweepPropDialog;
import ui.dlg.memorycell.MemoryCellProperties;
import ui.dlg.sysmon.SysMonProperties;
import ui.dlg.vioeditor.HardwareVioPropPanel;
import ui.dlg.rpm.RpmGroupDialog;
import ui.dlg.rpm.RpmGroupPropPanel;
import ui.dlg.rpm.RpmSubGroupDialog;
import ui.dlg.report2.ExpRunPropPanels;
import ui.dlg.report2.ReportPropertiesPanel;
import ui.dlg.design.FileSetPropertiesPanel;
import ui.dlg.sourcefiles.SourceFilePropertiesPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.timer.ActionTimer;
import ui.views.catalog.IPRepositoryPropPanel;
import ui.views.clocknet.ClockNetworkPropPanel;
import ui.views.editor.CodeView;
import ui.views.floorplan.Floorplan;
import ui.views.qor2.QorSuggestionPropPanel;
import ui.views.schematic.BusPathGroup.BusPath;
import ui.views.systembuilder.AddressBlockProperties;
import ui.views.systembuilder.AddressPathPropertiesPanel;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.BlockInterfacePropPanel;
import ui.views.systembuilder.BlockPortPropPanel;
import ui.views.systembuilder.BlockPropPanel;
import ui.views.systembuilder.BlockPropsView;
import ui.views.systembuilder.BoardInterfacePage;
import ui.views.systembuilder.BoardPropertiesPage;
import ui.views.systembuilder.BundleNetPropsView;
import ui.views.systembuilder.BusPropertiesPanel;
import ui.views.systembuilder.ComponentPropPanel;
import ui.views.systembuilder.ExternalInterfacePropertiesPanel;
import ui.views.systembuilder.ExternalPortPropPanel;
import ui.views.systembuilder.InterfaceConnPropsDialog;
import ui.views.systembuilder.InterfacePropPanel;
import ui.views.systembuilder.NetPropsDialog;
import ui.views.systembuilder.PlatformPropertiesPanel;
import ui.views.systembuilder.SegmentPropertiesPanel;
import ui.views.systembuilder.properties.BlockPropertiesPage;
import ui.views.systembuilder.properties.ConnectionPropertiesPage;
import ui.views.systembuilder.properties.GroupPropertiesPage;
import ui.views.systembuilder.properties.InstancePropertiesPage;
import ui.views.systembuilder.properties.ParameterPropertiesPage;
import ui.views.systembuilder.properties.SignalPropertiesPage;
import ui.views.properties.BusPathPropPanel;
import ui.views.properties.NetPathPropPanel;
import ui.views.properties.NetSegmentPropertyPage;
import ui.views.properties.TimingPathPropertyPage;
import ui.views.timing.panels.TimingPinPropPanel;

/**
 * Properties view of a project design window.
 */
public class PropertiesView2 extends PropertiesView implements TclCommandManager.TclCommandListener,
    TclCommandManager.TclBusyListener, ProjectEventRegistry.SelectionTarget
{
  /**
   * Floorplan design data of the window, which may be null. init registers the floorplan-related
   * subscriptions, the metric and event-monitor listeners and the floorplan tab defaults only when
   * it is set, and cleanup sets it to null.
   */
  private transient FloorplanDesign             designData;
  /**
   * Owning design window. The project base, netlist tree, icons and object resolution are all
   * reached through it. Once cleanup has nulled it, getProject, getObjectIcon and resolveObject
   * would throw NullPointerException.
   */
  private transient ProjectDesignWindow         context;
  /**
   * Project manager used as the key for the run, resource, power and netlist subscriptions, and
   * for file-set lookups in handleTclEvent.
   */
  private transient ProjectManager              project;
  /**
   * scheduleDelayedUpdate sets this together with delayedPending, and flushDelayedUpdate clears
   * both together. While it is non-null, this view is also registered as a Tcl busy listener and
   * command listener.
   */
  private ActionTimer                      delayedTimer;                            // delayed update timer
  /**
   * Also read by the SDC_CONSTRAINT_ADD branch, which schedules no further work while a deferred
   * refresh is already waiting.
   */
  private boolean                          delayedPending     = false;              // pending update
  /**
   * Created by SIO link, GT and GT-common change events. onValueTimerDone drops it and queues a
   * property update once a later Tcl event finds it no longer running.
   */
  private ActionTimer                      valueTimer;

  public PropertiesView2(ProjectDesignWindow context)
  {
    // The base view receives the window together with its selection, so the shown object follows
    // that selection model.
    super(context, context.getSelection());
    // All three fields are assigned before init, because init reads context, project and
    // designData to choose its subscriptions.
    this.context = context;
    this.project = context.getProject();
    this.designData = context.getDesignData();
    
    init();
  }

  public FloorplanDesign getDesignData()
  {
    return designData;
  }

  /**
   * Returns the window's project base, which is a Design, not the ProjectManager held in the
   * project field.
   */
  @Override
  public Design getProject()
  {
    return context.getProjectBase();
  }

  /**
   * Holds at most one object: the current object wrapped as a singleton, or an empty list when
   * nothing is selected.
   */
  @Override
  public Collection<SelectableObject> getObjects()
  {
    return getCurrentObject() != null ? Collections.singleton(getCurrentObject()) :
                                        Collections.<SelectableObject> emptyList();
  }

  @Override
  protected String getObjectName()
  {
    SelectableObject object = getCurrentObject();

    // A HierItem for which the window's netlist tree answers true from isVisibleItem is named
    // "<hidden>". All other objects, and all HierItems for which it answers false, take the
    // inherited name.
    if ((object instanceof HierItem) && context.getNetlistTree().isVisibleItem((HierItem)object))
      return "<hidden>";

    return super.getObjectName();
  }

  @Override
  public boolean isEnabled3()
  {
    // Stays enabled for the view's whole life and turns disabled only after disposal.
    return !isDisposed();
  }

  /**
   * Plain pass-through to the inherited matching. refreshWithoutFilter reaches it with a filter
   * that rejects everything.
   */
  @Override
  public void selectMatching(Filter2 filt)
  {
    super.selectMatching(filt);
  }

  @Override
  public void deleteObjects(Object target)
  {
    super.deleteObjects(target);
  }

  /**
   * Depth-first search of a component tree for a code editor. getStatusText uses it to read the
   * selected text in the active tab.
   */
  private static CodeEditor findCodeEditor(Component component)
  {
    if (component instanceof CodeEditor)
      return (CodeEditor)component;
    // A CodeView answers with its own editor and its children are not searched. If its getEditor
    // returns null, that branch ends with null and the parent goes on to the next sibling.
    if (component instanceof CodeView)
      return ((CodeView)component).getEditor();

    if (component instanceof Container)
    {
      Container container = (Container)component;
      // Children are searched in index order and the first non-null result wins. For example, if
      // child 0 is a panel with no editor and child 1 holds a CodeEditor, child 1's editor is
      // returned.
      for (int i = 0; i < container.getComponentCount(); i++)
      {
        CodeEditor editor = findCodeEditor(container.getComponent(i));
        if (editor != null)
          return editor;
      }
    }

    // Reached for leaf components that are not editors, and for containers in which no descendant
    // yields an editor.
    return null;
  }

  /**
   * Registers this view with every event source it needs and seeds the per-type default tabs.
   * cleanup removes the listeners added through the project, the experiment registry, the metric
   * manager, the event monitor and PlanAhead.
   */
  private void init()
  {
    Design designBase = context.getProjectBase();
    // The floorplan handle is used only as the key for the debug core and debug port configuration
    // topics.
    FloorplanDesign fp = designBase.getFloorplanHandle();

    // Registers this view as a selection target; cleanup detaches it again.
    ProjectEventRegistry.attachListener(this);

    EventBus bus = EventBus.getInstance();

    // Project changes are keyed on the project manager. handleTclEvent refreshes on them only
    // while a source file is selected.
    bus.subscribe(EventType.PROJECT_CHANGE, project, this);

    // Signal and signal-bus changes are keyed on the design base. Their handlers clear the signal
    // constraint cache on every event.
    bus.subscribe(EventType.SIGNAL_MODIFY, designBase, this);
    bus.subscribe(EventType.SIGNAL_BUS_MODIFY, designBase, this);

    // Run events are keyed on the project, while the report topics below are registered with a
    // null key rather than a specific source object.
    bus.subscribe(EventType.RUN_DELETE, project, this);
    bus.subscribe(EventType.RUN_RESET, project, this);
    bus.subscribe(EventType.RUN_MODIFY, project, this);
    bus.subscribe(EventType.RUN_LAUNCH, project, this);
    bus.subscribe(EventType.REPORT_CREATED, null, this);
    bus.subscribe(EventType.REPORT_MODIFY, null, this);
    bus.subscribe(EventType.REPORT_DELETE, null, this);

    // The debug core and debug port topics are keyed on the floorplan handle obtained above.
    bus.subscribe(EventType.DEBUG_CORE_CONFIG_CHANGE, fp, this);
    bus.subscribe(EventType.DEBUG_PORT_CONFIG_CHANGE, fp, this);

    // File-set change and option topics use a null key. The rename topic is keyed on the project's
    // designs collection.
    bus.subscribe(EventType.FILE_SET_CHANGE, null, this);
    bus.subscribe(EventType.FILE_SET_OPTIONS_CHANGE, null, this);
    bus.subscribe(EventType.FILE_SET_RENAME, project.getDesigns(), this);

    PartitionPartitionMgr mgr = (PartitionPartitionMgr)null;
    long id = mgr.getId(project.getPartitionMgr());
    // The three partition delete topics are subscribed only when the id obtained for the project's
    // partition manager is non-zero. With zero, these events never reach handleTclEvent through
    // this subscription.
    if (id != 0)
    {
      bus.subscribe(EventType.PR_PARTITION_DEF_DELETE, id, this);
      bus.subscribe(EventType.PR_PARTITION_RM_DELETE, id, this);
      bus.subscribe(EventType.PR_PARTITION_CONFIG_DELETE, id, this);
    }

    // The graph-update topic is subscribed only while the graph-update feature flag reports
    // disabled.
    if (!FeatureFlags.isGraphUpdateEnabled())
      bus.subscribe(EventType.DG_UPDATE_GRAPH, null, this);

    // Resource and power topics lead to a refresh only for cell instance, signal, signal bus or
    // net selections.
    bus.subscribe(EventType.RESOURCE_UPDATED, project, this);
    bus.subscribe(EventType.RESOURCE_UNLOADED, project, this);
    bus.subscribe(EventType.POWER_UPDATED, project, this);
    bus.subscribe(EventType.POWER_UNLOADED, project, this);

    // The IP catalog creation topic is keyed on the project's IP manager. Its handler refreshes on
    // the pre-event.
    bus.subscribe(EventType.CREATE_IP_CATALOG, project.getIpMgr(), this);

    // Packager changes are filtered in handleTclEvent by comparing the last opened project with
    // this one, so they are subscribed here with a null key.
    bus.subscribe(EventType.PACKAGER_OBJECT_CHANGE, null, this);
    bus.subscribe(EventType.PACKAGER_OBJECT_DELETE, null, this);
    bus.subscribe(EventType.RUN_OPTIONS_MODIFIED, null, this);

    // Block-design topics are subscribed only for IP integrator designs, each keyed on the
    // design's IP block.
    if (designBase.isIpIntegrator())
    {
      EventBus.getInstance().subscribe(EventType.RSB_REMOVE_OBJECT, context.getProjectBase().getIpBlock(), this);
      EventBus.getInstance().subscribe(EventType.RSB_PROPERTY_CHANGE, context.getProjectBase().getIpBlock(), this);
      EventBus.getInstance().subscribe(EventType.RSB_SCRIPT_TASK, context.getProjectBase().getIpBlock(), this);
      EventBus.getInstance().subscribe(EventType.RSB_CANVAS_LOCATION, context.getProjectBase().getIpBlock(), this);
      EventBus.getInstance().subscribe(EventType.RSB_BLOCK_SIZE, context.getProjectBase().getIpBlock(), this);
      EventBus.getInstance().subscribe(EventType.RSB_CONNECTION_CHANGE, context.getProjectBase().getIpBlock(), this);
      EventBus.getInstance().subscribe(EventType.RSB_UPDATE_ADDRASSIGN, context.getProjectBase().getIpBlock(), this);
    }

    // Hardware debug topics are subscribed only when the design is in debug mode. Without it, none
    // of the HW_ cases in handleTclEvent are reached through these subscriptions.
    if (designBase.isDebugMode())
    {
      bus.subscribe(EventType.HW_SIO_LINKGROUP_DELETE, null, this);
      bus.subscribe(EventType.HW_SIO_LINK_DELETE, null, this);
      bus.subscribe(EventType.HW_SIO_LINK_CHANGE, null, this, false);
      bus.subscribe(EventType.HW_SIO_LINKGROUP_CHANGE, null, this);
      bus.subscribe(EventType.HW_SIO_GT_CHANGE, null, this, false);
      bus.subscribe(EventType.HW_SIO_GT_COMMON_CHANGE, null, this, false);
      bus.subscribe(EventType.HW_SIO_SCAN_CHANGE, null, this);
      bus.subscribe(EventType.HW_SIO_SCAN_DELETE, null, this);
      bus.subscribe(EventType.HW_SIO_SWEEP_CHANGE, null, this);
      bus.subscribe(EventType.HW_SIO_SWEEP_DELETE, null, this);
      bus.subscribe(EventType.HW_SIO_IBERT_CHANGE, null, this);

      bus.subscribe(EventType.HW_AXI_CHANGE, null, this);
      bus.subscribe(EventType.HW_ILA_CHANGE, null, this);
      bus.subscribe(EventType.HW_VIO_CHANGE, null, this);
      bus.subscribe(EventType.HW_VIO_PROBE_VALUE_CHANGE, null, this);
      bus.subscribe(EventType.DEBUG_PROBE_CHANGE, null, this);
      bus.subscribe(EventType.DEBUG_PROBE_DELETE, null, this);
      bus.subscribe(EventType.HW_SYSMON_ADD, null, this);
      bus.subscribe(EventType.HW_SYSMON_CHANGE, null, this, false);
      bus.subscribe(EventType.HW_SYSMON_DELETE, null, this);

      bus.subscribe(EventType.HW_CFGMEM_PART_CHANGE, null, this);
      bus.subscribe(EventType.HW_CFGMEM_DELETE, null, this);
      bus.subscribe(EventType.HW_MIG_REFRESH, null, this);
      bus.subscribe(EventType.HW_MIG_CHANGE, null, this);
      bus.subscribe(EventType.HW_MIG_DELETE, null, this);
      bus.subscribe(EventType.HW_HBM_DELETE, null, this);
      bus.subscribe(EventType.HW_HBM_REFRESH, null, this);
      bus.subscribe(EventType.HW_HBMMC_DELETE, null, this);
      bus.subscribe(EventType.HW_HBMMC_REFRESH, null, this);
      bus.subscribe(EventType.HW_HBM_POWER_UPDATE, null, this);

      bus.subscribe(EventType.HW_PCIE_REFRESH, null, this);
      bus.subscribe(EventType.HW_PCIE_RESET, null, this);

      bus.subscribe(EventType.HW_DDRMC_REFRESH, null, this);
      bus.subscribe(EventType.HW_SOFTMC_REFRESH, null, this);
    }

    // Objects from the DesignData database 
    if (designData != null)
    {
      // The metric manager listener is added under the same designData check that cleanup uses to
      // remove it.
      MetricManager metricManager = MetricManager.getInstance();
      metricManager.addListener(this);

      FeatureFlags.getEventMonitor().addListener(this);

      // Property, placement-constraint, floorplan, physical-block and package-pin topics are keyed
      // on the design data.
      bus.subscribe(EventType.PROPERTY_SET, designData, this);
      bus.subscribe(EventType.LOC_CONSTRAINT_ADD, designData, this);
      bus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, designData, this);
      bus.subscribe(EventType.LOC_CONSTRAINT_MODIFY, designData, this);

      bus.subscribe(EventType.FLOORPLAN_MODIFY, designData, this);
      bus.subscribe(EventType.PHY_BLOCK_DELETE, designData, this);
      bus.subscribe(EventType.PHY_BLOCK_MODIFY, designData, this);
      bus.subscribe(EventType.PHY_BLOCK_ADD_INST, designData, this);
      bus.subscribe(EventType.PACKAGE_PIN_MODIFIED, designData, this);

      // The XDC read start and end events freeze and unfreeze the view, which suppresses the SDC
      // and packager branches while a file is being read.
      bus.subscribe(EventType.READ_XDC_FILE_START, designData, this);
      bus.subscribe(EventType.READ_XDC_FILE_END, designData, this);

      // RPM and signal hierarchy topics are keyed on the design base, while netlist updates are
      // keyed on the project.
      bus.subscribe(EventType.RPM_DELETE, designBase, this);
      bus.subscribe(EventType.SIGNAL_HIERARCHY_CHANGED, designBase, this);
      bus.subscribe(EventType.SIGNAL_INTERFACE_MODIFY, designBase, this);
      bus.subscribe(EventType.NETLIST_UPDATE, project, this);
      bus.subscribe(EventType.SIGNALS_UPDATE, designBase, this);

      bus.subscribe(EventType.POWER_CNS_STALE, designData, this);

      // Lets the design data deliver GUI events to handleGuiEvent.
      context.getDesignData().addGuiEventListener(this);

      // The SDC topic is keyed on the root node of the floorplan constraints, so this step relies
      // on design data that has constraints.
      ConstraintNode rootNode = designData.getFloorplanConstraints().getRoot();

      bus.subscribe(EventType.SDC_CONSTRAINT_ADD, rootNode, this, false);
    }

    // Removed again in cleanup.
    project.addEventListener(this);

    // The experiment registry may not exist, so it is checked for null here and again in cleanup.
    if (ExperimentRegistry.getInstance() != null)
      ExperimentRegistry.getInstance().addProjectListener(project, this);
    PlanAhead.getInstance().addListener(this);

    // Seeds the inherited tabIndexByType map with a tab index per object type. The RUN_LAUNCH
    // handler later overwrites the EXP_RUN entry with the general tab.
    tabIndexByType.put(ObjectType.VIO,
                       ViolationPropPanel.getDefaultTab());

    tabIndexByType.put(ObjectType.DEBUG_CORE,
                       DebugCorePropPanel.defaultPageId());

    // These types depend on floorplan data, so their tab defaults are stored only when design data
    // exists. The PORT_BUS entry is computed from the project's bus panel tab count.
    if (designData != null)
    {
      tabIndexByType.put(ObjectType.PBLOCK,
                         PblockPropertiesPanel.getLastTabIndex());
      tabIndexByType.put(ObjectType.PATH,
                         TimingPathPropertyPage.getDefaultTabIndex());
      tabIndexByType.put(ObjectType.IOBANK,
                         IoBankProperties.getPackagePinsTabIndex());
      tabIndexByType.put(ObjectType.NETPATH,
                         NetPathPropPanel.getConnectionsTabIndex());
      tabIndexByType.put(ObjectType.BUS_PIN,
                         BusPropDialog.getMagnifyTabIndex());
      tabIndexByType.put(ObjectType.BUS_PORT,
                         BusTerminalProps.getMagnifyPageIndex());
      tabIndexByType.put(ObjectType.PORT_BUS,
                         SignalBusPropPanels.getTabCountFor(designData.getProject()));
    }

    // Forwards tab switches to the current property set. Only a PropertyPanelsDialog receives
    // them, and other panel types get no notification.
    tabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e)
      {
        if (currentPropertySet instanceof PropertyPanelsDialog)
          ((PropertyPanelsDialog)currentPropertySet).stateChanged(e);
      }
    });
  }

  // Schedule a delayed update
  private void scheduleDelayedUpdate()
  {
    // The first request starts a wait: it marks the refresh pending, creates the timer and starts
    // listening to the Tcl interpreter, but refreshes nothing yet. A second request while the wait
    // is open calls flushDelayedUpdate at once. For example, two refresh-worthy events in a row
    // give no refresh for the first and a flush attempt for the second.
    if (delayedTimer == null)
    {
      delayedPending = true;

      // flushDelayedUpdate uses the timer's running state, together with the GUI busy state, to
      // decide whether to keep waiting.
      delayedTimer = new ActionTimer(2000, true, false, "Properties View Delayed Update Timer");
      // The Tcl listeners are added only here and removed in flushDelayedUpdate and cleanup, so
      // the view hears command and busy notifications only while a refresh is waiting.
      TclCommandManager.getInstance().addBusyListener(this);
      TclCommandManager.getInstance().addCommandListener(this);
    }
    else // Start a new refresh
      flushDelayedUpdate();

  }

  /**
   * Creates at most one timer. Further link or GT change events while one exists add nothing, so a
   * burst of changes leads to one value update.
   */
  private void createValueTimer()
  {
    if (valueTimer == null)
      valueTimer = new ActionTimer(2000, true, false, "Properties View  Update Values Timer");
  }

  /**
   * Runs at the end of every handleTclEvent call for EventType events. It does nothing until a
   * value timer exists and reports that it is not running. Whether that happens in the same call
   * that created the timer depends on the timer's own isRunning state.
   */
  private void onValueTimerDone()
  {
    if ((valueTimer == null) || valueTimer.isRunning())
      return;

    // The timer is dropped before the update is queued, so the next change event starts a fresh
    // timer.
    valueTimer = null;
    // Queues updateProperties on the event dispatch thread, whatever thread delivered the Tcl
    // event.
    SwingUtilities.invokeLater(() -> updateProperties());
  }

  @Override
  public void onCommandStarted(String commandName)
  {
  }

  @Override
  public void onCommandFinished(String commandName)
  {
    // Does nothing unless a deferred refresh is waiting, because flushDelayedUpdate returns early
    // in that case.
    flushDelayedUpdate();
  }

  @Override
  public void onSourcingStarted()
  {

  }

  /**
   * Called only while a deferred refresh is waiting, since the busy listener is registered only
   * for that time.
   */
  @Override
  public void onBusyChanged(boolean busy)
  {
    // the TCL interpretor is already busy, refresh only if the view if it's not busy
    if (busy)
      return; // keep the pending refresh until the command finishes
    else
      flushDelayedUpdate();

  }

  /**
   * Runs the deferred refresh that scheduleDelayedUpdate set up. The order of steps is: drop the
   * Tcl listeners and the waiting state, flush the current dialog, rebuild the view, then ask the
   * dialog to repaint its panel.
   */
  private void flushDelayedUpdate()
  {
    // Returns when nothing is waiting, so repeated command-finished or idle notifications after a
    // flush cost nothing.
    if (!delayedPending || (delayedTimer == null))
      return;

    // Wait for the delayed action to finish, then refresh
    if (AppEnvironment.isGuiBusy() && delayedTimer.isRunning())
      return;

    // The listeners and waiting state are cleared before the rebuild. An event raised during the
    // rebuild therefore opens a new wait cycle through scheduleDelayedUpdate instead of
    // re-entering this one.
    TclCommandManager.getInstance().removeCommandListener(this);
    TclCommandManager.getInstance().removeBusyListener(this);
    delayedTimer = null;

    delayedPending = false;
    // The current dialog flushes its properties before the view is rebuilt.
    if ((currentPropertySet != null) && (currentPropertySet instanceof PropertyPanelsDialog))
      ((PropertyPanelsDialog)currentPropertySet).flushProperties();

    // refreshView must run on the event dispatch thread. Off it, invokeAndWait blocks until the
    // refresh is done, so updatePanelLater below always follows the refresh. If the wait is
    // interrupted or the refresh throws, the panel update is skipped.
    if (!SwingUtilities.isEventDispatchThread())
    {
      try
      {
        SwingUtilities.invokeAndWait(() -> refreshView());
      }
      catch (InterruptedException e)
      {
        // Restores the thread's interrupt flag, which catching InterruptedException had cleared,
        // so callers higher up can still see it.
        Thread.currentThread().interrupt();
        return;
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
        return;
      }
    }
    else
      refreshView();

    // currentPropertySet is read again after refreshView, so the panel updated here is the one the
    // rebuild left in place, which may differ from the one flushed above.
    if ((currentPropertySet != null) && (currentPropertySet instanceof PropertyPanelsDialog))
      ((PropertyPanelsDialog)currentPropertySet).updatePanelLater();
  }

  @Override
  public void handleGuiEvent(GuiEvent event)
  {
    // A disposed view ignores the event entirely and does not pass it on to the base class.
    if (isDisposed())
      return;

    // The GUI event type is an int, and only the codes listed here get local handling.
    switch (event.getType())
    {
      // Code 123 re-runs selection matching with a filter that accepts nothing.
      case 123 :
        refreshWithoutFilter();
        break;
      case 131 :
        // Refreshes only when a metric is selected and it equals the event's object.
        if ((getCurrentObject() != null) && (getCurrentObject().getObjectType() == ObjectType.METRIC) && getCurrentObject().equals(event.getObject()))
          refreshView();

        break;
      case 225 :
      case 226 :
      case 228 :
        // Codes 225, 226 and 228 refresh only while a source file is selected.
        if ((getCurrentObject() != null) && (getCurrentObject().getObjectType() == ObjectType.SRC_FILE))
          refreshView();
        break;
      case 275 :
        // Code 275 refreshes only while a file set is selected.
        if ((getCurrentObject() != null) && (getCurrentObject().getObjectType() == ObjectType.FILE_SET))
          refreshView();
        break;
      default :
        break;
    }

    // Every event that reaches this point, handled locally or not, is passed on to the base class.
    super.handleGuiEvent(event);
  }

  /**
   * Collects two outcomes from the switch: needsRefresh means a deferred full rebuild through
   * scheduleDelayedUpdate, and needsUpdate means an immediate updateProperties. Some cases instead
   * act directly, for example through refreshView, setCurrentObject or panel calls.
   */
  @Override
  public void handleTclEvent(TclEvent event)
  {
    if (isDisposed())
      return;

    // Events whose type is not an EventType are ignored, and for them onValueTimerDone is not
    // reached either.
    if (!(event.getType() instanceof EventType))
      return;

    boolean needsRefresh = false;
    boolean needsUpdate = false;
    switch ((EventType)event.getType())
    {
      case SIGNAL_MODIFY :
        // The signal constraint cache is cleared on every such event, even when no refresh
        // follows.
        SignalConstraints.clearCache(designData);
        if ((getCurrentObject() != null) && (getCurrentObject().getObjectType() == ObjectType.PORT))
        {
          // Refreshes only if the selected port is the modified signal, compared by native pointer
          // against the event's first data pointer. Any selected IO bank refreshes regardless of
          // which signal changed.
          if ((getCurrentObject() instanceof Signal2) && (((Signal2)getCurrentObject()).getPointer()
                                                          == event.getFirstDataPtr()))
          {
            needsRefresh = true;
          }
        }
        else if ((getCurrentObject() != null) &&
                 (getCurrentObject().getObjectType() == ObjectType.IOBANK))
          needsRefresh = true;
        break;
      case SIGNAL_BUS_MODIFY :
        SignalConstraints.clearCache(designData);
        if ((getCurrentObject() != null) && (getCurrentObject().getObjectType() == ObjectType.PORT_BUS))
        {
          // Same rule as for single signals, applied to the selected signal bus and its native
          // pointer.
          if ((getCurrentObject() instanceof SignalBus) && (((SignalBus)getCurrentObject()).getPointer()
                                                            == event.getFirstDataPtr()))
          {
            needsRefresh = true;
          }
        }
        else if ((getCurrentObject() != null) &&
                 (getCurrentObject().getObjectType() == ObjectType.IOBANK))
          needsRefresh = true;
        break;
      case RPM_DELETE :
        // Only the post-event of an RPM deletion refreshes.
        if (event.isPostEvent())
          needsRefresh = true;
        break;
      case SIGNAL_HIERARCHY_CHANGED :
        needsRefresh = true;
        break;
      case SIGNAL_INTERFACE_MODIFY :
        if ((getCurrentObject() != null) && (getCurrentObject().getObjectType() == ObjectType.PORT_INTERFACE))
          needsRefresh = true;
        break;
      // Clears the cache and refreshes only while a package pin is selected.
      case SIGNALS_UPDATE :
        SignalConstraints.clearCache(designData);

        if (getCurrentObject() instanceof PackagePin)
          needsRefresh = true;

        break;
      case PHY_BLOCK_ADD_INST :
        if (getCurrentObject() != null)
        {
          // Re-resolves the selected object through the window, so the view holds the handle that
          // is current after the instance was added, then schedules a refresh.
          SelectableObject object = context.resolveObject(getCurrentObject());
          setCurrentObject(object);
          needsRefresh = true;
        }

        break;
      case NETLIST_UPDATE :
        // A netlist update only invalidates the signal constraint cache and does not refresh the
        // view.
        SignalConstraints.clearCache(designData);
        break;
      case LOC_CONSTRAINT_ADD :
      case LOC_CONSTRAINT_REMOVE :
      case LOC_CONSTRAINT_MODIFY :
        SignalConstraints.clearCache(designData);
        // Placement constraint changes refresh only when auto-update is on, and only for
        // instances, ports, port buses, IO banks and NoC traffic instances.
        if ((getCurrentObject() != null) && isAutoUpdate())
        {
          ObjectType2 type = getCurrentObject().getObjectType();
          if ((type == ObjectType.INSTANCE) || (type == ObjectType.PORT) ||
              (type == ObjectType.PORT_BUS) || (type == ObjectType.IOBANK) ||
              (type == ObjectType.NOC_TRAFFIC_INST))
            needsRefresh = true;
        }

        break;
      case PHY_BLOCK_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case RUN_DELETE :
        // On the pre-event, the deleted run's log, messages and reports are cleared in the cached
        // Experiment panel while the run still exists. The post-event schedules a refresh instead.
        if (event.isNotPostEvent())
        {
          Experiment experiment = new Experiment(event.getFirstDataPtr());

          PropertyPanel panel = propertySetCache.get(Experiment.class);
          if ((panel != null) && (panel instanceof ExpRunPropPanels))
          {
            ((ExpRunPropPanels)panel).resetLogFor(experiment);
            ((ExpRunPropPanels)panel).removeMessages(experiment);
            ((ExpRunPropPanels)panel).refreshReports();
          }
        }
        else
          needsRefresh = true;

        break;
      case RUN_RESET :
        // The run and its cached panel are looked up before the pre/post branch. On the pre-event
        // only the log is reset, and the break leaves the switch without refreshing.
        Experiment experiment = new Experiment(event.getFirstDataPtr());

        PropertyPanel panel = propertySetCache.get(Experiment.class);

        if (event.isNotPostEvent())
        {
          if ((panel != null) && (panel instanceof ExpRunPropPanels))
            ((ExpRunPropPanels)panel).resetLogFor(experiment);
          break;
        }

        // On the post-event, a refresh follows only while a run or a file set is selected.
        if ((getCurrentObject() != null) && ((getCurrentObject().getObjectType() == ObjectType.EXP_RUN) ||
                                             (getCurrentObject().getObjectType() == ObjectType.FILE_SET)))
          needsRefresh = true;

        break;
      case REPORT_CREATED :
      case REPORT_MODIFY :
      case RUN_MODIFY :
      case RUN_CURRENT :
      case RUN_OPTIONS_MODIFIED :
        // Report and run changes refresh only while a run or a file set is selected.
        if ((getCurrentObject() != null) && ((getCurrentObject().getObjectType() == ObjectType.EXP_RUN) ||
                                             (getCurrentObject().getObjectType() == ObjectType.FILE_SET)))
          needsRefresh = true;

        break;
      case RUN_LAUNCH :
        // After a launch, if the launched run is the selected one, the view switches to the
        // general tab and stores that tab as the run type's default, so later selections of runs
        // open there too.
        if (event.isPostEvent() && (getCurrentObject() != null) &&
            (getCurrentObject().getObjectType() == ObjectType.EXP_RUN))
        {
          Experiment e = new Experiment(event.getFirstDataPtr());
          if (getCurrentObject().equals(e))
          {
            setSelectedIndex(ExpRunPropPanels.getGeneralTabIndex());
            tabIndexByType.put(ObjectType.EXP_RUN, ExpRunPropPanels.getGeneralTabIndex());
          }
        }
        break;
      case REPORT_DELETE :
        // On the pre-event the cached Experiment panel reloads its report list, and on the
        // post-event a full refresh is scheduled.
        PropertyPanel activePanel = propertySetCache.get(Experiment.class);
        if (event.isNotPostEvent())
        {
          if ((activePanel != null) && (activePanel instanceof ExpRunPropPanels))
            ((ExpRunPropPanels)activePanel).refreshReports();
        }
        else
          needsRefresh = true;

        break;
      case PHY_BLOCK_MODIFY :
        // Rebuilds at once with the current object, then re-resolves it and schedules a second,
        // deferred refresh. So a modified physical block causes two rebuilds.
        refreshView();
        if (getCurrentObject() != null)
        {
          SelectableObject object = context.resolveObject(getCurrentObject());
          setCurrentObject(object);
          needsRefresh = true;
        }

        break;
      case DEBUG_CORE_CONFIG_CHANGE :
      case DEBUG_PORT_CONFIG_CHANGE :
        // A selected debug core or port always refreshes. A selected cell refreshes only when the
        // chipscope handle finds a debug core for it.
        if (getCurrentObject() instanceof DebugCoreInst)
          needsRefresh = true; // core changed
        else if (getCurrentObject() instanceof DebugPort)
          needsRefresh = true; // port changed
        else if (getCurrentObject() instanceof CellInstance)
        {
          CellInstance cell = (CellInstance)getCurrentObject();

          if (project.getChipscopeHandle(context.getNetlistTree()).findCoreFor(cell) != null)
            needsRefresh = true;
        }

        break;
      case FILE_SET_CHANGE :
        // File sets that are not in this project's designs are ignored.
        FileSet fs = new FileSet(event.getKey());

        if (project.getDesigns().findFileSet(fs) == null)
          break;

        FileSetChangeSummary summary = new FileSetChangeSummary(event.getFirstDataPtr());
        // Refreshes a design graph node or source file selection only when the summary reports no
        // deleted files. For example, a change with 2 deleted files while a source file is
        // selected does not refresh through this test.
        if ((summary.getFilesCount(FileSetChangeSummary.FileCollection.DELETED_FILES) <= 0) &&
            (getCurrentObject() != null) &&
                 ((getCurrentObject().getObjectType() == ObjectType.DESIGN_GRAPH_NODE) ||
                  (getCurrentObject().getObjectType() == ObjectType.SRC_FILE)))
          needsRefresh = true;

        // In the lab edition a selected hardware device refreshes on any file-set change of this
        // project.
        if (AppEnvironment.isVivadoLab() && (getCurrentObject() instanceof HwDevice))
          needsRefresh = true;

        break;
      case PR_PARTITION_DEF_DELETE :
      case PR_PARTITION_RM_DELETE :
      case PR_PARTITION_CONFIG_DELETE :
        // Partition deletions refresh on the pre-event.
        if (event.isNotPostEvent())
          needsRefresh = true;

        break;
      case PROJECT_CHANGE :
        if ((getCurrentObject() != null) &&
            (getCurrentObject().getObjectType() == ObjectType.SRC_FILE))
          needsRefresh = true;

        break;
      case FILE_SET_OPTIONS_CHANGE :
        // Option changes refresh only for file sets that belong to this project.
        FileSet fs2 = new FileSet(event.getKey());
        if (project.getDesigns().findFileSet(fs2) != null)
          needsRefresh = true;

        break;
      case FILE_SET_RENAME :
        needsRefresh = true;

        break;
      case DG_UPDATE_GRAPH :
        // Pre-events for graphs in this project refresh, except while a completed run is selected.
        // Post-events set the current object again so that it is re-applied after the graph
        // update.
        DesignGraph graph = new DesignGraph(event.getKey());

        if (project.getDesigns().contains(graph) && event.isNotPostEvent())
        {
          SelectableObject object = getCurrentObject();

          if (object != null && object.getObjectType() == ObjectType.EXP_RUN)
          {
            // The cast relies on every object typed EXP_RUN being an Experiment; any other class
            // would throw ClassCastException here.
            if (!((Experiment)object).isComplete())
              needsRefresh = true;
          }
          else
            needsRefresh = true;
        }

        if (event.isPostEvent())
        {
          SelectableObject object = getCurrentObject();

          if (object != null)
            setCurrentObject(object);
        }

        break;
      case CREATE_IP_CATALOG :
        if (event.isNotPostEvent())
          needsRefresh = true;

        break;
      case SDC_CONSTRAINT_ADD :
        // Handled only on the post-event, while no deferred refresh is waiting, the view is not
        // frozen, and a cell, netlist tree node, signal, signal bus or net is selected.
        if (event.isPostEvent() && !delayedPending && !frozen && (getCurrentObject() != null) &&
            ((getCurrentObject() instanceof CellInstance) ||
             (getCurrentObject() instanceof NetlistTreeView) ||
             (getCurrentObject() instanceof Signal2) ||
             (getCurrentObject() instanceof SignalBus) ||
             (getCurrentObject() instanceof Net)))
        {
          ConstraintManager mgr = (ConstraintManager)null;

          // The callback schedules the deferred refresh. When, and whether, it runs is left to
          // onSdcEvent.
          mgr.onSdcEvent(event, new Runnable()
          {
            @Override
            public void run()
            {
              scheduleDelayedUpdate();
            }
          });
        }

        break;
      case RESOURCE_UNLOADED :
      case RESOURCE_UPDATED :
      case POWER_UPDATED :
      case POWER_UNLOADED :
      case POWER_CNS_STALE :
        // The null check binds only to the CellInstance test. Signals, buses and nets are tested
        // by instanceof alone, which also yields false for a null object.
        if ((getCurrentObject() != null) && (getCurrentObject() instanceof CellInstance) ||
            (getCurrentObject() instanceof Signal2) ||
            (getCurrentObject() instanceof SignalBus) ||
            (getCurrentObject() instanceof Net))
          needsRefresh = true;

        break;
      case PROPERTY_SET :
        // Any property set on the design data updates values immediately, whatever object is
        // selected.
        needsUpdate = true;

        break;
      case PACKAGE_PIN_MODIFIED :
        needsRefresh = true;
        break;
      case READ_XDC_FILE_START :
        // Freezing suspends the SDC and packager handling until the matching end event unfreezes
        // the view.
        setFrozen(true);
        break;
      case READ_XDC_FILE_END :
        setFrozen(false);
        break;
      case PACKAGER_OBJECT_CHANGE :
        // Handled only on the post-event, for the last opened project, while the view is not
        // frozen and the selected object's type is an ObjectType.
        if (event.isPostEvent() && project.equals(PlanAhead.getInstance().getLastOpenedProject()) && !frozen
            && (getCurrentObject() != null) && (getCurrentObject().getObjectType() instanceof ObjectType))
        {
          PackagerSelection psel = new PackagerSelection(event);

          if (currentPropertySet != null)
          {
            // Rebinds the current set to the selected object without rebuilding the view. Names
            // are compared ignoring case, so "AXI_PORT" matches "axi_port".
            if (psel.getSecondary() != null && getCurrentObject().getName().equalsIgnoreCase(psel.getSecondary().getName()))
              currentPropertySet.setObject(getCurrentObject());
          }
        }
        break;
      case PACKAGER_OBJECT_DELETE :
        // On the pre-event of a packager deletion, a refresh follows when the deleted object's
        // name matches the selection, or when its type is listed in NameValidator.names.
        if (event.isNotPostEvent() && project.equals(PlanAhead.getInstance().getLastOpenedProject()))
        {
          PackagerSelection psel = new PackagerSelection(event);
          if ((getCurrentObject() != null) && (psel.getSecondary() != null) &&
              (getCurrentObject().getName().equalsIgnoreCase(psel.getSecondary().getName()) || NameValidator.names.contains(psel.getSecondaryType())))
            needsRefresh = true;
        }
        break;
      case RSB_REMOVE_OBJECT :
        // Every pre-event of a removal refreshes. Post-events refresh only while a design item is
        // selected.
        if (event.isNotPostEvent())
          needsRefresh = true;
        else
        {
          if ((getCurrentObject() != null) && (getCurrentObject() instanceof DesignItem))
            needsRefresh = true;
        }

        break;
      case RSB_SCRIPT_TASK :
      case RSB_CONNECTION_CHANGE :
      case RSB_PROPERTY_CHANGE :
        if (event.isPostEvent())
        {
          // Post-events refresh any selected connectivity box, interface or platform without
          // inspecting the event data.
          if ((getCurrentObject() != null) && ((getCurrentObject() instanceof ConnectivityBox) ||
                                               (getCurrentObject() instanceof Interface) ||
                                               (getCurrentObject() instanceof Platform)))
          {
            needsRefresh = true;
          }
          else if ((event.getType().equals(EventType.RSB_PROPERTY_CHANGE) ||
                    event.getType().equals(EventType.RSB_CONNECTION_CHANGE))
                   && (getCurrentObject() != null)
                   && (getCurrentObject() instanceof DesignItem))
          {
            // For property and connection changes, the changed items are read from the event's
            // first data pointer and compared with the selection.
            ObjectSnapshot items = new ObjectSnapshot(event.getFirstDataPtr(),
                                                      false);
            boolean toRefresh = false;

            // The loop stops at the first hit, either an item equal to the selection or an
            // endpoint matching the selected port.
            for (DesignItem item : items.getItems())
            {
              if (item.equals(getCurrentObject()))
              {
                toRefresh = true;
                break;
              }

              if ((item instanceof Endpoint) && (getCurrentObject() instanceof Port))
              {
                Endpoint endPoint = (Endpoint)item;
                Port port = (Port)getCurrentObject();

                if (endPoint.matches(port))
                {
                  toRefresh = true;
                  break;
                }
              }
            }

            if (toRefresh)
              needsRefresh = true;
          }
          else if (event.getType().equals(EventType.RSB_SCRIPT_TASK) && (getCurrentObject() != null) &&
                   (getCurrentObject() instanceof DesignItem))
          {
            needsRefresh = true;
          }
        }
        break;
      case RSB_CANVAS_LOCATION :
      case RSB_BLOCK_SIZE :
        // Only anchor nodes, bus endpoints and block ports are affected by canvas location and
        // block size changes.
        if ((getCurrentObject() != null) && ((getCurrentObject() instanceof AnchorNode) ||
                                             (getCurrentObject() instanceof BusEndpoint) ||
                                             getCurrentObject() instanceof BlockPort))
        {
          // The changed parameter names come from the event's third data pointer. An empty list
          // causes no refresh.
          StringList paramNames = new StringList(event.getDataPtr(2),
                                                 false);

          if (paramNames.size() > 0)
          {
            ArrayList names = paramNames.toList();

            // Changes that name "getplacement" or "getblocksize" are skipped, and this break
            // leaves the switch.
            if (names.contains("getplacement") || names.contains("getblocksize"))
              break;

            // The refresh runs later on the event dispatch thread and checks the selection again,
            // because the selection may change before the runnable runs.
            SwingUtilities.invokeLater(() -> {
              if ((getCurrentObject() != null) && ((getCurrentObject() instanceof AnchorNode) ||
                                                   (getCurrentObject() instanceof BusEndpoint) ||
                                                   getCurrentObject() instanceof BlockPort))
                refreshView();
            });
          }
        }

        break;
      case RSB_UPDATE_ADDRASSIGN :
        // Address assignment updates refresh only an address path selection.
        if (getCurrentObject() instanceof AddressPathData)
          needsRefresh = true;

        break;
      case HW_SIO_LINKGROUP_DELETE :
        // SIO link group and link deletions refresh on the post-event, whatever is selected.
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case HW_SIO_LINK_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case HW_SIO_LINK_CHANGE :
        // Link changes do not refresh directly. While online and the changed link is the selected
        // one, they start the value timer, which batches a later value update.
        if (!DeviceUtils.isOffline() && (getCurrentObject() instanceof Link) &&
            (((Link)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          createValueTimer();

        break;
      case HW_SIO_LINKGROUP_CHANGE :
        // This assignment replaces needsUpdate, which is still false at this point. It is true
        // only while online and when the changed link group is the selected one.
        needsUpdate = !DeviceUtils.isOffline() && (getCurrentObject() instanceof LinkGroup) &&
            (((LinkGroup)getCurrentObject()).getPointer() == event.getFirstDataPtr());

        break;
      case HW_SIO_GT_CHANGE :
        // GT and GT-common changes follow the same value-timer path as link changes.
        if (!DeviceUtils.isOffline() && (getCurrentObject() instanceof Gt) &&
            (((Gt)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          createValueTimer();

        break;
      case HW_SIO_GT_COMMON_CHANGE :
        if (!DeviceUtils.isOffline() && (getCurrentObject() instanceof GtCommon) &&
            (((GtCommon)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          createValueTimer();

        break;
      case HW_SIO_SCAN_CHANGE :
        // The scan is updated in place when the changed scan is the selected one and the device is
        // online.
        needsUpdate = !DeviceUtils.isOffline() && (getCurrentObject() instanceof HwScan) &&
            (((HwScan)getCurrentObject()).getPointer() == event.getFirstDataPtr());

        break;
      case HW_SIO_SCAN_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case HW_SIO_SWEEP_CHANGE :
        // The same in-place rule applies to sweeps.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof HwSweep) &&
            (((HwSweep)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsUpdate = true;

        break;
      case HW_SIO_SWEEP_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case HW_SIO_IBERT_CHANGE :
        // IBERT changes refresh a matching selected device without checking the offline state.
        if ((getCurrentObject() instanceof Device) &&
            (((Device)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsRefresh = true;

        break;
      case HW_AXI_CHANGE :
        // AXI, ILA and VIO changes need a full refresh when the changed core is the selected one
        // and the device is online.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof AxiItem) &&
            (((AxiItem)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsRefresh = true;

        break;
      case HW_ILA_CHANGE :
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof IlaCore) &&
            (((IlaCore)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsRefresh = true;

        break;
      case HW_VIO_CHANGE :
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof HwVio) &&
            (((HwVio)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsRefresh = true;

        break;
      case HW_VIO_PROBE_VALUE_CHANGE :
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null))
        {
          if (getCurrentObject() instanceof VioProbeValue)
          {
            // A probe value is matched through the VIO that owns it. If no owning VIO is found,
            // nothing is updated.
            HwVio vio = DeviceUtils.findVio((VioProbeValue)getCurrentObject());
            if ((vio != null) && (vio.getPointer() == event.getFirstDataPtr()))
              needsUpdate = true;
          }
        }

        break;
      case DEBUG_PROBE_CHANGE :
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof DebugProbe) &&
            (((DebugProbe)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsRefresh = true;

        break;
      case DEBUG_PROBE_DELETE :
        // Any debug probe deletion refreshes, on both pre- and post-events.
        needsRefresh = true;
        break;
      case HW_SYSMON_CHANGE :
        // System monitor changes update values in place for the matching selected monitor.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof SysMon) &&
            (((SysMon)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsUpdate = true;

        break;
      case HW_SYSMON_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case HW_CFGMEM_PART_CHANGE :
        // A configuration memory part change needs a full refresh for the matching selected
        // memory.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof ConfigMemory) &&
            (((ConfigMemory)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsRefresh = true;

        break;
      case HW_CFGMEM_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case HW_MIG_REFRESH :
      case HW_MIG_CHANGE :
        // Both MIG refresh and change events update a matching selected data sample in place.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof DataSample) &&
            (((DataSample)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsUpdate = true;

        break;
      case HW_MIG_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;

        break;
      case HW_HBM_DELETE :
      case HW_HBMMC_DELETE :
        if (event.isPostEvent())
          needsRefresh = true;
        break;
      case HW_HBM_REFRESH :
      case HW_HBMMC_REFRESH :
      case HW_HBM_POWER_UPDATE :
        // HBM events update any selected HBM device or HBM controller item without comparing
        // pointers.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            ((getCurrentObject() instanceof HbmDevice) ||
             (getCurrentObject() instanceof HbmMcItem)))
          needsUpdate = true;

        break;
      case HW_DDRMC_REFRESH :
        // DDR and soft memory controller refreshes update only the matching selected device.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof DdrMcDevice) &&
            (((DdrMcDevice)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsUpdate = true;

        break;
      case HW_SOFTMC_REFRESH :
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            (getCurrentObject() instanceof SoftMcDevice) &&
            (((SoftMcDevice)getCurrentObject()).getPointer() == event.getFirstDataPtr()))
          needsUpdate = true;

        break;
      case HW_PCIE_REFRESH :
      case HW_PCIE_RESET :
        // PCIe refresh and reset events rebuild the view for any selected link, state or substate
        // object.
        if (!DeviceUtils.isOffline() && (getCurrentObject() != null) &&
            ((getCurrentObject() instanceof PcieLinkData) ||
             (getCurrentObject() instanceof PcieStateData) ||
             (getCurrentObject() instanceof PcieSubstateData)))
          needsRefresh = true;
        break;
      default :
        break;
    }

    // The rebuild is not run here but handed to scheduleDelayedUpdate, so several events during
    // one Tcl command lead to a single refresh.
    if (needsRefresh)
    {
      // only schedule a delayed update while an object is selected
      if (getCurrentObject() != null)
        scheduleDelayedUpdate();
    }

    // Runs immediately, and also when a refresh was scheduled by the same event.
    if (needsUpdate)
      updateProperties();

    // Placed after the switch so that every EventType event gives a stopped value timer the chance
    // to trigger its update.
    onValueTimerDone();
  }

  private void refreshWithoutFilter()
  {
    // The filter accepts no object. Through the inherited selectMatching, the view refreshes
    // without narrowing to any matches.
    selectMatching(new Filter2() {
      @Override
      public boolean accept(SelectableObject object)
      {
        return false;
      }
    });
  }

  /**
   * Creates the property panel set for the given object class.
   *
   * @param objectClass object's class, its property pages will be appended to the properties view
   * @param object object reference
   * @return Property set panel that should be added to the tabbed pane for this object
   */
  @Override
  protected PropertyPanel createPropertySet(Class objectClass,
                                                     SelectableObject object)
  {
    // The netlist tree is passed only to the bus terminal panel, and it is null when there is no
    // design data.
    NetlistTreeView netlistTree = designData != null ? designData.getNetlist() : null;

    // this.host is cast to ProjectDesignWindow for every class. floorplanView stays null when the
    // view is not a FloorplanView, and floorplan panels receive that null.
    ProjectDesignWindow designWindow = (ProjectDesignWindow)this.host;
    FloorplanView floorplanView = this.host instanceof FloorplanView ? (FloorplanView)this.host : null;
    // Stays null only if the plugin call in the final branch returns nothing, and in that case it
    // is replaced by the general panel.
    PropertyPanel panel=null;

    // Branches are tried in order and the first match wins. Most compare the class exactly, so a
    // subclass of a listed class does not match unless the branch uses isAssignableFrom.
    if (objectClass.equals(ClockNetwork.class))
    {
      panel = new ClockNetworkPropPanel(designWindow, this);
    }
    else if (objectClass.equals(XilinxClock.class))
    {
      panel = new ClockPropDialog(designWindow, this);
    }
    else if (NetlistTreeView.class.isAssignableFrom(objectClass))
    {
      panel = new NetlistPropertiesPanel(floorplanView,this);
    }
    else if (objectClass.equals(ObjectType.class))
    {
      panel = new GeneralObjectPropPanel(designWindow, this);
    }
    else if (objectClass.equals(FloorplanSession.class))
    {
      panel = new FloorplanProps(floorplanView, this);
    }
    else if (objectClass.equals(Net.class) || (objectClass.equals(ui.data.ahier.Net.class)))
    {
      panel = new NetPropPanel(floorplanView,this);
    }
    else if (objectClass.equals(NetProxy.class))
    {
      panel = new NetProxyPropPanel(floorplanView,this);
    }
    else if (objectClass.equals(InstTerm.class))
    {
      panel = new NetPropPanel2(floorplanView,this);
    }
    else if (objectClass.equals(InstTermRef.class))
    {
      panel = new PartitionPinPanel(floorplanView,this);
    }
    else if (objectClass.equals(BusNet.class))
    {
      panel = new BusNetPropDialog(floorplanView,this);
    }
    else if (objectClass.equals(AHNetBundle.class))
    {
      panel = new BusTerminalProps(floorplanView,this, netlistTree);
    }
    else if (objectClass.equals(Terminal.class))
    {
      panel = new PinPropDialog(floorplanView,this);
    }
    else if (objectClass.equals(AHBusInstTerm.class))
    {
      panel = new BusPropDialog(floorplanView,this);
    }
    else if (objectClass.equals(CellInstance.class))
    {
      panel = new ui.dlg.instprop.InstancePropPanel(floorplanView,this);
    }
    else if (objectClass.equals(Experiment.class))
    {
      panel=new ExpRunPropPanels(designWindow, this);
    }
    else if (objectClass.equals(Report2.class))
    {
      panel=new ReportPropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(Pblock.class))
    {
      panel=new PblockPropertiesPanel(floorplanView,this);
    }
    else if (objectClass.equals(PblockRect.class))
    {
      panel=new PblockPropertiesPanel2(floorplanView,this);
    }
    else if (objectClass.equals(ClockRegion.class))
    {
      panel=new ClockRegionProperties(floorplanView, this);
    }
    else if (objectClass.equals(Chip.class))
    {
      panel=new ChipPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(Wire.class))
    {
      panel=new WirePropPanel(floorplanView, this);
    }
    else if (objectClass.equals(Node2.class))
    {
      panel=new NodePropPanel(floorplanView, this);
    }
    else if (objectClass.equals(NetGap.class))
    {
      // Net gaps reuse the node panel.
      panel=new NodePropPanel(floorplanView, this);
    }
    else if (objectClass.equals(PinInstance.class))
    {
      panel=new ArcPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(PipJunction.class))
    {
      panel=new PipJunctionPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(Switchbox.class))
    {
      panel=new SwitchboxPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(ConnectivityBox.class))
    {
      panel=new ConnboxProperties(floorplanView, this);
    }
    else if (objectClass.equals(ConnboxPort.class))
    {
      panel=new ConnboxPortProperties(floorplanView, this);
    }
    else if (objectClass.equals(Signal2.class) || objectClass.equals(BusBitSignal.class))
    {
      panel=new IoPortPanel(designWindow, this);
    }
    else if (objectClass.equals(SignalInterface.class))
    {
      panel=new InterfacePropertiesDialog(designWindow, this);
    }
    else if (objectClass.equals(SignalBus.class))
    {
      panel=new SignalBusPropPanels(floorplanView,this);
    }
    else if (objectClass.equals(Tile.class))
    {
      panel=new TilePropPanel(floorplanView, this);
    }
    else if (objectClass.equals(Connection.class))
    {
      panel=new BundleNetPropDialog(floorplanView, this);
    }
    else if (objectClass.equals(Site.class))
    {
      panel=new SitePropPanel(floorplanView, this);
    }
    else if (objectClass.equals(SitePin.class))
    {
      panel=new SitePinPanel(floorplanView, this);
    }
    else if (objectClass.equals(Site2.class))
    {
      panel=new SiteTypeNetPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(Bel.class))
    {
      panel=new PlaceLocProperties(floorplanView, this);
    }
    else if (objectClass.equals(BelPin.class))
    {
      panel=new PlaceLocPinProperties(floorplanView, this);
    }
    else if (objectClass.equals(MacroConstraint.class))
    {
      panel=new MacroPropertiesDialog(floorplanView, this);
    }
    else if (objectClass.equals(RpmEntry.class))
    {
      panel=new RpmGroupPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(RpmGroup.class))
    {
      panel=new RpmGroupDialog(floorplanView, this);
    }
    else if (objectClass.equals(RpmSubGroup.class))
    {
      panel=new RpmSubGroupDialog(floorplanView, this);
    }
    else if (objectClass.equals(NocComponent.class))
    {
      panel=new NocComponentPropPanel(designWindow, this);
    }
    else if (objectClass.equals(NocPort.class))
    {
      panel=new NocPortPropPanel(designWindow, this);
    }
    else if (objectClass.equals(NocChannel.class))
    {
      panel=new NocChannelPropPanel(designWindow, this);
    }
    else if (context.getProjectBase().isIpIntegrator() &&
             objectClass.equals(NocTrafficInst.class))
    {
      panel=new NocTrafficInstPropPanel(designWindow, this);
    }
    else if (objectClass.equals(DataPath.class))
    {
      panel=new TrafficPathPropPanel(designWindow, this);
    }
    else if (objectClass.equals(TrafficNet.class))
    {
      panel=new TrafficNetPropPanel(designWindow, this);
    }
    else if (objectClass.equals(BlockPort.class))
    {
      // Block ports and pins cast the host to BlockDesignView, which throws ClassCastException for
      // any other host.
      panel=new ExternalPortPropPanel((BlockDesignView)this.host, this);
    }
    else if (objectClass.equals(Pin.class))
    {
      panel=new BlockPortPropPanel((BlockDesignView)this.host, this);
    }
    else if (objectClass.equals(BusEndpoint.class))
    {
      panel=new ExternalInterfacePropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(BifPort.class))
    {
      panel=new BlockInterfacePropPanel(designWindow, this);
    }    
    else if (objectClass.equals(BlockNet.class))
    {
      panel=new NetPropsDialog(designWindow, this);
    }
    else if (objectClass.equals(InterfaceConnection.class))
    {
      panel=new InterfaceConnPropsDialog(designWindow, this);
    }
    else if (objectClass.equals(ReposBlock.class))
    {
      // Repository blocks and block containers share one view.
      panel=new BlockPropsView(designWindow, this);
    }
    else if (objectClass.equals(BlockContainerData.class))
    {
      panel=new BlockPropsView(designWindow, this);
    }
    else if (objectClass.equals(AddressBlock.class))
    {
      panel=new AddressBlockProperties(designWindow, this);
    }
    else if (objectClass.equals(AddrSegment.class))
    {
      panel=new SegmentPropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(AddrSpace.class))
    {
      panel=new BlockPropPanel(designWindow, this);
    }
    else if (objectClass.equals(AddressPathData.class))
    {
      panel=new AddressPathPropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(NetBundle.class))
    {
      panel=new BundleNetPropsView(designWindow, this);
    }
    else if (objectClass.equals(Bus.class))
    {
      panel=new BusPropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(ConnectivityBox.class))
    {
      panel=new InterfacePropPanel(designWindow, this);
    }
    else if (objectClass.equals(BoardComponent.class))
    {
      panel=new ComponentPropPanel(designWindow, this);
    }
    else if (objectClass.equals(Board.class))
    {
      panel=new BoardPropertiesPage(designWindow, this);
    }
    else if (objectClass.equals(Interface.class))
    {
      panel=new BoardInterfacePage(designWindow, this);
    }
    else if (objectClass.equals(Platform.class))
    {
      panel=new PlatformPropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(Repository.class))
    {
      panel=new IPRepositoryPropPanel(designWindow, this);
    }
    else if (objectClass.equals(QorSuggestion.class))
    {
      panel=new QorSuggestionPropPanel(designWindow, this);
    }
    else if (objectClass.equals(TimingPath.class))
    {
      panel=new TimingPathPropertyPage(floorplanView, this);
    }
    else if (objectClass.equals(BusPath.class))
    {
      panel=new BusPathPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(NetPath.class))
    {
      panel=new NetPathPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(Floorplan.class))
    {
      panel=new NetSegmentPropertyPage(floorplanView, this);
    }
    else if (objectClass.equals(TimingPin.class))
    {
      panel=new TimingPinPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(Violation.class))
    {
      panel=new ViolationPropPanel(designWindow, this);
    }
    else if (objectClass.equals(DrcRule.class))
    {
      panel=new DrcRulePropPanel(designWindow, this);
    }
    else if (objectClass.equals(Metric.class))
    {
      panel=new MetricPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(PackagePin.class))
    {
      panel=new PackagePinPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(IOBank.class))
    {
      panel=new IoBankProperties(floorplanView, this);
    }
    else if (objectClass.equals(SrcFile.class))
    {
      panel=new SourceFilePropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(FileSet.class))
    {
      panel=new FileSetPropertiesPanel(designWindow, this);
    }
    else if (objectClass.equals(DebugCoreInst.class))
    {
      panel=new DebugCorePropPanel(designWindow, this);
    }
    else if (objectClass.equals(DebugPort.class))
    {
      panel=new DebugPortPropDialog(designWindow, this);
    }
    else if (objectClass.equals(ProbeBit.class))
    {
      panel=new ProbeBitPropDialog(designWindow, this);
    }
    else if (objectClass.equals(CoreDefinition.class))
    {
      panel=new IpDataPropPages(designWindow, this);
    }
    else if (CoreObject.class.isAssignableFrom(objectClass))
    {
      panel=new PropertiesPanel(designWindow, this, objectClass);
    }
    else if (objectClass.equals(DebugProbe.class) || objectClass.equals(VioProbeValue.class))
    {
      // Debug probes and VIO probe values share the probe panel.
      panel=new ProbePropPanel(designWindow, this);
    }
    else if (objectClass.equals(HwServer.class))
    {
      panel=new HardwareServerPropPanel(designWindow, this);
    }
    else if (objectClass.equals(HwTarget.class))
    {
      panel=new HardwareTargetPanel(designWindow, this);
    }
    else if (objectClass.equals(HwDevice.class))
    {
      panel=new HardwareDevicePropsPanel(designWindow, this);
    }
    else if (objectClass.equals(IlaCore.class))
    {
      panel=new IlaPropsPanel(designWindow, this);
    }
    else if (objectClass.equals(HwVio.class))
    {
      panel=new HardwareVioPropPanel(designWindow, this);
    }
    else if (objectClass.equals(AxiItem.class))
    {
      panel=new RegisterPropPanel(designWindow, this);
    }
    else if (objectClass.equals(DataSample.class))
    {
      panel=new MigStatusPanel(designWindow, this);
    }
    else if (objectClass.equals(HbmDevice.class))
    {
      panel=new HbmPropPanel(designWindow, this);
    }
    else if (objectClass.equals(HbmMcItem.class))
    {
      panel=new HbmMcPropPanel(designWindow, this);
    }
    else if (objectClass.equals(DdrMcDevice.class))
    {
      panel=new DdrMcPropPanel(designWindow, this);
    }
    else if (objectClass.equals(SoftMcDevice.class))
    {
      panel=new MemoryCellProperties(designWindow, this);
    }
    else if (objectClass.equals(SysMon.class))
    {
      panel=new SysMonProperties(designWindow, this);
    }
    else if (objectClass.equals(ConfigMemory.class))
    {
      panel=new MemoryPartPanel(designWindow, this);
    }
    else if (objectClass.equals(Device.class))
    {
      panel=new DevicePropPanel(designWindow, this);
    }
    else if (objectClass.equals(XsdbCore.class))
    {
      panel=new XsdbCorePanel(designWindow, this);
    }
    else if (objectClass.equals(GtCommon.class))
    {
      panel=new GtPropertiesDialog(designWindow, this);
    }
    else if (objectClass.equals(Gt.class))
    {
      panel=new SioGtProperties(designWindow, this);
    }
    else if (objectClass.equals(GtGroup.class))
    {
      panel=new GtGroupPropertiesDialog(designWindow, this);
    }
    else if (objectClass.equals(Link.class))
    {
      panel=new LinkPropPanel(designWindow, this);
    }
    else if (objectClass.equals(LinkGroup.class))
    {
      panel=new LinkGroupPropPanel(designWindow, this);
    }
    else if (objectClass.equals(Pll.class))
    {
      panel=new PllPropPanel(designWindow, this);
    }
    else if (objectClass.equals(Rx.class))
    {
      panel=new RxPropDialog(designWindow, this);
    }
    else if (objectClass.equals(SioLinkDevice.class))
    {
      panel=new LinkPropertiesDialog(designWindow, this);
    }
    else if (objectClass.equals(HwScan.class))
    {
      panel=new ScanPropDialog(designWindow, this);
    }
    else if (objectClass.equals(HwSweep.class))
    {
      panel=new SweepPropDialog(designWindow, this);
    }
    else if (objectClass.equals(PcieLinkData.class))
    {
      panel=new PcieLinkPanel(designWindow, this);
    }
    else if (objectClass.equals(PcieStateData.class))
    {
      panel=new PcieStatePanel(designWindow, this);
    }
    else if (objectClass.equals(PcieSubstateData.class))
    {
      panel=new PcieSubstatePanel(designWindow, this);
    }
    else if (objectClass.equals(SimulationScope.class))
    {
      panel=new SimulationScopePanel(designWindow, this);
    }
    else if (objectClass.equals(SimulationObject.class))
    {
      panel=new SimulationObjectPanel(designWindow, this);
    }
    else if (objectClass.equals(CongestionWindow.class))
    {
      panel=new CongestionRegionProperties(floorplanView, this);
    }
    else if (objectClass.equals(ClockMetricObject.class))
    {
      panel=new ClockDistributionPropPanel(floorplanView, this);
    }
    else if (objectClass.equals(PartitionModule.class))
    {
      panel=new ReconfigModulePropPage(designWindow, this);
    }
    else if (objectClass.equals(PartitionDefinition.class))
    {
      panel=new PartitionDefPropPage(designWindow, this);
    }
    else if (objectClass.equals(Partition.class))
    {
      panel=new PartitionPropertiesDialog(designWindow, this);
    }
    else if (objectClass.equals(IsolationCell.class))
    {
      panel=new ParameterPropertiesPage(designWindow, this);
    }
    else if (objectClass.equals(IsolationAccess.class))
    {
      panel=new BlockPropertiesPage(designWindow, this);
    }
    else if (objectClass.equals(IsolationMaster.class))
    {
      panel=new GroupPropertiesPage(designWindow, this);
    }
    else if (objectClass.equals(IsolationDomain.class))
    {
      panel=new ConnectionPropertiesPage(designWindow, this);
    }
    else if (objectClass.equals(IsolationSlave.class))
    {
      panel=new InstancePropertiesPage(designWindow, this);
    }
    else if (objectClass.equals(IsolationProtectionUnit.class))
    {
      panel=new SignalPropertiesPage(designWindow, this);
    }
    else
    {
      // For unmatched classes, the Vorplex build asks its API, found by reflection, for a panel:
      // first the shared API instance through a static method, then createPropertyPanels with the
      // window, this view, the class and the object.
      if (AppEnvironment.isVorplex())
      {
        Object impl = null;
        try
        {
          impl = VorplexLoader.getApiClass().getDeclaredMethod("getVorplexApiSharedInstance").invoke(null);
          panel = (PropertyPanel)VorplexLoader.getApiClass().getDeclaredMethod("createPropertyPanels", ProjectDesignWindow.class, Component.class, Class.class, SelectableObject.class)
                                                                .invoke(impl, designWindow, this, objectClass, object);
        }
        catch (NoSuchMethodException e)
        {
          // Each reflective failure is printed and leaves the panel null, so the general panel
          // below is used instead.
          e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
          e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
          e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
          e.printStackTrace();
        }
      }
      
      // Ensures the method never returns null; unmatched classes get the general object panel.
      if (panel == null)
        panel=new GeneralObjectPropPanel(designWindow, this);
    }

    return panel;
  }

  @Override
  protected Icon getObjectIcon(SelectableObject object)
  {
    // The window supplies the icon; the flag passed is always true here.
    return context.getIcon(object, true);
  }

  @Override
  protected SelectableObject resolveObject(SelectableObject object)
  {
    // Resolution is delegated to the window, which maps an object onto its current instance in the
    // design.
    return context.resolveObject(object);
  }

  @Override
  public SelectableObject normalizeObject(SelectableObject object)
  {
    // References are resolved against the window's current design data.
    if (object instanceof ui.data.ObjectReference)
      return ((ui.data.ObjectReference)object).resolve(context.getDesignData());
    else if (object instanceof CompareValue)
      return ((CompareValue)object).getProbe();
    else if ((context.getDesignData() != null) &&
             object instanceof NocTrafficInst)
      return context.getDesignData().getFloorplanConstraints().getNocNetlist().getCellInstance((NocTrafficInst)object);
    else
      return super.normalizeObject(object);
  }

  /**
   * Decides whether an object may be shown. The checks run in order and the first that rejects
   * wins; an object passing them all must still come from a valid host window.
   */
  @Override
  protected boolean isEditableObject(SelectableObject object)
  {
    // While a task is running, only the window that is the top view's design view accepts objects.
    if (AppEnvironment.isTaskRunning() && !context.getTopView().getDesignView().equals(context))
    {
      return false;
    }

    // Placeholder objects are rejected, except bus paths, which extend NoneObject but are still
    // shown; block connections and block designs are rejected too.
    if (((object instanceof NoneObject) && !(object instanceof BusPath)) ||
        (object instanceof BlockConnection) || (object instanceof BlockDesign))
      return false;

    if (object instanceof HACGCGuiCommon)
      return false;

    // Only types that are ObjectType constants go through the per-type switch; other ObjectType2
    // kinds skip it.
    if (object.getObjectType() instanceof ObjectType)
    {
      ObjectType type = (ObjectType)object.getObjectType();

      // Objects requiring a floorplan, and objects which are never shown
      switch (type)
      {
        case BUNDLE_NET :
        case CLOCK_REGION :
        case IOBANK :
        case METRICS :
        case METRIC :
        case PACKAGE_PIN :
        case PACKAGE_PINS :
        case PATH :
        case PATHS :
        case PBLOCKS :
        case PBLOCK_HANDLE :
        case PHY_BLOCK_PIN :
        case PHY_PIN :
        case PHY_PORT :
        case PBLOCK_RECT :
        case PLACE_LOC :
        case RPM :
        case RPMS :
        case RPM_GROUP :
        case RPM_SUBGROUP :
        case SITE :
        case TILE :
          // These types need design data, and the object must still resolve through the window;
          // otherwise they are rejected.
          if (context.getDesignData() == null)
            return false;
          if (context.resolveObject(object) == null)
            return false;
          break;
        case CORE_FOLDER :
        case HW_ILA_BUS_PLOT_LEGEND :
        case HW_PROBED_NET :
        case HW_SYSMON_SENSOR :
        case HW_HBM_SELECTOR :
        case EXP_NODE :
        case CONTROLLER :
        case SIGNAL_GROUP :
        case SLR_CONNECTIVITY :
          // These types are never shown.
          return false;
        default :
          break;
      }
    }

    // The design view of this window's host and the application's current project window are both
    // needed for the final test.
    ProjectDesignWindow objectDesignWindow = context.getHost2().getDesignView();
    AppWindow hostWindow = GuiActions.getCurrentProject();

    // Both the host of the object and the top-level window must be valid
    if ((hostWindow != null) && (objectDesignWindow != null) &&
        (objectDesignWindow.getProject() != null) &&
        (((Object)hostWindow).equals(context.getHost2()) ||
         objectDesignWindow.getProject().isScratchIoPlannerDesign()))
    {
      // Even with a valid host, only objects of this window's own design view are shown.
      if (!objectDesignWindow.equals(context))
        return false;
      if (object.getObjectType() == RsbObjectType.RSB_ADDR_NETWORK)
        return false;
      // Device information is shown only when it represents a part, and XDC command objects are
      // never shown.
      return !(((object instanceof DeviceInfo) &&
                (object.getObjectType() != ObjectType.PART)) ||
               (object.getObjectType() == ObjectType.XDC_COMMAND) ||
               (object.getObjectType() == ObjectType.XDC_COMMANDS) ||
               (object.getObjectType() == ObjectType.INVALID_XDC_COMMAND));
    }

    // No valid host window, or a host that is neither current nor a scratch I/O planner design,
    // rejects the object.
    return false;
  }

  /**
   * Timing clocks, timing constraints and XDC commands are not selected into this view.
   */
  @Override
  public void selectObject(SelectableObject object)
  {
    // The object must not be null, since its type is read first. Filtered types are dropped
    // silently, leaving the current selection unchanged.
    ObjectType2 type = object.getObjectType();
    if ((type != ObjectType.CHECK_TIMING_WARNING_MESSAGE) &&
        (type != ObjectType.TIMING_CLOCK) && (type != ObjectType.TIMING_CLOCKS) &&
        (type != ObjectType.XDC_COMMAND) && (type != ObjectType.XDC_COMMANDS) && (type != ObjectType.TIMING_CONSTRAINTS))
      super.selectObject(object);
  }

  @Override
  public String getStatusText()
  {
    // Index -1 means no tab is selected, so the inherited status text is used.
    if (tabbedPane.getSelectedIndex() == -1)
      return super.getStatusText();

    // The status shows the selected text of the first code editor in the active tab. It falls back
    // to the inherited text when there is no editor or the editor gives null.
    CodeEditor editor = findCodeEditor(tabbedPane.getComponentAt(tabbedPane.getSelectedIndex()));
    String text = editor != null ? editor.getSelectedText() : null;

    return text != null ? text : super.getStatusText();
  }

  @Override
  protected Class getObjectClass(SelectableObject object)
  {
    // This test looks at the current object, not the argument: while a source file is current,
    // every object maps to SrcFile.class.
    if (getCurrentObject() instanceof SrcFile)
      return SrcFile.class;
    else if (object instanceof InstTerm)
    {
      InstTerm term = (InstTerm)object;
      // A terminal found in the design's HD cache maps to InstTermRef, which createPropertySet
      // shows with the partition pin panel.
      if ((designData != null) && term.isIn(designData.getHdCache()))
        return InstTermRef.class;
    }

    return super.getObjectClass(object);
  }

  @Override
  public void cleanup()
  {
    ProjectEventRegistry.detachListener(this);
    // Removed unconditionally, including when no deferred refresh had registered these listeners.
    TclCommandManager.getInstance().removeBusyListener(this);
    TclCommandManager.getInstance().removeCommandListener(this);

    // Both timers are stopped if running and dropped, so no deferred or value update is pending
    // after cleanup.
    if ((delayedTimer != null) && delayedTimer.isRunning())
      delayedTimer.stop();
    delayedTimer = null;

    if ((valueTimer != null) && valueTimer.isRunning())
      valueTimer.stop();
    valueTimer = null;

    project.removeEventListener(this);

    if (ExperimentRegistry.getInstance() != null)
      ExperimentRegistry.getInstance().removeProjectListener(project, this);

    // Mirrors the designData condition under which init added these listeners.
    if (designData != null)
    {
      MetricManager metricManager = MetricManager.getInstance();
      metricManager.removeListener(this);

      FeatureFlags.getEventMonitor().removeListener(this);
    }

    // Guarded because the window or its highlight may already be gone.
    if ((context != null) && (context.getHighlight() != null))
      context.getHighlight().removeListener(this);

    PlanAhead.getInstance().removeListener(this);

    // The window and design references are dropped before the base cleanup runs.
    context = null;
    designData = null;
    super.cleanup();
  }
}
