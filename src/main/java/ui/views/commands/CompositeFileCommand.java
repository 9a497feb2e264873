package ui.views.commands;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Generates or resets the output products of the selected composite files (IPs and block
 * designs) through the output products dialog.
 */
public class CompositeFileCommand extends ProjectAwareCommand {

  /**
   * true generates the output products, false resets them.
   */
  private boolean generate;

  public CompositeFileCommand(ProjectDesignWindow window, boolean generate) {
    super(window);
    this.generate = generate;
  }

  /**
   * @param file a selected file
   * @return true when the file is one whose output products this command handles
   */
  protected boolean accepts(SrcFile file) {
    return file.hasCompositeExtension() && file.isAvailable();
  }

  /**
   * @return the selected files whose output products are generated or reset
   */
  protected ArrayList<SrcFile> getSelectedFiles() {
    ArrayList<SrcFile> files = new ArrayList<SrcFile>();
    for (SelectableObject object : getItems()) {
      if (object instanceof SrcFile && accepts((SrcFile) object)) {
        files.add((SrcFile) object);
      }
    }
    return files;
  }

  @Override
  protected boolean isAvailable() {
    return !getSelectedFiles().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return generate ? "GenerateCompositeFile" : "ResetCompositeFile";
  }

  @Override
  protected void run() {
    // Stops when the read-only check fails.
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    new OutputProductDialog(projectView, getSelectedFiles(), generate, false).showCentered();
  }
}
