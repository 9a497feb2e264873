/*
 * Handles mouse and drag-and-drop input for the NoC view, layering cell placement over the base
 * zoom-area, select-area and pan interactions. A left press in the default mode tries to pick the
 * selected traffic instance. While one is held, drags update the placement target and release
 * places it; otherwise drags pan and a plain release is handled as a click. Drops onto the view
 * use the same PlacementHelper: dragEnter takes the moving cell from the selection, dragOver
 * tracks the target, and drop places it.
 */
package ui.views.noc;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import ui.data.noc.NocComponent;
import ui.frmwork.interaction.InteractionListener;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;

public class PlacementMouseHandler extends InteractionListener {
    
    private NocView2 canvas;
    private PlacementHelper helper;

    public PlacementMouseHandler(NocView2 canvas) {
        super(canvas);
        // The helper is built from the canvas, so it reads the window and session the canvas
        // belongs to.
        this.helper = new PlacementHelper(canvas);
        this.canvas = canvas;
    }

    public PlacementHelper getHelper() {
        return helper;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        super.mousePressed(event);
        if (SwingUtilities.isLeftMouseButton(event)) {
            LabeledItem m = pane.getCanvas().getPrimaryMode();
            pressEvent = event;
            if (m == InteractionMode.ZOOM_AREA_MODE) {
                startZoomArea(event);
            } else if (m == InteractionMode.SELECT_AREA_MODE) {
                startSelectArea(event);
            } else {
                // pressPoint is set only when no cell was picked, so a press on the selected
                // instance starts a move instead.
                if (!helper.pickCell(event.getPoint())) {
                    pressPoint = new Point(event.getX(), event.getY());
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // In state 4 only the base release handling runs; placement and click handling are
        // skipped.
        if (getMode() == 4) {
            super.mouseReleased(event);
            return;
        }
        super.mouseReleased(event);
        if (SwingUtilities.isLeftMouseButton(event)) {
            NocView2 mw = (NocView2)pane;
            // Double clicks get no placement, click or area handling here.
            if (event.getClickCount() != 2) {
                switch (interactionState) {
                    default:
                        if (helper.getMovingCell() != null) {
                            // Placement is tried only when the release point is a valid target,
                            // and placeCell checks the same point again. Either way the move ends
                            // and the view repaints.
                            if (helper.updateTarget(event.getPoint())) {
                                helper.placeCell(event.getPoint());
                            }
                            helper.clearTarget();
                            canvas.refreshView();
                        } else if (interactionState == 0) {
                            mw.handleClick(event);
                            setMode(0);
                        }
                        break;
                    case 1:
                        endZoomArea(event);
                        break;
                    case 2:
                        endSelectArea(event);
                        break;
                    case 3:
                        finishPan(event);
                        break;
                }
                // Runs the move handling for the final pointer position after the release.
                mouseMoved(event);
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        super.mouseDragged(event);
        if (interactionState == 4) {
            return;
        }
        pane.handleDrag(event);
        if (SwingUtilities.isLeftMouseButton(event)) {
            // inMode is read before the switch, so a pan started below does not auto-scroll on the
            // same event.
            boolean inMode = interactionState != 0;
            switch (interactionState) {
                default:
                    if (helper.getMovingCell() != null) {
                        helper.updateTarget(event.getPoint());
                        canvas.refreshView();
                    } else if (!inMode) {
                        beginPan(event);
                    }
                    break;
                case 1:
                    updateZoomArea(event);
                    break;
                case 2:
                    updateSelectArea(event);
                    break;
                case 3:
                    updatePan(event);
                    break;
            }
            // Auto-scroll applies only to an interaction already under way when the pointer leaves
            // the view.
            if (inMode && !isInsideView(event)) {
                autoScroll(event);
            }
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) { 
        // Accepts the drag as a copy only when the selection allows a drag and resolves to a
        // traffic instance; every other case is rejected.
        if (helper.canStartDrag()) {
            helper.pickCellFromSelection();
            if (helper.getMovingCell() != null) {
                dtde.acceptDrag(DnDConstants.ACTION_COPY);
            } else {
                dtde.rejectDrag();
            }
        } else {
            dtde.rejectDrag();
        }
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        // comp is the previous target, read before updateTarget clears it. Moving from valid site
        // A to an invalid spot rejects the drag, and moving from A to valid site B repaints and
        // accepts. An invalid spot with no previous target neither accepts nor rejects here.
        NocComponent comp = helper.getTargetSite();
        if (!helper.updateTarget(dtde.getLocation())) {
            if (comp != null) {
                dtde.rejectDrag();
            }
        } else {
            if (comp == null || !comp.equals(helper.getTargetSite())) {
                canvas.refreshView();
            }
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
        trackDrag(dtde);
        // Repaints on every drag-over, apart from the repaint done above when the target changes.
        canvas.refreshView();
        super.dragOver(dtde);
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
        // Leaving the view repaints and drops the move, so re-entering starts again from the
        // selection.
        canvas.refreshView();
        helper.clearTarget();
        super.dragExit(dte);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // placeCell checks the target again at the drop location; the drop is rejected when that
        // check fails.
        if (!helper.placeCell(dtde.getLocation())) {
            dtde.rejectDrop();
        } else {
            dtde.acceptDrop(DnDConstants.ACTION_COPY);
        }
        canvas.refreshView();
        super.drop(dtde);
    }

    @Override
    public void endSelectArea(MouseEvent event) {
        super.endSelectArea(event);
        // Unselects the select-area button once the selection rectangle is done.
        canvas.getSelectAreaButton().setSelected(false);
    }


}
