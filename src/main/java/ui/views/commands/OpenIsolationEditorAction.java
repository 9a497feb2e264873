/*
 * Shows the isolation editor page of a block design, offered only when
 * isolationi.IsoIsDeviceSupported accepts the project's part name. Like the address map action,
 * run queues a wait dialog and a Tcl update request on the Swing event thread and shows the editor
 * panel at once.
 */
package ui.views.commands;

import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.isolation.isolationi;
import ui.utils.ToolUtils;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.IsolationEditorView;

public class OpenIsolationEditorAction extends OpenHtmlViewAction
{
  public OpenIsolationEditorAction(BlockDesignView systemBuilder)
  {
    super(systemBuilder, IsolationEditorView.pagePath, "Isolation Editor");
  }

  @Override
  protected boolean isAvailable()
  {
    String partName = systemBuilder.getProject().getPart().getPartName();
    return isolationi.IsoIsDeviceSupported(partName);
  }

  @Override
  public String getHandlerName()
  {
    return "OpenIsolationEditorHtml";
  }

  @Override
  protected void run()
  {
    // The queued work runs after showIsolationEditor below; only its order on the event thread is
    // fixed.
    SwingUtilities.invokeLater(() -> {
      ToolUtils.showWaitDialog("Open Isolation Editor", "Opening Isolation Editor...", 2);

      TclCommandManager commandMgr = TclCommandManager.getInstance();
      // The block design's name is the argument to ::web::schedule_update.
      commandMgr.evalSilently("::web::schedule_update " + systemBuilder.getBlockDesign().getName());
    });

    systemBuilder.getDesignPanel2().showIsolationEditor(true);
  }
}
