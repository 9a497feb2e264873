/*
 * Static helpers that create MessageCollectors registered with the MessageManager, and show an
 * AnyCmdMessageDialog for a collector only when it holds errors or critical warnings. A dialog is
 * shown either at once or from a repeating timer that waits until the GUI is no longer busy and
 * gives up when popups are suppressed, shutdown is requested or no project is open. In headless
 * runs the shown dialog's primary button is clicked on a later event-loop pass, so the flow goes
 * on without a user. Collectors from createAndRegisterMessages stay registered until
 * unregisterMessages removes them.
 */
package ui.views.messages;

import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.dlg.design.AnyCmdMessageDialog;
import ui.frmwork.metadata.MessageManager;
import ui.utils.AppEnvironment;
import ui.utils.timer.ActionTimer;
import ui.views.designs.MainViewManager;

/**
 * Convenience functions to create and show command message dialogs.
 */
public class MessageDialogs {
    
    /**
     * Creates a message collector and registers it with the message manager.
     * 
     * @return a new message collector
     */
    public static MessageCollector createAndRegisterMessages() {
        MessageCollector msgs = newMessages(true);
        // Added as a listener on the shared message manager; it stays registered until
        // unregisterMessages is called with it.
        MessageManager.getInstance().addListener(msgs);
        return msgs;
    }
    
    private static MessageCollector newMessages(final boolean dumpTrackTrace) {
        return new MessageCollector(dumpTrackTrace);
    }
    
    /**
     * Unregister given messages.
     * 
     *
     * @param messages messages to remove
     */
    public static void unregisterMessages(final MessageCollector messages) {
        MessageManager.getInstance().removeListener(messages);
    }
    
    /**
     * Returns null without creating a dialog when the collector has neither critical warnings nor
     * errors, so warnings or info messages alone never open it. The fixed ID passed here is the
     * one CmdMessageDialog matches to hide the "don't show again" control.
     */
    public static AnyCmdMessageDialog showDialog(final MainViewManager owner,
                                                 final String dialogID,
                                                 final MessageCollector msgController) {
        if (!(msgController.hasCriticalWarningMessages() ||
              msgController.hasErrorMessages())) {
            return null;
        }
        
        AnyCmdMessageDialog dialog2 = new AnyCmdMessageDialog(owner.getFrame(),
                                                              owner,
                                                              "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW",
                                                              msgController,
                                                              dialogID);
        dialog2.showCentered();
        // When running headless, submit the dialog programmatically.
        if (AppEnvironment.isHeadless()) {
            
            SwingUtilities.invokeLater(() -> dialog2.getPrimaryButton().
                                       doClick());
        }
        return dialog2;
    }
    
    /**
     * With alwaysAfterDelay false this is the same as showDialog. Otherwise the same message check
     * runs first, and the dialog is shown later from the timer.
     */
    public static void showDialogDelayed(final MainViewManager owner,
                                         final String dialogID,
                                         final MessageCollector msgController,
                                         final boolean alwaysAfterDelay) {
        
        if (!alwaysAfterDelay) {
            showDialog(owner, dialogID, msgController);
            return;
        }
        
        if (!(msgController.hasCriticalWarningMessages() ||
              msgController.hasErrorMessages())) {
            return;
        }
        
        // 2000 msec.
        new ActionTimer(2000,
                        true,
                        true,
                        "CmdMsgHelper Show Messages Timer") {
            public void timerActionPerformed() {
                // Each tick first checks whether to give up: popups suppressed, shutdown requested
                // or no open project all stop the timer without showing anything.
                if ((AppEnvironment.isPopupSuppressed()) ||
                    (PlanAhead.getInstance().isShutdownRequested())) {
                    
                    this.setRepeats(false);
                    this.stop();
                    return;
                } else if (owner.getProject() == null) {
                    this.setRepeats(false);
                    this.stop();
                    return;
                }
                
                // While the GUI is busy, check again on the next tick.
                if (AppEnvironment.isGuiBusy()) {
                    return;
                }
                // Stop the timer so it does not get executed again.
                this.setRepeats(false);
                this.stop();
                
                // The project is checked again on the event thread because it can close between
                // this tick and the deferred run.
                SwingUtilities.invokeLater(() -> {
                    if (owner.getProject() == null) {
                        return;
                    }
                    showDialog(owner, dialogID, msgController);
                });
            }
        };
    }
}
