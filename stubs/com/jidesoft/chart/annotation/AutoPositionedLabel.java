// Stand-in for the vendor's axis title label: a small working replacement on Swing.
package com.jidesoft.chart.annotation;

/**
 * A label whose place the chart works out: used as the title of an axis, drawn beside the axis
 * and turned for a vertical one.
 */
public class AutoPositionedLabel extends ChartLabel {

    public AutoPositionedLabel(String label) {
        super(label);
    }

    public AutoPositionedLabel(String label, java.awt.Color color) {
        super(label);
        setColor(color);
    }
}
