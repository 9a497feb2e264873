/*
 * Builds the DDRMC chart tabs inside a calibration margins panel. Each chart is a ChartBuilder in
 * a ScrollPane. If createMarginView returns a margin view, that view replaces the scroll pane as
 * the tab content; either way the content is wrapped with the table toolbar header and added to
 * tabPane. refreshSections fills the sections array through addChart, two slots per row.
 * applyModeState adds one tab per row for a single alignment. The picosecond toggle made in
 * configureToolbar feeds isMarginChecked into every new ChartBuilder, and findResult and
 * onPanelSelected both read the viewport's first child, expecting a ChartBuilder.
 */
package ui.views.ddrmc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.OverlayPanel;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;
import ui.views.bits.BitChartPanel;
import ui.views.bits.CalibrationMarginsPanel;
import ui.views.bytechart.ChartBuilder;
import ui.views.bytechart.EntryView;
import ui.e.icon.Icons;

/**
 * DDRMC chart view.
 * Shows one tab per calibration row with left- and center-aligned charts.
 */
public class DdrMcChartView extends CalibrationMarginsPanel {

	public DdrMcChartView(AbstractMarginPanel host) {
		super(host, "ddrmc_chart");
	}

	@Override
	protected void createSubPanels() {
		readPanel = new EntryView(context, /* isRead= */ true);
		// The read-side entry view is always created. A write-side view is created only when the
		// context reports a fault; otherwise writePanel is null, so code using it has to check for
		// null.
		if (context.isAnyFault()) {
			writePanel = new EntryView(context, /* isRead= */ false);
		} else {
			writePanel = null;
		}
	}

	@Override
	public void onPanelSelected(ScrollPane scrollPane) {
		// A null scroll pane is ignored. Crosshairs are refreshed only when the viewport's first
		// child is a ChartBuilder, and any other component is left alone.
		if (scrollPane != null) {
			Component chartPanel = scrollPane.getViewport().getComponent(0);
			if (chartPanel instanceof ChartBuilder) {
				((ChartBuilder) chartPanel).updateCrossHairs();
			}
		}
	}

	//-------------------------------------------------------------------
	// Section creation - one tab per calibration row
	//-------------------------------------------------------------------

	@Override
	protected void applyModeState(boolean isLeftAligned) {
		// The row count here comes from countRows(false, false), while refreshSections asks
		// countRows(true, false). Every chart built here is a non-read chart with the same
		// alignment.
		int rowCount = context.countRows(false, false);
		// 2 entries per row: left-aligned, center-aligned
		sections = new OverlayPanel[2 * 2];

		for (int i = 0; i < rowCount; i++) {
			ChartBuilder chart = new ChartBuilder(context, i, isLeftAligned,
					/* isRead= */ false, isMarginChecked());
			ScrollPane scrollPane = new ScrollPane(chart);
			sections[0] = createMarginView(scrollPane, 0);
			// When createMarginView returns a panel, that panel becomes the tab content and the
			// chart is taken out of the viewport; otherwise the scroll pane itself is wrapped. For
			// row 0 in left mode, the title ends in "0) - Left Aligned".
			if (sections[0] != null) {
				scrollPane.getViewport().remove(chart);
				JPanel wrapped = ComponentUtils.wrapWithHeaderOptional(tableToolbar, sections[0], false);
				tabPane.addResourceTab("Chart (" + context.title + i + ") - "
						+ (isLeftAligned ? "Left" : "Center") + " Aligned", wrapped, (Resource2) null);
			} else {
				JPanel wrapped = ComponentUtils.wrapWithHeaderOptional(tableToolbar, scrollPane, false);
				tabPane.addResourceTab("Chart (" + context.title + i + ") - "
						+ (isLeftAligned ? "Left" : "Center") + " Aligned", wrapped, (Resource2) null);
			}
		}
	}

	/**
	 * Wraps a chart panel in a ScrollPane and adds it as a tab.
	 */
	private void addChart(int index, BitChartPanel chartPanel, boolean isLeftAligned) {
		ScrollPane scrollPane = new ScrollPane(chartPanel);
		// Two slots per row, left-aligned first, so row 1 center-aligned gives 1*2+1 = 3. With
		// two slots for every row, index may be any row number.
		int slotIndex = index * 2 + (isLeftAligned ? 0 : 1);
		// The margin view is created with the row number, not the slot number, so both slots of a
		// row pass the same index.
		sections[slotIndex] = createMarginView(scrollPane, index);
		if (sections[slotIndex] != null) {
			// The chart is detached from the viewport before the margin view is wrapped, matching
			// the flow in applyModeState.
			scrollPane.getViewport().remove(chartPanel);
			JPanel wrapped = ComponentUtils.wrapWithHeaderOptional(tableToolbar, sections[slotIndex], false);
			tabPane.addResourceTab("Chart (" + context.title + index + ") - "
					+ (isLeftAligned ? "Left" : "Center") + " Aligned", wrapped, (Resource2) null);
		} else {
			JPanel wrapped = ComponentUtils.wrapWithHeaderOptional(tableToolbar, scrollPane, false);
			tabPane.addResourceTab("Chart (" + context.title + index + ") - "
					+ (isLeftAligned ? "Left" : "Center") + " Aligned", wrapped, (Resource2) null);
		}
		// Horizontal scrolling is turned off after the tab is added, whether or not the margin
		// view replaced the scroll pane.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * Rebuilds the left- and center-aligned chart tabs for each row.
	 */
	@Override
	protected void refreshSections() {
		int rowCount = context.countRows(true, false);
		// The array holds two slots per row. With 3 rows it holds 6 slots, and row 2 uses slots 4
		// (left) and 5 (center). Zero rows give an empty array and no tabs.
		sections = new OverlayPanel[2 * rowCount];
		for (int i = 0; i < rowCount; i++) {
			// Each row adds its left tab and then its center tab, so the tab order runs row0-left,
			// row0-center, row1-left and so on. Both charts are read charts.
			addChart(i, new ChartBuilder(context, i, /* isLeftAligned= */ true,
					/* isRead= */ true, isMarginChecked()), /* isLeftAligned= */ true);
			addChart(i, new ChartBuilder(context, i, /* isLeftAligned= */ false,
					/* isRead= */ true, isMarginChecked()), /* isLeftAligned= */ false);
		}
	}

	//-------------------------------------------------------------------
	// Toolbar
	//-------------------------------------------------------------------

	@Override
	public boolean isMarginChecked() {
		// Before configureToolbar has created the toggle, the state reads as unchecked.
		return (marginCheck != null) ? marginCheck.isSelected() : false;
	}

	@Override
	protected void setMarginCheckVisible(boolean visible) {
		if (marginCheck != null) marginCheck.setVisible(true);
	}

	@Override
	protected void updateMarginCheck(boolean isRead) {
		// Always enabled for DDRMC
		if (marginCheck != null) {
			marginCheck.setVisible(true);
			marginCheck.setEnabled(true);
		}
	}

	@Override
	protected void configureToolbar(ToolBarPanel tableToolbar) {
		// The toggle is kept in marginCheck so the margin-check methods can reach it. It starts
		// visible and unselected, so charts read it as unchecked until the user toggles it.
		marginCheck = tableToolbar.addNamedToggle(
				picoSecondLabel,
				Icons.PICOSECOND,
				"Show table in picoseconds",
				PaResource.DdrMcCalibrationPanel_SHOW_TABLE_IN_PICOSECONDS);
		marginCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each toggle resets the shared context first, then updates the edge controls with
				// 0.
				context.reset();
				updateEdgeControls(0);
			}
		});
		marginCheck.setVisible(true);
		marginCheck.setSelected(false);
	}

	@Override
	protected BitChart findResult(ScrollPane scrollPane) {
		// Returns the chart held by a ChartBuilder in the first viewport slot, or null when that
		// slot holds any other component.
		Component c = scrollPane.getViewport().getComponent(0);
		if (c instanceof ChartBuilder) {
			return ((ChartBuilder) c).getChart();
		}
		return null;
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// No DDRMC-specific events to handle here
	}
}
