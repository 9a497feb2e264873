/*
 * Builds the header block of a suggestions report: a white, scrollable form listing the report
 * name, design, part, tool version, current date and the command that produced the results.
 * createContent wraps the form from buildInfoPanel in a StatisticsTablePanel placed in the centre
 * of a BorderLayout panel. Each row is added with createCheckBox, and the project info, device
 * model and section3 used here are inherited from SuggestionItem.
 */
package ui.views.qor2;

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
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class ReportInfoPanel extends SuggestionItem
{
    public ReportInfoPanel(FloorplanView window, QorSuggestionsView view, String logCmds, String stageName, RqsSuggestionsModel suggestionsModel)
    {
        super(window, view, logCmds, stageName, suggestionsModel);
    }
   
    @Override
    protected Component createContent()
    {
        JPanel panel = new JPanel(new BorderLayout());
        StatisticsTablePanel statPanel = new StatisticsTablePanel();
        // The viewport is painted white and the table is made non-opaque, so the white background
        // shows behind the rows.
        statPanel.getScrollPane().getViewport().setBackground(Color.white);
        FormPanel table = statPanel.getTable();
        table.setOpaque(false);
        table.setBackground(Color.WHITE);
        // The info form goes at column 0, row 0, anchored west with vertical fill and weight 1.0.
        table.placeComponentX(0,0,1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, 1.0, buildInfoPanel());
        panel.add(statPanel, BorderLayout.CENTER);
        return panel;
    }
    
    private FormPanel buildInfoPanel() {
        FormPanel doGSection = new FormPanel();
        doGSection.setOpaque(false);
        int row=0;
        createCheckBox(doGSection,"<html><b>Report: </b></html>", "QoR Suggestions",         row++, true);
        createCheckBox(doGSection,"<html><b>Design: </b></html>", getProjectInfo().getName(), row++, true);
        
        DeviceInfo deviceInfo = getDeviceModel();
        // The part text reads "Device = … Package = … Speed = …". " Temperature = …" is appended
        // only when a temperature grade is non-empty; otherwise the text ends after the speed
        // grade.
        StringBuilder partStr = new StringBuilder();
        partStr.append("Device = ");
        partStr.append(deviceInfo.getDeviceName(true));
        partStr.append( " Package = ");
        partStr.append(deviceInfo.getPackageName());
        partStr.append(" Speed = ");
        partStr.append(deviceInfo.getSpeedGrade());
        if(StringUtils2.isNotEmpty(deviceInfo.getTemperatureGrade()))
        {
            partStr.append(" Temperature = ");
            partStr.append(deviceInfo.getTemperatureGrade());
        }
        
        createCheckBox(doGSection,"<html><b>Part: </b></html>", partStr.toString(), row++, true);
        StringBuilder pavDisplayedStr = new StringBuilder();
        // Version row is the product name and version string joined by one space.
        pavDisplayedStr.append(AppEnvironment.getProject().getProductName());
        pavDisplayedStr.append(" ");
        pavDisplayedStr.append(AppEnvironment.getProject().getVersionString());
        createCheckBox(doGSection,"<html><b>Version: </b></html>", pavDisplayedStr.toString(), row++, true);
        // Pattern gives weekday, month abbreviation, day, 24-hour time and four-digit year in the
        // default locale. The time is taken when this panel is built, not when the results were
        // produced.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        String date = sdf.format(new Date());
        createCheckBox(doGSection,"<html><b>Date: </b></html>",date, row++, true);
        // The last row uses row without incrementing it, since no row follows.
        createCheckBox(doGSection,"<html><b>Command: </b></html>",section3.getCmdStr(), row, true);
        return doGSection;
    }

    /**
     * Makes a borderless, non-opaque text row so the value reads like a plain label on the white
     * form.
     */
    protected ResourceTextField addInfoRow(FormPanel form, String label, String initValue, int row, boolean removable, boolean editable)
    {
        ResourceTextField field = form.addTextFieldWithLabel(0,row,label,initValue, removable);
        field.setBorder(ComponentUtils.createEmptyBorder());
        field.setOpaque(false);
        return field;
    }

}
