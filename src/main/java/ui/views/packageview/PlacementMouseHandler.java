/*
 * Routes mouse, key and drag-and-drop events on the package canvas to the canvas's placement
 * operations, picking the action from the inherited interactionState number and the canvas's
 * primary mode. The selected-port list is stored on the canvas in canvas.selectedPorts, and this
 * handler reads, fills or replaces it. Presses start a zoom, a selection, an area placement or a
 * port drag, and releases finish whichever state is active. Mouse drags and drop-target drag-overs
 * are queued on the event thread, and only the newest one is processed. Drop events fill the port
 * list from the current selection, track the drop point, then place the ports and either enter
 * bank mode or clear the move.
 */
package ui.views.packageview;

import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.frmwork.interaction.InteractionListener;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.FloorplanMode;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;
import ui.views.packageview.PackageView.PackageCanvas;

public class PlacementMouseHandler extends InteractionListener {
	
	/**
	 * Typed reference to the canvas given to the constructor, used for the port list and the
	 * drop-target operations.
	 */
	private PackageCanvas canvas;
	/**
	 * Read only in mouseReleased, where state 5 with this set calls releaseMouse instead of
	 * handleClick. It changes only through setDragging.
	 */
	private boolean dragging;
	/**
	 * Toggled by the 0 key in keyPressed when AppEnvironment.isDataZjEnabled() is true.
	 */
	private boolean snapping;
	
	public PlacementMouseHandler(PackageCanvas canvas) {
		super(canvas);
		this.canvas = canvas;
		// Replaces whatever list the canvas held with a new empty list, so hasPorts is false until
		// addPort adds a port.
		setPortList(new ArrayList<Signal2>());
		setDragging(false);
		setSnapping(false);
	}
	
	public List<Signal2> getPortList() {return canvas.selectedPorts;}
	public boolean hasPorts() {return canvas.selectedPorts != null && canvas.selectedPorts.size() > 0;}
	public void setPortList(List<Signal2> portList) {
		canvas.selectedPorts = portList;
	}
	/**
	 * Does nothing for a null port or a null list, and skips a port the list already contains (by
	 * equals), so a port is never listed twice.
	 */
	public void addPort(Signal2 port) {
		if (canvas.selectedPorts != null && port != null)
			if (!canvas.selectedPorts.contains(port)) canvas.selectedPorts.add(port);
	}
	
	public boolean isDragging() {return dragging;}
	public void setDragging(boolean v) {this.dragging = v;}
	public boolean isSnapping() {return snapping;}
	public void setSnapping(boolean snapping) {this.snapping = snapping;}

	@Override
	public String getStatusMessage(Point worldPoint, Point screenPoint)
	{
		// States 5 to 9 show the canvas's own status text. Otherwise area-placement mode counts
		// the selected ports: 3 gives "Define a rectangle to place 3 selected ports", 1 gives
		// "port " plus its name, and 0 gives "0 selected ports".
		switch (interactionState) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return ((PackageCanvas) pane).getStatusText();
			default:
				if (pane.getCanvas().getPrimaryMode() != FloorplanMode.PLACE_PORTS_AREA_MODE) {
					return super.getStatusMessage(worldPoint, screenPoint);
				}
					ArrayList ports = ((PackageCanvas) pane).getDesign().getSelection().getSelected(ObjectType.PORT);
					int sz = ports.size();
					String cnt = Integer.toString(sz)+" selected ports";
					if (sz == 1) cnt = "port " + ((SelectableObject) ports.get(0)).getName();
					return "Define a rectangle to place " + cnt;
		}
	}

	@Override
    public void mousePressed(MouseEvent event)
    {
		// The superclass sees every press, but only the left button goes on to start an operation
		// here.
		super.mousePressed(event);
        if (!SwingUtilities.isLeftMouseButton(event)) return;
		LabeledItem mode = pane.getCanvas().getPrimaryMode();
        // Stored before dispatch so the operations started below can read the press.
        pressEvent = event;
        if (mode == InteractionMode.ZOOM_AREA_MODE) {
            startZoomArea(event);
		} else if (mode == InteractionMode.SELECT_AREA_MODE) {
			startSelectArea(event);
		} else if (mode == FloorplanMode.PLACE_PORTS_AREA_MODE) {
			((PackageCanvas) pane).beginAreaPlacement(event);
		} else if (AppEnvironment.isReadOnly() || mode == FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE || mode == FloorplanMode.PLACE_PORTS_BANK_MODE) {
			// no anchor point in these modes
		} else if (!((PackageCanvas) pane).startPortDrag(event)) {
			// Set only when the canvas does not start a port drag, and it serves as the anchor for
			// the default drag in state 0.
			pressPoint = new Point(event.getX(), event.getY());
		}
    }
    
	@Override
    public void mouseReleased(MouseEvent event)
    {
		// In state 4 only the superclass handles the release. mouseDragged returns early in the
		// same state.
		if (getMode() == 4) {
			super.mouseReleased(event);
			return;
		}
		super.mouseReleased(event);
		if (!SwingUtilities.isLeftMouseButton(event)) return;
		PackageCanvas canvas = (PackageCanvas) pane;
        // States 1, 2 and 3 each end the inherited operation first, then let the canvas finish its
        // own part.
        switch (interactionState) {
            case 1: {
                endZoomArea(event);
                canvas.finishZoomArea(event);
                break;
			}
            case 2: {
                endSelectArea(event);
                canvas.finishSelectArea(event);
                break;
			}
            case 3: {
                finishPan(event);
                canvas.finishPan(event);
                break;
			}
			case 7:
                canvas.finishPortMove(event);
                break;
			case 8:
				canvas.onMouseClickSite(event);
                // While the canvas stays in placement mode 8 after the click, the preview is
                // redrawn later on the event thread. The graphics are scaled by zoom and then
                // translated by the offsets, so the world point from toWorld lands under the
                // cursor. The return skips the mouseMoved call at the end.
                if (canvas.getPlacementMode() == 8) {
					SwingUtilities.invokeLater(() -> {
						clearOverlay();
						Graphics2D graphics = (Graphics2D) ((PackageCanvas) pane).getGraphics();
						graphics.scale(zoom, zoom);
						graphics.translate(offsetX, offsetY);
						Point location = toWorld(event.getX(), event.getY());
						canvas.placeAtPoint(location);
						drawRubberBand(graphics, location, location, true);
						graphics.dispose();
						updateStatus(event);
					});
					return;
                }
                break;
			case 9:
				canvas.onMouseClickArea(event);
                // Same follow-up as state 8, for placement mode 9.
                if (canvas.getPlacementMode() == 9) {
					SwingUtilities.invokeLater(() -> {
						clearOverlay();
						Graphics2D graphics = (Graphics2D) ((PackageCanvas) pane).getGraphics();
						graphics.scale(zoom, zoom);
						graphics.translate(offsetX, offsetY);
						Point location = toWorld(event.getX(), event.getY());
						canvas.placeAtPoint(location);
						drawRubberBand(graphics, location, location, true);
						graphics.dispose();
						updateStatus(event);
					});
					return;
                }
                break;
			default:
				// A release in state 5 ends the drag when dragging is set. Otherwise a release in
				// state 5 or 0 counts as a click, and the mode goes back to 0.
				if (interactionState == 5 && dragging) {
					canvas.releaseMouse(event);
				} else if (interactionState == 5 || interactionState == 0) {
					canvas.handleClick(event);
					setMode(0);
                }
				break;
        }
        // Refreshes the hover preview and the status. mouseMoved drops the event if its screen
        // location no longer matches the pointer.
        mouseMoved(event);
    }
    
	@Override
    public void mouseEntered(MouseEvent event)
    {
		// Entering the canvas starts sequential or bank placement in those modes. Focus is
		// requested in every mode but SELECT_MODE, so Escape and the 0 key reach keyPressed.
		LabeledItem mode = pane.getCanvas().getPrimaryMode();
        PackageCanvas canvas = (PackageCanvas) pane;
		if (mode == FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE) {
			canvas.requestFocus();
			canvas.beginSequentialMode(event);
		} else if (mode == FloorplanMode.PLACE_PORTS_BANK_MODE) {
			canvas.requestFocus();
			canvas.beginBankPlacement(event);
		} else if (mode != InteractionMode.SELECT_MODE) {
			canvas.requestFocus();
		}
    }

	@Override
    public void mouseExited(MouseEvent event)
    {
        PackageCanvas canvas = (PackageCanvas) pane;
        // Ignore exit events while the point is still within the bounds
        if (canvas.contains(event.getPoint())) return;
		super.mouseExited(event);
        canvas.repaint();
		// Only the sequential and bank states (8 and 9) draw an overlay that must be cleared when
		// the pointer leaves.
		if (interactionState == 8 || interactionState == 9) {
			clearOverlay();
        }
    }

	@Override
    public void mouseDragged(MouseEvent event)
    {
        // Deferred; only the most recent drag event is processed
        lastDragEvent = event;
		SwingUtilities.invokeLater(() -> {
			// A newer drag replaced lastDragEvent before this ran, so this older event is skipped.
			if (event != lastDragEvent) return;
			super.mouseDragged(event);
			if (interactionState == 4) {
				return;
			}
            if (!SwingUtilities.isLeftMouseButton(event)) return;
			boolean dispatch = false;
			// Any non-zero state counts as an active operation. The default branch then calls
			// updateDefaultDrag only in state 0.
			if (interactionState != 0) dispatch = true;
			switch (interactionState) {
				case 1:
                    updateZoomArea(event);
                    break;
				case 2:
                    updateSelectArea(event);
                    break;
				case 3:
                    updatePan(event);
                    break;
				case 5:
					((PackageCanvas) pane).updatePortDrag(event);
					break;
				case 7:
					((PackageCanvas) pane).onAreaDrag(event);
					break;
				default:
					if (!dispatch) updateDefaultDrag(event);
			}
			// The status is updated only when scrollIfOutside returns false.
			if (dispatch && !scrollIfOutside(event)) {
				updateStatus(event);
            }
        });
    }
    
	@Override
    public void mouseMoved(MouseEvent event)
    {
		// If the pointer cannot be located, or its screen location differs from the event's, the
		// whole event is dropped, including the superclass call.
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();
		Point p = pointerInfo != null ? pointerInfo.getLocation() : null;
		if (p == null || !p.equals(event.getLocationOnScreen())) return;
		switch (interactionState) {
			case 8: {
				((PackageCanvas) pane).onSequentialDrag(event);
				updateStatus(event);
				break;
			}
			case 9: {
				((PackageCanvas) pane).onBankDrag(event);
				updateStatus(event);
				break;
			}
			case 0: {
				// With no operation active in area-placement mode, a zero-size rubber band is
				// drawn at the cursor as a preview.
				if (pane.getCanvas().getPrimaryMode() == FloorplanMode.PLACE_PORTS_AREA_MODE) {
					clearOverlay();
					Graphics2D graphics = (Graphics2D) ((PackageCanvas) pane).getGraphics();
					graphics.scale(zoom, zoom);
					graphics.translate(offsetX, offsetY);
					Point location = toWorld(event.getX(), event.getY());
					drawRubberBand(graphics, location, location, true);
					graphics.dispose();
					updateStatus(event);
					break;
				}
				break;
			}
		}
		super.mouseMoved(event);
    }
    
	@Override
    public void keyPressed(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.VK_0 && AppEnvironment.isDataZjEnabled()) {

            // Adjust the snap flag
            snapping = snapping ? false : true;
        }

        // Escape cancels some commands
        if (ComponentUtils.isEscapeKey(event)) {
            // Escape cancels per state. State 0 returns to SELECT_MODE, 2 also unselects the
            // select-area button, 5, 6 and 9 call releaseMouse(null), 7 calls
            // finishPortMove(null), and 8 calls onMouseClickSite(null).
            switch (interactionState) {
                case 0: {
                    pane.getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
                    break;
				}
				case 3:
					finishPan(null);
					break;
				case 1:
					cancelZoomArea();
					break;
				case 2:
					cancelSelectArea();
					canvas.getSelectAreaButton().setSelected(false);
					break;
				case 9:
					((PackageCanvas) pane).releaseMouse(null);
					break;
				case 6:
					((PackageCanvas) pane).releaseMouse(null);
					break;
				case 7:
					((PackageCanvas) pane).finishPortMove(null);
					break;
				case 5:
					((PackageCanvas) pane).releaseMouse(null);
					break;
				case 8:
					((PackageCanvas) pane).onMouseClickSite((MouseEvent) null);
					break;
			}
		}
		super.keyPressed(event);
    }

	@Override
    public void dragEnter(DropTargetDragEvent dtde)
	{
		// Clearing this makes any dragOver still queued on the event thread skip its work.
		lastDragOverEvent = null;
		// In state 5 the entering drag is neither begun nor rejected here.
		if (interactionState == 5) return;
		resetDragState();
		if (canvas.canAcceptDrop(dtde)) {
			beginDropDrag(dtde);
		} else {
			dtde.rejectDrag();
		}
	}
	
	/**
	 * Starts an external drop drag. It resets the selection, sets placement mode 6 and puts
	 * dragEnd at the model point. dragStart is set to null so the first updateDropDrag never
	 * counts as "no movement". It then copies the signals found for the selected objects into a
	 * new port list and starts the canvas drag.
	 */
	public void beginDropDrag(DropTargetDragEvent dtde) {
		canvas.resetSelection();
		canvas.setPlacementMode(6);
		Point loc = dtde.getLocation();
		canvas.dragEnd = canvas.toModelPoint(loc.x, loc.y);
		canvas.dragStart = null;
		SignalTree tree = canvas.getDesign()
				.getDesign()
				.getSignalTree();
		Collection objects = canvas.getDesign()
				.getSelection()
				.getSelectedObjects();
		List nodes = tree.findSignals((FloorplanSession) canvas.getDesign(), (Object) objects);
		canvas.selectedPorts = new ArrayList<>(nodes);
		canvas.startDrag();
	}
	
	/**
	 * Updates the drag and accepts or rejects the drop at the current point.
	 */
	public void updateDropDrag(DropTargetDragEvent dtde) {
		Point point = dtde.getLocation();
		Point mp = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(mp, canvas);
		// Stale events, whose location no longer matches the pointer converted to canvas
		// coordinates, are ignored.
		if (!mp.equals(point)) return;
		Point lastStart = canvas.snapPoint(point);
		// When the snapped point equals dragStart, the call returns without accepting or
		// rejecting.
		if (canvas.dragStart != null && canvas.dragStart.equals(lastStart)) return; // no movement
		// The previous drag state is cancelled before it is rebuilt from the new point, and a
		// valid result accepts the drop as a copy.
		canvas.cancelDrag();
		boolean valid = canvas.updateDragFromPoint(point);
		if (valid) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			dtde.rejectDrag();
		}
	}

	@Override
    public void dragOver(DropTargetDragEvent dtde)
    {
    	// To throttle calculations during drags, we check to see if any more
        // recent event is pending in the EDT.  If so, we do nothing (we will
        // do our processing for the latest event).
        lastDragOverEvent = dtde;
		DropTargetDragEvent event = dtde;
		// Only state 6 processes drag-over, on the event thread. Every other state rejects at
		// once.
		if (interactionState == 6) {
			SwingUtilities.invokeLater(() -> {
				if (event != lastDragOverEvent) return;
                // With no ports to place, the drop is rejected.
                if (canvas.selectedPorts == null || canvas.selectedPorts.isEmpty()) {
                    event.rejectDrag();
                } else {
					updateDropDrag(event);
				}
            });
		} else {
			dtde.rejectDrag();
		}
        // Runs for every drag-over, whichever branch was taken above.
        trackDrag(dtde);
        super.dragOver(dtde);
    }

	@Override
    public void dragExit(DropTargetEvent dte)
    {
        // Drops any queued drag-over. In state 6 finishDrop(null) then clears the port move.
        lastDragOverEvent = null;
        super.dragExit(dte);
		if (interactionState == 6) {
			finishDrop(null);
       }
		clearOverlay();
    }
    
	/**
	 * A null event always clears the port move. With an event, the placed ports are kept only when
	 * placeAtPoint and checkDesignModified both return true.
	 */
	public void finishDrop(DropTargetDropEvent event) {
		boolean resetMode = true;
		if (event != null) {
			if (canvas.placeAtPoint(event.getLocation())
					&& canvas.getFloorplanView().checkDesignModified()) {
				canvas.selectedPorts = canvas.getPlacedPorts();
				resetMode = false;
			}
		}
		if (resetMode) {
			canvas.clearPortMove();
		}
	}
	
	@Override
    public void drop(DropTargetDropEvent event)
    {
        PackageCanvas canvas = (PackageCanvas) pane;
		// Stays true unless at least one port was placed and the design reports a change.
		boolean resetMode = true;
        if (event != null) {
			Point point = event.getLocation();
			if (canvas.placeAtPoint(event.getLocation()) 
					&& canvas.getFloorplanView().checkDesignModified()) {
				this.canvas.selectedPorts = canvas.getPlacedPorts();
				// commitPlacement gets true when no ports ended up placed.
				canvas.commitPlacement(this.canvas.selectedPorts.size() == 0);
				// After a placement, the press and current points move to the world drop point.
				// The placed ports are selected, bank mode is entered and the drag restarts, so
				// the placed ports keep following the mouse.
				if (this.canvas.selectedPorts.size() > 0) {
					pressPoint = toWorld(point.x, point.y);
                    currentPoint = new Point(pressPoint);
					resetMode = false;
					canvas.requestFocus();
					canvas.getDesign().getSelection().select(this.canvas.selectedPorts.iterator(), this);
					canvas.enterBankMode();
                    canvas.startDrag();
				}
            }
        }
        // A failed, null or empty drop clears the move. Otherwise the drag is updated at the drop
        // location.
        if (resetMode) {
            canvas.clearPortMove();
		} else canvas.updateDragFromPoint(event.getLocation());
    }

	/**
	 * Also unselects the select-area button when a selection ends by mouse. Escape unselects it
	 * separately in keyPressed.
	 */
	@Override
    public void endSelectArea(MouseEvent event)
    {
        super.endSelectArea(event);
        ((PackageCanvas) pane).getSelectAreaButton().setSelected(false);
    }

}
