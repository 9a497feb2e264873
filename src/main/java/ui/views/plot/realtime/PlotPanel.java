package ui.views.plot.realtime;

import ui.AppWindow;
import java.awt.BorderLayout;
import java.awt.Dimension;

import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.DataSet;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.UnconnectedHardwareView;
import ui.views.sioscan.chart.EyeSlicerChart;
import ui.views.hardware.plot.realtime.HistogramChart;
import ui.views.hardware.plot.realtime.SignalToNoiseChart;

/**
 * A plot panel.
 *
 */
public class PlotPanel extends TextPanel implements 
		GuiEventListener, TclEventListener {
	/** the plot data source */
	protected UnconnectedHardwareView dataSource;
	/** the plot data set */
	private DataSet dataSet;
	/** the plot view */
	private EyeSlicerChart plotView;
	/** the plot key */
	private String key;

	/**
	 * Creates a plot panel.
	 * 
	 * @param source the source data source for the plot
	 * @param dataProvider that provides real time data
	 * @param dataSet the  data set used to construct the plot
	 * @param key the plot key
	 */
	public PlotPanel(UnconnectedHardwareView source, DataProvider dataProvider,
			DataSet dataSet, String key) {
		super(new BorderLayout());
		this.dataSource = source;
		this.dataSet = dataSet;
		this.key = key;
		// create plot
		buildPlot(dataProvider);

		// set preferred size
		Dimension oldSize = getPreferredSize();
		// The preferred size is padded beyond what the layout computes. For example, 300x200
		// becomes 400x350.
		Dimension newSize = ComponentUtils.scaledDimension(oldSize.width + 100, oldSize.height
				+ 150);
		setPreferredSize(newSize);
	}

	/**
	 * Uses a data provider and data set to build a plot for this PlotType. The
	 * possible plot types are either slicer eye, histogram or signal-to-noise
	 * ratio and are determined by statically verifying a key such as
	 * "Slicer Eye", "Histogram" or "Signal-to-Noise Ratio".
	 * 
	 * @param dataProvider that provides data
	 */
	private void buildPlot(DataProvider dataProvider) {
		// build plot
		setBorder(ComponentUtils.createEmptyInsetsBorder(4, 4, 4, 4));
		// slicer eye plot
		if (RealTimePlotGadget.isSlicerEye(key)) {
			// A key matching none of the three labels leaves plotView null.
			plotView = new EyeSlicerChart(this, dataSource.getAppWindow(), dataProvider,
					dataSet);
		}
		// histogram plot
		else if (RealTimePlotGadget.isHistogram(key)) {
			plotView = new HistogramChart(this, dataSource.getAppWindow(), dataProvider,
					dataSet);
		}
		// signal-to-noise ratio plot
		else if (RealTimePlotGadget.isSignalToNoiseRatio(key)) {
			plotView = new SignalToNoiseChart(this, dataSource.getAppWindow(),
					dataProvider, dataSet);
		}
		// The chart takes the whole center area, inside the 4-pixel empty border.
		add(plotView, BorderLayout.CENTER);
	}

	/**
	 * Returns the data source for this plot.
	 * 
	 * @return the data source for this plot.
	 */
	public UnconnectedHardwareView getDataSource() {
		return dataSource;
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
	}

	@Override
	public void handleTclEvent(TclEvent event) {
	}

	/**
	 * Stops this plot by detaching the data source such as the data provider for real time data.
	 */
	public void stopPlot() {
		if (plotView != null) {
			plotView.detachSource();
		}
	}

	/**
	 * Refreshes this plot with new data from its data source. 
	 */
	public void refreshData() {
		// This resets the chart ranges and must not be called after cleanup has nulled plotView.
		plotView.resetRanges();
	}

	/**
	 * Refreshes the view of this plot.
	 */
	public void refreshView() {
		plotView.refreshChart();
	}

	/**
	 * Indicates whether this plot has data.
	 * 
	 * @return boolean true if this plot has data, and false if otherwise
	 */
	public boolean hasData() {
		// plotView must be non-null here, so this cannot be called after cleanup.
		return plotView.hasData();
	}

	/**
	 * Cleans up this plot panel by detaching the data source, as well as 
	 * disposing the chart and data.
	 */
	@Override
	public void cleanup() {
		// The source is detached before the chart is disposed, so no data reaches a chart being
		// torn down. The references are then dropped, and the panel must not be used afterwards.
		stopPlot();
		plotView.cleanup();
		dataSet = null;
		dataSource = null;
		plotView = null;
		super.cleanup();
	}

}
