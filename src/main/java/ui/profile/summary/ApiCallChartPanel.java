/*
 * Draws a horizontal bar chart of each API call's share of the summed total time of all calls,
 * with a hover tooltip that shows that call's count and timings. The constructor stores the call
 * data and then builds the inner model. The model computes each call's percentage of the total and
 * keeps only calls above 1 %. For each kept call it adds one bar point at the rounded percent and
 * one percent label, and it tracks the largest rounded value. configureChart then sizes the value
 * axis from that maximum, gives every category its own highlight style, and attaches a delayed
 * tooltip that finds the hovered bar's call by name in the same data.
 */
package ui.profile.summary;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.style.LabelStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import ui.waveform.chart.AnnotatedChartPanel;
import ui.waveform.chart.BarChart;
import ui.data.vitis.protobuf.Profile;
import ui.dlg.base.FormPanel;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.tooltip.DelayedToolTip;
import ui.views.format.NumberFormatter2;

/**
 * Panel that charts the share of each API call in the total time of all API calls
 *
 */
class ApiCallChartPanel extends AnnotatedChartPanel {

	private Profile.ApiCallData apiCallData;
	private BarChart chart;
	
	/**
	 * Creates a new panel
	 */
	public ApiCallChartPanel(Profile.ApiCallData apiCallData) {
		super();
		// This must run before configureChart, because the model's constructor reads apiCallData
		// through the enclosing instance; if the order were swapped, getTotalPercentages would
		// dereference a null field.
		this.apiCallData = apiCallData;
		configureChart(new ApiCallChartModel());
		// height grows with the number of bars
		int chartHeight = Math.max(175, chart.pointCount() * 50);
		contentPanel.setPreferredSize(ComponentUtils.scaledDimension(chart.getChartWidth(), chartHeight));
		contentPanel.add(chart, BorderLayout.CENTER);
		titleLabel.setText("API call total time as percentage of total time for all API calls");
	}
	
	/**
	 * Returns an api call from an api call short name, or null if not found
	 */
	private Profile.ApiCall findApiCall(String shortName) {
		// Without call data there is nothing to match, so the tooltip path receives null and shows
		// nothing.
		if (apiCallData == null) {
			return null;
		}
		// This is a linear scan for an exact name match, and the first entry with that name is
		// returned.
		for (Profile.ApiCall next : apiCallData.getEntriesList()) {
			 if (next.getName().equals(shortName))
				 return next;
		}
		return null;
	}
	
	/**
	 * Configures the chart
	 */
	private void configureChart(ApiCallChartModel model) {
		chart = new BarChart();
		chart.setModel(model);
		// The category axis uses the model's category range, which the model fills in reverse
		// order of bar creation, so the axis order matches the y positions of the percent labels.
		Axis yAxis = new CategoryAxis(model.getCategoryRange());
		yAxis.setLabel(new AutoPositionedLabel(""));    //$NON-NLS-1$
		chart.setYAxis(yAxis);
		// add some headroom above the largest value
		Axis xAxis = new Axis(new NumericRange(0, model.getMaxPercent()> 200? model.getMaxPercent() + model.getMaxPercent()/8: model.getMaxPercent()+ 25 ));
		xAxis.setLabel(new AutoPositionedLabel("Time (%)"));
		chart.setXAxis(xAxis);
		chart.createBarStyle(model);
		// Each bar point carries its category's Highlight, so registering a style per highlight is
		// what actually colours each bar; every category currently gets the same theme bar colour.
		for (ApiCallCategory cat : model.getCategoryRange().getPossibleValues()) {
			chart.setHighlightStyle(cat.getHighlight(), new ChartStyle(cat.getColor(), false, false, true));
		}
		// The supplier runs when the tooltip is shown and reads whichever chart point is under the
		// mouse at that moment; a null result means no tooltip.
		DelayedToolTip tt = new DelayedToolTip(chart, () -> createTooltip(chart.getCurrentChartPoint()));
		tt.setFollowMouse(true);
	}

	/**
	 * @return Creates a tooltip containing details about the given Chartable
	 */
	private Component createTooltip(Chartable chartable) {
		if (chartable == null) {
			return null;
		}
		// The cast holds for every point the model adds, since each point's y value is a
		// ChartCategory wrapping an ApiCallCategory; the name is then matched against the call
		// names.
		String shortName = ((ChartCategory) chartable.getY()).getName();
		Profile.ApiCall apiCall = findApiCall(shortName);
		if (apiCall == null)
			return null;

		// The tooltip has a bold name row followed by six caption and value rows: percent, number
		// of calls, and the total, minimum, average and maximum times; row moves down after each
		// pair.
		FormPanel panel = new FormPanel(false, new Insets(2,2,2,2));
	    panel.setOpaque(false);
	    int row = 0;
	    JLabel nameLabel = panel.addLabel(0, row++, shortName, true);
	    nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
	    panel.addCaption(0, row, "Percent total time" + ":"); //$NON-NLS-1$
	    // This is the exact share held by the bar's category, not the rounded bar position.
	    panel.addLabel(1, row++, ExportableProfileTable.threeDecimalFormat.format(((ApiCallCategory) ((ChartCategory) chartable.getY()).getValue()).percent) + " %", true); //$NON-NLS-1$
	    panel.addCaption(0, row, ReportTableDefs.ApiCallColumn.NUM_CALLS_COL.getLabel());
	    panel.addLabel(1, row++, Long.toString(apiCall.getNumCalls()), true);
	    panel.addCaption(0, row, ReportTableDefs.ApiCallColumn.TOTAL_TIME_COL.getLabel());
	    // All four times are printed in the four-decimal format with an "ms" suffix.
	    panel.addLabel(1, row++, ExportableProfileTable.fourDecimalFormat.format(apiCall.getTotalTime().getValue()) + " ms", true); //$NON-NLS-1$
	    panel.addCaption(0, row, ReportTableDefs.ApiCallColumn.MIN_TIME_COL.getLabel());
	    panel.addLabel(1, row++, ExportableProfileTable.fourDecimalFormat.format(apiCall.getMinTime().getValue()) + " ms", true); //$NON-NLS-1$
	    panel.addCaption(0, row, ReportTableDefs.ApiCallColumn.AVG_TIME_COL.getLabel());
	    panel.addLabel(1, row++, ExportableProfileTable.fourDecimalFormat.format(apiCall.getAvgTime().getValue()) + " ms", true); //$NON-NLS-1$
	    panel.addCaption(0, row, ReportTableDefs.ApiCallColumn.MAX_TIME_COL.getLabel());
	    panel.addLabel(1, row, ExportableProfileTable.fourDecimalFormat.format(apiCall.getMaxTime().getValue()) + " ms", true); //$NON-NLS-1$
	    return panel;
	}
	
	/**
	 * A category representing the percentage of api time consumed by a particular API, combined with a color and a highlight style
	 */
	private static class ApiCallCategory {
		/**
		 * The name is returned by toString, so chart labels and the tooltip lookup both see the
		 * call name.
		 */
		private String m_name;
		/**
		 * This holds the exact percentage; the bar and its label use the rounded form from
		 * getPercentValue, while the tooltip and the red-label test use this value.
		 */
		private double percent;
		private Highlight highlight;
		
		protected ApiCallCategory(String name, double percent) { 
			m_name = name; 
			this.percent = percent;
			// Each category gets its own Highlight built from its name, which lets configureChart
			// attach a style to each bar separately.
			highlight = new Highlight(name);
		}
		public Color getColor() { 
			return ThemeColors.getBarColor(); 
		}
		public Color getDisplayColor() { 
			return getColor(); 
		}
		public Highlight getHighlight() {
			return highlight;
		}
		public int getPercentValue() {
			// This whole-number form sets both the label's x position and its text.
			return NumberFormatter2.roundToInt(percent, false);
		}
		@Override
		public String toString() { 
			return m_name; 
		}
	}
	
	/**
	 * Chart model for api call percentage data
	 */
	private class ApiCallChartModel extends DefaultChartModel {

		/**
		 * This serves as the y-axis range, and the constructor fills it from the last created
		 * category to the first.
		 */
		private CategoryRange<ApiCallCategory> categoryRange = new CategoryRange<ApiCallCategory>();
		/**
		 * This is the largest rounded percent among the kept bars; it stays 0 when no bar is kept,
		 * which leaves the x axis at 0 to 25.
		 */
		private int maxPercent = 0;

		public ApiCallChartModel() {
			List<ChartCategory> cats = new ArrayList<ChartCategory>();
			// The percentages come back in a HashMap, so the bar order follows the map's iteration
			// order, not the order of the call data.
			Map<String, Double> percentages = this.getTotalPercentages();
			for (Map.Entry<String, Double> entry : percentages.entrySet()) {
				double percentVal = entry.getValue().doubleValue();
				//skip zero percent calls
				int percentCeil = Math.round((float) percentVal);
				if ( percentCeil == 0 )
					continue;
				maxPercent = Math.max(percentCeil, maxPercent);
				ApiCallCategory callCategory = new ApiCallCategory(entry.getKey(), percentVal);
				ChartCategory entryCat = new ChartCategory(callCategory);
				entryCat.setRange(new CategoryRange<ApiCallCategory>(callCategory));
				cats.add(entryCat);
				
				// The bar length is the rounded percent, while the category keeps the exact value
				// for the tooltip.
				addPoint(new ChartPoint(new RealPosition(percentCeil), entryCat, callCategory.getHighlight()));
			}
			
			// Labels get y placements 1 to n in the same reversed order as the category range:
			// with 3 categories, index 2 gets placement 1 and index 0 gets placement 3.
			for (int i = cats.size() - 1; i >= 0; i--) {
				categoryRange.add(cats.get(i));
				ApiCallCategory value = (ApiCallCategory) cats.get(i).getValue();
				addAnnotation(createPercentLabel(cats.size() - i, value));
			}
		}

		private Map<String, Double> getTotalPercentages() {

			Map<String, Double> op2Total = new HashMap<String, Double>();
			// find the total time for all APIs
			float totalTime = 0;
			// The totals are summed in a float. With no entries, or with every time zero, the
			// total is 0, each division gives NaN, NaN fails the test below, and the chart ends up
			// with no bars.
			for (Profile.ApiCall next : apiCallData.getEntriesList()) {
				totalTime += next.getTotalTime().getValue();
			}

			List<ChartCategory> cats = new ArrayList<ChartCategory>();
			// calculate the percentages
			for (Profile.ApiCall next : apiCallData.getEntriesList()) {
				double percent = 100f * next.getTotalTime().getValue() / totalTime;
				// Worked example: with 200 ms in total, a 2 ms call is exactly 1 % and is dropped,
				// while a 3 ms call is 1.5 % and is kept. Entries with the same name overwrite one
				// another in the map.
				if (percent > 1) {
					op2Total.put(next.getName(), percent);
				}
			}

			return op2Total;
		}

		private ChartLabel createPercentLabel(int placement, ApiCallCategory value) {
			// The helper label only supplies a base font, which is derived to bold 11 pt for the
			// chart label.
			JLabel helper = new RecordableLabel("100%"); //$NON-NLS-1$
			Font labelFont = LookAndFeelFonts.deriveFontStyleSize(helper.getFont(), Font.BOLD, 11f);
			helper.setFont(labelFont);

			// The label sits at the bar's rounded end on x and at its placement on y, with text
			// such as "37%".
			ChartLabel label = new ChartLabel(new RealPosition(value.getPercentValue()), new RealPosition(placement),
					String.valueOf(value.getPercentValue()) + "%"); //$NON-NLS-1$
			// The scaled pixel offset moves the text to the right of and below that point.
			label.setPixelOffset(new Point(ComponentUtils.scaleFloat(19), ComponentUtils.scaleFloat(6)));
			// The label is red when the exact share is above 100 and gray otherwise.
			label.setLabelStyle(new LabelStyle(value.percent>100? Color.RED: Color.GRAY, labelFont, 0));
			return label;
		}
		
		public CategoryRange<ApiCallCategory> getCategoryRange() {
			return categoryRange;
		}

		public int getMaxPercent() {
			return maxPercent;
		}
		
		public ApiCallCategory findCategory(String name) {
			// The match is made on the call name through toString; null is returned when no
			// category has that name.
			for (ApiCallCategory cat : categoryRange.getPossibleValues()) {
				if (cat.toString().equals(name)) {
					return cat;
				}
			}
			return null;
		}
	}

}
