/*
 * Builds the design analysis summary view. createContent wraps a StatisticsTablePanel and places
 * on it a form built by buildInfoTable. The form has one label/value row each for the report name,
 * the project's design name, a part string (device, package, speed grade, temperature grade), the
 * product version, the current date and the report's command line. The speed grade comes from
 * TimingChecks, with a fallback to the design part's own grade.
 */
package ui.views.analysis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

import ui.data.device.oracle.DeviceInfo;
import ui.data.timing.SpeedGrade;
import ui.data.timing.TimingChecks;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;

// Design analysis summary presentation
class DesignAnalysisPanel extends BaseReportView {

  public DesignAnalysisPanel(FloorplanView view, String windowID, String description, RdaReportModel model) {
    super(view, windowID, description, model);
  }

  // overrides

  @Override
  protected Component createContent() {
    JPanel main = new JPanel(new BorderLayout());


    StatisticsTablePanel p = new StatisticsTablePanel();
    // The viewport is made white to match the white, non-opaque form table set below.
    p.getScrollPane().getViewport().setBackground(Color.white);
    ComponentUtils.clearBordersRecursive(p.getScrollPane());
    FormPanel table = p.getTable();
    table.setOpaque(false);
    table.setBackground(Color.WHITE);
    FormPanel infoTable = buildInfoTable();
    table.placeComponentX(0, 0, 1, 17, 3, 1.0, infoTable);
    main.add(p, BorderLayout.CENTER);
    return main;
  }

  /**
   * Method to build the information table
   * @return
   */
  private FormPanel buildInfoTable() {
    FormPanel infoTable = new FormPanel();

    infoTable.setOpaque(false);
    // Each createPanel call takes row and then increments it, so every label/value pair lands on
    // its own line. The final Command row uses row without incrementing because nothing follows
    // it.
    int row = 0;
    createPanel(infoTable, "<html><b>Report: </b></html>", "Design Analysis", row++, true);
    String designName = getProject().getName();
    createPanel(infoTable, "<html><b>Design: </b></html>", designName, row++, true);
    StringBuilder part = new StringBuilder();
    //Returns Device Info for the current design
    DeviceInfo deviceInfo = getDeviceContext();
    part.append("Device = ");
    part.append(deviceInfo.getDeviceName(true));
    part.append(" Package = ");
    part.append(deviceInfo.getPackageName());
    part.append(" Speed = ");
    part.append(resolveSpeedGrade(TimingChecks.getSpeedGrade(this.owner.getDesignData())));
    part.append(" Temperature = ");
    part.append(deviceInfo.getTemperatureGrade());
    createPanel(infoTable, "<html><b>Part: </b></html>", part.toString(), row++, true);

    StringBuilder sb = new StringBuilder();
    sb.append(AppEnvironment.getProject().getProductName());
    sb.append(" ");
    sb.append(AppEnvironment.getProject().getVersionString());
    createPanel(infoTable, "<html><b>Version: </b></html>", sb.toString(), row++, true);
    // The timestamp is taken when the content is built, not when the report results were produced,
    // and it uses the default locale for day and month names.
    Format formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
    String dateStr = formatter.format(new Date());
    createPanel(infoTable, "<html><b>Date: </b></html>", dateStr, row++, true);
    createPanel(infoTable, "<html><b>Command: </b></html>", this.report.getCommand(), row, true);
    return infoTable;
  }

  /**
   * Returns the given grade unless it is null or empty. In that case it reads the speed grade from
   * the owner's design part. If there is no design data, the original empty value is returned
   * unchanged.
   */
  protected String resolveSpeedGrade(String grade) {
    String ret = grade;
    if (StringUtils2.isNotEmpty(ret) == false) {
      if (owner.getDesignData() != null) ret = owner.getDesignData().getPart().getSpeedGrade();
    }
    return ret;
  }

  @Override
  public void cleanup() {
    super.cleanup();
  }
}
