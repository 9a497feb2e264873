/*
 * Draws each entry as five horizontal segments around that entry's own center value, across an x
 * axis from 0 to maxValue placed on the leading side. hasData always reports true, which
 * buildEntries passes to the model. paintByte and paintCursor do nothing here; BitMarkerChart
 * overrides them.
 */
package ui.views.bytechart;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.NumericRange;

import ui.AppWindow;
import ui.views.bits.AbstractMarginPanel;

public class NibbleChart extends AbstractByteChart {

	public NibbleChart(AppWindow owner22, AbstractMarginPanel receiver, int channel, boolean nibbleMode) {

		super(owner22, receiver, channel, nibbleMode);
	}

	@Override
	protected void loadData() {
		final Axis timeAxis = new Axis(new NumericRange(0.0, maxValue));
		timeAxis.setLabel(new AutoPositionedLabel(timeAxisTitle));

		timeAxis.setPlacement(AxisPlacement.LEADING);
		setXAxis(timeAxis);

	}

	@Override
	public boolean hasData() {

		return true;
	}

	@Override
	protected void paintBits(int left, int center, int right, TickLabel entry, boolean minimum) {
		if (left == -1 || center == -1 || right == 1) return;
		// Entries with left or center -1, or right 1, are skipped; the row is drawn rowCount above
		// its label position.
		int v = entry.getPosition() + rowCount;

		DefaultChartModel dcm, dcm1, dcm2, dcm3, dcm4;
		dcm = new DefaultChartModel(); dcm1 = new DefaultChartModel(); dcm2 = new DefaultChartModel(); dcm3 = new DefaultChartModel(); dcm4 = new DefaultChartModel();
		
		// The left edge is center minus left, set to 0 when left exceeds center, and the right
		// edge is center plus right. Center 40, left 30 and right 5 give 10 and 45, so the
		// segments run 0-10, 10-38, 38-42, 42-45 and 45 to maxValue.
		int size1 = Math.abs(center - left);
		if (center < left) {
			size1 = 0;
		}
		int size2 = center + right;
		// Edges closer than 2 are widened, but the left edge never drops below 0.
		if(size2 - size1 < 2) {
			if (size1 > 0) size1--;
			size2++;
		}
		
		dcm.  addPoint(0, v).        addPoint(size1,  v);
		dcm1. addPoint(size1, v).    addPoint(center - 2, v);
		dcm2. addPoint(center - 2, v).
				addPoint(center + 2, v);
		dcm3. addPoint(center + 2, v).
				addPoint(size2,  v);
		dcm4. addPoint(size2, v).    addPoint(maxValue,  v);
		
		addModel(dcm4, firstStyle);
		addModel(dcm3, secondStyle);
		addModel(dcm2, thirdStyle);
		addModel(dcm1, secondStyle);
		addModel(dcm, firstStyle);
		
	}
	@Override
	protected void paintValue(double yvalue, int left, int center, int right, boolean minimum) {
		// This is the same drawing as paintBits, at an explicit y value, which paintEntry uses
		// when rows are placed by index.
		if (left == -1 || center == -1 || right == 1) return;

		DefaultChartModel dcm, dcm1, dcm2, dcm3, dcm4;
		dcm = new DefaultChartModel(); dcm1 = new DefaultChartModel(); dcm2 = new DefaultChartModel(); dcm3 = new DefaultChartModel(); dcm4 = new DefaultChartModel();
		
		int size1 = Math.abs(center - left);
		if (center < left) {
			size1 = 0;
		}
		int size2 = center + right;
		if(size2 - size1 < 2) {
			if (size1 > 0) size1--;
			size2++;
		}
		
		dcm.  addPoint(0, yvalue).        addPoint(size1,  yvalue);
		dcm1. addPoint(size1, yvalue).    addPoint(center - 2, yvalue);
		dcm2. addPoint(center - 2, yvalue).
				addPoint(center + 2, yvalue);
		dcm3. addPoint(center + 2, yvalue).
				addPoint(size2,  yvalue);
		dcm4. addPoint(size2, yvalue).    addPoint(maxValue,  yvalue);
		
		addModel(dcm4, firstStyle);
		addModel(dcm3, secondStyle);
		addModel(dcm2, thirdStyle);
		addModel(dcm1, secondStyle);
		addModel(dcm, firstStyle);
		
	}
	
	@Override
	protected int getBitsPerByte() {

		return 0;
	}
	@Override
	protected void paintByte(int left, int right, TickLabel entry, boolean nibbled) {

		
	}
	@Override
	protected void paintCursor(double yvalue, int left, int right, boolean nibbled) {
		
	}
	@Override
	protected int getEntryCount() {

		return 0;
	}

}
