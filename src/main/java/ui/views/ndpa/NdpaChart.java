/*
 * Builds a Swing panel that draws either a bar chart or a line chart from the NDPA_Chart content
 * held by NdpaWidgetHolder. update() clears the chart and calls buildModels, which sets the
 * orientation (horizontal for BAR, vertical for LINE), adds one model per chart line and builds
 * both axes. It then sets grid lines and sizes, and puts the chart and legend in a scroll pane, or
 * shows an unavailable panel when no model has points. CustomBarRenderer paints each bar with an
 * outline and a numeric value label. The ChartBase subclass built in the constructor reports the
 * minX/maxX/minY/maxY fields, which only setAxes fills, so buildModels must run before those
 * getters are used.
 */
package ui.views.ndpa;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Orientation;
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
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import sun.font.FontDesignMetrics;

import ui.AppWindow;
import ui.frmwork.chart.ChartEvent;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.hints.ChartLegend;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ChartInteractionHandler;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ndpa.protobuf.NDPA;
import ui.views.ndpa.protobuf.NDPA.NDPA_Chart;
import ui.views.ndpa.protobuf.NDPA.NDPA_Chart.Chart_Type;
import ui.views.ndpa.protobuf.NDPA.NDPA_Line;
import ui.views.ndpa.protobuf.NDPA.NDPA_Point_Int64_Double;
import ui.views.ndpa.protobuf.NDPA.NDPA_Point_Int64_Int32;
import ui.views.ndpa.protobuf.NDPA.NDPA_Point_String_Double;
import ui.views.ndpa.protobuf.NDPA.NDPA_Point_String_Int32;

/**
 * This class is for showing charts.
 * 
 */
public class NdpaChart extends NdpaBasePanel
{
	/**
	 * Mutable running range. buildModels starts each one at (0, 0), so every axis range includes
	 * zero: points 5..9 give min 0, max 9. createNumericAxis changes the instance in place.
	 */
	private static class MinMax
	{
		double min, max;

		public MinMax(double min, double max)
		{
			this.min = min;
			this.max = max;
		}
	}



	/**
	 * Makes one tick per category at the category's own position. Names longer than 30 characters
	 * are cut with truncate to length 25, so a 31-character name is shortened and a 30-character
	 * name is kept.
	 */
	private class CategoryTickCalculator<T> extends DefaultCategoryTickCalculator<T>
	{
		public Tick[] calculateTicks(Range<Category<T>> range)
		{
			List<Category<T>> categories = ((CategoryRange)range).getCategoryValues();
			Tick[] ticks = new Tick[categories.size()];
			for(int i = 0; i < categories.size(); i++)
			{
				Category<T> category = categories.get(i);
				String label = category.getName();
				if(label.length() > 30)
				{
					label = StringUtils2.truncate(label, 25, true);
				}
				
				final Tick tick = new Tick(category.position(), label);
				ticks[i] = tick;
			}
			
			return ticks;
		}
	}

	/**
	 * BarRenderer for the chart.
	 * 
	 */
	private class CustomBarRenderer extends DefaultBarRenderer
	{
		/**
		 * Turning outlines on means the outline branch in renderBar runs for every bar, and that
		 * branch also draws the value label.
		 */
		public CustomBarRenderer()
		{
			setAlwaysShowOutlines(true);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Shape renderBar(Graphics2D g2d, Chart chart, ChartModel model, Chartable point, boolean highlighted,
			boolean selected, boolean focused, double x, double y, double width, double height)
		{
			// Stays 0, so the vertical and horizontal branches leave width or height unchanged and
			// shift the start by (0 / 2) - 1 = -1 pixel.
			int visibleModels = 0;

			// Draws on a copy so the translations, paint and font changes below do not reach the
			// caller's Graphics2D. The copy is disposed before each return.
			g2d = (Graphics2D)g2d.create();

			ChartStyle style = chart.getStyle(model);
			Orientation orientation = (style == null ? Orientation.vertical : style.getBarOrientation());

			Positionable px = (point == null ? null : point.getX());
			Positionable py = (point == null ? null : point.getY());

			// When the bar's category carries a Highlight, that highlight's style replaces the
			// model style for the paint lookup below. The category is on X for vertical bars and
			// on Y for horizontal bars.
			if(orientation == Orientation.vertical && px instanceof ChartCategory)
			{
				ChartCategory bucket = (ChartCategory)px;
				Highlight highlightSet = bucket.getHighlight();
				if(highlightSet != null)
				{
					style = chart.getHighlightStyle(highlightSet);
				}
			}
			else if(orientation == Orientation.horizontal && py instanceof ChartCategory)
			{
				ChartCategory bucket = (ChartCategory)py;
				Highlight highlightSet = bucket.getHighlight();
				if(highlightSet != null)
				{
					style = chart.getHighlightStyle(highlightSet);
				}
			}

			if(orientation == Orientation.vertical)
			{
				if(width > visibleModels)
				{
					// subtract blank space between bars
					width -= visibleModels;

					// increment the X start co-ord for each bar
					x += (visibleModels / 2) - 1;

					// Only a single bar in a chart with a single model is moved 6 pixels further
					// left (or up, in the horizontal branch).
					if(model.getPointCount() == 1 && NdpaChart.this.chart.getModels().size() == 1)
					{
						x = x - 6;
					}
				}
				else
				{
					width = 0;
				}
			}
			if(orientation == Orientation.horizontal)
			{
				if(height > visibleModels)
				{
					// subtract blank space between bars
					height -= visibleModels;

					// increment the x start co-ord for each bar
					y += (visibleModels / 2) - 1;

					if(model.getPointCount() == 1 && NdpaChart.this.chart.getModels().size() == 1)
					{
						y = y - 6;
					}
				}
				else
				{
					height = 0;
				}
			}

			// A non-null result means the bar is filled with that gradient; otherwise the plain
			// bar color from the style is used instead.
			Paint barPaint = createBarPaint(chart, point, style, highlighted, selected, focused,
					(int)x, (int)y, (int)width, (int)height);

			boolean isGradient = (barPaint != null);

			if(barPaint == null)
			{
				barPaint = getBarColor(chart, point, style, highlighted, selected, focused);
			}

			assert (width >= 0);
			// A zero-height bar is not drawn at all unless zero-height bars are visible, but its
			// rectangle is still returned.
			if(height == 0)
			{
				if(!isZeroHeightBarsVisible())
				{
					g2d.dispose();
					return new Rectangle2D.Double(x, y, width, height);
				}
			}
			else if(height < 0)
			{
				// Negative heights are flipped so the rectangle is drawn upward from the same
				// base: y = 100, height = -30 becomes y = 70, height = 30.
				y += height;
				height = -height;
			}

			if(isGradient)
			{
				g2d.setPaint(barPaint);
				g2d.translate(x, y);
				Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, width, height);
				g2d.fill(bounds);
				g2d.translate(-x, -y);
			}
			else
			{
				g2d.translate(x, y);
				g2d.setPaint(barPaint);
				Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, width, height);
				g2d.fill(bounds);

				g2d.translate(-x, -y);
			}

			Rectangle2D.Double shape = new Rectangle2D.Double(x, y, width, height);

			// show a line round the perimeter of the bar
			if(alwaysShowOutlines || (selected && chart.isSelectionShowsOutline()))
			{
				// Selection color takes priority over the plain outline color when the bar is
				// selected and the chart outlines selections. The background color is reached only
				// when neither condition holds.
				Color outlinePaint;

				if(selected && chart.isSelectionShowsOutline())
				{
					outlinePaint = getSelectionColor();
				}
				else if(alwaysShowOutlines)
				{
					outlinePaint = getOutlineColor();
				}
				else
				{
					outlinePaint = chart.getBackground();
				}

				g2d.setColor(outlinePaint);
				g2d.setStroke(new BasicStroke(getOutlineWidth()));
				g2d.draw(shape);
				
				// The shown value comes from X when the chart is horizontal, because setAxes puts
				// the value axis on X in that case, and from Y otherwise.
				double value = 0d;
				
				// Draw the string lable of the data value
				if(point != null)
				{
					// use 3 digits after the decimal point
					value = NdpaChart.this.orientation == Orientation.horizontal ? point.getX().position() : point.getY().position();
					String str = "";
					
					// This label is used only as the source of the look-and-feel base font. Its
					// text is never drawn.
					JLabel label = new RecordableLabel("1000%");
					Font defaultFont = LookAndFeelFonts.deriveFontStyleSize(label.getFont(), Font.PLAIN, 11);
					Font boldFont = LookAndFeelFonts.deriveFontStyleSize(label.getFont(), Font.BOLD, 11);
					Color color = Color.black;
					
					Font usingFont = defaultFont;
					// Always three decimals: 2.5 becomes "2.500". A negative value such as -0.25
					// becomes "-0.250" and is drawn in bold red.
					str = String.format("%.3f", value);
					if(value < 0)
					{
						color = Color.red;
						usingFont = boldFont;
					}
					
					g2d.setPaint(color);
					Font originalFont = g2d.getFont();
					g2d.setFont(usingFont);
					
					int strWidth = g2d.getFontMetrics().stringWidth(str);
					
					int breakHere = 0;
					int fineTune = 0;
					
					// Horizontal bars put a positive label 8 pixels past the bar's right end and
					// 11 pixels below its top. A negative label is moved left by its own width
					// plus 5, so it ends 5 pixels before x.
					if(NdpaChart.this.orientation == Orientation.horizontal)
					{
						value = point.getX().position();
						
						breakHere = 8;
						fineTune = 11;
						if(value < 0)
						{
							breakHere = -5 - strWidth;
						}
					}
					else
					{
						value = point.getY().position();
						// Vertical offsets depend on the model count. One model uses upright text
						// just left of the bar's right edge and above its top. Several models use
						// rotated text. Negative values move the text below the bar's bottom.
						breakHere = NdpaChart.this.chart.getModels().size() == 1 ? -8 : -3;
						fineTune = -8;
						if(value < 0)
						{
							fineTune = NdpaChart.this.chart.getModels().size() == 1 ? 15 : 5 + strWidth;
							breakHere = NdpaChart.this.chart.getModels().size() == 1 ? -10 : 10;
						}
					}

					if(NdpaChart.this.orientation == Orientation.horizontal)
					{
						if(value < 0)
						{
							g2d.drawString(str, (int)x + breakHere, (int)y + fineTune);
						}
						else
						{
							g2d.drawString(str, (int)(x + width) + breakHere, (int)y + fineTune);
						}
					}
					else
					{
						// Rotate the label if it is in the verticle direction
						double angle = NdpaChart.this.chart.getModels().size() == 1 ? 0.0 : -Math.PI / 2;
						// With several models the font is rotated by -PI/2, so the text reads
						// bottom to top and fits above narrow grouped bars. With one model the
						// angle is 0.
						AffineTransform fontAT = new AffineTransform();
						fontAT.rotate(angle, 0, 0);
						usingFont = usingFont.deriveFont(fontAT);
						g2d.setFont(usingFont);
						
						if(value < 0)
						{
							g2d.drawString(str, (int)x + breakHere, (int)(y + height) + fineTune);
						}
						else
						{
							g2d.drawString(str, (int)(x + width) + breakHere, (int)y + fineTune);
						}
						
						g2d.dispose();
					}
					
					// Restores the font saved before the label was drawn.
					g2d.setFont(originalFont);
				}
				
				g2d.setPaint(barPaint);
			}

			// Library bar labels are drawn in addition to the value text above, and only when
			// labels are enabled.
			if(isLabelsVisible())
			{
				renderBarLabel(g2d, chart, model, point, highlighted, selected, focused,
					x, y, width, height);
			}

			g2d.dispose();

			return shape;
		}

		@Override
		public Color getSelectionColor()
		{
			return super.getSelectionColor();
		}
	}

	/**
	 * Largest bar width passed to the chart. Also used as each style's bar width.
	 */
	private final int barWidth = 12;

	/**
	 * Passed to the chart as its bar gap and used in update's width estimate, together with
	 * barGroupGap and legendPadding.
	 */
	private final int barGap = 10 * 10;

	private final int barGroupGap = 2 * 10;

	private final int legendPadding = 12 * 10;

	private final double axisPaddingRatio = 0.3;

	private final int pointSize = 4;

	/**
	 * ChartBase subclass built in the constructor. update() refills its models and axes each time.
	 */
	private ChartBase chart;

	private boolean dirty;

	/**
	 * Upper bound used by update's scan for the largest point count. The scan stops once that
	 * count equals this value.
	 */
	private int pointCountLimit;

	private ChartLegend legend;

	private DefaultBarRenderer barRenderer;

	private List<String> barAxisLabels;

	/**
	 * Read on every call by the ChartBase overrides. LINE enables box toggle, zoom out and axis
	 * selection, and BAR disables mouse dragging.
	 */
	private Chart_Type chartType;

	/**
	 * Set by buildModels from the chart type. It stays null until a chart content has been read,
	 * and update checks for null before measuring ticks.
	 */
	private Orientation orientation;

	/**
	 * minX through maxY mirror the ranges of the chart's current X and Y axes after any swap.
	 * setAxes writes them, and the ChartBase getters return them as BigDecimal.
	 */
	private double minX;

	private double maxX;

	private double minY;

	private double maxY;

	/**
	 * Builds the chart component, sets bar spacing, colors and the custom renderer, and then calls
	 * update() to fill it. chartType is read before the anonymous ChartBase is created, so its
	 * overrides see the value.
	 */
	public NdpaChart(NdpaDashboardView dashboard, String dashboardName, NdpaDashboard.ReportType reportType)
	{
		super(dashboard, dashboardName, reportType);

		String chartTitle = "NDPA Dashboard Chart";
		chartType = NdpaWidgetHolder.getChartType();

		this.chart = new ChartBase((AppWindow)dashboard.getContainer3(), "NDPA Chart", PAResource2.NDPADashboardChartPanel_NDPA_DASHBOARD_CHART)
		{

			@Override
			public boolean isChartBoxToggleEnabled()
			{
				return (chartType == NDPA.NDPA_Chart.Chart_Type.LINE);
			}

			@Override
			public boolean isZoomOutEnabled()
			{
				return (chartType == NDPA.NDPA_Chart.Chart_Type.LINE);
			}
			
			@Override
			public boolean isAxisSelectionEnabled()
			{
				return (chartType == NDPA.NDPA_Chart.Chart_Type.LINE);
			}

			@Override
			protected void initChart()
			{
			}

			@Override
			protected ChartInteractionHandler createInteractionHandler()
			{
				// Bar charts ignore mouse dragging
				if(chartType == NDPA.NDPA_Chart.Chart_Type.BAR)
				{
					// For bar charts the interaction handler swallows mouse drags. Line charts
					// keep the default drag handling.
					return new ChartInteractionHandler(this){

						@Override
						public void mouseDragged(MouseEvent e)
						{
							// Ignore drags
						}
					};
				}
				
				return new ChartInteractionHandler(this);
			}

			@Override
			public void onChartEventStarted(ChartEvent chartEvent)
			{
			}

			@Override
			public void onChartEventUpdated(ChartEvent chartEvent)
			{
			}

			@Override
			public void onChartEventFinished(ChartEvent chartEvent)
			{
			}

			@Override
			public void onChartMouseReleased(MouseEvent e)
			{
			}

			@Override
			public void onChartMousePressed(MouseEvent e)
			{
			}

			@Override
			public BigDecimal getMinXValue()
			{
				return BigDecimal.valueOf(minX);
			}

			@Override
			public BigDecimal getMaxXValue()
			{
				return BigDecimal.valueOf(maxX);
			}

			@Override
			public BigDecimal getMinYValue()
			{
				return BigDecimal.valueOf(minY);
			}

			@Override
			public BigDecimal getMaxYValue()
			{
				return BigDecimal.valueOf(maxY);
			}

			@Override
			public Range<?> getDomainRange()
			{
				return this.getXAxis().getRange();
			}

			@Override
			public Range<?> getValueRange()
			{
				return this.getYAxis().getRange();
			}

			@Override
			public DockableView getDockableView()
			{
				return dashboard;
			}

			@Override
			public Range<?> createDomainRange(double minimum, double maximum)
			{
				return (Range)(new NumericRange(minimum, maximum));
			}

			@Override
			public Range<?> createValueRange(double minimum, double maximum)
			{
				return (Range)(new NumericRange(minimum, maximum));
			}
			
			@Override
			public boolean selectRegion(Point2D startPoint, Point2D endPoint,
					ChartModel model, int pointCount) {
				// Always reports that no region was selected.
				return false;
			}
		};

		chart.setBorder(new PaddingBorder(5, 3, 5, 5));

		chart.setBarsGrouped(true);
		chart.setBarGap(barGap);
		chart.setBarGroupGap(barGroupGap);

		// This is the maximum limit of the bar width
		chart.setMaxBarWidth(barWidth);
		// Both gradient ends use the theme color, so the chart background looks solid.
		chart.setChartBackground(new GradientPaint(0, 0, NdpaDashboard.getThemeColor(), 0, 30, NdpaDashboard.getThemeColor()));
		chart.setRolloverEnabled(true);
		chart.setSelectionButton(1);
		chart.setBackground(NdpaDashboard.getThemeColor());

		// Kept in a field so the renderer set on the chart is this custom instance.
		barRenderer = new CustomBarRenderer();
		chart.setBarRenderer(barRenderer);

		update();
	}

	public void clearSelection()
	{
		this.chart.clearSelection();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void update()
	{
		// Removes the old models and all child components first, so repeated calls rebuild the
		// panel rather than adding to it.
		chart.removeModels();
		removeAll();

		buildModels();

		// Grid lines follow the value axis: vertical lines for horizontal bars, where values run
		// along X, and horizontal lines otherwise.
		if(orientation == Orientation.horizontal)
		{
			chart.setVerticalGridLinesVisible(true);
			chart.setHorizontalGridLinesVisible(false);
		}
		else
		{
			chart.setHorizontalGridLinesVisible(true);
			chart.setVerticalGridLinesVisible(false);
		}

		int barAreaWidth = 0;
		if((chart.getModels() != null) && (chart.getModels().size() > 0))
		{
			// Every model's style gets the same bar width, overriding what addModel set.
			int measuredBarWidth = barWidth;
			int maxPointCount = chart.getModels().get(0).getPointCount();

			for(int i = 0; i < chart.getModels().size(); i++)
			{
				ChartStyle style = chart.getStyle(chart.getModels().get(i));
				style.setBarWidth(measuredBarWidth);
			}

			// Stop searching once maxPointCount reaches pointCountLimit
			for(int i = 0; i < chart.getModels().size(); i++)
			{
				if(maxPointCount == pointCountLimit)
				{
					break;
				}

				if(maxPointCount < chart.getModels().get(i).getPointCount())
				{
					maxPointCount = chart.getModels().get(i).getPointCount();
				}
			}

			// Group gaps is counted only when there are multiple columns of
			// data
			int groupGaps = (pointCountLimit - 1) * barGroupGap;

			// Width estimate: each point of each model takes barWidth + barGap + 1 = 113 pixels.
			// For example, 2 models with 3 points each give 678, plus group gaps and 120 for the
			// legend.
			barAreaWidth = groupGaps + chart.getModels().size() * maxPointCount
					* (measuredBarWidth + barGap + 1) + legendPadding;
		}

		// measureTickLabelWidth dereferences orientation, which is still null when no chart
		// content has been read yet.
		if(orientation != null)
		{
			measureTickLabelWidth();
		}

		if(orientation == Orientation.horizontal)
		{
			chart.setPreferredSize(ComponentUtils.scaledDimension(300, 400));
		}
		else if(orientation == Orientation.vertical)
		{
			chart.setPreferredSize(ComponentUtils.scaledDimension(400, 300));
		}

		// No models means the content was not an NDPA_Chart or no line had points, so the
		// unavailable panel is shown instead.
		if(chart.getModels().size() > 0)
		{
			TextPanel chartViewport = new TextPanel();
			chartViewport.setLayout(new BorderLayout());
			chartViewport.add(chart, BorderLayout.CENTER);

			ScrollPane scrollPane = new ScrollPane(chartViewport);
			scrollPane.addMouseWheelListener(new ScrollWheelForwarder(scrollPane));
			scrollPane.setOpaque(false);
			scrollPane.setBackground(NdpaDashboard.getThemeColor());
			scrollPane.setBorder(null);

			// legend here still refers to the previous update's legend, or null on the first call,
			// because addLegend runs only after this line.
			setMinimumSize(ComponentUtils.scaledDimension(300, chart.getPreferredSize().height
					+ (legend != null ? legend.getPreferredSize().height : 0)));
			add(scrollPane, BorderLayout.CENTER);
			int col = 1;
			addLegend(chartViewport, col);
		}
		else
		{
			JPanel dataUnavailablePanel = createUnavailablePanel();
			dataUnavailablePanel.setOpaque(true);
			dataUnavailablePanel.setBackground(NdpaDashboard.getThemeColor());
			OverlayPanel overlayPanel = new OverlayPanel(dataUnavailablePanel);
			ScrollPane scrollPane = new ScrollPane(overlayPanel);
			scrollPane.setBorder(new PaddingBorder(1, 0, 0, 0));
			scrollPane.setBackground(NdpaDashboard.getThemeColor());
			scrollPane.addMouseWheelListener(new ScrollWheelForwarder(scrollPane));
			add(scrollPane, BorderLayout.CENTER);
			setPreferredSize(ComponentUtils.scaledDimension(300, 60));
		}
	}

	
	/**
	 * Reads the current widget content and fills the chart with one model per line that has
	 * points. It ends by installing the axes. Content of any other type leaves models, axes and
	 * orientation unchanged.
	 */
	private void buildModels()
	{
		Object content = NdpaWidgetHolder.getWidgetContent();
		if (content instanceof NDPA_Chart == false)
		{
			return;
		}

		NDPA_Chart ndpaChart = (NDPA_Chart)content;
		String chartTitle = ndpaChart.getChartTitle();
		String xAxisLabel = ndpaChart.getXAxisLabel();
		String yAxisLabel = ndpaChart.getYAxisLabel();
		
		Axis xAxis = null;
		Axis yAxis = null;

		MinMax minMaxX = new MinMax(0, 0);
		MinMax minMaxY = new MinMax(0, 0);
		CategoryRange<String> barAxisCategories = new CategoryRange<String>();
		
		// Bar charts take their category order from the bar axis label list, not from the order in
		// which points appear.
		if (ndpaChart.getChartType().equals(NDPA.NDPA_Chart.Chart_Type.BAR))
		{
			orientation = Orientation.horizontal;

			for (String barAxisLabel : ndpaChart.getBarAxisLabelsList())
			{
				barAxisCategories.add(new ChartCategory(barAxisLabel));
			}
		}
		else if (ndpaChart.getChartType().equals(NDPA.NDPA_Chart.Chart_Type.LINE))
		{
			orientation = Orientation.vertical;
		}

		// Each line becomes a model named by its label. Its Highlight shares that name and is
		// attached to each bar point.
		for (NDPA_Line ndpaChartLine : ndpaChart.getChartLinesList())
		{
			final String lineLabel = ndpaChartLine.getLineLabel();
			DefaultChartModel model = new DefaultChartModel(lineLabel);
			Highlight highlightSet = new Highlight(model.getName());
			
			if (ndpaChart.getChartType().equals(NDPA.NDPA_Chart.Chart_Type.BAR))
			{
				if (ndpaChartLine.getPointType().equals(NDPA.NDPA_Line.Point_Type.STRING_DOUBLE))
				{
					for (NDPA_Point_String_Double ndpaPoint : ndpaChartLine.getPointsStringDoubleList())
					{
						final String barName = (String) ndpaPoint.getX();
						final double y = ndpaPoint.getY();
					
						// The bar name is looked up among the declared axis categories, and the
						// point is placed on the category found at that index.
						int index = barAxisCategories.position(barName);
						model.addPoint(new ChartPoint(y, (ChartCategory) barAxisCategories.getCategory(index), highlightSet));
						extendRange(minMaxY, y);
					}
					
				}
				else if (ndpaChartLine.getPointType().equals(NDPA.NDPA_Line.Point_Type.STRING_INT32))
				{
					for (NDPA_Point_String_Int32 ndpaPoint : ndpaChartLine.getPointsStringInt32List())
					{
						final String barName = (String) ndpaPoint.getX();
						final int y = ndpaPoint.getY();
					
						int index = barAxisCategories.position(barName);
						model.addPoint(new ChartPoint(y, (ChartCategory) barAxisCategories.getCategory(index), highlightSet));
						extendRange(minMaxY, y);
					}
				}
			}
			else if (ndpaChart.getChartType().equals(NDPA.NDPA_Chart.Chart_Type.LINE))
			{
				if (ndpaChartLine.getPointType().equals(NDPA.NDPA_Line.Point_Type.INT64_INT32))
				{
					for (NDPA_Point_Int64_Int32 ndpaPoint : ndpaChartLine.getPointsInt64Int32List())
					{
						final long x = ndpaPoint.getX();
						final int y = ndpaPoint.getY();
						model.addPoint(x, y);
						extendRange(minMaxX, x);
						extendRange(minMaxY, y);
					}
				}
				else if (ndpaChartLine.getPointType().equals(NDPA.NDPA_Line.Point_Type.INT64_DOUBLE))
				{
					for (NDPA_Point_Int64_Double ndpaPoint : ndpaChartLine.getPointsInt64DoubleList())
					{
						final long x = ndpaPoint.getX();
						final double y = ndpaPoint.getY();
						model.addPoint(x, y);
						extendRange(minMaxX, x);
						extendRange(minMaxY, y);
					}
				}
			}
			
			// Lines with no points are dropped, so they get neither a style nor a legend entry.
			if (model.getPointCount() > 0)
			{
				addModel(model, false, ndpaChart.getChartType());
			}
		}

		if (ndpaChart.getChartType().equals(NDPA.NDPA_Chart.Chart_Type.BAR))
		{
			xAxis = createCategoryAxis(barAxisCategories, xAxisLabel);
		}
		else if (ndpaChart.getChartType().equals(NDPA.NDPA_Chart.Chart_Type.LINE))
		{
			xAxis = createNumericAxis(minMaxX, xAxisLabel);
		}
		
		// Both chart types use a numeric value axis covering every y seen in any line, padded by
		// createNumericAxis.
		yAxis = createNumericAxis(minMaxY, yAxisLabel);
		
		setAxes(xAxis, yAxis);
	}

	/**
	 * Returns the widest tick label width on the category axis, in pixels, at 11 pt plain. For
	 * horizontal charts that axis is the chart's Y axis because setAxes swapped the axes.
	 */
	private int measureTickLabelWidth()
	{
		int labelWidth = 0;
		JLabel maxLabel = new RecordableLabel("1000%");
		Font defaultFont = maxLabel.getFont();
		defaultFont = LookAndFeelFonts.deriveFontStyleSize(defaultFont, Font.PLAIN, 11);
		FontMetrics fm = FontDesignMetrics.getMetrics(defaultFont);
		
		Tick[] ticks = null;
		double angle = 0;
		if(orientation.equals(Orientation.horizontal))
		{
			ticks = chart.getYAxis().getTicks();
			angle = chart.getYAxis().getTickLabelRotation();
		}
		else
		{
			ticks = chart.getXAxis().getTicks();
			angle = chart.getXAxis().getTickLabelRotation();
		}
		for(Tick o : ticks)
		{
			Tick tick = o;
			String text = tick.getLabel();
			int width = (text == null ? 0 : fm.stringWidth(text));
			if(width > labelWidth)
			{
				labelWidth = width;
			}
		}
		// Projects the widest label onto the horizontal: 80 pixels at angle 0 gives 80, and at
		// PI/4 gives about 56.
		return (int)(Math.cos(angle) * labelWidth);
	}

	@Override
	public String getTitle()
	{
		return statistic.getName();
	}

	/**
	 * Uses CategoryTickCalculator for the tick labels. buildModels calls this only for bar charts,
	 * after setting a horizontal orientation, so on that path no rotation is applied.
	 */
	private Axis createCategoryAxis(CategoryRange<String> barAxisCategories, String label)
	{
		Axis categoryAxis = new CategoryAxis(barAxisCategories, label);
		categoryAxis.setTickCalculator(new CategoryTickCalculator<String>());
		categoryAxis.setTickLabelOffset(8);
		if(orientation.equals(Orientation.vertical))
		{
			categoryAxis.setTickLabelRotation(Math.PI / 4);
		}
		
		return categoryAxis;
	}

	/**
	 * Pads the range by 15% of its span on each side. The low end is padded only when it is
	 * already negative, so zero stays the floor for non-negative data.
	 */
	private Axis createNumericAxis(MinMax minMax, String label)
	{
		// Example: min 0, max 10 gives padding 1.5 and a range of 0..11.5. Min -4, max 6 gives
		// -5.5..7.5.
		double padding = ((minMax.max - minMax.min) * axisPaddingRatio) / 2;
		
		if(minMax.min < 0)
		{
			minMax.min -= padding;
		}
		
		minMax.max += padding;
		
		// All-zero data leaves min equal to max even after padding, so max is raised by 0.1 to
		// give the range a non-zero span.
		if (minMax.min == minMax.max)
		{
			minMax.max += 0.1;
		}
		
		NumericRange scaleRange = new NumericRange(minMax.min, minMax.max);

		Axis axis = new Axis((Range)scaleRange, label);

		return axis;
	}

	/**
	 * Horizontal bar charts put the value axis on the chart's X axis and the categories on Y. The
	 * min/max fields follow the chart's axes after that swap, not the arguments' names.
	 */
	private void setAxes(Axis xAxis, Axis yAxis)
	{
		if(orientation == Orientation.horizontal)
		{
			chart.setXAxis(yAxis);
			chart.setYAxis(xAxis);
			
			minX = yAxis.minimum();
			maxX = yAxis.maximum();
			minY = xAxis.minimum();
			maxY = xAxis.maximum();
		}
		else
		{
			chart.setXAxis(xAxis);
			chart.setYAxis(yAxis);
			
			minX = xAxis.minimum();
			maxX = xAxis.maximum();
			minY = yAxis.minimum();
			maxY = yAxis.maximum();
		}
	}

	/**
	 * Widens minMax so that it includes v. Because the starting range is (0, 0), a value between 0
	 * and the current max changes nothing.
	 */
	private void extendRange(MinMax minMax, double v)
	{
		if(minMax.min > v)
		{
			minMax.min = v;
		}

		if(minMax.max < v)
		{
			minMax.max = v;
		}
	}

	/**
	 * Creates the style for a model and registers both with the chart. autoColoring picks the
	 * shared default color; otherwise the color is looked up by the model's name, so lines with
	 * equal labels get the same color.
	 */
	private void addModel(DefaultChartModel chartModel, boolean autoColoring, Chart_Type type)
	{
		ChartStyle chartStyle = null;
		if (type.equals(NDPA.NDPA_Chart.Chart_Type.BAR))
		{
			// Bar style: bars shown and oriented like the chart. Line style: points and lines
			// enabled, with a 4-pixel point size.
			chartStyle = new ChartStyle((autoColoring ? NdpaDashboard.defaultColor : NdpaDashboard.getColorFor(chartModel.getName())), false, false);
			chartStyle.setBarsVisible(true);
			chartStyle.setBarWidth(barWidth);
			chartStyle.setBarOrientation(orientation);
		}
		else if (type.equals(NDPA.NDPA_Chart.Chart_Type.LINE))
		{
			chartStyle = new ChartStyle((autoColoring ? NdpaDashboard.defaultColor : NdpaDashboard.getColorFor(chartModel.getName())), true, true);
			chartStyle.setPointSize(pointSize);
		}

		chart.addModel(chartModel);
		chart.setStyle(chartModel, chartStyle);
	}

	/**
	 * Adds the legend below the chart inside the given panel and stores it for later size
	 * calculations. limit is passed straight to ChartLegend.
	 */
	private void addLegend(JPanel panel, int limit)
	{
		this.legend = new ChartLegend(this.chart, limit);
		if(orientation.equals(Orientation.horizontal))
		{
			// Horizontal bar charts list legend entries in reverse order.
			legend.setOrderReversed(true);
		}
		legend.setBackground(NdpaDashboard.getThemeColor());
		legend.setBorder(null);
		panel.add(legend, BorderLayout.SOUTH);
	}
}
