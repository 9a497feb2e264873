/*
 * Item dialog whose items are pblocks, listed in a PblockTable built on the floorplan view.
 * loadItems fills the list from a PblockSelectDialog in multi-select mode and returns whatever
 * pblocks that selector holds once showCentered returns.
 */
package ui.dlg.pblock;

import java.awt.Dialog;
import java.util.Collection;

import ui.dlg.base.TreeBackedPanel;
import ui.dlg.instterm.AbstractItemDialog;
import ui.dlg.pblock2.PblockTable;
import ui.frmwork.resource.Resource2;
import ui.views.FloorplanView;

public class AddPblocksDialog
    extends  AbstractItemDialog
{


    private boolean allowRoot;

    public AddPblocksDialog(Dialog dialog, FloorplanView view, Collection items,
                               boolean allowRoot,Resource2 key)

    {
        super(dialog,view,items, key);
        this.allowRoot = allowRoot;
    }


    @Override
    public String getTypeName() {
        return "Pblocks";
    }

    @Override
    protected TreeBackedPanel createTable2() {
        // The cast assumes the view handed to the constructor is a FloorplanView.
        return new PblockTable((FloorplanView)view,true);
    }


    @Override
    protected Collection loadItems() {
        // No initial selection and no border title are passed, and allowRoot is forwarded, so the
        // root pblock can be picked only when this dialog was built with allowRoot true.
        PblockSelectDialog dlg =new PblockSelectDialog(

            view,


            ownerDialog,view.getDesign(),


            null,null,true,allowRoot);
        dlg.showCentered();
        return dlg.getSelectedPblocks();
    }
    @Override
       protected String getAddActionName() {
        return "Add Pblocks";
    }
}
