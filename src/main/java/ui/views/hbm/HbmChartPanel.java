/*
 * Hosts one ChannelChart for a single mode of the dashboard's device, titled from the device name
 * and the mode, and styles its series from channel colors. It keeps no channel list of its own.
 * Add, remove and maximum-count requests go straight to the dashboard view, and a missing view
 * makes them no-ops or 0.
 */
package ui.views.hbm;

import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.AppWindow;
import ui.data.SelectableObject;
import ui.data.labtools.hbm.Channel;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.hardware.memory.hbm.chart.ChannelChart;
import ui.views.channel.dialog.ChannelSeries;

/**
 * Wrapper for an HBM chart of selectable channels. Handles the channel
 * colors.
 */
@SuppressWarnings("serial")
public class HbmChartPanel extends TextPanel {
	
	/**
	 * The chart is built at once, so the data source must already supply an application window and
	 * a device.
	 */
	public HbmChartPanel(final HbmDashboardView dataSource, final int mode) {
		super(new BorderLayout());
		this.dataSource = dataSource;
		this.mode = mode;
		buildChart();
	}
	
	/**
	 * The first call builds the holder, the chart and the axis wrapper; later calls only refresh
	 * the existing components.
	 */
	private void buildChart() {
		if(chartHolder == null) {
			chartHolder = new JPanel(new BorderLayout()) {
				@Override
				public Dimension getMinimumSize() {
					// Keeps the chart area at least 240x40 when the layout shrinks it.
					return new Dimension(240, 40);
				}
			};
			chart = new ChannelChart((AppWindow) dataSource.getAppWindow(), buildTitle(),
					dataSource.getDevice(), mode);
                        // Series are built before ChartAxis wraps the chart.
                        chart.rebuildSeries();
                        chartPane = new ChartAxis(chart, AxisPlacement.LEADING);
                        chart.getXAxis().setPlacement(AxisPlacement.LEADING);
			chartHolder.add(chartPane, BorderLayout.CENTER);
			ComponentUtils.clearBordersRecursive(chartPane);
			add(chartHolder, BorderLayout.CENTER);
		}
		else {
			chart.updateUI();
			chartHolder.updateUI();
			updateUI();
		}
	}
        
        public ChannelChart getChart() {
            return chart;
        }
        
        /**
         * Does nothing after cleanup, since the chart reference is then null.
         */
        public void refreshChart() {
            if(chart != null) {
                chart.rebuildSeries();
                chart.redraw();
            }
        }
        
        public ChartAxis getChartPane() {
            return chartPane;
        }
	
	/**
	 * Example: a device named X with mode 2 gives "X Write Mode". Mode 1 gives Read, and any other
	 * mode, such as 0 or 3, falls to "Overall Mode".
	 */
	private String buildTitle() {
		final StringBuilder sb = new StringBuilder();
		sb.append(dataSource.getDevice().getName())
			.append(" ");
		switch(mode) {
		case 1:
			sb.append("Read Mode");
			break;
		case 2:
			sb.append("Write Mode");
			break;
		default:
			sb.append("Overall Mode");
			break;
		}
		return sb.toString();
	}
		
	@Override
	public void cleanup() {
		// The axis wrapper is released before the holder is emptied; the chart is cleaned up last,
		// before the base class.
		if(chartHolder != null) {
                    if(chartPane != null) {
                        chartPane.release();
                    }
                    chartHolder.removeAll();
		    chartHolder = null;
                }
		if(chart != null) {
		    chart.cleanup();
			chart = null;
		}
		emptyPanel = null;
		super.cleanup();
	}

        public void requestAddChannel(Point location, Dimension size) {
            if(dataSource != null)
                dataSource.openChannelMenuAt(location, size);
        }

        public void requestRemoveChannels(ArrayList<SelectableObject> channels) {
            if(dataSource != null)
                dataSource.removeChannels(channels);
        }

        /**
         * Supplies the legend's cap on channels from the dashboard's channel count.
         */
        public int getMaxChannels() {
            if(dataSource != null)
                return dataSource.getChannelCount();
            return 0;
        }

        /**
         * Each series belonging to the channel gets the channel's color, a line width of 3 and a
         * point size of 6. Average series also get a round-capped dash of 5 on, 5 off. Channels
         * without a color are left as they are.
         */
        public void updateChannelStyle(Channel channel) {
            if(channel != null && channel.getColor() != null) {
                final ArrayList<ChannelSeries> array = chart.getSeriesFor(channel);
                if(array != null) {
                    for(ChannelSeries series : array) {
                        series.setColor(channel.getColor());
                        final ChartStyle style = new ChartStyle(series.getColor(), true, true);
                        style.setLineWidth(3);
                        style.setPointSize(6); //dot size
                        if(series.isAverage()) {
                            // dashed line for averages
                            style.setLineStroke(new BasicStroke(
                                        3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f,
                                        new float[]{5.0f, 5.0f}, 0.0f));
                        }
                        chart.setStyle(series, style);
                    }
                }
            }
        }
	
	// PRIVATE FIELDS ----------------------------------------------------------
	
	private ChannelChart chart;
        private ChartAxis chartPane;
	private HbmDashboardView dataSource;
	private JPanel chartHolder, emptyPanel;
	private int mode;
}
