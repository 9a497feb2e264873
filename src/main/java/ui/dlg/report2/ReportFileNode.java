package ui.dlg.report2;

import java.io.File;
import java.util.Date;

import ui.data.experiment.ExpRunStep;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportEntry;
import ui.data.experiment.ReportIterator;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

/**
 * TreeRow for the report configurations of a run
 */
public class ReportFileNode
    extends ReportTreeNode {
  /**
   * Construct a titled node for the reports of a run
   *
   * @param title Text displayed in tree or table
   * @param run Run on which reports are being displayed
   * @param model Table model
   */
  public ReportFileNode(String title, ExpRunStep run, ReportTableModel model) {
    // Passing true keeps the superclass from adding report entries; this node adds report
    // configurations as its children instead. The titled superclass constructor still stores the
    // run as reportSet.
    super(title, run, model, true);

    ReportIterator reportIt = run.createReportConfigIter();

    if (reportIt == null) {
      return; // no reports
    }
    while (reportIt.hasNext()) {
      Report2 report = reportIt.nextReport();
      // Each configuration becomes a leaf through the private constructor.
      addChild(new ReportFileNode(report, model));
    }
  }

  /**
   * Construct a node for the reports of a run
   *
   * @param reportSet Run on which reports are being displayed
   * @param model Table model
   */
  public ReportFileNode(ExpRunStep reportSet, ReportTableModel model) {
    // Passing true means the untitled superclass constructor neither adds entries nor stores the
    // run, so reportSet is set on the next line.
    super(reportSet, model, true);

    // Without this, isRunSet would be false and getLabel could not use the run owner's full name.
    this.reportSet = reportSet;
    ReportIterator reportIt = reportSet.createReportConfigIter();

    // A null iterator means the run has no configurations; the node stays a run set with no
    // children.
    if (reportIt == null) {
      return; // no reports
    }
    while (reportIt.hasNext()) {
      Report2 report = reportIt.nextReport();
      addChild(new ReportFileNode(report, model));
    }
  }

  /**
   * Construct a leaf node for a report
   *
   * @param report Report to wrap
   * @param model Table model
   */
  private ReportFileNode(Report2 report, ReportTableModel model) {
    // The cast selects the ReportEntry constructor. Entry stays null, so leaf status depends on
    // report alone.
    super((ReportEntry) null, model);
    this.report = report;
  }

  /**
   * For the tree, we need to expose whether this node is leaf or not.
   */
  @Override
  public boolean isLeaf() {
    // A leaf here is a node that wraps a report configuration, not one that wraps a report entry.
    return report != null;
  }

  /**
   * Returns the associated report file, or null if there is none
   *
   * @return File
   */
  @Override
  public File getFile() {
    if (isLeaf() && (report != null)) {
      return report.getFile();
    }
    return null;
  }

  /**
   * Get the icon for the state of the report
   *
   * @return
   */
  @Override
  public Icons getReportType() {
    // The checks run in this order, so a report that is both generated and outdated shows the
    // generated icon.
    if (report != null) {
      if (report.isGenerated()) {
        return Icons.REPORT_GENERATED;
      }
      else if (report.isOutdated()) {
        return Icons.REPORT_STALE;
      }
      else if (report.hasFailed()) {
        return Icons.REPORT_FAILED;
      }
      else {
        return Icons.REPORT_OBJECT;
      }
    }
    return null;
  }

  @Override
  public Object getRawValue(int index) {
    // Indices below the GUI column count are the configuration columns; higher indices map onto
    // the file columns of the older layout.
    if (index < ReportTableModel.COLUMN_NAMES_GUI.length) {
      switch (index) {
        case ReportTableModel.REPORT_COLUMN:
          return this;
        case ReportTableModel.TYPE_COLUMN:
          if (report != null) {
            return report.getTypeName();
          }
          return "";
        case ReportTableModel.OPTIONS_COLUMN:
          if (report != null) {
            return report.getOptions();
          }
          return "";
      } // switch
    } // if GUI
    else {
      File file = getFile();
      // With three GUI columns, index 3 gives offset 1 (MODIFIED_COLUMN) and index 4 gives offset
      // 2 (SIZE_COLUMN), matching getColumnName.
      int offset = index - ReportTableModel.COLUMN_NAMES_GUI.length + 1;

      switch (offset) {
        case ReportTableModel.MODIFIED_COLUMN:
          if (file != null) {
            return new Date(file.lastModified());
          }
          else {
            return (Date) null;
          }
        case ReportTableModel.SIZE_COLUMN:
          if (file != null) {
            return file.length();
          }
          else {
            return (Long) null;
          }
      } // switch
    } // else non GUI
    // Any other index, including offset 3 for the GUI Report column, yields null.
    return null;
  }

  @Override
  public String toString() {
    // A non-empty display name wins over the default name. Group nodes use the superclass label.
    if (report != null) {
      String displayName = report.getDisplayName();
      if (StringUtils2.isNotEmpty(displayName)) {
        return displayName;
      }
      return report.getDefaultName();
    }
    else {
      return super.toString();
    }
  }

}
