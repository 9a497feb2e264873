/*
 * Runs a NoC placement interaction in two phases. First a moving traffic instance is chosen,
 * either by pressing on it in the view while it is the selection, or from the selection when a
 * drag enters. Then each pointer move calls updateTarget, which checks the component under the
 * pointer against the floorplan constraints. placeCell repeats that check at the drop point and,
 * if it passes, places the instance through CellUnplacer on either a BEL (math cells) or a whole
 * site. The message and point are exposed through getters, and clearTarget ends the move.
 */
package ui.views.noc;

import java.awt.Point;
import java.util.ArrayList;

import ui.bdcmd.CellUnplacer;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.CellInstance;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.noc.NocComponent;
import ui.data.noc.NocModel;
import ui.data.noc.NocSite;
import ui.data.traffic.NocTrafficInst;
import ui.views.ProjectDesignWindow;

/**
 * Holds a single in-progress move of a NoC traffic instance: the moving cell, the current valid
 * target and a status message. deviceModel is read again from the session when a cell instance is
 * picked from the selection and when the target is updated.
 */
public class PlacementHelper {
    
    private NocView2 view;
    
    private NocTrafficInst movingCell;
    private NocModel deviceModel;
    private NocComponent targetSite;
    /**
     * Selection model of the owning window; the move always starts from what it reports as
     * selected.
     */
    private SelectionModel2 selection;
    
    private NocComponent candidate;
    private Point point;
    private String message;

    public PlacementHelper(NocView2 view) {
        this.view = view;
        ProjectDesignWindow editor = (ProjectDesignWindow)view.getDiagram();
        selection = editor.getProjectDataJ();
        FloorplanSession session = editor.getProjectData();
        if (session != null) {
            deviceModel = session.getFloorplanConstraints().getNocModel();
        }
    }

    /**
     * True only with an open session and a primary selection that is a traffic instance or a cell
     * instance; a cell instance is resolved later by pickCellFromSelection.
     */
    public boolean canStartDrag() {
        SelectableObject sob = selection.getSelectedObject();
        return view.getProjectData() != null && sob != null && 
            (sob instanceof NocTrafficInst || sob instanceof CellInstance);
    }

    /**
     * Starts a move only when the object under the pointer is a traffic instance that is also the
     * current selection, so pressing on an unselected instance returns false. The message is
     * cleared and the point recorded even then, but not when no session is open.
     */
    public boolean pickCell(Point p) {
        ArrayList<SelectableObject> list = new ArrayList<>();
        if (view.getProjectData() == null) {
            return false;
        }
        message = "";
        point = p;
        SelectableObject sob = view.findObjectAt(p, list);
        if (sob instanceof NocTrafficInst && selection.isSameObject(sob)) {
            NocTrafficInst cell = (NocTrafficInst)sob;
            movingCell = cell;
            return true;
        }
        return false;
    }

    public void pickCellFromSelection() {
        SelectableObject sob = selection.getSelectedObject();
        if (sob instanceof NocTrafficInst) {
            movingCell = (NocTrafficInst)sob;
        } else if (sob instanceof CellInstance) {
            FloorplanSession session = view.getNocHost().getContext().getProjectData();
            if (session != null) {
                deviceModel = session.getFloorplanConstraints().getNocModel();
            }
            movingCell = deviceModel.findTrafficInst((CellInstance)sob);
        }
    }

    public boolean updateTarget(Point p) {
        // Target and message are reset on every call, so a failed check never leaves a stale
        // target behind.
        targetSite = null;
        point = p;
        message = "";
        if (movingCell == null) {
            return false;
        }
        // Returns true only when the pointer is over a NoC component that the constraints accept
        // for the moving cell.
        message = "Place cell '" + movingCell.getName() + "'";
        ArrayList<SelectableObject> list = new ArrayList<>();
        FloorplanSession session = view.getNocHost().getContext().getProjectData();
        SelectableObject sob = view.findObjectAt(p, list);
        StringBuilder reason = new StringBuilder();
        // Passes an empty reason before the check; the failure paths below pass the collected
        // reason text instead.
        view.removeViewOption("");
        if (sob != null && sob instanceof NocComponent) {
            NocComponent comp = (NocComponent)sob;
            if (session != null) {
                deviceModel = session.getFloorplanConstraints().getNocModel();
                NocSite site = movingCell.getSite();
                CellInstance ci = deviceModel.toCellInstance(movingCell);
                // A math cell is checked against the BEL the model gives for the component, and
                // the component must also have a placement. Any other cell is checked against a
                // BEL built from the component's whole site.
                if (site.isMath()) {
                    Bel bel = deviceModel.getBel(session, comp);
                    if (comp.getPlacement() != null &&
                        session.getFloorplanConstraints().canPlace(ci, bel, reason)) {
                        targetSite = comp;
                        message += " at '" + targetSite.getName() + "'";
                        return true;
                    }
                } else {
                    Site s = deviceModel.getSite(comp);
                    if (s != null) {
                        if (session.getFloorplanConstraints().canPlaceCell(ci, new Bel(s))) {
                            targetSite = comp;
                            message += " at '" + targetSite.getName() + "'";
                            return true;
                        }
                    }
                }
            }
            // Reached when the component is rejected or no session is open. The message then
            // blames the component, e.g. "S1: Invalid location for cell 'c1'".
            message = comp.getName() + ": Invalid location for cell '" + movingCell.getName() + "'";
            view.removeViewOption(reason.toString());
            return false;
        }
        // The pointer is not over a NoC component, so the result is false and the "Place cell"
        // message is kept.
        view.removeViewOption(reason.toString());
        return false;
    }
    
    public boolean placeCell(Point p) {
        // The target is re-checked at p instead of reusing an earlier one, so placement follows
        // the constraints as they stand at drop time.
        if (updateTarget(p)) {
            if (deviceModel != null) {
                FloorplanDesign session = view.getNocHost().getContext().getProjectData();
                // Math targets place the instance on the BEL and its site. Other targets place it
                // on the site with no BEL.
                if (targetSite.getSite().isMath()) {
                    Bel bel = deviceModel.getBel(session, targetSite);
                    CellInstance ci = deviceModel.toCellInstance(movingCell);
                    CellUnplacer.placeInstance(session, ci, bel.getSite(), bel, true);
                } else {
                    Site s = deviceModel.getSite(targetSite);
                    CellInstance ci = deviceModel.toCellInstance(movingCell);
                    CellUnplacer.placeInstance(session, ci, s, null, true);
                }
            }
            // The move state is cleared whether or not a placement happened.
            clearTarget();
            return true;
        }
        clearTarget();
        return false;
    }
    
    //~ Getters / setters ..........................................................................    

    public NocComponent getTargetSite() {
        return targetSite;
    }
    
    public Point getPoint() {
        return point;
    }

    public String getMessage() {
        return message;
    }

    public NocTrafficInst getMovingCell() {
        return movingCell;
    }

    /**
     * Ends the move by dropping both target and moving cell; message and point keep their last
     * values.
     */
    public void clearTarget() {
        targetSite = null;
        movingCell = null;
    }
    
}
