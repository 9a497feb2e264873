/*
 * Builds the header section of the assessment report: labelled rows for report title, design name,
 * part, product version, current time and the command that produced the results. The rows go into
 * a borderless, transparent form placed on a white statistics table.
 */
package ui.views.qor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.AppEnvironment;
import ui.utils.StringUtil;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Displays report, design, part, version, date and command.
 */
public class ReportHeaderPanel extends ReportSectionView {
	public ReportHeaderPanel(FloorplanView session, ClockUtilizationView parent, String sectionName, String sectionLabel,
			QorAssessmentModel resultsData) {
		super(session, parent, sectionName, sectionLabel, resultsData);
	}

	/**
	 * Wraps the header form in a white-backed statistics table so it matches the other report
	 * sections.
	 */
	@Override
	protected Component createContent() {
		JPanel panel = new JPanel(new BorderLayout());

		StatisticsTablePanel slackDistTable = new StatisticsTablePanel();
		slackDistTable.getScrollPane().getViewport().setBackground(Color.white);
		FormPanel table = slackDistTable.getTable();
		table.setOpaque(false);
		table.setBackground(Color.WHITE);
		table.placeComponentX(0, 0, 1, 17, 3, 1.0D, buildHeaderTable());

		panel.add(slackDistTable, BorderLayout.CENTER);
		return panel;
	}

	private FormPanel buildHeaderTable() {
		FormPanel table = new FormPanel();
		table.setOpaque(false);
		int rows = 0;
		boolean autoWrap = true;

		String reportTitle = "QoR Assessments";

		// Post-incrementing rows gives report through date rows 0 to 4, and the command takes row
		// 5 without a further increment.
		createPanel(table, "<html><b>Report: </b></html>", reportTitle, rows++, autoWrap);

		createPanel(table, "<html><b>Design: </b></html>", getProject().getName(), rows++, autoWrap);

		// Example shape: "Device = name Package = pkg Speed = grade", with " Temperature = grade"
		// added only when the device reports a non-empty temperature grade.
		DeviceInfo info = getSettings();
		StringBuilder bldr = new StringBuilder();
		bldr.append("Device = ");
		bldr.append(info.getDeviceName(true));
		bldr.append(" Package = ");
		bldr.append(info.getPackageName());
		bldr.append(" Speed = ");
		bldr.append(info.getSpeedGrade());
		if (StringUtil.isNotEmpty(info.getTemperatureGrade())) {
			bldr.append(" Temperature = ");
			bldr.append(info.getTemperatureGrade());
		}
		createPanel(table, "<html><b>Part: </b></html>", bldr.toString(), rows++, autoWrap);
		StringBuilder sb2 = new StringBuilder();
		sb2.append(AppEnvironment.getProject().getProductName());
		sb2.append(" ");
		sb2.append(AppEnvironment.getProject().getVersionString());
		createPanel(table, "<html><b>Version: </b></html>", sb2.toString(), rows++, autoWrap);

		// The time shown is when this panel is built, not when the results were produced,
		// formatted as weekday, month, day, 24-hour time and year.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
		Date date = new Date();
		createPanel(table, "<html><b>Date: </b></html>", sdf.format(date), rows++, autoWrap);

		// The command text comes from the results object currently held by the model.
		createPanel(table, "<html><b>Command: </b></html>", results.getCommandString(), rows, autoWrap);
		return table;
	}

	/**
	 * Gives the field no border and no background so the value reads as plain text next to its
	 * label.
	 */
	protected ResourceTextField addInfoRow(FormPanel table, String title, String value, int row, boolean resetBG,
                                           boolean autoWrap) {
		ResourceTextField textField = table.addTextFieldWithLabel(0, row, title, value, resetBG);
		textField.setBorder(ComponentUtils.createEmptyBorder());
		textField.setOpaque(false);
		return textField;
	}
}
