/*
 * Plots report metrics from a dashboard's data source as grouped bars in a JIDE chart, with the
 * statistics settings choosing the layout and orientation. update() clears the chart and calls
 * buildChart, which picks one of two layouts: reports as categories with one series for a single
 * statistic, or statistics as categories with one series per report. addDataPoint fills each model
 * and widens a shared Bounds, which createValueAxis then turns into the value axis. setAxes places
 * the two axes according to orientation. update then sizes the chart from its bar count and tick
 * label width and wraps it in a scroll pane with an optional legend. Clicking a bar opens a detail
 * popup built from the ReportPoint under the mouse; BarRenderer draws outlined bars with their
 * values, and TickCalculator shortens long category names.
 */
package ui.views.dashboard;

import static com.jidesoft.chart.Orientation.horizontal;
import static com.jidesoft.chart.Orientation.vertical;
import static ui.views.dashboard.ReportDashboard.ReportType.DRC;
import static ui.views.dashboard.ReportDashboard.ReportType.METHODOLOGY;
import static ui.views.dashboard.ReportDashboard.ReportType.TIMING;
import static ui.views.dashboard.ReportDashboard.ReportType.UTILIZATION;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.UserToPixelTransform;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.DefaultCategoryTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.DefaultBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Positionable;
import com.jidesoft.range.Range;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import sun.font.FontDesignMetrics;

import ui.UiAnnotations;
import ui.AppWindow;
import ui.data.summary.MetricMap;
import ui.data.summary.ReportEntry;
import ui.data.summary.ReportMap;
import ui.data.summary.ResourceUsage;
import ui.dlg.base.FormPanel;
import ui.frmwork.chart.ChartEvent;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.hints.ChartLegend;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ChartInteractionHandler;
import ui.utils.popup.Popup2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.format.NumberFormatter2;
import ui.views.summary.DashboardView;
import ui.views.dashboard.GadgetSettings.ReportKey;

/**
 * Each build rewrites categoryCount and tooltipLabels. update reads categoryCount to size the
 * chart, and the tooltip code reads tooltipLabels, so both must be set by the build methods before
 * those run.
 */
public class ProjectChartView extends AbstractReportPanel {

	/** Width values for various bars for different cases. */
	private final int barWidth = 12;
	/**
	 * Pixel gap between bars in a group; it also feeds the per-bar term of the chart length in
	 * update.
	 */
	private final int barGap = 1;
	/**
	 * Pixel gap between category groups; update counts it once per gap between categories.
	 */
	private final int barGroupGap = 20;
	/**
	 * Fixed pixels that update adds to the computed chart length to leave room at the axis ends.
	 */
	private final int chartPadding = 120;
	/**
	 * Used by createValueAxis: half of the data span times this ratio is added beyond the largest
	 * bar, e.g. span 50 gives 15 extra units.
	 */
	private final double axisPaddingRatio = 0.6; // extra padding proportional to height of largest bar

	/**
	 * Created once in the constructor; update removes and re-adds its models on every rebuild.
	 */
	private ChartBase chart;
	/**
	 * Number of categories on the category axis. update uses it in the length formula and to stop
	 * its bar-count scan early.
	 */
	private int categoryCount;
	/**
	 * Created by addLegend only when there is more than one model. update reads it for the minimum
	 * size before addLegend runs, so at that point it holds the legend from the previous build, if
	 * any.
	 */
	private ChartLegend legend;
	private DefaultBarRenderer barRenderer;

	/**
	 * Full category names in category order. Tick index i maps to entry i, so the tooltip code can
	 * show the unshortened name of an abbreviated tick.
	 */
	private List<String> tooltipLabels;

	/**
	 * Builds a ChartBase subclass that switches off dragging, zooming, panning, the crosshair and
	 * range selection, configures grouped bars, draws the first content through update, and then
	 * installs the click handler that opens the detail popup.
	 */
	public ProjectChartView(DashboardView dashboardView, String key, ReportMap reportMap, GadgetSettings statistics) {
		super(dashboardView, key, reportMap, statistics);

		chart = new ChartBase((AppWindow) dashboardView.getContainer3(), "Project Chart", PAResource3.ProjectDashboardChartPanel_PROJECT_CHART) {

			@Override
			protected ChartInteractionHandler createInteractionHandler() {
				// The empty mouseDragged override means a drag on the chart has no effect.
				return new ChartInteractionHandler(this) {
					@Override
					public void mouseDragged(MouseEvent e) {
					}
				};
			}

			@Override
			protected void installActions() {
			}

			@Override
			public BigDecimal getXMinimum() {
				// The X and Y minimum and maximum always come from the live axis ranges, so they
				// follow whichever axis setAxes made the value axis.
				return BigDecimal.valueOf(getXAxis().getRange().minimum());
			}

			@Override
			public BigDecimal getXMaximum() {
				return BigDecimal.valueOf(getXAxis().getRange().maximum());
			}

			@Override
			public BigDecimal getYMinimum() {
				return BigDecimal.valueOf(getYAxis().getRange().minimum());
			}

			@Override
			public BigDecimal getYMaximum() {
				return BigDecimal.valueOf(getYAxis().getRange().maximum());
			}

			@Override
			public Range<?> getVisibleRange() {
				return getYAxis().getRange();
			}

			@Override
			public Range<?> getValueRange() {
				return getYAxis().getRange();
			}

			@Override
			public Range<?> createXRange(double maximum, double minimum) {
				return null;
			}

			@Override
			public Range<?> createYRange(double maximum, double minimum) {
				return null;
			}

			@Override
			public boolean selectBetween(Point2D userA, Point2D userB, ChartModel model, int lastVarIndex) {
				return false;
			}

			@Override
			@UiAnnotations.OverrideMarker
			public String getToolTipText(MouseEvent event) {
				// Only when the base tooltip is empty does this check the category axis labels,
				// looking for a tick near the pointer whose label contains "..." and returning its
				// full name from tooltipLabels at the same index.
				String tip = super.getToolTipText(event);
				if (event != null && !StringUtils2.isNotEmpty(tip)) {
					Point p = event.getPoint();
					Axis x = this.getXAxis();
					Axis y = this.getYAxis();
					UserToPixelTransform xAxisTrans = this.getTransformForAxis(x);
					UserToPixelTransform yAxisTrans = this.getTransformForAxis(y);
					// yAxisPos is the pixel x of the axis minimum, where the y axis is drawn;
					// xAxisPos is the pixel y of the axis minimum. A pointer left of the first or
					// below the second lies in the tick label area.
					double yAxisPos = this.calculatePixelPoint2D(new Point2D.Double(x.minimum(), 0), xAxisTrans).getX();
					double xAxisPos = this.calculatePixelPoint2D(new Point2D.Double(0, y.minimum()), yAxisTrans).getY();

					// In horizontal mode the categories are on the y axis, so ticks are matched by
					// vertical distance with a 5 pixel tolerance.
					if (ProjectChartView.this.statistics.getOrientation().equals(horizontal) && p.getX() < yAxisPos) {
						Tick[] ticks = y.getTicks();
						int i = 0;
						for (Tick t : ticks) {
							double ypos = this.calculatePixelPoint2D(new Point2D.Double(0, t.getPosition()), yAxisTrans).getY();
							if (Math.abs(p.getY() - ypos) < 5) {
								String s = t.getLabel();
								if (StringUtils2.isNotEmpty(s) && s.contains("...")) {
									return tooltipLabels != null ? tooltipLabels.get(i) : null;
								}
							}
							i++;
						}
					} else if (ProjectChartView.this.statistics.getOrientation().equals(vertical) && p.getY() > xAxisPos) {
						Tick[] ticks = x.getTicks();
						int i = 0;
						for (Tick t : ticks) {
							double ypos = this.calculatePixelPoint2D(new Point2D.Double(t.getPosition(), 0), xAxisTrans).getX();
							// In vertical mode the category labels are rotated and spread along x,
							// so the horizontal match tolerance is wider, at 20 pixels.
							if (Math.abs(p.getX() - ypos) < 20) {
								String s = t.getLabel();
								if (StringUtils2.isNotEmpty(s) && s.contains("...")) {
									return tooltipLabels != null ? tooltipLabels.get(i) : null;
								}
							}
							i++;
						}
					}
				}
				return tip;
			}

			@Override
			public boolean isZoomEnabled() {
				return false;
			}

			@Override
			public boolean isPanEnabled() {
				return false;
			}

			@Override
			public boolean isCrosshairEnabled() {
				return false;
			}

			@Override
			public void chartEventStarted(ChartEvent e) {
			}

			@Override
			public void chartEventChanged(ChartEvent e) {
			}

			@Override
			public void chartEventEnded(ChartEvent e) {
			}

			@Override
			public void handleMouseClick(MouseEvent e) {
			}

			@Override
			public void handleMouseMove(MouseEvent e) {
			}

			@Override
			public DockableView getView() {
				return dashboardView;
			}

		};
		this.chart.setBorder(new PaddingBorder(5,3,5,5));
		chart.setBarsGrouped(true);
		chart.setBarGap(barGap);
		chart.setBarGroupGap(barGroupGap);
		chart.setMaxBarWidth(barWidth);
		// Both gradient stops use the same colour, so the chart background is a flat fill.
		chart.setChartBackground(new GradientPaint(0, 0, ReportDashboard.backgroundColor(), 0, 30, ReportDashboard.backgroundColor()));

		chart.setRolloverEnabled(true);

		chart.setSelectionButton(MouseEvent.BUTTON1);
		chart.setBackground(ReportDashboard.backgroundColor());

		// The custom renderer adds outlines and value text to every bar.
		barRenderer = new BarRenderer();
		chart.setBarRenderer(barRenderer);

		// update runs before the mouse listener is added. It returns without building anything
		// when there are no reports or no filtered steps.
		update();

		chart.addMouseListener(new MouseAdapter() {
			@Override
			@UiAnnotations.OverrideMarker
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);

				// The current chart point is the bar under the mouse. Clicking a bar asks the
				// dashboard to clear its other selections for this metricKey and builds the detail
				// content. Clicking empty space clears the tooltip, and no popup is shown.
				Chartable point = chart.getCurrentChartPoint();
				JComponent content = null;
				if (point != null) {
					dashboardView.getDashboardView().clearOtherSelections(metricKey);
					content = createDetailComponent(point);
				} else {
					chart.setToolTipText(null);
				}

				if (content != null) {
					final Popup2 popup = new Popup2("Details", chart, content);
					// The popup content uses the look-and-feel tooltip background colour.
					content.setBackground(UIManager.getColor("ToolTip.background"));
					popup.addPopupMenuListener(new PopupMenuListener() {
						@Override
						public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {
						}

						@Override
						public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {
							// The popup is cleaned up whether it is hidden normally or cancelled.
							popup.cleanup();
						}

						@Override
						public void popupMenuCanceled(PopupMenuEvent pme) {
							popup.cleanup();
						}
					});
					popup.setAutoPack(false);
					popup.setDefaultFocusComponent(popup.getContent());
					// The popup opens at the click's screen position. Auto-packing is off, and
					// focus goes to its content.
					popup.showClamped(e.getXOnScreen(), e.getYOnScreen());
					popup.setFocusable(true);
				}
			}
		});
	}

	public void clearSelection() {
		chart.clearSelection();
	}

	@UiAnnotations.OverrideMarker
	private JComponent createDetailComponent(Chartable point) {
		TextPanel panel;
		if (statistics.getOrientation() == horizontal) {
			Double position = point.getX().position();
			panel = buildDetailPanel((ReportPoint) point, position);
		} else {
			Double position = point.getY().position();
			panel = buildDetailPanel((ReportPoint) point, position);
		}
		return panel;
	}

	@UiAnnotations.OverrideMarker
	private TextPanel buildDetailPanel(ReportPoint point, Object value) {
		FormPanel panel = new FormPanel(true);

		StringBuffer valStr;
		if (!statistics.getReportType2().isSameAs(DRC) && !statistics.getReportType2().isSameAs(METHODOLOGY)) {
			if (statistics.getReportType2().isSameAs(UTILIZATION)) {
				valStr = new StringBuffer();
				valStr.append(String.format("%.3f", point.getUtilization().getPercent()));
				valStr.append("%;");
			} else {
				valStr = new StringBuffer(String.format("%.3f", value));
			}
		} else {
			valStr = new StringBuffer(String.format("%.0f", value));
		}

		int row = 0;
		panel.addCell(0, row, new RecordableLabel("Run: "), false);
		panel.addCell(1, row++, new RecordableLabel(point.reportInfo.getReportId()), true);
		panel.addCell(0, row, new RecordableLabel("Step: "), false);
		panel.addCell(1, row++, new RecordableLabel(point.reportInfo.getReportKindTitle()), true);
		panel.addCell(0, row, new RecordableLabel("Report Name: "), false);
		panel.addCell(1, row++, new RecordableLabel(point.reportInfo.getReportLabel()), true);
		panel.addCell(0, row, new RecordableLabel(point.seriesName + ": "), false);
		panel.addCell(1, row++, new RecordableLabel(valStr.toString()), true);
		// Utilization reports add the used and available counts as whole numbers.
		if (statistics.getReportType2().isSameAs(UTILIZATION)) {
			panel.addCell(0, row, new RecordableLabel("Utilization: "), false);
			panel.addCell(1, row++, new RecordableLabel(String.format("%.0f", point.getUtilization().getUsed())), true);
			panel.addCell(0, row, new RecordableLabel("Available: "), false);
			panel.addCell(1, row++, new RecordableLabel(String.format("%.0f", point.getUtilization().getAvailable())), true);
		}


		return panel;
	}

	@Override
	protected void update() {
		if (dataSource == null || dataSource.getReports() == null ||
				dataSource.getReports().size() <= 0 || statistics.getFilteredStepNames().size() <= 0) {
			return;
		}

		chart.removeModels();
		removeAll();
		buildChart();

		// Grid lines run across the value axis only: vertical lines for horizontal bars, and
		// horizontal lines for vertical bars.
		if (statistics.getOrientation() == horizontal) {
			chart.setVerticalGridLinesVisible(true);
			chart.setHorizontalGridLinesVisible(false);
		} else {
			chart.setHorizontalGridLinesVisible(true);
			chart.setVerticalGridLinesVisible(false);
		}

		// Determine required chart width
		int minHeight = 0;
		// The result is the minimum length along the category axis. For 3 categories, 2 models and
		// 3 bars per model: (3-1)*20 + 2*3*(12+1+1) + 120 = 244 pixels.
		if (chart.getModels() != null && chart.getModels().size() > 0) {
			// At least one value in at least one data model.
			// Get a typical number of bars w/ which to calculate needed width.
			int modelWidth = barWidth; // Try assumed default width
			// Determine the number of bars per model (category).
			int barsPerModel = chart.getModels().get(0).getPointCount();
			for (int i = 0; i < chart.getModels().size(); i++) {
				// Apply the bar width to every model
				chart.getStyle(chart.getModels().get(i)).setBarWidth(modelWidth);
			}
			// Finds the largest point count of any model. It can stop once that count equals
			// categoryCount, because each model gets at most one point per category.
			for (int i = 0; i < chart.getModels().size() && barsPerModel != categoryCount; i++) {
				if (barsPerModel < chart.getModels().get(i).getPointCount()) {
					barsPerModel = chart.getModels().get(i).getPointCount();
				}
			}
			minHeight = ((categoryCount - 1) * barGroupGap)                                 // space between axis ticks
					+ chart.getModels().size() * barsPerModel * (modelWidth + barGap + 1)   // bars per tick
					+ chartPadding;                                                         // padding at ends of axes
		}
		// The pixels taken by the category tick labels are added to the chart's breadth.
		int axisWidth = maxTickLabelWidth();

		// In horizontal mode the categories stack vertically, so minHeight becomes the height. In
		// vertical mode the two are swapped, and the width gets the computed length.
		if (statistics.getOrientation().equals(horizontal)) {
			chart.setPreferredSize(ComponentUtils.scaledDimension(300 + axisWidth, minHeight));
		} else {
			chart.setPreferredSize(ComponentUtils.scaledDimension(minHeight, 400 + axisWidth));
		}
		// Without any model, for example when no value was plottable, an unavailable panel with a
		// fixed 300x60 preferred size is shown instead of the chart.
		if (chart.getModels().size() > 0) {
			TextPanel scroller = new TextPanel();
			scroller.setLayout(new BorderLayout());
			scroller.add(chart, BorderLayout.CENTER);
			ScrollPane scroller_ = new ScrollPane(scroller);
			scroller_.addMouseWheelListener(new ScrollWheelForwarder(scroller_));
			scroller_.setOpaque(false);
			scroller_.setBackground(ReportDashboard.backgroundColor());
			scroller_.setBorder(null);
			// The minimum height covers the chart plus the legend from the previous build, if one
			// exists.
			setMinimumSize(ComponentUtils.scaledDimension(300, chart.getPreferredSize().height + (legend != null ? legend.getPreferredSize().height : 0)));
			add(scroller_, BorderLayout.CENTER);
			addLegend(scroller, 1);
		} else {
			JPanel bgPanel = createUnavailablePanel();
			bgPanel.setOpaque(true);
			bgPanel.setBackground(ReportDashboard.backgroundColor());
			ScrollPane scroller = new ScrollPane(new OverlayPanel(bgPanel));
			scroller.setBorder(new PaddingBorder(1, 0, 0, 0));
			scroller.setBackground(ReportDashboard.backgroundColor());
			scroller.addMouseWheelListener(new ScrollWheelForwarder(scroller));
			add(scroller, BorderLayout.CENTER);
			setPreferredSize(ComponentUtils.scaledDimension(300, 60));
		}
	}

	/**
	  * @return the maximum used width of labels along the category axis (EXCLUDING padding), in pixels.
	 */
	private int maxTickLabelWidth() {
		// Measures each category tick label in an 11-point font derived from a label's default
		// font and keeps the widest. The result is scaled by the cosine of the label rotation:
		// with the 45 degree rotation of vertical mode, a 100 pixel label counts as 70 pixels.
		FontMetrics fontMetrics = FontDesignMetrics.getMetrics(LookAndFeelFonts.deriveFontStyleSize(new RecordableLabel("1000%").getFont(), 0, 11f));
		int valueAxisWidth = 0;
		Tick[] ticks;
		double tickAngle;
		if (statistics.getOrientation().equals(horizontal)) {
			ticks = chart.getYAxis().getTicks();
			tickAngle = chart.getYAxis().getTickLabelRotation();
		} else {
			ticks = chart.getXAxis().getTicks();
			tickAngle = chart.getXAxis().getTickLabelRotation();
		}
		for (Tick tick : ticks) {
			String label = tick.getLabel();
			int w = label == null ? 0 : fontMetrics.stringWidth(label);
			if (w > valueAxisWidth) {
				valueAxisWidth = w;
			}
		}
		// scale the widest label by the cosine of the label rotation angle
		return (int) (Math.cos(tickAngle) * valueAxisWidth);
	}

	@Override
	public String getTitle() {
		// The title is the name of the configured report type.
		return statistics.getReportType2().getName();
	}

	/**
	 * Clears the inherited selection lists first, because both build paths append to them. Several
	 * steps with exactly one selected column give reports as categories; every other case goes
	 * through buildStatisticSeries, which can itself fall back to reports as categories.
	 */
	private void buildChart() {
		selectedEntries.clear();
		selectedNames.clear();
		List<String> stepNames = statistics.getFilteredStepNames();
		if (stepNames.size() > 0) {
			if (stepNames.size() > 1 && statistics.getSelectedColumns().size() == 1) {
				// Make one series for the single selected statistic, with one category per report
				buildReportSeries(statistics.getSelectedColumns().get(0));
			} else {
				// Make series by report, with categories = selected statistics
				buildStatisticSeries();
			}
		}
	}

	/**
	 * Builds one series named after the column, with one category per report that has metrics.
	 * Each category is labelled "experiment, report label". A repeated label gets a counter, so a
	 * second "E, place" becomes "E, place (1)" and a third becomes "E, place (2)".
	 */
	private void buildReportSeries(String column) {
		Bounds bounds = new Bounds(0, 0);
		List<String> stepNames = statistics.getFilteredStepNames();
		List<ReportKey> steps = DashboardUtils.resolveReports(getProjectSettings(), stepNames);
		List<ReportEntry> reports = DashboardUtils.filterExisting(dataSource.getReports(), steps);
		tooltipLabels = new ArrayList<>();
		List<ReportEntry> sortedReports = new ArrayList<>();

		// Collect category names (ordered by step order in GUI, with horizontal orientation reversed)
		CategoryRange<String> categoryRange = new CategoryRange<>();
		Highlight plotHighlight;
		if (statistics.getOrientation().equals(horizontal)) {
			// In horizontal mode the report list is reversed in place before the categories are
			// made, so the category order is reversed too.
			Collections.reverse(reports);
		}
		for (ReportEntry report : reports) {
			// Reports without metrics are left out of both sortedReports and the categories, which
			// keeps index i of sortedReports paired with category i+1 below.
			if (report.getMetrics() != null) {
				sortedReports.add(report);
				String label = report.getExperimentName() + ", " + report.toReportKey().getReportLabel();
				if (!tooltipLabels.contains(label)) {
					tooltipLabels.add(label);
				} else {
					int i = 1;
					String nextLabel = label + " (" + i + ")";
					while (tooltipLabels.contains(nextLabel)) {
						i++;
						nextLabel = label + " (" + i + ")";
					}
					label = nextLabel;
					tooltipLabels.add(label);
				}

				categoryRange.add(new ChartCategory(label));
				selectedEntries.add(report.toReportKey());
			}
		}
		categoryCount = categoryRange.getCategoryValues().size();
		Axis categoryAxis = createCategoryAxis(categoryRange, "Report Configs");

		// Create data model for a single data series (one stat)
		DefaultChartModel model = new DefaultChartModel(column);
		plotHighlight = new Highlight(model.getName());
		selectedNames.add(model.getName());

		int i = 0;
		for (ReportEntry report : sortedReports) {
			ReportKey key = report.toReportKey();
			report.getMetrics().getValues().get(column);
			// If addDataPoint finds no usable value for a report, that report's category keeps its
			// tick but has no bar.
			addDataPoint(report, model, categoryRange.getCategory(i+1) /*skip zero category*/, column, plotHighlight, bounds, key);
			i++;
		}
		// The model is added only if it has points. An empty model would leave the chart with no
		// models, and update then shows the unavailable panel.
		if (model.getPointCount() > 0) {
			addStyledModel(model, true);
		}

		// By now bounds holds the smallest and largest values seen by addDataPoint, both starting
		// at 0.
		Axis valueAxis = createValueAxis(bounds);
		setAxes(categoryAxis, valueAxis);
	}

	/**
	 * Builds one category per selected column that is plottable in at least one report, and one
	 * series per report named "report id, report label". A name already used by a model in the
	 * chart gets a counter suffix such as " (1)".
	 */
	private void buildStatisticSeries() {
		Bounds bounds = new Bounds(0, 0);
		List<String> stepNames = statistics.getFilteredStepNames();
		List<ReportKey> steps = DashboardUtils.resolveReports(getProjectSettings(), stepNames);
		List<ReportEntry> reports = DashboardUtils.filterExisting(dataSource.getReports(), steps);
		List<String> sortedColumns = new ArrayList<>();
		tooltipLabels = new ArrayList<>();

		// Collect category names (present in at least one report, ordered by GUI's column order)
		final CategoryRange<String> categoryRange = new CategoryRange<>();
		for (String column : statistics.getSelectedColumns()) {
			for (ReportEntry report : reports) {
				if (report.getMetrics() != null && report.getMetrics().getValues() != null &&
						isPlottable(report.getMetrics().getValues().get(column))) {
					// The break adds each column only once, as soon as one report qualifies.
					tooltipLabels.add(column);
					categoryRange.add(new ChartCategory(column));
					sortedColumns.add(column);
					selectedNames.add(column);
					break;
				}
			}
		}
		categoryCount = categoryRange.getCategoryValues().size();
		Axis categoryAxis = createCategoryAxis(categoryRange, "Statistics");

		// The reversal comes after the categories are collected, so in horizontal mode it changes
		// only the order of the report series.
		if (statistics.getOrientation().equals(horizontal)) {
			Collections.reverse(reports);
		}

		// Create data points for each report, one per category
		for (ReportEntry reportEntry : reports) {
			ReportKey key = reportEntry.toReportKey();
			String reportName = key.getReportId() + ", " + key.getReportLabel();
			if (chart.getModel(reportName) != null) {
				int i = 1;
				String nextName = reportName + " (" + i + ")";
				while (chart.getModel(nextName) != null) {
					i++;
					nextName = reportName + " (" + i + ")";
				}
				reportName = nextName;
			}

			DefaultChartModel model = new DefaultChartModel(reportName);
			Highlight plotHighlight = new Highlight(model.getName());

			int i = 0;
			for (String column : sortedColumns) {
				addDataPoint(reportEntry, model, categoryRange.getCategory(i+1) /*skip zero category*/, column, plotHighlight, bounds, key);
				i++;
			}
			if (model.getPointCount() > 0) {
				// A single report uses the default colour. With several reports, each series is
				// coloured by its name so the legend can tell them apart.
				addStyledModel(model, reports.size() == 1);
				selectedEntries.add(reportEntry.toReportKey());
			}
		}

		// A single plottable column with more than one report series is rebuilt with reports as
		// categories. Everything added so far is cleared first, because buildReportSeries appends
		// to the chart and to the selection lists.
		if (sortedColumns.size() == 1 && selectedEntries.size() > 1) {
			// Re-make series by run for just one statistic
			// (first clear out what we just put in the chart)
			chart.removeModels();
			selectedEntries.clear();
			selectedNames.clear();
			buildReportSeries(sortedColumns.get(0));
			return;
		}

		Axis valueAxis = createValueAxis(bounds);
		setAxes(categoryAxis, valueAxis);
	}

	/**
	 * Tick labels are 8 pixels from the axis. In vertical mode they are rotated by pi/4 radians
	 * (45 degrees) so that long names fit under the bars.
	 */
	private Axis createCategoryAxis(CategoryRange<String> categoryRange, String categoryName) {
		CategoryAxis categoryAxis = new CategoryAxis(categoryRange);
		categoryAxis.setTickCalculator(new TickCalculator<>());
		categoryAxis.setTickLabelOffset(8);
		if (statistics.getOrientation().equals(vertical)) {
			categoryAxis.setTickLabelRotation(0.7853981633974483);
		}
		return categoryAxis;
	}

	/**
	 * Mutates the given bounds. Values 0 to 50 give a span of 50, padding 30 and extra 15, so the
	 * axis runs 0 to 65. Values -10 to 40 give -25 to 55. When all values are 0, the range becomes
	 * 0 to 0.1.
	 */
	private Axis createValueAxis(Bounds bounds) {
		// Add room beyond the largest bars so they can be rendered with outlines
		double shaftPadding = (bounds.max - bounds.min) * axisPaddingRatio;
		double extraPadding = shaftPadding / 2;
		if (bounds.min < 0) {
			bounds.min -= extraPadding;
		}
		bounds.max += extraPadding;
		if (bounds.min == bounds.max) {
			// Avoid an empty range
			bounds.max += 0.1;
		}
		return new Axis(new NumericRange(bounds.min, bounds.max));
	}

	/**
	 * The value axis goes on X for horizontal bars and on Y for vertical bars, with the category
	 * axis on the other one.
	 */
	private void setAxes(Axis categoryAxis, Axis valueAxis) {
		if (statistics.getOrientation() == horizontal) {
			chart.setXAxis(valueAxis);
			chart.setYAxis(categoryAxis);
		} else {
			chart.setXAxis(categoryAxis);
			chart.setYAxis(valueAxis);
		}
	}

	/**
	 * Only collapsed mode filters anything. There, a missing value, a value that does not parse,
	 * or one in [0, 0.001) is rejected, except that TIMING keeps small values. For example, 0.0004
	 * is rejected while -0.0004 and 0.002 are kept. Outside collapsed mode every value passes,
	 * including null.
	 */
	private boolean isPlottable(Object value) {
		if (statistics.isCollapsed()) {
			// In collapsed mode, skip missing, unparsable and near-zero values.
			if (value == null) {
				return false;
			}
			double v;
			if (value instanceof ResourceUsage) {
				v = ((ResourceUsage) value).getPercent();
			} else {
				try {
					v = Double.parseDouble(value.toString());
				} catch (NumberFormatException e) {
					return false;
				}
			}
			if (v < 0.001 && v >= 0 && !statistics.getReportType2().isSameAs(TIMING)) {
				// treat values in [0, .001) as zero when collapsing
				return false;
			}
		}

		return true;
	}

	/**
	 * A ResourceUsage becomes its rounded percent. Below 1 it is rounded up, so 0.2 becomes 1;
	 * from 1 upward it is rounded to the nearest whole number, so 2.5 becomes 3. Null values and
	 * values that do not parse as a double add no point.
	 */
	private void addDataPoint(ReportEntry reportInfo, DefaultChartModel model, Category category,
							  String column, Highlight plotHighlight, Bounds bounds,
							  ReportKey key) {

		MetricMap map = reportInfo.getMetrics();
		if (map != null) {
			HashMap<String, Object> m = map.getValues();
			Object val = m.get(column);
			if (val instanceof ResourceUsage) {
				double old = ((ResourceUsage) val).getPercent();
				double rounded;
				if (old < 1) {
					rounded = Math.ceil(old);
				} else {
					rounded = Math.round(old);
				}
				val = rounded;
			}
			if (val == null) {
				return;
			}
			double v;
			try {
				v = Double.parseDouble(val.toString());
			} catch (NumberFormatException e) {
				return;
			}

			// Bounds are widened with the real value before the TIMING zero substitution, so the
			// axis range is not affected by that substitution.
			if (bounds.min > v) {
				bounds.min = v;
			}
			if (bounds.max < v) {
				bounds.max = v;
			}

			// For TIMING a zero value is drawn as a tiny non-zero bar instead of a zero-height
			// one.
			if (statistics.getReportType2().isSameAs(TIMING)) {
				if (v == 0) // replace zero with a tiny non-zero value
				{
					v = 10e-9;
				}
			}

			ReportPoint point = null;
			// The value goes on X for horizontal bars and on Y for vertical bars, with the
			// category on the other coordinate.
			if (statistics.getOrientation() == horizontal) {
				point = new ReportPoint(v, category, plotHighlight, key, column);
			} else {
				point = new ReportPoint(category, v, plotHighlight, key, column);
			}
			// Utilization points keep the original ResourceUsage for the detail popup. The cast
			// requires every utilization value to be a ResourceUsage.
			if (statistics.getReportType2().isSameAs(UTILIZATION)) {
				point.setUtilization((ResourceUsage) m.get(column));
			}
			model.addPoint(point);
		}
	}

	/**
	 * Colours the model by its name, the same as addStyledModel with the default colour off.
	 */
	private void addModel(DefaultChartModel model) {
		// Style the model with its own color
		addStyledModel(model, false);
	}

	private void addStyledModel(DefaultChartModel model, boolean useDefaultColor) {
		// The style colour is either the shared default or a colour derived from the model name.
		// The style is applied after the model is added to the chart.
		final ChartStyle style = new ChartStyle(useDefaultColor ? ReportDashboard.defaultColor : ReportDashboard.colorFor(model.getName()), false, false);
		chart.addModel(model);
		style.setBarsVisible(true);
		style.setBarWidth(barWidth);
		style.setBarOrientation(statistics.getOrientation());
		chart.setStyle(model, style);
	}

	private void addLegend(JPanel scroller, int columns) {
		// A legend is shown only for more than one series. In horizontal mode its order is
		// reversed.
		if (chart.getModels().size() > 1) {
			legend = new ChartLegend(chart, columns);
			if (statistics.getOrientation().equals(horizontal)) {
				legend.setOrderReversed(true);
			}
			legend.setBackground(ReportDashboard.backgroundColor());
			legend.setBorder(null);
			scroller.add(legend, BorderLayout.SOUTH);
		}
	}

	/**
	 * A bar point that also carries the report key, the column shown and, for utilization reports,
	 * the ResourceUsage used by the detail popup. Equality is by identity, so points with equal
	 * coordinates stay distinct.
	 */
	private static class ReportPoint extends ChartPoint {
		ReportKey reportInfo;
		String seriesName;
		ResourceUsage utilization;

		public ReportPoint(Positionable x, double y, Highlight highlight, ReportKey reportInfo, String seriesName) {
			super(x, y, highlight);
			this.reportInfo = reportInfo;
			this.seriesName = seriesName;
		}

		public ReportPoint(double x, Positionable y, Highlight highlight, ReportKey reportInfo, String seriesName) {
			super(x, y, highlight);
			this.reportInfo = reportInfo;
			this.seriesName = seriesName;
		}

		public void setUtilization(ResourceUsage utilization) {
			this.utilization = utilization;
		}

		ReportKey getReportInfo() {
			return reportInfo;
		}

		public ResourceUsage getUtilization() {
			return utilization;
		}

		@Override
		public boolean equals(Object rhs) {
			return this == rhs;
		}
	}

	/**
	 * Bar renderer that always outlines bars and draws their values next to them.
	 */
	private class BarRenderer extends DefaultBarRenderer {

		public BarRenderer() {
			super();
			// Outlines are switched on for every bar, so the outline and value-text branch of
			// renderBar runs for each bar drawn.
			setAlwaysShowOutlines(true);
		}

		@Override
		public Color getSelectionColor() {
			return super.getSelectionColor();
		}

		@Override
		public Shape renderBar(Graphics2D g, Chart chart, ChartModel model, Chartable point, boolean selected, boolean rollover, boolean armed, double x, double y, double width, double height) {
			Graphics2D g2d = (Graphics2D) g.create();
			int offset = 0;
			ChartStyle baseStyle = chart.getStyle(model);
			ChartStyle s = baseStyle;
			Orientation _barOrientation = s == null ? Orientation.vertical : s.getBarOrientation();
			Positionable x1 = point == null ? null : point.getX();
			Positionable y1 = point == null ? null : point.getY();
			if (_barOrientation == Orientation.vertical) {
				if (x1 instanceof ChartCategory) {
					Highlight h = ((ChartCategory) x1).getHighlight();
					if (h != null) {
						s = chart.getHighlightStyle(h);
					}
				}
			} else if (_barOrientation == Orientation.horizontal) {
				if (y1 instanceof ChartCategory) {
					Highlight h = ((ChartCategory) y1).getHighlight();
					if (h != null) {
						s = chart.getHighlightStyle(h);
					}
				}
			}
			if (_barOrientation == Orientation.vertical) {
				if (width > offset) {
					width -= offset;
					// offset is 0, so the integer expression offset / 2 - 1 moves the bar one
					// pixel left. A chart with a single bar in a single model moves it a further 6
					// pixels.
					x += offset / 2 - 1;
					if (model.getPointCount() == 1 && ProjectChartView.this.chart.getModels().size() == 1) {
						x -= 6;
					}
				} else {
					width = 0;
				}
			}
			if (_barOrientation == Orientation.horizontal) {
				if (height > offset) {
					height -= offset;
					y += offset / 2 - 1;
					if (model.getPointCount() == 1 && ProjectChartView.this.chart.getModels().size() == 1) {
						y -= 6;
					}
				} else {
					height = 0f;
				}
			}
			Paint paint = createBarPaint(chart, point, s, selected, rollover, armed, (int) x, (int) y, (int) width, (int) height);
			boolean overridePaint = paint != null;
			if (paint == null) {
				paint = getBarColor(chart, point, s, selected, rollover, armed);
			}
			assert width >= 0;
			// A zero-height bar is skipped when zero-height bars are hidden. A negative height is
			// flipped by moving y up by the height, so the rectangle always has a positive height.
			if (height == 0) {
				if (!isZeroHeightBarsVisible()) {
					g2d.dispose();
					return new Rectangle2D.Double(x, y, width, height);
				}
			} else if (height < 0) {
				y += height;
				height = -height;
			}
			if (overridePaint) {
				g2d.setPaint(paint);
				g2d.translate(x, y);
				g2d.fill(new Rectangle2D.Double(0, 0, width, height));
				g2d.translate(-x, -y);
			} else {
				g2d.translate(x, y);
				g2d.setPaint(paint);
				g2d.fill(new Rectangle2D.Double(0, 0, width, height));
				g2d.translate(-x, -y);
			}

			Rectangle2D.Double shape = new Rectangle2D.Double(x, y, width, height);

			// Selection colour takes precedence over the outline colour when the chart shows
			// selection outlines.
			if (alwaysShowOutlines || selected && chart.isSelectionShowsOutline()) {
				Color color2 = chart.getBackground();
				if (selected && chart.isSelectionShowsOutline()) {
					color2 = getSelectionColor();
				} else if (alwaysShowOutlines) {
					color2 = getOutlineColor();
				}

				g2d.setColor(color2);
				g2d.setStroke(new BasicStroke(getOutlineWidth()));
				g2d.draw(shape);
				if(point != null) {
					// The bar's value is read from X in horizontal mode and from Y in vertical
					// mode, the same way createDetailComponent reads it.
					double barHeight = 0;
					if(ProjectChartView.this.statistics.getOrientation() == horizontal)
						barHeight = point.getX().position();
					else
						barHeight = point.getY().position();

					String horizontalText = "";
					JLabel temp = new RecordableLabel("1000%");
					Font fontNormal = LookAndFeelFonts.deriveFontStyleSize(temp.getFont(), 0, 11f);
					Font fontBold = LookAndFeelFonts.deriveFontStyleSize(temp.getFont(), 1, 11f);
					java.awt.Font verticalFont = fontNormal;
					Color textColor = Color.black;
					// The value text follows the detail panel's rules by report type. Utilization
					// values over 100 and any negative value are drawn in bold red.
					if (!ProjectChartView.this.statistics.getReportType2().isSameAs(DRC) && !ProjectChartView.this.statistics.getReportType2().isSameAs(METHODOLOGY)) {
						if (ProjectChartView.this.statistics.getReportType2().isSameAs(UTILIZATION)) {
							if (barHeight > 100.0D) {
								textColor = Color.red;
								verticalFont = fontBold;
							}

							horizontalText = String.format("%s", NumberFormatter2.roundValue(barHeight, false)) + "%";
						} else {
							horizontalText = String.format("%.3f", barHeight);
						}
					} else {
						horizontalText = String.format("%s", NumberFormatter2.roundValue(barHeight, false));
					}
					if(barHeight < 0.0D) {
						textColor =  Color.red;
						verticalFont = fontBold;
					}

					g2d.setPaint(textColor);
					Font prev = g2d.getFont();
					g2d.setFont(verticalFont);
					FontMetrics fontMetrics = g2d.getFontMetrics();
					int text_size = fontMetrics.stringWidth(horizontalText);
					int xOffset = 0, yOffset = 0; //Shift text
					double barPos = 0;

					// Horizontal text goes 8 pixels past the bar end and 11 pixels down. For a
					// negative bar it goes left of the bar's start by its own width plus 5.
					// Vertical offsets also depend on whether the chart has a single model.
					if(ProjectChartView.this.statistics.getOrientation() == horizontal) {
						barPos = point.getX().position();
						xOffset = 8;
						yOffset = 11;
						if(barPos < 0)
							xOffset = -5 - text_size;
					} else {
						barPos = point.getY().position();
						xOffset = ProjectChartView.this.chart.getModels().size() == 1? -8 : -3;
						yOffset = -8;
						if(barPos < 0) {
							yOffset = ProjectChartView.this.chart.getModels().size() == 1? +15 : +5 + text_size;
							xOffset = ProjectChartView.this.chart.getModels().size() == 1? -10 : +10;
						}
					}
					if(ProjectChartView.this.statistics.getOrientation() == horizontal) {
						if(barPos < 0)
							g2d.drawString(horizontalText, (int)x+xOffset, (int)y+yOffset);
						else
							g2d.drawString(horizontalText, (int)(x+width)+xOffset, (int)y+yOffset);
					} else {
						// With a single model the vertical text is drawn level. With several
						// models it is rotated by -pi/2 so that it runs upward along the narrow
						// bars.
						double radAngle = ProjectChartView.this.chart.getModels().size() == 1? 0 : -Math.PI/2;
						AffineTransform affineTransform = new AffineTransform();
						affineTransform.rotate(radAngle, 0,0);
						g2d.setFont(verticalFont.deriveFont(affineTransform));
						if(barPos < 0)
							g2d.drawString(horizontalText, (int)x+xOffset, (int)(y+height)+yOffset);
						else
							g2d.drawString(horizontalText, (int)(x+width)+xOffset, (int)y+yOffset);
						g2d.dispose();
					}

					g2d.setFont(prev);
				}
				// The paint is reset to the bar fill after the text is drawn.
				g2d.setPaint(paint); // Reset to the bar fill
			}

			if (isLabelsVisible()) {
				renderBarLabel(g2d, chart, model, point, selected, rollover, armed, x, y, width, height);
			}
			g2d.dispose();
			return shape;
		}
	}

	private class TickCalculator<T> extends DefaultCategoryTickCalculator<T> {

		/**
		 * Makes one tick per category at the category's position, so tick index equals category
		 * index, as the tooltip lookup needs. Names longer than 30 characters are passed to
		 * StringUtils2.abbreviate with 25.
		 */
		public Tick[] calculateTicks(Range<Category<T>> categoryRange) {
			List<Category<T>> categories = ((CategoryRange<T>) categoryRange).getCategoryValues();
			Tick[] ticks = new Tick[categories.size()];
			for (int i = 0; i < categories.size(); i++) {
				Category<T> category = categories.get(i);
				String label = category.getName();
				if (label.length() > 30) {
					label = StringUtils2.abbreviate(label, 25, true);
				}
				ticks[i] = new Tick(category.position(), label);
			}
			return ticks;
		}
	}


	/** Range with min and max values. */
	private static class Bounds {
		/**
		 * The build methods start both at 0, so the value axis always includes zero. For example,
		 * values 5 and 8 give bounds 0 to 8.
		 */
		double min, max;

		public Bounds(double min, double max) {
			this.min = min;
			this.max = max;
		}
	}

}
