/*
 * Shows the address map page of a block design, reusing OpenHtmlViewAction's page path and title
 * but replacing its run. run queues a wait dialog and a Tcl update request for later on the Swing
 * event thread, then shows the address map panel right away.
 */
package ui.views.commands;

import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.utils.ToolUtils;
import ui.views.systembuilder.AddressMapHtml;
import ui.views.systembuilder.BlockDesignView;

public class OpenAddressMapAction extends OpenHtmlViewAction
{
  public OpenAddressMapAction(BlockDesignView w)
  {
    super(w, AddressMapHtml.PAGE_PATH, "Address Map");
  }

  @Override protected boolean isAvailable()
  {
    return systemBuilder.getBlockDesign().hasAddressMap();
  }

  @Override public String getHandlerName()
  {
    return "OpenAddressMapHtml";
  }

  @Override protected void run()
  {
    // invokeLater only queues this work, so showAddressMap below runs first and the wait dialog
    // and the schedule_update call follow on a later event-thread pass.
    SwingUtilities.invokeLater(() -> {
      ToolUtils.showWaitDialog("Open Address Map", "Opening Address Map...", 2);

      TclCommandManager commandMgr = TclCommandManager.getInstance();
      // The design name is appended to the command, so for a design named top the text is
      // "::web::schedule_update top".
      commandMgr.evalSilently("::web::schedule_update " + systemBuilder.getBlockDesign().getName());
    });

    systemBuilder.getDesignPanel2().showAddressMap(true);
  }
}
