package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.dlg.ports.CreatePortDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

/**
 * Action to add a port at the selected location. The port will be added at the
 * selected bel, or else at the selected site.
 */
public class AddPortAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public AddPortAction(FloorplanView view) {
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

        ArrayList<ObjectType> types = new ArrayList<>(2);

        types.add(ObjectType.PLACE_LOC);
        types.add(ObjectType.SITE);

        if (!designView.getDesignData().getSelection().
                                hasTypes(types, false, true)) {
            return false;
        }

        // Index 0 exists because the selection count was checked to be exactly 1.
        SelectableObject obj = designView.getDesignData().getSelection().getSelection().get(0);

        // Only bels and sites get an editor check; any other accepted selection type passes
        // without one.
        if (obj instanceof Bel) {
            Bel bel = (Bel)obj;
            
            if (!designView.getFedLazy().canAddPort(bel)) {
                return false;
            }
            
        } else if (obj instanceof Site) {
            Site site = (Site)obj;
            
            if (!designView.getFedLazy().canAddPortForSite(site)) {
                return false;
            }
        }

        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // Both are searched for, and a bel takes precedence over a site. With neither in the
        // selection, the dialog gets a null target.
        Bel bel = findFirstDevice();
        Site site = findFirstSite();
        
        // Create port
        CreatePortDialog dlg = new CreatePortDialog(designView);
        
        // Set initial location
        dlg.initWithTarget(bel != null ? bel : site);
    }

    /**
     * Return the name of the handler.
     * 
     * @return Handler name
     */
    @Override
    public String getHandlerName() {
        return "AddPort";
    }

    /**
     * Find first device in selection list.
     * 
     * @return Device or null
     */
    private Bel findFirstDevice() {

        // Returns the first bel in selection order, or null when none is selected.
        for (SelectableObject so : designView.getDesignData().
                                              getSelection().
                                              getSelection()) {
            if (so instanceof Bel) {
                return (Bel)so;
            }
        }

        return null;
    }

    /**
     * Find first site in selection list.
     * 
     * @return Site or null
     */
    private Site findFirstSite() {

        // Returns the first site in selection order, or null when none is selected.
        for (SelectableObject so : designView.getDesignData().
                                              getSelection().
                                              getSelection()) {
            if (so instanceof Site) {
                return (Site)so;
            }
        }

        return null;
    }
}
