package ui.views.floorplan.pblock;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.Rect;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblocks.PblockRanges;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.pblockops.PblockMove;
import ui.data.pblockops.PblockMove2;
import ui.data.pblockops.LocModes;
import ui.data.pblockops.PblockSiteMask;
import ui.data.pblockops.SiteSet;
import ui.dlg.PblockDialog;
import ui.dlg.instterm.GridSelectionDialog;
import ui.dlg.instterm.LocModeDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.fed.editor.FloorplanEditor;
import ui.views.floorplan.placement.PlacementHandler;
import ui.views.routing.style.FileSetOwner;
import ui.resources.PAResource3;
import javax.swing.JOptionPane;

/**
 * Tool for editing pblocks: creation, resizing and adding rectangles.
 */
public class PblockEditTool implements PlacementHandler {

    // bounding box resize handle types
    public static final int RESIZE_NONE = 0;
    /**
     * These values are matched in updateResizeMode, resizedBounds and getCursorType.
     */
    public static final int RESIZE_LEFT = 1;
    public static final int RESIZE_TOP = 2;
    public static final int RESIZE_RIGHT = 3;
    public static final int RESIZE_BOTTOM = 4;
    public static final int RESIZE_TOP_LEFT = 5;
    public static final int RESIZE_TOP_RIGHT = 6;
    public static final int RESIZE_BOTTOM_LEFT = 7;
    public static final int RESIZE_BOTTOM_RIGHT = 8;
    public static final int MAX_HANDLE_DISTANCE = 400;

    /** The parent floorplan view */
    private FloorplanEditor canvas;
    /** The parent frame */
    private AppWindow frame;
    /** The associated design data */
    private FloorplanDesign design;
    /** The associated floorplan data */
    private Floorplan floorplan;
    /** The associated device def instance */
    private DeviceGrid deviceGrid;

    private ColorScheme colorTheme;

    private StringBuilder text = new StringBuilder();
    /** Current mouse resize edge type */
    private int resizeMode;

    /** Initial mouse down point */
    private Point startPoint;
    /** Last processed mouse position */
    private Point lastMouse;
    /** Current mouse position  */
    private Point currentPoint;
    /** Outline of the current bounds in view coordinates */
    private Rectangle dirtyRect;
    /** Current bounds of pblock */
    private Rect pblockBounds;
    /** Original bounds of pblock */
    private Rect originalBounds;

    /** A pblock model rectangle that is used during transient pblock rectangle
     * creation and modification */
    private Tile rectSite;
    /** A pblock model site that is used during transient pblock member site
     * selections */
    private Tile hoverSite;
    /** The current selected pblock rectangle before a move or delete
     *  operation occurs. */
    private PblockRect selection;
    /** A flag to indicate that pblock resize is in progress */
    private boolean dragging;

    /** The current pblock being created, moved, or edited */
    private Pblock pblock;
    /** The current pblock operation in progress */
    private PblockMove2 pblockOps;

    /** The selected rectangles a placement drag moves; the first is the selection. */
    private final java.util.ArrayList<PblockRect> movedRects = new java.util.ArrayList<>();

    /** Bounding box drag state tracker */
    private DragTracker dragTracker;

    /**
     * Track coordinates from mouse press to release for a bounding box
     * interaction.
     */
    class DragTracker {
        /** Starting point of drag */
        private Point startPoint;
        /** Ending point of drag */
        private Point endPoint;
        /** An identifier to use for the bounding box label */
        private String label;

        public DragTracker(String label) {
            this.label = label;
            startPoint = null;
            endPoint = null;
        }

        /**
         * Called when the mouse goes down
         * @param e
         */
        public void press(MouseEvent e) {
            startPoint = canvas.toModelPoint(e.getX(), e.getY());
            endPoint = null;
            // The drag is applied at once so an outline shows before the mouse moves. endPoint is
            // reset first so no stale end point from an earlier drag is used.
            drag(e);
        }

        /**
         * Called when the mouse is dragged or released
         * @param e
         */
        public void drag(MouseEvent e) {
            // another drag or mouse up
            Point currentPoint = canvas.toModelPoint(e.getX(), e.getY());

            if (startPoint == null) {
                // this code shouldn't be needed but just in case we get a
                // drag event without an initial press
                startPoint = currentPoint;
            }
            // The end point always follows the latest event, so a release updates the box like a
            // drag does.
            endPoint = currentPoint;

            // compute the bounding box
            Rect boxBounds = getFloorplanGrid().getGridRect(startPoint, endPoint);

            // snap the bounding box
            Rect gridBounds = ((FileSetOwner) getFloorplanGrid()).snapToGrid(boxBounds);

            // check if pblock bounds and locs are valid
            boolean boundsOk = pblockOps.checkBounds(gridBounds);
            // convert to view coordinates
            dirtyRect = toRectangle(gridBounds);

            boolean inputAndOutputContained = !checkLocsContained(gridBounds);

            GeneralPath contour = new GeneralPath();
            appendBoundsPath(gridBounds, contour);

            String newLabel = label;
            if (!inputAndOutputContained) {
                String result = pblockOps.getMessage();
                // The message is appended only when it is non-empty.
                if (result.length() > 0) {
                    newLabel = label + ": " + result;
                    frame.setStatusText(newLabel);
                }
            }
            // draw bounding box
            if (pblockBounds != null && pblockBounds.isEqualTo(gridBounds)) {
                // no change in pblock bounds, just return
                return;
            }
            // endCreatePblock, endSetPblockSize and endAddRectangle read this field, so the last
            // snapped bounds drawn become the result.
            pblockBounds = gridBounds; // remember bounds

            canvas.clearOverlay();
            Color color = null;
                color = colorTheme.getColor(ColorKey.PBLOCK_1);

            // draw pblock
            // get current mouse position
            Point current = canvas.toModelPoint(e.getX(), e.getY());
            if (boundsOk) {
                canvas.drawOutline(contour, color);
            } else {
                // pblock is invalid so draw with invalid selection stroke
                Graphics2D g2 = (Graphics2D) canvas.getGraphics();
                BasicStroke bs = (BasicStroke) g2.getStroke();
                g2.dispose();
                BasicStroke s2 = StrokeFactory.createInvalidStroke(bs,
                        canvas.getZoomFactor());
                canvas.drawOutline(contour, color, s2);
            }
            canvas.drawLabel(newLabel, startPoint, current, color);
        }

        /**
         * Compute the new bounding box
         * @param e
         * @return A bounding box for the mouse coordinates
         */
        public Rect getDragBounds(MouseEvent e) {
            // The event is ignored. The box comes from the last press and drag points and is not
            // snapped to the grid.
            return getFloorplanGrid().getGridRect(startPoint, endPoint);
        }
    }

    public PblockEditTool(FloorplanEditor canvas) {
        this.canvas = canvas;
        frame = canvas.getDiagramModel().getParentView();
        design = canvas.getDiagramData();
        deviceGrid = design.getPartHolder();
        floorplan = design.getFloorplanConstraints();
        colorTheme = ColorScheme.getInstance();

        resizeMode = RESIZE_NONE;
        startPoint = null;
        currentPoint = null;
        lastMouse = null;
        dirtyRect = null;
        pblockBounds = null;
        rectSite = null;
        hoverSite = null;
        clearSelection();
        pblock = null;
        pblockOps = null;
        dragTracker = null;
    }

    // clear the selection
    private void clearSelection() {
        selection = null;
    }

    public PblockEditTool(FloorplanEditor canvas, PblockRect rect) {
        this(canvas);
        setSelection(rect);
        // rect must not be null, since getPblock is called on it at once.
        pblock = this.selection.getPblock();
    }

    private void setSelection(PblockRect selection) {
        this.selection = selection;
    }

    /**
     * Adds a selected pblock rectangle to the rectangles the tool moves. The first one added is
     * the rectangle the move is measured and applied on.
     */
    public void addRect(PblockRect rect) {
        if (rect == null) {
            return;
        }
        movedRects.add(rect);
        if (selection == null) {
            setSelection(rect);
            pblock = rect.getPblock();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Moving the selected pblock rectangle as a placement tool
    ///////////////////////////////////////////////////////////////////////////

    /** Starts moving the selected rectangle from a model point. */
    @Override
    public void beginPlacement(Point p) {
        if (selection == null || p == null) {
            return;
        }
        startPoint = new Point(p);
        currentPoint = null;
        hoverSite = null;
        short leftEdge = selection.getLowX();
        short rightEdge = selection.getHighX();
        short topEdge = selection.getLowY();
        short bottomEdge = selection.getHighY();
        pblockBounds = new Rect(rightEdge, bottomEdge, leftEdge, topEdge);
        originalBounds = new Rect(rightEdge, bottomEdge, leftEdge, topEdge);
        dirtyRect = getFloorplanGrid().getPblockRectBounds(selection);
        pblockOps = new PblockMove2(design, pblock, 0);
        pblockOps.setStartBounds(pblockBounds);
        dragging = true;
    }

    /**
     * Moves the rectangle by the whole columns and rows between the start point and a model point,
     * and draws its outline there; false when the moved bounds leave location constraints out.
     */
    @Override
    public boolean updatePlacement(Point p) {
        if (!dragging || originalBounds == null || p == null) {
            return false;
        }
        currentPoint = new Point(p);
        CoordHolder grid = getFloorplanGrid();
        int dx = grid.getColumnAt(p.x) - grid.getColumnAt(startPoint.x);
        int dy = grid.getRowAt(p.y) - grid.getRowAt(startPoint.y);
        Rect gridBounds = ((FileSetOwner) grid).snapToGrid(new Rect(originalBounds.getHighX() + dx,
                originalBounds.getHighY() + dy, originalBounds.getLowX() + dx, originalBounds.getLowY() + dy));
        pblockOps.checkBounds(gridBounds);
        dirtyRect = toRectangle(gridBounds);
        boolean blocked = checkLocsContained(gridBounds);
        pblockBounds = gridBounds;

        GeneralPath contour = new GeneralPath();
        appendBoundsPath(gridBounds, contour);
        canvas.clearOverlay();
        Color color = colorTheme.getColor(ColorKey.PBLOCK_1);
        canvas.drawOutline(contour, color);
        canvas.drawLabel("Move", startPoint, currentPoint, color);
        return !blocked;
    }

    /** Hiding the preview clears the outline drawn for the move. */
    @Override
    public void onActivated(boolean enabled) {
        if (!enabled) {
            canvas.clearOverlay();
        }
    }

    /** True when the rectangle may be dropped at the point: the moved bounds keep every LOC. */
    @Override
    public boolean isDropBlocked(Point location) {
        return dragging && pblockBounds != null && (pblockOps == null || pblockOps.containsLocs(pblockBounds));
    }

    /** Applies the move at the point; a null point cancels it. */
    @Override
    public void endDrag(Point location) {
        if (location == null || !dragging) {
            dragging = false;
            cancelAction();
            return;
        }
        updatePlacement(location);
        canvas.clearOverlay();
        if (!startPoint.equals(location) && canvas.getDiagramModel().isEditable()) {
            Cursor waitCursor = ComponentUtils.WAIT_CURSOR;
            canvas.setCursor(waitCursor);
            frame.setCursor(waitCursor);
            new PblockMove().move(canvas, frame, design, pblock, originalBounds, pblockBounds, pblockOps);
            frame.setCursor(null);
            frame.requestRefresh();
        }
        canvas.setCursor(null);
        dragging = false;
        clearSelection();
        movedRects.clear();
        startPoint = null;
        currentPoint = null;
        dirtyRect = null;
        pblockOps = null;
    }

    /** The top left corner of the tile under a model point. */
    @Override
    public Point snapPoint(Point p) {
        CoordHolder grid = getFloorplanGrid();
        return new Point(grid.getColumnLeft(Math.max(0, grid.getColumnAt(p.x))),
                grid.getRowTop(Math.max(0, grid.getRowAt(p.y))));
    }

    @Override
    public SelectableObject getDragObject() {
        return selection;
    }

    @Override
    public String getTypeName() {
        return movedRects.size() > 1 ? "Pblock Rectangles" : "Pblock Rectangle";
    }

    /**
     * Get the current bounding box handle drag state.
     * @return Bounding box handle drag state as a compass direction.
     */
    public int getResizeMode() {
        return resizeMode;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods for pblock and pblock rectangle creation
    ///////////////////////////////////////////////////////////////////////////
    public void startCreate(MouseEvent e) {
        pblock = null;
        rectSite = null;

        canvas.setPointingActivity(13);
        pblockOps = new PblockMove2(design, null, 0);

        // initialize drag tracking
        dragTracker = new DragTracker("Create Pblock");
        dragTracker.press(e);
    }

    public boolean selectPblock() {
        SelectionModel2 sm = design.getSelection();
        Pblock rootPb = design.getRootPBlock();
        SelectableObject so = sm.getPrimary();

        boolean exists = false;

        // is there an existing pblock selected, other than the
        // root pblock?
        if ((so != null) && (so.getObjectType() == ObjectType.PBLOCK)
                && (!rootPb.equals(so))) {
            // The root pblock is never chosen. The selectable object is compared with it before
            // resolving.
            pblock = (Pblock) design.resolveObject(so);
            setSelection(pblock.getFirstRect());
            exists = true;
        }
        return exists;
    }

    public boolean selectPblockOrRect() {
        SelectionModel2 sm = design.getSelection();
        Pblock rootPb = design.getRootPBlock();
        SelectableObject so = sm.getPrimary();

        boolean exists = false;

        // is there an existing pblock or pblock rectangle selected, other
        // than the root pblock?
        if (so != null) {
            // When a rectangle is selected, the pblock field is set to its owning pblock.
            if (so.getObjectType() == ObjectType.PBLOCK_RECT) {
                setSelection((PblockRect)
                        design.resolveObject(so));
                pblock = selection.getPblock();
                exists = true;
            } else if ((so.getObjectType() == ObjectType.PBLOCK)
                    && (!rootPb.equals(so))) {
                pblock = (Pblock) design.resolveObject(so);
                setSelection(pblock.getFirstRect());
                exists = true;
            }
        }
        return exists;
    }

    public void startSetSize(MouseEvent e) {
        int pointingActivity = canvas.getPointingActivity();
        boolean exists = selectPblockOrRect();

        // A resize starts only when no pointing activity is running; 0 is the value every end and
        // cancel method restores.
        if ((pointingActivity == 0) && (exists)) {
            canvas.setPointingActivity(5);
            pblockOps = new PblockMove2(design, pblock, 0);
            pblockOps.useCurrentBounds();

            // initialize drag tracking
            dragTracker = new DragTracker("Set Pblock Size");
            dragTracker.press(e);
        }
    }

    public void startAddRectangle(MouseEvent e) {
        int pointingActivity = canvas.getPointingActivity();
        boolean exists = selectPblock();

        // Adding a rectangle needs a selected pblock other than the root pblock; a selected
        // rectangle alone is not enough.
        if ((pointingActivity == 0) && (exists)) {
            canvas.setPointingActivity(12);
            dragTracker = new DragTracker("Add Pblock Rectangle");
            pblockOps = new PblockMove2(design, pblock, 0);
            rectSite = null;
            dragTracker.press(e);
        }
    }

    /**
     * Continue mouse drag that creates or resizes a pblock
     * @param e
     */
    public void dragTo(MouseEvent e) {
        if (dragTracker != null) {
            dragTracker.drag(e);
        }
    }
    /**
     * End a mouse down during pblock creation
     * @param e
     */
    public void endCreatePblock(MouseEvent e) {
        // turn selection of new cursor off
        TclCommandManager tcl = TclCommandManager.getInstance();
        tcl.setUserObject(canvas);

        canvas.clearOverlay();
        // A null event or a missing drag box skips pblock creation. The reset at the end still
        // runs.
        if ((e != null) && (pblockBounds != null)) {

            // show selection before bringing up the UI
             Rectangle boundsRect = toRectangle(pblockBounds);
             canvas.showRect(boundsRect);

            Pblock pb = null;

            // Interaction mode and pointing activity are reset before the dialog, which blocks
            // until closed.
            frame.getDesignView().setInteractionMode(InteractionMode.SELECT_MODE);
            canvas.setPointingActivity(0);

            canvas.updateHover(e);
            Rect bounds = pblockBounds;
            int ioSites = 0;
            long partMask = design.getPossibleSiteGridTypeSet(pb);

            SiteSet sites = new SiteSet();
            sites.collect(design, bounds, partMask);
            long goodSites = sites.getSiteMask(design);
            // With no valid site in the rectangle, only a warning is shown and no pblock is
            // created.
            if (goodSites == 0) {
                // there aren't any good sites within this rectangle
                HOptionPane.showTranslated(canvas.getDiagramModel().getWindow(),
                        "Rectangle does not contain any valid sites",
                        "Bad Rectangle",
                        JOptionPane.WARNING_MESSAGE);
                canvas.endInteraction();
                tcl.setUserObject(null);
            } else {
                PblockDialog pblockDlg = new PblockDialog(
                        canvas.getDiagramModel());

                // create the pblock and associate it with the rectangle
                pblockDlg.showPblockEditor(design, pb, sites,
                        null,  // pblockName
                        null,  // pblockDescription,
                        bounds.getLowX(), bounds.getLowY(),
                        bounds.getHighX(), bounds.getHighY());
                // wait till pblock dialog is closed
                pblockDlg.showCentered();
            }
        }
        // These resets run on every path, including a null event.
        canvas.setPointingActivity(0);
        rectSite = null;
        hoverSite = null;
        dragTracker = null;
        pblock = null;
    }

    public void endSetPblockSize(MouseEvent e) {
        // turn selection of new cursor off
        TclCommandManager tcl = TclCommandManager.getInstance();
        tcl.setUserObject(canvas);
        if ((e != null) && (pblockBounds != null)) {
            Pblock pb = null;
            PblockRect pbr = null;

            // When a rectangle rather than a pblock was selected, selectPblockOrRect sets the
            // pblock field to the rectangle's owning pblock.
            pb = (pblock != null) ? pblock : selection.getPblock();
            pbr = selection;

            boolean grandFathered = (pblock != null) && !pblock.isExplicit();
            boolean pre52Pblock = !pb.isRangeBased();

            // bring the pblock rect into view
            Rectangle boundsRect = toRectangle(pblockBounds);
            canvas.showRect(boundsRect);

            Rect bounds = pblockBounds;

            LocModes locModes = new LocModes(design, pb);
            locModes.setMode(LocModes.DEFAULT_MODE);
            locModes.setForResize(true);

            int ioSites = 0;
            long oldSites = new PblockSiteMask(design).getSites(pb);
            long existingISites = pb.getRangeSites(design);
            String title = "Set Pblock";
            String msg = "Which resources do you wish " + pb.getName() + " to " +
                    "constrain?";
            boolean confirmed = false;
            long partMask = design.getPossibleSiteGridTypeSet(pb);

            SiteSet sites = new SiteSet();
            sites.collect(design, bounds, partMask);
            long goodIoSites = sites.getSiteMask(design);

            // these sites should be disabled
            long grayedSites = design.getNotEnabledByDefaultSiteGridTypeSet();

            long goodSites = goodIoSites;
            if (goodSites == 0) {
                HOptionPane.showTranslated(canvas.getDiagramModel().getWindow(),
                        "Rectangle does not contain any valid sites",
                        "Bad Rectangle",
                        JOptionPane.WARNING_MESSAGE);
            } else {
                long removeSites = goodSites & ~(oldSites | existingISites); // sites being removed
                GridSelectionDialog dlg = new GridSelectionDialog(frame, title, msg,
                        design, goodSites, goodSites & ~grayedSites, false, true,
                        false, sites);

                // When the dialog is not accepted, the pblock and its sites stay unchanged.
                boolean wasClosed = dlg.isAccepted();

                if (wasClosed) {
                    long modifiedSites = dlg.getSelectedBits();
                    // adjust removed sites
                    long newRemovedSites = ~modifiedSites & goodSites;

                    // always update pblock bounds
                    pb.updateBounds(design);

                    // Slice sites are kept only when slice or custom resources were chosen, and
                    // custom sites only when custom was chosen. Adding a rectangle keeps slice
                    // sites only when slice was chosen.
                    if (!dlg.isSliceSelected() && !dlg.isCustomSelected()) {
                        sites.removeSliceSites();
                    }
                    if (!dlg.isCustomSelected()) {
                        sites.removeCustomSites();
                    }

                    // Deselected sites are removed before the selected ones are re-enabled, so a
                    // site that is in both masks ends up enabled.
                    pb.removeSites(design, newRemovedSites);
                    // turn sites back on
                    sites.enableSites(modifiedSites, design);
                }

                if (wasClosed) {
                    // adjust site bounds rectangle based on change to pblock sites
                    sites.updateLocModes(locModes);
                    // always apply pblock changes. Location changes will be done from a prompt
                    confirmed = pblockOps.apply(sites);
                }

                // construct strings
                String deleteLocsOutsidePBlockStr =
                        "Delete location constraints outside new site ranges";
                String deleteUnfixedLocsOutsidePBlockStr =
                        "Delete unfixed location constraints outside new site ranges";
                String deleteAllLocsOfPblockStr =
                        "Delete all location constraints of the pblock";

                if (wasClosed) {
                    // The removal prompt appears only when apply did not confirm. The || operator
                    // skips the dialog otherwise.
                    if (confirmed || confirmConstraintRemoval(pb, locModes,
                            deleteLocsOutsidePBlockStr,
                            PAResource3.
                                PhyBlockEdit_DELETE_LOCATION_CONSTRAINTS_OUTSIDE,
                            deleteUnfixedLocsOutsidePBlockStr,
                            PAResource3.PhyBlockEdit_DELETE_UNFIXED_LOCATION_CONSTRAINTS,
                            deleteAllLocsOfPblockStr,
                            PAResource3.PhyBlockEdit_DELETE_ALL_LOCATION_CONSTRAINTS
                            )) {
                            // handle loc constraints
                            if (((locModes.getMovedCount() +
                                    locModes.getUnfixedCount() + locModes.getFixedCount()) > 0)
                                    || ((locModes.getMovedIoCount() +
                                    locModes.getUnfixedIoCount() + locModes.getFixedIoCount()) > 0)) {
                                PblockSiteMask.LocConstraintUpdater.apply(
                                        canvas.getDiagramModel().getWindow(), design, pb, locModes);
                            }
                    }
                }
            }
        } else {
            AppEnvironment.printLine("NOTHIng happening in PhyBlockEdit::endSetPblockSize");
        }

        // These resets run on every path, including the one that creates nothing.
        frame.getDesignView().setInteractionMode(InteractionMode.SELECT_MODE);
        canvas.setPointingActivity(0);
        pblockOps = null;
        canvas.endInteraction();
        dragTracker = null;
    }

    public void endAddRectangle(MouseEvent e) {
        if ((e != null) && (pblockBounds != null)) {
            Pblock pb = this.pblock;

            // show selection before bringing up the UI
            Rectangle boundsRect = toRectangle(pblockBounds);
            canvas.showRect(boundsRect);
            PblockRanges ranges = new PblockRanges();

            Rect bounds = pblockBounds;
            int startLeg = 0;

            LocModes locModes = new LocModes(design, pb);
            locModes.setMode(LocModes.DEFAULT_MODE);
            String title = "Add Rectangle";

            // existing sites
            long partMask = design.getPossibleSiteGridTypeSet(pb);
            long partRangeSites = ranges.getPartRangeSites(pb, design);
            long existingRanges = pb.getRangeSites(design);

            SiteSet sites = new SiteSet();
            sites.collect(design, bounds, partMask);
            long goodIoSites = sites.getSiteMask(design);
            long reservedSites = design.getNotEnabledByDefaultSiteGridTypeSet();

            // selectable sites
            long goodSites = goodIoSites;

            if (goodSites == 0) {
                HOptionPane.showTranslated(canvas.getDiagramModel().getWindow(),
                        "Rectangle does not contain any valid sites",
                        "Bad Rectangle",
                        JOptionPane.WARNING_MESSAGE);
            } else {
                String msg = "Which ranges should be added to " + pb.getName() +
                        "?";
                // sites that are not yet in the pblock and not reserved can be chosen
                long enabledSites = partRangeSites | ~(existingRanges | reservedSites);

                GridSelectionDialog dlg = new GridSelectionDialog(
                        canvas.getDiagramModel().getWindow(),
                        title, msg, design, goodSites,
                        enabledSites, false, true, false,
                        sites);

                // When the dialog is cancelled, sites and locModes stay as collected.
                if (dlg.isAccepted()) {
                    if (!dlg.isSliceSelected()) {
                        sites.removeSliceSites();
                    }
                    if (!dlg.isCustomSelected()) {
                        sites.removeCustomSites();
                    }
                    long rangesToAdd = dlg.getSelectedBits();
                    sites.enableSites(rangesToAdd, design);

                    sites.updateLocModes(locModes);
                }

                // handle loc constraints
                if ((locModes.getMovedCount() +
                        locModes.getUnfixedCount() + locModes.getFixedCount()) > 0) {
                    PblockSiteMask.LocConstraintUpdater.apply(
                            canvas.getDiagramModel().getWindow(), design, pb, locModes);
                }
            }
        }

        canvas.clearOverlay();

        frame.getDesignView().setInteractionMode(InteractionMode.SELECT_MODE);
        canvas.setPointingActivity(0);
        canvas.updateHover(e);
        canvas.endInteraction();
        dragTracker = null;
    }

    public void cancelAction() {
        // turn selection of new cursor off
        TclCommandManager tcl = TclCommandManager.getInstance();
        // The canvas is set as the Tcl user object during cleanup and cleared again at the end.
        tcl.setUserObject(canvas);

        canvas.clearOverlay();

        canvas.setPointingActivity(0);
        rectSite = null;
        hoverSite = null;
        clearSelection();
        pblock = null;

        tcl.setUserObject(null);
    }

    ///////////////////////////////////////////////////////////////////////
    // Methods that support pblock selection / operations
    ///////////////////////////////////////////////////////////////////////
    /**
     * Select a pblock or pblock rectangle under the mouse cursor.
     * If forceRect is set, the pblock rectangle under the mouse is selected;
     * otherwise a rectangle is only selected when a pblock is under the mouse.
     * A pblock that covers most of the view is rejected.
     * @param e The triggering mouse event
     * @param forceRect Select only a pblock rectangle.
     * @return Whether a pblock was selected
     */
    public boolean selectAt(MouseEvent e, boolean forceRect) {
        // make sure there's not a leftover pblock selection
        clearSelection();

        // With forceRect set, any pblock rectangle under the pointer is taken, without checking
        // the picked object's type.
        if (forceRect) {
            // select it regardless of what's under the mouse event
            setSelection(canvas.pblockRectAt(e, true));
        } else {
            // filter out new selections that are not pblocks
            SelectableObject so = canvas.objectAt(e, null);
            if (so != null && (so.getObjectType() == ObjectType.PBLOCK)) {
                // user has pointed at existing pblock
                setSelection(canvas.pblockRectAt(e, false));
            }
        }
        boolean pblockExists = (selection != null);

        if (pblockExists) {
            pblock = selection.getPblock();
        }

        if (selection != null && selection.getRegion() != null) {
            Rectangle canvasRect = canvas.getViewRect();
            // This value is the area of the view, not of the selection. For example, a 1000 x 800
            // view gives 800000, and a 900 x 500 overlap gives a ratio of 0.5625, so the pblock is
            // rejected.
            double selectionRatio = (double)canvasRect.width *
                    (double)canvasRect.height;
            Rectangle intersect = canvasRect.intersection(
                    getFloorplanGrid().getPblockRectBounds(selection));
            // Rejection returns false, but selection and pblock stay set to the pointed-at pblock.
            if ((!intersect.isEmpty()
                    && (((double) intersect.width * (double)intersect.height) / selectionRatio) > 0.5)) {
                // the pblock covers most of the view
                return false;
            }
        }
        return pblockExists;
    }

    public boolean updateResizeMode(MouseEvent e) {
        if (e == null) {
            return false;
        }

        // The pick half-size is never below 100 model units. For example, a pointer at (500, 300)
        // with a smaller tolerance gives the box (400, 200, 200, 200).
        int delta = Math.max(canvas.getPickTolerance(), 100);
        Point p = canvas.toModelPoint(e.getX(), e.getY());
        Rectangle border = new Rectangle(p.x - delta, p.y - delta,
                2 * delta, 2 * delta);

        // pick the pblock rectangle near the pointer
        if (colorTheme.isVisible(ColorKey.PBLOCK_1)) {
            // The search happens only while pblocks are shown. When they are hidden, the previous
            // selection is kept.
            setSelection(design.findMostOverlappingRect(getFloorplanGrid(), border, true));
        }

        boolean wasSet = false;
        // When no rectangle is found, resizeMode keeps the value from the previous call.
        if (selection != null) {
            pblock = selection.getPblock();
            resizeMode = RESIZE_NONE;
            boolean atLeft = false;
            boolean atRight = false;
            boolean atTop = false;
            boolean atBottom = false;

            Rectangle pbounds = getFloorplanGrid().getPblockRectBounds(selection);
            // An edge counts as hit when its coordinate lies within the pick box, with both ends
            // included.
            if ((border.x <= pbounds.x) && ((border.x + border.width) >= pbounds.x)) {
                atLeft = true;
            }
            if ((border.x <= (pbounds.x + pbounds.width)) && ((border.x + border.width) >= (pbounds.x + pbounds.width))) {
                atRight = true;
            }
            if ((border.y <= pbounds.y) && ((border.y + border.height) >= pbounds.y)) {
                atTop = true;
            }
            if ((border.y <= (pbounds.y + pbounds.height)) && ((border.y + border.height) >= (pbounds.y + pbounds.height))) {
                atBottom = true;
            }
            // a hit
            wasSet = true;

            // check for ambiguous cases
            if (((atRight && atLeft) || (atTop && atBottom))) {
                wasSet = false;
            } // find the correct side of the pblock
            else if ((atTop && atLeft)) {
                resizeMode = RESIZE_TOP_LEFT;
            } else if ((atTop && atRight)) {
                resizeMode = RESIZE_TOP_RIGHT;
            } else if ((atBottom && atLeft)) {
                resizeMode = RESIZE_BOTTOM_LEFT;
            } else if ((atBottom && atRight)) {
                resizeMode = RESIZE_BOTTOM_RIGHT;
            } else if (atTop) {
                resizeMode = RESIZE_TOP;
            } else if (atBottom) {
                resizeMode = RESIZE_BOTTOM;
            } else if (atLeft) {
                resizeMode = RESIZE_LEFT;
            } else if (atRight) {
                resizeMode = RESIZE_RIGHT;
            } else {
                wasSet = false;
            }
        }
        return wasSet;
    }

    /**
     * Start resizing the pblock rectangle whose edge is under the mouse.
     * @param e
     */
    public void startResize(MouseEvent e) {
        int pointingActivity = canvas.getPointingActivity();

        if ((pointingActivity == 0)
                && (updateResizeMode(e))) {
            canvas.setPointingActivity(7);
            startPoint = canvas.toModelPoint(e.getX(), e.getY());
            dirtyRect = getFloorplanGrid().getPblockRectBounds(selection);
            currentPoint = null;
            lastMouse = new Point(e.getX(), e.getY());
            hoverSite = null;

            // rectangle that models the pblock rectangle in grid coordinates
            short leftEdge = selection.getLowX();
            short rightEdge = selection.getHighX();
            short topEdge = selection.getLowY();
            short bottomEdge = selection.getHighY();
            // Separate instances are used so that originalBounds stays the starting extent passed
            // to PblockMove in finishMove.
            pblockBounds = new Rect(rightEdge, bottomEdge, leftEdge, topEdge);
            originalBounds = new Rect(rightEdge, bottomEdge, leftEdge, topEdge);

            pblockOps = new PblockMove2(design, pblock, 0);
            pblockOps.setStartBounds(pblockBounds);

            dragging = true;
            // The first resize outline is drawn from the press point itself.
            dragResize(e);
        }
    }

    public void dragResize(MouseEvent e) {
        // This is valid only after startResize has set lastMouse, selection and pblockOps. A null
        // lastMouse throws NullPointerException.
        int curX = e.getX();
        int curY = e.getY();
        lastMouse.x = curX;
        lastMouse.y = curY;
        currentPoint = canvas.toModelPoint(e.getX(), e.getY());

        Rect gridBounds = resizedBounds(currentPoint.x, currentPoint.y);
        // resizedBounds returns null once the selection has been cleared, so nothing is drawn.
        if (gridBounds == null) {
            return;
        }
        gridBounds = ((FileSetOwner) getFloorplanGrid()).snapToGrid(gridBounds);
        // check if pblock bounds and locs are valid
        pblockOps.checkBounds(gridBounds);
        // convert to view coordinates
        dirtyRect = toRectangle(gridBounds);
        boolean inputAndOutputContained = !checkLocsContained(gridBounds);

        GeneralPath contour = new GeneralPath();
        appendBoundsPath(gridBounds, contour);
        String label = "Resize";

        if (!inputAndOutputContained) {
            String result = pblockOps.getMessage();
            if (result.length() > 0) {
                label = "Resize: " + result;
                frame.setStatusText(label);
            }
        }
        // draw bounding box
        if (pblockBounds.isEqualTo(gridBounds)) {
            // no change in pblock bounds, just return
            return;
        }
        pblockBounds = gridBounds; // remember bounds

        canvas.clearOverlay();
        Color color = colorTheme.getColor(ColorKey.PBLOCK_1);

        canvas.drawOutline(contour, color);
        canvas.drawLabel(label, startPoint,
                    currentPoint, color);
    }

    /**
     * Append the closed outline of a bounds in grid coordinates to a path.
     * @param b Bounds in grid coordinates
     * @param cer Path to append to
     */
    private void appendBoundsPath(Rect b, GeneralPath cer) {
        // Indices are clamped to the device grid. For example, with 100 columns, low x -3 becomes
        // 0 and high x 120 becomes 99.
        int xMin = Math.min(Math.max(0, b.getLowX()),
                deviceGrid.getNumColumns() - 1);
        int xMax = Math.max(Math.min(b.getHighX(),
                deviceGrid.getNumColumns() - 1), 0);
        int yMin = Math.min(Math.max(0, b.getLowY()),
                deviceGrid.getNumRows() - 1);
        int yMax = Math.max(Math.min(b.getHighY(),
                deviceGrid.getNumRows() - 1), 0);

        float left = getFloorplanGrid().getColumnLeft(xMin);
        float top = getFloorplanGrid().getRowTop(yMin);
        float right = getFloorplanGrid().getColumnRight(xMax);
        float bottom = getFloorplanGrid().getRowBottom(yMax);

        cer.moveTo(left, top);
        cer.lineTo(left, bottom);
        cer.lineTo(right, bottom);
        cer.lineTo(right, top);
        cer.lineTo(left, top);
    }

    /**
     * Convert a bounds in grid coords to a window rectangle.
     * @param b
     * @return Item converted to a bounds
     */
    private Rectangle toRectangle(Rect b) {
        int xMin = Math.min(Math.max(0, b.getLowX()),
                deviceGrid.getNumColumns() - 1);
        int xMax = Math.max(Math.min(b.getHighX(),
                deviceGrid.getNumColumns() - 1), 0);
        int yMin = Math.min(Math.max(0, b.getLowY()),
                deviceGrid.getNumRows() - 1);
        int yMax = Math.max(Math.min(b.getHighY(),
                 deviceGrid.getNumRows() - 1), 0);
        // Bounds that clamp to the single cell at column 0, row 0 yield an empty rectangle rather
        // than that cell's extent.
        if ((xMin == 0) && (xMax == 0) && (yMin == 0) && (yMax == 0)) {
            return new Rectangle();
        }
        int left = getFloorplanGrid().getColumnLeft(xMin);
        int top = getFloorplanGrid().getRowTop(yMin);
        int right = getFloorplanGrid().getColumnRight(xMax);
        int bottom = getFloorplanGrid().getRowBottom(yMax);
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Bounding box resize calculation.
     * @param targetX - X pointer coord for grid
     * @param targetY - Y pointer coord for grid
     * @return Resized bounds
     */
    private Rect resizedBounds(int targetX, int targetY) {
        if (selection == null) {
            return null;
        }

        // Each call starts from the selection's stored edges, not from pblockBounds, so every drag
        // event is measured against the rectangle as it was before the resize began. Only the
        // edges named by resizeMode move.
        int leftEdge = selection.getLowX();
        int rightEdge = selection.getHighX();
        int topEdge = selection.getLowY();
        int bottomEdge = selection.getHighY();
        // Get the current row/column index at the specified drag point
        // if resize is going on the left edge
        if (
            (resizeMode == RESIZE_LEFT)
                || (resizeMode == RESIZE_TOP_LEFT)
                || (resizeMode == RESIZE_BOTTOM_LEFT)
            ) {
            // set the left index
            leftEdge = getFloorplanGrid().getColumnByRightEdge(targetX);
        }
        // if resizing on the right edge
        if (
            (resizeMode == RESIZE_RIGHT)
                || (resizeMode == RESIZE_TOP_RIGHT)
                || (resizeMode == RESIZE_BOTTOM_RIGHT)
            ) {
            // set the right index
            rightEdge = getFloorplanGrid().getColumnAt(targetX);
        }
        // if resizing on the top edge
        if (
            (resizeMode == RESIZE_TOP) || (resizeMode == RESIZE_TOP_LEFT)
                || (resizeMode == RESIZE_TOP_RIGHT)
            ) {
            // set the top index
            topEdge = getFloorplanGrid().getRowByBottomEdge(targetY);
        }
        // if resizing on the bottom edge
        if (
            (resizeMode == RESIZE_BOTTOM) || (resizeMode == RESIZE_BOTTOM_LEFT)
                || (resizeMode == RESIZE_BOTTOM_RIGHT)
                ) {
            // set the bottom index
            bottomEdge = getFloorplanGrid().getRowAt(targetY);
        }
        // Only the low edges are clamped at zero here; the high edges pass through unclamped, and
        // each short cast keeps only the low 16 bits of its index. The argument order is high x,
        // high y, low x, low y, the same order startResize uses.
        return new Rect(
                (short) rightEdge,
                (short) bottomEdge,
                (short) Math.max(leftEdge, 0),
                (short) Math.max(topEdge, 0));
    }

    /**
     * Check if selected pblock contains the loc constraints in the bounds.
     * @param gridBounds - Bounds in grid coordinates
     * @return True if some locs are not contained (a message is shown)
     */
    public boolean checkLocsContained(Rect gridBounds) {
        // This returns true when some locations fall outside gridBounds, and writes the message to
        // the status bar. With no operation in progress it returns false.
        if ((pblockOps != null) && (!pblockOps.containsLocs(gridBounds))) {
            String result = "LOCs not contained: " + pblockOps.getMessage();
            frame.setStatusText(result);
            return true;
        }
        return false;
    }

    /**
     * Apply the resize if any, reset state variables and repaint the canvas
     * to clear drag selection.
     */
    public void finishMove(MouseEvent e) {
        canvas.clearOverlay();

        // show footprint region after response
        canvas.showRect(dirtyRect);

        if (e != null) {
            Point currentPoint = canvas.toModelPoint(e.getX(), e.getY());

            // only apply if the button down point is different than the up pos
            // or on a double click
            if (((e.getClickCount() == 2) || (!startPoint.equals(currentPoint)))
                    && canvas.getDiagramModel().isEditable()) {
                Cursor waitCursor = ComponentUtils.WAIT_CURSOR;
                canvas.setCursor(waitCursor);
                frame.setCursor(waitCursor);

                PblockMove pblockMove = new PblockMove();
                pblockMove.move(canvas, frame, design,
                    pblock, originalBounds,
                    pblockBounds, pblockOps);

                // The frame cursor is reset only on the applied path. The canvas cursor is reset
                // on every path below.
                frame.setCursor(null);
                frame.requestRefresh(); // update pblock changes
            }
        }
        canvas.setCursor(null);

        // This state is cleared on every path, so a later drag needs a new startResize.
        canvas.setPointingActivity(0);
        clearSelection();
        canvas.endInteraction();
        startPoint = null;
        currentPoint = null;
        dirtyRect = null;
        hoverSite = null;
        pblockOps = null;
    }

    /**
     * Presents a dialog box prompt to allow users to choose how to handle loc
     * constraint removal embodied in the caller data.
     * @param locModes The location mode object that receives the chosen mode.
     * @return Whether the dialog was completed.
     */
    protected boolean confirmConstraintRemoval(
            Pblock pblock,
            LocModes locModes,
            String removeStr, Resource2 removeKey,
            String removeUnfixedStr, Resource2 removeUnfixedKey,
            String removeReservedStr, Resource2 removeReservedKey
            ) {

        String titleText = "Some location constraints are on " +
                "sites being removed from the PBlock. What should happen" +
                " to them?";
        // Null text and null icons fill the option slots this prompt does not offer.
        LocModeDialog modeDialog = new LocModeDialog(frame,
                    titleText,
                    null, (Resource2) null, null, (Resource2) null,
                    "Leave all location constraints in their current position",
                    PAResource3.PhyBlockEdit_SOME_LOCATION_CONSTRAINTS_ON_SITES,
                    removeStr, removeKey,
                    removeUnfixedStr, removeUnfixedKey,
                    null, (Resource2) null,
                    removeReservedStr, removeReservedKey
                );
        modeDialog.showCentered();
        // locModes receives the dialog's mode even when the dialog was not finished. Only the
        // return value tells the two cases apart.
        locModes.setMode(modeDialog.getLocMode());
        return modeDialog.isFinished();
    }

    /**
     * Get the canvas's associated cursor type that is used when the pblock
     * is resized or no resize over pblock is active.
     * @return The type of Cursor to use
     */
    public int getCursorType() {
        int cType = Cursor.DEFAULT_CURSOR;
        // Any other value, including RESIZE_NONE, keeps the default cursor.
        switch (getResizeMode()) {
                    case PblockEditTool.RESIZE_LEFT:
                        cType = Cursor.W_RESIZE_CURSOR;
                        break;
                    case PblockEditTool.RESIZE_RIGHT:
                        cType = Cursor.E_RESIZE_CURSOR;
                        break;
                    case PblockEditTool.RESIZE_TOP:
                        cType = Cursor.N_RESIZE_CURSOR;
                        break;
                    case PblockEditTool.RESIZE_BOTTOM:
                        cType = Cursor.S_RESIZE_CURSOR;
                        break;
                    case PblockEditTool.RESIZE_TOP_LEFT:
                        cType = Cursor.NW_RESIZE_CURSOR;
                        break;
                    case PblockEditTool.RESIZE_TOP_RIGHT:
                        cType = Cursor.NE_RESIZE_CURSOR;
                        break;
                    case PblockEditTool.RESIZE_BOTTOM_LEFT:
                        cType = Cursor.SW_RESIZE_CURSOR;
                        break;
                    case PblockEditTool.RESIZE_BOTTOM_RIGHT:
                        cType = Cursor.SE_RESIZE_CURSOR;
                        break;
        }
        return cType;
    }

    /**
     * Get the current window / grid coordinate frame.
     * @return The current coordinate frame.
     */
    public CoordHolder getFloorplanGrid() {
        return canvas.getCoordHolder();
    }
}
