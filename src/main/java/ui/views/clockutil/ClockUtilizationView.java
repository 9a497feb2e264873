/*
 * Clock utilization report section whose content is a white statistics table panel holding a
 * header form. The form lists report type, design name, part details, tool version, the current
 * date and time, and the command that produced the results. Part and project data come from the
 * base class helpers, and the command from the shared ReportResults.
 */
package ui.views.clockutil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;

public class ClockUtilizationView extends AbstractReportView {
            
    public ClockUtilizationView(FloorplanView view, String title, String type, ReportResults results) {
        super(view, title, type, results);
    }

    @Override
    protected Component createContent() {
        // The header form sits in the table's grid cell at column 0, row 0, anchored west and
        // filling vertically.
        JPanel panel = new JPanel(new BorderLayout());
        StatisticsTablePanel tablePanel = new StatisticsTablePanel();
        tablePanel.getScrollPane().getViewport().setBackground(Color.white);
        FormPanel detailsPanel = tablePanel.getTable();
        detailsPanel.setOpaque(false);
        detailsPanel.setBackground(Color.WHITE);
        detailsPanel.placeComponentX(0, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, 1.0, buildInfoForm());
        panel.add(tablePanel, BorderLayout.CENTER);
        return panel;
    }
    
    private FormPanel buildInfoForm(){
        // Each call to addLabeledValue takes the next row, so the fields appear in order: Report,
        // Design, Part, Version, Date, Command.
        int row = 0;
        FormPanel info = new FormPanel();
        info.setOpaque(false); 
        addLabeledValue(info, "<html><b>Report: </b></html>", "Clock Utilization", row++, true);
        addLabeledValue(info, "<html><b>Design: </b></html>",getProject().getName(),row++, true);
        String result = "Part used for calculations";
        DeviceInfo dev = getDevice();
        StringBuilder sb = new StringBuilder();
        sb.append("Device = ");
        sb.append(dev.getDeviceName(true));
        sb.append(" Package = ");
        sb.append(dev.getPackage());
        sb.append(" Speed = ");
        sb.append(dev.getSpeed());
        // The temperature grade is added only when it has text, so parts without a grade show only
        // device, package and speed.
        if (StringUtils2.hasText(dev.getTemperatureGrade())) {
            sb.append(" Temperature = ");
            sb.append(dev.getTemperatureGrade());
        }
        addLabeledValue(info, "<html><b>Part: </b></html>", sb.toString(), row++, true);
        // The builder is reused, so it is emptied before the version string is built as the major
        // and minor version separated by a space.
        sb.setLength(0);
        sb.append(AppEnvironment.getProject().getVersionMajor());
        sb.append(" ");
        sb.append(AppEnvironment.getProject().getVersionMinor());
        addLabeledValue(info, "<html><b>Version: </b></html>", sb.toString(), row++, true);
        // The date is the moment this form is built, shown as weekday, month, day, 24-hour time
        // and year, not the time the report was generated.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        addLabeledValue(info, "<html><b>Date: </b></html>", format.format(new Date()), row++, true);
        addLabeledValue(info, "<html><b>Command: </b></html>", results.getCommand(),row++, true);
        
        return info;        
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }
}
