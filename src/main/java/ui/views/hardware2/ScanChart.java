package ui.views.hardware2;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.IntegerAxis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.IntegerRange;
import com.jidesoft.range.Range;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import ui.AppWindow;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.scan.ScanPoint;
import ui.data.labtools.scan.ScanPointCollector;
import ui.data.labtools.scan.ScanPointIterator;
import ui.frmwork.ColorScheme;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartHighlight;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.ZoomMenuActions;
import ui.resources.Strings2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.hints.chart.ChartBase;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.actions.sio.ScanDataWriter;
import ui.e.icon.Icons;

/**
 * Abstract base class for the Labtools scan charts, such as HeatMapChart.
 */
public abstract class ScanChart extends ChartBase {

	protected ScanPlotsView dataView;

	protected HwScan scanData;

	protected ArrayList<Integer> yValues;
	protected ArrayList<Integer> xValues;

	/**
	 * Running extremes of the point values seen by rebuild. Each value is capped at 1 first, and
	 * minValue is never set below 1e-15.
	 */
	protected double minValue = Double.MAX_VALUE;
	protected double maxValue = Double.MIN_VALUE;
	protected NumberFormat valueFormat = new DecimalFormat("#.###");

	/**
	 * Axis bounds reach half a step past the first and last scan positions, so each cell is
	 * centred on its data column. With a step of 8 and X from 0 to 64, the axis runs from -4 to
	 * 68.
	 */
	protected int xSpacing;
	protected int xMin;
	protected int xMax;
	protected double unitMin;
	protected double unitMax;
	protected int ySpacing;
	protected int yMin;
	protected int yMax;

	protected static String xAxisLabel = "Unit Interval";
	protected static String yAxisLabel = "Voltage (Codes)";

	/**
	 * Filled by the subclass's addPoint with the model index each point receives, and emptied at
	 * the start of every rebuild.
	 */
	protected HashMap<Pair2<Integer, Integer>, Integer> pointIndex; // X,Y coordinate -> data
																	// index

	protected ChartHighlight.Overlay overlay = new ChartHighlight.Overlay();
	protected JPopupMenu contextMenu = null;

	public ScanChart(AppWindow appWindow, ScanPlotsView view) {
		super(appWindow, view.getTitle(), view.getResource());
		
		this.dataView = view;
		pointIndex = new HashMap<>();
		yValues = new ArrayList<>();
		xValues = new ArrayList<>();
		
		// Default settings for grid lines
		setHorizontalGridLinesVisible(false);
		setVerticalGridLinesVisible(false);
		setAllowTickLabelOverlap(false);

		// This runs last because it rebuilds the chart, which fills the collections created above.
		// Subclass overrides such as createModel and addPoint therefore run before the subclass
		// constructor body and its field initialisers.
		setScanData(view.getScanData());
	}
	
	/**
	 * Do nothing
	 */
	public void valueChanged(ListSelectionEvent e) {}
	
	/**
	 * The highlight overlay lives in the frame's drag layer so it paints above the chart. It
	 * listens to the frame's component events and is sized to the whole frame.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		
		// Need to add the highlight overlay to the main frame
		Component parent = SwingUtilities.getRoot(this);
		// This expects the chart's root to be a JFrame, since the cast below relies on it.
		assert (parent instanceof JFrame);
		((JFrame) parent).getRootPane().getLayeredPane().add(overlay, JLayeredPane.DRAG_LAYER);
		parent.addComponentListener(overlay);	

		// Resize the overlay so it covers the parent frame
		overlay.setBounds(new Rectangle(parent.getSize()));
	}
	
	/**
	 * This undoes addNotify before super.removeNotify, while getRoot still reaches the frame.
	 */
	@Override
	public void removeNotify() {
		// remove the highlight overlay to the main frame
		Component parent = SwingUtilities.getRoot(this);
		assert (parent instanceof JFrame);
		((JFrame) parent).getRootPane().getLayeredPane().remove(overlay);
		parent.removeComponentListener(overlay);
		
		super.removeNotify();
	}

	/**
	 * Hook here so can redraw highlight overlay if the pointer is over the chart
	 */
	@Override
	public void paint(Graphics g) {
		// The overlay is repainted on every chart paint so the highlight follows the pointer after
		// zooms and redraws.
		super.paint(g);

		// Adjust the position
		overlay.setPointerLocation(ComponentUtils.getPointerInComponent(overlay.getParent()));

		// Paint it
		overlay.repaint();
	}

	protected void refreshAll() {
		createModel();
		rebuild();
	}

	protected abstract void createModel();
	
	/**
	 * Rebuild chart model and update XY axes.
	 */
	public void rebuild() {
		// Without scan data the previous lookup tables and axes are left untouched.
		if (scanData == null)
			return;

		pointIndex.clear();
		yValues.clear();
		xValues.clear();

		ChartModel cm = getModel();
		if (cm instanceof ResourceChartModel)
			((ResourceChartModel) cm).clearPoints();

		ScanPointCollector collector = new ScanPointCollector();
		scanData.collectPoints(collector);
		ScanPointIterator iterator = collector.pointIterator();

		while (iterator.hasNext()) {
			ScanPoint point = iterator.nextPoint();
			addPoint(point);
			// max/min point stats (for manual scale)
			// can lower the value to min here
			double scanValue = point.getValue();
			// Values above 1 are capped for the statistics only; the point added above keeps its
			// raw value.
			if (scanValue > 1)
				scanValue = 1;
			// The 1e-15 floor means a zero value gives 1e-15 rather than 0.
			if (scanValue < minValue) // don't let min be 0, or accept all 0
										// values
				minValue = Math.max(scanValue, 1.0E-15);
			if (scanValue > maxValue)
				maxValue = scanValue;
			// UI and UN ranges
			if (!yValues.contains(point.getY()))
				yValues.add(point.getY());
			if (!xValues.contains(point.getXPosition()))
				xValues.add(point.getXPosition());
		}

		// Both lookups below depend on ascending order. findPointAtPixel takes the first column at
		// or past the pointer, and formatUnitInterval uses the list index as the column ordinal.
		Collections.sort(xValues);
		Collections.sort(yValues);

		// The axes use the bounds from setScanData. Zoom history is reset last so stepping back
		// cannot return to a range from earlier data.
		setupAxes();
		updateRenderers();
		autoScale();
		refreshChart();
		rangeHistory.reset();
	}

	/**
	 * Creates a Chartable for the point and adds it to the model.
	 * 
	 * @param point
	 */
	protected void addPoint(ScanPoint point) {}

	/**
	 * Applies the model styles to this plot
	 */
	protected abstract void updateRenderers();

	/**
	 * Hook here so the theme is applied whenever the color scheme changes.
	 */
	@Override
	protected void init3() {
		applyTheme();
	}

	/**
	 * Sets the scan data object and regenerates the plot.
	 */
	public void setScanData(HwScan data) {
		scanData = data;

		// determine scan steps (guess if unreadable)
		int set = 1;
		try {
			// A missing or non-numeric step (parseInt throws NumberFormatException on null too)
			// falls back to 8.
			set = Integer.parseInt(scanData.getProperty(HwScan.HORIZONTAL_STEP));
		} catch (NumberFormatException e) {
			set = 8; // default to 8 if parse error
		}
		xSpacing = set;
		// easy to get X range directly from scan data
		xMin = scanData.getXStart() - xSpacing / 2;
		xMax = scanData.getXEnd() + xSpacing / 2;

		// unit interval is a special case - extract from scan property
		String UIrange = scanData.getProperty(HwScan.UNIT_INTERVAL_RANGE);
		// The property is read as "<min> UI to <max> UI"; for example "-0.5 UI to 0.5 UI" gives
		// -0.5 and 0.5.
		try {
			unitMin = Double.parseDouble(UIrange.substring(0, UIrange.indexOf(" UI")));
		} catch (NumberFormatException | NullPointerException | IndexOutOfBoundsException e) {
			unitMin = -0.5;
		}
		try {
			// The value starts 3 characters after "to " and ends at the last " UI".
			unitMax = Double.parseDouble(UIrange.substring(	UIrange.indexOf("to ") + 3,
															UIrange.lastIndexOf(" UI")));
		} catch (NumberFormatException | NullPointerException | IndexOutOfBoundsException e) {
			unitMax = 0.5;
		}

		// determine row steps (guess if unreadable)
		set = 1;
		try {
			set = Integer.parseInt(scanData.getProperty(HwScan.VERTICAL_STEP));
		} catch (NumberFormatException e) {
			set = 8;
		}
		ySpacing = set;
		yMin = scanData.getYStart() - ySpacing / 2;
		yMax = scanData.getYEnd() + ySpacing / 2;

		refreshAll();
	}

	/**
	 * Creates the x and y axes using min/max set values
	 */
	private void setupAxes() {
		// The ranges are the padded bounds from setScanData, not the extent of the collected
		// points.
		IntegerRange xRange = new IntegerRange(xMin, xMax);
		IntegerRange yRange = new IntegerRange(yMin, yMax);
		if (getXAxis() != null) {
			Axis xAxis = new IntegerAxis(xRange);
			xAxis.setPlacement(AxisPlacement.TRAILING);
			setAxisTitle(xAxis, xAxisLabel);
			setXAxis(xAxis);
		} else
			getXAxis().setRange(xRange);
		if (getYAxis() != null) {
			Axis yAxis = new IntegerAxis(yRange);
			yAxis.setPlacement(AxisPlacement.LEADING);
			setAxisTitle(yAxis, yAxisLabel);
			setYAxis(yAxis);
		} else
			getYAxis().setRange(yRange);
	}

	public void applyTheme() {
		setChartBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.GE_BACKGROUND));
	}

	private int getXSpacing() {
		return xSpacing;
	}

	private int getRowHeight() {
		return ySpacing;
	}

	/*
	 * ChartBase overrides, for ranges and mouse interaction
	 */
	@Override
	public Range<?> createXRange(double d, double e) {
		// Requested bounds are truncated toward zero to whole scan codes.
		return new IntegerRange((int)d, (int)e);
	}

	@Override
	public Range<?> createYRange(double d, double e) {
		return new IntegerRange((int)d, (int)e);
	}
	
	@Override
	public Range<?> getFixedXRange() {
		return null;
	}
	
	@Override
	public Range<?> getFixedYRange() {
		return null;
	}

	@Override
	public BigDecimal getXMinimum() {
		// These report the padded scan bounds from setScanData.
		return BigDecimal.valueOf(xMin);
	}

	@Override
	public BigDecimal getXMaximum() {
		return BigDecimal.valueOf(xMax);
	}
	
	@Override
	public BigDecimal getYMinimum() {
		return BigDecimal.valueOf(yMin);
	}

	@Override
	public BigDecimal getYMaximum() {
		return BigDecimal.valueOf(yMax);
	}
	
	@Override
	public void beginInteraction(ChartEvent e) {}
	
	@Override
	public void continueInteraction(ChartEvent e) {}
	
	@Override
	public void endInteraction(ChartEvent e) {}

	/**
	 * Pans the chart by a certain X, Y between two points on the chart.
	 */
	@Override
	public boolean pan(Point2D start, Point2D end, ChartModel cm, int id) {
		// Panning is not supported on this chart.
		return false;
	}

	/**
	 * Hook here so can highlight the class under mouse if desired
	 */
	@Override
	public void mouseMovedInChart(MouseEvent e) {}

	@Override
	public void rangeChanged() {
		super.rangeChanged();
		// The view's helper is refreshed after every range change, including zooms.
		dataView.refreshHelper();
	}

	@Override
	public void showContextMenu(MouseEvent event) {
		// stop custom range editor
		getInteractionHandler().cancelDrag();

		// The menu is built fresh each time, so the enabled states reflect the scan at that
		// moment.
		contextMenu = new ResourcePopupMenu();

		// add zoom options
		ZoomMenuActions zoomMenuActions = new ZoomMenuActions(
				(ProjectDesignWindow) dataView.getHost());
		zoomMenuActions.populateMenu(contextMenu, true);
		contextMenu.addSeparator();

		// add regenerate plot menu option
		ResourceMenuItem regenerate = new ResourceMenuItem("Regenerate Plot",
				Strings2.Scan2dBaseChart_REGENERATE_PLOT);
		// Regeneration is disabled while the scan reports busy.
		regenerate.setEnabled(!scanData.isBusy());
		regenerate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rebuild();
			}
		});
		regenerate.setIcon(Icons.REFRESH.getIcon());
		contextMenu.add(regenerate);
		contextMenu.addSeparator();

		// add scan type menu items
		dataView.addTypeMenu(contextMenu);
		contextMenu.addSeparator();

		// add write scan menu option
		contextMenu.add(createWriteScanItem());

		// show the results
		ComponentUtils.showPopupAtEvent(contextMenu, event);
	}

	/**
	 * Creates and returns a menu item to write the scan data to disk.
	 */
	private ResourceMenuItem createWriteScanItem() {
		ResourceMenuItem item = new ResourceMenuItem(	new AbstractAction("Write Scan Data...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				CommandHandler cmd = new ScanDataWriter((ProjectDesignWindow) dataView.getHost(), scanData);
				// The writer may decline to run; nothing happens unless it is executable.
				if (cmd.isExecutable())
					cmd.execute();
			}
		}, Strings2.Scan2dBaseChart_WRITE_SCAN_DATA);
		item.setIcon(Icons.SAVE_STATS.getIcon());
		// The item is disabled when filter settings are read-only.
		item.setEnabled(!FilterSettings.isReadOnly());

		return item;
	}

	/**
	 * Given a chart coordinate, finds the nearest point in pointIndex.
	 * 
	 * @param x
	 *            data x-coordinate
	 * @param y
	 *            data y-coordinate
	 */
	protected Chartable findPointAtPixel(int x, int y) {
		// Coordinates outside the current visible axis ranges find no point.
		if (x < getXAxis().getRange().minimum() || x > getXAxis().getRange().maximum()
				|| y < getYAxis().getRange().minimum()
				|| y > getYAxis().getRange().maximum())
			return null;

		// remove spacing offset for lookup table
		int x0 = 0;
		int y0 = 0;
		// Find the x coordinate
		double x_marker = x - xSpacing / 2;
		// The pointer snaps to the column whose cell contains it. With step 8 and columns 0, 8,
		// 16, x = 13 gives a marker of 9 and selects 16, whose cell spans 12 to 20.
		for (Integer i : xValues) {
			if (x_marker <= i.intValue()) {
				x0 = (int) i;
				break;
			}
		}
		// Find the y coordinate
		double y_marker = y - ySpacing / 2;
		// Rows snap the same way, using the row step.
		for (Integer i : yValues) {
			if (y_marker <= i.intValue()) {
				y0 = (int) i;
				break;
			}
		}
		return findPoint(x0, y0);
	}

	/**
	 * Given an x and y coordinate, finds the corresponding chartable in pointIndex. Can return null
	 * if none exists.
	 * 
	 * @param x0
	 *            the x-coordinate - not a pixel coordinate, but the actual x coordinate in the
	 *            plot
	 * @param y0
	 *            the y-coordinate - not a pixel coordinate, but the actual y coordinate in the
	 *            plot
	 */
	public Chartable findPoint(int x0, int y0) {
		// Find the point index
		Pair2<Integer, Integer> SCo = new Pair2<Integer, Integer>(x0, y0);
		if (!pointIndex.containsKey(SCo))
			return null;

		int ii = pointIndex.get(SCo);
		// An index that is stale for the current model returns null instead of failing in
		// getPoint.
		if (ii < 0 || ii >= getDataModel().getPointCount())
			return null;

		// returns the data point at the point index
		return getDataModel().getPoint(ii);
	}

	private DefaultChartModel getDataModel() {
		return (DefaultChartModel) getModel();
	}
	
	/**
	 * Tick positions are chart X positions; labels are replaced in place and the same array is
	 * returned.
	 */
	private Tick[] labelTicks(Tick[] ticks, int maxlabels) {
		// adjust step size so labels are at least a minimum distance apart
		int nodes = (xMax - xMin) / xSpacing;
		int offset = 1;
		// Picks the smallest stride that keeps the label count within maxlabels. For 64 columns
		// and 10 labels the stride is 6.
		while (maxlabels < nodes / offset)
			offset++;

		// adjust labels so they are the same offset as the data points
		for (Tick tick : ticks) {
			int i = (int) tick.getPosition();
			// Labels are cleared first so none are left from an earlier, denser layout.
			tick.setLabel(null); // reset labels
			if (i % (xSpacing * offset) == 0) {
				tick.setLabel(formatUnitInterval(i));
			}
		}
		return ticks;
	}

	public String formatUnitInterval(Integer position) {
		// nodes is the column count minus one because the bounds are padded by half a step on each
		// side. For -4..68 with step 8, that gives 8 intervals over 9 columns.
		int nodes = (xMax - xMin) / xSpacing - 1;
		// Linear mapping from column ordinal to unit interval. Column 4 of 0..8 over -0.5..0.5 UI
		// gives 0. A position not in xValues has index -1 and gives one step below unitMin.
		double setting = unitMin + (unitMax - unitMin) / nodes * xValues.indexOf(position);
		return valueFormat.format(setting);
	}

	@Override
	protected void paintXAxisTicks(Graphics2D g2, Tick[] ticks) {
		// Each label is given five 'M' widths of room.
		int charWidth = 5 * g2.getFontMetrics().charWidth('M');
		super.paintXAxisTicks(g2, labelTicks(ticks, getSize().width / charWidth));
	}

	/**
	 * Ratio of the full scan extent to the visible range. It is 1 when unzoomed and 2 when zoomed
	 * in twofold.
	 */
	protected double getXScale() {
		return (xMax - xMin) / (getXAxis().getRange().maximum() - getXAxis().getRange().minimum());
	}

	protected double getYScale() {
		return (yMax - yMin) / (getYAxis().getRange().maximum() - getYAxis().getRange().minimum());
	}

	/**
	 * These return the live lists, which rebuild clears and refills.
	 */
	public ArrayList<Integer> getYValues() {
		return yValues;
	}

	public ArrayList<Integer> getXValues() {
		return xValues;
	}
	
	@Override
	public DockableView getView() {
		return dataView;
	}

	/**
	 * Afterwards the lookup tables are null, so rebuild and point lookups can no longer be used.
	 */
	@Override
	public void cleanup() {
		if (pointIndex != null)
			pointIndex.clear();
		pointIndex = null;

		if (yValues != null)
			yValues.clear();
		yValues = null;

		if (xValues != null)
			xValues.clear();
		xValues = null;

		super.cleanup();
	}

}
