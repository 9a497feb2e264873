/*
 * Draws one bar per tile, or per interface channel for interface-category metrics, showing a
 * single metric, with a vertical value label above each bar and a tint taken from the host model's
 * color for that item. reload (and the constructor) runs buildEntries, then buildAnnotations, then
 * updateYTransform. buildEntries collects and sorts the items and keeps only those that fall in
 * one of the metric's color bins, numbering them 0..n-1. buildAnnotations turns them into chart
 * points and labels and sets binWidth. Tooltips, selection lookups, scrolling and the inner bar
 * renderer all read that shared map and the x/y bounds.
 */
package ui.aie.metrics;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.annotation.Annotation;
import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.InvertibleTransform;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.DefaultBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.style.LabelStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.awt.Composite;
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
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.aie.buffer.AieGraphModel;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.CounterSummaries;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.aie.metrics2.ColorRange;
import ui.aie.metrics2.MetricBins;
import ui.aie.metrics2.MetricsBar;
import ui.data.SelectableObject;
import ui.menu.HighlightMenuBuilder;
import ui.menu.PanMenuBuilder;
import ui.menu.ResourcePopupMenu;
import ui.menu.ZoomMenuActions;
import ui.report.actions.ReportActions;
import ui.workspace.MainWorkspaceView;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.Saveable;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.events.Location2;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ZoomableAxis;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.DockableView;
import ui.core.resources.messages.Messages;
import ui.views.clockinteraction.ChartSelection;

/**
 * Listens to each chart model's list selection (registered in applyBarStyles) and to chart events,
 * and implements Saveable with a chart that is never edited.
 */
public class AieMetricsChart extends ChartBase implements ListSelectionListener, Saveable
{
   /**
    * Supplies the tiles, memory banks and counter summaries whose values become bars.
    */
   private final AieGraphModel pageData;
   /**
    * Its all-selected state is read before a reload and re-applied afterwards.
    */
   private final MetricsView repaintGuard;
   /**
    * Gives the plotted metric and its color bins; replacing it through setMetricsSource rebuilds
    * the chart.
    */
   private MetricBins metricsSource;
   /**
    * Y bounds after the 1.3 headroom and rounding to 3 decimals; also the limits for vertical
    * scrolling.
    */
   private BigDecimal minValue;
   private BigDecimal maxValue;
   /**
    * X bounds: 0 up to the count of all collected items, including items that got no bar.
    */
   private BigDecimal xMin;
   private BigDecimal xMax;
   /**
    * Captured from the Y axis the chart starts with, before the constructor replaces it;
    * updateYTransform installs it on whichever Y axis is current.
    */
   private transient InvertibleTransform<Double> yTransform;
   /**
    * Highest and lowest bar values from the last buildEntries; the peak is at least 1 and the
    * valley at most 0.
    */
   private float maxBarValue;
   private float minBarValue;
   /**
    * Bars keyed by contiguous index 0..n-1 in sorted order; the index is both the chart point
    * index and the selection index.
    */
   private transient HashMap<Integer, MetricsBar> entriesByIndex;
   private boolean showPercentage;
   /**
    * Width of one bar in x units, set by buildAnnotations to (xMax - xMin) / bar count; it stays
    * at 1 until the first non-empty build.
    */
   private BigDecimal binWidth ;
   /**
    * True only while selectItems is replaying a selection; read through isUpdatingSelection.
    */
   private boolean updatingSelection;

   /**
    * Order matters: the renderer must be set before applyTheme casts it, and the new X axis must
    * exist before initXAxis puts its tick calculator on it.
    */
   public AieMetricsChart(ChartModel model, AieGraphModel pageData, MetricBins sourceMetrics, MetricsView guard)
   {
      super(model, ReportActions.getActiveSession(), "", Messages.AieMetricsChart_AIE_METRICS_CHART );
      entriesByIndex = new HashMap<>();
      // The percentage toggle persists as a named flag and defaults to true.
      showPercentage = ColorScheme.getInstance().getNamedFlag("FRANK_AIE_METRIC_SHOW_PERCENTAGE", true);
      binWidth = new BigDecimal(1);
      this.pageData = pageData;
      metricsSource = sourceMetrics;
      repaintGuard = guard;
      // Taken before setYAxis below swaps in a ZoomableAxis, so this is the starting axis's
      // transform.
      yTransform = getYAxis().getAxisTransform();
      setBarRenderer(new AieBarRenderer());
      setXAxis(new ZoomableAxis());
      initXAxis();
      setAxisTitle(getXAxis(), axisTitleX());
      setYAxis(new ZoomableAxis());
      // Both bounds are still 0 here; refreshData sets the real range.
      setYRange(minBarValue, maxBarValue);
      setAxisTitle(getYAxis(), axisTitleY());
      // Builds bars, labels and the Y transform only after both axes are in place.
      refreshData();
      applyTheme();
      setHorizontalGridLinesVisible(false);
      enableInteraction(true, defaultInteraction);
      getChartEventSupport().addChartListener(this);
   }

   @Override
   protected void applyBarStyles()
   {
      // Makes every model draw bars only and allow multiple, non-contiguous bar selections.
      List models = getModels();

      if(models != null && models.size() >0)
        {
            for(ChartModel model : (List<ChartModel>)models)
          {
              ChartStyle style = getStyle(model);
              if(style == null)
              {
                 style = new ChartStyle();
              }

              style.setPointsVisible(false);
              style.setLinesVisible(false);
              style.setBarsVisible(true);

              setStyle(model, style);
              ListSelectionModel selectionsForModel = getSelectionsForModel(model);
              if(selectionsForModel != null)
              {
                 selectionsForModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                 // Removing before adding leaves the chart registered once, even when this runs
                 // several times on the same model.
                 selectionsForModel.removeListSelectionListener(this);
                 selectionsForModel.addListSelectionListener(this);
              }
          }
        }
   }

   private String axisTitleX()
   {
      // The X title follows the metric category: interface metrics plot channels, all others plot
      // tiles.
      return isCategoryInterface()?"Interface Channels":"Tiles";
   }

   private String axisTitleY()
   {
      // The metric's display name may carry HTML and line breaks, so it is flattened to one plain
      // line for the axis title.
      return metricsSource.getMetric().getDisplayName(isShowPercentage(), pageData).replace("<html>", "").replace("<br>", " ");
   }

   @Override
   public BigDecimal getXMin()
   {
      return xMin;
   }

   @Override
   public BigDecimal getYMin()
   {
      return minValue;
   }

   @Override
   public BigDecimal getXMax()
   {
      return xMax;
   }

   @Override
   public BigDecimal getYMax()
   {
      return maxValue;
   }

   private void initXAxis()
   {
      // The count comes from the unsorted item list, so the axis spans every item whether or not
      // it later gets a bar.
      int items = getAllItems().size();
      xMin = BigDecimal.valueOf(0);
      xMin = xMin.setScale(0, RoundingMode.UP) ;
      xMax = BigDecimal.valueOf(items);
      xMax = xMax.setScale(0, RoundingMode.UP) ;
      Axis xAxis = getXAxis();
      xAxis.setRange(new NumericRange(xMin.doubleValue(), xMax.doubleValue()));
      // About five ticks across the axis: 23 items give a step of 23/5+1 = 5 (ticks 0,5,10,15,20),
      // and 4 items give a step of 1.
      final int tickStep = ((int)(xMax.doubleValue() / 5.0)) + 1;
      ((Axis<Double>) xAxis).setTickCalculator(new DefaultNumericTickCalculator() {
         public Tick[] calculateTicks(Range<Double> range) {
            List<Tick> allTicks = new ArrayList();
            // Ticks start at the truncated visible minimum and stop below the maximum, so after a
            // scroll they follow the view (minimum 2.7 gives 2, 2+step, ...).
            int minimum = (int) range.minimum();
            for (int n = minimum; n < range.maximum(); n+=tickStep) {
               allTicks.add(new Tick(n, Integer.toString(n)));
            }
            return allTicks.toArray(new Tick[allTicks.size()]);
         }
      });
   }

   /**
    * The first argument is the low bound and the second the high bound. The high bound is always
    * stretched by 1.3, and the low bound only when it is negative, e.g. (-2, 10) gives -2.6..13.0
    * and (0, 10) gives 0..13.0. The low is floored and the high ceiled at 3 decimals so every bar
    * fits.
    */
   private void setYRange(float peak, float valley)
   {
      double scaledPeak = peak < 0.0F ? (double) peak * getScaleFactor() : (double) peak;
      double scaledValley = (double) valley * getScaleFactor();
      minValue = BigDecimal.valueOf(scaledPeak) ;
      minValue = minValue.setScale(getSignificantDigits(), RoundingMode.FLOOR) ;
      maxValue = BigDecimal.valueOf(scaledValley) ;
      maxValue = maxValue.setScale(getSignificantDigits(), RoundingMode.CEILING) ;
      getYAxis().setRange(new NumericRange(minValue.doubleValue(), maxValue.doubleValue()));
   }

   private static double getScaleFactor()
   {
      // The 30% headroom factor used by setYRange.
      return 1.3;
   }

   private InvertibleTransform<Double> getYTransform()
   {
      return yTransform;
   }

   public boolean isSelectionEmpty()
   {
      ListSelectionModel selectionsForModel = getSelectionsForModel(getModel(0));
      // A missing selection model counts as an empty selection.
      return selectionsForModel == null || selectionsForModel.isSelectionEmpty();
   }

   public void setMetricsSource(MetricBins metricsSource)
   {
      this.metricsSource = metricsSource;
      reload();
   }

   public MetricBins getMetricsSource()
   {
      return metricsSource;
   }

   private void refreshData()
   {
      // buildEntries must come first: buildAnnotations reads its map and updateYTransform reuses
      // its bounds.
      buildEntries();
      buildAnnotations();
      updateYTransform();
   }

   private int getSignificantDigits()
   {
      return 3;
   }

   private void buildEntries()
   {
      // Each item is matched to a bin by its percentage value (getRawValue), while its bar height
      // uses the value in the current display mode. Items with no matching bin are dropped without
      // using up an index, so indices stay contiguous. The peak starts at 1 and the valley at 0,
      // so all-zero data still gets a Y range of 0..1.3.
      entriesByIndex.clear();
      ArrayList<ColorRange> bins = metricsSource.getBins();
      float peak = 1.0F;
      float valley = 0.0F;
      int index = 0;

      for (SelectableObject p : collectItems(true)) {
         ColorRange bin = findBin(bins, (double) getRawValue(p));
         if (bin != null) {
            MetricsBar entry = new MetricsBar(index, bin, p);
            entriesByIndex.put(index, entry);
            float value = getValue(p);
            peak = Math.max(peak, value);
            valley = Math.min(valley, value);
            ++index;
         }
      }

      maxBarValue = peak;
      minBarValue = valley;
      // Arguments are passed low then high, the order setYRange expects.
      setYRange(valley, peak);
   }

   /**
    * The first bin also takes values at or below its low, and the last bin takes values at or
    * above its high. Other bins are half-open [low, high), with the last bin closed at its high.
    * With bins [0,50) and [50,100]: -5 goes to the first, 50 to the second, 120 to the second. An
    * empty list gives null.
    */
   private ColorRange findBin(ArrayList<ColorRange> bins, double value)
   {
      int lastIndex = bins.size() - 1;
      int firstIndex = 0;

      for(int i = 0; i < bins.size(); ++i) {
         ColorRange bin = bins.get(i);
         if (firstIndex == i && value <= (double)bin.getLow()) {
            return bin;
         }

         if (lastIndex == i && value >= (double)bin.getHigh()) {
            return bin;
         }

         if ((double)bin.getLow() <= value && ((double)bin.getHigh() > value || lastIndex == i && bin.getHigh() == value)) {
            return bin;
         }
      }

      return null;
   }

   private void buildAnnotations()
   {
      setModelNoop(0);
      // Creates and installs a model if none exists, then clears it, so rebuilding never stacks
      // old points or labels.
      DefaultChartModel chartModel = (DefaultChartModel)getModel();
      if (chartModel == null) {
         chartModel = new DefaultChartModel();
         setModel(chartModel);
      }

      chartModel.clearPoints();
      chartModel.clearAnnotations();
      // With no bars the model is left empty and binWidth keeps its previous value.
      if (entriesByIndex.size() == 0) {
         return;
      }

      BigDecimal xValue = xMin;
      ChartLabel prevLabel = null;
      ChartLabel label = null;
      int layer = 1;
      int winMaxFlag = entriesByIndex.size() - 1;
      // Rounded up to 3 decimals, so the bars can end a little past xMax: 10 units over 3 bars
      // gives 3.334 each.
      binWidth = xMax.subtract(xMin).divide(BigDecimal.valueOf(entriesByIndex.size()), getSignificantDigits(), RoundingMode.UP);

      for(int index = 0; index < entriesByIndex.size(); ++index) {
         MetricsBar entry = entriesByIndex.get(index);
         BigDecimal curStartXValue = xValue;
         xValue = xValue.add(BigDecimal.valueOf(binWidth.floatValue()));
         // Bar i covers [start, start+binWidth), and its point sits at the midpoint rounded up to
         // 1 decimal; with width 1.25 the first midpoint 0.625 becomes 0.7. The variable named
         // layer only supplies that scale.
         BigDecimal midXValue = curStartXValue.add(xValue).divide(BigDecimal.valueOf(2), layer, RoundingMode.UP);
         float value = getValue(entry.getParent());
         ChartSelection chartPoint = new ChartSelection(midXValue.doubleValue(), (double)value, getHighlight(index), index);
         boolean lastPoint = index == winMaxFlag;
         // The second argument is true only when adding the final point.
         chartModel.addPoint(chartPoint, lastPoint);
         BigDecimal labelX = midXValue ;
         // An edge label is re-centered on the part of its bar that lies inside [xMin, xMax]. In
         // the 3-bar example the last bar ends just past 10, so its label is centered between its
         // start and 10.
         if (index == 0) {
            if (curStartXValue.compareTo(xMin) < 0) {
               labelX = xMin.add(xValue).divide(BigDecimal.valueOf(2), layer, RoundingMode.UP);
            }
         } else if ((index == winMaxFlag)) {
            if (xValue.compareTo(xMax) > 0) {
               labelX = curStartXValue.add(xMax).divide(BigDecimal.valueOf(2), layer, RoundingMode.UP);
            }
         }

         Color annotationColor = ColorScheme.getInstance().getColor2(ColorKey.FRANK_METRICS_ANNOTATION);
         Font font = LookAndFeelFonts.deriveLabelFontStyleSize(0, 10.0F);
         String labelText = formatValue(value, isIntegerFormat(isShowPercentage()));
         // Measure the text so the vertical label sits above the bar
         JLabel testLabel = new JLabel(labelText);
         testLabel.setFont(font);
         // After the quarter turn the text's width runs vertically, so the offset is half that
         // width plus 5 scaled pixels.
         int yp = testLabel.getPreferredSize().width / 2+ ComponentUtils.scaleFloat(5.0F);
         ChartLabel label1 = new ChartLabel(new RealPosition(labelX.doubleValue()), new RealPosition(value), labelText);
         label1.setPixelOffset(new Point(0, -yp));
         label1.setLabelStyle(new LabelStyle(annotationColor, font, -Math.PI / 2D));
         chartModel.addAnnotation(label1);
      }

   }

   private String formatValue(float value, boolean useInteger)
   {
      // The integer form truncates toward zero (12.9 shows as 12); the other form rounds half-up
      // to 3 decimals (0.12345 shows as 0.123).
      return useInteger ? Integer.toString((BigDecimal.valueOf(value).intValue())) : BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).toString();
   }

   private void updateYTransform()
   {
      Axis yAxis = getYAxis();
      InvertibleTransform<Double> yt = getYTransform();
      // Acts only when the current Y axis lacks the captured transform, as after the constructor's
      // axis swap; it then re-applies the range and title that were set on that axis.
      if (yAxis.getAxisTransform() != yt) {
         yAxis.setAxisTransform(yt);
         setYRange(minBarValue, maxBarValue);
         setAxisTitle(yAxis, axisTitleY());
         update();
      }

   }

   private MetricsBar getEntry(int selectedIndex)
   {
     return entriesByIndex.get(selectedIndex);
   }

   public MetricsBar findEntry(SelectableObject entryItem)
   {
      // Linear scan using equals, returning the first match; returns null for items that got no
      // bar.
      for (MetricsBar entry : entriesByIndex.values()) {
         if (entry.getParent().equals(entryItem)) {
            return entry;
         }
      }
      return null;
   }

   private ArrayList<SelectableObject> getAllItems()
   {
      // Unsorted; used only to size the X axis.
      return collectItems(false);
   }

   private boolean isCategoryInterface()
   {
      return CounterSummaries.StallMetric.isInterfaceTileCategory(metricsSource.getMetric().getCategory());
   }

   private ArrayList<SelectableObject> collectItems(boolean sort)
   {
      // Collected into a set so items equal under their equals method appear once. Non-interface
      // metrics take a Tile for each core site and for each memory bank position; interface
      // metrics take the mapping's connection summaries.
      HashSet<SelectableObject> itemSet = new HashSet<>();
      boolean isInterface = isCategoryInterface();
      if (!isInterface) {
         Map<CoreSite, ?> funcBySlot = pageData.getFunctionsBySlot();
         if (funcBySlot != null) {
            funcBySlot.forEach((coreSite, functions) -> itemSet.add(new Tile(coreSite)));
         }

         Map<MemoryBankSite, ?> nodesByRowCol = pageData.getNodesByPosition();
         if (nodesByRowCol != null) {
            nodesByRowCol.forEach((memoryBankSite, integer) -> itemSet.add(new Tile(memoryBankSite.getColumn(), memoryBankSite.getRow())));
         }
      }

      if (isInterface) {
         CounterSummaries counterSummaries = pageData.getMappingInfo();
         itemSet.addAll(counterSummaries.getSummaries());
      }

      ArrayList<SelectableObject> items = new ArrayList(itemSet);
      if (sort) {
         if (isInterface) {
            // Channels keep the connection ordering, while tiles are sorted best first: descending
            // value when higher is better, ascending otherwise. Each comparison recomputes both
            // values.
            items.sort(Connection.connectionComparator());
         } else {
            items.sort(new Comparator<SelectableObject>() {
               public int compare(SelectableObject e1, SelectableObject e2)
               {
                  float v1 = AieMetricsChart.this.getValue(e1);
                  float v2 = AieMetricsChart.this.getValue(e2);
                  if (v1 == v2) {
                     return 0;
                  } else if (v1 > v2) {
                     return AieMetricsChart.this.isHigherBetter() ? -1 : 1;
                  } else {
                     return AieMetricsChart.this.isHigherBetter() ? 1 : -1;
                  }
               }
            });
         }
      }
      return items;
   }

   private boolean isHigherBetter()
   {
      return metricsSource.getMetric().getHigherIsBetter();
   }

   private boolean isIntegerFormat(boolean percentage)
   {
      // Only absolute values of simulated or cycle-based metrics are shown as integers;
      // percentages always get 3 decimals.
      return !percentage && (metricsSource.getMetric().isSimulated() || metricsSource.getMetric().isCycleBased());
   }

   private float getValue(SelectableObject p)
   {
      return computeValue(p, isShowPercentage());
   }

   private float computeValue(SelectableObject p, boolean usePercentage)
   {
      // Returns 0 when no metric source exists for the item or the item is neither a Tile nor a
      // Connection.
      CounterSummaries counterSummaries = pageData.getMappingInfo();
      float value = 0.0F;
      if (p instanceof Tile) {
         Tile tile = (Tile)p;
         CounterSummaries.MetricSource source = counterSummaries.getTileSources().get(tile);
         if (source != null) {
            value = source.getValue(metricsSource.getMetric(), usePercentage);
         }
      } else if (p instanceof Connection) {
         Connection conn = (Connection)p;
         // A connection is looked up by the column of its source end if it has one, else its
         // target end. The same choice picks the channel, and the boolean tells whether the source
         // end was used.
         int col = conn.getSource() != null ? conn.getSource().getColumn() : conn.getTarget().getColumn();
         // Built only as a key for the per-column source map.
         ShimTile dummyShim = new ShimTile(col);
         CounterSummaries.MetricSource source = counterSummaries.getColumnSources().get(dummyShim);
         if (source != null) {
            value = source.getValueForStream(conn.getSource() != null ? conn.getSourceChannel() : conn.getTargetChannel(), conn.getSource() != null, metricsSource.getMetric(), usePercentage);
         }
      }

      return value;
   }

   private float getRawValue(SelectableObject p)
   {
      // Always the percentage form; buildEntries matches bins against it.
      return computeValue(p, true);
   }

   public void selectItems(Collection<SelectableObject> items)
   {
      // Clears first, then adds each item's bar as a one-index interval; items without a bar are
      // skipped.
      updatingSelection = true;
      clearSelection();
      Iterator iterator = items.iterator();
      while(iterator.hasNext()) {
         SelectableObject item = (SelectableObject)iterator.next();
         MetricsBar entry = findEntry(item);
         if (entry != null) {
            addSelectionInterval(entry.getIndex(), entry.getIndex());
         }
      }
      updatingSelection = false;
   }

   public ArrayList<MetricsBar> getSelectedEntries(boolean includeAllIfNone)
   {
      int startIndex = 0;
      int endIndex = -1;
      ListSelectionModel selectionsForModel = getSelectionsForModel(getModel(0));
      // With a selection, only the indices between its min and max that are actually selected are
      // returned, so gaps are excluded. With no selection, all bars are returned when
      // includeAllIfNone is set, and an empty list otherwise.
      if (selectionsForModel != null && !selectionsForModel.isSelectionEmpty()) {
         startIndex = selectionsForModel.getMinSelectionIndex();
         endIndex = selectionsForModel.getMaxSelectionIndex();
      } else if (includeAllIfNone) {
         startIndex = 0;
         endIndex = entriesByIndex.size() - 1;
      }

      // Keeps the loop bounds ordered when nothing was chosen (end -1 becomes 0); index 0 is then
      // checked against the empty selection and adds nothing.
      endIndex = Math.max(endIndex, startIndex);
      ArrayList<MetricsBar> entries = new ArrayList();
      Object previousSelection = null;
      if ((selectionsForModel == null || selectionsForModel.isSelectionEmpty()) && includeAllIfNone) {
         for(int index = startIndex; index <= endIndex; ++index) {
            MetricsBar e = getEntry(index);
            if (e != null) {
               entries.add(e);
            }
         }
      } else if (selectionsForModel != null) {
         for(int index = startIndex; index <= endIndex; ++index) {
            if (selectionsForModel.isSelectedIndex(index)) {
               MetricsBar e = getEntry(index);
               if (e != null) {
                  entries.add(e);
               }
            }
         }
      }

      return entries;
   }

   public ArrayList<MetricsBar> getAllEntries()
   {
      ArrayList<MetricsBar> entries = new ArrayList();

      for(int index = 0; index < entriesByIndex.size(); ++index) {
         MetricsBar e = getEntry(index);
         if (e != null) {
            entries.add(e);
         }
      }

      return entries;
   }

   public ArrayList<SelectableObject> toItems(ArrayList<MetricsBar> entries)
   {
      ArrayList<SelectableObject> items = new ArrayList();

      MetricsBar element;
      // The parent is added in the loop's update clause, so it runs after each next(); order
      // follows the given bars.
      for(Iterator iterator = entries.iterator(); iterator.hasNext(); items.add(element.getParent())) {
         element = (MetricsBar)iterator.next();
      }

      return items;
   }

   // Holds each selected bar followed by the item it represents
   ArrayList<SelectableObject> getSelectedAndItems()
   {
      ArrayList selectedAndItems = new ArrayList();
      ArrayList<MetricsBar> selectedEntries = getSelectedEntries(false);

      MetricsBar entry;
      for(Iterator iterator = selectedEntries.iterator(); iterator.hasNext(); selectedAndItems.add(entry.getParent())) {
         entry = (MetricsBar)iterator.next();
         selectedAndItems.add(entry);
      }

      return selectedAndItems;
   }

   private Color getBinColor(int index)
   {
      MetricsBar entry =entriesByIndex.get(index);
      // A null color tells the renderer to skip the item tint.
      if(entry == null || entry.getParent() == null )
         return null;
      return getHost().getModel().getColorFor(entry.getParent());
   }

   public void setShowPercentage(boolean flag)
   {
      showPercentage = flag;
      // Stored so a chart constructed later starts in the same mode.
      ColorScheme.getInstance().putNamedFlag("FRANK_AIE_METRIC_SHOW_PERCENTAGE", showPercentage);
      reload();
   }

   public boolean isShowPercentage()
   {
      return showPercentage;
   }

   @Override
   public String getToolTipText(MouseEvent e)
   {
      Chartable point = getCurrentChartPoint();
      if (point != null) {
         // The bar is found from the x position of the point under the mouse. The tip always shows
         // both the absolute and the percentage value, whatever the toggle says.
         MetricsBar entry = findEntryAt(point.getX().position());
         if (entry != null) {
            SelectableObject item = entry.getParent();
            StringBuilder tip = new StringBuilder();
            tip.append("<html>");
            tip.append("<b>" + item.getName() + "</b>");
            tip.append("<br>" + getLabelPrefix(false));
            float value = computeValue(item, false);
            tip.append(formatValue(value, isIntegerFormat(false)));
            tip.append("<br>" + getLabelPrefix(true));
            value = computeValue(item, true);
            tip.append(formatValue(value, isIntegerFormat(true)));
            tip.append("</html>");
            return tip.toString();
         }
      }

      return null;
   }

   private String getLabelPrefix(boolean isPercent)
   {
      return (metricsSource.getMetric().getDisplayName(isPercent, pageData) + ": ").replace("<html>", "").replace("<br>", " ");
   }

   private MetricsBar findEntryAt(double x)
   {
      // The position is rounded up to 1 decimal, then divided by binWidth with truncation: with
      // width 1.25, x = 2.6 gives 2.08, so index 2. Indices past the last bar find nothing in the
      // map and give null.
      BigDecimal loc = BigDecimal.valueOf(x).setScale(1, RoundingMode.UP);
      RoundingMode mode = RoundingMode.DOWN;
      int index = loc.subtract(xMin).divide(binWidth, 0, mode).intValue();
      return index >= 0 ? entriesByIndex.get(index) : null;
   }

   private Highlight getHighlight(int selectBinIndex)
   {
      // Every bar shares the "bin" highlight, whose bar style applyTheme sets.
      return new Highlight("bin");
   }

   public void reload()
   {
      // The all-selected state is read before the rebuild replaces every point, and is re-applied
      // only if it was set.
      boolean allSelected = repaintGuard.isAllSelected();
      repaintGuard.updateSelection(false);
      setAxisTitle(getXAxis(), axisTitleX());
      setAxisTitle(getYAxis(), axisTitleY());
      refreshData();
      applyTheme();
      if (allSelected) {
         repaintGuard.updateSelection(true);
      }

      update();
   }

   public void applyTheme()
   {
      Color color;
      ColorScheme colorScheme = ColorScheme.getInstance();
      color = colorScheme.getColor2(ColorKey.FRANK_METRICS_BACKGROUND);
      setChartBackground(color);
      setGridColor(colorScheme.getColor2(ColorKey.FRANK_METRICS_GRID));
      setAxisColor(colorScheme.getColor2(ColorKey.FRANK_METRICS_AXIS));
      // The cast needs the renderer set in the constructor. Using the background as the outline
      // color separates neighboring bars with background-colored edges.
      AieBarRenderer renderer = (AieBarRenderer)getBarRenderer();
      renderer.setOutlineColor(color);
      renderer.setSelectionColor(colorScheme.getColor2(ColorKey.FRANK_METRICS_SELECTION));
      setHighlightStyle(new Highlight("bin"), new ChartStyle(colorScheme.getColor2(ColorScheme.ColorKey.FRANK_METRICS_BAR), false, false, true));
      ChartModel model = getModel();
      if (model != null) {
         DefaultChartModel chartModel = (DefaultChartModel)model;
         int n = chartModel.getAnnotationCount();

         // Every annotation here is a ChartLabel added by buildAnnotations, which the cast relies
         // on.
         for(int i = 0; i < n; ++i) {
            Annotation annotation = chartModel.getAnnotation(i);
            if (annotation != null) {
               Color annotationColor = colorScheme.getColor2(ColorKey.FRANK_METRICS_ANNOTATION);
               ((ChartLabel)annotation).setColor(annotationColor);
            }
         }
      }
   }

   @Override
   public boolean handleDrag(Point2D initialLocation, Point2D newLocation, ChartModel chartModel, int decoratorYOffset)
   {
      // Returns false, so drags are not handled as bar edits.
      return false;
   }

   @Override
   public void handleMouseClick(MouseEvent location)
   {
   }

   @Override
   public void showContextMenu(MouseEvent e)
   {
      // Offers highlight actions on the selected bars and their items, then zoom and pan actions
      // from the session workspace.
      JPopupMenu menu = new ResourcePopupMenu();
      MainWorkspaceView workspace = ReportActions.getSessionContext();
      HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder(workspace);
      highlightMenuBuilder.addHighlightMenu(menu, getSelectedAndItems());
      menu.add(highlightMenuBuilder.createUnhighlightSelectionItem()) ;
      menu.add(highlightMenuBuilder.createUnhighlightAllItem()) ;
      menu.addSeparator();
      ZoomMenuActions zoomMenuActions;
      zoomMenuActions = new ZoomMenuActions(workspace);
      menu.add(zoomMenuActions.getZoomIn());
      menu.add(zoomMenuActions.getZoomOut());
      menu.add(zoomMenuActions.getZoomFit());
      menu.addSeparator();
      PanMenuBuilder panMenuBuilder = new PanMenuBuilder(workspace);
      panMenuBuilder.addPanItems(menu, false);
      ComponentUtils.showPopupAtEvent(menu, e);
   }

   @Override
   public void valueChanged(ListSelectionEvent e) {
   }

   @Override
   public void moveToLocation(Location2 loc)
   {
      super.moveToLocation(loc);
   }

   @Override
   public Range<?> getInitialXRange()
   {
      return null;
   }

   @Override
   public Range<?> getInitialYRange()
   {
      return null;
   }

   @Override
   public Range<?> createXRange(double min, double max)
   {
      return new NumericRange(min, max);
   }

   @Override
   public Range<?> createYRange(double min, double max)
   {
      return new NumericRange(min, max);
   }

   @Override
   public DockableView getDockableView()
   {
      return null;
   }

   @Override
   public void chartEventStarted(ChartEvent evt)
   {
   }

   @Override
   public void chartEventChanged(ChartEvent evt)
   {
   }

   @Override
   public void chartEventEnded(ChartEvent evt)
   {
   }

   @Override
   public boolean isScrollEnabled()
   {
      return canScroll();
   }

   @Override
   public boolean supportsScrolling()
   {
      return true;
   }

   @Override
   public boolean canScroll()
   {
      return canScrollLeft() || canScrollRight();
   }

   @Override
   public boolean supportsHorizontalScrolling()
   {
      return true;
   }

   @Override
   public boolean canScrollLeft()
   {
      // Left scrolling needs the visible minimum to be at least one unit right of xMin: a view
      // starting at 0.5 with xMin 0 cannot scroll left.
      return getXAxis().minimum() - getXMin().doubleValue() >= 1.0;
   }

   @Override
   public boolean canScrollRight()
   {
      // Mirror of canScrollLeft: the visible maximum must be at least one unit left of xMax.
      return getXAxis().maximum() - getXMax().doubleValue() <= -1.0;
   }

   @Override
   public boolean canScrollUp()
   {
      return false;
   }

   @Override
   public boolean canScrollDown()
   {
      return false;
   }

   @Override
   public void scrollLeft() {
      // Shifts by 10% of the visible width.
      scrollRange(-0.1, true);
   }

   @Override
   public void scrollRight() {
      scrollRange(0.1, true);
   }

   @Override
   public void scrollUp() {
   }

   @Override
   public void scrollDown()
   {

   }

   public void scrollRange(double percent, boolean doXAxis)
   {
      Axis axis = (doXAxis ? getXAxis() : getYAxis());
      Range<?> currentRange = axis.getRange();
      double minVal = (doXAxis ? getXMin() : getYMin()).doubleValue();
      double maxVal = (doXAxis ? getXMax() : getYMax()).doubleValue();
      // The shift is clamped at both data limits. With data 0..10 and view [2,6], -10% moves the
      // view to [1.6,5.6]; from [0.2,4.2] the shift is cut to -0.2, giving [0,4].
      double rangeValue = percent * currentRange.size();
      if (currentRange.minimum() + rangeValue < minVal) {
         rangeValue = minVal - currentRange.minimum();
      }

      if (currentRange.maximum() + rangeValue > maxVal) {
         rangeValue = maxVal - currentRange.maximum();
      }

      // createXRange is used for both axes; both factory methods build the same NumericRange.
      Range<?> newRange = createXRange(currentRange.minimum() + rangeValue, currentRange.maximum() + rangeValue);
      applyRange(newRange, doXAxis);
      axis.setRange(newRange, false, true);
   }

   /** The bars of the chart are not edited in place. */
   public boolean isEditable() {
      return false;
   }

   /** The chart holds no pending edits. */
   public boolean hasChanges() {
      return false;
   }

   public boolean isValidState() {
      // Always true, since nothing here can become invalid.
      return true;
   }

   /** Nothing to undo: the chart is not edited. */
   public void undoEdit() {
   }

   /** Nothing to redo: the chart is not edited. */
   public void redoEdit() {
   }

   /** Selects every bar of the chart. */
   public void selectAll() {
      ChartModel chartModel = getModel();
      // Skipped when there are no points, since the interval 0..-1 would be invalid.
      if (chartModel != null && chartModel.getPointCount() > 0) {
         getSelectionsForModel(chartModel).setSelectionInterval(0, chartModel.getPointCount() - 1);
      }
      repaint();
   }

   /** Clears the selection of bars. */
   public void deselectAll() {
      ChartModel chartModel = getModel();
      if (chartModel != null) {
         // Clears the model's selection and then the base chart's own selection.
         getSelectionsForModel(chartModel).clearSelection();
      }
      clearSelection();
   }

   public boolean isUpdatingSelection() {
     // Lets listeners tell apart selections replayed by selectItems from user clicks.
     return updatingSelection;
   }

   /**
    * Widens each bar to the full bin width, tints it with the item color and the selection color,
    * and draws its outline.
    */
   private class AieBarRenderer extends DefaultBarRenderer
   {
      AieBarRenderer()
      {
         setAlwaysShowOutlines(true);
      }

      @Override
      public Shape renderBar(Graphics2D g2, Chart chart, ChartModel model, Chartable point, boolean comingSelected, boolean comingHighlighted, boolean filled, double x, double y, double width, double height)
      {
         // The selected state is re-read from the chart's selection model by this point's index.
         // The cast relies on buildAnnotations adding only ChartSelection points.
         int index = ((ChartSelection)point).getIndex();
         boolean selected = comingSelected;
         boolean highlighted = comingHighlighted;
         boolean fill = filled;
         ListSelectionModel selectionsForModel = getSelectionsForModel(getModel());
         if (selectionsForModel != null) {
            selected = selectionsForModel.isSelectedIndex(index);
         }

         Color binColor = getBinColor(index);
         // Stretch the bar across the whole bin width in pixels
         double x1 = point.getX().position();
         // The data span [x - binWidth/2, x + binWidth/2] is converted to pixels, so neighboring
         // bars meet.
         double halfWidth = binWidth.doubleValue() / 2.0D;
         x1 -= halfWidth;
         double x2 = point.getX().position() + binWidth.doubleValue() / 2.0D;
         Point2D.Double p1 = new Point2D.Double(x1, point.getY().position());
         Point2D.Double p2 = new Point2D.Double(x2, point.getY().position());
         Point p1p = AieMetricsChart.this.calculatePixelPoint(p1);
         Point p2p = AieMetricsChart.this.calculatePixelPoint(p2);
         x = (double)p1p.x;
         width = (double)(p2p.x - p1p.x);
         // Keep very small bars visible
         if (height < 3.0D) {
            // The top is raised instead of the bottom lowered, so a 1 px bar grows to 3 px while
            // keeping its base.
            y -= 3.0D - height;
            height = 3.0D;
         }

         // The base bar is drawn first; the item tint and the selection overlay are filled over it
         // with a composite from ThemeColors. The original composite is restored after each fill.
         super.renderBar(g2, chart, model, point, selected, highlighted, fill, x, y, width, height);
         Rectangle2D.Double bar = new Rectangle2D.Double(x, y, width, height);
         if (binColor != null) {
            g2.setColor(binColor);
            Composite orgComposite = g2.getComposite();
            g2.setComposite(ThemeColors.getAlphaComposite(4));
            g2.fill(bar);
            g2.setComposite(orgComposite);
         }

         if (selected) {
            g2.setColor(getSelectionColor());
            Composite orgComposite = g2.getComposite();
            g2.setComposite(ThemeColors.getAlphaComposite(4));
            g2.fill(bar);
            g2.setComposite(orgComposite);
         }

         Rectangle2D outline = new Rectangle2D.Double(x, y, width, height);
         boolean outln = alwaysShowOutlines;
         // A selected bar gets a 3 px outline in the selection color, inset by 1 px. Otherwise the
         // outline is 1 px in the item color, or the outline color when the item has none. The
         // width is set on each call because the renderer is shared by all bars.
         if (selected && chart.isSelectionShowsOutline()) {
            outln = true;
            setOutlineWidth(3.0F);
            outline = new Rectangle((int)bar.getX() + 1, (int)bar.getY() + 1, (int)bar.getWidth() - 2, (int)bar.getHeight() - 2);
         } else {
            setOutlineWidth(1.0F);
         }

         if (outln) {
            g2.setColor(selected && chart.isSelectionShowsOutline() ? getSelectionColor() : (binColor != null?binColor:getOutlineColor()));
            g2.setStroke(StrokeFactory.createStroke(getOutlineWidth()));
            g2.draw(outline);
         }

         // Returns the widened rectangle, including any minimum-height adjustment.
         return bar;
      }
   }
}
