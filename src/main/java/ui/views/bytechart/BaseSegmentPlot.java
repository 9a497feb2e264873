/*
 * Draws chart rows as horizontal bars split into five styled segments around a marker, on a
 * numeric x axis from 0 to maxValue. loadData sets up the axis. paintValue and paintBits each add
 * one row and differ only in where its y comes from. The cursor and byte painters do nothing here
 * and are overridden in RangeSegmentPlot.
 */
package ui.views.bytechart;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.NumericRange;

import ui.AppWindow;
import ui.data.labtools.LabData;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;

public class BaseSegmentPlot extends AbstractByteChart {

    public BaseSegmentPlot(AppWindow parent, AbstractMarginPanel marginLeft, int rank, boolean validData) {
        super(parent, marginLeft, rank, validData);
    }
    
    @Override
    protected void loadData() {
        
        Axis xAxis = new Axis(new NumericRange(0.0, maxValue));
        
        AutoPositionedLabel label = new AutoPositionedLabel(tapLabelPrefix);
        xAxis.setLabel(label);

        xAxis.setPlacement(AxisPlacement.LEADING);
        setXAxis(xAxis);
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    protected void paintValue(double y, int index, int i, int width, boolean best) {
        // Rows without a position (-1), or with a width of exactly 1, draw nothing.
        if (index == -1 || i == -1 || width == 1) {
            return;
        }

        DefaultChartModel modelLeft = new DefaultChartModel();
        DefaultChartModel boxLeft = new DefaultChartModel();
        DefaultChartModel markPlot = new DefaultChartModel();
        DefaultChartModel rightBox = new DefaultChartModel();
        DefaultChartModel modelRight = new DefaultChartModel();

        // dif is how far i lies past index, or 0 when i is before it; it ends the leftmost
        // segment. Example: i=7, index=3 gives dif=4.
        int dif = Math.abs(i - index);
        if (i < index) {
            dif = 0;
        }
        int n_inc = i + width;
        // Stretches a span shorter than 2 by one at each end, keeping dif at 0 or above. Example:
        // i=2, index=1, width=0 gives dif=1 and n_inc=2, a span of 1, so dif becomes 0 and n_inc
        // becomes 3.
        if (n_inc - dif < 2) {
            if (dif > 0) {
                dif--;
            }
            n_inc++;
        }

        // The five segments tile the row: 0 to dif, dif to i-2, a marker from i-2 to i+2, i+2 to
        // n_inc, and n_inc to maxValue.
        modelLeft.addPoint(0, y).addPoint(dif, y);
        boxLeft.addPoint(dif, y).addPoint(i - 2, y);
        markPlot.addPoint(i - 2, y).addPoint(i + 2, y);
        rightBox.addPoint(i + 2, y).addPoint(n_inc, y);
        modelRight.addPoint(n_inc, y).addPoint(maxValue, y);

        // Models are added right to left; the outer segments use firstStyle, the inner ones
        // secondStyle and the marker thirdStyle.
        addModel(modelRight, firstStyle);
        addModel(rightBox, secondStyle);
        addModel(markPlot, thirdStyle);
        addModel(boxLeft, secondStyle);
        addModel(modelLeft, firstStyle);
    }

    @Override
    protected void paintBits(int index, int i, int width, BitChart<LabData>.TickLabel entry, boolean best) {
        if (index == -1 || i == -1 || width == 1) {
            return;
        }

        // Same layout as paintValue, with y taken from the tick label's position plus rowCount.
        int y = entry.getPosition() + rowCount;

        DefaultChartModel modelLeft = new DefaultChartModel();
        DefaultChartModel boxLeft = new DefaultChartModel();
        DefaultChartModel markPlot = new DefaultChartModel();
        DefaultChartModel rightBox = new DefaultChartModel();
        DefaultChartModel modelRight = new DefaultChartModel();

        int dif = Math.abs(i - index);
        if (i < index) {
            dif = 0;
        }
        int n_inc = i + width;
        if (n_inc - dif < 2) {
            if (dif > 0) {
                dif--;
            }
            n_inc++;
        }

        modelLeft.addPoint(0, y).addPoint(dif, y);
        boxLeft.addPoint(dif, y).addPoint(i - 2, y);
        markPlot.addPoint(i - 2, y).addPoint(i + 2, y);
        rightBox.addPoint(i + 2, y).addPoint(n_inc, y);
        modelRight.addPoint(n_inc, y).addPoint(maxValue, y);

        addModel(modelRight, firstStyle);
        addModel(rightBox, secondStyle);
        addModel(markPlot, thirdStyle);
        addModel(boxLeft, secondStyle);
        addModel(modelLeft, firstStyle);
    }

    @Override
    protected void paintCursor(double order, int minIndex, int spanWidth, boolean minSpan) {
    }

    @Override
    protected void paintByte(int order, int minIndex, BitChart<LabData>.TickLabel spanWidth, boolean spanEnd) {
    }

}
