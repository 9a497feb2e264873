/*
 * Message dialog shown for hardware platform export: it gets its window from the main view
 * manager, builds its title from the collected messages, and hides the cancel button so the user
 * can only close it.
 */
package ui.dlg.project.platformexport;

import ui.resources.PAResource;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;
import ui.views.designs.MainViewManager;

public class ExportHwPlatformDialog extends CmdMessageDialog {

  public ExportHwPlatformDialog(MainViewManager mainViewManager,
                                MessageCollector messageCollector) {
    super(mainViewManager.getWindow(), "Export Hardware Platform", mainViewManager, "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW",
        messageCollector, PAResource.ExportPlatformMsgDialog_EXPORT_HARDWARE_PLATFORM);
  }

  @Override
  protected void initCore() {
    // Overrides the title with a summary built by the base class, followed by a fixed phrase about
    // the export.
    title = buildSummary(true, false) + " while exporting the hardware platform.";
  }

  @Override
  protected void addExtraButtons() {
    // Hides the inherited cancel button instead of adding any new buttons.
    cancelButton.setVisible(false);
  }
}
