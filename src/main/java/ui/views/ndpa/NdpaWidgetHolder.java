/*
 * Runs dashboard reports as Tcl commands and keeps the most recently decoded widget data in one
 * static field. loadWidgetData must return true before getWidgetType or getChartType is called,
 * because both read that field without a null check. getWidgetContent is the null-safe way to read
 * it.
 */
package ui.views.ndpa;

import com.google.protobuf.Message;

import java.io.IOException;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.codec.MessageCodec;
import ui.data.guiutils.NdpGuiManager;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.ndpa.protobuf.NDPA;

public class NdpaWidgetHolder {

  /**
   * Builds the report key, then optionalParams verbatim, then an optional quoted name. For
   * example, INSTANCE_BANDWIDTH with " -all" and "top" gives ndpa::report_instance_bandwidth -all
   * -name "top". The project is made current first so the command runs against it.
   */
  public static void runReport(ProjectManager project, String name, NdpaDashboard.ReportType type, String optionalParams) {
    
    StringBuffer reportStr = new StringBuffer();
    
    reportStr.append(type.getReportKey());
    reportStr.append(optionalParams);
    if (name != null && !name.isEmpty()) {
      reportStr.append(" -name \"" + name + "\"");
    }
    ProjectCommands.makeCurrentProject(project);
    // invoke report here
    TclCommandManager.getInstance().evalSafely(reportStr.toString());
  }

  private static <T> T parseProto(String encoded, Message.Builder builder) {
    T newMsg = null;
    encoded = NdpGuiManager.getInstance().decodeData(encoded);
    // Returns null when decoding yields nothing; an IOException while parsing is logged and also
    // gives null.
    if (!StringUtils2.isNotEmpty(encoded)) {
      return newMsg;
    }
    byte[] bytes = MessageCodec.toBytes(encoded);
    try {
      newMsg = (T) builder.mergeFrom(bytes, 0, bytes.length - 1).build();
    } catch (IOException e) {
      AppEnvironment.logException(e);
    }
    return newMsg;
  }
  
  public static NDPA.NDPA_Widget_Data widgetData = null;
  
  public static Object getWidgetContent() {
    if (widgetData != null) {
      if (widgetData.getWidgetType().equals(NDPA.NDPA_Widget_Data.Widget_Type.TABLE)) {
        return widgetData.getTable();
      }
      if (widgetData.getWidgetType().equals(NDPA.NDPA_Widget_Data.Widget_Type.CHART)) {
        return widgetData.getChart();
      }
    }
    return null;
  }
  
  public static boolean loadWidgetData(String reportData) {
    widgetData = parseProto(reportData, NDPA.NDPA_Widget_Data.newBuilder());
    return widgetData != null;
  }
  
  public static NDPA.NDPA_Widget_Data.Widget_Type getWidgetType() {
    return widgetData.getWidgetType();
  }
  
  public static NDPA.NDPA_Chart.Chart_Type getChartType() {
    return widgetData.getChart().getChartType();
  }
  
}
