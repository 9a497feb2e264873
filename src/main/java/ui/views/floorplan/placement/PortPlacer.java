/*
 * Lets the user place the selected ports on package pins of the floorplan. It supports
 * drag-and-drop, mouse dragging, area and bank selection, and one-at-a-time sequential clicks. The
 * begin methods and dragEnter collect the selected ports, and initPlacement lays out a grid of
 * preview slots. updatePlacement, dragOver and the click handlers then call doPlace or
 * placeSelected, which run a Placer and fill the shared netlistSelection and placement.
 * computePreviewRects turns those results into rectangles that drawPreview paints straight onto
 * the view. Finishing, dropping or releasing commits through runPlacement, and clearState nulls
 * every field and returns the view to mode 0. Partition-pin ports instead need the whole set to
 * fit one tile and are placed by a modal background task.
 */
package ui.views.floorplan.placement;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.bdcmd.CellUnplacer;
import ui.bdcmd.PortCommands;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.bel.Bel;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.lists.BelIterator;
import ui.data.device.collections.ContextEntry;
import ui.data.device.lists.DeviceList;
import ui.data.signal.SignalCollection;
import ui.data.device.diff.DiffPairType;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.hd.PartPinManager;
import ui.data.netlist.Terminal;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.model.NetList;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.place.Placer;
import ui.data.place.PlacerOptions;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.Task;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.FloorplanMode;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.FloorplanView;
import ui.views.fed.editor.FloorplanEditor;
import ui.views.fed.utils.FedUtils;

/**
 * Placement mode for placing ports (device pins) directly on the floorplan.
 */
public final class PortPlacer implements PlacementMode {
	/** Reference to our owner. */
	private FloorplanEditor view;
	/**
	 * Application window: used for the status bar, wait cursors, the design view's interaction
	 * mode and the busy check on its command target.
	 */
	private AppWindow editor;
	/**
	 * Session that supplies the selection, netlist API, part and partition-pin cache read
	 * throughout placement.
	 */
	private FloorplanSession design;
	/** Starting point for placement. */
	private Point startPoint;
	/** Ending point for placement. */
	private Point endPoint;
	/** Preview rectangles */
	private ArrayList<Rectangle> previewRects;
	/**
	 * Grid of slot rectangles laid out around the origin by layoutSlots; computePreviewRects
	 * shifts them by endPoint minus startPoint when the placer found no site.
	 */
	private ArrayList<Rectangle> slotRects;

	/** List of ports being placed in this session. */
	public ArrayList<Signal2> ports;
	/** Instances to drag - added to ui pending set. */
	private ArrayList<CellInstance> portSignals;
	/**
	 * Last message pushed to the status bar; clearState resets it to an empty string.
	 */
	private String statusText;
	/** Netlist selection of the current placement. */
	private NetList netlistSelection;
	/** Device locations chosen by the current placement. */
	private DeviceList placement;
	/** Last result returned from a placement. */
	private boolean lastResult;
	/**
	 * Diagram model: the target of highlight-mode switches, and the source of the current
	 * selection in sequential mode.
	 */
	private FloorplanView workspace;
	/**
	 * Title and progress text of the dialog opened by showPlaceDialog.
	 */
	private static String placePortsLabel = "Place Ports";
	private static String placingPortsLabel = "Placing Ports";

	/** Create a new placer bound to the specified view. */
    public PortPlacer(FloorplanEditor view) {
		// Leaves every placement field null, so resetState must run before initPlacement, which
		// calls slotRects.clear().
		this.view = view;
		this.workspace = view.getDiagramModel();
		this.editor = view.getDiagramModel().getParentView();
		this.design = view.getDiagramData();
		startPoint = null;
		endPoint = null;
		previewRects = null;
		ports = null;
		portSignals = null;
	}

	/**
	 * Presets the port list so callers can start with known ports instead of calling findPorts.
	 */
	public PortPlacer(FloorplanEditor view, ArrayList<Signal2> ports) {
		this(view);
		this.ports = ports;
	}

	public ArrayList<Signal2> findPortsAt(MouseEvent ev, boolean selectedOnly) {
		return findPorts(new Point(ev.getX(), ev.getY()), selectedOnly);
	}

	/** Get pointer to device being placed for. */
	public DeviceInfo getDevice() {
		return design.getPart();
	}

	/**
	 * Returns the selected ports that have a terminal shape, if the object under
	 * the point is a port, or null.
	 */
	public ArrayList<Signal2> findPorts(Point pt, boolean selectedOnly) {
		// The hit object only gates the lookup: the result is every selected port with drawn
		// bounds, not just the port under the point.
		SelectableObject hit = view.findObjectAt(pt, null);
		if (hit == null) {
			return null;
		}
		// With selectedOnly set, clicking an unselected object yields null even when it is a port.
		if (selectedOnly && !design.getSelection().isSelected(hit)) {
			return null;
		}
		if (hit.getObjectType() != ObjectType.PORT) {
			return null;
		}
		// Gathers all selected ports; an unselected port under the cursor is therefore not part of
		// the result.
		ArrayList<SelectableObject> ra = design.getSelection()
				.objectsOfType(ObjectType.PORT);
		ArrayList<Signal2> found = new ArrayList<>(ra.size());
		for (SelectableObject obj : ra) {
			Signal2 node = (Signal2) obj;
			// Ports with no drawn bounds on this floorplan are skipped, so they take no part in
			// the placement.
			if (getFloorplanModel().getPortBounds(node, false) != null) {
				found.add(node);
			}
		}
		// An empty result becomes null, so callers only ever see null or a non-empty list.
		if (found.size() == 0) {
			return null;
		}
		return found;
	}

	public boolean selectPortsAt(MouseEvent ev, boolean selectedOnly) {
		return selectPorts(new Point(ev.getX(), ev.getY()), selectedOnly);
	}

	/**
	 * Overwrites the ports field, leaving it null when nothing usable is under the point.
	 */
	public boolean selectPorts(Point pt, boolean selectedOnly) {
		ports = findPorts(pt, selectedOnly);
		return ports != null;
	}

	/** Initialize a placement operation for the specified signal. */
	@Override
	public void beginPlacement(Point pt) {
		// resetState must come first because initPlacement clears slotRects, which is null after
		// clearState.
		resetState();
        ports = findPorts(pt, true);
		if (ports == null) { /* no selection found */
            clearState();
			return;
		}
        // initPlacement resets startPoint to (0,0) for a non-empty list. The slots then sit around
        // the origin, and the shift endPoint minus startPoint in computePreviewRects carries them
        // to the cursor cell.
        startPoint = view.toCell(pt.x, pt.y);
		initPlacement();
	}

	public boolean isMouseHandled(MouseEvent ev) {
		return true;
	}

    @Override
	public boolean updatePlacement(Point p) {
		Point dim = new Point(p.x, p.y);
		// Moves within the same cell reuse lastResult instead of rerunning the placer; for
		// example, two events that map to cell (12,7) trigger only one placement.
		if (endPoint != null && view.toCellPoint(dim).equals(endPoint)) {
            return lastResult;
        }
        // When partition pins are involved, the whole set must fit the tile under the cursor.
        // placeAt then only refreshes the preview, and its result is stored but not returned.
        if (anyPortAllowed()) {
            if (canPlacePortsAt(dim)) {
                lastResult = placeAt(dim);
                return true;
            } else {
                lastResult = false;
                return false;
            }
        }
        lastResult = placeAt(dim);
        return lastResult;
	}

    @Override
    public void onActivated(boolean b) {

    }

    @Override
	public boolean canStartAt(Point p) {
		// Ordinary ports may start anywhere; sets containing partition pins need a tile that
		// accepts all of them.
		return !anyPortAllowed() || canPlacePortsAt(p);
	}

	/** Finish placement operation and preview is effective. */
	@Override
	public void finishPlacement(Point p) {
		view.clearHover();
		// Nothing is committed without a point or when checkDesignModified refuses.
		if (p != null
				&& view.getDiagramModel().checkDesignModified()) {
			if (anyPortAllowed()) {
				// A true result means the background task now owns cleanup in its onFinished, so
				// this method returns without clearState. A false result, when the application is
				// busy, falls through to clearState.
				if (showPlaceDialog(p)) {
					return;
				}
			} else {
				// doPlace recomputes netlistSelection and placement at the release point before
				// commitPlacement writes them.
				if (doPlace(new Point(p.x, p.y))) {
					commitPlacement();
				}
			}
		}
		clearState();
	}

	/** Cancel placement operation. */
	public void cancelPlacement() {
		view.clearHover();
		clearState();
	}

	public void dropPorts(DropTargetDropEvent dtde) {
		// Stays true unless the drop both committed and left unplaced ports to continue with in
		// bank mode.
		boolean stopDrag = true;
		if (dtde != null
				&& doPlace(dtde.getLocation())
				&& view.getDiagramModel().checkDesignModified()) {
			if (anyPortAllowed() && showPlaceDialog(dtde.getLocation())) {
				return;
			}
			// Drops ports that the preview assigned a site or that the design already places, so
			// only the leftovers continue.
			ports = findMovablePorts();
			stopDrag = !(placeOnDrop(dtde.getLocation()) && !ports.isEmpty());
		}
		if (stopDrag) {
			clearState();
		}
	}

	private boolean showPlaceDialog(Point p) {
		// Aborts when a background task is running and warnIfBusy reports it; the caller then
		// clears state itself.
		if (editor.getCommandTarget().hasBackgroundTask()
				&& AppEnvironment.warnIfBusy(view)) {
			return false;
		}
		// The tile is resolved before the task starts and captured as final, so the task works on
		// the tile under the drop point.
		final Tile tile = getFloorplanModel().getTileAtPoint(
				view.convertToDesign(p));

		Task placeTask = new Task() {
			@Override
			public void execute() {
				CellUnplacer.placeHDPPTerminals(
						((FloorplanDesign) design).getProject(), ports, tile);
			}

			@Override
			public void onFinished(int result) {
				// Builds the union of the terminal bounds of the placed ports before clearState
				// nulls the ports list.
				Rectangle unionRect = null;
				if (ports != null) {
					for (Signal2 node : ports) {
						Rectangle rect = getFloorplanModel().getTerminalBounds(
								node.getTerminal(), false);
						if (rect != null) {
							if (unionRect == null)
								unionRect = new Rectangle(rect);
							else
								unionRect = unionRect.union(rect);
						}
					}
				}
				clearState();

				// Scrolls only when the placed terminals are not fully visible, padding the union
				// by 20 on each side through inflateRect.
				if (unionRect != null && !view.getVisibleArea().contains(unionRect)) {
 	                view.getProjectFrame().scrollToRect(view.inflateRect(unionRect, 20),true);
 }
				view.refreshView(false);
			}

			@Override
			public String getTitle() {

				return placePortsLabel;
			}

			@Override
			public String getProgressMessage() {

				return placingPortsLabel;
			}

			@Override
			public boolean isCancelable() {
				// Non-cancelable and modal, so the user cannot edit while the terminals are being
				// placed.
				return false;
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean isBackground() {
				return true;
			}
		};

		// Starting the dialog runs execute and later onFinished; clearState happens there, not in
		// the caller.
		new ProgressDialog(view.getWindow(), placeTask).start();
		return true;
	}

	public void releaseMouse(MouseEvent ev) {
		FloorplanEditor v = view;
		v.clearHover();

        // Runs the placer over the rectangle from startPoint to endPoint, which fills
        // netlistSelection and placement for findMovablePorts.
        boolean chooseBank = placeSelected();

		ports = findMovablePorts();
		// Commits only when the rectangle placement succeeded, taking the release point as the new
		// anchor.
		if (ev != null && chooseBank) {
			endPoint = v.toCell(ev.getX(), ev.getY());
			placeAreaEnd(ev.getPoint());
		}

		// No event, or no ports left to place, ends the session and returns the editor to select
		// mode.
		if (ev == null || ports == null || ports.isEmpty()) {
			clearState();
			editor.getDesignView().setInteractionMode(
					InteractionMode.SELECT_MODE);
		}
	}

	/**
	 * Commits the rectangle placement, then keeps the unplaced ports selected in area mode so the
	 * user can drag another rectangle for them.
	 */
	public void placeAreaEnd(Point p) {
		FloorplanEditor v = view;
		FloorplanSession designData = design;
		NetList selection = netlistSelection;
		DeviceList sels = placement;
		// The copy fixes the remaining ports before the command runs; an empty copy tells
		// runPlacement that no ports remain.
		ArrayList<Signal2> myPorts = new ArrayList<Signal2>(ports);
		FedUtils.applyHighlightMode(
				workspace, true, false, false);
		// Highlighting is switched to its busy form during the command and restored on both the
		// failure path and the success path.
		if (!runPlacement(this.workspace, v, designData, selection, sels,
				myPorts.size() == 0)) {
			clearState();
			editor.getDesignView().setInteractionMode(
					InteractionMode.SELECT_MODE);
			FedUtils.applyHighlightMode(workspace, false, true, false);
			return;
		}
		// Only when ports remain are they reselected and the anchor moved to the click; area mode
		// sets the view back to mode 0.
		if (myPorts.size() > 0) {
			startPoint = view.toCell(p.x, p.y);
			endPoint = new Point(startPoint);
			view.requestFocus();
			this.design.getSelection().selectAll(myPorts.iterator(), this);
			setAreaMode();
		}
		FedUtils.applyHighlightMode(workspace,
				false, true, false);
		view.refreshView(false);
	}

	/**
	 * Click handler for area mode: recomputes the ports still unplaced, places them near the
	 * click, and commits through placeBankEnd.
	 */
	public void onMouseClickArea(MouseEvent ev) {
		FloorplanEditor v = view;
		v.clearHover();

		ports = findMovablePorts();

		// The port list comes from findMovablePorts and is not null here, so the emptiness check
		// alone decides whether placement goes on.
		if (ev != null && !ports.isEmpty()) {
			endPoint = v.toCell(ev.getX(), ev.getY());
			if (doPlace(new Point(ev.getX(), ev.getY()))) {
				placeBankEnd(ev.getPoint());
			}
		} else {
			clearState();
			editor.getDesignView().setInteractionMode(
					InteractionMode.SELECT_MODE);
		}
	}

	/**
	 * Like placeAreaEnd, but leftover ports re-enter bank mode (view mode 15) with a fresh slot
	 * grid from initPlacement.
	 */
	public void placeBankEnd(Point p) {
		FloorplanEditor v = view;
		FloorplanSession designData = design;
		NetList selection = netlistSelection;
		DeviceList sels = placement;
		ArrayList<Signal2> myPorts = new ArrayList<Signal2>(ports);
		FedUtils.applyHighlightMode(
				workspace, true, false, false);
		if (!runPlacement(this.workspace, v, designData, selection, sels,
				myPorts.size() == 0)) {
			clearState();
			editor.getDesignView().setInteractionMode(
					InteractionMode.SELECT_MODE);
			FedUtils.applyHighlightMode(workspace, false, true, false);
			return;
		}
		FedUtils.applyHighlightMode(workspace,
				false, true, false);
		v.refreshView(false);
		// Also checks the ports field itself, which the command may have changed through shared
		// state while the copy was taken.
		if (myPorts.size() > 0 && ports != null) {
			startPoint = view.toCell(p.x, p.y);
			endPoint = new Point(startPoint);
			view.requestFocus();
			this.design.getSelection().selectAll(ports.iterator(), this);
			initPlacement();
			setBankMode();
		}
	}

	/**
	 * Click handler for sequential mode: tries the current port near the click and, on success,
	 * commits it and moves to the next one.
	 */
	public void onMouseClickSite(MouseEvent ev) {
		FloorplanEditor v = view;
		v.clearHover();

		if (ev != null) {
			if (doPlace(new Point(ev.getX(), ev.getY()))) {
				placeSingle(ev.getPoint());
			}
		} else {
			clearState();
			editor.getDesignView().setInteractionMode(
					InteractionMode.SELECT_MODE);
		}
	}

	/**
	 * Commits the single-port placement, then asks the workspace for the next signal and, if there
	 * is one, continues in sequential mode (view mode 14).
	 */
	private void placeSingle(Point p) {
		FloorplanEditor v = view;
		FloorplanSession designData = design;
		NetList selection = netlistSelection;
		DeviceList sels = placement;

		FedUtils.applyHighlightMode(workspace,
				true, false, false);
		if (!runPlacement(this.workspace, v, designData, selection, sels,
				ports.size() == 0)) {
			clearState();
			editor.getDesignView().setInteractionMode(
					InteractionMode.SELECT_MODE);
			FedUtils.applyHighlightMode(workspace,
					false, true, false);
			return;
		}
		// Advancing moves the workspace selection on, so getCurrentSelection returns the next port
		// to place, or null when none are left.
		workspace.advanceSelection();
		Signal2 sig = workspace.getCurrentSelection();
		if (sig != null) {
			startPoint = view.toCell(p.x, p.y);
			endPoint = new Point(startPoint);
			// The list is reused in place so it holds only the next port.
			ports.clear();
			ports.add(sig);
			initPlacement();
			this.design.getSelection().selectSingle(sig, this);
			setSequentialMode();
		} else {
			clearState();
			editor.getDesignView().setInteractionMode(
					InteractionMode.SELECT_MODE);
		}
		FedUtils.applyHighlightMode(workspace,
				false, true, false);
		view.refreshView(false);
	}

	@Override
	public Point adjustPoint(Point p) {
		return p;
	}

	@Override
	public SelectableObject getPlacedObject() {
		return null;
	}

	/** Mode type we provide editor feedback on */
	@Override
	public String getTypeName() {
		// For example, one port gives "Port" and three give "Ports".
		String typeName = "Port";
		if (ports != null && ports.size() > 1)
			typeName += "s";
		return typeName;
	}

	/**
	 * Lays out one slot per port in a square grid centred on the origin.
	 */
	private void layoutSlots() {
		// Each slot starts as a square of the drawn-count size. Partition pins double the width
		// and take the first port's height.
		int w = getFloorplanModel().getDrawnCount();
		int h = getFloorplanModel().getDrawnCount();
		if (anyPortAllowed()) {
			Signal2 site = ports.get(0);
			Rectangle r = getFloorplanModel().getPortBounds(site, false);
			if (r != null) {
				w *= 2;
				h = r.height;
			}
		}
		int count = ports.size();
		// Rows and columns are both ceil(sqrt(count)). For 5 ports with w=h=10: dim=3,
		// totW=3*10+2*2=34 and baseX=-17, so x runs -17, -5, 7 and y runs -17, -5, giving three
		// slots in the first row and two in the second.
		int dim = (int) Math.ceil(Math.sqrt(count));
		int offX = (int) (w * .20);
		int offY = (int) (h * .20);
		int totW = dim * w + (dim - 1) * offX;
		int totH = dim * h + (dim - 1) * offY;
		int baseX = -totW / 2;
		int baseY = -totH / 2;
		int x = baseX;
		int y = baseY;
		int step = 0;

		for (int i = 0; i < count; i++) {
			// offsets stored to move preview to mouse as cursor moves.
			Rectangle slot = new Rectangle(x, y, w, h);
			slotRects.add(slot);
			step++;
			if (step == dim) {
				step = 0;
				x = baseX;
				// The compound assignment truncates w*1.2 back to int, so the step between slots
				// is 12 for a width of 10.
				y += h * 1.2;
			} else {
				x += w * 1.2;
			}
		}
	}

	/**
	 * Acts only from mode 0. All selected ports are used, and bank mode 15 starts only if at least
	 * one is selected; the event is forwarded to the view whichever way the check goes.
	 */
	public void beginBankPlacement(MouseEvent ev) {
		if (view.getMode() == 0) {
			resetState();
			startPoint = view.toCell(ev.getX(), ev.getY());
			ArrayList<SelectableObject> ra = design.getSelection()
					.objectsOfType(ObjectType.PORT);
			ports = new ArrayList<>(ra.size());
			for (SelectableObject obj : ra) {
				Signal2 node = (Signal2) obj;

				ports.add(node);
			}

			if (ports.size() > 0) {
				view.setMode(15);
				initPlacement();
			}
		}
		view.dispatchMouse(ev);
	}

	public void beginAreaPlacement(MouseEvent e) {
		// The anchor moves on every call, even outside mode 0, so each press restarts the
		// rectangle.
		startPoint = view.toCell(e.getX(), e.getY());
		endPoint = null;
		// Area mode (16) skips initPlacement, so no slot grid is built; the preview then comes
		// only from sites the placer finds inside the rectangle.
		if (view.getMode() == 0) {
			resetState();
			view.setMode(16);
			ArrayList<SelectableObject> ra = design.getSelection()
					.objectsOfType(ObjectType.PORT);
			ports = new ArrayList<>(ra.size());
			for (SelectableObject obj : ra) {
				Signal2 node = (Signal2) obj;

				ports.add(node);
			}
			portSignals = collectPortSignals();
		}
		view.dispatchMouse(e);
	}

	/**
	 * Starts mode 14 with the workspace's current selection as the single port; resetState
	 * supplies the empty list that receives it.
	 */
	public void beginSequentialMode(MouseEvent ev) {
		if (view.getMode() == 0) {
			resetState();
			startPoint = view.toCell(ev.getX(), ev.getY());
			endPoint = null;
			view.setMode(14);
			ports.add(workspace.getCurrentSelection());
			initPlacement();
		}
	}

	public void dragAreaPlacement(MouseEvent e) {
		Point p = new Point(e.getX(), e.getY());
		// Skips redrawing while the mouse stays in the same cell.
		if (endPoint != null && view.toCell(p.x, p.y).equals(endPoint)) {
			return;
		}
		boolean allowed = updateDragPreview(p);
		Cursor cursor;
		if (allowed) {
			cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		} else {
			// The no-drop cursor shows that releasing here would not place the ports.
			cursor = DragSource.DefaultMoveNoDrop;
		}
		view.setCursor(cursor);
	}

	/**
	 * Performs incremental refresh of drag preview. If something is being
	 * placed, clears its current placement and places a new one at the new
	 * point, or nothing if it cannot be placed.
	 * 
	 * @return true if placement is allowed when release here.
	 */
	private boolean updateDragPreview(Point p) {
		// endPoint must be updated before placeSelected, because the search rectangle is spanned
		// by startPoint and endPoint.
		drawPreview();
		view.clearHover();
		endPoint = view.toCell(p.x, p.y);
		boolean allowed = placeSelected();
		previewRects = computePreviewRects();
		drawSelectionBox();
		drawPreview();
		return allowed;
	}

	public void mousePressed(MouseEvent e) {
		updateCursor(e);
	}

	public void mouseReleased(MouseEvent e) {
		updateCursor(e);
	}

	/**
	 * No placement is attempted while a task runs, so the cursor then always shows no-drop.
	 */
	private void updateCursor(MouseEvent ev) {
		view.clearHover();
		Cursor cursor;
		boolean allowed = !AppEnvironment.isTaskRunning();
		if (allowed) {
			allowed = updatePlacement(new Point(ev.getX(), ev.getY()));
		}
		if (allowed) {
			cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		} else {
			cursor = DragSource.DefaultMoveNoDrop;
		}
		view.setCursor(cursor);
	}

	/**
	 * Writes the current preview results in one command, passing true because the session ends
	 * here.
	 */
	private void commitPlacement() {
		FloorplanEditor v = view;
		FloorplanSession designData = design;
		NetList selection = netlistSelection;
		DeviceList sels = placement;
		FedUtils.applyHighlightMode(workspace,
				true, false, false);
		runPlacement(this.workspace, v, designData, selection, sels, true);
		FedUtils.applyHighlightMode(workspace, false,
				true, false);
		clearState();
		view.refreshView(false);
	}

	// ---- Internal

	/** Reset ui state. */
	private void resetState() {
		// Fresh empty containers let begin methods fill ports and let initPlacement clear
		// slotRects; endPoint is reset so the next placeAt adds pending instances.
		ports = new ArrayList<>();
		slotRects = new ArrayList<Rectangle>();
		previewRects = new ArrayList<Rectangle>();
		placement = new DeviceList();
		endPoint = null;
	}

	/** Clear ui state. */
	private void clearState() {
		// Resets the view to mode 0 and clears the status bar, ending any bank, area, sequential
		// or drag session.
		previewRects = null;
		slotRects = null;
		placement = null;
		ports = null;
		portSignals = null;
		statusText = "";
		view.setMode(0);
		editor.clearStatus();
		endPoint = null;
		startPoint = null;
	}

	/**
	 * True if any ports are selected.
	 */
	public boolean hasPorts() {
		return design.getSelection().objectsOfType(ObjectType.PORT).size() > 0;
	}

	/** Start positioning blob. */
	public void dragEnter(DropTargetDragEvent event) {
		// Drag-and-drop entry: sets view mode 10 and takes every selected port, without checking
		// what lies under the pointer.
		resetState();
		view.setMode(10);
		Point loc = event.getLocation();
		startPoint = view.toCell(loc.x, loc.y);
		endPoint = null;
		ArrayList<SelectableObject> ra = design.getSelection().objectsOfType(
				ObjectType.PORT);
		ports = new ArrayList<>(ra.size());
		for (SelectableObject obj : ra) {
			Signal2 node = (Signal2) obj;
			ports.add(node);
		}
		initPlacement();
	}

	public void dragOver(DropTargetDragEvent event) {
		Point loc = event.getLocation();
		// Work is done only when the pointer enters a new cell, which avoids rerunning the placer
		// for each drag event.
		Point cellPt = view.toCellPoint(loc);
		if (endPoint == null || !endPoint.equals(cellPt)) {
			view.clearHover();
			boolean anyPlaced;
			if (anyPortAllowed()) {
				// For partition pins, the drag is accepted whenever the whole set fits the tile,
				// whatever placeAt returns.
				if (canPlacePortsAt(loc)) {
					placeAt(loc);
					anyPlaced = true;
				} else {
					anyPlaced = false;
				}
			} else {
				anyPlaced = placeAt(loc);
			}
			if (anyPlaced) {
				// Accepting with COPY tells the drag source that a drop here would place the
				// ports.
				event.acceptDrag(DnDConstants.ACTION_COPY);
			} else {
				event.rejectDrag();
			}
		}
	}

	/** Initialize the placement. Caller initialized other required fields. */
	private void initPlacement() {
		// Needs slotRects to exist when ports are present; the slots are laid out around the
		// origin, so startPoint becomes (0,0).
		if (ports.size() > 0) {
			startPoint = new Point(0, 0);
			slotRects.clear();
			layoutSlots();
		}
		portSignals = collectPortSignals();
		// Clearing endPoint makes the next placeAt add the port instances to the pending set
		// first.
		endPoint = null;
	}

	/** Place instances in preview area. */
	private boolean placeAt(Point p) {
		// Pending instances are added only on the first placeAt after initPlacement, while
		// endPoint is still null.
		if (endPoint == null && portSignals != null) {
			view.addAllPending(portSignals);
		}
		boolean result = doPlace(p);
		// endPoint is set after doPlace so the preview slots follow the new cell even when
		// placement fails.
		endPoint = view.toCell(p.x, p.y);
		previewRects = computePreviewRects();
		drawPreview();
		return result;
	}

	/**
	 * Collect the design instance for each Signal2 in the input port list.
	 * <p/>
	 * These are temporarily added to the ui pending set to create a cell
	 * placement preview.
	 *
	 * @see #initPlacement()
	 */
	private ArrayList<CellInstance> collectPortSignals() {
		// The list keeps the order of ports, so drawPreview pairs the i-th preview rectangle with
		// the i-th instance.
		ArrayList<CellInstance> ra = new ArrayList<CellInstance>(ports.size());
		for (Signal2 node : ports) {
			CellInstance instance = this.design.getNetlistApi()
					.getInstanceForSignal(node);
			ra.add(instance);
		}
		return ra;
	}

	private void drawPreview() {
		// Nothing is drawn until a cursor cell is known. The drawing goes straight to the
		// component's graphics outside paint, with zoom applied before the view offset.
		if (endPoint == null) {
			return;
		}
		FloorplanEditor v = view;
		Graphics2D g = (Graphics2D) v.getGraphics();
		g.scale(v.getZoom(), v.getZoom());
		g.translate(v.getOffsetX(), v.getOffsetY());
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_SPEED);
		Stroke sv = g.getStroke();
		g.setStroke(view.getLineStroke());
		g.setColor(v.getDeviceForeground());
		Iterator<CellInstance> it = null;
		if (portSignals != null) {
			it = portSignals.iterator();
        }

		AlphaComposite alpha = ThemeColors.makeAlpha(4);
		Color inner = ColorScheme.getInstance().getBackground(ColorKey.FIXED_PORT);
		for (Rectangle r : previewRects) {
			CellInstance inst = null;
			g.setColor(inner);
			StrokeFactory.outlineRect(g, r);
			Composite compR = g.getComposite();
			g.setComposite(alpha);
			StrokeFactory.fillRect(g, r);
			g.setComposite(compR);
			// Rectangles beyond the number of instances get only the outline and fill, without a
			// cell shape.
			if (it != null) {
				if (it.hasNext()) {
					inst = it.next();
                }
			}
			if (inst != null)
				v.drawShapeWithOptions(inst, r, false, true, false, null, null, null);
		}

		// The connector runs from the centre of all preview rectangles to a point 8 scaled units
		// right of the cursor cell. With no rectangles, it runs from the anchor to the cursor
		// instead.
		if (previewRects.size() > 0) {
			Rectangle rr = GeomUtil.unionAll(previewRects);
			int pad = v.scaleLength(8);
			Point padPt = new Point(pad, 0);
			Point aa = GeomUtil.center(rr);
			Point bb = new Point(endPoint);
			bb.translate(padPt.x, padPt.y);
			v.drawConnection(g, aa, bb, true);
		} else {
			v.drawConnection(g, startPoint, endPoint, true);
		}
		g.setStroke(sv);
		g.dispose();
	}

	/** True if any port being placed is a partition pin. */
	private boolean anyPortAllowed() {
		// True if at least one port in the list is a partition pin; an empty or null list gives
		// false.
		if (ports == null) {
			return false;
		}
        PartPinManager hdCache = design.getHdCache();
		for (Signal2 port : ports) {
			if (port.isPartPinFor(hdCache)) {
				return true;
			}
		}
		return false;
	}

	/** True if all ports can be placed on the selected site at the same time. */
	private boolean canPlacePortsAt(Point screenPt) {
        // Every port must be a partition pin, and the cache check for the tile must return null,
        // meaning the tile accepts the whole set.
        PartPinManager hdCache = design.getHdCache();
		for (Signal2 port : ports) {
			if (!port.isPartPinFor(hdCache)) {
				return false;
			}
		}
		Tile tile = getFloorplanModel().getTileAtPoint(view.convertToDesign(screenPt));
        return tile != null && hdCache.checkPlacePPLocTerminals(ports, tile) == null;
    }

	/**
	 * Compute status message for the current placement.
	 * 
	 * @return Message safe to display on label.
	 */
	private String buildStatusMessage() {
		// Reads netlistSelection and placement, so it must run after a successful placer call has
		// filled them.
		int total = ports.size();
		if (total == 0) {
			return "Error - no locs to place!";
		} else if (netlistSelection.isEmpty()) {
			return "";
		} else if (total == 1 || isPortPair(this.design.getNetlistApi().getSigTree(), netlistSelection)) {

            Terminal terminal = netlistSelection.pins().nextPin();
			Bel bel = placement.entries().belFor(getDevice());
			if (bel.getSite() == null) {
				return "";
            }
			String msg = "Place " + terminal.getName() + " at "
					+ bel.getSite().nameOn(getDevice());
			if (view.getMode() == 14) {
				msg += workspace.getSelectionStatusText();
			}
			return msg;
		} else {
			// For other sets it counts the placed entries that received a site; for example,
			// "Place 3 of 5 ports".
			int i = 0;
			for (ContextEntry e = placement.entries(); e.hasNext();) {
                if (e.belFor(getDevice()).getSite() != null) {
					i++;
                }
			}
			if (i == 0) {
				return "";
			}
			String m = "Place " + i + " of " + total + " ports";
			if (view.getMode() == 14) {
				m += workspace.getSelectionStatusText();
            }
			return m;
		}
	}

	private PlacerOptions newPlacementOptions() {
		// Non-relaxed options are used for the cursor-driven placement in doPlace.
		PlacerOptions opts = new PlacerOptions();
		opts.setRelaxed(false);
		return opts;
	}

	/** Compute and return location of placement preview rects */
	public ArrayList<Rectangle> computePreviewRects() {
		// Each placement entry with a site gives a square of the drawn-count size, centred on the
		// bel when the bel is drawn and on its site otherwise.
		if (ports == null || ports.isEmpty()) {
            return new ArrayList<>();
        }

		ArrayList<Rectangle> rects = new ArrayList<Rectangle>();
		for (ContextEntry ce = placement.entries(); ce.hasNext();) {
			Bel bel = ce.belFor(getDevice());
			Site site = bel.getSite();
			if (site == null)
				continue;
			// An optional inverter is bound to the bel before its bounds are read.
			bindPackagePin(bel);
			int px;
			int py;
			if (getFloorplanModel().isBelDrawn(bel)) {
				Rectangle rect = getFloorplanModel().getBelBounds(bel);
				px = (int) rect.getCenterX();
				py = (int) rect.getCenterY();
			} else {
				px = (int) getFloorplanModel().getSiteBounds(site)
						.getCenterX();
				py = (int) getFloorplanModel().getSiteBounds(site)
						.getCenterY();
			}
			int w = getFloorplanModel().getDrawnCount();
			int h = getFloorplanModel().getDrawnCount();
			rects.add(new Rectangle(px - w / 2, py - h / 2, w, h));
		}

		// When the placer produced nothing, the port count sets how many fallback slots to show.
		int selSize = placement.size();
		if (selSize == 0) {
            selSize = ports.size();
        }

		if (rects.size() == 0) {
			// The fallback applies only when no site was found. Slots are shifted by the cursor's
			// offset from the anchor: with startPoint (0,0) and endPoint (40,25), each slot moves
			// by (40,25).
			int offsetCount = selSize - rects.size();
			int dx = endPoint.x - startPoint.x;
			int dy = endPoint.y - startPoint.y;

			for (int i = 0; i < offsetCount && i < slotRects.size(); i++) {
				Rectangle r = new Rectangle(slotRects.get(i));
				r.translate(dx, dy);

				rects.add(r);
			}
		}

		return rects;
	}

	/**
	 * Leaves a bel that already has an inverter untouched; otherwise binds the first optional
	 * inverter of its site.
	 */
	private void bindPackagePin(Bel bel) {
		if (bel.getInverter() != null) {
			return;
		}
		BelIterator bi = bel.getSite().belIterator(design.getPartHolder());
		while (bi.hasNext()) {
			OptionalInverter path = bi.nextInverter();
			if (path.isOptional()) {
				bel.bindInverter(path);
				return;
			}
		}
	}

	/**
	 * The outline stroke is scaled by the zoom before drawing on the zoomed graphics.
	 */
	private void drawSelectionBox() {
		FloorplanEditor v = view;
		Rectangle rect = getSelectionRect();
		Graphics2D g = (Graphics2D) v.getGraphics();
		g.scale(v.getZoom(), v.getZoom());
		g.translate(v.getOffsetX(), v.getOffsetY());
		g.setColor(v.getDeviceForeground());
		Stroke sv = g.getStroke();
		g.setStroke(StrokeFactory.scaleStroke((BasicStroke) v.getLineStroke(),
				v.getZoom()));
		StrokeFactory.outlineRect(g, rect);
		g.setStroke(sv);
		g.dispose();
	}

	/**
	 * Normalises the two corners, so drags in any direction work. For start (10,5) and end (4,9)
	 * the result is x=4, y=5, width 6, height 4.
	 */
	public Rectangle getSelectionRect() {
		int minX = Math.min(startPoint.x, endPoint.x);
		int minY = Math.min(startPoint.y, endPoint.y);
		int maxX = Math.abs(endPoint.x - startPoint.x);
		int maxY = Math.abs(endPoint.y - startPoint.y);
		Rectangle rect = new Rectangle(minX, minY, maxX, maxY);
		return rect;
	}

	private void setBankMode() {
		editor.getDesignView().setInteractionMode(
				FloorplanMode.PLACE_PORTS_BANK_MODE);
		view.setMode(15);
	}

	private void setAreaMode() {
		editor.getDesignView().setInteractionMode(
				FloorplanMode.PLACE_PORTS_AREA_MODE);
		view.setMode(0);
	}

	private void setSequentialMode() {
		editor.getDesignView().setInteractionMode(
				FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE);
		view.setMode(14);
	}

	public CoordHolder getFloorplanModel() {
		return view.getCoordHolder();
	}

	private boolean placeSelected() {
		// Results are reset before the early exits, so a false return leaves both lists empty.
		editor.clearStatus();
		netlistSelection = new NetList();
		placement = new DeviceList();
		if (startPoint == null || endPoint == null || ports == null) {
			return false;
		}

		if (ports.size() == 0) {
			return false;
		}
		statusText = "Place ports";
		// Only pins of sites lying fully inside the dragged rectangle take part, nearest to the
		// anchor first.
		List<PackagePin> sites = findSitesInRect(getSelectionRect());

		if (sites.size() == 0) {
			return false;
		}
		SignalCollection startRes = new SignalCollection(sites);

		// Place it
        boolean bResult;
		Placer placer = new Placer(design);
        StringBuilder msgBuf = new StringBuilder();
		// Runs with default options and the final flag false; on failure the placer's message
		// replaces the status text.
		bResult = placer.place(new NetList(ports), startRes, new CellEditCommand(),
                        new DeviceList(), netlistSelection, placement, new PlacerOptions(), false, msgBuf);
		if (bResult) {
			statusText = buildStatusMessage();
		} else {
			statusText = msgBuf.toString();
		}

		editor.showStatus(statusText);
		return bResult;
	}

	/**
	 * Tries to place the ports on the package pins nearest to the point and
	 * shows the outcome in the status bar.
	 */
	private boolean doPlace(Point p) {
		// Refuses while a task runs, and resets the shared results so a failed call leaves them
		// empty.
		if (AppEnvironment.isTaskRunning()) {
			return false;
		}
		editor.clearStatus();
		netlistSelection = new NetList();
		placement = new DeviceList();
		// Partition pins only check the tile and describe the action; the placement list stays
		// empty, so the preview falls back to slots.
		if (anyPortAllowed()) {
			if (canPlacePortsAt(p) && ports != null) {
				statusText = describePlacing(design.getNetlistApi().getSigTree(), ports);
				return true;
			}
			return false;
		}
		if (ports != null && !ports.isEmpty()) {
			statusText = describePlacing(design.getNetlistApi().getSigTree(), ports);
			if (view.getMode() == 14) {
				statusText = statusText + workspace.getSelectionStatusText();
			}
			// Candidate pins come from the nearest non-empty search ring. Each pin is tried in
			// turn until one placement succeeds.
			List<PackagePin> pins = findSitesNear(view.toCell(p.x, p.y));
			boolean placed = false;
			boolean failureShown = false;
			Cursor savedCursor = view.getCursor();
			// The wait cursor is shown only when there are pins to try.
			if (pins.size() > 0) {
				Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				view.setCursor(waitCursor);
				editor.setCursor(waitCursor);
			}
			for (PackagePin pin : pins) {
				Placer placer = new Placer(design);
				StringBuilder msgBuf = new StringBuilder();
				NetList toPlace = new NetList(ports);
				PlacerOptions opts = newPlacementOptions();
				CellEditCommand edits = new CellEditCommand();
				DeviceList used = new DeviceList();
				// Sequential mode (14) places through the general place call with the single pin
				// as candidates; other modes anchor the set at the pin with placeAtPin.
				if (view.getMode() == 14) {
					placed = placer.place(toPlace, new SignalCollection(pin), edits, used,
							netlistSelection, placement, opts, true, msgBuf);
				} else {
					placed = placer.placeAtPin(toPlace, pin, opts, edits, used,
							netlistSelection, placement, msgBuf);
				}
				if (placed) {
					statusText = buildStatusMessage();
				} else {
					// only the first failure message is reported
					if (!failureShown) {
						statusText = msgBuf.toString();
					}
					failureShown = true;
				}
				if (placed) {
					break;
				}
			}
			if (pins.size() > 0) {
				Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				// The view regains its saved cursor, while the editor always returns to the
				// default cursor.
				view.setCursor(savedCursor);
				editor.setCursor(defaultCursor);
			}
			editor.showStatus(statusText);
			return placed;
		}
		return false;
	}

	/**
	 * Commits a successful drop and continues with the leftover ports in bank mode. On failure the
	 * refresh is quiet and the interaction mode is left unchanged.
	 */
	private boolean placeOnDrop(Point p) {
		FloorplanEditor v = view;
		FloorplanSession designData = design;
		NetList selection = netlistSelection;
		DeviceList sels = placement;
		ArrayList<Signal2> ports2 = new ArrayList<Signal2>(ports);
		FedUtils.applyHighlightMode(workspace,
				true, false, false);
		if (!runPlacement(this.workspace, v, designData, selection, sels,
				ports2.size() == 0)) {
			clearState();
			FedUtils.applyHighlightMode(workspace,
					false, true, false);
			view.refreshViewQuiet(false);
			return false;
		}

		if (ports2.size() > 0) {
			startPoint = view.toCell(p.x, p.y);
			endPoint = new Point(startPoint);
			view.requestFocus();
			this.design.getSelection().selectAll(ports2.iterator(), this);
			initPlacement();
			setBankMode();
		}

		FedUtils.applyHighlightMode(workspace,
				false, true, false);
		view.refreshView(false);
		return true;
	}

	/** Collects the package pins near the point, widening the search until some are found. */
	private List<PackagePin> findSitesNear(Point p) {
        // The set drops pins reached by more than one search and keeps them in the order first
        // found.
        LinkedHashSet<PackagePin> results = new LinkedHashSet<>();
		// Tries search sizes 1, 4, 7, 10 and 13 and stops at the first that yields any pin, so
		// only the closest ring is used.
		for (int delta = 1; delta < 16; delta += 3) {
			Rectangle rect = view.getSearchRect(p, delta);
			// When clocks are shown, pins reached through clock segments in the rectangle are
			// included as well.
			if (getFloorplanModel().showClocks) {
				ArrayList segments = getFloorplanModel()
						.getSegmentsIn(rect, false);
				results.addAll(design.collectPackagePins(segments));
			}
			ArrayList sites = getFloorplanModel()
					.getSitesSorted(rect, p, false);
            results.addAll(design.collectPackagePins(sites));
            if (!results.isEmpty()) {
                break;
            }
        }
		return new ArrayList<>(results);
	}

	public String getStatusText() {
		return statusText;
	}

	/**
	 * Collects the package pins of the sites lying fully inside the rectangle,
	 * nearest to the start point first.
	 */
	private List<PackagePin> findSitesInRect(Rectangle rect) {
		List<PackagePin> pkgs = new ArrayList<>();

		// A zero-width or zero-height rectangle, as after a click without a drag, yields no pins.
		if (rect.width == 0 || rect.height == 0) {
			return pkgs;
		}

		long t0 = DeviceRenderHelper.getDebugTime();
		HashMap<Site, Rectangle> rects = getFloorplanModel().getSiteRects(rect);
		if (rects == null || rects.isEmpty()) {
			return pkgs;
		}

		ArrayList<Site> sites = new ArrayList<Site>(rects.keySet());
		DeviceRenderHelper.debugPrintSlow("SignalMover.findSites", t0, 0.3f);
		long t1 = Clock.now();
		Collections.sort(sites, new SiteSorter(rects));
		DeviceRenderHelper.debugPrintSlow("SignalMover.sort", t1, 0.3f);
		for (Site site : sites) {
			// Sites only partly covered by the rectangle are skipped.
			if (rect.contains(rects.get(site))) {
				pkgs.addAll(design.collectPackagePins(site));
			}
		}
		DeviceRenderHelper.debugPrintSlow(
				"SignalMove.findNearestPackagePins", t0, 0.3f);
		return pkgs;
	}

	/** Sorts sites by distance to the starting point of drag. */
	private class SiteSorter implements Comparator<Site> {
		/**
		 * Compares sites by the distance from the outer startPoint to each site's rectangle, so it
		 * depends on the anchor at sort time; equal distances compare as 0.
		 */
		HashMap<Site, Rectangle> siteRects;

		public SiteSorter(HashMap<Site, Rectangle> siteRects) {
			this.siteRects = siteRects;
		}

		public int compareSites(Site site1, Site site2) {
			Rectangle rect1 = siteRects.get(site1);
            Rectangle rect2 = siteRects.get(site2);
            double distance1 = GeomUtil.distanceTo(startPoint, rect1);
            double distance2 = GeomUtil.distanceTo(startPoint, rect2);
            if (distance2 > distance1) {
                return -1;
            } else if (distance1 > distance2) {
                return 1;
            }
            return 0;
		}

		@Override
		public int compare(Site site1, Site site2) {
			return compareSites(site1, site2);
		}
	}

	// -------- Static routines

	/**
	 * Run the port placement command while the view is marked busy.
	 *
	 * @return Result of the placement command.
	 */
	public static boolean runPlacement(FloorplanView editor, Component editView,
			FloorplanSession designData, NetList selection, DeviceList sels,
			boolean clearPending) {
        // Saves the cursor, freezes the toolbar and suspends refresh for the command, then undoes
        // them in reverse order so the UI is restored after the command returns.
        Cursor cursor = editView.getCursor();
        editView.setCursor(ComponentUtils.WAIT_CURSOR);
        editor.getSplitView().getDesignView().getToolbar()
				.setFrozen(true);
        designData.setRefreshSuspended(true);

		// The command runs between startSourcing and finishSourcing of the Tcl command manager.
		TclCommandManager.getInstance().startSourcing();

		boolean result = PortCommands.placePortsFromNetlist(designData, selection,
				sels);

        editor.getSplitView().getDesignView().getToolbar()
				.setFrozen(false);
        designData.setRefreshSuspended(false);

		TclCommandManager.getInstance().finishSourcing();
        editView.setCursor(cursor);
		return result;
	}

	public static ArrayList<Signal2> filterUnplacedPorts(Design design,
			Collection<Signal2> sigs, NetList selection, DeviceList sels) {
		// Collects the signals whose terminals received a site in the preview, so they are
		// excluded as already handled.
		HashSet<Signal2> typed = new HashSet<Signal2>();
		SignalTree sigTree = design.getSigTree();
		FloorplanDesign designData = design.getFloorplanHandle();
		NetPinIterator it = selection != null ? selection.pins() : null;
		ContextEntry ce = sels != null ? sels.entries() : null;
		if (it != null && ce != null) {
			while (it.hasNext()) {
                Terminal term = it.nextPin();
				Bel bel = ce.belFor(design.getFloorplanHandle().getPart());
                Signal2 sig = sigTree.signalOf(term);
				if (bel.getSite() != null) {
					typed.add(sig);
                }
			}
		}
		ArrayList<Signal2> ra = new ArrayList<Signal2>();
		for (Signal2 port : sigs) {
			// A port is kept only if the preview did not place it and the design has no placement
			// for it yet.
			if (!typed.contains(port) && sigTree.findPlacement(designData, port) == null) {
				ra.add(port);
			}
		}
		return ra;
	}

	private ArrayList<Signal2> findMovablePorts() {
		// Feeds the current preview results in, so the list shrinks as ports get sites.
		return filterUnplacedPorts(workspace.getProjectBase(), ports, netlistSelection,
				placement);
	}

	/**
	 * Print a human-readable description for a action against the
	 * specified set of signals.
	 *
	 * @param sigs        List of signals being attached.
	 */
	public static String describePlacing(SignalTree sigTree, Collection<Signal2> sigs) {
		// One port is named, as in "Placing port 'x'"; other counts go through formatCount.
		String result;
		if (sigs.size() == 1) {

			result = "Placing port '" + sigs.iterator().next().getName() + "'";
		} else {
			result = "Placing " + StringUtils2.formatCount(sigs.size(), false) + " ports";
		}
		// Two ports forming a differential pair are described by the name of the positive member.
		if (sigs.size() == 2) {
			Iterator<Signal2> it = sigs.iterator();
			Signal2 a = it.next();
			Signal2 b = it.next();
			Signal2 partner = sigTree.diffPartner(a);
			if (partner != null && partner.equals(b)) {

				String first = sigTree.pairType((a)) == DiffPairType.POS ? a.getName() : b.getName();
				result = "Placing 2  " + first + " ports";
			}
		}
		return result;
	}

	public static boolean isPortPair(SignalTree sigTree, NetList selection) {
		// Only a selection of exactly two terminals whose signals are differential partners counts
		// as a pair.
		if (selection.size() != 2) {
			return false;
		}
		NetPinIterator it = selection.pins();
        Terminal term1 = it.nextPin();
        Terminal term2 = it.nextPin();

        Signal2 sig1 = sigTree.signalOf(term1);
		Signal2 sig2 = sigTree.signalOf(term2);
		Signal2 partner = sigTree.diffPartner(sig1);
		return partner != null && partner.equals(sig2);
	}
}
