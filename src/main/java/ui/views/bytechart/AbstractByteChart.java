/*
 * Builds the rows of a horizontal margin chart and draws them. buildEntries fills entries with
 * pairs of a positioned TickLabel and either a (left, center, right) Triple or null for a byte
 * header row, moving trackWidth up by 10 per row and passing each data row to updateSpan.
 * onLayoutReady must follow it: it sizes the y axis from trackWidth, installs a tick calculator,
 * sets rowCount and hands each data row to paintEntry, which draws through the subclass's
 * paintBits or paintValue. getToolTipText walks the same entries backwards and uses isPointOnCell
 * to find the row under the mouse.
 */
package ui.views.bytechart;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import ui.AppWindow;
import ui.data.labtools.LabData;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;

public abstract class AbstractByteChart extends BitChart<LabData> {

	public AbstractByteChart(AppWindow owner22, AbstractMarginPanel receiver, int channel, boolean nibbleMode) {
		super(owner22, receiver, channel, nibbleMode);
	}

	@Override
	protected void prepareLayout() {
		// maxValue is the column count and spareCount its midpoint, so 400 columns give a center
		// of 200.
		maxValue = model.countColumns(nibbleMode, hasData());
		spareCount = maxValue / 2;
	}
	
	@Override
	protected void buildEntries() {
		prepareLayout();
		// m is the running entry index passed to updateSpan; header rows also take an index.
		int m = 0;
		// minSpan is reset to -1 and minIndex to 0 so span tracking starts over on each rebuild.
		minSpan = -1;
		minIndex = 0;
		axisWidth = -1;
		trackWidth = 10;
		if (nibbleMode) {
			if (model.isSinglePattern(hasData())) {
				ArrayList nibLevels = model.getRowsByRank(channel, hasData());
				ArrayList bytLevels = model.getRowsByRank(channel, hasData());
				for (int n = bytLevels.size() - 1; n >= 0; n--) {
					ArrayList<Object> nibGroup = (ArrayList<Object>) nibLevels.get(n);
					ArrayList<Object> bytGroup = (ArrayList<Object>) bytLevels.get(n);
					if (axisWidth < 0) {
						// axisWidth is taken once, from the first group walked (the last group),
						// so 2 nibbles give (2 + 2) * 10 = 40.
						axisWidth = (bytGroup.size() + 2) * 10;
					}
					// Nibbles are added highest first, each 10 above the last: with trackWidth 10
					// and two nibbles they sit at 20 and 30, the byte header at 40, and trackWidth
					// ends at 50 to leave a gap before the next group.
					for (int q = bytGroup.size() - 1; q >= 0; q--) {
						trackWidth += 10;
						@SuppressWarnings("unchecked")
						TickLabel tag = new TickLabel("     Nibble " + q, trackWidth);
						Object actual = nibGroup.get(q);
						entries.add(new Pair2(tag, actual));
						updateSpan(m, (Integer) ((Triple)actual).getFirst(), (Integer) ((Triple)actual).getSecond(), (Integer) ((Triple)actual).getThird());
						m++;
					}
					trackWidth += 10;
					@SuppressWarnings("unchecked")
					TickLabel tag = new TickLabel(" Byte " + n, trackWidth);
					// The header row carries null data, so onLayoutReady does not paint it and the
					// tooltip only reads its byte number.
					entries.add(new Pair2(tag, null));
					m++;
					trackWidth += 10;
				}
			} else {
				ArrayList nibLevels = model.getRowsFlat(channel, hasData());
				ArrayList bytLevels = model.getRowsFlat(channel, hasData());
				if (axisWidth < 0) {
					// Flat rows have no byte headers, so the width reserves one extra row instead
					// of two.
					axisWidth = (bytLevels.size() + 1) * 10;
        		}
				for (int n = bytLevels.size() - 1; n >= 0; n--) {
					trackWidth += 10;
					Object actual = nibLevels.get(n);
					@SuppressWarnings("unchecked")
					TickLabel tag = new TickLabel("     Nibble " + n, trackWidth);
					entries.add(new Pair2(tag, actual));
					updateSpan(m, (Integer) ((Triple)actual).getFirst(), (Integer) ((Triple)actual).getSecond(), (Integer) ((Triple)actual).getThird());
					m++;
				}
				trackWidth += 10;
			}
		} else {
			if (model.isSinglePattern(hasData())) {
				int count = rootItem.getByteCount();
				// Byte rows start from 0, so the first sits at 10; this branch does not call
				// updateSpan, so minIndex stays 0.
				trackWidth = 0;
				ArrayList pointLevels = model.getEntries(channel, 0);
				for (int n = count - 1; n >= 0; n--) {
					trackWidth += 10;
					Object actual = pointLevels.get(n);
					@SuppressWarnings("unchecked")
					TickLabel tag = new TickLabel(" Byte " + n, trackWidth);
					entries.add(new Pair2(tag, actual));
					m++;
				}
			} else {
				int count = rootItem.getUnitCount();
				ArrayList pointLevels = model.getEntriesByRank(channel, 0);
				for (int n = count - 1; n >= 0; n--) {
					trackWidth += 10;
					Object actual = pointLevels.get(n);
					@SuppressWarnings("unchecked")
					TickLabel tag = new TickLabel("Nibble " + n, trackWidth);
					entries.add(new Pair2(tag, actual));
					// m is incremented inside the call, so each nibble row gets its own index.
					updateSpan(m++, (Integer) ((Triple)actual).getFirst(), (Integer) ((Triple)actual).getSecond(), (Integer) ((Triple)actual).getThird());
				}
			}
		}
	}
	
	@Override
	public void onLayoutReady() {
		final boolean nibbled = rootItem.isNibbled();
		final int byteCount = rootItem.getByteCount();
		final int nibbleCount = rootItem.getNibbleCount();
		final int count = rootItem.getUnitCount();
		final Axis timeAxis;
		// In nibble mode the axis spans the trackWidth reached by buildEntries, so that method has
		// to run first.
		if (nibbleMode) {
			timeAxis = new Axis((Range) new NumericRange(0.0, (double) trackWidth));
			timeAxis.setTickCalculator(new DefaultNumericTickCalculator() {

				// Each byte group shows a byte label, two nibble labels, then blank rows
				private String tickLabel(int index, boolean currentNibbled, int total) {
					// With 2 nibbles a group is 4 ticks: index 4 gives pos 0 and " Byte 1", index
					// 5 gives " Nibble 0", and index 7 gives pos 3 and a blank label.
					final int span = nibbleCount + 2;
					if (nibbled) {
						int pos = index % span;
						if (pos == 0) {
							return " Byte " + (index / span) + "      ";
						} else if (pos > 2) {
							return "";
						} else {
							return " Nibble " + (pos - 1);
						}
					} else {
						return " Nibble " + index;
					}
				}

				@Override
				public Tick[] calculateTicks(Range<Double> range) {
					final double step = 10;
					final boolean nibbled = rootItem.isNibbled();
					// The tick count is read again from rootItem on each call: bytes times
					// (nibbles + 2) when nibbled, else units + 2.
					final int span = nibbled ? rootItem.getByteCount() * (rootItem.getNibbleCount() + 2) : rootItem.getUnitCount() + 2;
					List<Tick> tickList = new ArrayList<Tick>();
					// Ticks run downward in steps of 10 from the top one, which gets label index
					// 0; with trackWidth 50 and rowCount 3 they fall at 43, 33, 23 and so on.
					double yValue = AbstractByteChart.this.trackWidth - step + AbstractByteChart.this.rowCount;
					for (int n = span - 1; n >= 0; n--) {
						String label = tickLabel(span - (n + 1), nibbled, nibbled ? 0 : span);
                        tickList.add(new Tick(yValue, label));
                        yValue -= step;
					}
					return tickList.toArray(new Tick[tickList.size()]);
				}
		    });
		} else {
			if (nibbled) {
				// Outside nibble mode the axis height is recomputed from the item with two spare
				// rows, so 4 bytes give 60.
				trackWidth = (byteCount + 2) * 10;
			} else {
				trackWidth = (count + 2) * 10;
			}
			timeAxis = new Axis((Range) new NumericRange(0.0, (double) trackWidth));
			timeAxis.setTickCalculator(createTickCalculator(!nibbled));
		}
		timeAxis.setAxisColor(Color.black);
		setYAxis(timeAxis);
			
		// rowCount is set after the axis is installed and before painting, because the paint
		// methods and isPointOnCell offset rows by it.
		rowCount = computeTickCount();
		int n = 0, q = 1;
		// n counts every entry, header rows included, so it matches the index m given to
		// updateSpan and the minIndex test in paintEntry.
		for (Pair2 pair : entries) {
			TickLabel tag = (TickLabel) pair.getFirst();
			Triple dataPoint = (Triple) pair.getSecond();
			if (dataPoint != null) {
				paintEntry(dataPoint, n, tag, q);
			}
			n++;
		}
	}

	@Override
	public void paintEntry(Triple<Integer, Integer, Integer> dataPoint, int index, TickLabel tag, int count) {
		if (nibbleMode) {
			paintBits(dataPoint.getFirst(), dataPoint.getSecond(), dataPoint.getThird(), tag, minIndex == index);
		} else {
			// Nibbled rows are placed by index rather than by label position: index 2 with a tick
			// count of 3 gives y = 33. The last argument flags the row with the narrowest span.
			if (rootItem.isNibbled()) {
				paintValue(((double)index + 1) * 10.0 + computeTickCount(), dataPoint.getFirst(), dataPoint.getSecond(), dataPoint.getThird(), minIndex == index);
			} else {
				paintValue(tag.getPosition(), dataPoint.getFirst(), dataPoint.getSecond(), dataPoint.getThird(), minIndex == index);
			}
		}
	}
	
	@Override
	protected int getBitsPerByte() {
		return rootItem.getNibbleCount();
	}

	@Override
	protected DefaultNumericTickCalculator createTickCalculator(final boolean noNibbles) {
		DefaultNumericTickCalculator tc = new  DefaultNumericTickCalculator() {
			
				@Override
			  public Tick[] calculateTicks(Range<Double> range) {
				final double step = 10;
			    List<Tick> tickList = new ArrayList<Tick>();
			    // Labels run from Byte 0 at the top downward; with trackWidth 60 and a tick count
			    // of 3 the first tick is at 47, then 37 and so on.
			    double yValue = AbstractByteChart.this.trackWidth - step - computeTickCount();
			    final int count = noNibbles ? rootItem.getUnitCount() : rootItem.getByteCount();
			    for (int n = count - 1; n >= 0; n--) {
                    String label = " Byte " + (count - (n + 1));
                    tickList.add(new Tick(yValue, label));
                    yValue -= step;
			    }
   
			    return tickList.toArray(new Tick[tickList.size()]);
			  }
		};
		return tc;
	}
	
	@Override
	protected int getEntryCount() {
		// In nibble mode 4 bytes of 2 nibbles give 12 entries; every other case adds two spare
		// rows to the unit or byte count.
		if (nibbleMode) {
			if (rootItem.isNibbled()) {
				return rootItem.getByteCount() * (rootItem.getNibbleCount() + 1);
			} else {
				return rootItem.getUnitCount() + 2;
			}
		} else {
			if (rootItem.isNibbled()) {
				return rootItem.getByteCount() + 2;
			} else {
				return rootItem.getUnitCount() + 2;
			}
		}
	}

	public boolean isPointOnCell(TickLabel entry, int byteIndex, Point point) {
		boolean result = false;
		int position = entry.getPosition();
		// The mouse point is converted to chart coordinates, and every case also requires x to be
		// non-negative.
		Point2D p = calculateUserPoint(point);
		if (nibbleMode) {
			// A nibble row is hit within rowCount of its label position on either side.
			result = p.getX() >= 0 &&  p.getY() >= position - rowCount && p.getY() <= position + rowCount;
		} else {
			if (rootItem == null || rootItem.isNibbled()) {
				// Here the band comes from the byte index: with 5 entries in the first list, byte
				// 2 spans y 30 to 30 + rowCount.
				int v1 = (model.getEntries(0, 0).size() - byteIndex) * 10;
				int v2 = v1 + rowCount;
				result = p.getX() >= 0 &&  p.getY() >= v1 && p.getY() <= v2;
			} else {
				// Otherwise the band covers 2 * rowCount below the label position.
				result = p.getX() >= 0 &&  p.getY() >= position - 2 * rowCount && p.getY() <= position;
			}
		}

		return result;
	}

	@Override
	protected double getTickScale() {
		double result = 1;
		if (nibbleMode) {
			// The scale is the row count over 8, so 16 units give 2.0.
			result = rootItem.getUnitCount() / 8d;
		} else {
			if (rootItem.isNibbled()) {
				result = rootItem.getByteCount() / 8d;
			} else {
				result = rootItem.getUnitCount() / 8d;
			}
		}
		return result;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		Point point = event.getPoint();
		int byteIndex = 0;
		TickLabel entry;
		// Walking backwards meets each Byte header before its nibble rows, because buildEntries
		// adds a group's nibbles before its header, so byteIndex is current when a nibble is
		// tested.
		for (int n = entries.size() - 1; n >= 0; n--) {
			Pair2 pair = entries.get(n);
			entry = (TickLabel) pair.getFirst();
			String label = entry.getLabel().trim();
			if (label.contains("Byte")) {
				// " Byte 3" trims to "Byte 3", and skipping the five characters "Byte " leaves 3.
				// In nibble mode the header row itself is not hit tested.
				byteIndex = Integer.parseInt(label.substring(5).trim());
				if (nibbleMode) continue;
			}
			if (isPointOnCell(entry, byteIndex, point)) {
				entry = (TickLabel) pair.getFirst();
				Triple<Integer, Integer, Integer> dataPoint = (Triple<Integer, Integer, Integer>) pair.getSecond();
				// A hit on a row without data yields an empty tooltip, while no hit at all returns
				// null.
				if (dataPoint == null) return "";
				String text = "<html>Byte " + byteIndex + " - ";
				if (nibbleMode || (!nibbleMode && rootItem != null)) {
					text += entry.getLabel().trim();
				}
				text += "<br>&nbsp;&nbsp;&nbsp;";
				text += "Left margin: " + dataPoint.getFirst();
				text += "<br>&nbsp;&nbsp;&nbsp;";
				text += "Center point: " + dataPoint.getSecond();
				text += "<br>&nbsp;&nbsp;&nbsp;";
				text += "Right margin: " + dataPoint.getThird();
				return text;
			}
		}
		return null;
	}
}
