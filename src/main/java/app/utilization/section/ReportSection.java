/*
 * Describes one report section for the navigation framework. The report type supplies the section
 * name, and a shortened form of that name becomes the display name. Two flags say which views the
 * section offers: text, and table plus chart.
 */
package app.utilization.section;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.navigation.ReportEntry;

public class ReportSection implements ReportEntry {
  private String sectionName;
  private String displayName;
  private String fileName;
  private boolean textEnabled;
  private boolean tableChartEnabled;

  private Report.ReportType kind;
  private boolean expanded;
  
  public ReportSection(Report.ReportType kind, File fileName, boolean expanded, boolean text, boolean tableChart) {
	  this(kind, FileUtils3.pathOf(fileName), expanded, text, tableChart);
  }
  /**
   * Removes a trailing " Full" first and then a trailing " Utilization", so a name ending in "X
   * Utilization Full" becomes "X". In the reverse order it would stay "X Utilization". kind must
   * not be null, because its display name is read here.
   */
  public ReportSection(Report.ReportType kind, String fileName, boolean expanded, boolean text, boolean tableChart) {
    this.kind = kind;
    sectionName = this.kind.getDisplayName();
    displayName = sectionName;
    displayName = StringUtils2.removeSuffix(displayName, " Full");
    displayName = StringUtils2.removeSuffix(displayName, " Utilization");

    this.fileName = fileName;
    this.textEnabled = text;
    this.tableChartEnabled = tableChart;
    this.expanded = expanded;
  }
  
  @Override
  public String getSectionName() {
    return sectionName;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String getFileName() {
    return fileName;
  }

  @Override
  public Object getUserObject() {
    return null;
  }

  @Override
  public boolean hasText() {
    return this.textEnabled;
  }

  @Override
  public boolean hasTable() {
    return this.tableChartEnabled;
  }

  /**
   * A single flag drives both table and chart, so they cannot be enabled separately.
   */
  @Override
  public boolean hasChart() {
    return this.tableChartEnabled;
  }

  /**
   * Changes only the section name; displayName keeps the value derived in the constructor.
   */
  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }
}
