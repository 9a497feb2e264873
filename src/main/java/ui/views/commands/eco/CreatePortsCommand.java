/*
 * Opens the create-port dialog for the current selection and keeps one dialog per command object.
 * The run method collects the selected objects of the design by type. It prefers a single Bel as
 * the dialog's target, then a single BelProxy, then a single Site. When none of these gives
 * exactly one object, the dialog opens without a target.
 */
package ui.views.commands.eco;

import java.util.List;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.site.Site;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.ports.CreatePortDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class CreatePortsCommand extends ProjectCommand {

  /**
   * Built on a run where LayoutOpenUtils.isNotNull reports it missing, then kept, so later runs
   * reinitialize the same dialog.
   */
  private CreatePortDialog portDialog;

  public CreatePortsCommand( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
   public String getHandlerName() {
    return "ECOCreatePorts";
  }

  @Override
   protected void run() {
    // Find out which target this should point to
    FloorplanDesign design = designView.getDesignData();
    List sel = getDesignContext().getSelectedObjects();
    List bels = FloorplanSession.collect( design, sel, Bel.class );
    if( !LayoutOpenUtils.isNotNull( portDialog ) ) {
      portDialog = new CreatePortDialog( designView );
    }
    // Exactly one is required: a selection with two bels falls through to the proxy and site
    // checks instead of picking one of them.
    if( bels.size() == 1 ) {
      portDialog.initWithTarget( bels.iterator().next() );
    } else {
      List belProxies = FloorplanSession.collect( design, sel, BelProxy.class );
      if( belProxies.size() == 1 ) {
        portDialog.initWithTarget( belProxies.iterator().next() );
      } else {
        List sites = FloorplanSession.collect( design, sel, Site.class );
        if( sites.size() == 1 ) {
          portDialog.initWithTarget( sites.iterator().next() );
        } else {
          // No single bel, bel proxy or site selected: show the dialog without a target
          portDialog.showCentered();
        }
      }
    }
  }
}
