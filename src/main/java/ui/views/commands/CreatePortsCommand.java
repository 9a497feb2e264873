package ui.views.commands;

import java.util.List;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.site.Site;
import ui.dlg.ports.CreatePortDialog;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;

/**
 * Opens the port creation dialog, targeting a single selected Bel, BelProxy or
 * Site when there is one.
 * 
 */
public class CreatePortsCommand extends ViewCommand {

  /** dialog to run to create the new ports */
  private CreatePortDialog portDialog;

  public CreatePortsCommand(ProjectDesignWindow designView) {
    super(designView);
  }

  /**
   * Needs a netlist tree that has a signal tree, and project.isFalse() must be true.
   */
  @Override public boolean isAvailable() {
    NetlistTreeView nlTree = projectView.getProjectState();
    return (nlTree != null && nlTree.getSigTree() != null) && project.isFalse();
  }

  /**
   * The design stage is ignored; only the project is checked.
   */
  @Override public boolean isAvailable(DesignStage designStage) {
    return project != null && project.isFalse();
  }

  @Override public boolean isVisibleDefault() {
    return isAvailable();
  }

  @Override protected void run() {
    if (!projectView.checkDesignModified()) {
      return;
    }
    // The dialog is created on first use and reused by later runs.
    if (portDialog == null) {
      portDialog = new CreatePortDialog(projectView.getDesignView());
    }
    FloorplanDesign fp = designView.getProjectData();
    List<? extends Object> selObjects = getDesignContext().getSelectedObjects();
    // If one bel selected, just use it.
    List<Bel> bels = FloorplanSession.collect(fp, selObjects, Bel.class);
    if (bels.size() == 1) {
      portDialog.initWithTarget(bels.iterator().next());
    } else {
      // Otherwise, see if there's one BelProxy target
      List<BelProxy> proxifiedBels = FloorplanSession.collect(fp, selObjects, BelProxy.class);
      if (proxifiedBels.size() == 1) {
        portDialog.initWithTarget(proxifiedBels.iterator().next());
      } else {
        // Otherwise, check if there's one Site selected
        List<Site> sites = FloorplanSession.collect(fp, selObjects, Site.class);
        // initWithTarget shows the dialog for the single target; with none, it is shown without one.
        if (sites.size() == 1)
          portDialog.initWithTarget(sites.iterator().next());
        else
          portDialog.showCentered();
      }
    }
  }

  @Override public String getHandlerName() {
    return "CreatePorts";
  }
}
