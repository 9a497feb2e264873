package ui.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ui.data.ahier.AHInstTerm;
import ui.data.ahier.HierItem;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.common.DataValue;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.messages.MessageLeafNode;
import ui.data.experiment.ExperimentRegistry;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.db.ClockRegionDb;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.project.ProjectManager;

public class FloorplanDesign extends FloorplanSession {
	private Design project = null;
	private String cellName;

	private ConstraintManager timingModel;

	private TclEventListener netlistListener;
	private ui.views.floorplan.command.CommandQueue commandQueue;

	public FloorplanDesign(long designId, Design project) {
		// The project must be non-null here, even though the getters below tolerate a null
		// project.
		super(designId, project.getPlanner());
		this.project = project;
		// Must follow the project assignment, because initialize() reaches the design and
		// listeners through this field.
		initialize();
	}

	@Override
	public String getDisplayName(HierItem instItem) {
		// Pblocks keep the base naming; everything else is named by the netlist API.
		if (instItem instanceof Pblock) {
			return super.getDisplayName(instItem);
		}
		return getNetlistApi().getDisplayName(instItem);
	}

	@Override
	public ClockRegionDb getNetlistStore() {
		MessageLeafNode leaf = getFloorplanConstraints().getRootNode();
		// Returns null when the constraint tree has no root or the root has no payload.
		if (leaf!=null && leaf.getPayload()!=null) {
			return leaf.getClockRegionDb();
		}
		return null;
	}

	private void initialize() {
		getDesign().addEventListener(this);
		ExperimentRegistry.getInstance().addListener(getDesign(),this);
		// Listen to Netlist events:
		getSelection().addListener(this);
		getNetlistSelection().addListener(this);
		this.cellName = getDesign().getProjectDirPath();

		EventBus bus = EventBus.getInstance();
		bus.addListener(EventType.NETLIST_UPDATE, getDesign(), this);
		bus.addListener(EventType.RPM_DELETE, getProject(), this);
		bus.addListener(EventType.PLACE_INST_SITE_BEL, getProject(),this);
		bus.addListener(EventType.PLACE_INST_TILE_BEL, getProject(),this);

		// Relays events to the selection model and refreshes routing on netlist or placement changes.
		netlistListener = new TclEventListener() {
			@Override
			public void handleTclEvent(TclEvent e) {
				// Pre-modify placement events are not relayed to the selection model; they only
				// trigger the route refresh below.
				if (!e.getType().equals(EventType.PLACEDB_MODIFY_PRE)) {
					EventBus.getInstance().relay(e, new TclEventListener() {
						@Override
						public void handleTclEvent(TclEvent e2) {
							((ObjectMarkHandler)getSelection()).handleProjectEvent(getProject().getFloorplanHandle(), e2);
						}
					});
				}
				// A NETLIST_UPDATE refreshes routing only on its non-post notification, while a
				// pre-modify placement event always refreshes.
				if (getRouteApiOrCreate() != null && (
						(e.isNotPostEvent() && e.getType().equals(EventType.NETLIST_UPDATE)) ||
						(e.getType().equals(EventType.PLACEDB_MODIFY_PRE)))) 
					getRouteApiOrCreate().clearRouteCache();
			}
		};
		bus.addListener(EventType.NETLIST_UPDATE, getDesign(), netlistListener, false);
		bus.addListener(EventType.SIGNALS_UPDATE, getProject(), netlistListener, false);
		bus.addListener(EventType.FLOORPLAN_PLACE, this, netlistListener, false);
		bus.addListener(EventType.PLACEDB_MODIFY_PRE, null, netlistListener, false);
		
		getPartAlias().load();
		DeviceRenderHelper.debugPrint("PAFloorplan Instantiated");
	}

	public ProjectManager getDesign() {
		return project != null ? project.getProject() : null;
	}

	public Design getProject() {
		return project;
	}

	/** The queue of floorplan commands run on this design, made on first use. */
	public ui.views.floorplan.command.CommandQueue getCommandQueue() {
		if (commandQueue == null) {
			commandQueue = new ui.views.floorplan.command.CommandQueue(this);
		}
		return commandQueue;
	}

	@Override
	public boolean isFalse() {
		// Needs a design; a null project makes this throw.
		return getDesign().isPinPlanning();
	}

	@Override
	public boolean isReadOnly() {
		return getDesign().isCurrentDesignPlanned();
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	@Override
	public SelectionModel2 getSelection() {
		return project != null ? project.getSelection() : null;
	}

	@Override
	public Highlighter2 getNetlistSelection() {
		return project != null ? project.getHighlight() : null;
	}

	@Override
	public FileSet getDbContextStore() {
		return project != null ? project.getActiveFileSet() : null;
	}

	public boolean isModified() {
		return project != null && project.isStale();
	}

	@Override
	public DeviceInfo getPartAlias() {
		return project != null ? project.getPart() : null;
	}

	@Override
	public FileSet getTimingFlow() {
		return project != null ? project.getNetlistDesign() : null;
	}

	@Override
	public boolean acceptsRoute(Self cell) {
		boolean answer = false;
		if (cell!=null) {
			DataException data = new DataException(getProject());
			// A null cell gives false. An unreadable property counts as DONT_TOUCH set.
			try {
				DataValue value = data.getProperty(cell, "DONT_TOUCH");
				answer = Boolean.TRUE.equals(value.getValue());
			} catch (DataException.PropertyReadException e) {
				answer = true; // default
			}
		}
		return answer;
	}

	@Override
	public boolean acceptsRouteFlag(Self cell, boolean enabled) {
		boolean answer=false;
		// The property is written only when the current state differs from the requested one.
		if (acceptsRoute(cell) != enabled) {
			DataException data = new DataException(getProject());
			try {
				data.setProperty(cell, "DONT_TOUCH", enabled);
				answer = true;
			} catch (DataException.PropertyReadException e) {
				// After a failed write, the result is true only if a re-read already shows the
				// requested state.
				answer = acceptsRoute(cell) == enabled;
			}
		}
		return answer;
	}

	@Override
	public boolean acceptsAll(Object selection, List<String> items) {
		// Checks all the components that will be affected. 
		// either those contained or those on the connection list.
		if (items==null) {
			// A null list is replaced locally, so those messages never reach the caller.
			items = new ArrayList<String>();
		}
		// The caller's list is emptied first, so it only holds this call's messages.
		items.clear();
		boolean answer=true;
		HierItem hierItem = null;
		DataException data = new DataException(getProject());
		try {
			Set<HierItem> cone = new java.util.LinkedHashSet<HierItem>(getHierItems(selection));
			// Stops at the first DONT_TOUCH hit, so only one message is reported from this pass.
			for (Iterator<HierItem> it = cone.iterator(); it.hasNext() && answer; ) {
				hierItem = it.next();
				DataValue value = data.getProperty((Self) hierItem, "DONT_TOUCH");
				if (Boolean.TRUE.equals(value.getValue())) {
					items.add("Connection '"+hierItem+"' is marked DONT_TOUCH (remove this property first)");
					answer = false;
				} else {
					Net net = null;
					if (hierItem instanceof AHInstTerm) {
						net = ((AHInstTerm)hierItem).getNet();
					} else {
						// Any item that is not an AHInstTerm is cast to Terminal, and another type
						// throws ClassCastException.
						net = ((Terminal)hierItem).getNet();
					}
					value = null != net ? data.getProperty(net, "DONT_TOUCH") : null;
					if (value != null && Boolean.TRUE.equals(value.getValue())) {
						items.add("Net '"+net+"' is marked DONT_TOUCH (remove this property first)");
						answer = false;
					}
				}
			}
			// The ancestor pass runs only when no connection or net was blocked. It walks each
			// item up to the root.
			if (answer) {
				for(Iterator<HierItem> it = collect(this, selection, HierItem.class).iterator(); it.hasNext(); ) {
					for(HierItem inst = hierItem = it.next(); inst!=null && answer; inst = getParentInstance(inst)) {
						DataValue value = data.getProperty((Self) inst, "DONT_TOUCH");
						if (Boolean.TRUE.equals(value.getValue())) {
							items.add(hierItem+" is contained by a cell marked 'DONT_TOUCH' (remove this property first)");
							answer = false;
						}
					}
				}
			}
		} catch (DataException.PropertyReadException e) {
			// Names the last item read, which is null if the failure came before the first one.
			items.add("Cannot access properties for "+hierItem);
			answer = false;
		}

		return answer;
	}

	@Override
	public void cleanup() {
		EventBus.getInstance().removeListener(netlistListener);
		getDesign().removeEventListener((GuiEventListener) this);
		ExperimentRegistry.getInstance().removeListener(getDesign(), this);
		this.cellName = null;
		// The manager is cleaned up before the reference is dropped, and a later getTimingModel()
		// call builds a fresh one.
		if (null != this.timingModel) this.timingModel.cleanup();
		this.timingModel = null;
		DeviceRenderHelper.debugPrint("PAFloorplan Disposed");
		// Base cleanup runs last, after this class has unhooked its own listeners.
		super.cleanup();
	}

	public ConstraintManager getTimingModel() {
		// Built lazily on first use and reused until cleanup.
		if (timingModel==null) {
			timingModel = new ConstraintManager(this);
		}
		return timingModel;
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		super.handleTclEvent(event);
	}

	@Override
	public NativeWrapper getProjectRoot() {
		return getDesign();
	}

	@Override
	public NativeWrapper getDesignSpecificAttrs() {
		return getProject();
	}


	/**
	 * The placement laid over the floorplan constraints: the placement of the design, where an
	 * instance that the constraints leave unplaced can still have a location. Null without one.
	 */
	public ui.data.place.PlaceApi getPlacementOverlay() {
		return getPlaceApi();
	}

	/**
	 * Refreshes the file sets of the project's sources, as after a file was added or its
	 * constraints changed.
	 */
	public void refreshFileSets() {
		if (getDesign() != null && getDesign().getDesigns() != null) {
			getDesign().getDesigns().refreshSources();
		}
	}

	/** The placement of the design's cells: its floorplan constraints. */
	public ui.data.floorplan.Floorplan getPlacement() {
		return getFloorplanConstraints();
	}

	/** The cells that the floorplan constraints assign to those of the sites that the view shows. */
	public ArrayList<CellInstance> getAssignedCells(ui.views.routing.style.FileSetOwner fs,
			java.util.Collection<ui.data.device.site.Site> sites) {
		ArrayList<CellInstance> cells = new ArrayList<CellInstance>();
		for (ui.data.device.site.Site site : sites) {
			if (fs.contains(site)) {
				cells.addAll(getFloorplanConstraints().getCells(site));
			}
		}
		return cells;
	}

	/** The drawings of the design's device, by view index; null without a device. */
	public ui.data.device.xgdcache.XgdCache getArtifactData() {
		return getDeviceGrid() != null ? getDeviceGrid().getXgdCache() : null;
	}

	/** Forgets the unsaved constraint changes, so the design no longer asks to be saved for them. */
	public void clearConstrsSaveMon() {
		if (project != null) {
			project.clearModified();
		}
	}

	/** The runs of the project; in a hierarchical project, those of every design in it. */
	public ArrayList<ui.data.experiment.Experiment> getExperiments(ProjectManager manager) {
		return ExperimentRegistry.getInstance().getExperiments(manager);
	}

	/** The file sets of the project, with the constraint sets whose files the constraints come from. */
	public ui.data.design.DesignGraphManager getGraphManager() {
		return getDesign() != null ? getDesign().getDesigns() : null;
	}

	/** The directory reports of the design are written to by default: the project's directory. */
	public String getOutputDirectory() {
		return getDesign() != null ? getDesign().getDirectory() : null;
	}

	/** Whether the design was read from a checkpoint rather than made from the project's sources. */
	public boolean isCheckpointDesign() {
		return project != null && project.isCheckpointDesign();
	}

	/** Whether the tool runs in expert mode, which shows the extra editing items. */
	public boolean isExpertMode() {
		return ui.utils.AppEnvironment.isExpertMode();
	}

	/** The design whose engine state property reads of this session run in. */
	public Design getActiveState() {
		return project;
	}

	/** The rules that tell which ports of the design may be deleted: this design. */
	public FloorplanDesign getPortRules() {
		return this;
	}

	/** Whether the port may be deleted, as the route edits of the design tell. */
	public boolean isPortDeletable(ui.data.netlist.Terminal port) {
		ArrayList<ui.data.netlist.Terminal> ports = new ArrayList<ui.data.netlist.Terminal>();
		ports.add(port);
		return new ui.data.fed.FedCommands(this).canDeletePinsOrPorts(new ArrayList<ui.data.netlist.InstTerm>(), ports);
	}

	/** Selects the object in the window, so the window's commands act on it; a null one is skipped. */
	public void open(SelectableObject object, ui.views.ProjectDesignWindow view) {
		if (object != null) {
			view.getSelectionModel().select(object, view);
		}
	}

	/** Selects the source file, as when it is picked in the sources view; a null one is skipped. */
	public void selectSourceFile(ui.data.design.SrcFile file, Object source) {
		if (file != null && getSelection() != null) {
			getSelection().select(file, source);
		}
	}

	private ui.data.design.FileSetIndex fileSetIndex;

	/** Looks up the files of the design's file sets; made on first use. */
	public ui.data.design.FileSetIndex getFileSetIndex() {
		if (fileSetIndex == null) {
			fileSetIndex = new ui.data.design.FileSetIndex();
		}
		return fileSetIndex;
	}

	private ui.data.constraint.XdcData xdcData;

	/** The XDC constraints of the design, with the writer of their command text; made on first use. */
	public ui.data.constraint.XdcData getXdcData() {
		if (xdcData == null) {
			xdcData = new ui.data.constraint.XdcData();
		}
		return xdcData;
	}
}
