// Stand-in for the vendor's chart component: a small working replacement on Swing.
package com.jidesoft.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import com.jidesoft.chart.annotation.Annotation;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.event.MouseWheelZoomer;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartModelListener;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.InvertibleTransform;
import com.jidesoft.chart.render.BarRenderer;
import com.jidesoft.chart.render.DefaultBarRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.render.PieSegmentRenderer;
import com.jidesoft.chart.render.PointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Positionable;

/**
 * Plots chart models on an x and a y axis: each model as points, a line and/or bars in its
 * style (or the style of a point's highlight), with ticks, grid lines, axis titles, the models'
 * annotations and any drawables on top. As a pie chart it shows each point's value as a
 * segment.
 */
public class Chart extends JPanel {

    private static final Color[] PALETTE = {
        new Color(66, 133, 244), new Color(219, 68, 55), new Color(244, 180, 0), new Color(15, 157, 88),
        new Color(171, 71, 188), new Color(0, 172, 193), new Color(255, 112, 67), new Color(158, 157, 36)};

    @SuppressWarnings("rawtypes")
    private Axis xAxis = new Axis(new NumericRange(0, 10));
    @SuppressWarnings("rawtypes")
    private Axis yAxis = new Axis(new NumericRange(0, 10));
    private final List<ChartModel> models = new ArrayList<>();
    private final Map<ChartModel, ChartStyle> styles = new HashMap<>();
    private final Map<ChartModel, ListSelectionModel> selections = new IdentityHashMap<>();
    private final Map<Highlight, ChartStyle> highlightStyles = new LinkedHashMap<>();
    private final List<Drawable> drawables = new ArrayList<>();
    private final ChartModelListener modelListener = this::repaint;

    private ChartType chartType = ChartType.XY;
    private Paint chartBackground;
    private Color gridColor = new Color(220, 220, 220);
    /** The color of the minor grid lines; null draws them in the grid color. */
    private Color minorGridColor;
    private Color axisColor;
    private boolean verticalGridLinesVisible = true;
    private boolean horizontalGridLinesVisible = true;
    private boolean verticalMinorGridLinesVisible;
    private boolean horizontalMinorGridLinesVisible;
    private int barGap = 4;
    private int barGroupGap = 10;
    private int maxBarWidth;
    private boolean barsGrouped;
    private boolean shadowVisible;
    private boolean animateOnShow;
    private boolean rolloverEnabled = true;
    private boolean selectionShowsOutline = true;
    private String title;
    private PointRenderer pointRenderer = new DefaultPointRenderer();
    private BarRenderer barRenderer = new DefaultBarRenderer();
    private PieSegmentRenderer pieSegmentRenderer;
    private final Rectangle plot = new Rectangle();
    private boolean layingOut;
    private Chartable currentPoint;

    public Chart() {
        setBackground(UIManager.getColor("Panel.background"));
        setOpaque(true);
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseMoved(java.awt.event.MouseEvent e) {
                Chartable old = currentPoint;
                currentPoint = pointNear(e.getPoint(), 6);
                if (old != currentPoint) {
                    repaint();
                }
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
                if (currentPoint != null) {
                    currentPoint = null;
                    repaint();
                }
            }
        });
    }

    private Chartable pointNear(Point pixel, int distance) {
        Chartable best = null;
        double bestD = (double) distance * distance;
        for (ChartModel m : models) {
            for (Chartable c : m) {
                if (c == null || c.getX() == null || c.getY() == null) {
                    continue;
                }
                double d = calculatePixelPoint(c).distanceSq(pixel);
                if (d <= bestD) {
                    bestD = d;
                    best = c;
                }
            }
        }
        return best;
    }

    /**
     * The room an axis takes beside the plot: the width of the y axis's labels and title, or the
     * height of the x axis's.
     */
    @SuppressWarnings("rawtypes")
    public int axisWidth(Graphics g, Axis axis) {
        Font font = getFont() == null ? new Font(Font.DIALOG, Font.PLAIN, 12) : getFont();
        FontMetrics fm = g != null ? g.getFontMetrics(font) : getFontMetrics(font);
        if (!axis.isVisible()) {
            return 0;
        }
        if (axis == yAxis) {
            int w = 0;
            if (axis.isTicksVisible()) {
                for (Tick t : ticks(axis)) {
                    w = Math.max(w, fm.stringWidth(t.getLabel() == null ? "" : t.getLabel()));
                }
                if (axis.getLabelWidth() > 0) {
                    w = axis.getLabelWidth();
                }
            }
            return w + 8 + axis.getTickLabelOffset() + (axisTitle(axis) != null ? fm.getHeight() + 4 : 0);
        }
        return (axis.isTicksVisible() ? fm.getHeight() + 6 + axis.getTickLabelOffset() : 0) + (axisTitle(axis) != null ? fm.getHeight() + 2 : 0);
    }

    public Chart(Dimension preferredSize) {
        this();
        setPreferredSize(preferredSize);
    }

    // ----------------------------------------------------------------- axes and models

    @SuppressWarnings("rawtypes")
    public Axis getXAxis() {
        return xAxis;
    }

    @SuppressWarnings("rawtypes")
    public void setXAxis(Axis xAxis) {
        this.xAxis = xAxis;
        repaint();
    }

    @SuppressWarnings("rawtypes")
    public Axis getYAxis() {
        return yAxis;
    }

    @SuppressWarnings("rawtypes")
    public void setYAxis(Axis yAxis) {
        this.yAxis = yAxis;
        repaint();
    }

    public List<ChartModel> getModels() {
        return new ArrayList<>(models);
    }

    /** The first model, or null. */
    public ChartModel getModel() {
        return models.isEmpty() ? null : models.get(0);
    }

    /** The model at an index. */
    public ChartModel getModel(int index) {
        return models.get(index);
    }

    /** The point nearest the mouse, within a few pixels, or null. */
    public Chartable getCurrentChartPoint() {
        return currentPoint;
    }

    public void addModel(ChartModel model) {
        addModel(model, null);
    }

    public void addModel(ChartModel model, ChartStyle style) {
        addModel(model, style, true);
    }

    /**
     * Adds a model with its default style.
     *
     * @param update true to redraw the chart now; false when more models follow
     */
    public void addModel(ChartModel model, boolean update) {
        addModel(model, null, update);
    }

    /**
     * Lays out and paints the chart again after its models, axes or styles have changed.
     */
    public void update() {
        revalidate();
        repaint();
    }

    private void addModel(ChartModel model, ChartStyle style, boolean update) {
        if (model == null) {
            return;
        }
        if (!models.contains(model)) {
            models.add(model);
            model.addChartModelListener(modelListener);
        }
        if (style != null) {
            styles.put(model, style);
        }
        if (update) {
            repaint();
        }
    }

    /**
     * @return the selected points of the model, by their index in the model; selected points are
     *         drawn as selected
     */
    public ListSelectionModel getSelectionsForModel(ChartModel model) {
        if (model == null) {
            return null;
        }
        return selections.computeIfAbsent(model, m -> {
            DefaultListSelectionModel selection = new DefaultListSelectionModel();
            selection.addListSelectionListener(e -> repaint());
            return selection;
        });
    }

    private boolean isSelected(ChartModel model, int index) {
        ListSelectionModel selection = selections.get(model);
        return selection != null && selection.isSelectedIndex(index);
    }

    public void removeModel(ChartModel model) {
        if (models.remove(model)) {
            model.removeChartModelListener(modelListener);
            styles.remove(model);
            selections.remove(model);
            repaint();
        }
    }

    /** Makes a model the only one the chart shows. */
    public void setModel(ChartModel model) {
        removeModels();
        addModel(model);
    }

    /** Makes a model, drawn in the given style, the only one the chart shows. */
    public void setModel(ChartModel model, ChartStyle style) {
        removeModels();
        addModel(model, style);
    }

    public void removeModels() {
        for (ChartModel m : new ArrayList<>(models)) {
            removeModel(m);
        }
    }

    /** The style of a model; one is made in the next palette colour when none is set. */
    public ChartStyle getStyle(ChartModel model) {
        ChartStyle style = styles.get(model);
        if (style == null && model != null) {
            style = new ChartStyle(PALETTE[Math.floorMod(models.indexOf(model), PALETTE.length)], true, false, false);
            styles.put(model, style);
        }
        return style;
    }

    public void setStyle(ChartModel model, ChartStyle style) {
        styles.put(model, style);
        repaint();
    }

    public ChartStyle getHighlightStyle(Highlight highlight) {
        return highlightStyles.get(highlight);
    }

    public void setHighlightStyle(Highlight highlight, ChartStyle style) {
        highlightStyles.put(highlight, style);
        repaint();
    }

    public void addDrawable(Drawable drawable) {
        if (!drawables.contains(drawable)) {
            drawables.add(drawable);
        }
        repaint();
    }

    public void removeDrawables() {
        drawables.clear();
        repaint();
    }

    /** Lets the user zoom by dragging a rectangle (and back out with a right click). */
    public void addMouseZoomer(boolean zoomX, boolean zoomY) {
        RubberBandZoomer zoomer = new RubberBandZoomer(this);
        zoomer.setZoomXEnabled(zoomX);
        zoomer.setZoomYEnabled(zoomY);
        addDrawable(zoomer);
        addMouseListener(zoomer);
        addMouseMotionListener(zoomer);
    }

    // ----------------------------------------------------------------- settings

    public ChartType getChartType() {
        return chartType;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
        repaint();
    }

    public Paint getChartBackground() {
        return chartBackground;
    }

    /** The paint of the plot area; null leaves it to the component background. */
    public void setChartBackground(Paint chartBackground) {
        this.chartBackground = chartBackground;
        repaint();
    }

    public Color getGridColor() {
        return gridColor;
    }

    public void setGridColor(Color gridColor) {
        this.gridColor = gridColor;
        repaint();
    }

    public Color getMinorGridColor() {
        return minorGridColor;
    }

    public void setMinorGridColor(Color minorGridColor) {
        this.minorGridColor = minorGridColor;
        repaint();
    }

    public Color getAxisColor() {
        return axisColor != null ? axisColor : getForeground();
    }

    public void setAxisColor(Color axisColor) {
        this.axisColor = axisColor;
        repaint();
    }

    public void setVerticalGridLinesVisible(boolean visible) {
        this.verticalGridLinesVisible = visible;
        repaint();
    }

    public void setHorizontalGridLinesVisible(boolean visible) {
        this.horizontalGridLinesVisible = visible;
        repaint();
    }

    public void setVerticalMinorGridLinesVisible(boolean visible) {
        this.verticalMinorGridLinesVisible = visible;
        repaint();
    }

    public void setBarGap(int barGap) {
        this.barGap = barGap;
        repaint();
    }

    public void setBarGroupGap(int barGroupGap) {
        this.barGroupGap = barGroupGap;
        repaint();
    }

    public void setMaxBarWidth(int maxBarWidth) {
        this.maxBarWidth = maxBarWidth;
        repaint();
    }

    public void setBarsGrouped(boolean barsGrouped) {
        this.barsGrouped = barsGrouped;
        repaint();
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
        repaint();
    }

    /**
     * This stub only stores the flag and never reads it, so nothing is animated. JIDE's chart
     * animates its content when first shown.
     */
    public void setAnimateOnShow(boolean animateOnShow) {
        this.animateOnShow = animateOnShow;
    }

    public boolean isRolloverEnabled() {
        return rolloverEnabled;
    }

    /**
     * This stub only stores the flag. The mouse listener tracks the nearest point and draws it as
     * rolled over whether the flag is set or not, whereas JIDE's chart shows no rollover when it
     * is turned off.
     */
    public void setRolloverEnabled(boolean rolloverEnabled) {
        this.rolloverEnabled = rolloverEnabled;
    }

    public boolean isSelectionShowsOutline() {
        return selectionShowsOutline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public PointRenderer getPointRenderer() {
        return pointRenderer;
    }

    public void setPointRenderer(PointRenderer pointRenderer) {
        this.pointRenderer = pointRenderer;
        repaint();
    }

    public BarRenderer getBarRenderer() {
        return barRenderer;
    }

    public void setBarRenderer(BarRenderer barRenderer) {
        this.barRenderer = barRenderer;
        repaint();
    }

    public void setPieSegmentRenderer(PieSegmentRenderer pieSegmentRenderer) {
        this.pieSegmentRenderer = pieSegmentRenderer;
        repaint();
    }

    // ----------------------------------------------------------------- geometry

    /** The plot area (inside the axes) as last laid out. */
    public Rectangle getPlotArea() {
        layoutPlot(getGraphics2D());
        return new Rectangle(plot);
    }

    public int getChartWidth() {
        return getPlotArea().width;
    }

    public int getChartHeight() {
        return getPlotArea().height;
    }

    private Graphics2D getGraphics2D() {
        Graphics g = getGraphics();
        return g instanceof Graphics2D ? (Graphics2D) g : null;
    }

    private static double value(@SuppressWarnings("rawtypes") Axis axis, double v) {
        @SuppressWarnings("unchecked")
        InvertibleTransform<Double> t = axis.getAxisTransform();
        return t == null ? v : t.transform(v);
    }

    private static double unvalue(@SuppressWarnings("rawtypes") Axis axis, double v) {
        @SuppressWarnings("unchecked")
        InvertibleTransform<Double> t = axis.getAxisTransform();
        return t == null ? v : t.inverseTransform(v);
    }

    private double xToPixel(double x) {
        double min = value(xAxis, xAxis.minimum());
        double max = value(xAxis, xAxis.maximum());
        double span = max - min == 0 ? 1 : max - min;
        return plot.x + (value(xAxis, x) - min) / span * plot.width;
    }

    private double yToPixel(double y) {
        double min = value(yAxis, yAxis.minimum());
        double max = value(yAxis, yAxis.maximum());
        double span = max - min == 0 ? 1 : max - min;
        return plot.y + plot.height - (value(yAxis, y) - min) / span * plot.height;
    }

    private double pixelToX(double px) {
        double min = value(xAxis, xAxis.minimum());
        double max = value(xAxis, xAxis.maximum());
        return unvalue(xAxis, min + (px - plot.x) / Math.max(1, plot.width) * (max - min));
    }

    private double pixelToY(double py) {
        double min = value(yAxis, yAxis.minimum());
        double max = value(yAxis, yAxis.maximum());
        return unvalue(yAxis, min + (plot.y + plot.height - py) / Math.max(1, plot.height) * (max - min));
    }

    /** The pixel of a point in user (axis) values. */
    public Point calculatePixelPoint(Point2D userPoint) {
        Point2D p = calculatePixelPoint2D(userPoint.getX(), userPoint.getY());
        return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
    }

    public Point calculatePixelPoint(Chartable point) {
        return calculatePixelPoint(new Point2D.Double(point.getX().position(), point.getY().position()));
    }

    public Point2D calculatePixelPoint2D(double x, double y) {
        ensureLayout();
        return new Point2D.Double(xToPixel(x), yToPixel(y));
    }

    public Point2D calculatePixelPoint2D(Point2D userPoint) {
        return calculatePixelPoint2D(userPoint.getX(), userPoint.getY());
    }

    /**
     * Maps both values of a point through one axis transform; callers read the coordinate of the
     * axis the transform belongs to.
     */
    public Point2D calculatePixelPoint2D(Point2D userPoint, UserToPixelTransform transform) {
        return new Point2D.Double(transform.userToPixel(userPoint.getX()), transform.userToPixel(userPoint.getY()));
    }

    /** The user (axis) values at a pixel. */
    public Point2D calculateUserPoint(Point pixel) {
        ensureLayout();
        return new Point2D.Double(pixelToX(pixel.x), pixelToY(pixel.y));
    }

    /** Maps the values of one of the chart's axes to pixels. */
    @SuppressWarnings("rawtypes")
    public UserToPixelTransform getTransformForAxis(Axis axis) {
        ensureLayout();
        final boolean isX = axis == xAxis;
        return new UserToPixelTransform() {
            public double userToPixel(double value) {
                return isX ? xToPixel(value) : yToPixel(value);
            }

            public double pixelToUser(double pixel) {
                return isX ? pixelToX(pixel) : pixelToY(pixel);
            }
        };
    }

    private void ensureLayout() {
        if (plot.width <= 0 || plot.height <= 0) {
            layoutPlot(getGraphics2D());
        }
    }

    /**
     * Lays the plot out once per change: the layout reads the axes' ticks, and a tick calculator
     * that asks for the plot area meanwhile is answered the last layout, not a new one.
     */
    private void layoutPlot(Graphics2D g) {
        if (layingOut) {
            return;
        }
        layingOut = true;
        try {
            layoutPlotOnce(g);
        }
        finally {
            layingOut = false;
        }
    }

    private void layoutPlotOnce(Graphics2D g) {
        java.awt.Insets in = getInsets();
        Font font = getFont() == null ? new Font(Font.DIALOG, Font.PLAIN, 12) : getFont();
        FontMetrics fm = g != null ? g.getFontMetrics(font) : getFontMetrics(font);
        int lineH = fm.getHeight();
        int left = in.left + 4;
        int right = in.right + 8;
        int top = in.top + 6 + (title != null && !title.isEmpty() ? lineH + 4 : 0);
        int bottom = in.bottom + 4;
        if (chartType == ChartType.XY) {
            int yLabels = 0;
            if (yAxis.isVisible() && yAxis.isTicksVisible()) {
                for (Tick t : ticks(yAxis)) {
                    yLabels = Math.max(yLabels, fm.stringWidth(t.getLabel() == null ? "" : t.getLabel()));
                }
                if (yAxis.getLabelWidth() > 0) {
                    yLabels = yAxis.getLabelWidth();
                }
            }
            int yExtent = yAxis.isVisible() ? yLabels + 8 + yAxis.getTickLabelOffset() + (axisTitle(yAxis) != null ? lineH + 4 : 0) : 0;
            int xExtent = xAxis.isVisible() ? (xAxis.isTicksVisible() ? lineH + 6 + xAxis.getTickLabelOffset() : 0) + (axisTitle(xAxis) != null ? lineH + 2 : 0) : 0;
            if (Math.abs(xAxis.getTickLabelRotation()) > 0.01) {
                int longest = 0;
                for (Tick t : ticks(xAxis)) {
                    longest = Math.max(longest, fm.stringWidth(t.getLabel() == null ? "" : t.getLabel()));
                }
                xExtent += (int) (Math.abs(Math.sin(xAxis.getTickLabelRotation())) * longest);
            }
            if (yAxis.getPlacement() == AxisPlacement.TRAILING) {
                right += yExtent;
            }
            else if (yAxis.getPlacement() == AxisPlacement.LEADING) {
                left += yExtent;
            }
            if (xAxis.getPlacement() == AxisPlacement.TRAILING) {
                top += xExtent;
            }
            else if (xAxis.getPlacement() == AxisPlacement.LEADING) {
                bottom += xExtent;
            }
        }
        plot.setBounds(left, top, Math.max(1, getWidth() - left - right), Math.max(1, getHeight() - top - bottom));
    }

    private static String axisTitle(@SuppressWarnings("rawtypes") Axis axis) {
        AutoPositionedLabel label = axis.getLabel();
        if (label == null || !axis.isLabelVisible() || label.getLabel() == null || label.getLabel().isEmpty()) {
            return null;
        }
        return label.getLabel();
    }

    private static Tick[] ticks(@SuppressWarnings("rawtypes") Axis axis) {
        try {
            Tick[] t = axis.getTicks();
            return t == null ? new Tick[0] : t;
        }
        catch (RuntimeException e) {
            return new Tick[0];
        }
    }

    // ----------------------------------------------------------------- painting

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            layoutPlot(g2);
            paintTitle(g2);
            if (chartType == ChartType.PIE) {
                paintPie(g2);
            }
            else {
                paintPlotBackground(g2);
                Tick[] xTicks = ticks(xAxis);
                Tick[] yTicks = ticks(yAxis);
                paintGrid(g2, xTicks, yTicks);
                Graphics2D clip = (Graphics2D) g2.create();
                clip.clipRect(plot.x - 1, plot.y - 1, plot.width + 2, plot.height + 2);
                paintModels(clip);
                paintAnnotations(clip);
                clip.dispose();
                paintAxes(g2);
                if (xAxis.isVisible() && xAxis.isTicksVisible()) {
                    paintXAxisTicks(g2, xTicks);
                }
                if (yAxis.isVisible() && yAxis.isTicksVisible()) {
                    paintYAxisTicks(g2, yTicks);
                }
                paintAxisTitles(g2);
            }
            for (Drawable d : new ArrayList<>(drawables)) {
                d.draw(g2);
            }
        }
        finally {
            g2.dispose();
        }
    }

    private void paintTitle(Graphics2D g) {
        if (title == null || title.isEmpty()) {
            return;
        }
        Font f = g.getFont().deriveFont(Font.BOLD);
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        g.drawString(title, (getWidth() - fm.stringWidth(title)) / 2, getInsets().top + 4 + fm.getAscent());
        g.setFont(getFont());
    }

    private void paintPlotBackground(Graphics2D g) {
        if (chartBackground != null) {
            g.setPaint(chartBackground);
            g.fill(plot);
        }
        if (shadowVisible) {
            g.setColor(new Color(0, 0, 0, 40));
            g.fillRect(plot.x + 3, plot.y + plot.height, plot.width, 3);
            g.fillRect(plot.x + plot.width, plot.y + 3, 3, plot.height);
        }
    }

    private void paintGrid(Graphics2D g, Tick[] xTicks, Tick[] yTicks) {
        g.setColor(gridColor);
        Stroke old = g.getStroke();
        g.setStroke(new BasicStroke(1f));
        if (verticalGridLinesVisible) {
            for (Tick t : xTicks) {
                if (t.isMajor() || verticalMinorGridLinesVisible) {
                    g.setColor(t.isMajor() || minorGridColor == null ? gridColor : minorGridColor);
                    double px = xToPixel(t.getPosition());
                    if (px >= plot.x && px <= plot.x + plot.width) {
                        g.draw(new Line2D.Double(px, plot.y, px, plot.y + plot.height));
                    }
                }
            }
        }
        if (horizontalGridLinesVisible) {
            for (Tick t : yTicks) {
                if (t.isMajor() || horizontalMinorGridLinesVisible) {
                    g.setColor(t.isMajor() || minorGridColor == null ? gridColor : minorGridColor);
                    double py = yToPixel(t.getPosition());
                    if (py >= plot.y && py <= plot.y + plot.height) {
                        g.draw(new Line2D.Double(plot.x, py, plot.x + plot.width, py));
                    }
                }
            }
        }
        g.setStroke(old);
    }

    private double xAxisPixel() {
        switch (xAxis.getPlacement()) {
            case TRAILING: return plot.y;
            case CENTER: return Math.max(plot.y, Math.min(plot.y + plot.height, yToPixel(0)));
            default: return plot.y + plot.height;
        }
    }

    private double yAxisPixel() {
        switch (yAxis.getPlacement()) {
            case TRAILING: return plot.x + plot.width;
            case CENTER: return Math.max(plot.x, Math.min(plot.x + plot.width, xToPixel(0)));
            default: return plot.x;
        }
    }

    private void paintAxes(Graphics2D g) {
        g.setColor(getAxisColor());
        if (xAxis.isVisible()) {
            Color c = xAxis.getAxisColor();
            g.setColor(c != null ? c : getAxisColor());
            double y = xAxisPixel();
            g.draw(new Line2D.Double(plot.x, y, plot.x + plot.width, y));
        }
        if (yAxis.isVisible()) {
            Color c = yAxis.getAxisColor();
            g.setColor(c != null ? c : getAxisColor());
            double x = yAxisPixel();
            g.draw(new Line2D.Double(x, plot.y, x, plot.y + plot.height));
        }
    }

    /** Draws the ticks and labels of the x axis. */
    protected void paintXAxisTicks(Graphics2D g, Tick[] ticks) {
        FontMetrics fm = g.getFontMetrics();
        double y = xAxisPixel();
        boolean below = xAxis.getPlacement() != AxisPlacement.TRAILING;
        Color c = xAxis.getAxisColor();
        for (Tick t : ticks) {
            double px = xToPixel(t.getPosition());
            if (px < plot.x - 0.5 || px > plot.x + plot.width + 0.5) {
                continue;
            }
            g.setColor(c != null ? c : getAxisColor());
            int len = t.isMajor() ? 4 : 2;
            g.draw(new Line2D.Double(px, y, px, below ? y + len : y - len));
            String label = t.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            g.setColor(getForeground());
            int w = fm.stringWidth(label);
            double ly = below ? y + 5 + xAxis.getTickLabelOffset() + fm.getAscent() : y - 5 - xAxis.getTickLabelOffset() - fm.getDescent();
            double rot = xAxis.getTickLabelRotation();
            if (Math.abs(rot) > 0.01) {
                AffineTransform old = g.getTransform();
                g.translate(px, below ? y + 5 + xAxis.getTickLabelOffset() : y - 5);
                g.rotate(rot);
                g.drawString(label, rot < 0 ? -w : 0, fm.getAscent() / 2f);
                g.setTransform(old);
            }
            else {
                g.drawString(label, (float) (px - w / 2.0), (float) ly);
            }
        }
    }

    /** Draws the ticks and labels of the y axis. */
    protected void paintYAxisTicks(Graphics2D g, Tick[] ticks) {
        FontMetrics fm = g.getFontMetrics();
        double x = yAxisPixel();
        boolean left = yAxis.getPlacement() != AxisPlacement.TRAILING;
        Color c = yAxis.getAxisColor();
        for (Tick t : ticks) {
            double py = yToPixel(t.getPosition());
            if (py < plot.y - 0.5 || py > plot.y + plot.height + 0.5) {
                continue;
            }
            g.setColor(c != null ? c : getAxisColor());
            int len = t.isMajor() ? 4 : 2;
            g.draw(new Line2D.Double(left ? x - len : x, py, left ? x : x + len, py));
            String label = t.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            g.setColor(getForeground());
            int w = fm.stringWidth(label);
            float ly = (float) (py + fm.getAscent() / 2.0 - 1);
            int off = 6 + yAxis.getTickLabelOffset();
            g.drawString(label, left ? (float) (x - off - w) : (float) (x + off), ly);
        }
    }

    private void paintAxisTitles(Graphics2D g) {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        String xt = axisTitle(xAxis);
        if (xt != null && xAxis.isVisible()) {
            if (xAxis.getLabel().getColor() != null) {
                g.setColor(xAxis.getLabel().getColor());
            }
            int w = fm.stringWidth(xt);
            float y = xAxis.getPlacement() == AxisPlacement.TRAILING ? getInsets().top + fm.getAscent() + 2
                    : getHeight() - getInsets().bottom - fm.getDescent() - 2;
            g.drawString(xt, plot.x + (plot.width - w) / 2f, y);
        }
        g.setColor(getForeground());
        String yt = axisTitle(yAxis);
        if (yt != null && yAxis.isVisible()) {
            if (yAxis.getLabel().getColor() != null) {
                g.setColor(yAxis.getLabel().getColor());
            }
            int w = fm.stringWidth(yt);
            AffineTransform old = g.getTransform();
            float x = yAxis.getPlacement() == AxisPlacement.TRAILING ? getWidth() - getInsets().right - fm.getDescent() - 2
                    : getInsets().left + fm.getAscent() + 2;
            g.translate(x, plot.y + (plot.height + w) / 2.0);
            g.rotate(-Math.PI / 2);
            g.drawString(yt, 0, 0);
            g.setTransform(old);
        }
    }

    private void paintModels(Graphics2D g) {
        List<ChartModel> barModels = new ArrayList<>();
        for (ChartModel m : models) {
            ChartStyle s = getStyle(m);
            if (s != null && s.isBarsVisible()) {
                barModels.add(m);
            }
        }
        for (ChartModel m : models) {
            ChartStyle s = getStyle(m);
            if (s == null) {
                continue;
            }
            if (s.isBarsVisible()) {
                paintBars(g, m, s, barModels.indexOf(m), barModels.size());
            }
            if (s.isLinesVisible()) {
                paintLine(g, m, s);
            }
            if (s.isPointsVisible() && pointRenderer != null) {
                int index = -1;
                for (Chartable p : m) {
                    index++;
                    if (p == null || p.getX() == null || p.getY() == null) {
                        continue;
                    }
                    Point px = calculatePixelPoint(p);
                    pointRenderer.renderPoint(g, this, m, p, isSelected(m, index), p == currentPoint, false, px.x, px.y);
                }
            }
        }
    }

    private void paintLine(Graphics2D g, ChartModel m, ChartStyle s) {
        Path2D.Double path = new Path2D.Double();
        boolean first = true;
        double firstX = 0;
        double lastX = 0;
        for (Chartable p : m) {
            if (p == null || p.getX() == null || p.getY() == null) {
                continue;
            }
            double px = xToPixel(p.getX().position());
            double py = yToPixel(p.getY().position());
            if (first) {
                path.moveTo(px, py);
                firstX = px;
                first = false;
            }
            else {
                path.lineTo(px, py);
            }
            lastX = px;
        }
        if (first) {
            return;
        }
        if (s.getLineFill() != null) {
            Path2D.Double area = new Path2D.Double(path);
            double base = yToPixel(Math.max(yAxis.minimum(), Math.min(yAxis.maximum(), 0)));
            area.lineTo(lastX, base);
            area.lineTo(firstX, base);
            area.closePath();
            g.setPaint(s.getLineFill());
            g.fill(area);
        }
        g.setColor(s.getLineColor() == null ? Color.BLACK : s.getLineColor());
        Stroke old = g.getStroke();
        g.setStroke(s.getLineStroke());
        g.draw(path);
        g.setStroke(old);
    }

    private void paintBars(Graphics2D g, ChartModel m, ChartStyle s, int group, int groups) {
        boolean horizontal = s.getBarOrientation() == Orientation.horizontal;
        int count = Math.max(1, m.getPointCount());
        double along = horizontal ? plot.height : plot.width;
        double rangeSize = horizontal ? yAxis.maximum() - yAxis.minimum() : xAxis.maximum() - xAxis.minimum();
        double slot = rangeSize > 0 ? along / rangeSize : along / count;
        if (rangeSize > 0 && rangeSize > count * 4 && count > 0) {
            slot = along / count;
        }
        double width = s.getBarWidth() > 0 ? s.getBarWidth() : Math.max(1, slot - barGap);
        // Grouped bars stand side by side only on a category axis; on a numeric axis each keeps its place.
        boolean grouped = barsGrouped && groups > 1 && (horizontal ? yAxis : xAxis) instanceof CategoryAxis;
        if (grouped && s.getBarWidth() <= 0) {
            width = Math.max(1, (slot - barGroupGap) / groups);
        }
        if (maxBarWidth > 0) {
            width = Math.min(width, maxBarWidth);
        }
        double offset = grouped ? (group - (groups - 1) / 2.0) * width : 0;
        int index = -1;
        for (Chartable p : m) {
            index++;
            if (p == null || p.getX() == null || p.getY() == null) {
                continue;
            }
            double x;
            double y;
            double w;
            double h;
            if (horizontal) {
                double base = xToPixel(Math.max(xAxis.minimum(), Math.min(xAxis.maximum(), 0)));
                double end = xToPixel(p.getX().position());
                double center = yToPixel(p.getY().position()) + offset;
                x = Math.min(base, end);
                w = Math.abs(end - base);
                y = center - width / 2;
                h = width;
            }
            else {
                double base = yToPixel(Math.max(yAxis.minimum(), Math.min(yAxis.maximum(), 0)));
                double end = yToPixel(p.getY().position());
                double center = xToPixel(p.getX().position()) + offset;
                x = center - width / 2;
                w = width;
                y = Math.min(base, end);
                h = Math.abs(end - base);
            }
            if (barRenderer != null) {
                barRenderer.renderBar(g, this, m, p, isSelected(m, index), p == currentPoint, false, x, y, w, h);
            }
        }
    }

    private void paintAnnotations(Graphics2D g) {
        for (ChartModel m : models) {
            for (int i = 0; i < m.getAnnotationCount(); i++) {
                Annotation a = m.getAnnotation(i);
                if (a != null) {
                    a.draw(g, this);
                }
            }
        }
    }

    private void paintPie(Graphics2D g) {
        double total = 0;
        List<Chartable> points = new ArrayList<>();
        List<ChartModel> owners = new ArrayList<>();
        for (ChartModel m : models) {
            for (Chartable p : m) {
                if (p != null && p.getY() != null && p.getY().position() > 0) {
                    total += p.getY().position();
                    points.add(p);
                    owners.add(m);
                }
            }
        }
        if (total <= 0) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        int size = Math.max(10, Math.min(plot.width, plot.height) - 2 * fm.getHeight() - 10);
        Rectangle2D bounds = new Rectangle2D.Double(plot.getCenterX() - size / 2.0, plot.getCenterY() - size / 2.0, size, size);
        double angle = 90;
        for (int i = 0; i < points.size(); i++) {
            Chartable p = points.get(i);
            double extent = -360.0 * p.getY().position() / total;
            Color color = pieColor(owners.get(i), p, i);
            if (pieSegmentRenderer != null) {
                pieSegmentRenderer.renderSegment(g, bounds, angle, extent, color, false);
            }
            else {
                g.setColor(color);
                g.fill(new java.awt.geom.Arc2D.Double(bounds, angle, extent, java.awt.geom.Arc2D.PIE));
                g.setColor(color.darker());
                g.draw(new java.awt.geom.Arc2D.Double(bounds, angle, extent, java.awt.geom.Arc2D.PIE));
            }
            String label = labelOf(p.getX());
            if (label != null && !label.isEmpty()) {
                double mid = Math.toRadians(angle + extent / 2);
                double r = size / 2.0 + 8;
                double lx = bounds.getCenterX() + Math.cos(mid) * r;
                double ly = bounds.getCenterY() - Math.sin(mid) * r;
                g.setColor(getForeground());
                int w = fm.stringWidth(label);
                g.drawString(label, (float) (Math.cos(mid) >= 0 ? lx : lx - w), (float) (ly + fm.getAscent() / 2.0));
            }
            angle += extent;
        }
    }

    private Color pieColor(ChartModel model, Chartable p, int index) {
        if (p.getHighlight() != null) {
            ChartStyle hs = getHighlightStyle(p.getHighlight());
            if (hs != null && hs.getBarColor() != null) {
                return hs.getBarColor();
            }
        }
        return PALETTE[index % PALETTE.length];
    }

    private static String labelOf(Positionable x) {
        if (x instanceof com.jidesoft.range.Category) {
            return ((com.jidesoft.range.Category<?>) x).getName();
        }
        return x == null ? null : x.toString();
    }
}
