/*
 * Lets the user pick how many minutes of samples a system monitor chart keeps, from a fixed list
 * of choices. setup binds the panel to a device and a chart and copies the chart's track time into
 * the combo. The combo's listener then writes a new choice back to the chart and saves the chart
 * panel's settings. The updating flag keeps the change made inside setup from being written back,
 * and cleanup drops both references.
 */
package ui.views.sysmon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.labtools.chart.Device;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.ProjectDesignWindow;
import ui.views.listitems.ChartView;

/**
 * Options of a system monitor chart: the minutes of samples the chart tracks. The options act on
 * the chart and device given to {@link #setup(Device, ChartView)} when the options are opened.
 */
@SuppressWarnings("serial")
public class ChartController extends OptionsPanel {

	/** The track times offered, in minutes. */
	private static final Integer[] TRACK_TIMES = { 1, 5, 10, 20, 30, 60 };

	private final JComboBox<Integer> trackTimeCombo = new JComboBox<Integer>(TRACK_TIMES);
	private final JLabel deviceLabel = new JLabel();
	private Device device;
	private ChartView chart;
	private boolean updating;

	public ChartController(OptionsSplitPane splitPane, ProjectDesignWindow window) {
		super(splitPane, window, "System Monitor Options");
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING));
		row.add(new JLabel("Track time (minutes):"));
		row.add(trackTimeCombo);
		JPanel content = new JPanel(new BorderLayout());
		content.add(deviceLabel, BorderLayout.NORTH);
		content.add(row, BorderLayout.CENTER);
		setContent(content);
		setHeaderVisible(true);
		trackTimeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applyTrackTime();
			}
		});
	}

	/**
	 * Shows the options of the chart of the device.
	 */
	public void setup(Device device, ChartView chart) {
		this.device = device;
		this.chart = chart;
		// Set before the combo changes so that applyTrackTime, fired by setSelectedItem, returns
		// without writing the same value back to the chart.
		updating = true;
		deviceLabel.setText(device != null ? device.getName() : "");
		if (chart != null) {
			// A track time missing from TRACK_TIMES, such as 15, cannot be selected in this
			// non-editable combo, so the previous choice stays shown.
			trackTimeCombo.setSelectedItem(Integer.valueOf(chart.getTrackTime()));
		}
		trackTimeCombo.setEnabled(device != null && chart != null);
		updating = false;
	}

	private void applyTrackTime() {
		if (updating || chart == null || device == null) {
			return;
		}
		Integer minutes = (Integer) trackTimeCombo.getSelectedItem();
		// Skips both the write and the save when the choice already matches the chart, for example
		// choosing 5 while the chart tracks 5.
		if (minutes != null && minutes.intValue() != chart.getTrackTime()) {
			chart.setTrackTime(minutes.intValue());
			if (chart.getChartPanel() != null) {
				chart.getChartPanel().saveSettings();
			}
		}
	}

	@Override
	protected void reset() {
		// Not guarded by updating, so with a chart and device bound, a chart that tracks another
		// value gets 1 minute written to it and its settings saved.
		trackTimeCombo.setSelectedItem(TRACK_TIMES[0]);
	}

	public void cleanup() {
		// The combo keeps its last value; with chart null, any later combo change is ignored by
		// applyTrackTime until setup runs again.
		device = null;
		chart = null;
	}
}
