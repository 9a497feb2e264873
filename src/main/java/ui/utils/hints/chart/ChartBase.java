package ui.utils.hints.chart;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.math.BigDecimal;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.event.PointDescriptor;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartModelListener;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.report.actions.ReportActions;
import ui.workspace.MainWorkspaceView;
import ui.frmwork.chart.ChartElement;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartListener;
import ui.frmwork.event.SelectionEvent;
import ui.frmwork.events.ChartActionEvent;
import ui.frmwork.events.Location2;
import ui.frmwork.interaction.ChartClickEvent;
import ui.frmwork.resource.Resource2;
import ui.views.DockableView;

/**
 * The base of the tool's charts: a chart that belongs to a project window, has a name and a help
 * resource, and is driven by a {@link ChartInteractionHandler} (zooming, panning, dragging and
 * selecting with the mouse). The protected methods are the hooks the charts override to give
 * their ranges, to react to chart events and to allow or refuse interactions; by default they
 * give no range and allow nothing.
 */
public class ChartBase extends Chart implements ChartElement, ChartListener {

    protected final AppWindow window;
    private final Resource2 resource;
    private final boolean shareXAxes;
    protected DockableView ownerView;
    private ChartInteractionHandler interactionHandler;
    /** The same handler as getInteractionHandler gives, once it is made; null without one. */
    protected ChartInteractionHandler mouseHandler;
    private int interactionMode = defaultInteraction;
    private boolean allowTickLabelOverlap;
    /** The ranges the chart showed, oldest first, which undo and redo walk. */
    private final java.util.ArrayList<ViewState> viewHistory = new java.util.ArrayList<ViewState>();
    private int viewIndex = -1;
    /** The history of the ranges shown, which subclasses start again after new data. */
    protected final RangeHistory rangeHistory = new RangeHistory();
    private int selectionButton = MouseEvent.BUTTON1;
    /** The listener that updates the chart when a model's points change. */
    private ChartModelListener modelListener;

    public ChartBase(AppWindow window, String name, Resource2 resource) {
        this(window, name, resource, false);
    }

    /**
     * @param shareXAxes whether the charts of one view share their x axis
     */
    public ChartBase(AppWindow window, String name, Resource2 resource, boolean shareXAxes) {
        this.window = window;
        this.resource = resource;
        this.shareXAxes = shareXAxes;
        setName(name);
        // The charts set up their axes and styles here, before their constructors set models.
        initChart();
        initStyles();
        // The chart keeps the view it sits in, and cleans up once that view has closed.
        addHierarchyListener(e -> {
            DockableView view = (DockableView) SwingUtilities.getAncestorOfClass(DockableView.class, this);
            if (view != null) {
                ownerView = view;
            } else if (getDockableView() != null) {
                SwingUtilities.invokeLater(() -> {
                    if (getDockableView() != null && getDockableView().isDisposed()) {
                        cleanup();
                    }
                });
            }
        });
    }

    /**
     * Adds a model; the charts then style their models (updateModelStyles, applyBarStyles), and
     * update themselves (update) whenever its points change.
     */
    @Override
    public void addModel(ChartModel model, ChartStyle style) {
        super.addModel(model, style);
        if (modelListener == null) {
            modelListener = () -> update(false);
        }
        model.addChartModelListener(modelListener);
        updateModelStyles();
        applyBarStyles();
    }

    public ChartBase(ChartModel model, AppWindow window, String name, Resource2 resource) {
        this(window, name, resource, false);
        if (model != null) {
            addModel(model);
        }
    }

    public AppWindow getWindow() {
        return window;
    }

    /** The analyzer session the chart's objects belong to. */
    public MainWorkspaceView getHost() {
        return ReportActions.getSessionContext();
    }

    public Resource2 getResource() {
        return resource;
    }

    public boolean isShareXAxes() {
        return shareXAxes;
    }

    /** The interaction handler of the chart, made on first use. */
    public ChartInteractionHandler getInteractionHandler() {
        if (interactionHandler == null) {
            interactionHandler = createInteractionHandler();
            mouseHandler = interactionHandler;
            if (interactionHandler != null) {
                addMouseListener(interactionHandler);
                addMouseMotionListener(interactionHandler);
            }
        }
        return interactionHandler;
    }

    /** The model with a name, or null. */
    public ChartModel getModel(String name) {
        for (ChartModel m : getModels()) {
            if (m != null && name != null && name.equals(m.getName())) {
                return m;
            }
        }
        return null;
    }

    /** The mouse button that selects (1 left, 2 middle, 3 right). */
    public int getSelectionButton() {
        return selectionButton;
    }

    public void setSelectionButton(int button) {
        this.selectionButton = button;
    }

    /** Drops the selection highlights of all models. */
    public void clearSelection() {
        repaint();
    }

    /** The default mouse interaction of a chart: zooming, panning and selecting. */
    protected static final int defaultInteraction = 0;
    /** The same as {@link #defaultInteraction}. */
    protected static final int defaultInteractionMode = defaultInteraction;

    /**
     * Installs the chart's mouse interaction (enabled) or removes it. There is one interaction
     * mode, {@link #defaultInteraction}.
     */
    public void enableInteraction(boolean enabled, int mode) {
        if (enabled) {
            getInteractionHandler();
        } else if (interactionHandler != null) {
            removeMouseListener(interactionHandler);
            removeMouseMotionListener(interactionHandler);
            interactionHandler = null;
            mouseHandler = null;
        }
    }

    /** The handler whose listeners hear the chart's drag events. */
    public ChartInteractionHandler getEventSupport() {
        return getInteractionHandler();
    }

    /** The same as {@link #getEventSupport()}. */
    public ChartInteractionHandler getChartEventSupport() {
        return getEventSupport();
    }

    /** The chart hears its own interactions: a started drag adds, a change changes, an end removes. */
    @Override
    public void chartCreated(ChartEvent event) {
        onAdded(event);
    }

    @Override
    public void chartChanged(ChartEvent event) {
        onChanged(event);
    }

    @Override
    public void chartDisposed(ChartEvent event) {
        onRemoved(event);
    }

    /**
     * Scales the axes to the data: each axis gets its fixed range, or else the range from the
     * minimum to the maximum the chart reports; an axis with neither keeps its range.
     */
    public void autoScale() {
        Range<?> x = getFixedXRange();
        if (x == null && getXMinimum() != null && getXMaximum() != null) {
            x = createXRange(getXMinimum().doubleValue(), getXMaximum().doubleValue());
        }
        Range<?> y = getFixedYRange();
        if (y == null && getYMinimum() != null && getYMaximum() != null) {
            y = createYRange(getYMinimum().doubleValue(), getYMaximum().doubleValue());
        }
        applyRange(x, true);
        applyRange(y, false);
    }

    /** Shows a range on the x axis (xAxis) or the y axis, and repaints. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void applyRange(Range<?> range, boolean xAxis) {
        Axis axis = xAxis ? getXAxis() : getYAxis();
        if (axis != null && range != null) {
            axis.setRange((Range) range);
        }
        repaint();
    }

    // ------------------------------------------------------------------------------------------
    // Interaction mode, labels and models
    // ------------------------------------------------------------------------------------------

    /** Whether the chart's mouse interaction is installed. */
    public boolean isInteractionEnabled() {
        return interactionHandler != null;
    }

    /** Installs the mouse interaction in the given mode. */
    public void setInteractionMode(int mode) {
        interactionMode = mode;
        enableInteraction(true, mode);
    }

    public int getInteractionMode() {
        return interactionMode;
    }

    /** The colour of the chart's labels. */
    public java.awt.Color getLabelColor() {
        return getForeground();
    }

    /** Same as setAxisTitle. */
    public void setAxisLabel(Axis<?> axis, String label) {
        setAxisTitle(axis, label);
    }

    /** Whether tick labels may overlap instead of being thinned out. */
    public void setAllowTickLabelOverlap(boolean allow) {
        allowTickLabelOverlap = allow;
        repaint();
    }

    public boolean isAllowTickLabelOverlap() {
        return allowTickLabelOverlap;
    }

    /** Same as update: lays the chart out again and repaints it. */
    public void refreshLayout() {
        update();
    }

    /** The number of models the chart shows. */
    public int modelCount() {
        return getModels().size();
    }

    /** Drops the selection of the model of the index. */
    public void resetModelState(int index) {
        if (index >= 0 && index < modelCount()) {
            ListSelectionModel selection = getSelectionsForModel(getModel(index));
            if (selection != null) {
                selection.clearSelection();
            }
        }
        repaint();
    }

    /** Same as resetModelState. */
    public void resetState(int index) {
        resetModelState(index);
    }

    /** The step of a value with the given number of decimal places, such as 0.01 for 2. */
    protected static BigDecimal quantum(int decimals) {
        return BigDecimal.ONE.scaleByPowerOfTen(-decimals);
    }

    // ------------------------------------------------------------------------------------------
    // The view history: every zoom records the ranges shown, and undo and redo walk them
    // ------------------------------------------------------------------------------------------

    /** The x and y ranges the chart shows, as the view history keeps them. */
    public static class ViewState implements ui.frmwork.undo.UndoState {
        private final Range<?> xRange;
        private final Range<?> yRange;

        public ViewState(Range<?> xRange, Range<?> yRange) {
            this.xRange = xRange;
            this.yRange = yRange;
        }

        @Override
        public int getSize() {
            return 1;
        }
    }

    /** The ranges the chart shows now. */
    public ui.frmwork.undo.UndoState getState() {
        return new ViewState(getXAxis() != null ? getXAxis().getRange() : null,
                getYAxis() != null ? getYAxis().getRange() : null);
    }

    /** Shows the ranges of a state that getState gave. */
    public void handleGuiEvent(ui.frmwork.undo.UndoState state) {
        if (state instanceof ViewState) {
            showView((ViewState) state);
        }
    }

    private void showView(ViewState view) {
        applyRange(view.xRange, true);
        applyRange(view.yRange, false);
    }

    /** Adds the ranges shown now to the history, after the view shown, dropping later ones. */
    protected void recordView() {
        while (viewHistory.size() > viewIndex + 1) {
            viewHistory.remove(viewHistory.size() - 1);
        }
        viewHistory.add((ViewState) getState());
        viewIndex = viewHistory.size() - 1;
    }

    /**
     * The ranges the chart showed, which undo and redo walk.
     */
    public class RangeHistory {
        /** Forgets the earlier ranges: the ranges shown now become the first of the history. */
        public void reset() {
            viewHistory.clear();
            viewIndex = -1;
            recordView();
        }
    }

    public boolean hasPreviousView() {
        return viewIndex > 0;
    }

    public boolean hasNextView() {
        return viewIndex >= 0 && viewIndex < viewHistory.size() - 1;
    }

    public boolean canUndo() {
        return hasPreviousView();
    }

    public boolean canRedo() {
        return hasNextView();
    }

    /** Shows the view before the one shown. */
    public void undo() {
        if (hasPreviousView()) {
            showView(viewHistory.get(--viewIndex));
        }
    }

    /** Shows the view after the one shown. */
    public void redo() {
        if (hasNextView()) {
            showView(viewHistory.get(++viewIndex));
        }
    }

    public void undoAction() {
        undo();
    }

    public void redoAction() {
        redo();
    }

    /** Shows the ranges and records them in the view history; a null range is left as it is. */
    public void zoomTo(Range<?> xRange, Range<?> yRange) {
        if (viewHistory.isEmpty()) {
            recordView();
        }
        applyRange(xRange, true);
        applyRange(yRange, false);
        recordView();
    }

    /**
     * Shows the ranges as the chart's starting view: the view history starts again from them, and
     * {@link #resetZoom()} comes back to them.
     */
    public void setRange(Range<?> xRange, Range<?> yRange) {
        applyRange(xRange, true);
        applyRange(yRange, false);
        viewHistory.clear();
        viewIndex = -1;
        recordView();
    }

    /** Shows the starting view again (the whole data when none was set). */
    public void resetZoom() {
        if (viewHistory.isEmpty()) {
            zoomToFit();
            return;
        }
        ViewState start = viewHistory.get(0);
        zoomTo(start.xRange, start.yRange);
    }

    /** Shows half of each numeric range around its centre. */
    public void zoomIn() {
        zoomBy(0.5);
    }

    /** Shows twice each numeric range around its centre. */
    public void zoomOut() {
        zoomBy(2.0);
    }

    public void zoomInAction() {
        zoomIn();
    }

    /** Shows the whole of the data: the initial ranges. */
    public void zoomToFit() {
        zoomTo(getInitialXRange(), getInitialYRange());
    }

    public void zoomFit() {
        zoomToFit();
    }

    private void zoomBy(double factor) {
        zoomTo(scaled(getXAxis(), factor), scaled(getYAxis(), factor));
    }

    private static Range<?> scaled(Axis<?> axis, double factor) {
        if (axis == null || !(axis.getRange() instanceof NumericRange)) {
            return null;
        }
        NumericRange range = (NumericRange) axis.getRange();
        double centre = (range.getMin() + range.getMax()) / 2;
        double half = (range.getMax() - range.getMin()) * factor / 2;
        return new NumericRange(centre - half, centre + half);
    }

    /** Lays the chart out again and repaints it after its data or axes changed. */
    public void update() {
        revalidate();
        repaint();
    }

    /** Sets the title shown along an axis. */
    public void setAxisTitle(Axis<?> axis, String title) {
        if (axis != null) {
            axis.setLabel(title);
        }
    }

    /**
     * Called by the charts before they rebuild their model; the chart keeps its models as they
     * are, so this does nothing.
     */
    protected void setModelNoop(int index) {
    }

    /** Adds the points from index0 to index1 of the chart's model to the selection. */
    public void addSelectionInterval(int index0, int index1) {
        ChartModel model = getModel();
        if (model != null) {
            ListSelectionModel selection = getSelectionsForModel(model);
            if (selection != null) {
                selection.addSelectionInterval(index0, index1);
            }
        }
        repaint();
    }

    /** The x offset of the plot area in the component. */
    public int getChartOffset() {
        return getPlotArea() == null ? 0 : getPlotArea().x;
    }

    /** The top of the plot area. */
    public int getYStart() {
        return getPlotArea() == null ? 0 : getPlotArea().y;
    }

    /** The bottom of the plot area. */
    public int getYEnd() {
        Rectangle r = getPlotArea();
        return r == null ? getHeight() : r.y + r.height;
    }

    protected void applyBarStyles() {
    }

    protected boolean handleDrag(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected void handleMouseClick(MouseEvent e) {
    }

    protected void showContextMenu(MouseEvent e) {
    }

    /** The chart's context menu, the one showContextMenu shows. */
    @Override
    public void showPopupMenu(MouseEvent e) {
        showContextMenu(e);
    }

    /** X11 answers the popup trigger on the press, which the interaction handler does not ask. */
    @Override
    public void onChartPopupTrigger(MouseEvent e) {
        showPopupMenu(e);
    }

    protected void moveToLocation(Location2 location) {
    }

    protected Range<?> getInitialXRange() {
        return null;
    }

    protected Range<?> getInitialYRange() {
        return null;
    }

    protected Range<?> createXRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected Range<?> createYRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    public DockableView getDockableView() {
        return ownerView;
    }

    protected void chartEventStarted(ChartEvent event) {
    }

    protected void chartEventChanged(ChartEvent event) {
    }

    protected void chartEventEnded(ChartEvent event) {
    }

    protected boolean isScrollEnabled() {
        return false;
    }

    protected boolean supportsScrolling() {
        return false;
    }

    protected boolean canScroll() {
        return false;
    }

    protected boolean supportsHorizontalScrolling() {
        return false;
    }

    protected boolean canScrollLeft() {
        return false;
    }

    protected boolean canScrollRight() {
        return false;
    }

    protected boolean canScrollUp() {
        return false;
    }

    protected boolean canScrollDown() {
        return false;
    }

    protected void scrollLeft() {
    }

    protected void scrollRight() {
    }

    protected void scrollUp() {
    }

    protected void scrollDown() {
    }

    protected boolean isZoomEnabled() {
        return false;
    }

    protected boolean isPanEnabled() {
        return false;
    }

    protected boolean isDragEnabled() {
        return false;
    }

    protected ChartInteractionHandler createInteractionHandler() {
        return new ChartInteractionHandler(this);
    }

    protected void onEventAdded(ChartEvent event) {
    }

    protected void onEventRemoved(ChartEvent event) {
    }

    protected void onEventChanged(ChartEvent event) {
    }

    protected void handleMouseMove(MouseEvent e) {
    }

    protected DockableView getOwnerView() {
        return ownerView;
    }

    protected void init() {
    }

    protected BigDecimal getXMinimum() {
        return null;
    }

    protected BigDecimal getXMaximum() {
        return null;
    }

    protected BigDecimal getYMinimum() {
        return null;
    }

    protected BigDecimal getYMaximum() {
        return null;
    }

    protected Range<?> getPrimaryRange() {
        return null;
    }

    protected Range<?> getSecondaryRange() {
        return null;
    }

    protected Range<?> createPrimaryRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected Range<?> createSecondaryRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected boolean handlePointSelection(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected void initActions() {
    }

    protected int getSelectedIndex() {
        return -1;
    }

    protected void onSelection(SelectionEvent event) {
    }

    protected void zoomToRectangle(Rectangle rect) {
    }

    protected void onRangeChanged(Range<?> range1, Range<?> range2) {
    }

    protected BigDecimal getMinimumX() {
        return null;
    }

    protected BigDecimal getMaximumX() {
        return null;
    }

    protected BigDecimal getMinimumY() {
        return null;
    }

    protected BigDecimal getMaximumY() {
        return null;
    }

    protected Range<?> getFixedXRange() {
        return null;
    }

    protected Range<?> getFixedYRange() {
        return null;
    }

    protected boolean zoomToRegion(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected void onMouseClicked(MouseEvent e) {
    }

    protected void onChanged(ChartEvent event) {
    }

    protected void onAdded(ChartEvent event) {
    }

    protected void onRemoved(ChartEvent event) {
    }

    public boolean canZoomFit() {
        return false;
    }

    public boolean canZoomIn() {
        return false;
    }

    public boolean canZoomOut() {
        return false;
    }

    public boolean canPanLeft() {
        return false;
    }

    public boolean canPanRight() {
        return false;
    }

    public boolean canPanAll() {
        return false;
    }

    public boolean canDragRange() {
        return false;
    }

    public boolean canDragAxis() {
        return false;
    }

    public void panLeft() {
    }

    public void panRight() {
    }

    public void onDragStart() {
    }

    public void onDragEnd() {
    }

    protected void initStyles() {
    }

    protected BigDecimal getMinimum() {
        return null;
    }

    protected BigDecimal getMaximum() {
        return null;
    }

    protected BigDecimal getOrigin() {
        return null;
    }

    protected BigDecimal getTrackLength() {
        return null;
    }

    protected Range<?> getDefaultXRange() {
        return null;
    }

    protected Range<?> getDefaultYRange() {
        return null;
    }

    protected Range<?> createNumericRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected Range<?> createSpanRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected boolean isPointInRange(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected void onMouseMoved(MouseEvent e) {
    }

    protected void onChartPressed(ChartEvent event) {
    }

    protected void onChartDragged(ChartEvent event) {
    }

    protected void onChartReleased(ChartEvent event) {
    }

    public void cleanup() {
        if (modelListener != null) {
            for (ChartModel m : getModels()) {
                if (m != null) {
                    m.removeChartModelListener(modelListener);
                }
            }
        }
        removeModels();
        if (interactionHandler != null) {
            interactionHandler.detach();
        }
    }

    protected void clearCachedLayout() {
    }

    protected int getLabelScale(Axis axis) {
        return 1;
    }

    protected BigDecimal getXMinBigDecimal() {
        return null;
    }

    protected BigDecimal getXMaxBigDecimal() {
        return null;
    }

    protected BigDecimal getYMinBigDecimal() {
        return null;
    }

    protected BigDecimal getYMaxBigDecimal() {
        return null;
    }

    protected Range<?> getXRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected Range<?> getYRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected Range<?> getXSelectionRange() {
        return null;
    }

    protected Range<?> getYSelectionRange() {
        return null;
    }

    protected void onPressed(ChartEvent event) {
    }

    protected void onDragged(ChartEvent event) {
    }

    protected void onReleased(ChartEvent event) {
    }

    protected void onChartClick(ChartClickEvent event) {
    }

    protected boolean isPointInSelection(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected void refreshView() {
    }

    protected String[] getColumnHeaders() {
        return new String[0];
    }

    protected void installActions() {
    }

    protected Range<?> getVisibleRange() {
        return null;
    }

    protected Range<?> getValueRange() {
        return null;
    }

    protected boolean selectBetween(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected boolean isCrosshairEnabled() {
        return false;
    }

    protected DockableView getView() {
        return ownerView;
    }

    protected void init3() {
    }

    protected void beginInteraction(ChartEvent event) {
    }

    protected void continueInteraction(ChartEvent event) {
    }

    protected void endInteraction(ChartEvent event) {
    }

    protected boolean pan(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected void mouseMovedInChart(MouseEvent e) {
    }

    protected void rangeChanged() {
    }

    protected boolean isChartBoxToggleEnabled() {
        return false;
    }

    protected boolean isZoomOutEnabled() {
        return false;
    }

    protected boolean isAxisSelectionEnabled() {
        return false;
    }

    protected void initChart() {
    }

    protected void onChartEventStarted(ChartEvent event) {
    }

    protected void onChartEventUpdated(ChartEvent event) {
    }

    protected void onChartEventFinished(ChartEvent event) {
    }

    public void onChartMouseReleased(MouseEvent e) {
    }

    public void onChartMousePressed(MouseEvent e) {
    }

    protected BigDecimal getMinXValue() {
        return null;
    }

    protected BigDecimal getMaxXValue() {
        return null;
    }

    protected BigDecimal getMinYValue() {
        return null;
    }

    protected BigDecimal getMaxYValue() {
        return null;
    }

    protected Range<?> getDomainRange() {
        return null;
    }

    protected Range<?> createDomainRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected Range<?> createValueRange(double v1, double v2) {
        return new NumericRange(v1, v2);
    }

    protected boolean selectRegion(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected BigDecimal getXMinDecimal() {
        return null;
    }

    protected BigDecimal getXMaxDecimal() {
        return null;
    }

    protected BigDecimal getYMinDecimal() {
        return null;
    }

    protected BigDecimal getYMaxDecimal() {
        return null;
    }

    protected Range<?> getXDefaultRange() {
        return null;
    }

    protected Range<?> getYDefaultRange() {
        return null;
    }

    protected void onMouseReleased(MouseEvent e) {
    }

    protected void onMousePressed(MouseEvent e) {
    }

    protected DockableView getParentView() {
        return ownerView;
    }

    protected void onDataAdded(ChartEvent event) {
    }

    protected void onDataUpdated(ChartEvent event) {
    }

    protected void onDataRemoved(ChartEvent event) {
    }

    protected void update(boolean flag) {
    }

    protected void updateModelStyles() {
    }

    protected ChartInteractionHandler createModelHelper() {
        return new ChartInteractionHandler(this);
    }

    protected int getFieldWidth(Axis axis) {
        return 0;
    }

    protected DockableView getSourceView() {
        return ownerView;
    }

    protected Range<?> getSelectedRange() {
        return null;
    }

    protected Range<?> getYRange() {
        return null;
    }

    protected void undo(ChartEvent event) {
    }

    protected void redo(ChartEvent event) {
    }

    protected void discard(ChartEvent event) {
    }

    protected boolean containsPoint(Point2D p1, Point2D p2, ChartModel model, int button) {
        return false;
    }

    protected void handleMouseMoved(MouseEvent e) {
    }

    protected void handleMouseClicked(MouseEvent e) {
    }

    protected void chartChanged() {
    }

    protected void recordAction(ChartActionEvent event) {
    }

    protected PointDescriptor containingShape(Point point) {
        return null;
    }
}
