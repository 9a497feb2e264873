package ui.views.fileset;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import ui.data.design.DesignGraphManager;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

/**
 * Recomputes the source hierarchy.
 */
public class UpdateHierarchyAction extends SourceTreeAction {

  public UpdateHierarchyAction(ProjectDesignWindow panel) {
    super(panel, CommandId.UPDATE_HIER.getKey());
    m_panel = panel;
    putValue(Action.NAME, CommandId.UPDATE_HIER.getLabel());
    putValue(Action.SHORT_DESCRIPTION, CommandId.UPDATE_HIER.getLabel());
    putValue(Action.LONG_DESCRIPTION, CommandId.UPDATE_HIER.getDescription());
    putValue(Action.SMALL_ICON, CommandId.UPDATE_HIER.getIcon());
  }

  /**
   * @return {@code true} unless a task is running
   */
  @Override
  public boolean isEnabled() {
    // Needs no selection; only a running task disables it.
    return !AppEnvironment.isTaskRunning();
  }

  /**
   * Performs the action using null super calls.
   */
  public void performAction() {
    // actionPerformed never reads the event, so null is allowed.
    actionPerformed(null);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    refreshHierarchy();
  }

  /**
   * Refreshes the source hierarchy of the design graph and the console view.
   */
  private void refreshHierarchy() {
    ProjectManager projectManager = m_panel.getProject();
    DesignGraphManager designMgr = projectManager.getDesigns();
    // The design graph is refreshed first so that the console refresh shows the new hierarchy.
    designMgr.refreshHierarchy();

    m_panel.getConsoleFrame().getContent().refresh();
  }

  private ProjectDesignWindow m_panel;
}
