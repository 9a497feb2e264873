package ui.views.hardware2;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint3D;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Chartable3D;
import com.jidesoft.chart.render.AbstractPointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Positionable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import ui.AppWindow;
import ui.data.labtools.scan.ScanPoint;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.hints.chart.ChartInteractionHandler;

/**
 * ChartBase heat-map plot object. Heat maps (aka density plots) are rendered using a customized
 * ChartRenderer which paints the quadrilateral points using a color scale.
 */
public class HeatMapChart extends ScanChart {
    
	/**
	 * Scientific notation for error rates, for example 1.234E-7.
	 */
	private NumberFormat berFormat = new DecimalFormat("0.###E0");
	private ResourceChartModel heatModel = null;
	
	/**
	 * 
	 * @param window
	 * @param view
	 */
	public HeatMapChart(AppWindow window, ScanPlotsView view) {
	    super(window, view);
		
		// Points are drawn as colour blocks rather than chart symbols.
		setPointRenderer(new PointBlockRenderer());
		
	    applyTheme();
	}

	@Override
	protected ChartInteractionHandler createInteractionHandler() {
		return new HeatMapHelper(this);
	}

	@Override
	protected void createModel() {
		if (scanData == null)
			return;
		
		// Earlier models are detached so only one heat model is ever attached.
		removeModels();
		
		if (heatModel != null)
			heatModel.clearPoints();

		String title = scanData.getName();
		String label = "Heat map"; 
		
		heatModel = new ResourceChartModel(title, Strings2.Scan2dHeatMapChart_HEAT_MAP);

        addModel(heatModel);

		ChartStyle style = new ChartStyle();
		style.setPointsVisible(true);
		style.setPointShape(PointShape.SQUARE);
		
		setStyle(heatModel, style);
	}
    
    @Override
    protected void addPoint(ScanPoint point) {
    	ChartPoint3D pt = new ChartPoint3D(	(double) point.getXPosition(), 
    										(double) point.getY(), 
    										point.getValue());
		Pair2<Integer, Integer> SC = new Pair2<Integer, Integer>(point.getXPosition(), point.getY());
		ResourceChartModel cm = (ResourceChartModel) getModel();

		// The index is taken before the add, so it equals the position the point receives. A
		// repeated coordinate overwrites the earlier index.
		pointIndex.put(SC, cm.getPointCount());
    	cm.addPoint(pt, false);
    }
    
    @Override
    protected void updateRenderers() {
    	// no-op
	}

	/**
	 * Returns tooltip text to display for the MouseEvent.
	 * 
	 * @param event
	 * @return text in HTML format
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		// Returning null when no point is under the pointer means no tooltip is shown.
		String msg = null;
		if (event != null) {
			// Convert the pixel location to chart user coordinates
			Point2D pt = calculateUserPoint(event.getPoint());
			Chartable C = findPointAtPixel((int) pt.getX(), (int) pt.getY());
			if (C instanceof ChartPoint3D) {
				ChartPoint3D C3 = (ChartPoint3D) C;
				int x = (int) C3.getX().position();
				int y = (int) C3.getY().position();
				double z = C3.getZ().position();
				
				// create tooltip
				String xlabel = StringUtils2.capitalize(xAxisLabel.toLowerCase());
				String ylabel = StringUtils2.capitalize(yAxisLabel.toLowerCase());
				
				msg = "<html><table border=\"0\" cellpadding=\"0\">";
				
				// X is shown in unit intervals, not in the raw position used by the chart.
				msg += "<tr><td>" + xlabel + ":</td><td>" + formatUnitInterval(x)
						+ "</td></tr>";
				msg += "<tr><td>" + ylabel + ":</td><td>" + Integer.toString(y)
						+ "</td></tr>";

				String berLabel = "Bit error rate:";
				msg += "<tr><td>" + berLabel + "</td><td>" + berFormat.format(z)
						+ "</td></tr>";

				msg += "</table></html>";
			}
		}
		return msg;
	}

	/**
	 * ChartRenderer that renders points as filled rectangles of a color dependent on the height of
	 * the point
	 */
	private class PointBlockRenderer extends AbstractPointRenderer {

		/**
		 * Renders a single point of an object
		 * 
		 * @param g
		 *            - graphics, ch - chart, cm - chart model, C - Chartable point, selected,
		 *            highlighted, focused, x,y - position in pixels
		 */
		@Override
		public Shape renderPoint(	Graphics g, Chart ch, ChartModel cm, Chartable C, boolean selected,
									boolean highlighted, boolean focused, int x, int y) {
			ChartStyle style = getStyle(ch, cm, C, selected, highlighted, focused);

			if (!style.isPointsVisible())
				return null;

			// paint arc of size appropriate to zoom and point spacing, centered
			Graphics2D g2d = (Graphics2D) g.create();

			// calculate width/height
			int xpoints = (xMax - xMin + 1) / xSpacing;
			int ypoints = (yMax - yMin + 1) / ySpacing;
			// Block size is the chart size per cell, scaled by the zoom. With 9 columns across 630
			// pixels, blocks are 70 pixels wide, or 140 at twofold zoom.
			int pixwidth = (int) (getChartWidth() * getXScale() / xpoints);
			int pixheight = (int) (getChartHeight() * getYScale() / ypoints);

			double val = 0.0;
			// Points without a Z value are not drawn.
			if (C != null && C instanceof Chartable3D) {
				Positionable pt = ((Chartable3D) C).getZ();
				// A missing Z stays 0, which the colour scale draws as the background grey.
				if (pt != null)
					val = pt.position();
				g2d.setColor(ColorScale.berColor(val));
				g2d.setRenderingHint(	RenderingHints.KEY_ANTIALIASING,
										RenderingHints.VALUE_ANTIALIAS_ON);
				double rx = x - pixwidth / 2;
				double ry = y - pixheight / 2;
				// make rect slightly bigger than calculated to overcome
				// rounding errors and cover vertical
				Rectangle2D.Double r = new Rectangle2D.Double(rx, ry, pixwidth + 1, pixheight + 1);
				g2d.draw(r);
				g2d.fill(r);
				g2d.dispose();
				return r;
			} else
				return null;
		}
	}

	@Override
	public void cleanup() {
		// The base class's cleanup runs first; the heat model's points are cleared afterwards.
		super.cleanup();
		
		if (heatModel != null)
			heatModel.clearPoints();
		heatModel = null;
	}
	
	/**
	 * These are the statistics gathered by rebuild, capped at 1 and floored at 1e-15.
	 */
	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	class HeatMapHelper extends ChartInteractionHandler { 
		
		public HeatMapHelper( HeatMapChart chart ) {
	        super(chart);
	    }

	}
}
