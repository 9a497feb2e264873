package ui.views.commands;

import java.util.ArrayList;

import ui.data.design.SrcFile;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Generates or resets the output products of the block design shown in a block design view.
 */
public class ManageCompositeTargetsCommand extends ProjectAwareCommand {

  private BlockDesignView blockDesignView;

  /**
   * The file of the block design, looked up when the command was made; may be null.
   */
  private SrcFile designFile;

  /**
   * true generates the output products, false resets them.
   */
  private boolean generate;

  public ManageCompositeTargetsCommand(BlockDesignView view, SrcFile designFile, boolean generate) {
    super(view);
    this.blockDesignView = view;
    this.designFile = designFile;
    this.generate = generate;
  }

  /**
   * @return the file of the block design; looked up again when it was not found before
   */
  private SrcFile getDesignFile() {
    if (designFile == null) {
      designFile = blockDesignView.findDesignFile();
    }
    return designFile;
  }

  @Override
  protected boolean isAvailable() {
    return getDesignFile() != null;
  }

  @Override
  public String getHandlerName() {
    return generate ? "GenerateRSBDesign" : "ResetRSBDesign";
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    ArrayList<SrcFile> files = new ArrayList<SrcFile>();
    files.add(getDesignFile());
    new OutputProductDialog(projectView, files, generate, false).showCentered();
  }
}
