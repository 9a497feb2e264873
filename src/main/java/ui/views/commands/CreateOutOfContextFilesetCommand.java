/*
 * Opens the OutOfContextDialog for the selected design node. It is visible when the selection is a
 * Node2 whose source file exists and is neither a source type nor a design file. It is enabled
 * only when that node is out of context, and run stops if the read-only check fails.
 */
package ui.views.commands;

import ui.data.SelectableObject;
import ui.data.design.Node2;
import ui.dlg.sourcefiles.OutOfContextDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CreateOutOfContextFilesetCommand extends ProjectAwareCommand {

  public CreateOutOfContextFilesetCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    // A null selection or one that is not a Node2 disables the command.
    SelectableObject selectedObject = projectView.getProjectDataJ().getSelectedObject();
    if (selectedObject != null && selectedObject instanceof Node2) {
      return ((Node2) selectedObject).isOutOfContext();
    }
    return false;
  }

  @Override
  public boolean isVisibleDefault() {
    SelectableObject selectedObject = projectView.getProjectDataJ().getSelectedObject();
    // The tests short-circuit left to right, so getSrcFile is dereferenced only after it is known
    // to be non-null; for example, a node whose file is a design file stays hidden.
    return selectedObject != null && selectedObject instanceof Node2 && ((Node2) selectedObject).getSrcFile() != null
        && !((Node2)selectedObject).getSrcFile().getFileType().isSourceType() && !((Node2)selectedObject).getSrcFile().getFileType().isDesignFile();
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    // The dialog is given only the view, not the selected node.
    OutOfContextDialog dialog = new OutOfContextDialog(projectView);
    dialog.showCentered();
  }

  @Override
  public String getHandlerName() {
    return "CreateOutOfContextFileset";
  }

}
