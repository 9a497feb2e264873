/*
 * Finds the IP instance that owns a selected port or endpoint in the project's block design and
 * hands it to an ErrorActionRunner for customizing. isAvailable and run use the same lookups, so
 * run normally reaches an IP only when availability held. An IP without a customizer gets a
 * warning instead.
 */
package ui.views.commands;

import javax.swing.JOptionPane;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.Endpoint;
import ui.data.addr.Port;
import ui.data.coregen.IpInstance;
import ui.dlg.compatible.ErrorActionRunner;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CustomizeRsbBlockCommand extends ProjectAwareCommand {
  public CustomizeRsbBlockCommand(ProjectDesignWindow w) {
    super(w);
  }

  @Override
  protected boolean isAvailable() {
    SelectableObject t = projectView.getProjectDataJ().getSelectedItem();
    if( t instanceof Port ) {
      return projectView.getProjectBase().getBlockDesign().findIpForPort((Port)t) != null;
    } else if( t instanceof Endpoint ) {
      return projectView.getProjectBase().getBlockDesign().findIpForEndpoint((Endpoint)t) != null;
    }    
    // Any other selection, including none, disables the command.
    return false;
  }

  @Override
  public String getHandlerName() {
    return "CustomizeRSBBlock";
  }

  @Override
  protected void run() {
    Port p;
    Endpoint e;
    IpInstance ipInst = null;
    SelectableObject t = projectView.getProjectDataJ().getSelectedItem();
    BlockDesign bd = projectView.getProjectBase().getBlockDesign();
    if( t instanceof Port ) {
      p = (Port)t;
      ipInst = bd.findIpForPort(p);
    } else {
      e = (Endpoint)t;
      ipInst = bd.findIpForEndpoint(e);
    }
    if( ipInst != null ) { 
      // A null customizer is treated as locked: the user is warned with the selected object's name
      // and nothing runs.
      if( ipInst.getCustomizer() == null ) {
        StringBuilder b = new StringBuilder();
        b.append("'").append(t.getName()).append("' is locked and cannot be customized.");
        HOptionPane.showTranslated(projectView.getWindow(), b.toString(), AppEnvironment.getProductName(), JOptionPane.WARNING_MESSAGE);
        return;
      }
      ErrorActionRunner finder = new ErrorActionRunner(projectView);
      // Cancel is allowed, and the completion callback is empty, so nothing else happens after the
      // runner finishes.
      finder.setAllowCancel(true);
      finder.run(ipInst, new Runnable() {
        @Override
        public void run() {
          // nothing to do on completion
        }
      });
    }
  }
}
