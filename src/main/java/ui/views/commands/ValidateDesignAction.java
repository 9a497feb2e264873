/*
 * Validates a block design as a progress job, with prompts before the job and a result report
 * after it. If the design is already validated with nothing pending, the user can rerun
 * validation, open the message view on the previous validation's messages, or cancel. The second
 * choice is offered only when the view holds that source. Next, when the first address editor
 * reports unassigned segments, the user can have them auto-assigned before validation, or cancel.
 * A message collector gathers the job's messages: it is registered on the message manager before
 * the job and removed in onDone. Any collected message opens a critical messages dialog; otherwise
 * a notice reports success or failure from the design's validated flag.
 */
package ui.views.commands;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.metadata.MessageManager;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;
import ui.views.messages2.MessageView;
import ui.views.systembuilder.AddressEditorView;
import ui.views.systembuilder.BlockDesignView;

public class ValidateDesignAction extends ProjectAwareCommand
{
  /**
   * The same view passed to super, kept with its BlockDesignView type for the block-design calls.
   */
  private BlockDesignView blockDesign = null;
  
  public ValidateDesignAction(BlockDesignView blockDesign)
  {
    super(blockDesign);
    this.blockDesign = blockDesign;
  }
  
  @Override
  public boolean isVisibleDefault()
  {
    return true;
  }

  @Override
  protected boolean isAvailable()
  {
    // Always enabled
    return true;
  }

  @Override
  public String getHandlerName()
  {
    return "ValidateRSBDesign";
  }

  @Override
  protected void run()
  {    
    // Stops when the design is not writable.
    if (!blockDesign.checkWritable()) return;

    // The design counts as validated only when the validated flag is set and no validation is
    // pending.
    boolean validated = blockDesign.getBlockDesign().isValidated() && !blockDesign.getBlockDesign().isValidationPending();
    if (validated)
    {
      // the design is already validated: offer to rerun validation, and to
      // open the message view when it still holds the previous validation's messages
      int result;
      MessageView existingView = blockDesign.getHost2().getConsoleFrame().getMessageView();
      // Whether the message view already has the validate_bd_design source decides between the
      // three-button and the two-button prompt.
      if (existingView.hasFilter("validate_bd_design"))
      {
        String msg = "Block Design '" + blockDesign.getBlockDesign().getName()
                     + "' is already in the validated state so you can view the messages for the previous validation or rerun Validate Design.";
        String[] options = { "Rerun Validate Design", "Open Messages View", "Cancel" };
        result = HOptionPane.showOptions(frame, msg, "Validate Design", 
                                         JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
                                         options, "Cancel");
      }
      else
      {
        String msg = "Block Design '" + blockDesign.getBlockDesign().getName()
                     + "' is already in the validated state. Do you want to rerun Validate Design?";
        String[] options = { "Rerun Validate Design", "Cancel" };
        result = HOptionPane.showOptions(frame, msg, "Validate Design", 
                                         JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
                                         options, "Cancel");
        // In the two-button prompt, index 1 is Cancel. It is remapped to 2 so that the shared
        // branches below treat it as cancel rather than as Open Messages View.
        if (result == 1) result = 2; // Cancel
      }
      
      // Only result 0, the rerun choice, continues past this block.
      if (result == 2) // Cancel
      {
        return;
      }
      else if (result == 1) // Open Message View
      {
        CommandHandler openMsgView = blockDesign.findCommand(CommandId.MESSAGE_WINDOW);
        if (openMsgView != null && openMsgView.isExecutable())
        {
          openMsgView.execute();
          // After the view opens, it is switched to the validate_bd_design source so it shows the
          // previous run's messages.
          existingView.applySeverityFilters(true, true, true, true, true, false);
          existingView.setSource("validate_bd_design");
        }
        return;
      }
      else if (result != 0) // dialog closed without a choice
      {
        return;
      }
    }

    // check for unassigned address segments and prompt for auto assignment
    boolean unassigned = false;
    boolean autoAssign = false;
    int unassignedAddressCount = 0;
    Collection<? extends AddressEditorView> addrEd = blockDesign.getDesignPanel2().getAddressEditors();
    if (addrEd.size() > 0)
    {
      AddressEditorView ed = addrEd.iterator().next(); // only the first address editor is used
      unassigned = ed.isTreeReady();
      // The node count supplies the number shown in the prompt. For example, 1 gives "1 unassigned
      // address segment ... auto-assign it?" and 3 gives "segments ... them".
      unassignedAddressCount = ed.getNodeCount();
    }
    if (unassigned)
    {
      boolean plural = unassignedAddressCount > 1;
      String msg = "The Block Design has " + unassignedAddressCount + " unassigned address " + (plural ? "segments" : "segment") + ". "
                   + "Do you want to auto-assign " + (plural ? "them" : "it") + "?";
      int result = HOptionPane.showMessageOfType(frame, msg, "Auto assign address", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      // Yes turns on auto assignment and Cancel stops. Any other result, such as No, continues to
      // validation without assignment.
      if (result == JOptionPane.YES_OPTION) autoAssign = true;
      else if (result == JOptionPane.CANCEL_OPTION) return;
    }
    // A final copy, so the anonymous task can read the choice.
    final boolean assignFirst = autoAssign;
    
    final MessageCollector collector = new MessageCollector(true);
    // Registered before the task starts so it receives every message from the job. onDone removes
    // it again.
    MessageManager.getInstance().addListener(collector);

    Task task = new Task()
    {
      @Override
      public String getTitle()
      {
        return "Validate Design";
      }

      @Override
      public String getProgressMessage()
      {
        return "Validating design...";
      }

      @Override
      public boolean isCancellable()
      {
        return false;
      }

      @Override
      public void runFilter()
      {
        // startSourcing here pairs with finishSourcing in onDone, and the two bracket both block
        // design commands.
        TclCommandManager.getInstance().startSourcing();
        // Assignment runs before validation, so validation sees the newly assigned addresses.
        if (assignFirst)
          BlockDesignCommands.assignAllAddresses(blockDesign.getProject(), blockDesign.getBlockDesign());
        BlockDesignCommands.validateDesign(blockDesign.getProject(), blockDesign.getBlockDesign());
      }

      @Override
      public void onDone(int job_rc)
      {
        TclCommandManager.getInstance().finishSourcing();
        MessageManager.getInstance().removeListener(collector);

        // Any collected message takes precedence over the validated flag. The "unsuccessful"
        // notice appears only when no messages arrived and the flag is still unset.
        if (collector.hasAnyMessages())
        {
          final CriticalMessagesDialog dialog = new CriticalMessagesDialog(blockDesign.getWindow(), blockDesign.getConsoleFrame(), "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", collector);
          // invokeLater shows the dialog on the Swing event thread.
          SwingUtilities.invokeLater(() -> dialog.showCentered());
        }
        else if (!blockDesign.getBlockDesign().isValidated())
        {
          SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(blockDesign.getWindow(), "Validation unsuccessful. There may be suppressed errors or critical warnings in this design.", "Validate Design", JOptionPane.INFORMATION_MESSAGE));
        }
        else
        {
          SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(blockDesign.getWindow(), "Validation successful. There are no errors or critical warnings in this design.", "Validate Design", JOptionPane.INFORMATION_MESSAGE));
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

    new ProgressDialog(projectView.getWindow(), task).start();
  }

  /**
   * Message dialog for validation results. Its title is the message summary followed by a fixed
   * suffix, the cancel button is hidden, and long text is truncated to fit.
   */
  public static class CriticalMessagesDialog extends CmdMessageDialog
  {
    public CriticalMessagesDialog(Component c, MainViewManager mgr, String dialogKey, MessageCollector collector)
    {
      super(c, "Critical Messages", mgr, dialogKey, collector, PaResourceKey.ValidateRSBDesign_THERE_WERE_ERROR_AND_WARNING_MESSAGES);
      String summary = "There were error and warning messages";
      addExtraButtons();
    }

    @Override
    protected void initCore()
    {
      title = buildSummary(true, false) + " while validating this design.";
    }

    @Override
    protected void addExtraButtons()
    {
      cancelButton.setVisible(false);
    }

    @Override
    protected String fitText(int width, String text, FontMetrics fm)
    {
      // Truncation is done by StringUtils2.truncateText, using the given width and font metrics.
      return StringUtils2.truncateText(text, width, fm, 10);
    }
  }
}
