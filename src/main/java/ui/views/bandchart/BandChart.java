/*
 * Draws each entry of a band chart as one horizontal line across the x range 0 to maxValue, split
 * into five styled segments around a centre point. prepareLayout sets maxValue and spareCount from
 * the model, and loadData then builds the x axis over that range. paintEntry sends each entry to
 * paintBits or paintValue, depending on nibbleMode and row alignment. Each painter call adds five
 * new DefaultChartModel instances to the chart.
 */
package ui.views.bandchart;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.NumericRange;

import ui.AppWindow;
import ui.utils.collections.tuples.Triple;
import ui.data.labtools.mig.DataSample;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;

public class BandChart extends ByteMapChart {
	
	

	public BandChart(AppWindow rootItem,AbstractMarginPanel marginPanel, int rowCount, boolean nibbleMode) {
		super(rootItem, marginPanel, rowCount, nibbleMode);
	}

	@Override
	protected void prepareLayout() {
		// The model's column count sets the x range, and spareCount is half of it; for example,
		// 800 columns give a range of 0..800 and a spareCount of 400.
		maxValue = model.countColumns( nibbleMode,true);
		spareCount = maxValue/2;
	}
	
	@Override
	public boolean hasData() {
		// Always true, whatever the model holds.
		return true;
	}
	@Override
	protected void loadData() {
		Axis xAxis;
		// The axis spans 0 to maxValue, so prepareLayout has to set maxValue before this runs.
		xAxis = new Axis(new NumericRange(0, maxValue));
		xAxis.setLabel(new AutoPositionedLabel(timeAxisTitle));
		xAxis.setPlacement(AxisPlacement.LEADING);
		setXAxis(xAxis);
	}
	
			

	@Override
	public void paintEntry(Triple<Integer, Integer, Integer> selection, int entryIndex,BitChart<DataSample>.TickLabel entryAt, int totalEntries) {
		// In nibble mode the line sits at the tick label's position plus rowCount. Otherwise y is
		// the tick position when rows are aligned, or computeTickCount() plus ten per entry, so
		// entry 2 lands at computeTickCount()+30. The last argument flags the entry at minIndex.
		if (nibbleMode) {
			paintBits(selection.getFirst(), selection.getSecond(), selection.getThird(),entryAt,minIndex == entryIndex);
		}
		else {
			if (rootItem.isRowAligned()) paintValue(entryAt.getPosition(), selection.getFirst(),selection.getSecond(), selection.getThird(),minIndex == entryIndex);
			else paintValue(computeTickCount() + (entryIndex+1)*10.0, selection.getFirst(),selection.getSecond(),selection.getThird(), minIndex == entryIndex);
		}
	}

	
	
	@Override
	protected void paintBits(int selection, int paramRangeStart, int paramRangeEnd, BitChart<DataSample>.TickLabel entry, boolean isMinSpan) {

		// Skips the entry when selection or range start is -1, or when range end equals 1.
		if (selection == -1 || paramRangeStart == -1 ||!(paramRangeEnd != 1)) return;
		
		
		int y = entry.getPosition() + this.rowCount;

		DefaultChartModel mainModel = new DefaultChartModel();
		DefaultChartModel centerModel1 = new DefaultChartModel();
		DefaultChartModel centerModel2 = new DefaultChartModel();
		DefaultChartModel centerModel3 = new DefaultChartModel();
		DefaultChartModel mainModel2 = new DefaultChartModel();


		// w ends the left outer segment and h starts the right one. When they are less than two
		// apart, both move out by one, so w=5, h=5 becomes w=4, h=6.
		int w = Math.abs(paramRangeStart-selection);

		int h = paramRangeStart + paramRangeEnd;

		if (h-w < 2) { w--; h++; } 

		// Five segments cover 0..maxValue: [0,w], [w,start-2], a four-unit centre
		// [start-2,start+2], [start+2,h] and [h,maxValue]. For example, selection 3, start 10, end
		// 5 give w=7, h=15 and the segments 0-7, 7-8, 8-12, 12-15, 15-max.
		mainModel.addPoint(0, y).addPoint(w, y);
		centerModel1.addPoint(w,y).addPoint(paramRangeStart-2, y);
		centerModel2.addPoint(paramRangeStart-2, y).addPoint(paramRangeStart+2, y);
		centerModel3.addPoint(paramRangeStart+2,y).addPoint(h ,y);
		mainModel2.addPoint(h, y).addPoint(maxValue, y);

		// The outer segments use firstStyle, the inner ones secondStyle and the centre thirdStyle,
		// added from the right end leftward.
		addModel(mainModel2, firstStyle);
		addModel(centerModel3, secondStyle);
		addModel(centerModel2, thirdStyle);
		addModel(centerModel1, secondStyle);
		addModel(mainModel, firstStyle);
		
		
	}
	
	@Override
	protected void paintValue(double ypos,
			int selection, int paramRangeStart,int paramRangeEnd, boolean isMinSpan) {
		
		// Uses the same guard and geometry as paintBits, but y comes straight from the caller
		// instead of from the tick label.
		if (selection == -1 || paramRangeStart == -1 ||!(paramRangeEnd != 1)) return;
		

		DefaultChartModel mainModel = new DefaultChartModel();
		DefaultChartModel centerModel1 = new DefaultChartModel();
		DefaultChartModel centerModel2 = new DefaultChartModel();
		DefaultChartModel centerModel3 = new DefaultChartModel();
		DefaultChartModel mainModel2 = new DefaultChartModel();


		int w = Math.abs(paramRangeStart-selection);

		int h = paramRangeStart + paramRangeEnd;

		if (h-w < 2) { w--; h++; } 
		
		double y = ypos;

		mainModel.addPoint(0, y).addPoint(w, y);
		centerModel1.addPoint(w,y).addPoint(paramRangeStart-2, y);
		centerModel2.addPoint(paramRangeStart-2, y).addPoint(paramRangeStart+2, y);
		centerModel3.addPoint(paramRangeStart+2,y).addPoint(h ,y);
		mainModel2.addPoint(h, y).addPoint(maxValue, y);

		addModel(mainModel2, firstStyle);
		addModel(centerModel3, secondStyle);
		addModel(centerModel2, thirdStyle);
		addModel(centerModel1, secondStyle);
		addModel(mainModel, firstStyle);

		
	}
	
	
	/**
	 * Empty in this class; SingleBandChart overrides both paintByte and paintCursor.
	 */
	@Override
	protected void paintByte(int selection, int max, BitChart<DataSample>.TickLabel entry, boolean isMinSpan) {}
	
	@Override
	protected void paintCursor(double ypos,
			int selection, int max, boolean isMinSpan) {}

}
