/*
 * Runs the vsi::build_all Tcl command in a progress dialog that cannot be cancelled. Visibility
 * and availability are the same test: system view mode must be on, and a block design view must
 * hold a buildable design. run shows a warning and returns when the project has no systems.
 * Otherwise the Tcl command runs between startSourcing in onStart and finishSourcing in onEnd.
 */
package ui.views.commands;

import javax.swing.JOptionPane;

import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.dlg.base.ProgressDialog;
import ui.TclCommandManager;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.messages.MessageDialogBase;

public class BuildAllCommand extends ProjectAwareCommand {

  public BuildAllCommand(ProjectDesignWindow owner) {
    super(owner);
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public boolean isVisibleDefault() {
    boolean show = true;

    // Outside a block design view, or with no view at all, show stays true and the mode check
    // alone decides.
    if ( (projectView != null) && (projectView instanceof BlockDesignView)) {
      BlockDesignView bdv = (BlockDesignView)projectView;
      show = bdv.getBlockDesign().isBuildable();
    }

    return AppEnvironment.isSystemViewMode() && show;
  }


  @Override
  public String getHandlerName() {
    return "BuildVsiAll";
  }

  @Override
  protected void run() {
    if (projectView.getProject().getDesigns().getSystems().size() == 0) {
      HOptionPane.showMessageDialog(projectView.getHost2(),
          "There are no systems in this project", "Build All",
          JOptionPane.WARNING_MESSAGE);
      return;
    }

    MessageDialogBase dlg = new MessageDialogBase() {
      @Override
      public String getTitle() {
        return "Build All";
      }

      @Override
      public String getMessage() {
        return "Building All...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void onStart() {
        super.onStart();
        TclCommandManager.getInstance().startSourcing();

        String cmds = "vsi::build_all ";
        TclCommandManager.getInstance().evalAndPrint(cmds);
      }

      @Override
      public void onEnd(int status) {
        // finishSourcing comes before the base onEnd, the reverse of onStart, where startSourcing
        // follows super.onStart.
        TclCommandManager.getInstance().finishSourcing();
        super.onEnd(status);
      }
    };
    new ProgressDialog(projectView.getOwnerWindow(), dlg).start();

  }
}
