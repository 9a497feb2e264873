/*
 * A segment plot whose rows are centered on spareCount instead of on each entry's own index, with
 * an axis labeled by distance from spareCount. updateSpan runs per entry and records the shortest
 * span and its index (minIndex), along with the widest left offset and the nearest right end.
 * paintEntry then draws each entry and flags the one whose order matches minIndex. Crosshairs are
 * turned off.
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
import ui.data.labtools.LabData;
import ui.utils.collections.tuples.Triple;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;

public class RangeSegmentPlot extends BaseSegmentPlot {

    public RangeSegmentPlot(AppWindow parent, AbstractMarginPanel marginLeft, int rank, boolean validData) {
        super(parent, marginLeft, rank, validData);
    }

    @Override
    public boolean isCrossHairsEnabled() {
        return false;
    }

    @Override
    protected void updateSpan(int format, int sep, int width, int inc) {

        // Uses the same span math as the painters: dif = |spareCount - sep| and n_inc = spareCount
        // + inc, widened by one each way when they are closer than 2. Example: spareCount=100,
        // sep=40, inc=30 gives dif=60, n_inc=130 and a span of 70.
        int dif = Math.abs(spareCount - sep);
        int n_inc = spareCount + inc;
        if (n_inc - dif < 2) {
            dif--;
            n_inc++;
        }

        // A non-positive minSpan means nothing is recorded yet, so the first entry only seeds
        // minSpan and minIndex; spanWidth and spanEnd begin updating from the next call.
        if (minSpan <= 0) {
            minSpan = n_inc - dif;
            minIndex = format;
        }
        else {
            int localSpan = n_inc - dif;
            if (minSpan > localSpan) {
                minSpan = localSpan;
                minIndex = format;
            }

            // Zero also counts as unset here. spanWidth keeps the largest dif seen and spanEnd the
            // smallest n_inc.
            if (spanWidth == 0 || dif > spanWidth) {
                spanWidth = dif;
            }

            if (spanEnd == 0 || n_inc < spanEnd) {
                spanEnd = n_inc;
            }
        }
    }
    
    @Override
    protected void loadData() {
        
        Axis xAxis = new Axis(new NumericRange(0.0, maxValue));
        
        AutoPositionedLabel label = new AutoPositionedLabel(tapLabelPrefix);
        xAxis.setLabel(label);

        xAxis.setTickCalculator(new DefaultNumericTickCalculator() {

            @Override
            public Tick[] calculateTicks(Range<Double> range) {
                int minorTicks = 5;
                NumberFormat format = NumberFormat.getInstance();
                double labelValue = 100;
                // Picks the smallest multiple of 100 that gives at most 10 major intervals, by
                // truncated division. Example: maxValue=2500 tries 100 (25) and 200 (12), then
                // stops at 300 (8); each interval gets minor steps of 60.
                while ((int) (maxValue / labelValue) > 10) {
                    labelValue += 100;
                }
                double unitValue = labelValue / minorTicks;

                // Major ticks are phased so that one lands on spareCount. Up to five minor ticks
                // go below the first major tick and stop at 0. Example: spareCount=700 with
                // labelValue=300 gives rem=100 and one minor tick at 40.
                double rem = spareCount % labelValue;
                List<Tick> labels = new ArrayList<Tick>();
                for (double start = rem - unitValue; start > 0 && labels.size() < minorTicks; start -= unitValue) {
                    labels.add(new Tick(start));
                }

                double step;
                // Each major tick shows its distance from spareCount, so the axis reads 0 there
                // and counts up in both directions. With the example above, ticks at 100, 400, 700
                // and 1000 read 600, 300, 0 and 300. Four minor ticks follow each one and are cut
                // off past maxValue.
                for (double start = rem; start < maxValue; start += labelValue) {
                    step = Math.abs(spareCount - start);
                    String tickValue = format.format(step);
                    labels.add(new Tick(start, tickValue));

                    if (start <= maxValue) {
                        for (int i = 1; i < minorTicks; i++) {
                            step = start + i * unitValue;
                            if (step > maxValue) {
                                break;
                            }
                            labels.add(new Tick(step));
                        }
                    }
                }

                return labels.toArray(new Tick[labels.size()]);
            }
        });

        xAxis.setPlacement(AxisPlacement.LEADING);
        setXAxis(xAxis);
    }

    @Override
    public void paintEntry(Triple<Integer, Integer, Integer> entry, int order, BitChart<LabData>.TickLabel entPanel, int num) {
        int sep = entry.getMiddle();
        int width = entry.getLast();

        // In nibbleMode the row is drawn at the tick label's position via paintByte. A nibbled
        // root item places rows at 10-unit steps by order, offset by computeTickCount(); otherwise
        // the label's position is used directly. best marks the entry that updateSpan recorded as
        // minIndex.
        if (nibbleMode) {
            paintByte(sep, width, entPanel, minIndex == order);
        } else if (rootItem.isNibbled()) {
            double y = (order + 1) * 10.0 + computeTickCount();
            paintCursor(y, sep, width, minIndex == order);
        } else {
            double y = entPanel.getPosition();
            paintCursor(y, sep, width, minIndex == order);
        }
    }

    @Override
    protected void paintByte(int sep, int width, BitChart<LabData>.TickLabel entPanel, boolean best) {
        if (sep == -1 || width == 1) {
            return;
        }

        int y = entPanel.getPosition() + rowCount;

        DefaultChartModel modelLeft = new DefaultChartModel();
        DefaultChartModel boxLeft = new DefaultChartModel();
        DefaultChartModel markPlot = new DefaultChartModel();
        DefaultChartModel rightBox = new DefaultChartModel();
        DefaultChartModel modelRight = new DefaultChartModel();

        // The marker and segment ends are measured from spareCount, and the widening step lowers
        // dif without a zero check.
        int dif = Math.abs(spareCount - sep);
        int n_inc = spareCount + width;
        if (n_inc - dif < 2) {
            dif--;
            n_inc++;
        }

        modelLeft.addPoint(0, y).addPoint(dif, y);
        boxLeft.addPoint(dif, y).addPoint(spareCount - 2, y);
        markPlot.addPoint(spareCount - 2, y).addPoint(spareCount + 2, y);
        rightBox.addPoint(spareCount + 2, y).addPoint(n_inc, y);
        modelRight.addPoint(n_inc, y).addPoint(maxValue, y);

        addModel(modelRight, firstStyle);
        addModel(rightBox, secondStyle);
        addModel(markPlot, thirdStyle);
        addModel(boxLeft, secondStyle);
        addModel(modelLeft, firstStyle);
    }
    
    @Override
    protected void paintCursor(double y, int sep, int width, boolean best) {
        if (sep == -1 || width == 1) {
            return;
        }

        DefaultChartModel modelLeft = new DefaultChartModel();
        DefaultChartModel boxLeft = new DefaultChartModel();
        DefaultChartModel markPlot = new DefaultChartModel();
        DefaultChartModel rightBox = new DefaultChartModel();
        DefaultChartModel modelRight = new DefaultChartModel();

        // Lays out the same five segments as paintByte, but takes y directly as a double.
        int dif = Math.abs(spareCount - sep);
        int n_inc = spareCount + width;
        if (n_inc - dif < 2) {
            dif--;
            n_inc++;
        }

        modelLeft.addPoint(0, y).addPoint(dif, y);
        boxLeft.addPoint(dif, y).addPoint(spareCount - 2, y);
        markPlot.addPoint(spareCount - 2, y).addPoint(spareCount + 2, y);
        rightBox.addPoint(spareCount + 2, y).addPoint(n_inc, y);
        modelRight.addPoint(n_inc, y).addPoint(maxValue, y);

        addModel(modelRight, firstStyle);
        addModel(rightBox, secondStyle);
        addModel(markPlot, thirdStyle);
        addModel(boxLeft, secondStyle);
        addModel(modelLeft, firstStyle);
    }

}
