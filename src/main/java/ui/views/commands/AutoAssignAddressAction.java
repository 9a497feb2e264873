/*
 * Runs automatic address assignment on the block design as a progress job, then reports the
 * outcome. The report depends on the messages collected during the job and on whether the first
 * address editor still shows unassigned entries. hasUnassignedSlaves drives both the command's
 * enablement and that report. Errors or critical warnings, or info messages while entries remain
 * unassigned, open a message dialog. Otherwise a success notice appears only when nothing is left
 * unassigned.
 */
package ui.views.commands;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.ProgressDialog;
import ui.resources.PaResource;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.AddressEditorView;
import ui.views.systembuilder.BlockDesignView;

public class AutoAssignAddressAction extends ProjectAwareCommand
{
  public AutoAssignAddressAction(ProjectDesignWindow projectView)
  {
    super(projectView);
  }
  
  @Override
  public boolean isVisibleDefault()
  {
    // Always visible; whether it is enabled comes from isAvailable alone.
    return true;
  }

  @Override
  protected boolean isAvailable()
  {
    return hasUnassignedSlaves();
  }

  private boolean hasUnassignedSlaves()
  {
    // With no address editors the result stays true, so the command remains enabled.
    boolean retval = true;
    Collection<? extends AddressEditorView> addrRenderers = ((BlockDesignView)projectView).getDesignPanel2().getAddressEditors();
    if (addrRenderers.size() > 0)
    {
      retval = addrRenderers.iterator().next().isTreeReady(); // only the first address editor is used
    }
    return retval;
  }
  
  @Override
  public String getHandlerName()
  {
    return "AutoAssignAddress";
  }
  
  @Override
  protected void run()
  {
    // projectView must be a BlockDesignView for this cast. A failed writability check ends the
    // command.
    if (!((BlockDesignView)projectView).checkWritable()) return;

    MessageDialogBase dlg = new MessageDialogBase(projectView.getConsoleFrame()) {

      @Override
      public String getTitle()
      {
        return "Auto Assign Address";
      }

      @Override
      public String getProgressMessage()
      {
        return "Auto assign address...";
      }

      @Override
      public boolean isCancellable()
      {
        return false;
      }

      @Override
      public void runFilter()
      {
        // Collection starts before the assignment so that its messages reach messageList, which
        // showDialogFor reads afterwards.
        beginCollecting(false);
        BlockDesignCommands.assignAllAddresses(project, projectView.getProjectBase().getBlockDesign());
      }

      @Override
      public void showDialogFor(MainViewManager host, String dialogKey)
      {
        // Evaluated after the job, so it reflects the design as it is after assignment.
        boolean unassigned = hasUnassignedSlaves();
      
        // show the collected messages; otherwise confirm success when nothing is left unassigned
        if (host != null && messageList != null && (unassigned && messageList.hasInfoMessages()
                                                    || messageList.hasCriticalWarningMessages()
                                                    || messageList.hasErrorMessages()))
        {
          // && binds tighter than ||, so info messages count only while entries remain unassigned;
          // errors and critical warnings always count. For example, info messages alone with
          // nothing unassigned fall through to the success notice.
          new AutoAssignDialog(host.getWindow(), host, getDialogKey(), messageList).showCentered();
        }
        else
        {
          // When entries remain unassigned but no message qualifies, nothing is shown at all.
          if (!unassigned)
          {
            // invokeLater places the notice on the Swing event thread.
            SwingUtilities.invokeLater( () -> HOptionPane.showTranslated(projectView.getWindow(), "Automatic address assignment completed successfully. There are no unassigned slaves in this design.", "Auto Assign Address", JOptionPane.INFORMATION_MESSAGE));            
          }
        }
      }
      @Override
      public boolean isShowingProgress()
      {
        return true;
      }
      
      @Override
      public boolean isRetryable()
      {
        return false;
      }
    };
    
    new ProgressDialog(projectView.getWindow(), dlg).start();
  }

  /**
   * Result dialog for auto assignment. Its cancel button is hidden and its title is built from the
   * remaining unassigned entries and the collected messages.
   */
  public class AutoAssignDialog extends CmdMessageDialog
  {
    private int unmappedCount;

    public AutoAssignDialog(Component host, MainViewManager mgr, String dialogKey, MessageCollector messageList)
    {
      super(host, "Auto Assign Address", mgr, dialogKey, messageList, PaResource.AutoAssignAddress_THERE_UNMAPPED_SLAVES_IN_THIS_DESIGN);
      String summary = "There are unmapped slaves in this design.";
      addExtraButtons();
      initCore();
    }

    @Override
    protected void initCore()
    {
      ((BlockDesignView)projectView).getBlockDesign().resetValidation();
      // Validation is reset before the check, so the check runs on freshly reset state.
      boolean unassigned = hasUnassignedSlaves();
      title = "";
      if (unassigned)
      {
        title = "There are still unmapped slaves in this design.";
      }
      // When nothing is unassigned the title starts empty, so the message summary stands alone.
      if (messages.hasCriticalWarningMessages()
          || messages.hasErrorMessages())
      {
        title += buildSummary(true, false) + " while assigning addresses in this design.";
      }
    }

    @Override
    protected void addExtraButtons()
    {
      // Hides the cancel button the base dialog provides.
      cancelButton.setVisible(false);
    }
  }
}
