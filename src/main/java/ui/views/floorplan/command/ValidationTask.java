/*
 * Base for validation commands whose outcome is judged by the messages they collect: any error,
 * critical warning or warning counts as a failure. It keeps the design, the listeners and the
 * ignorable and autoRun flags. When a run ends it cleans up, calls showFailureDialog and then
 * notifies each non-null listener. The nested dialog changes its text and buttons when the task is
 * ignorable. With only info messages it offers Continue and Cancel and passes the normal result
 * through; otherwise the result is forced to RESULT_CANCEL.
 */
package ui.views.floorplan.command;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

import ui.PlanAhead;
import ui.data.FloorplanDesign;
import ui.dlg.clock.ResultSummaryPanel;
import ui.frmwork.Task.TaskEndListener;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJButton;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageTreeDialog;
import ui.views.messages2.MessageSeverity;

public abstract class ValidationTask extends Command
{
   protected FloorplanDesign   project;
   protected ArrayList<TaskEndListener> listeners;
   protected boolean                    ignorable;
   protected boolean                    autoRun;

   public ValidationTask(FloorplanDesign d, boolean ignorable, boolean autoRun)
   {
      project = d;
      listeners = new ArrayList<TaskEndListener>();
      this.ignorable = ignorable;
      this.autoRun = autoRun;
   }

   @Override
   protected MessageCollector createState(boolean needsUserApproval)
   {
      MessageCollector msgLst = new FailureCollector()
      {
         @Override
         public boolean hasFailures()
         {
            // Info messages alone never count as a failure; a single warning is enough.
            return hasErrorMessages() || hasCriticalWarningMessages() || hasWarningMessages();
         }
      };
      return msgLst;
   }

   public boolean isWaiting()
   {
      return (dialogResult == MessageTreeDialog.RESULT_OK);
   }

   @Override
   public boolean isAutoRun()
   {
      return autoRun;
   }

   @Override
   public boolean isIgnorable()
   {
      return ignorable;
   }

   public boolean isFinished()
   {
      return messages.hasAnyMessages();
   }

   @Override
   public boolean hasFailures()
   {
      // The cast matches the FailureCollector built by createState.
      return ((FailureCollector) messages).hasFailures();
   }

   @Override
   public boolean isLogged()
   {
      return true;
   }

   @Override
   public void addTaskListener(TaskEndListener L)
   {
      listeners.add(L);
   }

   @Override
   public void notifyEnded(int status)
   {
      cleanUp();
      // Unlike the constraint tasks, this dialog call does not depend on message severity.
      showFailureDialog(PlanAhead.getInstance().findWindowFor( project.getDesign()).getConsoleFrame(), "Validation");
      for(TaskEndListener L : listeners)
      {
         if(L != null)
            L.taskEnded(status);
      }
   }

   @Override
   protected ResultSummaryPanel createDialog(MainViewManager vmgr, String succMsg)
   {
      // A null or blank success message selects the constructor without one.
      if(StringUtils2.hasText(succMsg))
         return new ValidationDialog(vmgr.getWindow(), vmgr, messages, getTitle(), succMsg);
      else
         return new ValidationDialog(vmgr.getWindow(), vmgr, messages, getTitle());
   }

   class ValidationDialog extends ResultSummaryPanel
   {
      public ValidationDialog(Component comp, MainViewManager vmgr, MessageCollector mgr,
                              String title)
      {
         super(comp, vmgr, mgr, title);
      }

      public ValidationDialog(Component cmp, MainViewManager mgr, MessageCollector messageLst, String title, String successMsg)
      {
         super(cmp, mgr, messageLst, title, successMsg);
      }

      @Override
      protected void buildContent()
      {
         super.buildContent();
         // Only ignorable tasks get the extra sentence. One warning gives "OK to ignore the
         // message and continue?", two messages give "messages", and any error or critical warning
         // gives the not-executed notice instead.
         if(ignorable)
         {
            if (messageList.hasCriticalWarningMessages() || messageList.hasErrorMessages())
               messageText += " Command(s) will not be executed.";
            else
               messageText += " OK to ignore the " + (messageList.countMessages(MessageSeverity.all.getMask()) > 1 ? "messages" : "message") + " and continue?";
         }
      }

      /**
       * Uses a Continue button bound to onOkPressed only when the task is ignorable and every
       * collected message is info; otherwise the base OK button is used. Either way the button is
       * stored in okButton and returned.
       */
      @Override
      protected ResourceJButton createOkButton()
      {if( ignorable && (messageList.countMessages(MessageSeverity.info.getMask()) == messageList.countMessages(MessageSeverity.all.getMask())))
      {
         okButton = new ResourceJButton("Continue", PaResource.AbstractValidateXdcTask_CONTINUE);
         okButton.bindAction(new AbstractAction("Continue")
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               onOkPressed();
            }
         }, PaResource.AbstractValidateXdcTask_CONTINUE);
      }
      else
         okButton = super.createOkButton();
         return okButton;
      }

      @Override
      protected void initMessages()
      {
         // Cancel is shown under the same condition as Continue, so in every other case the dialog
         // has no visible Cancel button.
         cancelButton.setVisible( ignorable && (messageList.countMessages(MessageSeverity.info.getMask()) == messageList.countMessages(MessageSeverity.all.getMask())));
      }

      @Override
      public int getDialogResult()
      {
         // For ignorable tasks the result becomes RESULT_CANCEL unless every message is info. For
         // example, three info messages and no others keep the base result, while one added
         // warning forces cancel.
         return ignorable ?
            ((messageList.countMessages(MessageSeverity.info.getMask()) == messageList.countMessages(MessageSeverity.all.getMask())) ? super.getDialogResult() : RESULT_CANCEL)
            : super.getDialogResult();
      }
   }
}
