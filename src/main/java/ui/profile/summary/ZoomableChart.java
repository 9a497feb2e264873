/*
 * A chart whose x axis can be zoomed and panned within fixed limits. The limits are snapshots of
 * the axes given to setXAxisLimited and setYAxisLimited. Those calls must come first, because
 * getMinimumX, getMaximumX, getMinimumY and getMaximumY throw NullPointerException until then, and
 * every pan, zoom and can-pan check reads them. Every range change is made by calling applyRange
 * and then setting the same range on the axis. Selection, add and remove events go to an optional
 * ProfileChartListener, and the context menu offers zoom, pan and save-as-PNG.
 */
package ui.profile.summary;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.SimpleNumericTickCalculator;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.chart.export.png.SavePngDialog;
import ui.report.actions.ReportActions;
import ui.frmwork.Saveable;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartListener;
import ui.frmwork.event.SelectionEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.PanMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.ZoomMenuActions;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.hints.chart.ChartBase;
import ui.views.DockableView;

public class ZoomableChart extends ChartBase implements Saveable {

	/**
	 * This flag is only stored and returned in this class.
	 */
	private boolean autoRange = false;
	private int chartHeight = 300;
	// axis limits used for panning and zooming
	private Axis initialXAxis = null;
	private Axis initialYAxis = null;
	
	/**
	 * The grouped values are only stored and returned here.
	 */
	private Pair2<String, List<CheckBox>> groupedValues = null;

	/**
	 * This may be null, in which case selections go to the superclass and add and remove events
	 * are dropped.
	 */
	private ProfileChartListener delegate;
	private int selectedIndex = 0;
	/**
	 * This is true only while zoomToRectangle runs, so that onRangeChanged applies its shift only
	 * for those zooms.
	 */
	private boolean repainting = false;
	
	public ZoomableChart(boolean shareXAxes, ProfileChartListener delegate) {
		super(ReportActions.getActiveSession(), "", null, shareXAxes);
		this.delegate = delegate;
		setChartBackground(ThemeColors.getChartBackground());
		setHorizontalGridLinesVisible(false);
		enableInteraction(true, defaultInteractionMode);
		// The chart registers itself as a listener, which is how onAdded, onRemoved and onChanged
		// receive events.
		getEventSupport().addChartListener((ChartListener) this);
	}
	
	public void setAutoRange(boolean autoRange) {
		this.autoRange = autoRange;
	}
	
	public boolean isAutoRange() {
		return autoRange;
	}
	
	public void setGroupedValues(Pair2<String, List<CheckBox>> groupedValues) {
		this.groupedValues = groupedValues;
	}
	
	public Pair2<String, List<CheckBox>> getGroupedValues() {
		return groupedValues;
	}
	
	public void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
	}
	
	public int getChartHeight() {
		return chartHeight;
	}
	

	@Override
	protected void initActions() { }


	
	/**
	 * Builds an axis whose bounds are rounded outward to a grid step picked from the range size,
	 * together with a matching tick calculator.
	 */
	public static Axis createAxis(NumericRange rng, String label) {
		double min = rng.minimum();
		double max = rng.maximum();
		double diff = rng.size();
		int spacing = 1;
		double tickSpan = 0.2;
		// Each band pairs a grid spacing with a tick span; a range size of 10 or less keeps
		// spacing 1 and tick span 0.2.
		if (diff > 200000) { 
			spacing = 20000; 
			tickSpan = 5000;
		} else if (diff > 100000) { 
			spacing = 10000; 
			tickSpan = 2500;
		} else if (diff > 50000) {
			spacing = 5000;
			tickSpan = 1000;
		} else if (diff > 10000) {
			spacing = 1000;
			tickSpan = 250;
		} else if (diff > 2000) {
			spacing = 200;
			tickSpan = 50;
		} else if (diff > 1000) {
			spacing = 100;
			tickSpan = 25;
		} else if (diff > 500) {
			spacing = 50;
			tickSpan = 10;
		} else if (diff > 100) {
			spacing = 10;
			tickSpan = 2.5;
		} else if (diff > 30) {
			spacing = 5;
			tickSpan = 1.0;
		} else if (diff > 10) {
			spacing = 2;
			tickSpan = 0.5;
		}
		// Worked example for a range of 0 to 150: the size 150 picks spacing 10 and tick span 2.5,
		// so rounding is 9. Then min = 10 * round(-0.9) = -10 and max = 10 * round(15.9) + 2.5 =
		// 162.5. The clamp raises min to 0, giving an axis from 0 to 162.5.
		final double rounding = Math.max(1, spacing - 1); 
		min = spacing * Math.round((min - rounding) / spacing);
		max = spacing * Math.round((max + rounding)/ spacing) + tickSpan;
		if (spacing == 1) {
			max += spacing;
		}
		// If the rounded minimum lands on the floor of the original minimum, it moves down one
		// more step: with spacing 1, a minimum of 2.6 rounds to 2, which equals floor(2.6), so min
		// becomes 1.
		if (Math.floor(rng.minimum()) == min) {
			min -= spacing;
		}
		// The axis never starts below zero.
		if (min < 0) { 
			min = 0;
		}
		final NumericRange newRng = new NumericRange(min, max);
		Axis axis = new Axis(newRng, label);
		axis.setTickCalculator(new SimpleNumericTickCalculator(newRng.minimum(), spacing, tickSpan));
		return axis;
	}
	
	@Override
	public int getSelectedIndex() {
		// This returns the stored index, which defaults to 0.
		return selectedIndex ;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	
	
	@Override
	public void onSelection(final SelectionEvent e) {
		if (delegate != null) {
			delegate.onSelection(e);
		} else {
			super.onSelection(e);
		}
	}
	
	@Override
	public void zoomToRectangle(Rectangle rectangle) {
		repainting = true;
		super.zoomToRectangle(rectangle);
		repainting = false;
	}
	
	@Override
	protected void onRangeChanged(Range<?> x, Range<?> prevX) {
		super.onRangeChanged(x, prevX);
		// The offset is the new minimum minus the current axis minimum, and both ends of the axis
		// shift by it, so the width is kept: an axis at 10 to 60 with a new minimum of 30 becomes
		// 30 to 80.
		if (repainting) {
			// Shift the x axis by the offset of the new range
			double offset = x.minimum() - getXAxis().getRange().minimum();
			Range<?> rng = createXRange(getXAxis().getRange().minimum() + offset, getXAxis().getRange().maximum() + offset);
			applyRange(rng, true);
			getXAxis().setRange(rng, false, true);	
		}
	}
	
	
	/**
	 * Sets the x axis of the chart together with the limits of the x axis
	 */
	public void setXAxisLimited(Axis axis) {
		// A separate Axis built from the given range becomes the limit that the min/max getters,
		// the pan checks and the zoom operations read.
		initialXAxis = new Axis(axis.getRange());
		setXAxis(axis);
	}

	/**
	 * Sets the y axis of the chart together with the limits of the y axis
	 */ 
	public void setYAxisLimited(Axis axis) {
		initialYAxis = new Axis(axis.getRange());
		setYAxis(axis);
	}
	
	@Override
	public BigDecimal getMinimumX() {
		// This throws until setXAxisLimited has been called; the three getters below behave the
		// same way for their own limits.
		if (initialXAxis == null) {
			throw new NullPointerException();
		}
		return BigDecimal.valueOf(initialXAxis.minimum());
	}

	@Override
	public BigDecimal getMaximumX() {
		if (initialXAxis == null) {
			throw new NullPointerException();
		}
		return BigDecimal.valueOf(initialXAxis.maximum());
	}

	@Override
	public BigDecimal getMinimumY() {
		if (initialYAxis == null) {
			throw new NullPointerException();
		}
		return BigDecimal.valueOf(initialYAxis.minimum());
	}

	@Override
	public BigDecimal getMaximumY() {
		if (initialYAxis == null) {
			throw new NullPointerException();
		}
		return BigDecimal.valueOf(initialYAxis.maximum());
	}

	@Override
	public Range<?> getFixedXRange() { return null; }
	
	@Override
	public Range<?> getFixedYRange() { return null; }
	
	/**
	 * Both range factories build a NumericRange, which is why scrollAxis can use createXRange for
	 * the y axis as well.
	 */
	@Override
	public Range<?> createXRange(double min, double max) { return new NumericRange(min,  max); }
	
	@Override
	public Range<?> createYRange(double min, double max) { return new NumericRange(min,  max); }

	@Override
	public boolean zoomToRegion(final Point2D min, final Point2D max, ChartModel yAxis, int axisNum) { return false; }

	@Override
	public void onMouseClicked(MouseEvent e) {  }

	@Override
	public void showContextMenu(MouseEvent e) {
		final JPopupMenu menu = new ResourcePopupMenu();
		// The zoom and pan menu actions are built from the active session context each time the
		// menu opens.
		final ZoomMenuActions zoomActions = new ZoomMenuActions(ReportActions.getSessionContext());
		menu.add(zoomActions.getZoomIn());
		menu.add(zoomActions.getZoomOut());
		menu.add(zoomActions.getZoomFit());
		menu.addSeparator();
		new PanMenuBuilder(ReportActions.getSessionContext()).addPanItems(menu, false);
		menu.addSeparator();
		menu.add(createSaveMenuItem());
		ComponentUtils.showPopupAtEvent(menu, e);
	}
	
	@Override
	public DockableView getDockableView() {
		return null;
	}

	/**
	 * Creates the menu item that brings up the dialog for saving the chart as a PNG file
	 */
	protected ResourceMenuItem createSaveMenuItem() {
		final ResourceMenuItem saveItem = new ResourceMenuItem("Save as PNG File...", (Resource2) null);
		// The dialog receives this chart and is shown centred.
		saveItem.addActionListener(e -> new SavePngDialog(ZoomableChart.this).showCentered());
		return saveItem;
    }
	
	@Override
	public void onChanged(ChartEvent e) { }

	@Override
	public void onAdded(ChartEvent e) {
		// Without a delegate, added and removed events are ignored.
		if (delegate != null) {
			delegate.onAdded(e);
		}
	}

	@Override
	public void onRemoved(ChartEvent e) {
		if (delegate != null) {
			delegate.onRemoved(e);
		}
	}
	
	
	@Override
	public boolean canZoomFit() {
		// Zoom-fit is offered exactly when zoom-out is.
		return canZoomOut();
	}
	
	@Override
	public boolean canZoomIn() {
		return true;
	}
	
	@Override
	public boolean canZoomOut() {
		// Zooming out is possible while either visible edge lies at least one unit inside its
		// limit.
		return canPanRight() || canPanAll();
	}
	
	@Override
	public boolean canPanLeft() {
		return true;
	}

	@Override
	public boolean canPanRight() {
		// With limits of 0 to 100, a visible minimum of 0.5 gives false and a visible minimum of 1
		// gives true.
		return getXAxis().minimum() - getMinimumX().doubleValue() >= 1.0;
	}

	@Override
	public boolean canPanAll() {
		// This is true when the visible maximum is at least one unit below the x limit maximum.
		return getXAxis().maximum() - getMaximumX().doubleValue() <= -1.0;
	}

	@Override
	public boolean canDragRange() {
		return false;
	}
	
	@Override
	public boolean canDragAxis() {
		return false;
	}
	
	@Override
	public void panLeft() {
		// Each pan moves the x window by 10 % of its visible width, negative toward the minimum
		// and positive toward the maximum.
		scrollAxis(-0.1, true);
	}
	
	@Override
	public void panRight() {
		scrollAxis(0.1, true);
	}
	
	@Override
	public void onDragStart() {
		
	}
	
	@Override
	public void onDragEnd() { 
		
	}

	
	/**
	 * Shifts the chosen axis by a fraction of its visible size, clamping the shift so neither end
	 * passes that axis's limits.
	 */
	public void scrollAxis(final double scale, boolean isXAxis) {
		final Axis axis = (isXAxis ? getXAxis() : getYAxis());
		final Range<?> oldRange = axis.getRange();
		final double minimum = (isXAxis ? getMinimumX() : getMinimumY()).doubleValue();
		final double maximum = (isXAxis ? getMaximumX() : getMaximumY()).doubleValue();
		double s = scale * oldRange.size();
		// Example with limits 0 to 100 and a visible range of 5 to 45: a scale of -0.1 gives a
		// shift of -4, so the range becomes 1 to 41. A second step would reach -3, so the shift is
		// cut to -1, giving 0 to 40.
		if (oldRange.minimum() + s < minimum) {
			s = minimum - oldRange.minimum();
		}
		if (oldRange.maximum() + s > maximum) {
			s = maximum - oldRange.maximum();
		}
		final Range<?> newRange = createXRange(oldRange.minimum() + s, oldRange.maximum() + s);
		applyRange(newRange, isXAxis);
		axis.setRange(newRange, false, true);
	}
	
	
	
	/** Factor by which zoomIn narrows and zoomOut widens the visible time range. */
	private static final double ZOOM_FACTOR = 0.8;

	/** Shows the x range from min to max, kept inside the chart's limits. */
	private void showXRange(double min, double max) {
		double lo = getMinimumX().doubleValue();
		double hi = getMaximumX().doubleValue();
		// Example with limits 0 to 100: a request for -10 to 30 shows 0 to 30. A range that is
		// empty after clamping is ignored.
		min = Math.max(lo, min);
		max = Math.min(hi, max);
		if (max <= min) {
			return;
		}
		Range<?> range = createXRange(min, max);
		applyRange(range, true);
		getXAxis().setRange(range, false, true);
	}

	/** Narrows the visible time range around its centre. */
	public void zoomIn() {
		Range<?> r = getXAxis().getRange();
		// Example: a visible range of 0 to 100 gives a half-width of 40 around a midpoint of 50,
		// so the new range is 10 to 90.
		double half = r.size() * ZOOM_FACTOR / 2;
		double mid = (r.minimum() + r.maximum()) / 2;
		showXRange(mid - half, mid + half);
	}

	/** Widens the visible time range around its centre, up to the chart's limits. */
	public void zoomOut() {
		Range<?> r = getXAxis().getRange();
		// Example: 10 to 90 widens back to 0 to 100. Parts that would pass the limits are clipped,
		// so the window can become off centre.
		double half = r.size() / ZOOM_FACTOR / 2;
		double mid = (r.minimum() + r.maximum()) / 2;
		showXRange(mid - half, mid + half);
	}

	/** Shows the whole time range of the chart. */
	public void zoomFit() {
		showXRange(getMinimumX().doubleValue(), getMaximumX().doubleValue());
	}

	/** Shows the whole chart again: the whole time range and the whole value range. */
	public void zoomReset() {
		zoomFit();
		// After the x fit, the y range is rebuilt from the y limits and applied.
		Range<?> y = createYRange(getMinimumY().doubleValue(), getMaximumY().doubleValue());
		applyRange(y, false);
	}

	/**
	 * Shows the selection of a linked chart: a range is shown on the time axis, a rectangle is
	 * zoomed to.
	 */
	public void applySelection(Object selection) {
		// A range goes through the same clamping as zooming, a rectangle uses the rectangle zoom
		// with its axis shift, and any other object is ignored.
		if (selection instanceof Range) {
			Range<?> r = (Range<?>) selection;
			showXRange(r.minimum(), r.maximum());
		} else if (selection instanceof Rectangle) {
			zoomToRectangle((Rectangle) selection);
		}
	}

	/** Moves the visible time range to the horizontal extent of the area. */
	public void panTo(Rectangle area) {
		// A null area is ignored, and only the horizontal extent of the area is used.
		if (area != null) {
			showXRange(area.getMinX(), area.getMaxX());
		}
	}

	/** The width the tick labels of the value axis need, so charts above one another line up. */
	public int getPreferredLabelWidth() {
		Axis axis = getYAxis();
		if (axis == null) {
			return 0;
		}
		// The chart's font is used for measuring, or a 12 pt plain Dialog font when none is set.
		java.awt.FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12));
		int width = 0;
		// The result is the widest tick label in pixels; it is 0 when there is no y axis or no
		// tick has a label.
		for (com.jidesoft.chart.axis.Tick tick : axis.getTicks()) {
			if (tick.getLabel() != null) {
				width = Math.max(width, fm.stringWidth(tick.getLabel()));
			}
		}
		return width;
	}
}
