/*
 * Routes mouse gestures on a FabricView to zoom-area, select-area, pan or click handling, and
 * refuses drag-and-drop. A press starts a gesture according to the canvas primary mode. Drags and
 * the release then dispatch on interactionState, which the base listener keeps, so each gesture
 * runs its start, update and end steps in that order.
 */
package ui.views.fabric;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import ui.frmwork.interaction.InteractionListener;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;

public class DiagramMouseHandler extends InteractionListener {	
	private FabricView owner;
	
	public DiagramMouseHandler(FabricView component) {
		super(component);
		owner = component;
	}

	@Override
	public void mousePressed(MouseEvent e) {		
		super.mousePressed(e);
		if (SwingUtilities.isLeftMouseButton(e)) {
			LabeledItem mode = pane.getCanvas().getPrimaryMode();
			pressEvent = e;
			if (mode == InteractionMode.ZOOM_AREA_MODE) {
				startZoomArea(e);
			}
			else if (mode == InteractionMode.SELECT_AREA_MODE) {
				startSelectArea(e);
			}
			else {		
					// In any other mode only the press point is remembered, as the origin for the
					// default drag.
					pressPoint = new Point(e.getX(), e.getY());
			}
		} 		
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// in mode 4 only the base handling applies
		if(getMode() == 4) {
			super.mouseReleased(e);
			return;
		}
		super.mouseReleased(e);
		if (SwingUtilities.isLeftMouseButton(e)) {
			FabricView diagram = ((FabricView)pane);			
			
			// A release with a click count of exactly 2 skips both the gesture end and the click
			// handling.
			if (e.getClickCount() != 2) {
				switch (interactionState) {
				case 1:
					endZoomArea(e);
					break;
				case 2:
					endSelectArea(e);
					break;
				case 3:
					finishPan(e);
					break;
				// With no gesture in progress the release counts as a click on the diagram, and
				// the mode is reset to 0 afterwards.
				case 0:
					diagram.handleClick(e);
					setMode(0);									
				}
				// Replays the release position as a move once the gesture has been finished.
				mouseMoved(e);
			}
		}
	}
		
	@Override
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		if(interactionState == 4) return;		
		pane.handleDrag(e);		
		if (SwingUtilities.isLeftMouseButton(e)) {
			// startEvent marks a running zoom, select or pan gesture. In state 0 it stays false,
			// so the default drag always runs there and auto-scroll never does.
			boolean startEvent = false;
			if (interactionState != 0) {
				startEvent = true;
			}		
		
			switch (interactionState) {
			case 1:
				updateZoomArea(e);
				break;
			case 2:
				updateSelectArea(e);
				break;
			case 3:
				updatePan(e);
				break;
			case 0:
				if (!startEvent)
					updateDefaultDrag(e);
			}
			
			if (startEvent && !isInsideView(e)) {
				autoScroll(e);
			}
		}					
	}	
		
	//DropTargetListener
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		// Every drag entering the diagram is rejected at once, so nothing can be dropped onto it.
		dtde.rejectDrag();
	}
	
	@Override
	public void dragOver(DropTargetDragEvent dtde) {		
		super.dragOver(dtde);
	}	
	
	@Override
	public void dragExit(DropTargetEvent dte) {
		super.dragExit(dte);
	}
	
	@Override
	public void drop(DropTargetDropEvent dtde) {
		super.drop(dtde);
	}
	
	@Override
	public void endSelectArea(MouseEvent e) {
		super.endSelectArea(e);
	}

}
