package ui.schedule.graph.view;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.GraphItemTypes;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.ILabelDefaults;
import com.yworks.yfiles.graph.IModelItem;
import com.yworks.yfiles.graph.labelmodels.InteriorStretchLabelModel;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.graph.styles.B;
import com.yworks.yfiles.view.TextAlignment;
import com.yworks.yfiles.view.TextWrapping;
import com.yworks.yfiles.view.VerticalAlignment;
import com.yworks.yfiles.view.input.MoveInputMode;
import com.yworks.yfiles.view.input.fs;
import com.yworks.yfiles.view.input.hB;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

import ui.PlanAhead;
import ui.flexml.columns.GraphContextMenu;
import ui.timeline.render.LayerMetrics;
import ui.timeline.render.RoundedNodeStyle;
import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.graph2.GraphHelper;
import ui.utils.diagram.node.GraphItem;
import ui.utils.graph.style.DataColorArrowStyle;
import ui.utils.graph.style.ElbowEdgeStyle;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.inputmodes.EditorInputMode;
import ui.utils.text.TextFormatter;

/**
 * This handles the zooming for the schedule view
 */
class ZoomableScheduleView extends GraphOverlayPane {
    /**
     * Margin in pixels used when the margin is enabled, otherwise 0.
     */
    private final static int VIEW_MARGIN = 25;
    private final ScheduleReportView owner;
    private ZoomListener2 zoomListener;
    /**
     * Set while a value node is dragged; no tooltips are shown meanwhile.
     */
    private boolean nodeDragging = false;

    /**
     * This is the constructor for the view of the schedule
     */
    ZoomableScheduleView(ScheduleReportView owner) {
        super(PlanAhead.getInstance().getActiveWindow());
        this.owner = owner;
        setEdgeDecorationEnabled(true);
    }

    /**
     * Initializes the input modes.
     */
    @Override
  protected void initInputModes() {
        EditorInputMode editorInputMode = new EditorInputMode();
        editorInputMode.setCreateNodeAllowed(false);
        editorInputMode.setCreateEdgeAllowed(false);
        editorInputMode.setDeletableItems(GraphItemTypes.NONE);
        editorInputMode.setShowHandleItems(GraphItemTypes.NONE);
        editorInputMode.setEditLabelAllowed(false);
        editorInputMode.setClipboardOperationsAllowed(false);
        // Selected items cannot be dragged; only the unselected move mode below is enabled.
        editorInputMode.getMoveInputMode().setEnabled(false);


        // Enable moving of unselected items
        // We register an unselected move handler with a slightly higher priority than the create edge handler's order, so that the
        // create edge handler can react first, if necessary
        MoveInputMode moveUnselectedInputMode = editorInputMode.getMoveUnselectedInputMode();
        moveUnselectedInputMode.setEnabled(true);
        moveUnselectedInputMode.setPriority(editorInputMode.getCreateEdgeInputMode().getPriority() - 1);

        // Disabled after its priority has been read for the move mode, so edges still cannot be
        // created.
        editorInputMode.getCreateEdgeInputMode().setEnabled(false);

        // add context menu to graph
        editorInputMode.addPopulateMenuHandler(this);

        // set input mode for this graph component
        this.setInputMode(editorInputMode);

        // Manage the label selection:
        setSelectionInputMode(editorInputMode.getSelectionMode());
        setNavigationInputMode(editorInputMode.getNavigationInputMode());
    }

    /**
     * Configures the graph with default node, label and edge styles.
     */
    @Override
    protected void configureDefaults(dM graph) {
        // set default style for nodes and edges
        graph.getNodeDefaults().setStyle(new RoundedNodeStyle());

        // Labels are centred and wrapped inside the node, stretched over the whole node area.
        DefaultLabelStyle style = new DefaultLabelStyle();
        style.setTextPaint(LayerMetrics.borderColor);
        style.setTextWrapping(TextWrapping.WRAP);
        style.setTextAlignment(TextAlignment.CENTER);
        style.setVerticalTextAlignment(VerticalAlignment.CENTER);
        ILabelDefaults labelDefaults = graph.getNodeDefaults().getLabelDefaults();
        labelDefaults.setStyle(style);
        labelDefaults.setLayoutParameter(InteriorStretchLabelModel.CENTER);

        // Both edge styles use the same 10 and 20 parameters so selection and normal edges line
        // up.
        graph.getEdgeDefaults().setStyle(new ElbowEdgeStyle(10, 20, LayerMetrics.labelColor));

        graph.ol().nE().kp().oX();
    }

    /**
     * The selection edge style for the graph
     */
    @Override
    protected B createNodeEdgeStyle() {
        return new ElbowEdgeStyle(10, 20, GraphHelper.getSelectionColor(), GraphHelper.getPenWidth());
    }

    @Override
    protected B createEdgeStyle() {
        return new DataColorArrowStyle(10, 20, LayerMetrics.labelColor, getFocusManager());
    }

    @Override
    public void onPopulateContextMenu(fs args) {
        super.onPopulateContextMenu(args);

       if (args.xp()) {
            return;
        }

        // Menu entries are added only when the menu argument is a Swing popup menu.
        Object obj = args.asK();

        if (obj instanceof JPopupMenu) {
            GraphContextMenu options = new GraphContextMenu();
            options.addViewItems((JPopupMenu) obj);
            options.addZoomItems((JPopupMenu) obj);
            options.addSelectionItems((JPopupMenu) obj);

            // add the options for saving the VIEW
            ((JPopupMenu) obj).addSeparator();
            ((JPopupMenu) obj).add(this.createSaveSvgMenuItem());
        }

        args.af(true);
    }

    /**
     * This method displays the tooltip information for the items at the
     * queried location.
     */
    @Override
    public void onCanvasEvent(hB messageEvent) {
        super.onCanvasEvent(messageEvent);
        if (messageEvent.xp()) {
            return;
        }

        if (nodeDragging) {
            return;
        }

        // Only the first item found at the point gives a tooltip.
        Object items = findItemsAt(messageEvent.aAV());
        if (items instanceof ArrayList<?> && ((ArrayList<?>) items).size() > 0) {
            Object tag = ((IModelItem) ((ArrayList<?>) items).get(0)).getTag();
            if (tag instanceof GraphItem) {

                ArrayList<SelectableObject> objs = ((GraphItem) tag).getTags();
                if (objs.size() > 0) {
                    String info = "";
                    // Non-empty info texts are joined with a blank line between them; if all are
                    // empty no tooltip is set.
                    for (SelectableObject obj : objs) {
                        String val = obj.getInfo(true);
                        if (StringUtils2.isNotEmpty(val)) {
                            if (StringUtils2.isNotEmpty(info)) {
                                info += "<br><br>";
                            }

                            info += val;
                        }
                    }

                    if (StringUtils2.isNotEmpty(info)) {
                        messageEvent.dW(TextFormatter.toHtml(info, false));
                    }
                }
            }
        } else if (items instanceof HtmlLabelStyle.a) {
            messageEvent.dW("Open " + ((HtmlLabelStyle.a) items).getDescription());
        }

        messageEvent.af(true);
    }

    @Override
    protected void onLabelSelected(String text) {
        // do nothing
    }

    @Override
    protected void initHandlers() {
        // Handlers are installed only when the owner or its owner is missing or not active.
        if ((owner != null) && (owner.getOwner() != null) && owner.getOwner().isActive()) {
            return;
        }
        super.initHandlers();
    }

    /**
     * This method sets the margin to be applied to the viewed schedule
     */
    public void setMarginEnabled(boolean setMargin) {
        // Does nothing until the mouse handler exists.
        if (mouseHandler != null) {
            int margin = setMargin ? VIEW_MARGIN : 0;
            mouseHandler.setMargin(margin);
        }
    }

    /**
     * This is the time base of the schedule
     */
    private LayerMetrics getScheduleModel() {
        return owner.getSchedulePanel().getTimeScale();
    }

    @Override
    protected boolean shouldZoomToSelection() {
        // Off unless the colour scheme sets this key.
        return ColorScheme.getInstance().getBoolean("AUTO_FIT_SELECTION_SCHEDULE_VIEW", false);
    }

    /**
     * This method is called to indicate zoom has been increased
     */
    @Override
    public void activateController() {
        // Zooms in by 10%: column width times 1.10, anchored at 1.05 times the visible left edge.
        // Example: left edge 200 anchors at 210.
        double x = getVisibleArea().x + (getVisibleArea().x * 1.10 - getVisibleArea().x) / 2;
        double x1 = getScheduleModel().toModelX(x);
        applyZoom(getScheduleModel().getColumnWidth() * 1.10, x1);
    }

    /**
     * This method is called to indicate zoom has been decreased
     */
    @Override
    public void deactivateController() {
        // Zooms out by 10%: column width divided by 1.10. Example: left edge 220 gives 220 - (220
        // - 200) / 2 = 210.
        double screenX = getVisibleArea().x - (getVisibleArea().x - getVisibleArea().x / 1.10) / 2;
        double modelX = getScheduleModel().toModelX(screenX);
        applyZoom(getScheduleModel().getColumnWidth() / 1.10, modelX);
    }

    /**
     * This method is called to indicate to reset the zoom value to default
     */
    @Override
    public void refreshController() {
        // Restores a column width of 70 and scrolls to the start of the schedule.
        applyZoom(70.0, 0);
    }

    /**
     * This method is called to indicate to zoom to a specific point
     */
    @Override
    public void zoomAtPoint(float factor, Point point) {
        PointD screenPoint = toWorldPoint(new Point(point.x, point.y));

        LayerMetrics model = getScheduleModel();

        // Reference is the centre of the visible area; the offset of the pointer from it is scaled
        // by the factor.
        double timeRefScreenX = getVisibleArea().x + getVisibleArea().width / 2;
        double offset = screenPoint.x - timeRefScreenX;
        double offsetModelX = offset / factor;
        double timeRefModelX = getVisibleArea().x + offsetModelX;

        double timeRefX = model.toModelX(timeRefModelX);
        // The column width is divided by the factor, so a factor of 2 halves the column width.
        double pixelsPerUnit = getScheduleModel().getColumnWidth() / factor;

        // set zoom level
        applyZoom(pixelsPerUnit, timeRefX);
    }

    /**
     * This method is called to indicate to zoom to a selected area
     */
    @Override
    public void zoomToRectangle(Rectangle rect) {
        PointD location = toWorldPoint(new Point(rect.x, rect.y));

        double height = getVisibleArea().height;
        RectD area = new RectD(location.x, getContentRect().y, toWorldLength(rect.width), height);

        LayerMetrics model = getScheduleModel();
        double modelWidth = model.toModelX(area.width);
        double modelX = model.toModelX(area.x);

        // The new column width makes the selected span fill the visible width. Example: width 800
        // over a span of 10 units gives 80 per unit.
        double factor = getVisibleArea().width / modelWidth;

        applyZoom(factor, modelX);
    }

    /**
     * This method changes the zoom support for the schedule
     */
    private void applyZoom(double pixelsPerUnit, double modelX) {
        LayerMetrics model = getScheduleModel();

        // set zoom level
        model.setColumnWidth(pixelsPerUnit);

        double screenX = modelX;
        // The anchor is clamped to the range 0 to the viewport end before scrolling.
        if (screenX < 0) {
            screenX = 0;
        } else {
            screenX = Math.min(modelX, model.getViewportEnd());
        }

        // position the view
        setViewPoint(new PointD(model.toScreenLength(screenX), getViewPoint().getY()));

        // Listeners are told after the width and view point are both updated.
        if (zoomListener != null) {
            zoomListener.onZoom(this);
        }
    }

    /**
     * Marks the start and end of a node drag.
     */
    void setNodeDragging(boolean dragging) {
        this.nodeDragging = dragging;
    }

    /**
     * A listener for zoom events should implement this interface
     */
    interface ZoomListener2 {

        void onZoom(ZoomableScheduleView scheduleView);
    }

    protected void setZoomListener(ZoomListener2 listener) {
        this.zoomListener = listener;
    }

    protected void clearZoomListener() {
        zoomListener = null;
    }
}
