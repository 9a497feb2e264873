package ui.views.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.design.SrcFile;
import ui.dlg.sourcefiles.HdlWrapperDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Creates the HDL wrapper of the selected block design or composite source, once the user accepts
 * the Create HDL Wrapper dialog.
 */
public class CreateTopHdlCommand extends ProjectAwareCommand {

  public CreateTopHdlCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the selected composite source, or null
   */
  private SrcFile getSelectedFile() {
    SelectableObject object = projectView.getProjectDataJ().getSelectedObject();
    if (object instanceof SrcFile && ((SrcFile) object).hasCompositeExtension()) {
      return (SrcFile) object;
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    return getSelectedFile() != null && !project.isReadOnlyProject();
  }

  @Override
  public String getHandlerName() {
    return "CreateTopHdl";
  }

  @Override
  protected void run() {
    SrcFile file = getSelectedFile();
    if (file == null || !projectView.checkReadOnlyProject()) {
      return;
    }
    HdlWrapperDialog dialog = new HdlWrapperDialog(projectView, new ArrayList<SrcFile>(Collections.singletonList(file)));
    dialog.showCentered();
    if (!dialog.isFinished()) {
      return;
    }
    String wrapper = DesignActions.createTopHdl(project, file);
    // Copy: the made wrapper is imported into the project's sources, where the user edits it, in
    // place of the managed one, which leaves the set (its file is kept).
    if (dialog.isCopyOptionSelected() && !wrapper.isEmpty()) {
      DesignActions.importFiles(project, file.getFileSet(), Collections.singletonList(new File(wrapper)), false);
      DesignActions.removeSources(project, file.getFileSet(), new StringList(Collections.singletonList(wrapper)), false);
    }
  }
}
