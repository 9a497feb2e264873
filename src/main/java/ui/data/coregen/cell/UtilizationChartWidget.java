/*
 * Draws the resource usage reported by a Tcl procedure named after the custom widget as a bar
 * chart, with a legend above it and a two-column table below. parseUtilization fills two
 * insertion-ordered maps from the procedure's reply: raw used values for the table and percentages
 * for the chart. The constructor parses the reply and builds the layout once; each later model
 * update parses again and rebuilds the chart models and the table model in place. While the
 * ipgui_showChartTableWidget feature is off, all of this is skipped and the panel stays empty.
 */
package ui.data.coregen.cell;

import com.google.common.collect.Lists;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Legend;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.style.LabelStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.utils.AppEnvironment;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;

public class UtilizationChartWidget extends CustomWidgetBase {

	private SortableTable chartTable;
	private Chart chart;
	private JPanel legendPanel;
	/**
	 * Resource name to the used amount as text, in reply order; this map feeds the table and
	 * includes cache entries.
	 */
	private HashMap<String, String> resourceValues = new LinkedHashMap<String, String>();
	/**
	 * Resource name to used/total as a percentage, in reply order; cache entries and entries that
	 * fail to parse are left out.
	 */
	private HashMap<String, Float> utilizations = new LinkedHashMap<String, Float>();
	private String procName;
	public final int barGap = ComponentUtils.scaleFloat(40);
	public final int barWidth = ComponentUtils.scaleFloat(30);

	/*
	 *  Shows the resource utilization returned by the widget's Tcl procedure
	 *  as a bar chart and a table.
	 *  
	 *  The values are refreshed on every model update.
	 */
	public UtilizationChartWidget(HACGCJModel hacModel, HACGCGuiCustomWidget hacCustomWidget) {
		super(hacModel, hacCustomWidget);

		setLayout(new BorderLayout());

		// With the feature off, nothing is parsed and the chart and table stay null, so update has
		// to check the same flag before it touches them.
		if(!AppEnvironment.isFeatureEnabled("ipgui_showChartTableWidget"))
			return;

		procName = getHacWidget().getCustomWidgetName();

		parseUtilization();

		buildLayout();
	}

	@Override
	public void update(HACGCJModel customizerModel) {
		if(!AppEnvironment.isFeatureEnabled("ipgui_showChartTableWidget"))
			return;

		parseUtilization();

		refreshChartModels();

		refreshTable();
	}

	private void parseUtilization() {

		resourceValues.clear();
		utilizations.clear();
		
		HACGCCustomizer cust = getHacModel().getCustomizer();
		String widgetInfo = cust.evaluateTclProcedure(procName);

		// entries are "name:total:used", separated by spaces
		String[] pvList = widgetInfo.split(" ");
		for(String tokens : pvList) {
			String[] words = tokens.split(":");
			// Tokens without exactly three colon-separated parts are ignored, so "lut:200:50" is
			// kept and "lut:200" is dropped.
			if(words.length != 3)
				continue;

			float totalVal = 0;
			float usedVal = 0;
			String resName = words[0];
			try {
				totalVal = Float.parseFloat(words[1]);
				usedVal = Float.parseFloat(words[2]);
				// For lut:200:50 the percentage is 100 * 50 / 200 = 25.0; names that start with
				// cache reach only the table.
				if(!resName.startsWith("cache"))
					utilizations.put(resName, 100 * usedVal/totalVal);
			}catch(Exception e) { }
			// This line runs even when parsing failed, so the table can list an entry that has no
			// bar.
			resourceValues.put(resName, words[2]);
		}
	}

	private void buildLayout(){
		createChart();

		add(legendPanel, BorderLayout.NORTH);

		JPanel chartContainer = new JPanel(new BorderLayout());
		chartContainer.setOpaque(false);
		chartContainer.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		// The height allows 75 per table entry, cache entries included, with a floor of 90 before
		// scaling: 4 entries give 300 and 1 entry gives 90.
		int h = Math.max(90, resourceValues.size() * (5 + 70));
		chartContainer.setPreferredSize(ComponentUtils.scaledDimension(chart.getChartWidth(), h));
		chartContainer.add(chart, BorderLayout.CENTER);

		add(chartContainer, BorderLayout.CENTER);

		chartTable = new SortableTable();
		chartTable.setRowHeight(ComponentUtils.scaleFloat(22));
		// The table gets its model here, before its header and body are added to the panel below.
		refreshTable();

		TextPanel tablePanel = new TextPanel(new BorderLayout());
		tablePanel.setBorder(ComponentUtils.createLineBorderColor(ThemeColors.getLineColor()));
		tablePanel.add(chartTable.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(chartTable);
		add(tablePanel, BorderLayout.SOUTH);
	}

	private void refreshTable(){

		String[] headerProject = { "Resource", "Utilization"};

		Vector rows = new Vector();
		for(Map.Entry<String, String> tt : resourceValues.entrySet()){
			Vector v = new Vector();
			v.add(tt.getKey());
			v.add(tt.getValue());
			rows.add(v);
		}

		Vector<Object> columnNames = new Vector<Object>(Lists.newArrayList(headerProject));
		DefaultTableModel model = new DefaultTableModel(rows, columnNames);
		chartTable.setModel(model);
	}

	private void createChart(){
		chart = new Chart();
		chart.setShadowVisible(false);
		chart.setChartBackground(Color.white);
		chart.setAnimateOnShow(false);
		chart.setGridColor(ThemeColors.getLineColor());
		chart.setVerticalGridLinesVisible(false);						
		chart.setBarGap(barGap);
		chart.setOpaque(false);
		chart.setRolloverEnabled(false);

		refreshChartModels();

		Legend legend = new Legend(chart);
		legendPanel = new TextPanel(new BorderLayout());
		legendPanel.add(legend, BorderLayout.WEST);
	}

	private void refreshChartModels()
	{
		// Old models are removed first, so a refresh replaces every bar instead of adding more.
		chart.removeModels();

		CategoryRange rangeByName = new CategoryRange();

		// Position of the next drawn bar along the x axis; it advances only when a bar is added,
		// so each value label lines up with its bar.
		int count = 1;

		// fixed seed so every refresh uses the same colors
		Random r = new Random(4121969);
		for(Map.Entry<String, Float> tt : utilizations.entrySet()) {

			String resName = tt.getKey();
			float uti = tt.getValue();

			// A zero percentage gets no bar, no category and no value label.
			if(uti == 0)
				continue;

			DefaultChartModel model = new DefaultChartModel(resName);

			ChartCategory category = new ChartCategory(resName);
			category.setRange(new CategoryRange(new String[] { resName }));
			rangeByName.add(category);

			ChartPoint pt = new ChartPoint(category, new RealPosition(uti), new Highlight(resName));
			model.addPoint(pt);

			model.addAnnotation(createValueLabel(count++, (String) category.getValue()));

			// The hue comes from the seeded generator, so every refresh draws the same sequence;
			// saturation and brightness are fixed, which gives muted bar colors.
			ChartStyle st = new ChartStyle(Color.getHSBColor(r. nextFloat(), 0.2f, 0.7f)).withBars();
			st.setBarsVisible(true);
			st.setBarWidth(barWidth);
			chart.addModel(model, st);
		}

		CategoryAxis xAxis = new CategoryAxis(rangeByName);
		xAxis.setLabel(new AutoPositionedLabel(""));
		xAxis.setTicksVisible(false);
		chart.setXAxis((Axis<?>)xAxis);

		// The range tops out at 110, which leaves room above the 100% line for value labels.
		Axis<Double> yAxis = new Axis<Double>(new NumericRange(0., 110.));
		yAxis.setLabel(new AutoPositionedLabel("Utilization (%)"));
		chart.setYAxis(yAxis);		
		yAxis.setTickCalculator(new DefaultNumericTickCalculator(){
			@Override
			public Tick[] calculateTicks(Range<Double> range) {

				int tickStep = 10;
				List<Tick> ticks = new ArrayList<Tick>();
				// Ticks are placed every 10 from the range minimum while below the maximum; for 0
				// to 110 that gives 0, 10, ... 100.
				for (int i = (int) range.minimum(); i < range.maximum(); i += tickStep) {
					ticks.add(new Tick(i, Integer.toString(i)));
				}

				return ticks.toArray(new Tick[ticks.size()]);
			}
		});
	}

	private ChartLabel createValueLabel(int pos, String category) {

		// The label text is never shown; it only supplies a base font from which an 11-point bold
		// font is derived.
		RecordableLabel s = new RecordableLabel("100%");
		Font ft = LookAndFeelFonts.deriveFontStyleSize(s.getFont(), Font.BOLD, 11f);
		s.setFont(ft);

		// category holds the resource name, so this lookup finds the percentage that
		// parseUtilization stored.
		float utili = utilizations.get(category);

		// The label is placed at (pos, value) with one decimal, so 25.0 is shown as "25.0%";
		// values over 100 are drawn red and the rest gray.
		ChartLabel label = new ChartLabel(new RealPosition(pos), new RealPosition(utili), String.format("%.1f", utili) + "%");
		label.setPixelOffset(new Point(0, 0));
		label.setLabelStyle(new LabelStyle((utili > 100)? Color.RED : Color.GRAY, ft, 0));

		return label;
	}
}
