/*
 * Shows an experiment report as read-only text in the code editor, opened either from a report
 * object, whose path comes from ReportUtils, or from a plain file path. When built from a report,
 * it subscribes to project-rename events. Before each rename is posted, it refreshes its title in
 * the design panel if the renamed project is the one its frame belongs to. Copies are built
 * through the same constructor kind as the original.
 */
package ui.views.experiment;

import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.data.experiment.Experiment;
import ui.data.experiment.ReportUtils;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.editor.CodeEditorView;
import ui.views.editor.CodeView;
import ui.views.editor.EditableDocument;

/**
 * View for displaying a text report about an Experiment run, which cannot be
 * edited or modified in any way.
 */
public class ExperimentReportView
  extends CodeEditorView
  implements TclEventListener {

  /**
   * Null when the view was opened by path; the name getters then fall back to fixed placeholder
   * strings.
   */
  private SelectableObject report = null;
  private ProjectDesignWindow frame;
  /**
   * Set only by the path constructor; copy() relies on it when report is null.
   */
  private String filePath = null;

  public ExperimentReportView(ProjectDesignWindow f, SelectableObject report) {
    super(ViewType2.EXP_REPORT, f, ReportUtils.getReportPath(report), false);
    
    this.report = report;
    frame = f;

    // The subscription has no project filter, so handleTclEvent compares the renamed project with
    // the frame's own project itself.
    EventBus.getInstance().subscribe(EventType.PROJECT_RENAME, null, this);
  }


  /**
   * Unlike the report constructor, this one subscribes to no events.
   */
  public ExperimentReportView(ProjectDesignWindow f, String filePath) {
    super(ViewType2.EXP_REPORT, f, filePath, false);
    
    frame = f;
    this.filePath = filePath;
  }


  /**
   * Create an identical copy of this editor so it can be used separately.
   * @return the copy
   */
  public CodeEditorView copy() {
    // Uses the same constructor as the original, so a report copy subscribes to rename events.
    return report != null ? new ExperimentReportView(frame, report) : new ExperimentReportView(frame, filePath);
  }


  public SelectableObject getReport() {
    return report;
  }


  public Experiment getRun() {
    return ReportUtils.getRun(report);
  }


  public String getRunName() {
   // Covers both a path-opened view with no report and a report with no run.
   if (report != null && ReportUtils.getRun(report) != null) {
      return ReportUtils.getRun(report).getName();
    } else {
      return "Dummy Run";
    }
  }


  public String getReportName() {
    return report != null ? report.getName() : "My Report";
  }


  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    EventType type = (EventType) tclEvent.getType();
    switch (type) {
      case PROJECT_RENAME: {
        if (tclEvent.isNotPostEvent()) {
          ProjectManager p = PlanAhead.getInstance().findProjectById(tclEvent.getFirstDataPtr());
          if (p != null && (frame != null && p.equals(frame.getProjectManager()))) {
            frame.getDesignPanel().refreshTitle(this);
          }
        }
        break;
      }
      default: break;
    }
  }

  @Override
  public boolean isEditable() {
    return false;
  }


  @Override
  public void cleanup() {
    // Unsubscribes before the editor cleanup so no rename event reaches a view that is being torn
    // down.
    EventBus.getInstance().unsubscribe(this);
    super.cleanup();
  }


  @Override
  public EditableDocument duplicate() {
    return copy();
  }
  

  @Override
  public CodeView duplicate2() {
    return copy();
  }
 
}
