/*
 * Shows one physical-database net proxy as a selectable label. Its text is the proxy's own name,
 * and it uses the base context menu.
 */
package ui.dlg.popup;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.physdb.NetProxy;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

public class PhysDbLabel extends SelectablePanel {

    private NetProxy physDb;

    /**
     * The FloorplanView is passed straight to the ProjectDesignWindow constructor of the base
     * class. A floorplan view is therefore accepted wherever a design window is.
     */
    public PhysDbLabel(FloorplanView view, Component owner) {
        super(view, owner);
    }

    public PhysDbLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected SelectableObject getItem() {
        return physDb;
    }

    public void setPhysDb(NetProxy physDb) {
        this.physDb = physDb;
        super.setItem(physDb);
    }

    @Override
    protected String getLabelText() {
        // This is only called while a proxy is set, because the label shows a blank instead when
        // getItem returns null.
        return physDb.getName();
    }
}
