/*
 * Shows an XPG_GuiGraph node as a JIDE chart inside a panel and turns mouse drags into zoom
 * actions. A drag's direction from the press point picks the action. Down-right zooms to a
 * rubber-band rectangle, up-left resets to the configured axis ranges, down-left narrows the view
 * and up-right widens it toward the configured limits. The mouse listeners write the shared fields
 * pressPoint, dragPoint, hoverPoint, zoomDirection, crossHair and valueReporter, and paint reads
 * them to draw the hover value box and the drag label. After a drag zoom, notifyZoomChanged passes
 * the new axis ranges to the model's evaluator. onPreUpdate, run once from the constructor, clears
 * the panel and calls rebuildChart to recreate series, axes, tooltips and layout from the graph.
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
import com.jidesoft.chart.event.RectangleSelectionEvent;
import com.jidesoft.chart.event.RubberBandZoomer;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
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

import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.xpeguajni.DataSeries;
import ui.xpeguajni.GraphNode;
import ui.xpeguajni.LegendPosition;
import ui.xpeguajni.PairDoubleDouble;
import ui.xpeguajni.SeriesIterator;
import ui.xpeguajni.XPG_GuiGraph;
import ui.xpeguajni.XPG_JModel;

/**
 * Panel that owns the chart and its legend and keeps the mouse state the listeners share with
 * paint; it registers itself with the model and builds its content in onPreUpdate.
 */
public class ZoomableChartPanel2 extends TextPanel implements ParamWidget
{

    /**
     * Directions are measured from the press point in screen coordinates, where y grows downward,
     * so SOUTHEAST means right and down.
     */
    public enum ZoomDirection2
    {
        NORTHEAST,
        NORTHWEST,
        SOUTHEAST,
        SOUTHWEST;

        /**
         * Delegates to Enum.valueOf, so the text must match a constant name exactly, including
         * case; an unknown name throws IllegalArgumentException and null throws
         * NullPointerException.
         */
        public static ZoomDirection2 parse(String zdir)
        {
            return ZoomDirection2.valueOf(ZoomDirection2.class, zdir);
        }
    }

    public Chart chart;
    private XPG_JModel model;
    private Legend legend;
    /**
     * Every handler reads the graph type and the axis settings from this downcast node, so it is
     * set before any listener is attached.
     */
    private XPG_GuiGraph graph;
    private GraphNode node;
    /**
     * Set on both press and release; release makes it equal to dragPoint, which stops paint
     * drawing the drag overlay.
     */
    private Point pressPoint;
    private Point dragPoint;
    /**
     * Mouse position while hovering, replaced by the crosshair's snapped position when one is
     * available; paint anchors the value box here.
     */
    private Point hoverPoint;
    /**
     * Both are rebuilt or cleared by the mouse handlers; paint draws the value box only while
     * crossHair, valueReporter and hoverPoint are all non-null.
     */
    private ChartCrossHair crossHair;
    private ChartValueReporter valueReporter;
    /**
     * Null from press until the first drag event, then set by the latest drag; read on release to
     * pick the zoom and by paint to pick the label.
     */
    private ZoomDirection2 zoomDirection;
    /**
     * Kept so rebuildChart can remove the previous listener before adding a new one, otherwise
     * every rebuild would stack another tooltip handler.
     */
    private PropertyChangeListener focusListener;

    /**
     * Fraction used by the drag zooms: zoom out moves each bound a quarter of its distance to the
     * limit, and zoom in moves each bound by a quarter of its own absolute value.
     */
    private static final double ZOOM_STEP = 0.25;

    /**
     * The listeners are attached first, then the legend is created, because onPreUpdate at the end
     * sets the legend's visibility and rebuildChart places it in the layout.
     */
    public ZoomableChartPanel2(XPG_JModel model, GraphNode data)
    {
        this.node = data;
        this.model = model;
        chart = new Chart();

        graph = (XPG_GuiGraph)XPG_JModel.downcastGuiCommon(node);

        // Formatting with ROOT symbols always writes '.' as the decimal mark, so Double.valueOf
        // can parse the text back; the round trip rounds to two decimals, e.g. 3.14159 becomes
        // "3.14" and then 3.14.
        final DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

        chart.addMouseZoomer(true, true);
        final MouseWheelZoomer mwZoomer = new MouseWheelZoomer(chart, true, true);
        // Wheel zoom is centred on the cursor and bounded by the configured axis ranges, rounded
        // to two decimals.
        mwZoomer.setZoomLocation(ZoomLocation.MOUSE_CURSOR);
        mwZoomer.setXLimits(new NumericRange(Double.valueOf(f.format(graph.getXAxisSettings().getRange().getMin())), Double.valueOf(f.format(graph.getXAxisSettings().getRange().getMax()))));
        mwZoomer.setYLimits(new NumericRange(Double.valueOf(f.format(graph.getYAxisSettings(false).getRange().getMin())), Double.valueOf(f.format(graph.getYAxisSettings(false).getRange().getMax()))));
        // A wheel zoom drops the hover box, whose point no longer matches the view, and reinstalls
        // the tick calculators so ticks keep the configured spacing on the new range.
        chart.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                crossHair = null;
                valueReporter = null;
                applyTickCalculator(chart.getXAxis(), getXDelta());
                applyTickCalculator(chart.getYAxis(), getYDelta());
            }
        });
        chart.addMouseWheelListener(mwZoomer);
        final RubberBandZoomer rbZoomer= new RubberBandZoomer(chart);
        rbZoomer.setOutlineColor(new Color(0x7d00ff));
        rbZoomer.setOutlineStroke(new BasicStroke(1.1f));
        chart.addDrawable(rbZoomer);
        chart.addMouseListener(rbZoomer);
        chart.addMouseMotionListener(rbZoomer);
        // Only SOUTHEAST drags on non-bar graphs zoom here; the other directions are handled in
        // mouseReleased.
        rbZoomer.addZoomListener(new ZoomListener() {
            public void zoomChanged(ChartSelectionEvent e) {
                if(e instanceof RectangleSelectionEvent){
                    if(zoomDirection!=null && zoomDirection==ZoomDirection2.SOUTHEAST && !(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR)) {
                        chart.removeDrawables();
                        chart.addDrawable(rbZoomer);
                        // The event location is the selected rectangle in screen pixels; its
                        // top-left and bottom-right corners are mapped to data values.
                        final Rectangle rec = (Rectangle) e.getLocation();
                        final Point start=rec.getLocation();
                        final Point end=new Point(start.x+rec.width, start.y+rec.height);
                        final Point2D zoomStart=chart.calculateUserPoint(start);
                        final Point2D zoomEnd=chart.calculateUserPoint(end);
                        // Both corners must map to user points; if either does not, the selection
                        // is ignored and no notification is sent.
                        if(zoomStart!=null && zoomEnd!=null){
                            chart.getXAxis().setRange(Double.valueOf(f.format(zoomStart.getX())), Double.valueOf(f.format(zoomEnd.getX())));
                            // The y bounds are swapped because screen y grows downward: the bottom
                            // corner holds the smaller data y. For example, a rectangle whose top
                            // maps to y=80 and whose bottom maps to y=20 gives the range 20..80.
                            chart.getYAxis().setRange(Double.valueOf(f.format(zoomEnd.getY())), Double.valueOf(f.format(zoomStart.getY())));
                            notifyZoomChanged();
                        }
                    }
                }
            }
        });

        chart.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Clearing zoomDirection means a plain click, with no drag in between, triggers no
                // zoom on release.
                pressPoint=e.getPoint();
                dragPoint=e.getPoint();
                zoomDirection=null;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                pressPoint=e.getPoint();
                dragPoint=e.getPoint();
                // SOUTHEAST is excluded here because the rubber-band listener already applied it;
                // bar graphs never zoom by dragging.
                if(zoomDirection!=null && zoomDirection!=ZoomDirection2.SOUTHEAST && !(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR)){
                    // Drawables are cleared for the zoom and the rubber band is added back at the
                    // end of the handler, so the rubber band stays available for the next drag.
                    chart.removeDrawables();
                    switch(zoomDirection) {
                        case NORTHEAST:
                            double leftMaxX=chart.getXAxis().getRange().minimum();
                            double rightMaxX=chart.getXAxis().getRange().maximum();
                            double leftMaxY=chart.getYAxis().getRange().minimum();
                            double rightMaxY=chart.getYAxis().getRange().maximum();
                            final double limitLeftX=graph.getXAxisSettings().getRange().getMin();
                            final double limitRightX=graph.getXAxisSettings().getRange().getMax();
                            final double limitLeftY=graph.getYAxisSettings(false).getRange().getMin();
                            final double limitRightY=graph.getYAxisSettings(false).getRange().getMax();

                            // Zoom out: each bound moves a quarter of the way toward its
                            // configured limit, and bounds already at or past the limit stay. With
                            // x at 20..60 and limits 0..100, left becomes 0+20*0.75=15 and right
                            // becomes 60+40*0.25=70.
                            if(leftMaxX>limitLeftX){
                                leftMaxX=limitLeftX+(leftMaxX-limitLeftX)*(1.0-ZOOM_STEP);
                            }
                            if(rightMaxX<limitRightX){
                                rightMaxX=rightMaxX+(limitRightX-rightMaxX)*ZOOM_STEP;
                            }
                            if(leftMaxY>limitLeftY){
                                leftMaxY=limitLeftY+(leftMaxY-limitLeftY)*(1.0-ZOOM_STEP);
                            }
                            if(rightMaxY<limitRightY){
                                rightMaxY=rightMaxY+(limitRightY-rightMaxY)*ZOOM_STEP;
                            }
                            chart.getXAxis().setRange(Double.valueOf(f.format(leftMaxX)), Double.valueOf(f.format(rightMaxX)));
                            chart.getYAxis().setRange(Double.valueOf(f.format(leftMaxY)), Double.valueOf(f.format(rightMaxY)));
                            break;
                        case SOUTHWEST:
                            double minX=chart.getXAxis().getRange().minimum();
                            double maxX=chart.getXAxis().getRange().maximum();
                            double minY=chart.getYAxis().getRange().minimum();
                            double maxY=chart.getYAxis().getRange().maximum();
                            // Zoom in: min rises and max falls by a quarter of their absolute
                            // values. For example, 10..100 becomes 12.5..75, and a bound at 0 does
                            // not move, so 0..100 becomes 0..75.
                            minX=minX+(Math.abs(minX)*ZOOM_STEP);
                            maxX=maxX-(Math.abs(maxX)*ZOOM_STEP);
                            minY=minY+(Math.abs(minY)*ZOOM_STEP);
                            maxY=maxY-(Math.abs(maxY)*ZOOM_STEP);
                            chart.getXAxis().setRange(Double.valueOf(f.format(minX)), Double.valueOf(f.format(maxX)));
                            chart.getYAxis().setRange(Double.valueOf(f.format(minY)), Double.valueOf(f.format(maxY)));
                            break;
                        case NORTHWEST:
                            // Zoom fit restores the configured axis ranges, rounded to two
                            // decimals like every other range set here.
                            chart.getXAxis().setRange(Double.valueOf(f.format(graph.getXAxisSettings().getRange().getMin())), Double.valueOf(f.format(graph.getXAxisSettings().getRange().getMax())));
                            chart.getYAxis().setRange(Double.valueOf(f.format(graph.getYAxisSettings(false).getRange().getMin())), Double.valueOf(f.format(graph.getYAxisSettings(false).getRange().getMax())));
                            break;
                    }
                    // Reached for all three drag zooms; a click or SOUTHEAST drag skips it here.
                    notifyZoomChanged();
                }
                chart.addDrawable(rbZoomer);
            }
        });

        chart.addMouseMotionListener(new MouseInputAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // The hover overlay is not used for bar graphs.
                if (!(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR)){
                    hoverPoint=e.getPoint();
                    crossHair = null;
                    // A fresh snapping crosshair is built on every move; its lines are hidden, so
                    // only its snapped position and the value reporter are used.
                    crossHair = new ChartCrossHair(chart, true);
                    crossHair.setSnapToPoints(true);
                    crossHair.setColor(new Color(0x7d00ff));
                    crossHair.setCircleDiameter(2);
                    crossHair.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_BEVEL, 5.0f, new float[] {5.0f}, 0.0f));
                    crossHair.setHorizontalLineVisible(false);
                    crossHair.setVerticalLineVisible(false);
                    if(crossHair.getPosition()!=null){
                        hoverPoint=new Point(crossHair.getPosition());
                    }
                    // The reporter is created only when none exists, so it stays bound to the
                    // crosshair present at that moment until a wheel or drag clears it.
                    if (valueReporter == null) {
                        valueReporter = new ChartValueReporter(crossHair);
                    }
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                dragPoint=e.getPoint();
                // Clearing the reporter hides the hover value box while dragging.
                valueReporter=null;
                // the drag direction selects the zoom action
                Point delta=new Point((int)(dragPoint.getX()-(int)pressPoint.getX()),(int)(dragPoint.getY()-(int)pressPoint.getY()));
                // Zero offsets fall into the earlier branches: no movement, or movement straight
                // down or right, counts as SOUTHEAST. For example, press (100,100) and drag
                // (80,130) give delta (-20,30), which is SOUTHWEST.
                if (delta.getX() >= 0 && delta.getY() >= 0){
                    zoomDirection=ZoomDirection2.SOUTHEAST;
                    // Only the area zoom needs the rubber band drawn; paint removes drawables for
                    // the other directions.
                    chart.addDrawable(rbZoomer);
                } else if (delta.getX() <= 0 && delta.getY() <= 0){
                    zoomDirection=ZoomDirection2.NORTHWEST;
                } else if (delta.getX() <= 0 && delta.getY() >= 0){
                    zoomDirection=ZoomDirection2.SOUTHWEST;
                } else if (delta.getX() >= 0 && delta.getY() <= 0){
                    zoomDirection=ZoomDirection2.NORTHEAST;
                }
            }
        });

        legend=new Legend(chart);
        this.model.addListener(this);

        onPreUpdate(this.model);
    }

    /**
     * Sends the current output range of each axis as Double.toString text to the evaluator under
     * the graph's proc name. It sends only for line, points, area and points-and-lines graphs with
     * a non-empty name, so bar and pie graphs never report. The drag zooms call it; the wheel
     * handler shown does not.
     */
    public void notifyZoomChanged(){
        final String id=graph.getProcName();
        if(!id.equals("") && (graph.getGraphType().equals(XPG_GuiGraph.GraphType.XPG_LINE) || graph.getGraphType().equals(XPG_GuiGraph.GraphType.XPG_POINTS) || graph.getGraphType().equals(XPG_GuiGraph.GraphType.XPG_AREA) || graph.getGraphType().equals(XPG_GuiGraph.GraphType.XPG_POINTSANDLINES))) {
            model.getEvaluator().evalGraphZoom(id,
                    Double.toString(chart.getXAxis().getOutputRange().minimum()),
                    Double.toString(chart.getXAxis().getOutputRange().maximum()),
                    Double.toString(chart.getYAxis().getOutputRange().minimum()),
                    Double.toString(chart.getYAxis().getOutputRange().maximum()));
        }
    }


    /**
     * Draws the overlays on top of the normal painting. The hover value box appears for non-bar
     * graphs, and the drag label appears while the drag point differs from the press point.
     */
    @Override
    public void paint(final Graphics g){
        super.paint(g);
        g.setFont(LookAndFeelFonts.createFont("Verdana", Font.BOLD, 14));
        g.setColor(Color.BLACK);

        if (!(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR)){
            if (crossHair!=null && valueReporter!=null && hoverPoint!=null){
                // Chart bounds within this panel; both overlays are clamped to them.
                final double WIDTH=chart.getBounds().getMaxX();
                final double HEIGHT=chart.getBounds().getMaxY();
                final double minWIDTH=chart.getBounds().getMinX();
                final double minHEIGHT=chart.getBounds().getMinY();
                final AffineTransform identity = new AffineTransform();
                final FontRenderContext frc = new FontRenderContext(identity,true,true);
                final Graphics2D g2d = (Graphics2D) g;
                g2d.setStroke(new BasicStroke(1.0f));
                final Font f = LookAndFeelFonts.getFontByName("Verdana");
                // Three significant digits, so large values switch to exponent form, e.g. 1234.5
                // gives "1.23e+03" and 0.012345 gives "0.0123"; null values are skipped below.
                final String s="(" + String.format("%.3g", valueReporter.getChartX()) + "," + String.format("%.3g",valueReporter.getChartY()) + ")";
                g2d.setColor(new Color(0x7d00ff));
                final double strWidth=f.getStringBounds(s, frc).getWidth();
                final double strHeight=f.getStringBounds(s, frc).getHeight();
                // The box is drawn only while the hover point lies inside the chart bounds,
                // allowing for one text height vertically.
                if (hoverPoint.getX()<WIDTH && hoverPoint.getX()>minWIDTH && hoverPoint.getY()-strHeight<HEIGHT && hoverPoint.getY()>minHEIGHT){
                    if (valueReporter.getChartX()!=null && valueReporter.getChartY()!=null){
                        final double x,y;
                        // The box shifts left when it would cross the right edge, e.g. with WIDTH
                        // 500, a text width of 80 and hover x 450, x becomes 420. It sits one text
                        // height below the point unless that passes the bottom edge, where it is
                        // pinned.
                        if (hoverPoint.getX()+strWidth<WIDTH){
                            x=hoverPoint.getX();

                        } else {
                            x=WIDTH-strWidth;
                        }
                        if (hoverPoint.getY()+strHeight<HEIGHT){
                            y=hoverPoint.getY()+strHeight;
                        } else {
                            y=HEIGHT;
                        }
                        // The purple border is drawn first, then the light fill is inset by one
                        // pixel so the border stays visible.
                        g2d.drawRect((int) x, (int) y, (int) strWidth+2, (int) strHeight);
                        g2d.setColor(new Color(0xffffcc));
                        g2d.fillRect((int) x+1, (int) y+1, (int) strWidth+1, (int) strHeight-1);
                        g2d.setFont(f);
                        g2d.setColor(Color.BLACK);
                        g2d.drawString(s, (int) x + 1, (int) ((int) y + strHeight - 2));
                    }
                }

            }
        }

        // Press and release set both points to the same position, so the drag overlay appears only
        // between the first drag event and the release.
        if (dragPoint!=null && !pressPoint.equals(dragPoint)) {
            if (zoomDirection != null) {
                // For non-area drags the rubber band is removed and a line runs from the press
                // point to the drag point, both shifted down by the legend's height.
                if (pressPoint != null && zoomDirection != ZoomDirection2.SOUTHEAST ) {
                    chart.removeDrawables();
                    final Graphics2D g2d = (Graphics2D) g;
                    g2d.setStroke(new BasicStroke(2.0f));
                    g2d.setColor(new Color(0x7d00ff));
                    g2d.drawLine((int) pressPoint.getX(), (int) pressPoint.getY()+legend.getHeight(), (int) dragPoint.getX(), (int) dragPoint.getY()+legend.getHeight());
                }

                final double x,y;
                final double WIDTH=chart.getBounds().getMaxX();
                final double HEIGHT=chart.getBounds().getMaxY();
                final double minWIDTH=chart.getBounds().getMinX();
                final double minHEIGHT=chart.getBounds().getMinY();
                final AffineTransform identity = new AffineTransform();
                final FontRenderContext frc = new FontRenderContext(identity,true,true);
                final Graphics2D g2d = (Graphics2D) g;
                g2d.setStroke(new BasicStroke(1.0f));
                final Font f = LookAndFeelFonts.createFont("Verdana", Font.BOLD, 14);

                // Each label is measured with a space on each side, and the text without spaces is
                // drawn one average character width in. For example, " Zoom out " at 90 pixels
                // wide gives an offset of 90/10 = 9.
                switch (zoomDirection){
                    case NORTHEAST:
                        final String s = " Zoom out ";
                        g2d.setColor(new Color(0x7d00ff));
                        final double strWidth=f.getStringBounds(s, frc).getWidth();
                        final double strHeight=f.getStringBounds(s, frc).getHeight();
                        if (dragPoint.getX()+strWidth<WIDTH){
                            x=dragPoint.getX();
                        } else {
                            x=WIDTH-strWidth;
                        }
                        // y stays at the drag point unless the label's bottom would lie above the
                        // chart's top, in which case y is set to one text height above that top.
                        if (dragPoint.getY()+strHeight>=minHEIGHT){
                            y=dragPoint.getY();
                        } else {
                            y=minHEIGHT-strHeight;
                        }
                        // With a visible legend the label moves down by the legend's height, the
                        // same offset the drag line uses.
                        if (legend!=null && legend.isVisible()){
                            double newY=y+legend.getHeight();
                            g2d.drawRect((int) x, (int) newY, (int) strWidth, (int) strHeight);
                            g2d.setColor(new Color(0xffffcc));
                            g2d.fillRect((int) x+1, (int) newY+1, (int) strWidth-1, (int) strHeight-1);
                            g2d.setFont(f);
                            g2d.setColor(Color.BLACK);
                            g2d.drawString("Zoom out", (int) x+((int)strWidth / s.length()), (int) (newY + strHeight - 2));
                        } else {
                            g2d.drawRect((int) x, (int) y, (int) strWidth, (int) strHeight);
                            g2d.setColor(new Color(0xffffcc));
                            g2d.fillRect((int) x+1, (int) y+1, (int) strWidth-1, (int) strHeight-1);
                            g2d.setFont(f);
                            g2d.setColor(Color.BLACK);
                            g2d.drawString("Zoom out", (int) x + ((int)strWidth / s.length()), (int) (y + strHeight - 2));
                        }
                        break;
                    case SOUTHWEST:
                        final String t = " Zoom in ";
                        g2d.setColor(new Color(0x7d00ff));
                        final double strWidth2=f.getStringBounds(t, frc).getWidth();
                        final double strHeight2=f.getStringBounds(t, frc).getHeight();
                        if (dragPoint.getX()>minWIDTH){
                            x=dragPoint.getX();
                        } else {
                            x=minWIDTH;
                        }
                        if (legend!=null && legend.isVisible()){
                            // The legend offset is applied only while the label still fits above
                            // the bottom edge; otherwise the label is pinned so it ends at the
                            // bottom.
                            if (dragPoint.getY()+strHeight2+legend.getHeight()<=HEIGHT){
                                y=dragPoint.getY()+legend.getHeight();

                            } else {
                                y=HEIGHT-strHeight2;
                            }
                        } else {
                            if (dragPoint.getY()+strHeight2<=HEIGHT){
                                y=dragPoint.getY();

                            } else {
                                y=HEIGHT-strHeight2;
                            }
                        }
                        g2d.drawRect((int) x, (int) y, (int) strWidth2, (int) strHeight2);
                        g2d.setColor(new Color(0xffffcc));
                        g2d.fillRect((int) x+1, (int) y+1, (int) strWidth2-1, (int) strHeight2-1);
                        g2d.setFont(f);
                        g2d.setColor(Color.BLACK);
                        g2d.drawString("Zoom in", (int) x + ((int)strWidth2 / t.length()), (int) (y + strHeight2 - 2));
                        break;

                    case NORTHWEST:
                        final String u = " Zoom fit ";
                        g2d.setColor(new Color(0x7d00ff));
                        final double strWidth3=f.getStringBounds(u, frc).getWidth();
                        final double strHeight3=f.getStringBounds(u, frc).getHeight();
                        if (dragPoint.getX()>minWIDTH){
                            x=dragPoint.getX();
                        } else {
                            x=minWIDTH;
                        }
                        if (dragPoint.getY()+strHeight3>=minHEIGHT){
                            y=dragPoint.getY();
                        } else {
                            y=minHEIGHT-strHeight3;
                        }
                        if (legend!=null && legend.isVisible()){
                            double newY=y+legend.getHeight();
                            g2d.drawRect((int) x, (int) newY, (int) strWidth3, (int) strHeight3);
                            g2d.setColor(new Color(0xffffcc));
                            g2d.fillRect((int) x+1, (int) newY+1, (int) strWidth3-1, (int) strHeight3-1);
                            g2d.setFont(f);
                            g2d.setColor(Color.BLACK);
                            g2d.drawString("Zoom fit", (int) x + ((int)strWidth3 / u.length()), (int) (newY + strHeight3 - 2));
                        } else {
                            g2d.drawRect((int) x, (int) y, (int) strWidth3, (int) strHeight3);
                            g2d.setColor(new Color(0xffffcc));
                            g2d.fillRect((int) x+1, (int) y+1, (int) strWidth3-1, (int) strHeight3-1);
                            g2d.setFont(f);
                            g2d.setColor(Color.BLACK);
                            g2d.drawString("Zoom fit", (int) x + ((int)strWidth3 / u.length()), (int) (y + strHeight3 - 2));
                        }
                        break;

                    case SOUTHEAST:
                        final String v = " Zoom area ";
                        g2d.setColor(new Color(0x7d00ff));
                        final double strWidth4=f.getStringBounds(v, frc).getWidth();
                        final double strHeight4=f.getStringBounds(v, frc).getHeight();
                        if (dragPoint.getX()+strWidth4<WIDTH){
                            x=dragPoint.getX();
                        } else {
                            x=WIDTH-strWidth4;
                        }
                        if (legend!=null && legend.isVisible()){
                            if (dragPoint.getY()+strHeight4+legend.getHeight()<=HEIGHT){
                                y=dragPoint.getY()+legend.getHeight();

                            } else {
                                y=HEIGHT-strHeight4;
                            }
                        } else {
                            if (dragPoint.getY()+strHeight4<=HEIGHT){
                                y=dragPoint.getY();

                            } else {
                                y=HEIGHT-strHeight4;
                            }
                        }
                        g2d.drawRect((int) x, (int) y, (int) strWidth4, (int) strHeight4);
                        g2d.setColor(new Color(0xffffcc));
                        g2d.fillRect((int) x+1, (int) y+1, (int) strWidth4-1, (int) strHeight4-1);
                        g2d.setFont(f);
                        g2d.setColor(Color.BLACK);
                        g2d.drawString("Zoom area", (int) x + ((int)strWidth4 / v.length()), (int) (y + strHeight4 - 2));
                        break;
                }
            }
        }
        // Queues another paint, so the overlays keep following the fields the mouse handlers
        // change.
        repaint();
    }

    /**
     * Configured y spacing, used both as the tick interval and as extra room added above the y
     * maximum.
     */
    public double getYDelta(){
        return graph.getYAxisSettings(false).getDelta();
    }

    public double getXDelta(){
        return graph.getXAxisSettings().getDelta();
    }

    /**
     * Recreates the chart from the graph: chart type, title, one model and style per series, both
     * axes, the tooltip listener and the panel layout. If either configured axis range has min
     * above max, it returns after removing the models and adds nothing to the panel, which
     * onPreUpdate has already emptied.
     */
    public void rebuildChart()
    {

        if(graph.getGraphType() == XPG_GuiGraph.GraphType.XPG_PIE){
            chart.setChartType(ChartType.PIE);
        } else {
            chart.setChartType(ChartType.XY);
        }
        chart.setMinimumSize(ComponentUtils.scaledDimension(280, 400));
        chart.setTitle(graph.getTitle());
        // Maxima across every point of every series, starting at 0, so data that is all negative
        // leaves them at 0 and the configured maximum is used instead.
        double XMax=0;
        double YMax=0;
        chart.removeModels();

        if (graph.getXAxisSettings().getRange().getMin()>graph.getXAxisSettings().getRange().getMax() || graph.getYAxisSettings(false).getRange().getMin()>graph.getYAxisSettings(false).getRange().getMax()){
            return;
        }

        final SeriesIterator it = graph.getSeriesList().seriesIterator();
        final CategoryRange xLabelRange = new CategoryRange();

        while(it.hasNext())
        {
            final DataSeries series= it.nextSeries();

            // The colour is rebuilt from its red, green and blue parts, so the chart colour is
            // opaque.
            final Color dataColor=new Color(series.getColor().getRed(), series.getColor().getGreen(), series.getColor().getBlue());

            final DefaultChartModel cModel=new DefaultChartModel(series.getName());

            //styling options
            final ChartStyle chartStyle;
            if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_LINE) {
                chartStyle=new ChartStyle(dataColor).withLines();
                // The graph width text is parsed as an integer for line width, point size or bar
                // width; non-numeric text throws NumberFormatException. Pie and area styles do not
                // read it.
                chartStyle.setLineWidth(Integer.parseInt(graph.getWidth()));
            } else if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_POINTS) {
                chartStyle=new ChartStyle(dataColor).withPoints();
                chartStyle.setLinesVisible(false);
                chartStyle.setPointsVisible(true);
                chartStyle.setPointSize(Integer.parseInt(graph.getWidth()));
            } else if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_PIE) {
                chartStyle=new ChartStyle(dataColor);
                chart.setPieSegmentRenderer(new Pie3DRenderer());
            }else if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_POINTSANDLINES) {
                chartStyle=new ChartStyle(dataColor).withPointsAndLines();
                chartStyle.setLineWidth(Integer.parseInt(graph.getWidth()));
                chartStyle.setPointColor(new Color(series.getPointColor().getRed(), series.getPointColor().getGreen(), series.getPointColor().getBlue()));
                chartStyle.setPointShape(PointShape.CIRCLE);
                chart.setPointRenderer(new SphericalPointRenderer());
                chartStyle.setPointSize(Integer.parseInt(graph.getWidth()));
                chartStyle.setLinesVisible(true);
                chartStyle.setPointsVisible(true);
            }else if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_AREA) {
                chartStyle=new ChartStyle(dataColor).withLines();
                chart.setVerticalGridLinesVisible(false);
                chartStyle.setLineFill(dataColor);
            }else {
                chartStyle=new ChartStyle(dataColor).withBars();
                chartStyle.setBarsVisible(true);
                chartStyle.setBarWidth(Integer.parseInt(graph.getWidth()));
                chart.setMinimumSize(ComponentUtils.scaledDimension(235, 400));
                chart.setVerticalGridLinesVisible(false);
                // Each bar series adds its bar width to XMax.
                XMax += Integer.parseInt(graph.getWidth());
            }
            for(int i = 0; i < series.getSize(); i++) {
                final PairDoubleDouble point=series.getPoint(i);
                // For bar graphs every point of a series goes into one category named after the
                // series, so each series forms one bar group; the categories collected here become
                // the x axis.
                if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR) {
                    final ChartCategory year = new ChartCategory(series.getName());
                    xLabelRange.add(year);
                    cModel.addPoint(year, point.getSecond());
                } else {
                    cModel.addPoint(point.getFirst(), point.getSecond());
                    if(graph.getLabelMode() != XPG_GuiGraph.LabelMode.XPG_GRAPH_NONE){
                        final RealPosition labelPos=new RealPosition(point.getFirst());
                        final RealPosition yPos=new RealPosition(point.getSecond());
                        final Font arialFont = LookAndFeelFonts.getFontByName("Verdana");
                        final ChartLabel label;
                        if(graph.getLabelMode()==XPG_GuiGraph.LabelMode.XPG_GRAPH_X){
                            // Label values are cast to int, so 3.7 shows as "3"; any mode other
                            // than X or Y shows both values, e.g. "(3,12)".
                            label=new ChartLabel(labelPos, yPos, (int) point.getFirst()+"", dataColor, arialFont);
                        } else if (graph.getLabelMode()==XPG_GuiGraph.LabelMode.XPG_GRAPH_Y){
                            label=new ChartLabel(labelPos, yPos, (int) point.getSecond()+"", dataColor, arialFont);
                        } else{
                            final String pointDetail="(" + (int) point.getFirst() + "," + (int) point.getSecond() +")";
                            label=new ChartLabel(labelPos, yPos, pointDetail, dataColor, arialFont);
                        }
                        cModel.addAnnotation(label);
                    }
                }
                if (point.getFirst()>XMax){
                    XMax=point.getFirst();
                }
                if (point.getSecond()>YMax){
                    YMax=point.getSecond();
                }
            }
            chart.addModel(cModel, chartStyle);
        }

        //styling grid
        chart.setGridColor(Color.BLACK);
        chart.setVerticalMinorGridLinesVisible(true);
        chart.setHorizontalGridLinesVisible(true);

        if (XMax==0){
            XMax=graph.getXAxisSettings().getRange().getMax();
        }
        if (YMax==0){
            YMax=graph.getYAxisSettings(false).getRange().getMax();
        }

        // Adds 10% headroom above the largest value, e.g. 50 becomes 55.
        XMax=XMax+(XMax*0.1);
        YMax=YMax+(YMax*0.1);

        final DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

        if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR){
            // Bar graphs get a category axis labelled with the name from getYAxisSettings(true);
            // the other graph types get a numeric axis from the configured minimum to the padded
            // XMax.
            final Axis xAxis=new CategoryAxis(xLabelRange, graph.getYAxisSettings(true).getAxisName());
            chart.setXAxis(xAxis);
        }else{
            chart.setXAxis(new Axis(Double.valueOf(f.format(graph.getXAxisSettings().getRange().getMin())), Double.valueOf(f.format(XMax))));
        }
        applyTickCalculator(chart.getXAxis(), getXDelta());

        chart.removePropertyChangeListener(focusListener);
        focusListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                // On a focus point change the tooltip is set to the graph's wrapped HTML tooltip,
                // and for bar graphs it is replaced by the tooltip of the series whose bar has the
                // same x. The loop relies on the chart models being in series order, as added
                // above, and on each model having at least one point.
                if ("ChartFocusPoint".equals(propertyChangeEvent.getPropertyName())){
                    chart.setToolTipText("<html> "+HtmlUtils2.wrapHtml(chart,graph.getTooltip())+" </html>");
                    final Chartable p=chart.getCurrentChartPoint();
                    if (p!=null && graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR){
                        final Double XPos=p.getX().position();
                        for(int i=0;i<graph.getSeriesList().size();i++){
                            if(XPos==chart.getModel(i).getPoint(0).getX().position()){
                                final String tooltip=graph.findSeries(chart.getModel(i).getName()).getTooltip();
                                chart.setToolTipText(tooltip);
                            }
                        }
                    }
                }
            }
        };
        chart.addPropertyChangeListener(focusListener);

        chart.getXAxis().setLabel(graph.getXAxisSettings().getAxisName());

        if(graph.getXAxisSettings().getAtCentre()) {
            chart.getXAxis().setPlacement(AxisPlacement.CENTER);
        }
        chart.update();

        if(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_BAR){
            // The y axis runs to the configured max (bar) or the padded YMax (others), plus one
            // delta, e.g. a YMax of 55 with delta 5 gives 60.
            chart.setYAxis(new Axis(Double.valueOf(f.format(graph.getYAxisSettings(false).getRange().getMin())), Double.valueOf(f.format(graph.getYAxisSettings(false).getRange().getMax()+getYDelta()))));
        }else{
            chart.setYAxis(new Axis(Double.valueOf(f.format(graph.getYAxisSettings(false).getRange().getMin())), Double.valueOf(f.format(YMax+getYDelta()))));
        }

        applyTickCalculator(chart.getYAxis(), getYDelta());

        chart.getYAxis().setLabel(graph.getYAxisSettings(false).getAxisName());
        if(graph.getYAxisSettings(false).getAtCentre()) {
            chart.getYAxis().setPlacement(AxisPlacement.CENTER);
        }
        chart.update();

        // Pie graphs never show the legend; for the others the legend position picks a MigLayout
        // in which the chart cell grows and the legend keeps its preferred size.
        if (graph.getLegendSettings()!=null && graph.isLegendVisible() && !(graph.getGraphType()==XPG_GuiGraph.GraphType.XPG_PIE)) {
            legend.setTitle(graph.getLegendSettings().getTitle());
            if(graph.getLegendSettings().getPosition()==LegendPosition.XPG_EAST) {
                setLayout(new MigLayout("fill", "[grow,fill][pref!]", ""));
                add(chart);
                add(legend);
            } else if (graph.getLegendSettings().getPosition()==LegendPosition.XPG_WEST){
                setLayout(new MigLayout("fill", "[pref!][grow,fill]", ""));
                add(legend);
                add(chart, "wrap");
            } else if (graph.getLegendSettings().getPosition()==LegendPosition.XPG_NORTH){
                setLayout(new MigLayout("fill", "", "[pref!][grow,fill]"));
                legend.setMaximumSize(legend.getPreferredSize());
                add(legend, "dock north,wrap");
                add(chart, "dock west,grow,push,wrap");
            } else if (graph.getLegendSettings().getPosition()==LegendPosition.XPG_SOUTH) {
                setLayout(new MigLayout("fill", "", "[grow,fill][pref!]"));
                add(chart, "wrap");
                add(legend);
            }
        } else {
            // Without a legend the panel takes the chart's preferred size as both its minimum and
            // preferred size.
            setLayout(new MigLayout("fill", "[grow,fill][pref!]", ""));
            setMinimumSize(new Dimension((int) chart.getPreferredSize().getWidth(), (int) chart.getPreferredSize().getHeight()));
            setPreferredSize(new Dimension((int) chart.getPreferredSize().getWidth(), (int) chart.getPreferredSize().getHeight()));
            add(chart, "dock west,grow,wrap");
        }
    }

    /**
     * Builds ticks from the range minimum in steps of the interval rounded to two decimals,
     * rounding each step again so repeated addition does not drift; the maximum itself gets no
     * tick. For example, range 0..1 with interval 0.25 gives 0.0, 0.25, 0.5 and 0.75, while a
     * minimum of 0.123 gives 0.123 then 0.37. The interval must round to a positive value, or the
     * loops never reach the maximum.
     */
    public void applyTickCalculator(Axis axis,final Double tickInterval) {
        axis.setTickCalculator(new DefaultNumericTickCalculator() {
            @Override
            public Tick[] calculateTicks(Range<Double> range) {

                final Double value=tickInterval;
                final DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                final Double parsedValue = Double.valueOf(f.format(value));

                Double start=range.minimum();
                // The first loop only counts the ticks, to size the list.
                int tickCount=0;
                while(start < range.maximum()){
                    tickCount++;
                    start=Double.valueOf(f.format(start+parsedValue));
                }
                Double tickvalue = range.minimum();
                final List tickList = new ArrayList(tickCount);
                while(tickvalue < range.maximum()) {
                    tickList.add(new Tick(tickvalue, tickvalue.toString()));
                    tickvalue=Double.valueOf(f.format(tickvalue+parsedValue));
                }
                return (Tick[]) tickList.toArray(new Tick[tickList.size()]);
            }
        });
    }

    /**
     * Does nothing; this panel lays itself out in rebuildChart.
     */
    @Override
    public void layoutWidget(LayoutBuilder lb, boolean showName, boolean showIcon, boolean showValue, String nameFormat, String iconFormat, String valueFormat)
    {

    }

    /**
     * Does nothing; the chart is rebuilt only in onPreUpdate.
     */
    @Override
    public void onUpdate(XPG_JModel model)
    {

    }

    @Override
    public void onPreUpdate(XPG_JModel model)
    {
        if(graph == null) {
            return;
        }
        // Removing all children is needed because rebuildChart adds the chart and legend again on
        // every call.
        removeAll();

        // A hidden or disabled graph leaves the panel empty with both chart and legend hidden and
        // skips the rebuild.
        if(!graph.getVisible() || !graph.getEnabled())
        {
            chart.setVisible(false);
            legend.setVisible(false);
        }else {
            rebuildChart();
            chart.setVisible(true);
            legend.setVisible(graph.isLegendVisible());
        }
    }

    @Override
    public String getValueText() {
        // Returns the node's name, or null when there is no node.
        return node != null ? node.getName() : null;
    }
}
