/*
 * Property dialog for one pblock rectangle, with a single General tab whose first row shows the
 * pblock through a FloorplanLabel. onObjectSet stores the PblockRect, calls ensureInitialized and
 * refreshes the label and, when a location panel is set, its coordinates. applyPblockChanges
 * validates the location panel's corners. It then records the rectangle's current bounds in a
 * PblockMove2 recorder and runs a PblockMove from the old bounds to the new ones. Selecting the
 * General tab first attempts that apply, and both selecting and closing the tab reload the values
 * from the rectangle.
 */
package ui.dlg.pblock;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.common.Rect;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.pblockops.PblockMove;
import ui.data.pblockops.PblockMove2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.FloorplanLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.label.RecordableLabel;
import ui.views.FloorplanView;

/**
 * Panel for displaying a pblock's properties
 */
public class PblockPropertiesPanel2 extends PropertyPanelsDialog {

    /**
     * Tab index for the General tab, the only index the switches below handle themselves.
     */
    public static final int TAB_GENERAL = 0x0000;
    public static final int TAB_EXTRA   = 0x0001;

    private JPanel generalPanel;

    private PblockRect pblock;


    /**
     * Starts as null; every use checks for null, so while it is unset apply returns false and
     * isItemModified reports false.
     */
    private PblockLocationPanel locationPanel=null;
    private FloorplanLabel pblockChooser;

    // suppresses button updates while the fields are being refreshed
    private boolean updating;

    private FormPanel gridPanel2;

    public PblockPropertiesPanel2(FloorplanView view, Component parent) {
        super(view,parent);
    }

    @Override
    public void initContent() {
        createGeneralPanel();
    }

    /**
     * The cast means only PblockRect objects may be passed; ensureInitialized is called before
     * refreshFromPblock, which uses the pblockChooser that createGeneralPanel sets up.
     */
    @Override
    public void onObjectSet(SelectableObject obj) {
        pblock = (PblockRect)obj;

        ensureInitialized();

        refreshFromPblock();
    }

    /// BEGIN GENERAL VIEW PROPERTY COMPONENT SETTINGS
    private void createGeneralPanel(){
        generalPanel = new JPanel(new BorderLayout());
        StatisticsTablePanel panel2 = new StatisticsTablePanel();
        generalPanel.add(panel2);
        /// CREATE A GRID PANEL
        gridPanel2 = (panel2).getTable();
        int rowIndex = 0;

        /// BEGIN PBLOCK NAME SETTINGS
        pblockChooser = new FloorplanLabel(context2,parentComponent);

        /// ADD THE PBLOCK NAME ROW
        RecordableLabel label = new RecordableLabel("Pblock: ");
        // The label goes in column 0 and the chooser in column 1 of the same row.
        gridPanel2.addComponentRow(0, rowIndex,label,false);
        gridPanel2.addComponentRow(1, rowIndex,pblockChooser,true);
        /// END PBLOCK NAME SETTINGS


    }

    private void refreshFromPblock(){
        // With updating set, any updateButtons call made while the fields change returns at once;
        // the explicit call after the flag clears runs once at the end.
        updating = true;
        if(pblock!=null){
            // A null pblock leaves the label and the coordinates as they were.
            pblockChooser.setFloor(pblock.getPblock());

            short llx = pblock.getLowX();
            short lly = pblock.getLowY();
            short urx = pblock.getHighX();
            short ury = pblock.getHighY();
            if(locationPanel!=null){
                locationPanel.setCoordinates(llx,lly,urx,ury,true);
            }
        }
        updating = false;
        updateButtons();
    }



    @Override
    public int getItemCount(){
        return 1;
    }

    @Override
    public JPanel createItemPanel(int item){
        // Any index other than TAB_GENERAL returns null here; the superclass method is still
        // called, but its result is not used.
        JPanel panel = null;

        switch( item ){
            case TAB_GENERAL:
                panel = generalPanel;
                break;

            default:
                super.createItemPanel(item);
        }
        return panel;
    }

    @Override
    public String getItemTitle(int item){
        // Same pattern as createItemPanel: only TAB_GENERAL gets a title from this method.
        String itemTitle = null;
        switch( item ){
            case TAB_GENERAL:
                itemTitle = "General";
                break;

            default:
                super.getItemTitle(item);
        }
        return itemTitle;
    }

    @Override
    public Resource2 getItemLabelKey(int item){
        Resource2 key = null;
        switch( item ){
            case TAB_GENERAL:
                String general = "General";
                key = PAResource3.PblockRectPropPanels_GENERAL;
                break;

            default:
                key = super.getItemLabelKey(item);
        }
        return key;
    }

    public boolean isApplyEnabled() {
        return true;
    }

    /**
     * Returns false without touching the pblock when no location panel is set or its values fail
     * validation; in the second case applyIfValid has already shown the error.
     */
    public boolean applyPblockChanges() {
        boolean valid = locationPanel != null && locationPanel.applyIfValid();
        if (valid) {
            int lowerLeftX = locationPanel.getLowerLeftX();
            int lowerLeftY = locationPanel.getLowerLeftY();
            int upperRightX = locationPanel.getUpperRightX();
            int upperRightY = locationPanel.getUpperRightY();
            Pblock target = pblock.getPblock();
            // Rect takes the upper-right corner first and the lower-left second, each narrowed to
            // short to match the short bounds that PblockRect reports.
            Rect newRect = new Rect((short)upperRightX,(short)upperRightY,(short)lowerLeftX,(short)lowerLeftY);

            PblockMove2 recorder = new PblockMove2(panelContext, target, 0);
            // add old pblock rect to recorder to record the old area
            short LLX = pblock.getLowX();
            short URX = pblock.getHighX();
            short LLY = pblock.getLowY();
            short URY = pblock.getHighY();
            Rect rect = new Rect(URX,URY,LLX,LLY);
            recorder.setRect(rect);

            // perform the move
            new PblockMove().apply(null, JideSwingUtilities.getFrame(parentComponent), panelContext, target, rect,
                newRect, recorder);
        }
        return valid;
    }

    @Override
    public void onItemChanged(int item){
        updateButtons();
    }

    
    @Override
    protected boolean supportsEditing(){return true;}

    @Override
    public void onItemSelected(int item) {
        // The result of the apply is ignored; if validation fails, the reload below resets the
        // spinners to the rectangle's stored bounds.
        if (item == TAB_GENERAL) { // attempt to commit geometry  changes
            applyPblockChanges();
            // reload the pblock's current values
            onObjectSet(pblock);
        }else{
            super.onItemSelected(item);
        }
        updateButtons();
    }

    /**
     * Closing the tab discards unapplied edits by reloading from the rectangle.
     */
    @Override
    public void onItemClosed(int item){
        // reload the pblock's current values
        onObjectSet(pblock);
        updateButtons();
    }
    /**
     * Calls made while updating is set, during refreshFromPblock, return immediately.
     */
    private  void updateButtons(){
        if( updating ) {
            return;
        }

    }

    @Override
    public boolean isItemModified(int item){
        // Unapplied spinner edits count as modifications only for the General tab; other indices
        // are left to the superclass.
        if( item == TAB_GENERAL ){
            return locationPanel != null && locationPanel.isModified();
        }else{
            return super.isItemModified(item);
        }
    }
}
