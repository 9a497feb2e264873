package ui.waveform.chart;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.text.DecimalFormat;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

 /** 
  * BarChart extends the JIDE Chart component with horizontal bar and
  * line styles for chart models.
  */
public class BarChart extends Chart {
	
	// ivars
	private	boolean showLabels;
	/**
	 * Defaults to 300; this class only stores it and hands it out to callers.
	 */
	private int threshold;
	
	// Constants
	private static final int barGap 	= ComponentUtils.scaleFloat(21f);
	private static final int barWidth 	= ComponentUtils.scaleFloat(10f);
	public  static final int DEFAULT_MAX_BARS	= 50; 
	public  static final int DEFAULT_HEIGHT		= 175;
	/**
	 * This format is shared by every chart and by AnnotatedChartPanel, so changing it changes all
	 * value labels. It shows at most one decimal, e.g. 12.0 as "12" and 3.25 as "3.2".
	 */
	public  static DecimalFormat valueFormat 	= new DecimalFormat("#.#");
			
	/**
	 * Constructor
	 */
	public BarChart() {
		
		showLabels = false;
		threshold  = 300;
		
		// Configure the parent chart.
		setBarGap(barGap);
		setShadowVisible(false);
		
		setChartBackground(ThemeColors.getChartBackground());
		setAnimateOnShow(false);
		setGridColor(ThemeColors.getGridColor());
		setHorizontalGridLinesVisible(false);
		setOpaque(false);
		setRolloverEnabled(false);
		
	}
	

	/** The number of bars: the points of all the chart's models. */
	public int pointCount() {
		int count = 0;
		for (ChartModel model : getModels()) {
			if (model != null) {
				count += model.getPointCount();
			}
		}
		return count;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;

	}
	
	public boolean isShowLabels() {
		return this.showLabels;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold; 
	}
	
	public int getThreshold() {
		return this.threshold; 
	}
	

	/**
	 * Builds the chart style for the selected chart model.
	 * 
	 * @param model The data model containing points to render in the chart.
	 * @return The chart style of this bar graph.
	 */
	public ChartStyle createBarStyle(ChartModel model) {
		// Establish the chart style.
		ChartStyle chartStyle = new ChartStyle();
		chartStyle.setLinesVisible(false);
		chartStyle.setBarsVisible(true);
		chartStyle.setPointsVisible(false);
		chartStyle.setBarOrientation(Orientation.horizontal);
		chartStyle.setBarWidth(barWidth);
		chartStyle.setBarColor(ThemeColors.getBarColor());
		
		// Add the chart style to the chart model.
		setStyle(model, chartStyle);
		return chartStyle;
	}
	
	/**
	 * Builds the bar chart style for the selected chart model with the given bar color.
	 * 
	 * @param model The data model containing points to render in the chart.
	 * @param color The color of the bars.
	 */
	public void applyBarColor(ChartModel model, Color color) {
		// createBarStyle already registers a style with the theme color, so the recolored style is
		// set again to replace it.
		final ChartStyle chartStyle = createBarStyle(model);
		chartStyle.setBarColor(color);
		setStyle(model,chartStyle);
	}
	
	/**
	 * Builds the line chart style for the selected chart model.
	 * 
	 * @param model The data model containing points to render in the chart.
	 */
	public void setLineStyle(ChartModel model) {
		// Establish the chart style.
		ChartStyle chartStyle = new ChartStyle();
		// This replaces any bar style on the model with lines only; bar width and orientation are
		// not set.
		chartStyle.setLinesVisible(true);
		chartStyle.setBarsVisible(false);
		chartStyle.setPointsVisible(false);
		
		// Add the chart style to the chart model.
		setStyle(model, chartStyle);
	}

}
