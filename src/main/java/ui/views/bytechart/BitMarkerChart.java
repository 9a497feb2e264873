/*
 * Variant of NibbleChart that measures every entry against one fixed center, spareCount (half of
 * maxValue), instead of the entry's own center. updateSpan picks the narrowest entry from those
 * margins, loadData builds an x axis labeled by distance from that center, and paintEntry draws
 * each row through paintByte or paintCursor as five styled segments. Crosshairs are turned off.
 */
package ui.views.bytechart;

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
import ui.views.bits.AbstractMarginPanel;

public class BitMarkerChart extends NibbleChart {

	public BitMarkerChart(AppWindow owner22, AbstractMarginPanel receiver, int channel, boolean nibbleMode) {
		
		super(owner22, receiver, channel, nibbleMode);
	}

	@Override
	public boolean isCrossHairsEnabled() {
		return false;
	}
	
	// Remembers the entry with the narrowest margin span
	@Override
	protected void updateSpan(int index, int left, int center, int right) {
		// The left edge is the distance of left from the center and the right edge lies right past
		// it: spareCount 50, left 10 and right 12 give 40 and 62, a span of 22. Edges closer than
		// 2 are pushed apart by one each.
		int size1 = Math.abs(spareCount - left);
		int size2 = spareCount + right;
		if(size2 - size1 < 2) {
			size1--;
			size2++;
		}
		// minSpan is -1 after buildEntries resets it, so the first call only records. Later calls
		// keep the smaller span, and spanWidth and spanEnd change only from the second call on,
		// holding the largest left edge and the smallest right edge.
		if (minSpan <= 0) {
			minSpan = size2 - size1;
			minIndex = index;
		} else {
			int span = size2 - size1;
			if (minSpan > span) {
				minSpan = span;
				minIndex = index;
			}
			if (spanWidth == 0 || size1 > spanWidth) {
				spanWidth = size1;
			}
			if (spanEnd == 0 || size2 < spanEnd) {
				spanEnd = size2;
			}
		}
	}

	@Override
	protected void loadData() {
		final Axis timeAxis = new Axis(new NumericRange(0.0, maxValue));
		timeAxis.setLabel(new AutoPositionedLabel(timeAxisTitle));

		final int count = 5;
		timeAxis.setTickCalculator(new  DefaultNumericTickCalculator() {

			@Override
		 	public Tick[] calculateTicks(Range<Double> rng) {
				NumberFormat plain = NumberFormat.getInstance();

				// minor is the smallest multiple of 100 giving at most 10 labeled steps: maxValue
				// 1500 rejects 100 (15 steps) and takes 200, so major is 40.
				double minor = 100d;
				while((int)(maxValue / minor) > 10) {
					minor += 100d;
				}
				
				double major = minor / (double)count;
				// Labels are aligned so one lands on the center: with spareCount 750, oset is 150
				// and labels fall at 150, 350, up to 1350, reading 600, 400 and so on, with 0 at
				// 750.
				double oset = spareCount % minor;
				List<Tick> tickList = new ArrayList<Tick>();
				
				// Up to count unlabeled ticks fill the stretch below oset, here 110, 70 and 30.
				double mid = oset - major;
				while (mid > 0 && tickList.size() < count) {
					tickList.add(new Tick(mid));
					mid -= major;
				}
				
				mid = oset;
				while (mid < maxValue) {
					tickList.add(new Tick(mid, plain.format(Math.abs(spareCount - mid))));
					if (mid <= maxValue) {
						// Four unlabeled ticks follow each label, stopping once one would pass
						// maxValue.
						for (int k = 1; k < count; k++) {
							double next = mid + (k * major);
							if (next > maxValue) {
								break;
							} else {
								tickList.add(new Tick(next));
							}
						}
					}
					mid += minor;
				}
 
			    return tickList.toArray(new Tick[tickList.size()]);
			}
		});
		timeAxis.setPlacement(AxisPlacement.LEADING);
		setXAxis(timeAxis);
	}
	
	@Override
	public void paintEntry(Triple<Integer, Integer, Integer> dataPoint, int index, TickLabel tag, int count) {
		// The entry's center value is not passed on; drawing uses spareCount as the center.
		if (nibbleMode) {
			paintByte(dataPoint.getFirst(), dataPoint.getThird(), tag, minIndex == index);
		} else {
			if (rootItem.isNibbled()) {
				paintCursor(((double)index + 1) * 10.0 + computeTickCount(), dataPoint.getFirst(), dataPoint.getThird(), minIndex == index);
			} else {
				paintCursor(tag.getPosition(), dataPoint.getFirst(), dataPoint.getThird(), minIndex == index);
			}
		}
	}

	@Override
	protected void paintByte(int left, int right, TickLabel entry, boolean hot) {
		// Rows with left -1 or right 1 are not drawn. Each row sits rowCount above its label
		// position.
		if (left == -1 || right == 1) return;
		int v = entry.getPosition() + rowCount;
		DefaultChartModel dcm, dcm1, dcm2, dcm3, dcm4;
		dcm = new DefaultChartModel(); dcm1 = new DefaultChartModel(); dcm2 = new DefaultChartModel(); dcm3 = new DefaultChartModel(); dcm4 = new DefaultChartModel();
		int size1 = Math.abs(spareCount - left);
		int size2 = spareCount + right;
		
		if(size2 - size1 < 2) {
			size1--;
			size2++;
		}
		
		// Segments run from 0 to the left edge, on to 2 before the center, a 4-wide center mark,
		// on to the right edge, then to maxValue; the outer pair uses firstStyle, the inner pair
		// secondStyle and the mark thirdStyle.
		dcm.  addPoint(0, v).        addPoint(size1,                          v);
		dcm1. addPoint(size1, v).    addPoint(spareCount - 2, v);
		dcm2. addPoint(spareCount - 2, v).
				addPoint(spareCount + 2, v);
		dcm3. addPoint(spareCount + 2, v).
				addPoint(size2,                          v);
		dcm4. addPoint(size2, v).    addPoint(maxValue,                       v);
	
		addModel(dcm4, firstStyle);
		addModel(dcm3, secondStyle);
		addModel(dcm2, thirdStyle);
		addModel(dcm1, secondStyle);
		addModel(dcm, firstStyle);
		
	}
	@Override
	protected void paintCursor(double yvalue, int left, int right, boolean value) {
		// This is the same five-segment drawing as paintByte, but at a given y value instead of a
		// label position.
		if (left == -1 || right == 1) return;
		DefaultChartModel dcm, dcm1, dcm2, dcm3, dcm4;
		dcm = new DefaultChartModel(); dcm1 = new DefaultChartModel(); dcm2 = new DefaultChartModel(); dcm3 = new DefaultChartModel(); dcm4 = new DefaultChartModel();
		int size1 = Math.abs(spareCount - left);
		int size2 = spareCount + right;
		
		if(size2 - size1 < 2) {
			size1--;
			size2++;
		}
		
		dcm.  addPoint(0, yvalue).        addPoint(size1,                          yvalue);
		dcm1. addPoint(size1, yvalue).    addPoint(spareCount - 2, yvalue);
		dcm2. addPoint(spareCount - 2, yvalue).
				addPoint(spareCount + 2, yvalue);
		dcm3. addPoint(spareCount + 2, yvalue).
				addPoint(size2,                          yvalue);
		dcm4. addPoint(size2, yvalue).    addPoint(maxValue,                       yvalue);
	
		addModel(dcm4, firstStyle);
		addModel(dcm3, secondStyle);
		addModel(dcm2, thirdStyle);
		addModel(dcm1, secondStyle);
		addModel(dcm, firstStyle);
		
	}

}
