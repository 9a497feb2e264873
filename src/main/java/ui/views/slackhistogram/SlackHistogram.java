package ui.views.slackhistogram;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.annotation.Annotation;
import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.event.PointDescriptor;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.InvertibleTransform;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.DefaultBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.style.LabelStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Positionable;
import com.jidesoft.range.Range;
import com.jidesoft.utils.StringUtils;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.AppWindow;
import ui.data.timing.TimingReport;
import ui.menu.ResourcePopupMenu;
import ui.menu.SlackHistogramMenu;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.events.ChartActionEvent;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.frmwork.undo.Undoable;
import ui.utils.AppEnvironment;
import ui.utils.text.TextFormatter;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ChartInteractionHandler;
import ui.utils.hints.chart.LogTransform;
import ui.utils.hints.chart.ZoomableAxis;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.clockinteraction.ChartSelection;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.slackhistogram.HistogramSettings.ScaleType;
import ui.views.timing2.ReportTimingCommand;

/**
 * Histogram of endpoint slack values taken from a timing report.
 * 
 * Each bar is a bin of slack values; the number of endpoints that fall into
 * a bin is shown as the bar height and as a label above the bar. Bins can be
 * selected, and the selection can be used to report timing for the endpoints
 * in the selected bins.
 */
public class SlackHistogram extends ChartBase implements ListSelectionListener,
                                                         Undoable {
    public SlackHistogram(ChartModel model, AppWindow window, HistogramSettings settings,
                          EndpointSlackHistogramView source) {
        super(model, window, source.getTitle(), source.getResource());
        this.source = source;
        this.binCount = 8;
        this.zeroBin = 0;
        this.zeroPosition = new RealPosition(0.0d);
        this.zeroOffset = 0.0;
        this.bins = new TreeMap<Integer, Bin>();
        this.initialBins = 10;
        // Captured before the y axis is replaced below, so this is the transform of the axis in
        // place when the base chart was built. It serves as the linear transform when switching
        // scales.
        this.linearTransform = getYAxis().getAxisTransform();

        setBarRenderer(new HistogramBarRenderer());
        setXAxis(new ZoomableAxis());
        // Seeds the x bounds from the current axis range with 3 decimals until applyConfig
        // computes real bins.
        initXRange(3);
        setAxisLabel(getXAxis(),
                     SLACK_LABEL);
        setYAxis(new ZoomableAxis());
        // binConfig has not been assigned yet at this point, so the initial y range is always
        // linear. applyConfig below sets the real scale.
        updateYRange(initialBins, binConfig == null ? ScaleType.LINEAR : binConfig.getScaleType());
        
        applyConfig(settings, this.source.getReport());
        applyColors();
    }
    
    /**
     * Y-axis headroom factor above the tallest bin, leaving room for the count labels drawn 0.2
     * above each bar. Linear scale uses 1.08, so a tallest bin of 10 gives an axis top of 10.8,
     * ceiled to 11. Log scale grows with the count: 10 gives 1.5 and 1000 gives 1.7.
     */
    private static double rangeScale(ScaleType type,
                                     double binCount) {
        double scale;
        
        if (type == ScaleType.LINEAR) {
            scale = 1.08d;
        } else {
            scale = 1.4d + Math.log10(binCount) / 10.0;
        }
        
        return scale;
    }
        
    @Override /* ChartBase */
    protected void updateModelStyles() {
        List<ChartModel> models = getModels();
        
        if (models != null && models.size() > 0) {
            for (ChartModel m : models) {
                ChartStyle style = getStyle(m);
                
                if (style == null) {
                    style = new ChartStyle();
                }
                
                // Setup default renderer defaults
                style.setPointsVisible(false);
                style.setLinesVisible(false);
                style.setBarsVisible(true);
                setStyle(m, style);
                
                // Make sure the selection model is set up
                ListSelectionModel selections = getSelectionsForModel(m);
                
                if (selections != null) {
                    selections.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    // Removing before adding keeps one registration when styles are updated
                    // repeatedly.
                    selections.removeListSelectionListener(this);
                    selections.addListSelectionListener(this);
                }
            }
        }
    }
    
    private void initXRange(int significantDigits) {
        NumericRange xRange = (NumericRange)getXAxis().getOutputRange();
        
        rangeStart = BigDecimal.valueOf(xRange.minimum());
        rangeStart = rangeStart.setScale(significantDigits,
                                         RoundingMode.UP);
        xMin = rangeStart;
        rangeEnd = BigDecimal.valueOf(xRange.maximum());
        rangeEnd = rangeEnd.setScale(significantDigits,
                                     RoundingMode.UP);
        xMax = rangeEnd;
    }
    
    private void updateYRange(int maxBinCount,
                              ScaleType scaleType) {
        // A log axis cannot include 0, so its lower bound is 1 (log10 gives 0).
        double userMinimum = scaleType == ScaleType.LOGARITHMIC ? 1.0d : 0.0d;
        double userMaximum = maxBinCount * rangeScale(scaleType, maxBinCount);

        yMin = BigDecimal.valueOf(userMinimum);
        yMin = yMin.setScale(0,
                             RoundingMode.FLOOR);
        // The bounds are floored and ceiled to whole counts so the axis shows integer limits.
        yMax = BigDecimal.valueOf(userMaximum);
        yMax = yMax.setScale(0,
                             RoundingMode.CEILING);

        InvertibleTransform<Double> t = transformFor(scaleType);
        double transformedMin = t.transform(userMinimum);
        double transformedMax = t.transform(userMaximum);

        transformedYMin = BigDecimal.valueOf(transformedMin);
        transformedYMin = transformedYMin.setScale(0,
                                                   RoundingMode.FLOOR);
        transformedYMax = BigDecimal.valueOf(transformedMax);
        transformedYMax = transformedYMax.setScale(0,
                                                   RoundingMode.CEILING);

        getYAxis().setRange(new NumericRange(yMin.doubleValue(), yMax.doubleValue()));
    }

	private InvertibleTransform<Double> transformFor(ScaleType scaleType) {
	    InvertibleTransform<Double> t;
	    
	    if (scaleType == ScaleType.LOGARITHMIC) {
	        t = logTransform;
	    } else {
	        t = linearTransform;
	    }
	    
	    return t;
	}

    @Override /* ChartBase */
    protected ChartInteractionHandler createModelHelper() {
        return new RangeSelectionDrawer(this);
    }

    public int getBinCount() {
        return binCount;
    }

    @Override /* ChartBase */
    public int getFieldWidth(Axis axis) {
        int fieldWidth = 0;
        if (axis == getXAxis()) {
            fieldWidth = binConfig == null ? 2 : binConfig.getSignificantDigits();
        }
        
        return fieldWidth;
    }
    
    public ScaleType getScaleType() {
        return this.binConfig.getScaleType();
    }

    public HistogramSettings getBinConfig() {
        return binConfig;
    }
    
    /** Whether the table shows only some bins: a selection of bins filters it. */
    public boolean isFiltered() {
        return !isSelectionEmpty();
    }

    /** Drops the bin selection of the model of the index, so the table shows every bin again. */
    public void clearFilter(int index) {
        resetModelState(index);
    }

    public boolean isSelectionEmpty() {
        ListSelectionModel selections = getSelectionsForModel(getModel(0));
        
        return selections == null || selections.isSelectionEmpty();
    }

    public void setConfig(HistogramSettings config) {
        applyConfig(config, source.getReport());
    }

    /**
     * Order matters. computeBins sets the grid that updateBins uses to place slacks, rebuildModel
     * turns the filled bins into points and labels, and the scale type is applied last on top of
     * the new y range. A tick count of 0 or less leaves the current config and chart untouched and
     * reports the error later on the event thread.
     */
    public void applyConfig(HistogramSettings config,
                            TimingReport report) {
        final int tickCount = config.getTickCount();
        
        if (tickCount > 0) {
            this.binConfig = config;
            computeBins();
            updateBins(report);
            rebuildModel();
            setScaleType(this.binConfig.getScaleType());
        } else {
            SwingUtilities.invokeLater(() -> {
                String message = "Invalid number of bins: " + tickCount + ". The bin number must be " +
                                 "at least 1.";
                HOptionPane.showTranslated(window, message, "Unable to create slack histogram",
                                           JOptionPane.ERROR_MESSAGE);
            });
        }
    }

    /**
     * Updates the settings object in place. The axis, range and label are changed only when the
     * transform object actually differs (reference comparison), so repeating the same scale type
     * does not re-render.
     */
    public void setScaleType(ScaleType scaleType) {
        this.binConfig.setScaleType(scaleType);

        Axis yAxis = getYAxis();
        InvertibleTransform<Double> t = transformFor(scaleType);

        if (yAxis.getAxisTransform() != t) {
            String label = ENDPOINTS_LABEL;

            if (scaleType == ScaleType.LOGARITHMIC) {
                label += " - log10(n)";
            }
            
            yAxis.setAxisTransform(t);
            updateYRange(initialBins, this.binConfig.getScaleType());
            setAxisLabel(yAxis,
                         label);
            update();
        }
    }
    
    /**
     * Bin count, digits or scale changes rebuild the whole histogram. A change of x range only
     * zooms the view over the full y range and keeps the existing bins.
     */
    public void applyConfigValues(HistogramSettings config) {
        NumericRange range = config.getRange();

        final int newBinCount = config.getTickCount();
        final int newDigitDisplay = config.getSignificantDigits();
        final ScaleType newScaleType = config.getScaleType();

        NumericRange oldRange = this.binConfig.getRange();
        
        final int oldBinCount = this.binConfig.getTickCount();
        // The old digit count is read through getFieldWidth, which returns the configured
        // significant digits for the x axis.
        final int oldDigitDisplay = getFieldWidth(getXAxis());
        final ScaleType oldScaleType = this.binConfig.getScaleType();

        if (newBinCount != oldBinCount ||
            newDigitDisplay != oldDigitDisplay ||
            newScaleType != oldScaleType) {
            this.binConfig.setTickCount(newBinCount);
            this.binConfig.setSignificantDigits(newDigitDisplay);
            this.binConfig.setScaleType(newScaleType);
            applyConfig(this.binConfig,
                        source.getReport());
        }

        if (!range.equals(oldRange)) {
            zoomTo(range,
                   new NumericRange(yMin.doubleValue(), yMax.doubleValue()));
        }
    }

    /**
     * Derives the bin grid from the settings. Ends are rounded to the display digits with
     * RoundingMode.UP, which rounds away from zero, so a negative minimum moves further down. The
     * bin width is rounded up as well, and then the bin count and range end are recomputed so the
     * bins tile the range exactly. Example with digits 2, range [-1.234, 2.5] and 8 bins: start
     * -1.24, end 2.50, width 3.74/8 = 0.4675, rounded up to 0.47; the count stays 8 and the end
     * becomes -1.24 + 8*0.47 = 2.52.
     */
    protected void computeBins() {
        int fieldWidth = this.binConfig.getSignificantDigits();
        binCount = this.binConfig.getTickCount(); // Preset number of bins
        double lowerNumber = this.binConfig.getMinimum();
        double upperNumber = this.binConfig.getMaximum();
        
        if (Double.isInfinite(lowerNumber) || Double.isInfinite(upperNumber)) {
            AppEnvironment.logSluggish("Infinite slack range specified");
        }
        
        rangeStart = BigDecimal.valueOf(this.binConfig.getMinimum());
        rangeStart = rangeStart.setScale(fieldWidth,
                                         RoundingMode.UP);
        rangeEnd = BigDecimal.valueOf(this.binConfig.getMaximum());
        rangeEnd = rangeEnd.setScale(fieldWidth,
                                     RoundingMode.UP);
        
        BigDecimal quanta = quantum(fieldWidth);
            
        binWidth = rangeEnd.subtract(rangeStart).divide(BigDecimal.valueOf(binCount),
                                                        fieldWidth,
                                                        RoundingMode.UP);

        // Keeps the width from falling below the quantum for the display digits. A zero width
        // would make the divisions below throw.
        if (binWidth.compareTo(quanta) < 0) {
        	binWidth = quanta;
        }
        
        BigDecimal first = binWidth;
        BigDecimal last = binWidth;

        binCount = rangeEnd.subtract(rangeStart).divide(binWidth,
                                                        0,
                                                        RoundingMode.UP).intValue();
        // Holds only when the configured maximum is above the minimum after rounding; with asserts
        // off, a zero or negative count just yields no bins.
        assert binCount > 0;
        rangeEnd = rangeStart.add(binWidth.multiply(BigDecimal.valueOf(binCount)));
        rangeEnd = rangeEnd.setScale(fieldWidth,
                                     RoundingMode.UP);

        BigDecimal zeroValue = BigDecimal.valueOf(0L).setScale(fieldWidth,
                                                               RoundingMode.UP);
        
        // When the range straddles zero, the grid is shifted so that 0 falls exactly on a bin
        // boundary. Continuing the example: 1.24 / 0.47 leaves remainder 0.30, so the start moves
        // to -1.24 + 0.30 - 0.47 = -1.41 and there are 3 negative bins. Then 2.52 / 0.47 leaves
        // remainder 0.17, so the end moves to 2.52 - 0.17 + 0.47 = 2.82 and there are 6 positive
        // bins. That gives 9 bins, and -1.41 + 3*0.47 = 0.
        if (rangeStart.compareTo(zeroValue) < 0 && rangeEnd.compareTo(zeroValue) > 0) {
            // axis has zero point -> make sure it actually is in a bin
            BigDecimal[] array = rangeStart.abs().divideAndRemainder(binWidth);
            int negativeBins = array[0].intValue();
            BigDecimal absRemainder = array[1];
                    
            if (absRemainder.compareTo(zeroValue) != 0) {
                // the 0/Origin line is not aligned with the current bins
                // -> first bin will stop before 0
                first = binWidth;
                rangeStart = rangeStart.add(absRemainder).subtract(binWidth);
                negativeBins += 1;
            }
                    
            array = rangeEnd.divideAndRemainder(binWidth);

            int positiveBins = array[0].intValue();
            absRemainder = array[1];
                    
            if (absRemainder.compareTo(zeroValue) != 0) {
                // we also have to move the range end
                last = binWidth;
                rangeEnd = rangeEnd.subtract(absRemainder).add(binWidth);
                positiveBins += 1;
            }
                    
            binCount = negativeBins + positiveBins;
        }

        // first is binWidth on every path, so binOrigin always equals rangeStart here. binIndexOf,
        // binStart and binEnd all measure from binOrigin.
        firstBoundary = rangeStart.add(first);
        binOrigin = firstBoundary.subtract(binWidth);
        xMin = rangeStart;
        xMax = rangeEnd;
        
        getXAxis().setRange(new NumericRange(xMin.doubleValue(), xMax.doubleValue()));
    }

    /**
     * Called when the timing report changes and the histogram needs to be 
     * rebuilt
     * 
     * @param report
     */
    protected void updateBins(TimingReport report) {
        int fieldWidth = this.binConfig.getSignificantDigits();
        
        bins.clear();
        
        zeroOffset = 0.0d;
        // The zero bin splits bars into fail (below) and pass colouring. It is negative when 0
        // lies below the range.
        zeroBin = binIndexOf(0.0d);
        
        if (zeroBin >= 0) {
            BigDecimal zeroBinStart = binStart(zeroBin);
        
            // When the bin containing 0 starts below 0, zeroOffset is the fraction of that bin
            // lying below zero. Example: start -0.10 with width 0.47 gives 0.10/0.47, about 0.21.
            // With the aligned grid from computeBins this stays 0.
            if (zeroBinStart.compareTo(BigDecimal.valueOf(0L)) < 0) {
                // The zero value is not aligned with a bin -> look at inset
                zeroOffset = BigDecimal.valueOf(0L).setScale(fieldWidth,
                                                             RoundingMode.UP).subtract(zeroBinStart).doubleValue() / binWidth.doubleValue();
            }
        }
        
        // Starting at 10 keeps the y axis at least 10 counts tall even when every bin holds fewer
        // endpoints.
        int maxBinCount = 10;
        
        // Populate the bins and track the largest bin count
        if (report != null) {
            int currentResultCount = report.size();

            for (int i = 0; i < currentResultCount; ++i) {
                int binIdx = binIndexOf(report.getSlack(i));
                
                // Slacks outside [binOrigin, rangeEnd) are not counted in any bin, so the bar
                // totals can be smaller than the report size.
                if (binIdx >= 0 && binIdx < binCount) {
                    int binCount = addToBin(binIdx, i);

                    maxBinCount = Math.max(maxBinCount, binCount);
                } // else throw the endpoint on the floor
            }
        }

        // initialBins also caps y zooming in createYRange, so it must be updated together with the
        // y range.
        initialBins = maxBinCount;
        updateYRange(maxBinCount, this.binConfig.getScaleType());
    }

    /**
     * Rebuilds all points and labels from the current bins. It must run after computeBins and
     * updateBins.
     */
    protected void rebuildModel() {
        resetState(0);
        
        // Repopulate the chart model
        
        DefaultChartModel histModel = (DefaultChartModel)getModel();
        
        if (histModel == null) {
            // First attempt to build the chart
            histModel = new DefaultChartModel();
            setModel(histModel);
        }
        
        histModel.clearPoints();
        histModel.clearAnnotations();
        
        BigDecimal startCoord = binOrigin;
        BigDecimal endCoord;
        BigDecimal labelPos = null;
        BigDecimal labelHeight = null;
        
        // Reset on every rebuild.
        zeroPosition = new RealPosition(-1.0d);
        
        int fieldWidth = this.binConfig.getSignificantDigits();
        int lastBin = binCount - 1;

        // Apply counts in each bin to the histogram
        for (int i = 0; i < binCount; ++i) {
            BigDecimal binStart = startCoord;
            
            endCoord = binStart.add(this.binWidth);
            
            BigDecimal binCenter = binStart.add(endCoord).divide(BigDecimal.valueOf(2L),
                                                                 fieldWidth,
                                                                 RoundingMode.UP);
            
            int countAtPoint = countAt(i);
            
            // 0 Bins - rectangles that constitute the histogram
            ChartSelection chartPt = new ChartSelection(binCenter.doubleValue(),
                                                        countAtPoint,
                                                        highlightFor(i),
                                                        i);
            
            // The flag is true only for the last bin, so the model change is announced once rather
            // than once per bar.
            histModel.addPoint(chartPt,
                               i == lastBin);
            
            if (countAtPoint > 0) {
                // 1 Annotations that display the number of items in the bin
                labelPos = binCenter;

                // Special case the start and the end
                if (i == 0) {
                    if (binStart.compareTo(xMin) < 0)
                        labelPos = xMin.add(endCoord).divide(BigDecimal.valueOf(2L),
                                                             fieldWidth,
                                                             RoundingMode.UP);
                } else if (i == lastBin) {
                    if (endCoord.compareTo(xMax) > 0)
                        labelPos = binStart.add(xMax).divide(BigDecimal.valueOf(2L),
                                                             fieldWidth,
                                                             RoundingMode.UP);
                }
                
                // Places the count label just above the bar top.
                labelHeight = BigDecimal.valueOf(countAtPoint + 0.2d);

                ChartLabel annot = new ChartLabel(new RealPosition(labelPos.doubleValue()),
                                                  new RealPosition(labelHeight.doubleValue()),
                                                  String.valueOf(countAtPoint));
                ColorScheme cs = ColorScheme.getInstance();
                // Bars left of the zero bin get the fail label colour. The zero bin itself and
                // bars to its right get the pass colour.
                Color strokePaint = i < zeroBin ?
                                        cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_ANNOTATION_FAIL) :
                                cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_ANNOTATION_PASS);
                Font labelFont = LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD,
                                                                                   11.0f);
                LabelStyle charStyle = new LabelStyle(strokePaint,
                                                      labelFont,
                                                      0.0d);

                annot.setLabelStyle(charStyle);
                histModel.addAnnotation(annot);
                
            }

            startCoord = endCoord;
        }
    }

    /**
     * Returns the <CODE>Highlight</CODE> to use for the specified bin index
     * 
     * @param idx
     *            the index of the bin nominate the highlight for
     * @return hl the corresponding {@link Highlight} instance to classify the
     *         bin as a pass/fail bin; <CODE>null</CODE> if the zero bin starts
     *         below zero
     */
    public Highlight highlightFor(int idx) {
        if (idx > zeroBin) {
            return PASS_HIGHLIGHT;
        }

        if (idx < zeroBin) {
            return FAIL_HIGHLIGHT;
        }

        BigDecimal ns = binStart(idx);

        if (ns.compareTo(BigDecimal.valueOf(0L)) >= 0) {
            return PASS_HIGHLIGHT;
        }

        // Handle case where inset positive bin contains negative slack
        return null;
    }

    /**
     * Returns the bin index for the specified value
     * 
     * @param value
     *            the value to find the bin place for
     * @return the index of the bin object where the value value would fall
     */
    public int binIndexOf(double value) {
        int fieldWidth = this.binConfig.getSignificantDigits();
        
        BigDecimal bigValue = BigDecimal.valueOf(value).setScale(fieldWidth,
                                                                 RoundingMode.UP);

        RoundingMode mode = bigValue.compareTo(binOrigin) >= 0 ?
                                RoundingMode.DOWN : RoundingMode.UP;
        
        BigDecimal index = bigValue.subtract(binOrigin).divide(binWidth,
                                                               0,
                                                               mode);

        return index.intValue();
    }

    /**
     * Return the starting timing slack value for the bin at the specified
     * index. No bounds checking is performed
     * 
     * @param index
     *            the bin index to get the starting slack for
     * @return a <CODE>BigDecimal</CODE> representing the starting slack
     */
    public BigDecimal binStart(int index) {
        BigDecimal result = binOrigin.add(binWidth.multiply(BigDecimal.valueOf(index)));

        return result;
    }

    /**
     * Returns the lowest value for this bin, which is not necessarily the same
     * as the first bin boundary (the first bin starts at the lowest axis value)
     * 
     * @param idx
     *            a valid index for a bin in this histogram
     * @return the lowest value in the bin range
     */
    public BigDecimal binLow(int idx) {
        return idx == 0 ? xMin : binStart(idx);
    }
    
    /**
     * Returns the source of this view
     * @return the start view object for this chart
     */
    @Override /* ChartBase */
    public DockableView getSourceView() {
        return source;
    }

    /**
     * Return the ending timing slack value for the bin at the specified index
     * 
     * @param index
     *            the bin index to get the ending for
     * @return a <CODE>BigDecimal</CODE> representing the ending slack
     */
    public BigDecimal binEnd(int index) {
        BigDecimal result = binOrigin.add(binWidth.multiply(BigDecimal.valueOf(index + 1)));

        return result;
    }

    /**
     * Returns the highest value for this bin, which is not necessarily the same
     * as the last bin boundary (the last bin ends at the range end)
     * 
     * @param idx
     *            a valid index for a bin in this histogram
     * @return the highest value in the bin range
     */
    public BigDecimal binHigh(int idx) {
        return idx == binCount - 1 ? rangeEnd : binEnd(idx);
    }

    /**
     * Get the lower slack limit for this histogram
     * 
     * @return the minimum timing slack value
     */
    @Override
    public BigDecimal getXMinimum() {
        return xMin;
    }

    /**
     * Get the lower limit of the y axis for this histogram
     * 
     * @return the minimum y axis value
     */
    @Override
    public BigDecimal getYMinimum() {
        return yMin;
    }

    /**
     * Get the upper slack limit for this histogram. Note that this value may be
     * a rounded up value, so the exact slack may not really be attained/valid
     * 
     * @return the maximum timing slack value
     */
    @Override
    public BigDecimal getXMaximum() {
        return xMax;
    }

    /**
     * Get the upper limit of the y axis for this histogram. Note this is the y
     * dimension of the histogram and is derived from the largest number of
     * items found in a bin, not the number of bins available
     * 
     * @return the maximum y axis value
     */
    @Override
    public BigDecimal getYMaximum() {
        return yMax;
    }
    
    @Override
    public Range<?> createXRange(double minimum,
                                 double maximum) {
        NumericRange myRange;

        myRange = new NumericRange(minimum, maximum);
        
        return myRange;
    }

    /**
     * Clamps a requested zoom so it never goes below the scale's floor (0 linear, 1 log) or above
     * the fully zoomed-out top derived from initialBins.
     */
    @Override
    public Range<?> createYRange(double minimum,
                                  double maximum) {
        ScaleType scaleType = getScaleType();
        double scale = rangeScale(scaleType, initialBins);
        double userMinimum;

        userMinimum = scaleType == ScaleType.LOGARITHMIC ? 1.0d : 0.0d;

        double userMaximum = initialBins * scale;
        NumericRange myRange;

        minimum = Math.max(minimum, userMinimum);
        maximum = Math.min(maximum, userMaximum);
        
        myRange = new NumericRange(minimum, maximum);

        return myRange;
    }

    /**
     * Return the width of a bin; if no bins were computed yet, the size of
     * the x axis range
     * 
     * @return the bin width
     */
    public BigDecimal getBinWidth() {
        BigDecimal width = this.binWidth;

        if (width == null) {
            width = BigDecimal.valueOf(getXAxis().getRange().size()).setScale(binConfig.getSignificantDigits(),
                                                                              RoundingMode.UP);
        }

        return width;
    }

    /**
     * Add a timing report index to the bin at the specified index, creating
     * the bin if needed
     * 
     * @param binIdx
     *            the index of the bin
     * @param valueIdx
     *            the timing report index to add
     * @return the number of items in the bin after adding
     */
    protected int addToBin(int binIdx,
                           Integer valueIdx) {
        Bin bin = bins.get(binIdx);

        if (bin == null) {
            bin = new Bin(Integer.valueOf(binIdx));
        }

        bin.addIndex(valueIdx);
        bins.put(binIdx, bin);

        return bin.getCount();
    }

    /**
     * Return the timing result count for the bar at the specified index. If the
     * bin index is outside the histogram range, zero will be returned
     * 
     * @param idx
     *            the index of the bar to get the count for
     * @return the number of timing values corresponding to the bar at the
     *         specified index
     */
    public int countAt(int idx) {
        Bin aBin = binAt(idx);
        int result = aBin == null ? 0 : aBin.getCount();

        return result;
    }

    /**
     * Return the number of items with negative slack in the bin with the
     * specified bin index.
     * 
     * @param timingReport
     *            the timing report holding the slack values for the bin
     * @param binIdx
     *            the bin index for which the count is to be computed
     * @return the number of items with negative slack in the specified bin
     */
    public int passCount(TimingReport timingReport,
                         int binIdx) {
        Bin bin = binAt(binIdx);

        return bin == null ? 0 : bin.failCountFor(timingReport);
    }

    /**
     * Return the number of items with non-negative slack in the bin with the
     * specified bin index.
     * 
     * @param timingReport
     *            the timing report holding the slack values for the bin
     * @param binIdx
     *            the bin index for which the count is to be computed
     * @return the number of items with non-negative slack in the specified bin
     */
    public int failCount(TimingReport timingReport,
                         int binIdx) {
        Bin bin = binAt(binIdx);

        return bin == null ? 0 : bin.getCount() - bin.failCountFor(timingReport);
    }

    /**
     * Return the timing report indices corresponding to the timing results at a
     * specified bin index
     * 
     * @param idx
     *            the index of the bin to look up the results (as indices)
     * @return a list containing the timing report indices
     */
    public ArrayList<Integer> indicesAt(int idx) {
        Bin bin = binAt(idx);

        return bin == null ? null : bin.getIndices();
    }

    /**
     * Formats the bin as a half-open interval, for example "[-1.41, -0.94)", matching binIndexOf's
     * rule.
     */
    public String binLabel(int idx) {
        StringBuilder builder = new StringBuilder();

        BigDecimal low = binLow(idx);
        builder.append("[");
        builder.append(low.toString());
        builder.append(", ");
        BigDecimal high = binHigh(idx);
        builder.append(high.toString());
        builder.append(")");

        return builder.toString();
    }

    /**
     * Returns the keys of the populated histogram bins
     * 
     * @return the set of bin indices; <code>null</code> after cleanup
     */
    public Set<Integer> binKeys() {
        return bins != null ? bins.keySet() : null;
    }

    /**
     * Return the bar data stored in a {@link Bin} instance
     * 
     * @param binIdx
     *            the index of the bar
     * @return resulting bar data
     */
    public Bin binAt(int binIdx) {
        return bins.get(binIdx);
    }

    /**
     * Return all the bins in this histogram
     * 
     * @return a list of all the populated bins
     */
    public ArrayList<Bin> allBins() {
        int minIdx = 0;
        int maxIdx = binCount - 1;
        final ArrayList<Bin> result = new ArrayList<Bin>();
        Bin aBin = null;

        for (int i = minIdx; i <= maxIdx; ++i) {
            aBin = binAt(i);

            if (aBin != null) {
                result.add(aBin);
            }
        }

        return result;
    }

    /**
     * Get the bins selected by this {@link ListSelectionModel}
     * 
     * @param ifNone
     *            if <CODE>true</CODE>, then return all bins as a default
     *            selection
     * @return a collection of {@link Bin} objects that correspond to the
     *         currently selected bins
     */
    public ArrayList<Bin> selectedBins(boolean ifNone) {
        int minIdx = 0;
        int maxIdx = -1;
        ListSelectionModel selections = getSelectionsForModel(getModel(0));
        
        if (selections != null && !selections.isSelectionEmpty()) {
            minIdx = selections.getMinSelectionIndex();
            maxIdx = selections.getMaxSelectionIndex();
        } else if (ifNone) {
            minIdx = 0;
            maxIdx = binCount - 1;
        }

        // Keeps the loops below valid when nothing is selected (maxIdx -1).
        maxIdx = Math.max(maxIdx, minIdx);

        final ArrayList<Bin> result = new ArrayList<Bin>();
        Bin aBin = null;

        // Note the expression -> picks up all bins when empty summary true
        if (!((selections == null || selections.isSelectionEmpty()) && ifNone)) {

            if (selections != null) {

                for (int i = minIdx; i <= maxIdx; ++i) {
                    if (!selections.isSelectedIndex(i)) {
                        continue;
                    }

                    aBin = binAt(i);

                    if (aBin != null) {
                        result.add(aBin);
                    }
                }
            }
        } else {
            for (int i = minIdx; i <= maxIdx; ++i) {
                aBin = binAt(i);

                if (aBin != null) {
                    result.add(aBin);
                }
            }
        }

        return result;
    }

    /**
     * Get the first (lowest numbered) selected bin for this selection
     * 
     * @return the first selected bin instance; <CODE>null</CODE> if no
     *         selection
     */
    public Bin firstSelectedBin() {
        ListSelectionModel selections = getSelectionsForModel(getModel(0));
        
        if (selections == null || selections.isSelectionEmpty()) {
            return null;
        }

        int minIdx = selections.getMinSelectionIndex();
        int maxIdx = selections.getMaxSelectionIndex();
        Bin bin = null;

        for (int i = minIdx; i <= maxIdx; ++i) {
            if (bin != null || !selections.isSelectedIndex(i)) {
                continue;
            }

            bin = binAt(i);
            break;
        }

        return bin;
    }

    /**
     * Get the last (highest numbered) selected bin for this selection
     * 
     * @return the last selected bin instance; <CODE>null</CODE> if no
     *         selection
     */
    public Bin lastSelectedBin() {
        ListSelectionModel selections = getSelectionsForModel(getModel(0));
        
        if (selections == null || selections.isSelectionEmpty()) {
            return null;
        }

        int minIdx = selections.getMinSelectionIndex();
        int maxIdx = selections.getMaxSelectionIndex();
        Bin bin = null;

        for (int i = maxIdx; i >= minIdx; --i) {
            if (bin != null || !selections.isSelectedIndex(i)) {
                continue;
            }

            bin = binAt(i);
            break;
        }

        return bin;
    }

    /**
     * Return the selected range of slack values on the chart
     * 
     * @return the active slacks; if none, the chart axis values
     */
    @Override
    public Range<?> getSelectedRange() {
        Bin first = firstSelectedBin();
        Bin last = lastSelectedBin();
        BigDecimal low = first == null ? xMin : binLow(first.getBinIndex().intValue());
        BigDecimal high = last == null ? xMax : binHigh(last.getBinIndex().intValue());

        return new NumericRange(low.doubleValue(), high.doubleValue());
    }

    @Override
    public Range<?> getYRange() {
        return getYAxis().getRange();
    }
    
    /**
     * The tip is shown only when the hovered point's x falls inside a bin.
     */
    @Override
    /* ChartBase */
    public String getToolTipText(MouseEvent e) {
    
        String result = null;
        Chartable selection = getCurrentChartPoint();
    
        if (selection != null) {
            int binIdx = binIndexOf(selection.getX().position());
    
            if (binIdx < 0 || binIdx >= binCount) {
                result = null;
            } else {
                StringBuilder tipBuffer = new StringBuilder();
    
                tipBuffer.append("Range: ");
                tipBuffer.append(binLabel(binIdx));
                tipBuffer.append("\nCount: ");
                tipBuffer.append(countAt(binIdx));
    
                result = TextFormatter.formatMultiline(tipBuffer.toString());
            }
    
        }
    
        return result;
    }

    /**
     * The bar outline uses the background colour, so adjacent bars look separated.
     */
    public void applyColors() {
        ColorScheme cs = ColorScheme.getInstance();
        Color bgCanvas;
        
        bgCanvas = cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_BACKGROUND);

        setChartBackground(bgCanvas);
        setGridColor(cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_GRID));
        setAxisColor(cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_AXIS));

        HistogramBarRenderer barRenderer = (HistogramBarRenderer)getBarRenderer();

        // The outline color is the background color
        barRenderer.setOutlineColor(bgCanvas);
        barRenderer.setSelectionColor(cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_SELECTION));

        // Set the drawing style for failing paths
        setHighlightStyle(FAIL_HIGHLIGHT,
                          new ChartStyle(cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_FAIL),
                                         false,
                                         false,
                                         true));
        setHighlightStyle(PASS_HIGHLIGHT,
                          new ChartStyle(cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_PASS),
                                         false,
                                         false,
                                         true));

        ChartModel model = getModel();
        if (model != null) {
            DefaultChartModel histModel = (DefaultChartModel)model;
            // Annotations exist only for non-empty bins.
            int annotCount = histModel.getAnnotationCount();

            // Anotatoin updates are necessary when swtiching color styles
            int binIdx = 0;
            for (int i = 0; i < annotCount; ++i) {
                // Annotations follow the non-empty bins in order
                while (binIdx < histModel.getPointCount() &&
                       histModel.getPoint(binIdx).getY().position() <= 0.0d) {
                    ++binIdx;
                }
                int annotBin = binIdx++;
                Annotation anno = histModel.getAnnotation(i);

                if (anno == null)
                    continue;

                Color labelColor = annotBin < zeroBin ?
                                   cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_ANNOTATION_FAIL) :
                                   cs.getColor2(ColorScheme.ColorKey.HISTOGRAM_ANNOTATION_PASS);

                ((ChartLabel)anno).setColor(labelColor);
            }
        }
    }

    @Override /* Undoable */
    public void undo(ChartEvent event) {
    }

    @Override /* Undoable */
    public void redo(ChartEvent event) {
    }

    @Override /* Undoable */
    public void discard(ChartEvent event) {
    }

    /**
     * A slack range has been selected. Update the bar highlights and refresh
     * the panels
     * 
     * @param e
     *            the related list selection event
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        ChartModel model = getModel(0);

        if (model != null) {
            int ptCount = model.getPointCount();

            for (int i = 0; i < ptCount; ++i) {
                Highlight highlight = highlightFor(i);
                
                ((ChartPoint)model.getPoint(i)).setHighlight(highlight);
            }
            
            window.refreshPanels();
            repaint();
        }
    }

    protected double toSlack(Point2D pixelPt) {
        double slack;

        // Round the x position to the display precision
        slack = roundToSignificant(pixelPt.getX());

        return slack;
    }

    /**
     * Round the specified number to the display precision for this chart
     * 
     * @param number
     *            the number to round off
     * @return the rounded off number
     */
    protected double roundToSignificant(double number) {
        int fieldWidth = this.binConfig.getSignificantDigits();
        float scale = (float)Math.pow(10.0d, fieldWidth);
        double expanded = number * scale;
        double rounded = (double)Math.round(expanded);

        return rounded / scale;
    }

    protected double roundValue(double value) {
        return Math.round(value);
    }

    protected long roundY(Point2D pixelPt) {
        return Math.round(pixelPt.getY());
    }

    /**
     * Utility for determining if we have clicked or otherwise identified a
     * particular model point in the chart
     */
    @Override /* ChartBase */
    public boolean containsPoint(Point2D p1,
                                 Point2D p2,
                                 ChartModel chartModel,
                                 int pt) {
        
        // Only bars with a nonzero count can be hit.
        boolean result = chartModel.getPoint(pt).getY().position() > 0.0d;

        if (result) {
            // Truncate the range based upon the significant digits

            BigDecimal lowValue = binStart(pt);
            BigDecimal highValue = binEnd(pt);
            int fieldWidth = this.binConfig.getSignificantDigits();

            BigDecimal fromX = BigDecimal.valueOf(p1.getX()).setScale(fieldWidth,
                                                                   RoundingMode.UP);
            BigDecimal toX = BigDecimal.valueOf(p2.getX()).setScale(fieldWidth,
                                                                   RoundingMode.UP);

            if (fromX.compareTo(lowValue) < 0) {
                result = toX.compareTo(lowValue) > 0;
            } else {
                result = toX.compareTo(lowValue) >= 0 && fromX.compareTo(highValue) < 0;
            }
        }

        return result;
    }

    @Override /* ChartBase */
    public void setXAxis(Axis xAxis) {
        super.setXAxis(xAxis);
        getXAxis().setLabelVisible(true);
    }

    @Override /* ChartBase */
    public void handleMouseMoved(MouseEvent e) {
        // In mouse handler mode 4 only the crosshair cursor is set, and base handling is skipped.
        if (mouseHandler.getMode() == 4) {
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        } // ... other events should be handled normally

        super.handleMouseMoved(e);
    }

    @Override /* ChartBase */
    public void handleMouseClicked(MouseEvent event) {
    }
    
    @Override /* ChartBase */
    public void chartChanged() {
        super.chartChanged();
        source.refreshHelper();
    }    

    /**
     * Actions whose data is a Point are also logged as a robot click at that point on the source
     * view.
     */
    @Override /* ChartBase */
    public void recordAction(ChartActionEvent e) {
        super.recordAction(e);
        
        // Generate a robot macro statement for this action
        Object undoData = e.getData();
        
        if (undoData instanceof Point) {
            Point pt = (Point)undoData;
            String clickAction = RobotScriptWriter.selectView2(source,
                                                           (int)pt.getX(),
                                                           (int)pt.getY(),
                                                           null);
            StringBuilder statement = RobotScriptWriter.buildStatementLine(clickAction,
                                                                    null);
            
            STRLog.logBuilder(statement);
        }
    }    

    @Override /* ChartBase */
    public void showPopupMenu(MouseEvent event) {
        JPopupMenu popup = new ResourcePopupMenu();
        SlackHistogramMenu callback = new SlackHistogramMenu(source);
        
        popup.add(callback.reportTimingItem(true));
        popup.add(callback.refreshHistogramItem());
        popup.addSeparator();
        callback.addStandardItems(popup, true);
        
        // Only while a script is being recorded: pending field input is committed first. The
        // view-select statement is logged after the current event is handled.
        if (source.m_strRunnable != null) {
            STRLog.commitFocusedField();
            SwingUtilities.invokeLater(() -> {
                String selectVerb = RobotScriptWriter.selectView3(source, event);

                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(selectVerb, null));
            });        
        }
        
        ComponentUtils.showPopupAtEvent(popup,
                                        event);
    }

    /**
     * With selected true, this checks for a bar selection. Otherwise it checks that any bin holds
     * endpoints, which is false after cleanup.
     */
    public boolean hasSelection(boolean selected) {
        boolean result = true;
        
        if (selected) {
            result = !isSelectionEmpty();
        } else {
            result = bins != null && bins.size() > 0;
        }
        
        return result;
    }
    
    /**
     * Reports timing for the selected bins, or all populated bins when selected is false. Endpoint
     * labels are de-duplicated and space-separated, in no defined order. Nothing happens without a
     * design window or report.
     */
    public void reportTiming(boolean selected) {
        ProjectDesignWindow design = (ProjectDesignWindow)source.getHost();
        
        if (design == null) {
            return;
        }
        
        int endpointCount = 0;
        String path = "";
        TimingReport report = source.getReport();
        
        if (report == null) {
            // Can only perform this when a report is present            
            return;
        }

        ArrayList<Bin> summarizedBins = selected ? selectedBins(false) :
                                                   allBins();

        Set<String> endpoints = new HashSet<>();
        
        for (Bin bin : summarizedBins) {
            endpoints.addAll(bin.labelsFor(report));
        }
            
        endpointCount = endpoints.size();
        path = endpoints.isEmpty() ? "" : StringUtils.stringList("",
                                                                 "",
                                                                 " ",
                                                                 endpoints.toArray());

        CommandHandler command = design.findCommand(CommandId.REPORT_TIMING);
        
        if (command != null && command instanceof ReportTimingCommand) {
            ReportTimingCommand reportTiming = (ReportTimingCommand)command;
            
            reportTiming.reportEndpoints(endpointCount,
                                         path,
                                         report.getReportId());
        }
    }
    
    /**
     * On a log axis the base class's shape lookup is bypassed. The hit is found from the bin under
     * the pointer's x value, and counts only when the y value lies between 0 and the bar's count.
     */
    @Override
    public PointDescriptor containingShape(Point screenPoint) {
        PointDescriptor result = null;
        ChartModel model = getModel();
        
        if (model != null) {
            if (getYAxis().getAxisTransform() != logTransform) {
                result = super.containingShape(screenPoint);
            } else {
                // Do containment manually
                Point2D userPoint = calculateUserPoint(screenPoint);
                
                if (userPoint != null) {
                    int index = binIndexOf(userPoint.getX());
                    
                    if (index >= 0 && index < model.getPointCount()) {
                        Chartable p = model.getPoint(index);
                        
                        if (p != null) {
                            double y = userPoint.getY();
                            
                            if (y < 0.0 || y > p.getY().position()) {
                                result = null;
                            } else {
                                result = new PointDescriptor(p, index, model);
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Drops the bins. Afterwards binKeys returns null and hasSelection(false) is false.
     */
    @Override /* ChartBase */
    public void cleanup() {
        if (bins != null) {
            this.bins.clear();
        }
        
        this.bins = null;
        
        super.cleanup();
    }
    
    public class HistogramBarRenderer extends DefaultBarRenderer {
        HistogramBarRenderer() {
            setAlwaysShowOutlines(true);
        }

        /**
         * Bar geometry is recomputed rather than taken from the arguments. Selection comes from
         * this chart's selection model via ChartSelection.getIndex. The x extent is the bin centre
         * plus or minus half a bin width in pixels, so bars meet edge to edge.
         */
        @Override
        public Shape renderBar(Graphics2D g,
                               Chart chart,
                               ChartModel model,
                               Chartable chartable,
                               boolean selected,
                               boolean highlighted,
                               boolean selectable,
                               double x,
                               double y,
                               double w,
                               double h) {
            ListSelectionModel selections = getSelectionsForModel(getModel());

            if (selections != null) {
                selected = selections.isSelectedIndex(((ChartSelection)chartable).getIndex());
            }
            
            // On a log axis the height is redrawn from the axis start to the pixel of the true
            // count.
            if (getYAxis().getAxisTransform() == logTransform) {
                // Repaint using true coordinates
                Point2D.Double valuePoint = new Point2D.Double(chartable.getX().position(),
                                                               chartable.getY().position());
                Point pixelPoint = calculatePixelPoint(valuePoint);
                
                y = getYStart();
                h = Math.abs(y - pixelPoint.y);
                y = pixelPoint.y;
            }
            
            double lowerX = chartable.getX().position();
            double spanX = binWidth.doubleValue();
            
            Point2D.Double startPoint = new Point2D.Double(lowerX - spanX / 2, chartable.getY().position());
            Point2D.Double endPoint = new Point2D.Double(lowerX + spanX / 2, chartable.getY().position());

            Point startPixel = calculatePixelPoint(startPoint);
            Point endPixel = calculatePixelPoint(endPoint);
            
            x = startPixel.x;
            w = endPixel.x - startPixel.x;
            
            // Non-empty bars are at least 3 pixels tall. The extra height grows upward so the bar
            // still sits on the baseline.
            if (h < 3.0d && chartable.getY().position() > 0.0d) {
                // Ensure bar is drawn at zero point
                y -= 3.0d - h; 
                h = 3.0d;
            }
            
            super.renderBar(g,
                            chart,
                            model,
                            chartable,
                            selected,
                            highlighted,
                            selectable,
                            x,
                            y,
                            w,
                            h);
            
            Rectangle2D.Double result = new Rectangle2D.Double(x, y, w, h);

            // Overlay selected bars with the selection color
            if (selected) {
                g.setColor(getSelectionColor());

                Composite saveComposite = g.getComposite();

                // The selection colour is laid translucently over the bar, and the previous
                // composite is restored afterwards.
                g.setComposite(ThemeColors.alphaComposite(4));
                g.fill(result);
                g.setComposite(saveComposite);
            }

            Shape outline = null;
            // Setup bar outlines
            boolean showOutline = alwaysShowOutlines;

            // A selected bar gets a 3-pixel outline inset by 1 pixel so it stays inside the bar.
            // Other bars use a 1-pixel outline. The outline width is renderer state, so it is
            // reset on every bar.
            if (selected && chart.isSelectionShowsOutline()) {
                showOutline = true;
                setOutlineWidth(3.0f);
                outline = new Rectangle((int)result.getX() + 1,
                                        (int)result.getY() + 1,
                                        (int)result.getWidth() - 2,
                                        (int)result.getHeight() - 2);
            } else {
                setOutlineWidth(1.0f);
                outline = new Rectangle2D.Double(x, y, w, h);
            }
            
            if (showOutline) {
                g.setColor(selected && chart.isSelectionShowsOutline() ? 
                                       getSelectionColor() : 
                                       getOutlineColor());
                g.setStroke(StrokeFactory.createStroke(getOutlineWidth()));
                g.draw(outline);
            }
            
            return result;
        }
    }

    private transient HistogramSettings binConfig;
    private BigDecimal xMin;
    private BigDecimal xMax;
    private BigDecimal yMin;
    private BigDecimal yMax;
    private BigDecimal rangeStart;
    private BigDecimal rangeEnd;
    private BigDecimal transformedYMin;
    private BigDecimal transformedYMax;
    private int binCount;
    private BigDecimal binWidth;
    private int initialBins;
    private BigDecimal firstBoundary;
    private BigDecimal binOrigin;
    private transient TreeMap<Integer, Bin> bins;
    private int zeroBin;
    private transient Positionable zeroPosition;
    private double zeroOffset;
    private transient InvertibleTransform<Double> linearTransform;

    protected EndpointSlackHistogramView source;

    public static final Highlight FAIL_HIGHLIGHT = new Highlight("HistogramFail");
    public static final Highlight PASS_HIGHLIGHT = new Highlight("HistogramPass");
    protected static final String ENDPOINTS_LABEL = "Number of Endpoints";
    protected static final String SLACK_LABEL = "Slack (ns)";
    
    public static LogTransform logTransform = new LogTransform(10);
                
    /**
     * The endpoints in one histogram bar. Each is stored as an index into the timing report, so
     * the report used to query it must be the one the bins were built from.
     */
    public static class Bin {
        /* Create a bin with an initial index */
        Bin(Integer binIdx,
            ArrayList<Integer> indices) {
            this.binIndex = binIdx;
            this.indices = indices;

            assert this.indices != null;
        }

        /* Create a bin with an initial index */
        Bin(Integer binIdx,
            int valueIdx) {
            this.binIndex = binIdx;
            indices = new ArrayList<Integer>();
            indices.add(valueIdx);
        }

        /* Create a bin with an initial index */
        Bin(Integer binIdx) {
            this.binIndex = binIdx;
            indices = new ArrayList<Integer>();
        }

        Integer getBinIndex() {
            return binIndex;
        }

        Set<String> labelsFor(TimingReport report) {
            Set<String> result = new HashSet<>();

            if (indices.size() > 0) {

                for (Integer index : indices) {
                    String label = report.getLabel(index);

                    result.add(label);
                }
            }

            return result;
        }

        ArrayList<Integer> getIndices() {
            return indices;
        }

        Integer indexAt(int pos) {
            Integer result = null;

            if (pos >= 0 && pos < indices.size()) {
                result = indices.get(pos);
            }

            return result;
        }

        int getCount() {
            return indices.size();
        }

        /**
         * Return the number of fails in this bin, i.e. the number of items
         * whose slack in the specified report is negative
         * 
         * @param timingReport
         *            the report holding the slack values
         * @return the number of failures in this bin
         */
        int failCountFor(TimingReport timingReport) {
            int indiceCount = indices.size();
            int result;

            if (indiceCount == 1) {
                result = Double.compare(timingReport.getSlack(indices.get(0)),
                                        0.0) >= 0 ? 0 : 1;
            } else if (indiceCount > 1) {
                result = 0;
                for (Integer idx : indices) {
                    if (timingReport.getSlack(idx) < 0.0F) {
                        result++;
                    }
                }
            } else {
                // indiceCount == 0
                result = 0;
            }
            
            return result;
        }

        void addIndex(int index) {
            indices.add(index);
        }

        void addIndices(ArrayList<Integer> newIndices) {
            indices.addAll(newIndices);
        }

        void clearIndices() {
            indices.clear();
        }

        /**
         * The argument is a position in the list. Out-of-range positions are ignored.
         */
        void removeIndex(int index) {
            if (index >= 0 && index < indices.size()) {
                indices.remove(index);
            }
        }

        void setIndex(int newIndex) {
            clearIndices();
            addIndex(newIndex);
        }

        void setIndices(ArrayList<Integer> values) {
            clearIndices();
            addIndices(values);
        }

        private Integer binIndex;
        private ArrayList<Integer> indices;
    }
}
