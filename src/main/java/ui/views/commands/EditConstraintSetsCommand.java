/*
 * Opens a dialog for adding or changing constraints sets. The command is visible when there is no
 * checkpoint, hasProject() is false and the project is writable, and it is available exactly when
 * visible. The dialog body is a ConstraintsChooserPanel seeded with the absolute paths of the
 * source files in its selected set. On submit the dialog checks the table and the file formats,
 * starts the panel's task in a progress dialog, and then calls the base submit.
 */
package ui.views.commands;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.constraints2.ConstraintsChooserPanel;
import ui.frmwork.Task;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class EditConstraintSetsCommand extends ProjectAwareCommand {
  public  EditConstraintSetsCommand(ProjectDesignWindow v) {
    super(v);
  }

  @Override
  public String getHandlerName() {
    return "EditConstraintSets";
  }
  
  @Override
  public boolean isVisibleDefault() {
    return !hasCheckpoint() && !hasProject() && !project.isReadOnly();
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleState();
  }

  @Override
  protected void run() {
    // The dialog opens only when checkReadOnlyProject returns true.
    if (projectView.checkReadOnlyProject()) {
      ConstraintSetsDialog d = new ConstraintSetsDialog(projectView);
      d.showCentered();
    }
  }

  private static class ConstraintSetsDialog extends StandardDialog2 {

    private ProjectDesignWindow view;
    private ConstraintsChooserPanel constraintsPanel;

    public ConstraintSetsDialog(ProjectDesignWindow v) {
      super(v.getWindow(), "Edit Constraints Sets");
      view = v;
      init();
      // Keeps the width computed from the built contents and fixes the height at 400 scaled units.
      // This is why init must run first.
      setPreferredDimensions(getPreferredSize().width, ComponentUtils.scaleFloat(400.0f));
    }

    @Override
    protected String getTitleText() {
      return "Add or modify a constraints set.";
    }

    @Override
    protected Component createBodyComponent() {
      constraintsPanel = new ConstraintsChooserPanel(view,this);
      // The set name comes from the panel, so the panel must exist before the file-set lookup.
      String fsName = constraintsPanel.getSelectedSetName();
      FileSet fs = view.getProject().getFileSetManager().getFileSet(fsName);
      Collection filePaths = new ArrayList();
      // An unknown set name leaves the panel with no added files.
      if (fs != null) {
        Collection<SrcFile> srcs = fs.getSrcFiles();
        for (SrcFile f : srcs) {
          filePaths.add(f.getFile().getAbsolutePath());
        }
        constraintsPanel.addFiles(filePaths);
      }
      return constraintsPanel;
    }

    @Override
    public void submit() {
      // For an empty table, Yes returns to the dialog, and any other answer carries on and submits
      // with no files.
      if (constraintsPanel.getTable().getRowCount() == 0) {
        int ret = HOptionPane.showMessage(this, "No valid constraints files are specified. Would you like to specify a constraint file to add to your project?",
            "Specify Constraints File", JOptionPane.YES_NO_OPTION);
        // stay in the dialog so the user can add a constraints file
        if (ret == JOptionPane.YES_OPTION) {
          return;
        }
      }
      // A false result from the format check keeps the dialog open without starting the task.
      if (!constraintsPanel.checkFormatMismatch(false))
        return;
      Task t = constraintsPanel.createTaskWithCheck();
      ProgressDialog d = new ProgressDialog(view.getWindow(), t);
      d.start();
      // The base submit is called only after the task has been started.
      super.submit();
    }
  }
}
