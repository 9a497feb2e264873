/*
 * Shows the open-design message dialog for the collected messages, under a dialog key that depends
 * on whether the message list is set to always show.
 */
package ui.data.design;

import ui.dlg.design.OpenDesignMessageDialog;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

public abstract class DesignDialogHandler extends MessageDialogBase {
  @Override
  public void showDialogFor(MainViewManager mainViewManager) {
    // With no support message, any message at all opens the dialog.
    if (messageList.hasMessages()) {
      new OpenDesignMessageDialog(mainViewManager.getParentFrame(),
          mainViewManager, getDialogKey(),
          messageList).showDialog();
    }
  }

  @Override
  public void showDialogFor(MainViewManager mainViewManager, String dialogSupportMessage) {
    // With a support message, only critical warnings or the always-show flag open the dialog, so
    // plain messages alone do not.
    if (messageList.hasCriticalWarnings() || messageList.isAlwaysShow()) {
      new OpenDesignMessageDialog(mainViewManager.getParentFrame(), mainViewManager, getDialogKey(), messageList,
          dialogSupportMessage).showDialog();
    }
  }

  @Override
  public String getDialogKey() {
    return messageList.isAlwaysShow() ? "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW" : "SHOW_CW_MSG_DIALOG_DESIGN";
  }
}
