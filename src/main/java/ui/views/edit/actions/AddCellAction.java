package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.dlg.connectnet.CreateCellDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.device.view.DeviceView;
import ui.views.fed.utils.FedUtils;

/**
 * Action to add a cell at the selected location.
 */
public class AddCellAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public AddCellAction(FloorplanView view) {
        super(view);
    }

    /**
     * @return True if action is available
     */
    @Override
    public boolean isAvailable() {

        return owner.hasProject();
    }

    /**
     * @return True if action is visible
     */
    @Override
    public boolean isVisibleDefault() {

        // Can't edit design
        if (!FedUtils.canEditDesign(this, true, false, true)) {
            return false;
        }

        // Need 1 selection
        if (designView.getDesignData().getSelection().
                                       getSelectionCount() != 1) {
            return false;
        }

        // Holds at most two types: placement locations, plus sites when route display is off.
        ArrayList<ObjectType> types = new ArrayList<>(2);

        types.add(ObjectType.PLACE_LOC);
        
        boolean routeDisplay = false;
        
        // Only a DeviceView can turn on route display; any other detail view counts as off, so
        // sites are accepted.
        if (getDetailView() instanceof DeviceView) {
            routeDisplay = ((DeviceView)getDetailView()).isRouteDisplay();
        }
        
        // Sites are only accepted outside of route display
        if (!routeDisplay) {
            types.add(ObjectType.SITE);
        }

        if (!designView.getDesignData().getSelection().
                                hasTypes(types, false, true)) {
            return false;
        }

        // Index 0 exists because the selection count was checked to be exactly 1.
        SelectableObject obj = designView.getDesignData().getSelection().getSelection().get(0);

        // Only bels and sites get an editor check; any other accepted selection type passes
        // straight on.
        if (obj instanceof Bel) {
            Bel bel = (Bel)obj;
            
            if (!designView.getFedLazy().canAddCellForBel(bel)) {
                return false;
            }
            
        } else if (obj instanceof Site) {
            Site site = (Site)obj;
            
            if (!designView.getFedLazy().canAddCellForSite(site)) {
                return false;
            }
        }

        // A valid single selection still needs a project to show the action.
        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // Create cell
        CreateCellDialog dlg = new CreateCellDialog(designView.getHost(), designView);

        // Show dialog
        dlg.showCentered();
    }

    /**
     * Return the name of the handler.
     * 
     * @return Handler name
     */
    @Override
    public String getHandlerName() {
        return "AddCell";
    }
}
