/*
 * Shows one graph from the HACGCGuiGraph configuration as an interactive JIDE chart that can be
 * zoomed with the mouse wheel, by dragging a rectangle, or by dragging in other directions. The
 * constructor connects the chart's mouse listeners and registers the panel on the model, and every
 * update rebuilds the chart from the graph settings. Mouse listeners record the drag start, end
 * and direction and the hover position in shared fields. On release or rectangle selection those
 * fields decide which zoom applies, and paint reads them to draw the value readout and the zoom
 * hint. After a drag zoom, evalGraphZoom2 passes the new visible axis ranges to the customizer's
 * callback.
 */
package ui.data.coregen.editors;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.Legend;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.event.ChartCrossHair;
import com.jidesoft.chart.event.ChartSelectionEvent;
import com.jidesoft.chart.event.ChartValueReporter;
import com.jidesoft.chart.event.MouseWheelZoomer;
import com.jidesoft.chart.event.PointSelectionEvent;
import com.jidesoft.chart.event.RectangleSelectionEvent;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.chart.event.ZoomDirection;
import com.jidesoft.chart.event.ZoomListener;
import com.jidesoft.chart.event.ZoomLocation;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.Pie3DRenderer;
import com.jidesoft.chart.render.SphericalPointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.event.MouseInputAdapter;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGraphDataSet;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiGraph;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairDoubleDouble;
import ui.customizerjni.HACGC_GraphDirection;
import ui.customizerjni.HSTVectorHACGCGraphDataSetItr;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;

/**
 * The panel listens to the model passed to the constructor, and each update call clears the panel
 * and builds the chart again.
 */
public class ZoomableChartPanel extends TextPanel implements ParamListener {

    /**
     * Fraction used by the drag zooms. Zoom in moves each bound inward by this share of its own
     * size, and zoom out moves each maximum this share of the way toward the graph's limit.
     */
    private static final double ZOOM_FRACTION = 0.25;

    /**
     * Direction of a mouse drag, relative to where the button was pressed, in screen terms where y
     * grows downward. SOUTHEAST means down and to the right.
     */
    public enum DragQuadrant {
        NORTHEAST, NORTHWEST, SOUTHEAST, SOUTHWEST;

        /**
         * Uses Enum.valueOf, so the name must match a constant exactly, for example "NORTHEAST".
         * Any other text throws IllegalArgumentException.
         */
        public static DragQuadrant fromName(String elementName) {
            return valueOf(DragQuadrant.class, elementName);
        }
    };

    private HACGCJModel model;
    /**
     * Public and created in the constructor. It is the component that the listeners, paint and
     * rebuildChart all work on.
     */
    public Chart chart;
    /**
     * Null until the mouse is dragged after a press. It is set on every drag event and read on
     * release and in paint.
     */
    DragQuadrant dragQuadrant;

    private Legend legend;
    private HACGCGuiGraph graph;
    /**
     * Both are in the chart component's pixel coordinates, because the listeners that set them are
     * registered on the chart. On press and on release both are set to the same point, which makes
     * paint skip the drag line and the hint.
     */
    private Point dragStart;
    private Point dragEnd;
    /**
     * Last mouse position over the chart, in chart pixels, used to place the value readout box.
     */
    private Point hoverPoint;
    /**
     * Recreated on every mouse move over a non-bar chart and cleared by wheel zooming. Paint draws
     * the readout only while it is not null.
     */
    private ChartCrossHair crossHair;
    /**
     * Supplies the chart x and y printed in the readout. Drags and wheel zooms clear it, and the
     * next mouse move recreates it.
     */
    private ChartValueReporter valueReporter;
    /**
     * Kept so rebuildChart can remove the listener it added on the previous rebuild before adding
     * a new one.
     */
    private PropertyChangeListener focusPointListener;

    /**
     * The graph must be set before model.addListener and update run, because update returns early
     * while the graph is null. The legend must also exist by then, because update calls
     * legend.setVisible.
     */
    public ZoomableChartPanel(HACGCJModel model, HACGCGuiCommon jni) {
        super();

        this.model = model;
        chart = new Chart();

        // The generic GUI object passed in is turned into the graph interface through the model's
        // static downcast helper. All chart settings are read from it.
        graph = (HACGCGuiGraph) HACGCJModel.HACGCGuiCommon_downcast(jni);
        // Rounds to at most two decimals and always uses a dot as the decimal separator, so
        // Double.valueOf can parse the text back. For example, 3.14159 becomes "3.14" and then
        // 3.14. Without Locale.US, a comma locale would make parsing fail.
        final DecimalFormat formatter = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

        /**
         * Zooming the chart with the mouse.
         */
        chart.addMouseZoomer(true, true);
        /**
         * Mouse wheel zooming, limited to the range of the graph's axes.
         */
        MouseWheelZoomer mouseWheelZoomer = new MouseWheelZoomer(chart, true, true) {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // The superclass performs the zoom first. Clearing crossHair and valueReporter
                // then hides the readout, because its numbers would no longer match the axes.
                super.mouseWheelMoved(e);
                crossHair = null;
                valueReporter = null;
                // Installs the fixed-step tick calculators again after the zoom has changed the
                // axis ranges, so ticks stay at the graph's delta spacing.
                applyTickStep(chart.getXAxis(), getXDelta());
                applyTickStep(chart.getYAxis(), getYDelta());
            }
            // For bar charts, the category x range is clamped to the graph's axis minimum and
            // maximum before the zoom event fires, so the wheel cannot zoom past the configured
            // limits.
            protected void fireZoom(final Point zoomCenter, final ZoomDirection zoomDirection, final double factor) {
                if(graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR){
                    CategoryRange categoryRange = ((CategoryRange)chart.getXAxis().getRange());
                    if(chart.getXAxis().minimum() < graph.getAxis().getMinValue())
                        categoryRange.setMinimum(graph.getAxis().getMinValue());
                    if(chart.getXAxis().maximum() > graph.getAxis().getMaxValue())
                        categoryRange.setMaximum(graph.getAxis().getMaxValue());
                }
                // The zoom is reported to the zoom listeners as a point selection event at the
                // zoom centre, with the direction and factor.
                super.fireZoom(new PointSelectionEvent(this, zoomCenter, zoomDirection, factor));
            }
        };
        // Zooms around the cursor position instead of the chart centre.
        mouseWheelZoomer.setZoomLocation(ZoomLocation.MOUSE_CURSOR);
        // The x and y limits are the graph's configured axis bounds, rounded to two decimals, so
        // wheel zooming stays inside the configured range.
        mouseWheelZoomer
                .setXLimits(new NumericRange(Double.valueOf(formatter.format(graph.getAxis().getMinValue())), Double.valueOf(formatter.format(graph.getAxis().getMaxValue()))));
        mouseWheelZoomer.setYLimits(new NumericRange(Double.valueOf(formatter.format(graph.getAxis(false).getMinValue())), Double.valueOf(formatter.format(graph.getAxis(false).getMaxValue()))));
        chart.addMouseWheelListener(mouseWheelZoomer);

        /**
         * Zooming into a rectangle dragged with the mouse.
         */
        final RubberBandZoomer rubberBand = new RubberBandZoomer(chart);

        rubberBand.setOutlineColor(new Color(125, 0, 255));
        rubberBand.setOutlineStroke(new BasicStroke(1.1f));

        // The rubber band must be a drawable so the chart paints its outline, and a mouse and
        // motion listener so it can follow the drag. Both roles are set up here.
        chart.addDrawable(rubberBand);

        chart.addMouseListener(rubberBand);
        chart.addMouseMotionListener(rubberBand);

        rubberBand.addZoomListener(new ZoomListener() {

            public void zoomChanged(final ChartSelectionEvent evt) {
                // Only a rectangle drawn by dragging down and to the right, on a non-bar chart,
                // zooms to the selection. Other directions are handled on mouse release, and bar
                // charts ignore rectangles.
                if (evt instanceof RectangleSelectionEvent && dragQuadrant != null) {
                    if (dragQuadrant == DragQuadrant.SOUTHEAST) {
                        if(graph.getChartType() != HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR){
                            // All drawables are removed and the rubber band alone is added back,
                            // so the band is the only drawable left.
                            chart.removeDrawables();
                            chart.addDrawable(rubberBand);
                            Rectangle selection = (Rectangle) evt.getLocation();
                            Point topLeftPixel = selection.getLocation();
                            // The selection rectangle gives its top-left corner and size. The
                            // bottom-right corner is that point plus width and height, for example
                            // (40,30) with size 100x50 gives (140,80).
                            Point bottomRightPixel = new Point(topLeftPixel.x + selection.width, topLeftPixel.y + selection.height);
                            // Converts both pixel corners to data values. If either conversion
                            // returns null, the zoom is skipped.
                            Point2D topLeft = chart.calculateUserPoint(topLeftPixel);
                            Point2D bottomRight = chart.calculateUserPoint(bottomRightPixel);
                            if (topLeft != null && bottomRight != null) {
                                chart.getXAxis().setRange(Double.valueOf(formatter.format(topLeft.getX())), Double.valueOf(formatter.format(bottomRight.getX())));
                                // Pixel y grows downward while data y grows upward, so the
                                // bottom-right corner holds the smaller data y. It is therefore
                                // the y minimum, and the top-left y is the maximum.
                                chart.getYAxis().setRange(Double.valueOf(formatter.format(bottomRight.getY())), Double.valueOf(formatter.format(topLeft.getY())));
                                // Reports the new ranges to the graph's callback, if one is set.
                                evalGraphZoom2();
                            }
                        }
                    }
                }
            }

        });
        
        // Handles the press and the release of a drag. On release it applies the zoom chosen by
        // the drag direction that the motion listener recorded.
        chart.addMouseListener(new MouseInputAdapter() {

            @Override public void mousePressed(MouseEvent e) {
                // Clearing the direction on press means a plain click, with no drag event, leaves
                // it null, so the release does not zoom.
                dragQuadrant = null;
                dragStart = e.getPoint();
                dragEnd = e.getPoint();
            }
            @Override public void mouseReleased(MouseEvent e) {
                // Setting both points to the release point makes dragStart equal dragEnd, so paint
                // stops drawing the drag line and the hint.
                dragStart = e.getPoint();
                dragEnd = e.getPoint();
                // A down-right drag is handled by the rubber band's zoom listener, so only the
                // other three directions zoom here, and never on bar charts.
                if (dragQuadrant != null) {
                    if (dragQuadrant != DragQuadrant.SOUTHEAST) {
                        if(graph.getChartType() != HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR){
                            chart.removeDrawables();
                            switch (dragQuadrant) {
                            case NORTHWEST:{
                                // A drag up and to the left resets both axes to the graph's full
                                // configured ranges, rounded to two decimals.
                                chart.getXAxis().setRange(Double.valueOf(formatter.format(graph.getAxis().getMinValue())), Double.valueOf(formatter.format(graph.getAxis().getMaxValue())));
                                chart.getYAxis().setRange(Double.valueOf(formatter.format(graph.getAxis(false).getMinValue())), Double.valueOf(formatter.format(graph.getAxis(false).getMaxValue())));
                                break;
                            }
                            case SOUTHWEST: {
                                double minX = chart.getXAxis().getRange().minimum();
                                double maxX = chart.getXAxis().getRange().maximum();
                                double minY = chart.getYAxis().getRange().minimum();
                                double maxY = chart.getYAxis().getRange().maximum();

                                // Each bound moves inward by a quarter of its own size, not of the
                                // range width. For example, x 0..100 becomes 0..75, and x 10..110
                                // becomes 12.5..82.5. A negative minimum moves up, so -20 becomes -15.
                                minX = minX + (Math.abs(minX) * ZOOM_FRACTION);
                                maxX = maxX - (Math.abs(maxX) * ZOOM_FRACTION);
                                minY = minY + (Math.abs(minY) * ZOOM_FRACTION);
                                maxY = maxY - (Math.abs(maxY) * ZOOM_FRACTION);

                                chart.getXAxis().setRange(Double.valueOf(formatter.format(minX)), Double.valueOf(formatter.format(maxX)));
                                chart.getYAxis().setRange(Double.valueOf(formatter.format(minY)), Double.valueOf(formatter.format(maxY)));
                                break;
                            }
                            // A drag up and to the right zooms out. Each bound moves part of the
                            // way back toward the graph's configured limit, and only if it is
                            // still inside that limit.
                            case NORTHEAST: {
                                double minX = chart.getXAxis().getRange().minimum();
                                double maxX = chart.getXAxis().getRange().maximum();
                                double minY = chart.getYAxis().getRange().minimum();
                                double maxY = chart.getYAxis().getRange().maximum();
                                double xMinMin = graph.getAxis().getMinValue();
                                double xMaxMax = graph.getAxis().getMaxValue();
                                double yMinMin = graph.getAxis(false).getMinValue();
                                double yMaxMax = graph.getAxis(false).getMaxValue();

                                // The minimum keeps three quarters of its distance from the limit,
                                // so it moves a quarter of the way out. For example, with x limits
                                // 0..100 and view 20..60, minX becomes 0 + 0.75*20 = 15.
                                if (minX > xMinMin) {
                                    minX = xMinMin + (Double.valueOf(minX - xMinMin) * 0.75);
                                }
                                // The maximum moves a quarter of the gap outward. In the same
                                // example, maxX becomes 60 + 0.25*40 = 70, so the view widens to
                                // 15..70.
                                if (maxX < xMaxMax) {
                                    maxX = maxX + (Double.valueOf(xMaxMax - maxX) * ZOOM_FRACTION);
                                }
                                if (minY > yMinMin) {
                                    minY = yMinMin + (Double.valueOf(minY - yMinMin) * 0.75);
                                }
                                if (maxY < yMaxMax) {
                                    maxY = maxY + (Double.valueOf(yMaxMax - maxY) * ZOOM_FRACTION);
                                }

                                chart.getXAxis().setRange(Double.valueOf(formatter.format(minX)), Double.valueOf(formatter.format(maxX)));
                                chart.getYAxis().setRange(Double.valueOf(formatter.format(minY)), Double.valueOf(formatter.format(maxY)));
                                break;
                            }
                             default:
                                break;
                            }
                            // Runs once for every non-southeast zoom on a non-bar chart, so the
                            // callback sees the final ranges.
                            evalGraphZoom2();
                        }
                    }
                }
                // The rubber band is added back after every release, because this handler and
                // paint can both remove all drawables.
                chart.addDrawable(rubberBand);
            }
        });
        // Tracks hovering for the value readout, and classifies drags by direction.
        chart.addMouseMotionListener(new MouseInputAdapter() {
            @Override public void mouseMoved(MouseEvent e) {
                // Bar charts get no crosshair or readout.
                if (graph.getChartType() != HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR) {
                    hoverPoint = e.getPoint();
                    crossHair = null;
                    // A new snapping crosshair is built on each move. Both its lines are hidden,
                    // so only its small circle marks the nearest point.
                    crossHair = new ChartCrossHair(chart, true);
                    crossHair.setSnapToPoints(true);
                    crossHair.setColor(new Color(125, 0, 255));
                    crossHair.setCircleDiameter(2);
                    Stroke strokeCrossHair = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 5.0f, new float[] { 5.0f, 5.0f }, 0.0f);
                    crossHair.setStroke(strokeCrossHair);
                    crossHair.setHorizontalLineVisible(false);
                    crossHair.setVerticalLineVisible(false);
                    // The reporter is created only if none exists. Drags and wheel zooms set it to
                    // null, so the next move after them creates a new one.
                    if (valueReporter == null) {
                        valueReporter = new ChartValueReporter(crossHair);
                    }
                }
            }
            @Override public void mouseDragged(MouseEvent e) {
                dragEnd = e.getPoint();
                // Clearing the reporter hides the value readout while dragging.
                valueReporter = null;
                // Offset of the current point from the press point, in pixels. Positive x means
                // right and positive y means down.
                Point thresholdPoint = new Point((int) dragEnd.getX() - (int) dragStart.getX(), (int) dragEnd.getY() - (int) dragStart.getY());
                // The checks run in order, so a zero offset goes to the first branch that fits.
                // For example, (0,0) and (5,0) give SOUTHEAST, while (-5,0) and (0,-5) give
                // NORTHWEST.
                if (thresholdPoint.getX() >= 0 && thresholdPoint.getY() >= 0) {
                    dragQuadrant = DragQuadrant.SOUTHEAST;
                    chart.addDrawable(rubberBand);
                } else if (thresholdPoint.getX() <= 0 && thresholdPoint.getY() <= 0) {
                    dragQuadrant = DragQuadrant.NORTHWEST;
                } else if (thresholdPoint.getX() <= 0 && thresholdPoint.getY() >= 0) {
                    dragQuadrant = DragQuadrant.SOUTHWEST;
                } else if (thresholdPoint.getX() >= 0 && thresholdPoint.getY() <= 0) {
                    dragQuadrant = DragQuadrant.NORTHEAST;
                }
            }
        });

        // The legend is created once and reused by every rebuild. The layouts place it next to the
        // chart.
        legend = new Legend(chart);

        // Registering and then calling update builds the chart immediately instead of waiting for
        // the first model change.
        model.addListener(this);
        update(model);
    }

    /**
     * Sends the chart's current visible axis ranges to the graph's callback. Nothing is sent when
     * no callback name is set, for bar charts, or for chart types outside the four listed.
     */
    public void evalGraphZoom2() {
        String graphCallBack = graph.getProcName();
        if (graphCallBack.equals("") || graph.getChartType().equals(HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR))
            return;
        else {
            // The four bounds are passed as text in the order x minimum, x maximum, y minimum, y
            // maximum. Double.toString always uses a dot, whatever the locale.
            if (graph.getChartType().equals(HACGCGuiGraph.HACGC_GraphChartType.HACGC_AREA)
                    || graph.getChartType().equals(HACGCGuiGraph.HACGC_GraphChartType.HACGC_LINE)
                    || graph.getChartType().equals(HACGCGuiGraph.HACGC_GraphChartType.HACGC_POINTS)
                    || graph.getChartType().equals(HACGCGuiGraph.HACGC_GraphChartType.HACGC_POINTSANDLINES))
                model.getCustomizer().evalGraphZoom(graphCallBack, Double.toString(chart.getXAxis().getOutputRange().minimum()),
                        Double.toString(chart.getXAxis().getOutputRange().maximum()), Double.toString(chart.getYAxis().getOutputRange().minimum()),
                        Double.toString(chart.getYAxis().getOutputRange().maximum()));
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        g.setFont(LookAndFeelFonts.getFontBySize("Verdana", 14));
        g.setColor(Color.BLACK);

        /*
         * Draw Value Reporter.
         */
        if (graph.getChartType() != HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR) {
            // The readout needs a crosshair, a reporter and a hover point. It disappears as soon
            // as a wheel zoom or a drag clears one of them.
            if (crossHair != null && valueReporter != null && hoverPoint != null) {
                // The chart's bounds within this panel are used to keep the readout box inside the
                // chart area.
                double rightSideOfPanel = chart.getBounds().getMaxX();
                double bottomOfPanel = chart.getBounds().getMaxY();
                double leftSideOfPanel = chart.getBounds().getMinX();
                double topOfPanel = chart.getBounds().getMinY();
                AffineTransform identity = new AffineTransform();
                FontRenderContext frc = new FontRenderContext(identity, true, true);
                Graphics2D g2d = (Graphics2D) g;
                g2d.setStroke(new BasicStroke(1.0f));
                Font f = LookAndFeelFonts.getFontByName("Verdana");
                // Each value is printed with three significant digits. For example, 0.012345
                // becomes "0.0123" and 1234.5 becomes "1.23e+03".
                String text = "(" + String.format("%.3g", valueReporter.getChartX()) + "," + String.format("%.3g", valueReporter.getChartY()) + ")";
                g2d.setColor(new Color(125, 0, 255));
                double width = f.getStringBounds(text, frc).getWidth();
                double height = f.getStringBounds(text, frc).getHeight();
                // The box is drawn only when the hover point lies within the chart horizontally
                // and between its top and one text height below its bottom.
                if (hoverPoint.getX() < rightSideOfPanel && hoverPoint.getX() > leftSideOfPanel && hoverPoint.getY() - height < bottomOfPanel && hoverPoint.getY() > topOfPanel) {
                    if (valueReporter.getChartX() != null && valueReporter.getChartY() != null) {
                        double textTopX = 0;
                        double textTopY = bottomOfPanel;
                        // The box starts at the cursor x. If it would cross the right edge, it is
                        // moved left to end at that edge: with width 80 and right edge 500, a
                        // hover at x 450 gives 420.
                        if (hoverPoint.getX() + width < rightSideOfPanel) {
                            textTopX = hoverPoint.getX();
                        } else {
                            textTopX = rightSideOfPanel - width;
                        }
                        // The box normally sits one text height below the cursor. If that would
                        // reach past the chart's bottom, its top stays at the default, which is
                        // the bottom edge.
                        if (hoverPoint.getY() + height < bottomOfPanel) {
                            textTopY = hoverPoint.getY() + height;
                        }
                        // The outline is drawn in violet, and the light yellow fill is inset by
                        // one pixel so the outline stays visible. The text baseline is two pixels
                        // above the box's bottom.
                        g2d.drawRect((int) textTopX, (int) textTopY, (int) width + 2, (int) height);
                        Color lightYellow = new Color(255, 255, 204);
                        g2d.setColor(lightYellow);
                        g2d.fillRect((int) textTopX + 1, (int) textTopY + 1, (int) width + 1, (int) height - 1);
                        g2d.setFont(f);
                        g2d.setColor(Color.BLACK);
                        g2d.drawString(text, (int) textTopX + 1, (int) ((int) textTopY + height - 2));
                    }
                }
            }
        }

        /*
         * Draw the drag line and the zoom hint for the current drag direction.
         */
        if (dragEnd != null && dragQuadrant != null) {
            if (dragStart.equals(dragEnd))// On a plain click dragStart and dragEnd are the same, so there is no drag to show.
                return;
            // For every direction except a down-right drag, the rubber band is removed and a
            // straight line from start to end is drawn instead.
            if (dragQuadrant != DragQuadrant.SOUTHEAST && dragStart != null) {
                chart.removeDrawables();
                Graphics2D g2d = (Graphics2D) g;
                g2d.setStroke(new BasicStroke(2.0f));
                Color violet = new Color(125, 0, 255);
                g2d.setColor(violet);
                // Mouse points are relative to the chart component while g paints the whole panel,
                // so both y values are shifted down by the legend's height.
                g2d.drawLine((int) dragStart.getX(), (int) dragStart.getY() + legend.getHeight(), (int) dragEnd.getX(), (int) dragEnd.getY() + legend.getHeight());
            }
            AffineTransform identity = new AffineTransform();
            FontRenderContext frc = new FontRenderContext(identity, true, true);
            Graphics2D g2d = (Graphics2D) g;
            g2d.setStroke(new BasicStroke(1.0f));
            // Measurement uses the padded tip text, with its spaces, to size the box. The drawn
            // text leaves out the spaces and starts one average character width in.
            Font f = LookAndFeelFonts.createFont("Verdana", Font.BOLD, 14);
            double maxX = chart.getBounds().getMaxX();
            double maxY = chart.getBounds().getMaxY();
            double minX = chart.getBounds().getMinX();
            double minY = chart.getBounds().getMinY();

            // Each direction draws its label at the drag end in the same violet-outlined,
            // yellow-filled box, clamped to the chart bounds.
            switch (dragQuadrant) {
            case NORTHWEST: {
                String tip = " Zoom fit ";
                Color violet = new Color(125, 0, 255);
                g2d.setColor(violet);
                double width = f.getStringBounds(tip, frc).getWidth();
                double height = f.getStringBounds(tip, frc).getHeight();
                double topLeftX = minX;
                double topLeftY = dragEnd.getY();
                // The label's left edge follows the drag end but never goes left of the chart's
                // left edge.
                if (dragEnd.getX() > minX) {
                    topLeftX = dragEnd.getX();
                }
                // A box that would end above the chart's top is pulled down so its bottom meets
                // that top edge. The legend height is then added, as for the drag line.
                if (dragEnd.getY() + height < minY) {
                    topLeftY = minY - height;
                }
                if (legend != null && legend.isVisible()) {
                    topLeftY = topLeftY + legend.getHeight();
                }
                g2d.drawRect((int) topLeftX, (int) topLeftY, (int) width, (int) height);
                Color lightYellow = new Color(255, 255, 204);
                g2d.setColor(lightYellow);
                g2d.fillRect((int) topLeftX + 1, (int) topLeftY + 1, (int) width - 1, (int) height - 1);
                g2d.setFont(f);
                g2d.setColor(Color.BLACK);
                // The text is indented by width divided by the tip's character count. For example,
                // a 90 pixel wide " Zoom fit " (10 characters) gives a 9 pixel indent, with
                // integer division.
                g2d.drawString("Zoom fit", (int) topLeftX + ((int) width) / tip.length(), (int) (topLeftY + height - 2));
                break;
            }
            case SOUTHWEST: {
                String tip = " Zoom in ";
                Color violet = new Color(125, 0, 255);
                g2d.setColor(violet);
                double width = f.getStringBounds(tip, frc).getWidth();
                double height = f.getStringBounds(tip, frc).getHeight();
                double topLeftX = minX;
                double topLeftY = dragEnd.getY();
                if (dragEnd.getX() > minX) {
                    topLeftX = dragEnd.getX();
                }

                // The box sits at the drag end, shifted by the legend height when the legend is
                // visible, but it is pulled up so its bottom never passes the chart's bottom edge.
                if (legend != null && legend.isVisible()) {
                    if (dragEnd.getY() + height + legend.getHeight() > maxY) {
                        topLeftY = maxY - height;
                    } else {
                        topLeftY = dragEnd.getY() + legend.getHeight();
                    }
                } else if (dragEnd.getY() + height > maxY) {
                    topLeftY = maxY - height;
                } else {
                    topLeftY = dragEnd.getY();
                }

                g2d.drawRect((int) topLeftX, (int) topLeftY, (int) width, (int) height);
                Color lightYellow = new Color(255, 255, 204);
                g2d.setColor(lightYellow);
                g2d.fillRect((int) topLeftX + 1, (int) topLeftY + 1, (int) width - 1, (int) height - 1);
                g2d.setFont(f);
                g2d.setColor(Color.BLACK);
                g2d.drawString("Zoom in", (int) topLeftX + ((int) width) / tip.length(), (int) (topLeftY + height - 2));
                break;
            }
            case NORTHEAST:
                // This case has no braces, so its variables belong to the whole switch block and
                // the next case reuses them.
                String tip = " Zoom out ";
                Color violet = new Color(125, 0, 255);
                g2d.setColor(violet);
                double width = f.getStringBounds(tip, frc).getWidth();
                double height = f.getStringBounds(tip, frc).getHeight();
                double bottomRightX = dragEnd.getX();
                double bottomRightY = dragEnd.getY();
                // The box is kept inside the right edge of the chart, in the same way as the value
                // readout.
                if (dragEnd.getX() + width < maxX) {
                    bottomRightX = dragEnd.getX();
                } else {
                    bottomRightX = maxX - width;
                }
                // Same top-edge rule as the fit hint: a box ending above the chart's top is pulled
                // down to meet it.
                if (dragEnd.getY() + height < minY) {
                    bottomRightY = minY - height;
                } else {
                    bottomRightY = dragEnd.getY();
                }
                if (legend != null && legend.isVisible()) {
                    bottomRightY = bottomRightY + legend.getHeight();
                }
                g2d.drawRect((int) bottomRightX, (int) bottomRightY, (int) width, (int) height);
                Color lightYellow = new Color(255, 255, 204);
                g2d.setColor(lightYellow);
                g2d.fillRect((int) bottomRightX + 1, (int) bottomRightY + 1, (int) width - 1, (int) height - 1);
                g2d.setFont(f);
                g2d.setColor(Color.BLACK);
                g2d.drawString("Zoom out", (int) bottomRightX + ((int) width) / tip.length(), (int) (bottomRightY + height - 2));
                break;

            // These names are the variables declared in the NORTHEAST case. Java lets this case
            // use them, but because that case's initializers never run on this path, each one is
            // assigned here before it is read.
            case SOUTHEAST: {
                tip = " Zoom area ";
                violet = new Color(125, 0, 255);
                g2d.setColor(violet);
                width = f.getStringBounds(tip, frc).getWidth();
                height = f.getStringBounds(tip, frc).getHeight();
                bottomRightX = dragEnd.getX();
                bottomRightY = dragEnd.getY();
                if (dragEnd.getX() + width < maxX) {
                    bottomRightX = dragEnd.getX();
                } else {
                    bottomRightX = maxX - width;
                }
                if (legend != null && legend.isVisible()) {
                    if (dragEnd.getY() + height + legend.getHeight() > maxY) {
                        bottomRightY = maxY - height;
                    } else {
                        bottomRightY = dragEnd.getY() + legend.getHeight();
                    }
                } else if (dragEnd.getY() + height > maxY) {
                    bottomRightY = maxY - height;
                } else {
                    bottomRightY = dragEnd.getY();
                }

                g2d.drawRect((int) bottomRightX, (int) bottomRightY, (int) width, (int) height);
                lightYellow = new Color(255, 255, 204);
                g2d.setColor(lightYellow);
                g2d.fillRect((int) bottomRightX + 1, (int) bottomRightY + 1, (int) width - 1, (int) height - 1);
                g2d.setFont(f);
                g2d.setColor(Color.BLACK);
                g2d.drawString("Zoom area", (int) bottomRightX + ((int) width) / tip.length(), (int) (bottomRightY + height - 2));
                break;
            }
            default:
                break;
            }
        }

    }

    /**
     * The graph's y axis delta, used both as the tick step and as extra room added to the top of
     * the y axis.
     */
    public double getYDelta() {
        return graph.getAxis(false).getDelta();
    }

    /**
     * The graph's x axis delta, used as the x tick step.
     */
    public double getXDelta() {
        return graph.getAxis().getDelta();
    }

    /**
     * Rebuilds the whole chart from the graph: type, data models, axes, ticks, tooltip listener
     * and the placement of chart and legend in the panel. It expects update to have called
     * removeAll first, because it adds components again every time.
     */
    public void rebuildChart() {
        // A pie graph gets a pie chart. Every other graph type uses an XY chart.
        if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_PIE) {
            chart.setChartType(ChartType.PIE);
        } else {
            chart.setChartType(ChartType.XY);
        }
        
        chart.setMinimumSize(ComponentUtils.scaledDimension(280, 400));
        chart.setTitle(graph.getTitle());

        double maxXPoint = 0;
        double maxYPoint = 0;

        // Old models are removed before the range check, so an invalid graph leaves the chart
        // empty rather than stale.
        chart.removeModels();

        // If either axis has a minimum above its maximum, the method returns before the chart is
        // added to the panel. Because update already called removeAll, the panel then stays empty.
        if (graph.getAxis().getMinValue() > graph.getAxis().getMaxValue() || graph.getAxis(false).getMinValue() > graph.getAxis(false).getMaxValue())
            return;

        // Each data set becomes one chart model. The tooltip listener relies on this when it uses
        // the data set count as the model count.
        HSTVectorHACGCGraphDataSetItr graphDataSetIter = graph.getListofDataSets().createIter();
        CategoryRange categoryRange = new CategoryRange();
        while (graphDataSetIter.hasNext()) {
            HACGCGraphDataSet hACGCGraphDataSet = graphDataSetIter.next();
            // Only the red, green and blue parts of the data set color are copied, so the
            // resulting color is opaque.
            Color color = new Color(hACGCGraphDataSet.getColor().getRed(), hACGCGraphDataSet.getColor().getGreen(), hACGCGraphDataSet.getColor().getBlue());
            DefaultChartModel chartModel = new DefaultChartModel(hACGCGraphDataSet.getName());
            ChartStyle style = null;
            if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_LINE) {
                style = new ChartStyle(color).withLines();
                // The graph width must be integer text such as "2". Integer.parseInt throws
                // NumberFormatException for text like "2.5". The same value sets the line width,
                // point size or bar width, depending on the type.
                style.setLineWidth(Integer.parseInt(graph.getWidth()));
            } else if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_POINTS) {
                style = new ChartStyle(color).withPoints();
                style.setLinesVisible(false);
                style.setPointsVisible(true);
                style.setPointSize(Integer.parseInt(graph.getWidth()));
            } else if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_PIE) {
                style = new ChartStyle(color);
                chart.setPieSegmentRenderer(new Pie3DRenderer());
            } else if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_POINTSANDLINES) {
                style = new ChartStyle(color).withPointsAndLines();
                style.setLineWidth(Integer.parseInt(graph.getWidth()));
                style.setPointColor(new Color(hACGCGraphDataSet.getLineColor().getRed(), hACGCGraphDataSet.getLineColor().getGreen(), hACGCGraphDataSet.getLineColor()
                        .getBlue()));
                style.setPointShape(PointShape.CIRCLE);
                SphericalPointRenderer sphericalPointRenderer = new SphericalPointRenderer();
                chart.setPointRenderer(sphericalPointRenderer);
                style.setPointSize(Integer.parseInt(graph.getWidth()));
                style.setLinesVisible(true);
                style.setPointsVisible(true);
            } else if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_AREA) {
                style = new ChartStyle(color).withLines();
                chart.setVerticalGridLinesVisible(false);
                style.setLineFill(color);
            } else {// bar
                // Any type not matched above is drawn as bars. The bar width is added to maxXPoint
                // once per data set.
                style = new ChartStyle(color).withBars();
                style.setBarsVisible(true);
                style.setBarWidth(Integer.parseInt(graph.getWidth()));
                chart.setMinimumSize(ComponentUtils.scaledDimension(235, 400));
                chart.setVerticalGridLinesVisible(false);
                maxXPoint = maxXPoint + Integer.parseInt(graph.getWidth());
            }

            // Items are pairs, where the first value is x and the second is y.
            for (int jj = 0; jj < hACGCGraphDataSet.getSize(); jj++) {
                HACGCPairDoubleDouble dd = hACGCGraphDataSet.getItem(jj);
                // In bar mode every item of a data set goes into one category named after that
                // data set, and only its y value is used.
                if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR) {
                    ChartCategory category = new ChartCategory(hACGCGraphDataSet.getName());
                    categoryRange.add(category);
                    chartModel.addPoint(category, dd.getSecond());
                } else {
                    chartModel.addPoint(dd.getFirst(), dd.getSecond());
                    /*
                     * This is to show coordinates if user has specified any
                     */
                    if (graph.getDisplayCoordinateType() != HACGCGuiGraph.HACGC_ShowGraphCoordinates.HACGC_GRAPH_NONE) {
                        // Labels are placed at the point's own data position and take the data
                        // set's color.
                        RealPosition rp1 = new RealPosition(dd.getFirst());
                        RealPosition rp2 = new RealPosition(dd.getSecond());
                        Font newFont = LookAndFeelFonts.getFontByName("Verdana");
                        ChartLabel chartLabel = null;
                        if (graph.getDisplayCoordinateType() == HACGCGuiGraph.HACGC_ShowGraphCoordinates.HACGC_GRAPH_X) {
                            // Coordinates are cast to int, which cuts off the fraction toward
                            // zero. For example, (2.7, -1.9) shows as "(2,-1)".
                            chartLabel = new ChartLabel(rp1, rp2, "" + (int) dd.getFirst(), color, newFont);
                        } else if (graph.getDisplayCoordinateType() == HACGCGuiGraph.HACGC_ShowGraphCoordinates.HACGC_GRAPH_Y) {
                            chartLabel = new ChartLabel(rp1, rp2, "" + (int) dd.getSecond(), color, newFont);
                        } else {
                            chartLabel = new ChartLabel(rp1, rp2, "(" + (int) dd.getFirst() + "," + (int) dd.getSecond() + ")", color, newFont);
                        }
                        chartModel.addAnnotation(chartLabel);
                    }
                }
                // Running maxima start at 0, so data with only negative values leaves them at 0,
                // and the fallback below uses the axis maximum.
                if (dd.getFirst() > maxXPoint)
                    maxXPoint = dd.getFirst();
                if (dd.getSecond() > maxYPoint)
                    maxYPoint = dd.getSecond();
            }
            // Each model is added with the style chosen for the graph's type.
            chart.addModel(chartModel, style);
        }

        // grid
        chart.setGridColor(Color.BLACK);
        chart.setVerticalMinorGridLinesVisible(true);
        chart.setHorizontalGridLinesVisible(true);

        // without data points fall back to the axis maximum
        if (maxXPoint == 0)
            maxXPoint = graph.getAxis().getMaxValue();
        // The same fallback applies to y when no y value above zero was seen.
        if (maxYPoint == 0)
            maxYPoint = graph.getAxis(false).getMaxValue();

        // add a 10% margin to the x, y axis
        maxXPoint += (0.1 * maxXPoint);// padding of 10%
        // For example, a largest y of 40 becomes 44. A negative axis maximum moves further down,
        // so -10 becomes -11.
        maxYPoint += (0.1 * maxYPoint);// padding of 10%

        // Same two-decimal, dot-separated rounding as in the constructor, applied to the axis
        // bounds.
        final DecimalFormat formatter = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Bar charts use the collected categories on the x axis. Other charts use a numeric axis
        // from the graph's minimum to the padded data maximum.
        if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR) {
            chart.setXAxis(new CategoryAxis(categoryRange, graph.getAxis(true).getAxisName()));
        } else {
            chart.setXAxis(new Axis(Double.valueOf(formatter.format(graph.getAxis().getMinValue())), Double.valueOf(formatter.format(maxXPoint))));
        }
        // Installs the fixed-step x tick calculator on the new axis.
        applyTickStep(chart.getXAxis(), getXDelta());
        // Update the tooltip when the focused chart point changes; bars show their data set's tooltip
        if (focusPointListener != null) {
            // Removing the previous listener keeps repeated rebuilds from adding one more tooltip
            // handler each time.
            chart.removePropertyChangeListener(focusPointListener);
        }
        focusPointListener = new PropertyChangeListener() {
            @Override public void propertyChange(PropertyChangeEvent e) {
                if ("ChartFocusPoint".equals(e.getPropertyName())) {
                    // Every focus change first sets the graph's tooltip, wrapped as HTML. For bars
                    // this is then replaced by the tooltip of the data set whose model's first
                    // point has the focused x position.
                    chart.setToolTipText("<html> " + HtmlUtils2.wrapHtml(chart, graph.getTooltip()) + " </html>");
                    Chartable chartable = chart.getCurrentChartPoint();
                    if (chartable != null) {
                        if (graph.getChartType() == HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR) {
                            Double x = chartable.getX().position();
                            // The loop runs over the graph's data set count and uses it to index
                            // chart models. This works because each data set added exactly one
                            // model.
                            for (int i = 0; i < graph.getListofDataSets().size(); i++) {
                                if (x == chart.getModel(i).getPoint(0).getX().position()) {
                                    String tooltip = graph.getDataSet(chart.getModel(i).getName()).getTooltip();
                                    chart.setToolTipText(tooltip);
                                }
                            }
                        }
                    }
                }
            }
        };
        chart.addPropertyChangeListener(focusPointListener);

        // The x axis title and centre placement come from the graph's x axis settings.
        chart.getXAxis().setLabel(graph.getAxis().getAxisName());
        if (graph.getAxis().getAtCentre()) {
            chart.getXAxis().setPlacement(AxisPlacement.CENTER);
        }

        // Updates the chart after the x axis settings and again after the y axis settings.
        chart.update();
        if (graph.getChartType() != HACGCGuiGraph.HACGC_GraphChartType.HACGC_BAR) {
            // The y axis runs from the graph minimum to the padded data maximum plus one delta.
            // For example, minimum 0, padded maximum 44 and delta 5 give 0..49. Bar charts use the
            // graph's configured maximum plus delta instead of the data.
            chart.setYAxis(new Axis(Double.valueOf(formatter.format(graph.getAxis(false).getMinValue())), Double.valueOf(formatter.format(maxYPoint + getYDelta()))));
        } else {
            chart.setYAxis(new Axis(Double.valueOf(formatter.format(graph.getAxis(false).getMinValue())), Double.valueOf(formatter.format(graph
                    .getAxis(false).getMaxValue() + getYDelta()))));
        }
        applyTickStep(chart.getYAxis(), getYDelta());
        chart.getYAxis().setLabel(graph.getAxis(false).getAxisName());
        if (graph.getAxis(false).getAtCentre()) {
            chart.getYAxis().setPlacement(AxisPlacement.CENTER);
        }

        chart.update();

        // A legend is laid out only when the graph defines one, marks it visible, and the chart is
        // not a pie. Its direction selects one of four MigLayout arrangements.
        if (graph.getLegend() != null && graph.isLegendVisible() && graph.getChartType() != HACGCGuiGraph.HACGC_GraphChartType.HACGC_PIE) {
            legend.setTitle(graph.getLegend().getTitle());
            if (graph.getLegend().getDirection() == HACGC_GraphDirection.HACGC_EAST) {
                // The first column, holding the chart, grows and fills. The legend's column keeps
                // exactly its preferred width.
                setLayout(new MigLayout("fill", "[grow,fill][pref!]", ""));
                this.add(chart);
                this.add(legend);
            } else if (graph.getLegend().getDirection() == HACGC_GraphDirection.HACGC_WEST) {
                setLayout(new MigLayout("fill", "[pref!][grow,fill]", ""));
                this.add(legend);
                this.add(chart, "wrap");
            } else if (graph.getLegend().getDirection() == HACGC_GraphDirection.HACGC_NORTH) {
                setLayout(new MigLayout("fill", "", "[pref!][grow,fill]"));
                // Capping the legend at its preferred size stops the north row from growing taller
                // than the legend needs.
                legend.setMaximumSize(legend.getPreferredSize());
                this.add(legend, "dock north,wrap");
                this.add(chart, "dock west, grow, push,wrap");
            } else if (graph.getLegend().getDirection() == HACGC_GraphDirection.HACGC_SOUTH) {
                setLayout(new MigLayout("fill", "", "[grow,fill][pref!]"));
                this.add(chart, "wrap");
                this.add(legend);
            }
        } else {
            // With no legend, the chart fills the panel, and the panel's minimum and preferred
            // sizes are taken from the chart's preferred size.
            setLayout(new MigLayout("fill", "[grow,fill][pref!]", ""));
            setMinimumSize(new Dimension((int) (chart.getPreferredSize().getWidth()), (int) (chart.getPreferredSize().getHeight())));
            setPreferredSize(new Dimension((int) (chart.getPreferredSize().getWidth()), (int) (chart.getPreferredSize().getHeight())));
            this.add(chart, "dock west,grow,wrap");
        }

    }

    /**
     * Replaces the axis's tick calculator with one that places ticks at fixed steps from the range
     * minimum. The step is rounded to two decimals and must be positive after rounding, because
     * otherwise the loops never reach the maximum. For example, a step of 0.004 rounds to 0.
     */
    public void applyTickStep(Axis axis, Double step) {
        DefaultNumericTickCalculator tickCalculator = new DefaultNumericTickCalculator() {
            // For a range of 0..10 with step 2.5, this returns ticks 0.0, 2.5, 5.0 and 7.5. The
            // maximum itself gets no tick, because the loop stops once a value reaches it.
            @Override public Tick[] calculateTicks(Range<Double> range) {

                Double axisTickStep = step;

                final DecimalFormat formatter = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                axisTickStep = Double.valueOf(formatter.format(axisTickStep));

                Double minorTick = range.minimum();
                int minorTickCounter = 0;
                // The first pass only counts the steps, to size the list. It must advance exactly
                // like the second pass so the counts agree.
                while (minorTick < range.maximum()) {
                    minorTick = Double.valueOf(formatter.format(minorTick + axisTickStep));
                    minorTickCounter++;
                }

                minorTick = range.minimum();
                List<Tick> tickList = new ArrayList<>(minorTickCounter);
                // Each new value is rounded to two decimals, so floating-point error does not
                // build up. For example, 0.1 + 0.2 is stored as 0.3 instead of
                // 0.30000000000000004.
                while (minorTick < range.maximum()) {
                    // The label is the value's Double.toString form, such as "5.0".
                    tickList.add(new Tick(minorTick, minorTick.toString()));
                    minorTick = Double.valueOf(formatter.format(minorTick + axisTickStep));
                }

                return tickList.toArray(new Tick[tickList.size()]);

            }
        };
        axis.setTickCalculator(tickCalculator);
    }

    /**
     * Part of the listener interface. The chart takes no cell formatting, so this does nothing.
     */
    @Override
    public void apply(Cell cell, boolean fontColor, boolean bold, boolean italic, String fontName, String color, String value) {
        // Ignored
    }

    /**
     * Tooltips are set by the focus listener in rebuildChart, so this notification is not used.
     */
    @Override
    public void updateToolTip(HACGCJModel model) {
        // Ignored
    }

    @Override
    public void update(HACGCJModel model) {
        // Does nothing if the downcast in the constructor produced no graph.
        if (graph == null)
            return;

        // Removes the chart and legend from the panel before each rebuild, because rebuildChart
        // adds them again.
        removeAll();

        // A hidden or disabled graph hides both components and skips the rebuild. Since removeAll
        // has already run, the panel is left empty.
        if (!graph.getVisible() || !graph.getEnabled()) {
            chart.setVisible(false);
            legend.setVisible(false);
            return;
        }

        // After the rebuild the chart is shown, and the legend's visibility follows the graph's
        // legend flag.
        rebuildChart();
        chart.setVisible(true);
        legend.setVisible(graph.isLegendVisible());

    }

    /**
     * The panel has no text value, so it returns null.
     */
    @Override
    public String getValueText() {
        // No value displayed
        return null;
    }

}
