package ui.utils.chart;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.batik.bridge.UpdateManagerEvent;
import org.apache.batik.bridge.UpdateManagerListener;
import org.apache.batik.gvt.RootGraphicsNode;
import org.apache.batik.gvt.event.GraphicsNodeChangeEvent;
import org.apache.batik.gvt.event.GraphicsNodeChangeListener;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.gvt.JGVTComponentListener;

import ui.utils.AppEnvironment;

/**
 * Shows an SVG canvas with scroll bars and chart axes around it.
 */
public class ScrollableChartView extends JComponent {

    private ZoomableSvgCanvas canvas;
    private Chart chart;

    private JScrollBar horizontalBar, verticalBar;

    private static final int INSET = 10;
    /**
     * Set while this view itself changes the scroll bars or the canvas transform; the canvas and
     * scroll listeners skip their work while it is true, so one change does not feed back into
     * another.
     */
    private boolean updatingScrollBars = false;

    private CanvasListener canvasListener;

    public ScrollableChartView(ZoomableSvgCanvas canvas) {
        chart = createChart();

        horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
        verticalBar = new JScrollBar(JScrollBar.VERTICAL);

        this.add(horizontalBar);
        this.add(verticalBar);

        //also add a CanvasListener that updates several things when certain events in the canvas occur
        canvasListener = new CanvasListener();
        //used to handle all canvas-related events
        setCanvas(canvas);

        //used to handle all scroll bar-related events
        ScrollChangeListener scrollListener = new ScrollChangeListener();
        horizontalBar.getModel().addChangeListener(scrollListener);
        verticalBar.getModel().addChangeListener(scrollListener);

        //custom layout for the chart, the canvas and the scroll bars
        this.setLayout(new ScrollLayout());

        // Initial axes: the horizontal axis spans 0 to 0.5 and the vertical axis spans 0 to 120
        // until a caller sets others.
        setAxes(new NumericRange(0, 0.5), "Top", new NumericRange(0, 120), "Side");
    }

    public ZoomableSvgCanvas getCanvas() {
        return canvas;
    }

    public void setCanvas(ZoomableSvgCanvas canvas) {
        if (this.canvas != null) {
            this.canvas.removeJGVTComponentListener(canvasListener);
            this.canvas.removeGVTTreeRendererListener(canvasListener);
            this.canvas.removeUpdateManagerListener(canvasListener);

            this.remove(this.canvas);
        }

        this.canvas = canvas;

        if (this.canvas != null) {
            this.canvas.addJGVTComponentListener(canvasListener);
            this.canvas.addGVTTreeRendererListener(canvasListener);
            this.canvas.addUpdateManagerListener(canvasListener);

            this.add(this.canvas);

            updateScrollBars();
        }
    }

    /**
     * Helper method that sets the range and label for both axes.
     *
     * @param x      range for horizontal axis
     * @param labelX label for horizontal axis
     * @param y      range for vertical axis
     * @param labelY label for vertical axis
     */
    public void setAxes(NumericRange x, String labelX, NumericRange y, String labelY) {
        if (chart != null) {
            chart.getXAxis().setDomain(x);
            chart.getXAxis().setLabel(labelX);
            AutoPositionedLabel label = chart.getXAxis().getLabel();
            label.setFont(label.getFont().deriveFont(Font.BOLD));

            chart.getYAxis().setDomain(y);
            chart.getYAxis().setLabel(labelY);
            label = chart.getYAxis().getLabel();
            label.setFont(label.getFont().deriveFont(Font.BOLD));

            updateScrollBars();
        }
    }

    /**
     * Fixed insets around the whole component.
     */
    @Override
    public Insets getInsets() {
        return new Insets(INSET, INSET, INSET, INSET);
    }

    /**
     * Paints the chart axes.
     */
    @Override
    public void paintComponent(Graphics graphics) {
        if (chart != null) {
            Graphics2D g2d = (Graphics2D) graphics;
            AffineTransform transform = g2d.getTransform();

            // The chart is painted into this component's graphics at the chart's own location, and
            // the saved transform is put back afterwards, so the rest of the painting keeps its
            // coordinates.
            g2d.translate(chart.getX(), chart.getY());
            try {
                chart.paint(graphics);
            } catch (Exception ex) {
            }
            g2d.setTransform(transform);
        }
    }

    /**
     * Simple listener for GVT Renderer events that signal a repaint of the canvas or changes in the viewport.
     */
    private class CanvasListener extends GVTTreeRendererAdapter implements UpdateManagerListener, GraphicsNodeChangeListener, JGVTComponentListener {

        @Override
        public void componentTransformChanged(ComponentEvent e) {
            //a changed transform moves the view, so the scroll bars follow it
            if (!updatingScrollBars) {
                // Setting the rendering transform in applyCanvasTranslation fires this event, and
                // the flag stops it from rebuilding the scroll bars halfway through that step.
                updateScrollBars();
            }
        }

        //listen to changes in the graphics tree so the scroll bars follow changes of its elements
        @Override
        public void gvtRenderingCompleted(GVTTreeRendererEvent gvtTreeRendererEvent) {
            EdtUtil.runWhenReady(canvas, new Runnable() {
                @Override
                public void run() {
                    if (!updatingScrollBars) {
                        RootGraphicsNode root = (RootGraphicsNode) canvas.getGraphicsNode();
                        root.removeTreeGraphicsNodeChangeListener(CanvasListener.this);
                        root.addTreeGraphicsNodeChangeListener(CanvasListener.this);

                        updateScrollBars();
                    }
                }
            });
        }

        @Override
        public void changeStarted(GraphicsNodeChangeEvent event) {
            //we do not need additional handling here
        }

        @Override
        public void changeCompleted(GraphicsNodeChangeEvent event) {
            //update scroll bars and axes once the canvas is ready
            EdtUtil.runWhenReady(canvas, new Runnable() {
                @Override
                public void run() {
                    updateScrollBars();
                    updateAxisDomains();
                }
            });
        }

        @Override
        public void updateCompleted(UpdateManagerEvent event) {
            updateAxisDomains();
        }

        //not used methods
        //<editor-fold defaultstate="collapsed" desc="Unused Handlers">
        @Override
        public void managerStarted(UpdateManagerEvent ume) {
        }

        @Override
        public void managerSuspended(UpdateManagerEvent ume) {
        }

        @Override
        public void managerResumed(UpdateManagerEvent ume) {
        }

        @Override
        public void managerStopped(UpdateManagerEvent ume) {
        }

        @Override
        public void updateStarted(UpdateManagerEvent ume) {
        }

        @Override
        public void updateFailed(UpdateManagerEvent ume) {
        }

        //</editor-fold>
    }

    /**
     * Listener which moves the canvas according to the scrollbars.
     */
    private class ScrollChangeListener implements ChangeListener {
        /**
         * Tracks one thumb drag, from the first adjusting event to the event that ends the
         * adjustment.
         */
        private boolean dragging = false;
        private int dragStart;

        @Override
        public void stateChanged(ChangeEvent changeEvent) {

            if (!updatingScrollBars) {
                BoundedRangeModel source = (BoundedRangeModel) changeEvent.getSource();
                boolean horizontal = source.equals(horizontalBar.getModel());
                int value = horizontal ? horizontalBar.getValue() : verticalBar.getValue();

                if (source.getValueIsAdjusting()) {
                    if (!dragging) {
                        //first adjustment
                        dragging = true;
                        dragStart = value;
                    } else {
                        //while dragging, only translate the painting of the canvas
                        AffineTransform at;
                        if (horizontal) {
                            // During a drag only the painting shifts, opposite to the thumb. For
                            // example, dragStart 100 and value 130 give a shift of -30 px, and the
                            // real transform is applied only when the drag ends.
                            at = AffineTransform.getTranslateInstance(dragStart - value, 0);
                        } else {
                            at = AffineTransform.getTranslateInstance(0, dragStart - value);
                        }
                        canvas.setPaintingTransform(at);
                        updateAxisDomains();
                    }
                } else {
                    if (dragging) {
                        //finished adjusting - clear translation
                        //or modify the real rendering transform
                        dragging = false;

                        //no movement - just clear the temporary translation
                        if (value == dragStart) {
                            // A drag that ends where it started leaves the rendering transform
                            // unchanged.
                            canvas.setPaintingTransform(new AffineTransform());
                            updateAxisDomains();
                            return;
                        }
                    }
                    // The flag must be set around the transform change so
                    // componentTransformChanged does not rebuild the bars from a half-applied
                    // state.
                    updatingScrollBars = true;
                    applyCanvasTranslation();
                    updatingScrollBars = false;
                }
            }
        }

        /**
         * Applies a translation to a canvas element based on the current bound/scroll positions of the scrollbars.
         */
        private void applyCanvasTranslation() {
            Rectangle2D viewBounds = canvas.getViewBounds();
            // The scroll value is the wanted left edge and -viewBounds.x is the current one, so
            // the sum is the distance still to move. For example, value 60 and view x -40 give 20,
            // a shift of -20 px.
            int absHorizOffset = horizontalBar.getValue() + (int) Math.round(viewBounds.getX());
            int absVertOffset = verticalBar.getValue() + (int) Math.round(viewBounds.getY());
            AffineTransform renderingTransform = canvas.getRenderingTransform();
            if (renderingTransform == null) {
                renderingTransform = new AffineTransform();
            }

            // Pre-concatenating applies the shift in screen pixels, after the existing zoom, so
            // the offset is not scaled.
            renderingTransform.preConcatenate(AffineTransform.getTranslateInstance(-absHorizOffset, -absVertOffset));

            canvas.setRenderingTransform(renderingTransform);
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Chart Creation and Editing">

    /**
     * Convenience method to perform all initialization steps on a chart.
     *
     * @return a new chart with everything set up as necessary
     */
    private Chart createChart() {
        Chart chart = new Chart() {
            /**
             * Insets only on the right and bottom.
             */
            @Override
            public Insets getInsets() {
                return new Insets(0, 0, INSET, INSET);
            }

            /**
             * Fixed widths for the axes.
             */
            @Override
            public int axisWidth(Graphics g, Axis axis) {
                if (axis == getXAxis()) {
                    // These widths are also pixel sizes in ScrollLayout, where they set the space
                    // left of and above the canvas.
                    return 50;
                } else
                    //width for the vertical axis
                    return 65;
            }
        };

        chart.setDoubleBuffered(false);

        //need this to align it near canvas
        chart.getXAxis().setPlacement(AxisPlacement.TRAILING);
        // Each axis gets its own calculator because lastRange is kept per axis.
        AxisTickCalculator tc = new AxisTickCalculator();
        chart.getXAxis().setTickCalculator(tc);
        tc = new AxisTickCalculator();
        chart.getYAxis().setTickCalculator(tc);

        ((DefaultNumericTickCalculator) chart.getXAxis().getTickCalculator()).getNumberFormat().setMaximumFractionDigits(10);
        ((DefaultNumericTickCalculator) chart.getYAxis().getTickCalculator()).getNumberFormat().setMaximumFractionDigits(10);

        return chart;
    }


    //</editor-fold>

    /**
     * Updates the bounds and extent of the scrollbars, as well as the X and Y axes (as necessary)
     */
    private void updateScrollBars() {
        updatingScrollBars = true;

        Rectangle2D viewBounds = canvas.getViewBounds();

        Rectangle screenRect = canvas.toScreenRect(viewBounds);
        Rectangle bounds = canvas.getBounds();

        boolean horizontalVisible = false, verticalVisible = false;

        // With the identity transform both flags stay false, so both bars are hidden.
        if (canvas.getRenderingTransform().isIdentity()) {
            //if rendering transform is the identity transform, then we can safely assume the canvas has reverted to the home state
        } else {
            // The content's screen rectangle must reach past all four canvas edges. Otherwise the
            // bars cannot map onto it.
            if (screenRect.x <= 0 && screenRect.y <= 0 && screenRect.width + screenRect.x >= bounds.width && screenRect.height + screenRect.y >= bounds.height) {
                //screen rectangle covers the entire view:
                //show only those scrollbars whose direction has more content than fits
                horizontalVisible = screenRect.x < 0 || screenRect.width > bounds.width;
                verticalVisible = screenRect.y < 0 || screenRect.height > bounds.height;
            } else {
                AppEnvironment.debugPrint("illegal state");

                //illegal state indicating something weird in the view
                //restore to home state if the content is off the view
                updatingScrollBars = false;

                double xMaxVal = viewBounds.getMaxX();
                double yMaxVal = viewBounds.getMaxY();
                // A tolerance of 5 px keeps rounding from triggering a reset.
                if (xMaxVal < 0 || xMaxVal - bounds.width > 5 || yMaxVal < 0 || yMaxVal - bounds.height > 5) {
                    canvas.resetZoom();
                }

                //if empty space on right/bottom, restore the home state as well
                if (bounds.width - xMaxVal > INSET || bounds.height - yMaxVal > INSET) {
                    canvas.resetZoom();
                }
                return;
            }
        }

        horizontalBar.setVisible(horizontalVisible);
        verticalBar.setVisible(verticalVisible);

        if (horizontalVisible) {
            // Value is how far the content is scrolled, extent is the visible width, and the range
            // runs over the content width. For example, content 2000 px wide at x -300 in an 800
            // px canvas gives value 300, extent 800 and range 0 to 2000.
            horizontalBar.setValues(-screenRect.x, bounds.width, 0, screenRect.width);
            // A block step is 90% of the visible size and a unit step is 20%, so an 800 px canvas
            // gives 720 and 160.
            horizontalBar.setBlockIncrement((int) (.9f * bounds.width));
            //a fraction of the viewport
            horizontalBar.setUnitIncrement((int) (.2f * bounds.width));
        }

        if (verticalVisible) {
            verticalBar.setValues(-screenRect.y, bounds.height, 0, screenRect.height);
            verticalBar.setBlockIncrement((int) (.9f * bounds.height));
            verticalBar.setUnitIncrement((int) (.2f * bounds.height));
        }

        // A repaint is queued on the event thread when this runs from another thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> repaint());
        }

        updatingScrollBars = false;

        updateAxisDomains();

    }

    /**
     * Updates the domains/tick marks for the x and y axes.
     */
    private void updateAxisDomains() {
        Axis x = chart.getXAxis();
        Axis y = chart.getYAxis();

        //don't do anything if the axes are not initialized
        if (x == null || x.getDomain() == null || y == null || y.getDomain() == null) {
            return;
        }

        // Ticks for this pass are computed against the current domain stored as the last range.
        NumericRange lastXRange = (NumericRange) x.getDomain();
        ((AxisTickCalculator) x.getTickCalculator()).setLastRange(lastXRange);
        NumericRange lastYRange = (NumericRange) y.getDomain();
        ((AxisTickCalculator) y.getTickCalculator()).setLastRange(lastYRange);


        float minX = (float) x.getDomain().minimum(), maxX = (float) x.getDomain().maximum();
        float minY = (float) y.getDomain().minimum(), maxY = (float) y.getDomain().maximum();

        if (canvas.getWidth() > 0 && canvas.getHeight() > 0 && canvas.getGraphicsNode() != null) {
            // This is a copy, because preConcatenate changes the transform it is called on.
            AffineTransform shapeTransform = new AffineTransform(canvas.getViewBoxTransform());

            if (canvas.getPaintingTransform() != null) {
                shapeTransform.preConcatenate(canvas.getPaintingTransform());
            }

            Rectangle2D shapeBounds = canvas.getBounds(shapeTransform);

            //domain units per pixel
            float scaleX = (maxX - minX) / (float) (shapeBounds.getWidth());
            float scaleY = (maxY - minY) / (float) (shapeBounds.getHeight());

            //transform from canvas pixels onto the domain values of the axes
            AffineTransform transformation = new AffineTransform();
            //move shape origin to correct scaling AND scale properly
            transformation.translate(minX, minY);
            transformation.scale(scaleX, scaleY);

            //undo the current X and Y offsets
            transformation.translate(-shapeBounds.getX(), -shapeBounds.getY());

            //flip the vertical direction
            transformation.preConcatenate(AffineTransform.getTranslateInstance(0, -minY));
            // The three steps map a value y to minY + maxY - y, so the top of the shape shows
            // maxY. For example, with a range of 0 to 120, a point at the top maps to 120.
            transformation.preConcatenate(AffineTransform.getScaleInstance(1, -1));
            transformation.preConcatenate(AffineTransform.getTranslateInstance(0, maxY - minY));
            transformation.preConcatenate(AffineTransform.getTranslateInstance(0, minY));

            //domain values of the visible canvas area
            Rectangle2D hackyRect = transformation.createTransformedShape(new Rectangle(canvas.getSize())).getBounds2D();

            //use the transformed value where the view is scrolled away from that end of a scrollbar
            if (horizontalBar.getModel().getValue() > horizontalBar.getModel().getMinimum()) {
                minX = (float) hackyRect.getMinX();
            }
            if (horizontalBar.getModel().getValue() + horizontalBar.getModel().getExtent() < horizontalBar.getModel().getMaximum()) {
                maxX = (float) hackyRect.getMaxX();
            }
            // The vertical axis is flipped, so the bottom of the bar controls minY and the top
            // controls maxY.
            if (verticalBar.getModel().getValue() + verticalBar.getModel().getExtent() < verticalBar.getModel().getMaximum()) {
                minY = (float) hackyRect.getMinY();
            }
            if (verticalBar.getModel().getValue() > verticalBar.getModel().getMinimum()) {
                maxY = (float) hackyRect.getMaxY();
            }
        }

        // The domain stays the full extent, and the range is the part shown on the axis.
        x.setRange(new NumericRange(minX, maxX));
        y.setRange(new NumericRange(minY, maxY));
        this.repaint();
    }

    /**
     * Handles the layout for the current sketch pad component.
     */
    private class ScrollLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component component) {

        }

        @Override
        public void removeLayoutComponent(Component component) {

        }

        @Override
        public Dimension preferredLayoutSize(Container container) {
            return null;
        }

        @Override
        public Dimension minimumLayoutSize(Container container) {
            return new Dimension();
        }

        /**
         * Layout all the components as necessary, bounded by the size of the container.
         *
         * @param container container to lay out (this JPanel)
         */
        @Override
        public void layoutContainer(Container container) {
            //always use entire space
            int prefWidth = getWidth();
            int prefHeight = getHeight();

            Insets insets = container.getInsets();

            // The Graphics argument is null because the axisWidth override in createChart ignores
            // it.
            int yAxisWidth = chart.axisWidth(null, chart.getYAxis());
            int xAxisWidth = chart.axisWidth(null, chart.getXAxis());
            Dimension horizontalSize = null;
            if (horizontalBar.isVisible()) {
                horizontalSize = horizontalBar.getPreferredSize();
            }
            Dimension verticalSize = null;
            if (verticalBar.isVisible()) {
                verticalSize = verticalBar.getPreferredSize();
            }

            // For example, width 1000, insets 10 and 10, a y axis of 65 and a bar 17 wide leave
            // 898 px for the canvas.
            int canvasWidth = prefWidth - insets.left - insets.right - yAxisWidth - (verticalSize != null ? verticalSize.width : 0);
            int canvasHeight = prefHeight - insets.top - insets.bottom - xAxisWidth - (horizontalSize != null ? horizontalSize.height : 0);

            if (canvasWidth <= 0 || canvasHeight <= 0) {
                // When there is not enough space, all children keep their previous bounds.
                return;  //no space for canvas to exist!
            }

            Insets i = chart.getInsets();
            // The chart covers the axis strips, the canvas and its own right and bottom insets, so
            // its plot area lines up with the canvas.
            chart.setBounds(insets.left, insets.top, canvasWidth + yAxisWidth + i.right, canvasHeight + xAxisWidth + i.bottom);
            canvas.setBounds(insets.left + yAxisWidth, insets.top + xAxisWidth, canvasWidth, canvasHeight);

            if (horizontalSize != null) {
                horizontalBar.setBounds(canvas.getX(), canvas.getY() + canvasHeight, canvasWidth, horizontalSize.height);
            }

            if (verticalSize != null) {
                verticalBar.setBounds(canvas.getX() + canvasWidth, canvas.getY(), verticalSize.width, canvasHeight);
            }

        }
    }

    /**
     * Manually handle calculation of ticks to show smaller values of units more often.
     */
    private class AxisTickCalculator extends DefaultNumericTickCalculator {


        //minimum number of major intervals to show
        private double minMajorInterval = 4;

        //max number of major intervals to show
        private double maxMajorInterval = 10;

        private static final int MAX_TICKS = 500;
        private final Tick[] EMPTY_TICKS = new Tick[0];
        private NumericRange lastRange;

        /**
         * Public method to set the last displayed range.
         *
         * @param range range that was last rendered on screen
         */
        public void setLastRange(NumericRange range) {
            // The result is the same as assigning every time. The field changes only when the
            // value differs.
            if (range == null ? lastRange != null : !range.equals(lastRange)) {
                lastRange = range;
            }
        }

        /**
         * Gets the range last displayed on-screen.
         *
         * @return the last range
         */
        public NumericRange getLastRange() {
            return lastRange;
        }

        /**
         * Calculate major and minor ticks for a certain range.
         * <p>
         * Will return an empty array of {@code Tick} objects if ticks could not be calculated
         * because the min and max in the Range are NaN.
         *
         * @param range Range which will be used to calculate the major/minor ticks
         *
         * @return an array of Tick objects indicating the tick marks (and their presentation)
         *         to make on the axis. If there are no ticks to be calculated, an array of length 0 is
         *         returned
         *
         * @see Tick
         */
        @Override
        public Tick[] calculateTicks(Range<Double> range) {
            if (range == null) {
                return new Tick[0];
            }

            double min = range.minimum();
            double max = range.maximum();


            if (Double.isNaN(min) || Double.isNaN(max)) {
                return EMPTY_TICKS;
            }
            assert max >= min : "Max >= Min; max is " + max + ", min is " + min;
            double magnitude = max - min;
            // A lower bound keeps log10 finite when min equals max.
            if (magnitude < 1e-8) {
                magnitude = 1e-8;
            }

            // The interval starts at a power of ten near a tenth of the span. For example, a span
            // of 0.5 gives 0.1 and 5 ticks. A span of 120 gives 100, which is then halved to 50
            // and then 25, giving 4.8 ticks.
            double sigFig = Math.ceil(Math.log10(magnitude) - 1);
            double majorInterval = Math.pow(10, sigFig);

            // A ratio of at least 2 lets one doubling or halving land inside the window, so the
            // loop cannot step back and forth forever.
            assert (maxMajorInterval / minMajorInterval) >= 2;

            double numTicks;
            do {
                numTicks = magnitude / majorInterval;
                if (numTicks > maxMajorInterval) {
                    majorInterval *= 2;
                } else if (numTicks < minMajorInterval) {
                    majorInterval /= 2;
                }
            } while ((numTicks < minMajorInterval) || (numTicks > maxMajorInterval));
            double minorInterval = majorInterval / getMinorTickIntervalBetweenMajors();

            // The first major tick is the smallest multiple of the interval that is not below min.
            double iterStart = Math.ceil(min / majorInterval) * majorInterval;
            List list = new ArrayList();
            //unless something has changed, the iterStart value must be exactly right
            if (getLastRange() != null && getLastRange().getMin() == min) {
                iterStart = min;
            }

            double value;
            //put the minor ticks from behind the major tick to before the first
            for (value = iterStart - minorInterval; value > min && list.size() < getMinorTickIntervalBetweenMajors(); value -= minorInterval) {
                list.add(new Tick(value));
            }

            //small margin so that a tick at max is still included
            double maxLimit = max + minorInterval / 1000;
            // MAX_TICKS caps the list for very wide ranges.
            for (value = iterStart; value < maxLimit && list.size() < MAX_TICKS; value += majorInterval) {
                //turn -0.0 into 0.0
                if (value == 0.0) value = 0.0;
                // A nonzero scale shifts labels by that power of ten, while tick positions keep
                // the raw value.
                double valueOrder10Compensated = getScale() == 0 ? value : value * Math.pow(10, getScale());
                //we're advancing one major interval along
                String label = getNumberFormat().format(valueOrder10Compensated);
                //check for correct negative zero situation
                if (label.startsWith("-0")) {
                    Number number = null;
                    try {
                        number = getNumberFormat().parse(label);
                        if (number != null && number.floatValue() == -0.0) {
                            label = label.substring(1);
                        }
                    } catch (ParseException e) {
                        //ignore if can't parse - nothing was processed anyway
                    }
                }
                list.add(new Tick(value, label));
                // Minor ticks past max are not added because they would fall off the axis.
                if (value <= max) {
                    //minor ticks after this major tick
                    for (int i = 1; i < getMinorTickIntervalBetweenMajors(); i++) {
                        double v = value + i * minorInterval;
                        if (v > max) {
                            //not going to be on the chart
                            break;
                        }
                        list.add(new Tick(v));
                    }
                }
            }
            return (Tick[]) list.toArray(new Tick[list.size()]);

        }
    }
}
