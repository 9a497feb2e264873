/*
 * Legend for a chart axis that keeps the inherited font family but forces it to plain style at 10
 * points.
 */
package ui.profile.summary;

import com.jidesoft.chart.Chart;

import java.awt.Font;

import ui.utils.hints.ChartLegend;
import ui.utils.lnf.LookAndFeelFonts;

/**
 * ChartLegend using a plain 10 pt font
 */
public class ChartLegendLabel extends ChartLegend{
    public ChartLegendLabel(Chart chart, int axis) {
        super(chart, axis);
        setFont(LookAndFeelFonts.deriveFontStyleSize(getFont(), Font.PLAIN, 10.0f));
    }
}
