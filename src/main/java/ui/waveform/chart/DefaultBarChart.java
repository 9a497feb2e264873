package ui.waveform.chart;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

/**
 * Uses the same base setup as BarChart, but without labels, a threshold or a theme bar color.
 */
public class DefaultBarChart extends Chart {
	
	// Constants
	private static final int barGap 	= ComponentUtils.scaleFloat(21f);
	private static final int barWidth 	= ComponentUtils.scaleFloat(10f);
			
	/**
	 * Constructor
	 */
	public DefaultBarChart() {
		initChart();
	}
	
	/**
	 * Builds the chart style for the selected chart model.
	 * 
	 * @param model The data model containing points to render in the chart.
	 */
	public void setBarStyle(ChartModel model) {
		// Establish the chart style.
		ChartStyle chartStyle = new ChartStyle();
		chartStyle.setLinesVisible(false);
		chartStyle.setBarsVisible(true);
		chartStyle.setPointsVisible(false);
		chartStyle.setBarOrientation(Orientation.horizontal);
		// No bar color is set here, so bars use the ChartStyle default rather than the theme
		// color.
		chartStyle.setBarWidth(barWidth);
		
		// Add the chart style to the chart model.
		setStyle(model, chartStyle);
	}
	
	private void initChart() {
		setBarGap(barGap);
		setShadowVisible(false);
		setChartBackground(ThemeColors.getChartBackground());
		setAnimateOnShow(false);
		setGridColor(ThemeColors.getGridColor());
	    setHorizontalGridLinesVisible(false);
	    setOpaque(false);
		setRolloverEnabled(false);
	}

	

}
