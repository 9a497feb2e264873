/*
 * Turns the selected hierarchy of a block design into a Block Design Container that holds a new
 * block design. It is visible when at most one object is selected and either block-container
 * feature flag is set, and enabled when the selection is an unlocked BlockContainerData. run
 * refuses to continue unless the block design is validated. The dialog proposes a name not yet
 * used by a composite design file and checks the entered name. It then runs the creation under Tcl
 * sourcing in a progress task whose finish re-shows the IP integrator plan.
 */
package ui.views.commands;

import java.awt.Component;
import java.awt.Insets;
import javax.swing.JOptionPane;

import ui.data.ProductEnvironment;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.common.FeatureFlags;
import ui.data.design.SrcFileIter;
import ui.data.design.SrcFile;
import ui.data.SelectableObject;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.TclCommandManager;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.DesignStage;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class CreateBlockContainerCommand extends ProjectAwareCommand {

  private BlockDesignView system;

  public CreateBlockContainerCommand(BlockDesignView system) {
    super(system);
    this.system = system;
  }

  @Override
  protected boolean isAvailable() {
    SelectableObject selectedObject = system.getProjectDataJ().getSelectedObject();
    // instanceof is false for a null selection, so a missing selection gives false before the cast
    // to AnchorNode is reached.
    return selectedObject instanceof BlockContainerData && !((AnchorNode) selectedObject).isLocked();
  }

  @Override
  public boolean isVisibleDefault() {
    // Hidden whenever more than one object is selected, whatever the flags say.
    if (system.getProjectDataJ().getSelectionCount() > 1) {
      return false;
    }
    return FeatureFlags.isBlockContainerEnabled() || FeatureFlags.isBlockContainerAvailable();
  }

  @Override
  protected void run() {
    if (!system.getBlockDesign().isValidated()) {
      HOptionPane.showTranslated(system.getHost2(),
          "Block Design is not in validated state. Please run Validate Design and resolve errors before creating a Block Design Container.",
          "Create Block Design Container", JOptionPane.WARNING_MESSAGE);
      return;
    }
    BlockContainerDialog dialog = new BlockContainerDialog(system.getWindow(), "Create Block Design Container");
    dialog.showCentered();
  }

  private class BlockContainerDialog extends StandardDialog2 {

    private ResourceTextField blockDesignName;

    private BlockContainerDialog(Component parent, String title) {
      super(parent, title);
      init();
    }

    @Override
    protected String getTitleText() {
      // The name shown is the default container name, which is the selection's own name unless a
      // design already uses it.
      return "<html>Hierarchy " + getDefaultContainerName()
          + " will be converted to a Block Design Container. It can not be undone.<br><br>"
          + "A new Block Design will be created from " + getDefaultContainerName() + " and will be added to the container.</html>";
    }

    @Override
    protected Component createBodyComponent() {
      FormPanel panel = new FormPanel(false, new Insets(10, 5, 10, 5));
      blockDesignName = panel.addTextField(0, 0, "New Block Design:", getDefaultContainerName(), PaResource.CreateBlockContainer_NEW_BLOCK_DESIGN,
          true, true);
      return panel;
    }

    @Override
    public void submit() {

      // The product name is the title of each error box below.
      final String DIALOG_TITLE = ProductEnvironment.getInstance().getProductName();

      final String designName = blockDesignName.getText();
      // Checks run in this order: non-blank text, then BlockContainer.validateName (a null or
      // empty status means acceptable), then a clash with an existing design. Any failure shows an
      // error and returns before super.submit.
      if (!StringUtils2.hasText(designName)) {
        HOptionPane.showTranslated(this, "Please enter a valid name for the Block Design Container", DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
        return;
      }

      String status = BlockContainer.validateName(designName);
      if (status != null && status.length() > 0) {
        HOptionPane.showTranslated(this, status, DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
        return;
      }

      if (designNameExists(designName)) {
        HOptionPane.showTranslated(this, "Design with name '" + designName + "' already exists. Please enter another name.", DIALOG_TITLE,
            JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Returns silently, without submitting, when the view or its project data is missing.
      if (system == null || system.getProjectDataJ() == null) {
        return;
      }

      // Sourcing starts here and is ended only in the task's onFinished, so the progress dialog
      // must be started after this call.
      TclCommandManager.getInstance().startSourcing();

      // The selection is captured now, so the task converts the object that was selected when the
      // dialog was submitted.
      final AnchorNode container = (AnchorNode) system.getProjectDataJ().getSelectedObject();

      MessageDialogBase task = new MessageDialogBase(system) {
        @Override
        public String getTitle() {
          return "Create Block Design Container";
        }

        @Override
        public String getStatusMessage() {
          return "Creating Block Design Container ...";
        }

        @Override
        public boolean isCancelable() {
          return false;
        }

        @Override
        public void execute() {
          super.execute();
          BlockDesignCommands.createBlockContainer(CreateBlockContainerCommand.this.project,
              CreateBlockContainerCommand.this.system.getBlockDesign(), container, designName);
        }

        @Override
        public void onFinished(int resultCode) {
          TclCommandManager.getInstance().finishSourcing();
          // After creation the view is removed from the IP integrator plan and the plan is shown
          // again, before the base finish handling runs.
          CreateBlockContainerCommand.this.system.getTopView().getPlan(DesignStage.IP_INTEGRATOR)
              .onViewRemoved(CreateBlockContainerCommand.this.system);
          CreateBlockContainerCommand.this.system.getTopView().showPlan(DesignStage.IP_INTEGRATOR);
          super.onFinished(resultCode);
        }
      };

      ProgressDialog progressDlg = new ProgressDialog(system.getWindow(), task);
      progressDlg.start();

      // The dialog is submitted only after the progress dialog has been started.
      super.submit();
    }
  }

  /**
   * Tries the selection's name first, then block_container_0, block_container_1 and so on. For
   * example, if the selection's name and block_container_0 are taken, it returns
   * block_container_1. Once block_container_0 through block_container_99 are all taken, it returns
   * a single space.
   */
  private String getDefaultContainerName() {
    String defName = system.getProjectDataJ().getSelectedObject().getName();
    int i = 0;
    while (designNameExists(defName)) {
      defName = "block_container_" + i++;
      if (i > 100) {
        return " ";
      }
    }
    return defName;
  }

  /**
   * Compares case-insensitively against the base names of composite design files only, so "Top"
   * clashes with an existing "top" design while other source files never clash.
   */
  private boolean designNameExists(String designName) {
    java.util.Iterator<SrcFile> designs = project.getDesigns().getSourceFiles().iterator();
    while (designs.hasNext()) {
      SrcFile design = designs.next();
      if (design.hasCompositeExtension() && design.getFileType().isDesignFile()) {
        if (design.getBaseName().equalsIgnoreCase(designName)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public String getHandlerName() {
    return "CreateBlockContainer";
  }

}
