package ui.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.changes.ChangeReport;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.MsgMgrHandleIterator;
import ui.data.noc.NocDataSource;
import ui.data.noc.NocElementPool;
import ui.data.noc.NocSiteMapper;
import ui.data.place.PlaceApi;
import ui.data.signal.SignalTree;
import ui.data.traffic.PathRecord;
import ui.data.traffic.TrafficManager;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.utils.collections.tuples.Pair2;

/**
 * One design of a project: an elaborated, synthesized, implemented or I/O planning design, a
 * simulation, a block design or a hardware session, over its native design handle. A design with
 * handle 0 is the empty design of the project, shown while no design is open.
 * <p>
 * The data models of the design (netlist, floorplan, selection, highlighting) are made on first
 * use and released by cleanup.
 */
public class Design extends NativeWrapper implements SelectableObject, Self {

	/**
	 * The kind of results a design shows.
	 */
	public enum DesignMode {
		EMPTY("Empty", "empty"),
		NONE("None", "none"),
		ELAB_RESULTS("Elaborated Design", "rtl"),
		SYNTH_RESULTS("Synthesized Design", "netlist"),
		IO_RESULTS("I/O Planning Design", "io"),
		IMPL_RESULTS("Implemented Design", "implemented"),
		SIMULATION("Simulation", "simulation"),
		IP_INTEGRATOR("Block Design", "ipi"),
		PROGRAM_DEBUG("Hardware", "hardware"),
		UNKNOWN("Unknown", "unknown");

		private final String label;
		private final String viewName;

		DesignMode(String label, String viewName) {
			this.label = label;
			this.viewName = viewName;
		}

		public String getLabel() {
			return label;
		}

		/** The name of the view set a design of this kind shows. */
		public String getViewName() {
			return viewName;
		}

		/**
		 * The kind stored in the native design: its ordinal. Values out of range give NONE.
		 */
		public static DesignMode fromValue(int value) {
			DesignMode[] modes = values();
			return (value >= 0 && value < modes.length) ? modes[value] : NONE;
		}

		/** Ports can be edited in elaborated, synthesized, I/O and implemented designs. */
		public boolean allowsPortEditing() {
			return this == ELAB_RESULTS || this == SYNTH_RESULTS || this == IO_RESULTS || this == IMPL_RESULTS;
		}

		/** An elaborated design has no placement, so it hides the fixed option. */
		public boolean hidesFixedOption() {
			return this == ELAB_RESULTS;
		}

		/** Power can be estimated on a synthesized or implemented netlist. */
		public boolean supportsPower() {
			return this == SYNTH_RESULTS || this == IMPL_RESULTS;
		}

		/** Only an implemented design carries power results. */
		public boolean hasPowerData() {
			return this == IMPL_RESULTS;
		}
	}

	private final ProjectManager project;
	private final StringList sourceNames;
	private String name;
	private BlockDesign ipBlock;
	private long simulationId;

	private ObjectMarkHandler selection;
	private ObjectHighlighter highlight;
	private FloorplanDesign floorplan;
	private NetlistTreeView netlist;
	private SignalTree signalTree;

	private boolean initialized;
	private boolean debugMode;
	private boolean readOnly;
	private boolean refreshNeeded;
	private boolean reloadPending;
	private boolean updatesEnabled = true;
	private boolean modified;

	/**
	 * An empty design of the project, named by the given sources (none for the project's default
	 * design): the engine makes it, so it has a native handle of its own.
	 */
	public Design(ProjectManager project, StringList sourceNames) {
		super();
		this.handle = projecti.new_Design(sourceNames.getHandle());
		this.project = project;
		this.sourceNames = sourceNames;
	}

	/**
	 * The design of the project with the native handle; handle 0 gives an empty design.
	 */
	public Design(ProjectManager project, long handle) {
		super();
		this.handle = handle;
		this.project = project;
		this.sourceNames = null;
	}

	/**
	 * The part a design checkpoint was made for, read from the checkpoint file; null when the file
	 * names no known part.
	 */
	public static DeviceInfo getPartFromDcp(String dcpPath) {
		String partName = projecti.Design_getPartFromDcp(dcpPath);
		return (partName == null || partName.isEmpty()) ? null : ProjectManager.findPartByName(partName);
	}

	/** Prepares the design after it was made or read from the project. */
	public void init() {
		initialized = true;
		refreshNeeded = false;
	}

	public void cleanup() {
		if (selection != null) {
			selection.clear();
			selection.cleanup();
		}
		selection = null;
		highlight = null;
		if (floorplan != null) floorplan.cleanup();
		floorplan = null;
		netlist = null;
		signalTree = null;
		ipBlock = null;
		initialized = false;
	}

	// ------------------------------------------------------------------------------------------
	// Identity
	// ------------------------------------------------------------------------------------------

	public ProjectManager getProject() {
		return project;
	}

	/** The netlist state of the design: its hierarchy. */
	public NetlistTreeView getProjectState() {
		return getNetlistTree();
	}

	public Design getDesign() {
		return this;
	}

	/** The design as a Tcl object. */
	@Override
	public TclAny self() {
		return new TclAny(handle);
	}

	public long getDesignHandle() {
		return handle;
	}

	@Override
	public String getName() {
		if (name != null) {
			return name;
		}
		if (handle != 0 && ipBlock == null) {
			return projecti.Design_getName(handle);
		}
		return (ipBlock != null) ? ipBlock.getName() : "";
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name, with the kind of design before it when asked for. */
	public String getDisplayName(boolean withKind) {
		return withKind ? getDesignMode().getLabel() + " - " + getName() : getName();
	}

	@Override
	public String getSelectableName(Object context) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.PROJECT;
	}

	@Override
	public String getTypeName() {
		return "Design";
	}

	@Override
	public String getInfo(boolean details) {
		return details ? getDisplayName(true) : getName();
	}

	/** The suffix of the results directory of this design in the project, e.g. "_synth". */
	public String getProjectSuffix(boolean ipIntegrator) {
		return project.getResultsDirName(getDesignMode(), ipIntegrator);
	}

	/** The directory of the project the design belongs to. */
	public java.io.File getProjectDirectory() {
		return project.getProjectDir();
	}

	/** The checkpoint file the design was read from, or "". */
	public String getDcpPath() {
		return (handle != 0) ? projecti.Design_getDcpPath(handle) : "";
	}

	public String getFilePath() {
		return getDcpPath();
	}

	/** The name of the run the design was opened from, or "". */
	public String getRunName() {
		Experiment run = getLatestRun();
		return (run != null) ? run.getName() : "";
	}

	// ------------------------------------------------------------------------------------------
	// Kind
	// ------------------------------------------------------------------------------------------

	public DesignMode getDesignMode() {
		if (ipBlock != null) {
			return DesignMode.IP_INTEGRATOR;
		}
		if (debugMode) {
			return DesignMode.PROGRAM_DEBUG;
		}
		if (simulationId != 0) {
			return DesignMode.SIMULATION;
		}
		if (handle == 0) {
			return DesignMode.EMPTY;
		}
		return DesignMode.fromValue(projecti.Design_getResultsType(handle));
	}

	/** Also true for a simulation, block design or hardware session: their native design holds no results. */
	public boolean isEmpty() {
		return handle == 0 || DesignMode.fromValue(projecti.Design_getResultsType(handle)) == DesignMode.EMPTY;
	}

	public boolean hasDesign() {
		return !isEmpty();
	}

	public boolean isElaborated() {
		return getDesignMode() == DesignMode.ELAB_RESULTS;
	}

	public boolean isRtlDesign() {
		return isElaborated();
	}

	public boolean isRtlProject() {
		return isElaborated();
	}

	public boolean isSynthesized() {
		return getDesignMode() == DesignMode.SYNTH_RESULTS || getDesignMode() == DesignMode.IMPL_RESULTS;
	}

	public boolean isSynthResults() {
		return getDesignMode() == DesignMode.SYNTH_RESULTS;
	}

	public boolean isSynthesis() {
		return isSynthResults();
	}

	public boolean isNetlistDesign() {
		return isSynthResults();
	}

	public boolean isNetlistProject() {
		return isSynthResults();
	}

	public boolean isImplemented() {
		return getDesignMode() == DesignMode.IMPL_RESULTS;
	}

	public boolean isImplementedDesign() {
		return isImplemented();
	}

	public boolean isImplResults() {
		return isImplemented();
	}

	public boolean isImplementation() {
		return isImplemented();
	}

	public boolean isIoResults() {
		return getDesignMode() == DesignMode.IO_RESULTS;
	}

	public boolean isIoDesign() {
		return isIoResults();
	}

	public boolean isSimulation() {
		return getDesignMode() == DesignMode.SIMULATION;
	}

	public boolean isIpIntegrator() {
		return getDesignMode() == DesignMode.IP_INTEGRATOR;
	}

	public boolean isIpIntegratorDesign() {
		return isIpIntegrator();
	}

	public boolean isHardwareDesign() {
		return getDesignMode() == DesignMode.PROGRAM_DEBUG;
	}

	/** A design read from a checkpoint rather than made from the project's sources. */
	public boolean isCheckpointDesign() {
		return handle != 0 && !getDcpPath().isEmpty();
	}

	/** A design shown for its device only, without a netlist. */
	public boolean isDeviceOnly() {
		return isIoResults() && getNetlistTree() == null;
	}

	/** A design made from a run of the project rather than from sources or a checkpoint. */
	public boolean isRunBased() {
		return getLatestRun() != null;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean isDebugCapable() {
		return isSynthesized();
	}

	public long getSimulationId() {
		return simulationId;
	}

	public void setSimulationId(long simulationId) {
		this.simulationId = simulationId;
	}

	public boolean isSimulationEnabled() {
		return project != null && project.getActiveSimSetDesign() != null;
	}

	// ------------------------------------------------------------------------------------------
	// State
	// ------------------------------------------------------------------------------------------

	public boolean isOpen() {
		return initialized;
	}

	public boolean isActive() {
		return initialized && isCurrentDesign();
	}

	/** Whether this is the design the project shows as its current one. */
	public boolean isCurrentDesign() {
		Design current = (project != null) ? project.getCurrentProject() : null;
		return current != null && current.getPointer() == getPointer();
	}

	public boolean isReadOnly() {
		return readOnly || (project != null && project.isReadOnlyProject());
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isWritable() {
		return !isReadOnly();
	}

	public boolean isLocked() {
		return project != null && project.isLocked();
	}

	public boolean isNonProjectMode() {
		return project != null && project.isDiskless();
	}

	public boolean isNewProject() {
		return project != null && project.isTemporary();
	}

	public boolean isModified() {
		return modified || (handle != 0 && projecti.Design_isModified(handle));
	}

	public void clearModified() {
		modified = false;
	}

	/** Marks the design changed, so it is offered for saving. */
	public void markModified() {
		modified = true;
	}

	/** Marks the design changed after properties of its objects were edited, and repaints its views. */
	public void firePropertiesModified() {
		modified = true;
		refreshViews();
	}

	/** Reads the design's modified state again after commands changed it, and repaints its views. */
	public void refreshState() {
		modified = isModified();
		refreshViews();
	}

	public boolean isModifiedCheckEnabled() {
		return !isReadOnly() && !isEmpty();
	}

	public boolean isRefreshNeeded() {
		return refreshNeeded;
	}

	public void setRefreshNeeded(boolean refreshNeeded) {
		this.refreshNeeded = refreshNeeded;
	}

	public boolean isReloading() {
		return reloadPending;
	}

	public void setReloadPending(boolean reloadPending) {
		this.reloadPending = reloadPending;
	}

	public void setUpdatesEnabled(boolean enabled) {
		this.updatesEnabled = enabled;
	}

	/** The design needs a reload because its sources or runs changed. */
	public boolean isStale() {
		return handle != 0 && projecti.Design_isStale(handle);
	}

	public boolean isCheckpointStale() {
		return isCheckpointDesign() && isStale();
	}

	public boolean hasStaleConstrs() {
		return handle != 0 && projecti.Design_hasStaleConstraints(handle);
	}

	/** Adds why the design is stale to the report. */
	public void collectStaleReasons(ChangeReport report) {
	}

	/** The design is consistent with the sources and runs it was made from. */
	public boolean isConsistent() {
		return !isStale();
	}

	public boolean isNetlistAligned() {
		return !isStale();
	}

	public boolean isPlanAligned() {
		return !isStale();
	}

	public boolean isExperimentAligned() {
		return !isStale();
	}

	public boolean isImplRunFlagged() {
		Experiment run = getImplRun();
		return run != null && run.isStale();
	}

	public boolean isSynthRunFlagged() {
		Experiment run = getSynthRun();
		return run != null && run.isStale();
	}

	public boolean warnImplRunStale() {
		return isImplRunFlagged();
	}

	public boolean warnSynthRunStale() {
		return isSynthRunFlagged();
	}

	public boolean isTimingDisabled() {
		return !isSynthesized();
	}

	public boolean isMinMaxEnabled() {
		return isImplemented();
	}

	public boolean isChipVisible() {
		return !isElaborated() && !isEmpty();
	}

	public boolean isBlackBox() {
		return handle != 0 && projecti.Design_isBlackBox(handle);
	}

	public boolean isSupportedPart() {
		return getPart() != null;
	}

	public boolean hasSourceRef() {
		return sourceNames != null && !sourceNames.isEmpty();
	}

	// ------------------------------------------------------------------------------------------
	// Saving
	// ------------------------------------------------------------------------------------------

	public boolean canSave() {
		return !isReadOnly() && !isEmpty();
	}

	/** Unsaved edits that must be written before the design may close. */
	public boolean needsSaveNow() {
		return canSave() && isModified();
	}

	public boolean needsSaveConstrsMod() {
		return needsSaveNow();
	}

	public boolean needsSaveConstrsAdd() {
		return false;
	}

	public boolean needsTargetSave() {
		return needsSaveNow();
	}

	/** Picks up the current target constraint file for the next save. */
	public void refreshSaveToTarget() {
		modified = isModified();
	}

	public boolean supportsPrinting() {
		return !isEmpty() && !isIpIntegrator();
	}

	public void clearNetlistChangedMon() {
		modified = false;
	}

	/** Repaints the data models of the design. */
	public void refreshViews() {
		// An empty update pass makes the highlight listeners repaint.
		if (highlight != null && updatesEnabled) {
			highlight.beginUpdate();
			highlight.endUpdate();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Data models
	// ------------------------------------------------------------------------------------------

	public ObjectMarkHandler getSelection() {
		if (selection == null) {
			selection = new ObjectMarkHandler();
			selection.attachProject(this);
		}
		return selection;
	}

	public ObjectHighlighter getHighlight() {
		if (highlight == null) {
			highlight = new ObjectHighlighter();
		}
		return highlight;
	}

	// Views that follow the selection through the design's event bus; an empty design has one too.

	public void register(Object view) {
		getSelection().register(view);
	}

	public void unregister(Object view) {
		getSelection().unregister(view);
	}

	public void addGuiEventListener(GuiEventListener listener) {
		getSelection().addListener(listener);
	}

	public void removeGuiEventListener(GuiEventListener listener) {
		getSelection().removeListener(listener);
	}

	/** Makes the objects the selection, as when they are clicked in a view. */
	public void dispatch(Iterator<SelectableObject> objects, Object source) {
		getSelection().setSelection(objects, source);
	}

	/** Selects the objects a link of a report names, so the views show them. */
	public void openItems(Iterator<SelectableObject> objects, Object source) {
		getSelection().setSelection(objects, source);
	}

	/** The floorplan of the design, or null for an empty design other than the hardware session's. */
	public FloorplanDesign getFloorplanHandle() {
		if (floorplan == null && handle != 0 && (!isEmpty() || debugMode)) {
			floorplan = new FloorplanDesign(handle, this);
		}
		return floorplan;
	}

	public FloorplanDesign getProjectData() {
		return getFloorplanHandle();
	}

	public FloorplanSession getFloorplanSession() {
		return getFloorplanHandle();
	}

	public FloorplanSession getSession() {
		return getFloorplanHandle();
	}

	public FloorplanSession getDbContextStore() {
		return getFloorplanHandle();
	}

	/** The netlist of the design, or null when it has none. */
	public NetlistTreeView getNetlistTree() {
		if (netlist == null && handle != 0) {
			long netlistHandle = projecti.Design_getNetlist(handle);
			if (netlistHandle != 0) {
				netlist = new NetlistTreeView(netlistHandle, new NativeWrapper(netlistHandle) { }, projecti.Design_getSignalTree(handle), false);
			}
		}
		return netlist;
	}

	public NetlistTreeView getPlanner() {
		return getNetlistTree();
	}

	public NetlistTreeView getHierarchy() {
		return getNetlistTree();
	}

	public NetlistTreeView getDesignKey() {
		return getNetlistTree();
	}

	/** The signals of the design, or null when it has none. */
	public SignalTree getSigTree() {
		if (signalTree == null && handle != 0) {
			long tree = projecti.Design_getSignalTree(handle);
			if (tree != 0) {
				signalTree = new SignalTree(tree);
			}
		}
		return signalTree;
	}

	public SignalTree getSignalTree() {
		return getSigTree();
	}

	public PlaceApi getNetlistApi() {
		FloorplanDesign fp = getFloorplanHandle();
		return (fp != null) ? fp.getPlaceApi() : null;
	}

	/** The design that holds the object: this design for its own objects, else null. */
	public Design findOwningDesign(SelectableObject object) {
		return (object != null && getSelection().isSelected(object)) ? this : null;
	}

	/**
	 * The objects of this design that stand for the object of the other design; an object of the
	 * same design stands for itself.
	 */
	public Collection<SelectableObject> mapObjects(Design other, SelectableObject object) {
		if (object == null) {
			return Collections.emptyList();
		}
		if (other == null || other.getPointer() == getPointer()) {
			return Collections.singletonList(object);
		}
		// Objects of another design are looked up by name among this design's selection.
		ArrayList<SelectableObject> found = new ArrayList<SelectableObject>();
		for (SelectableObject candidate : getSelection().getSelectedObjects()) {
			if (candidate.isSameObject(object)) {
				found.add(candidate);
			}
		}
		return found;
	}

	public Collection<SelectableObject> translateObject(Design other, SelectableObject object) {
		return mapObjects(other, object);
	}

	// ------------------------------------------------------------------------------------------
	// Part and device
	// ------------------------------------------------------------------------------------------

	public DeviceInfo getPart() {
		if (handle != 0) {
			String partName = projecti.Design_getPart(handle);
			if (partName != null && !partName.isEmpty()) {
				return ProjectManager.findPartByName(partName);
			}
		}
		return (project != null) ? project.getPart() : null;
	}

	public DeviceInfo getDeviceInfo() {
		return getPart();
	}

	public DeviceInfo getDevicePart() {
		return getPart();
	}

	public DeviceInfo getDeviceModel() {
		return getPart();
	}

	public String getPartLabel() {
		DeviceInfo part = getPart();
		return (part != null) ? part.getName() : "";
	}

	public ArchitectureRef getPackage() {
		return (project != null) ? project.getDeviceArch() : null;
	}

	public ArchitectureRef getArchitecture() {
		return getPackage();
	}

	/** The architecture of the part, which names the device family. */
	public ArchitectureRef getDevice() {
		return getPackage();
	}

	/** Whether IP of the design can be kept in core containers. */
	public boolean supportsCoreContainers() {
		return (project != null) && project.useCoreContainers();
	}

	// ------------------------------------------------------------------------------------------
	// Sources and runs
	// ------------------------------------------------------------------------------------------

	/** What the design was opened from, or null for an empty design. */
	public DesignSpec getSpec() {
		if (handle == 0) {
			return null;
		}
		long spec = projecti.Design_getSpec(handle);
		return (spec == 0) ? null : new DesignSpec(spec);
	}

	/** The source file set of the design, else the project's active one. */
	public FileSet getNetlistDesign() {
		DesignSpec spec = getSpec();
		FileSet set = (spec != null) ? spec.getNetlistDesign() : null;
		return (set != null || project == null) ? set : project.getActiveDesignSource();
	}

	/** Refreshes the file sets of the project's sources, as after a file was added or replaced. */
	public void refreshFileSets() {
		if (project != null && project.getDesigns() != null) {
			project.getDesigns().refreshSources();
		}
	}

	public FileSet getActiveFileSet() {
		return getNetlistDesign();
	}

	public FileSet getTimingFlow() {
		return getActiveConstraintSet();
	}

	/** The constraint set the design uses. */
	public FileSet getActiveConstraintSet() {
		DesignSpec spec = getSpec();
		return (spec != null) ? spec.getConstraintSet() : null;
	}

	public FileSet getConstraints() {
		return getActiveConstraintSet();
	}

	public Experiment getImplRun() {
		DesignSpec spec = getSpec();
		return (spec != null) ? spec.getImplRun() : null;
	}

	public Experiment getSynthRun() {
		DesignSpec spec = getSpec();
		DesignSpec netlistSpec = (spec != null) ? spec.getSynthNetlistSpec() : null;
		return (netlistSpec != null) ? netlistSpec.getSynthRun() : null;
	}

	private Experiment getLatestRun() {
		Experiment run = getImplRun();
		return (run != null) ? run : getSynthRun();
	}

	public boolean hasRunManager() {
		return project != null && project.getRunMgr() != null;
	}

	public ui.data.experiment.RunManager getRunManager() {
		return (project != null) ? project.getRunMgr() : null;
	}

	public ui.data.experiment.RunManager getExperimentManager() {
		return getRunManager();
	}

	/** The message handles of the design's runs. */
	public MsgMgrHandleIterator getMessageHandles() {
		return new MsgMgrHandleIterator(projecti.Design_getMessageHandles(handle));
	}

	public MessageSourceHandle getActiveMessageHandle() {
		return (project != null) ? project.getDesignErrorHandle() : null;
	}

	/** The partition of the design and its reconfigurable module, as name pairs. */
	public ArrayList<Pair2<String, String>> getPartitionPairs() {
		return new ArrayList<Pair2<String, String>>();
	}

	public String getPartitionName() {
		return "";
	}

	// ------------------------------------------------------------------------------------------
	// Block design
	// ------------------------------------------------------------------------------------------

	public BlockDesign getIpBlock() {
		return ipBlock;
	}

	public void setIpBlock(BlockDesign ipBlock) {
		this.ipBlock = ipBlock;
	}

	public boolean hasBlockDesign() {
		return ipBlock != null;
	}

	public BlockDesign getBlockDesign() {
		return ipBlock;
	}

	public BlockDesign getActiveBlockDesign() {
		return ipBlock;
	}

	public BlockDesign getRsbDesign() {
		return ipBlock;
	}

	public BlockDesign getRsbSystem() {
		return ipBlock;
	}

	public BlockDesign getModel11() {
		return ipBlock;
	}

	public BlockDesign getLegacyMap() {
		return ipBlock;
	}

	public BlockDesign getDesignContext() {
		return ipBlock;
	}

	/** The design graph of the block design, or null. */
	public DesignGraph getDesignGraph() {
		long graph = (ipBlock != null) ? projecti.Design_getDesignGraph(handle) : 0;
		return (graph == 0) ? null : new DesignGraph(graph);
	}

	// ------------------------------------------------------------------------------------------
	// Network on chip
	// ------------------------------------------------------------------------------------------

	public boolean hasNoc() {
		return project != null && project.isVersalDevice();
	}

	public boolean hasNocData() {
		return hasNoc() && isSynthesized();
	}

	public boolean hasNocSolution() {
		return hasNocData() && isImplemented();
	}

	public TrafficManager getTrafficManager() {
		// Traffic data exists only after the NoC compiler ran on the design.
		return null;
	}

	public TrafficManager getNocTrafficManager() {
		return getTrafficManager();
	}

	public TrafficManager getFedTrafficManager() {
		return getTrafficManager();
	}

	public TrafficManager getNetlistSource() {
		return getTrafficManager();
	}

	public TrafficManager getTrafficSpec() {
		return getTrafficManager();
	}

	/** The network-on-chip database of the design; null while the design has no NoC results. */
	public NocDataSource getNocDatabase() {
		return null;
	}

	public NocElementPool getElementPool() {
		return null;
	}

	public NocSiteMapper getNocSiteMap() {
		return null;
	}

	public NocSiteMapper getNocBelMap() {
		return null;
	}

	public TrafficManager getNocManager() {
		return getTrafficManager();
	}

	public TrafficManager getNocCompileResult() {
		return hasNocSolution() ? getTrafficManager() : null;
	}

	public FloorplanDesign getNocDesign() {
		return hasNoc() ? getFloorplanHandle() : null;
	}

	public FloorplanDesign getImplementedDesign() {
		return isImplemented() ? getFloorplanHandle() : null;
	}

	public DeviceInfo getPartAccess() {
		return getPart();
	}

	/** The rule decks chosen for checks of this design. */
	public StringList getDeckSelection() {
		return new StringList();
	}

	public PathRecord getPathRecord() {
		return null;
	}
}
