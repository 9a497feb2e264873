/*
 * Variant of the band chart in which every segmented line is centred on spareCount, the midpoint
 * of the x range, instead of on a per-entry start value. prepareLayout sizes the range with a
 * different column count, and loadData installs a tick calculator whose labels give distances from
 * that midpoint. paintEntry sends entries to paintByte or paintCursor. updateSpan keeps the
 * running minimum span, widest left edge and nearest right edge in inherited fields, and
 * paintEntry flags the entry stored in minIndex.
 */
package ui.views.bandchart;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ui.AppWindow;
import ui.utils.collections.tuples.Triple;
import ui.data.labtools.mig.DataSample;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;

public class SingleBandChart extends BandChart {

	public SingleBandChart(AppWindow rootItem,AbstractMarginPanel marginPanel, int rowCount, boolean nibbleMode) {
		super(rootItem , marginPanel, rowCount, nibbleMode);
	}
	
	@Override
	protected void prepareLayout() {
		// Passes false to countColumns, unlike the parent; spareCount is again half of maxValue.
		maxValue = model.countColumns(nibbleMode,false);
		spareCount = maxValue/2;
	}

	
	@Override
	protected void loadData() {
		Axis xAxis;
		xAxis = new Axis(new NumericRange(0, maxValue));
		xAxis.setLabel(new AutoPositionedLabel(timeAxisTitle));
		
		xAxis.setTickCalculator(new DefaultNumericTickCalculator() {
			
			public Tick[] calculateTicks(Range<Double> maxRange) {
			    int numTicks = 5;
			
			    // The labelled step starts at 100 and grows by 100 until maxValue/step, truncated,
			    // is at most ten. For maxValue 2500 the ratio goes 25, then 12, then 8, so step
			    // ends at 300.
			    double step = 100;
			    NumberFormat formatter = NumberFormat.getInstance();
			
			    // grow the labelled step until at most ten labels fit
			    while ((int) (maxValue/ step) > 10) {
			        step += 100;
			    }
			    // The first labelled tick is spareCount modulo step, so one label lands on
			    // spareCount itself. With spareCount 1250 and step 300 it sits at 50, and minor
			    // ticks are step/5 = 60 apart.
			    double xTick = spareCount%step;
			    double xStep = step/numTicks;
			    List<Tick> ticks = new ArrayList<Tick>();
			
			    // unlabelled ticks left of the first labelled one
			    double o = xTick - xStep;
			    // Adds at most five unlabelled ticks below the first label, and stops before
			    // reaching zero.
			    while ((o > 0) && (ticks.size() < numTicks)) {
			        ticks.add(new Tick(o));
			        o -= xStep;
			    }
			
			    o = xTick; // reset
			    // Each label shows the distance from spareCount, so positions 50 and 2450 both
			    // read 1200. The four minor ticks after each label stop once they pass maxValue.
			    while (o < maxValue) {
			        String label = formatter.format(Math.abs(spareCount-o));
			        ticks.add(new Tick(o, label));
			        if (o <= maxValue) {
			            for (int i = 1; i < numTicks; i++) {
			                double subtick = o + i * xStep;
			                if (subtick >  (maxValue)) {
			                    break;
			                } else {
			                    ticks.add(new Tick(subtick));
			                }
			
			            }
			        }
			
			        o += step;
			    }
			    
			     return ticks.toArray(new Tick[ticks.size()]);
			}
		});

		xAxis.setPlacement(AxisPlacement.LEADING);
		setXAxis(xAxis);
	}

	@Override
	public void paintEntry(Triple<Integer, Integer, Integer> selection, int entryIndex,BitChart<DataSample>.TickLabel entryAt, int totalEntries) {
		// Only the first and third values of the triple reach the painters here; y is chosen as in
		// BandChart.paintEntry.
		if (nibbleMode) {
			paintByte(selection.getFirst(),selection.getThird(),entryAt,minIndex == entryIndex);
		}
		else {
			if (rootItem.isRowAligned()) paintCursor(entryAt.getPosition(),selection.getFirst(),selection.getThird(),minIndex == entryIndex);
			else paintCursor(computeTickCount() + (entryIndex+1)*10.0, selection.getFirst(),selection.getThird(), minIndex == entryIndex);
		}
	}

	
	@Override
	public boolean isCrossHairsEnabled() {
		// Crosshairs are turned off for this chart.
		return false;
	}

	
	@Override
	protected void updateSpan(int entryIndex, int startPoint, int sample,int range) {
		// Same w/h geometry as paintByte for the given start and range. For example, spareCount
		// 100, startPoint 80 and range 30 give w=20, h=130 and a span of 110.
		int w = Math.abs(spareCount-startPoint);
		int h = spareCount + range;
		
		if (h-w < 2) { w--; h++; }
		
		// A non-positive minSpan means no span has been recorded yet. The first call only seeds
		// minSpan and minIndex, and spanWidth and spanEnd start updating from the next call.
		if (this.minSpan <= 0)  { this.minSpan = h-w;  minIndex = entryIndex; }
		else {
			int v = h-w;
			if (minSpan > v) {
				minSpan = v;
				minIndex = entryIndex;
			}
			// spanWidth keeps the largest w and spanEnd the smallest h seen, with 0 treated as
			// unset.
			if (spanWidth == 0 || w > spanWidth) spanWidth = w;
			if (spanEnd == 0 || h < spanEnd) spanEnd = h;
		}
	}

	@Override
	protected void paintByte(int selection, int max, BitChart<DataSample>.TickLabel entry, boolean isMinSpan) {

		// Skips the entry when selection is -1 or max equals 1.
		if (selection == -1 || max == 1) return;
		
		int y = entry.getPosition() + this.rowCount;

		DefaultChartModel mainModel = new DefaultChartModel();
		DefaultChartModel centerModel1 = new DefaultChartModel();
		DefaultChartModel centerModel2 = new DefaultChartModel();
		DefaultChartModel centerModel3 = new DefaultChartModel();
		DefaultChartModel mainModel2 = new DefaultChartModel();


		// The segments surround spareCount. For example, spareCount 100, selection 60 and max 20
		// give w=40, h=120 and the segments 0-40, 40-98, 98-102, 102-120, 120-maxValue.
		int w = Math.abs(spareCount-selection);

		int h = spareCount + max;

		if (h-w < 2) { w--; h++; } 

		mainModel.addPoint(0, y).addPoint(w, y);
		centerModel1.addPoint(w,y).addPoint(spareCount-2, y);
		centerModel2.addPoint(spareCount-2, y).addPoint(spareCount+2, y);
		centerModel3.addPoint(spareCount+2,y).addPoint(h ,y);
		mainModel2.addPoint(h, y).addPoint(maxValue, y);

		// Added right to left, with the same style order as BandChart.paintBits.
		addModel(mainModel2, firstStyle);
		addModel(centerModel3, secondStyle);
		addModel(centerModel2, thirdStyle);
		addModel(centerModel1, secondStyle);
		addModel(mainModel, firstStyle);
		
	}

	@Override
	protected void paintCursor(double ypos,
			int selection, int max, boolean isMinSpan) {
		
		// Same guard and segments as paintByte, but placed at the caller's y instead of at the
		// tick position plus rowCount.
		if (selection == -1 || max == 1) return;
		

		DefaultChartModel mainModel = new DefaultChartModel();
		DefaultChartModel centerModel1 = new DefaultChartModel();
		DefaultChartModel centerModel2 = new DefaultChartModel();
		DefaultChartModel centerModel3 = new DefaultChartModel();
		DefaultChartModel mainModel2 = new DefaultChartModel();


		int w = Math.abs(spareCount-selection);

		int h = spareCount + max;

		if (h-w < 2) { w--; h++; } 
		
		double y = ypos;

		mainModel.addPoint(0, y).addPoint(w, y);
		centerModel1.addPoint(w,y).addPoint(spareCount-2, y);
		centerModel2.addPoint(spareCount-2, y).addPoint(spareCount+2, y);
		centerModel3.addPoint(spareCount+2,y).addPoint(h ,y);
		mainModel2.addPoint(h, y).addPoint(maxValue, y);

		addModel(mainModel2, firstStyle);
		addModel(centerModel3, secondStyle);
		addModel(centerModel2, thirdStyle);
		addModel(centerModel1, secondStyle);
		addModel(mainModel, firstStyle);

		
	}
	
}
