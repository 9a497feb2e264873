/*
 * Base for commands that run a generation step over the composite source files selected in the
 * project view. A subclass supplies generate and the progress and title strings. run checks that
 * the project can be written, gathers the matching files and, if there are any, hands them to a
 * DesignGenerateTask started through a ProgressDialog. The task calls generate with the command's
 * project and reports a CommandFailedException in an error box. When it finishes it stops message
 * collection, shows the collected messages and then calls onDialogClosed with the result code.
 */
package ui.views.commands;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;

public abstract class AbstractDesignCommand extends ProjectAwareCommand {

  public AbstractDesignCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Called from DesignGenerateTask.execute with the list built by getDesignsToGenerate, inside
   * message collection, so anything it reports is gathered for the dialog shown afterwards.
   */
  abstract protected void generate(ProjectManager project, ArrayList<SrcFile> designs);

  abstract protected String getProgressMessage();

  abstract protected String getTitle();

  /**
   * Called last in the task's onFinished with its result code, after the collected messages have
   * been shown; override it to act once generation is over.
   */
  protected void onDialogClosed(int resultCode) {
    // default no-op
  }

  @Override
  public boolean isAvailable() {
    // Becomes true once any selected object is a SrcFile with a composite extension that is both
    // available and enabled; once the flag is set the tests are skipped, but the loop still visits
    // every object.
    boolean hasCompositeFiles = false;
    for (SelectableObject selectableObject : projectView.getProjectDataJ().getObjects()) {
      if (!hasCompositeFiles && selectableObject != null && selectableObject instanceof SrcFile) {
        if (((SrcFile) selectableObject).hasCompositeExtension() && ((SrcFile) selectableObject).isAvailable()
            && ((SrcFile) selectableObject).isEnabled()) {
          hasCompositeFiles = true;
        }
      }
    }
    return hasCompositeFiles;
  }

  /**
   * Keeps selected SrcFiles that have a composite extension and are available; unlike isAvailable
   * it does not test isEnabled. Returns an empty list when nothing matches.
   */
  protected ArrayList<SrcFile> getDesignsToGenerate() {
    ArrayList<SrcFile> designs = new ArrayList<SrcFile>();
    for (SelectableObject selectableObject : projectView.getProjectDataJ().getObjects()) {
      if (selectableObject instanceof SrcFile) {
        SrcFile sourceFile = (SrcFile) selectableObject;
        if (sourceFile.hasCompositeExtension() && sourceFile.isAvailable()) {
          designs.add(sourceFile);
        }
      }
    }
    return designs;
  }

  @Override
  public void run() {
    // A false result from the read-only check ends the command before any file is gathered or any
    // dialog is opened.
    if (!projectView.checkReadOnlyProject()) {
      return;
    }

    ArrayList<SrcFile> designs = getDesignsToGenerate();
    // With no matching files, neither generate nor onDialogClosed is called.
    if (designs.size() > 0) {
      showGenerateDialog(designs);
    }
  }

  protected void showGenerateDialog(ArrayList<SrcFile> designs) {
    DesignGenerateTask task = new DesignGenerateTask(designs);
    ProgressDialog generateDialog = new ProgressDialog(projectView.getWindow(), task);
    generateDialog.start();
  }

  /**
   * Progress task that cannot be cancelled or retried and reports that waiting is required; its
   * title and status text come from the outer command's abstract methods.
   */
  class DesignGenerateTask extends MessageDialogBase {
    private ArrayList<SrcFile> designs;

    public DesignGenerateTask(ArrayList<SrcFile> designs) {
      this.designs = designs;
    }

    @Override
    public boolean isCancelable() {
      return false;
    }

    @Override
    public String getStatusMessage() {
      return AbstractDesignCommand.this.getProgressMessage();
    }

    @Override
    public String getTitle() {
      return AbstractDesignCommand.this.getTitle();
    }

    @Override
    public boolean isWaitRequired() {
      return true;
    }

    @Override
    public void execute() {
      // Collection starts before generate so that its messages are gathered; onFinished stops it
      // and shows them.
      beginCollecting(true);
      try {
        // lets the catch below stand for the checked exception
        if (false) {
          throw (CommandFailedException) null;
        }
        AbstractDesignCommand.this.generate(AbstractDesignCommand.this.project, designs);
      } catch (CommandFailedException ex) {
        // The error box is queued with invokeLater so that it is shown on the Swing event thread
        // rather than inside execute.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            HOptionPane.showException(AbstractDesignCommand.this.frame, ex, "Error Opening Composite File", JOptionPane.ERROR_MESSAGE);
          }
        });
      }
    }

    @Override
    public void onFinished(int resultCode) {
      stopCollecting();
      // Collected messages are shown against the project view's top view before the subclass hook
      // runs.
      showDialogFor(AbstractDesignCommand.this.projectView.getTopView());
      AbstractDesignCommand.this.onDialogClosed(resultCode);
    }

    @Override
    public boolean isRetryable() {
      return false;
    }

    @Override
    public String getDialogKey() {
      return "SHOW_CW_MSG_DIALOG_GENERATE";
    }
  }
}
