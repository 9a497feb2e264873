/*
 * Presents a read-only properties editor for a GtGroup. Its tabs hold general fields, an objects
 * panel from the base editor, the group's commons and its GTs. initContent builds the form fields,
 * the objects panel, and the commons and GTs tables before calling the base. onObjectSet fills the
 * form and loads both tables. When the group has no commons, the commons tab is dropped:
 * onObjectSet clears commonsShown and lowers tabCount, and the tab methods then serve the GTs
 * panel at index 2.
 */
package ui.dlg.gtprops;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.GtGroup;
import ui.data.labtools.sio.ObjectIterator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.resources.PAResource;

public class GtGroupPropertiesDialog extends AbstractTargetEditor {

    /**
     * When commonsShown is false, TAB_COMMONS (2) serves the GTs panel and getItemCount returns 3,
     * so index TAB_GTS is never asked for.
     */
    private static final int TAB_GENERAL = 0;
    private static final int TAB_OBJECTS = 1;
    private static final int TAB_COMMONS = 2;
    private static final int TAB_GTS = 3;
    /**
     * Per instance: onObjectSet writes it and getItemCount reads it for this dialog.
     */
    private int tabCount = 4;

    private GtGroup group;
    private StatisticsTablePanel generalPanel;
    private GtTablePanel gtsPanel;
    private GtCommonTablePanel commonsPanel;

    private ResourceTextField nameField;

    private SelectablePanel ibertCoreChooser;
    private SelectablePanel deviceChooser;

    public GtGroupPropertiesDialog(ProjectDesignWindow owner, Component context_) {
        super(owner, context_);
    }

    //-------------------------------------------------------------------------

    private void buildFields() {

        // Rows use their own y: name is row 0, IBERT core row 1 and device row 2. The last row
        // does not increment y. The choosers are built with context2 and parentComponent as they
        // are at this point.
        generalPanel = new StatisticsTablePanel();
        FormPanel jPanel = generalPanel.getTable();

        int y = 0;

        // Each row: header label; value

        nameField = jPanel.addTextFieldWithLabel(0, y++, "Name: ", "", true);

        jPanel.addLabel(0, y, "IBERT core: ");
        ibertCoreChooser = new SelectablePanel(context2, parentComponent);
        jPanel.addComponentRow(1, y++, ibertCoreChooser, false);

        jPanel.addLabel(0, y, "Device: ");
        deviceChooser = new SelectablePanel(context2, parentComponent);
        jPanel.addComponentRow(1, y, deviceChooser, false);
    }

    private void refreshFields() {
        // The group's IBERT core is read twice. A group whose getIbertCore returns null throws
        // NullPointerException on the device line.
        nameField.setText(group.getObjectName());
        ibertCoreChooser.setItem(group.getIbertCore());
        deviceChooser.setItem(group.getIbertCore().getDevice());
    }

    // -------------------------------------------------------------------------

    private void createGtsPanel() {
        this.gtsPanel = new GtTablePanel(this.context2);
        this.gtsPanel.setParentComponent(this.parentComponent);
    }

    private void updateGtsPanel() {
        // This replaces the GTs table contents with the group's current GTs.
        this.gtsPanel.loadItems(this.group.getGts());
    }


    private void createCommonsPanel() {
        this.commonsPanel = new GtCommonTablePanel(this.context2);
        this.commonsPanel.setParentComponent(this.parentComponent);
    }

    /** Loads the commons table and tells whether the group has any commons. */
    private boolean loadCommons() {
        // hasNext is checked before loadItems consumes the iterator, because asking afterwards
        // would find it exhausted. An empty iterator yields false and hides the commons tab.
        ObjectIterator iter = this.group.getCommons();
        boolean canLoad = iter.hasNext();
        this.commonsPanel.loadItems(iter);
        return canLoad;
    }


    // -------------------------------------------------------------------------

    @Override
    protected boolean supportsEditing() { return false; }

    @Override
    protected void initContent() {

        buildFields();
        // The objects panel is created only if it does not exist yet.
        if (propertiesPanel == null) {
            createPanel(TAB_OBJECTS);
        }

        // The commons and GTs panels are created before super.initContent, so they exist before
        // the tab methods hand them out.
        createCommonsPanel();
        createGtsPanel();

        super.initContent();
    }
 
    @Override
    protected void onObjectSet(SelectableObject object) {
        // ensureInitialized runs before refreshFields because the fields and panels are built in
        // initContent. commonsShown and tabCount are set after loading, so the tab methods see the
        // current group. For example, a group with no commons gives commonsShown false and
        // tabCount 3: General, Objects and GTs.
        this.group = (GtGroup) object;

        this.ensureInitialized();
        this.refreshFields();

        this.updatePanelContent(this.group);
        this.commonsShown = this.loadCommons();

        if (this.commonsShown) {
            tabCount = 4;
        } else {
            tabCount = 3;
        }
        updateGtsPanel();
    }

    @Override
    public boolean isItemModified(int index) {
        // The general tab reports "modified" as canEdit(), which is always false here. Other tabs
        // defer to the base.
        if (index == TAB_GENERAL) {
            return this.canEdit();
        } else {
            return super.isItemModified(index);
        }
    }

    boolean canEdit() {
        return false; // changes are not allowed
    }

    @Override
    public void onItemClosed(int index) {
        // Closes that arrive before any group has been set are ignored, since refreshFields reads
        // the group.
        if (this.group == null) {
            return;
        }

        this.refreshFields();

        onItemChanged(index);
    }

    @Override public void onItemSelected(int index) {
        // Only the objects tab reacts to selection: it runs the base handling and then dispatches
        // the group through HardwareSioUtils.
        if (index == TAB_OBJECTS) {
            super.onItemSelected(index);
            HardwareSioUtils.dispatchItem(this.group);
        }
    }

    @Override public int getItemCount() {
        return tabCount;
    }

    /**
     * Starts true to match tabCount's initial value of 4. onObjectSet resets both together.
     */
    private boolean commonsShown = true;
    
    @Override
    public JPanel createItemPanel(int index) {
        // Index 2 holds commons, or GTs when commons are hidden. Index 3 exists only when tabCount
        // is 4. The objects tab and any other index come from the base.
        switch (index) {
            case TAB_GENERAL:  return this.generalPanel;
            case TAB_COMMONS:
                if (this.commonsShown) {
                    return this.commonsPanel;
                } else {
                    return this.gtsPanel;
                }

            case TAB_GTS:      return this.gtsPanel;
            default: return super.createItemPanel(index);
        }
    }

   @Override
   public String getItemTitle(int index) {
      // Titles follow the same index mapping as createItemPanel, so each tab's title matches its
      // panel.
      switch (index) {
         case TAB_GENERAL:  return generalPanel.getName();
         case TAB_COMMONS:
            if (commonsShown) {
               return commonsPanel.getName();
            } else {
               return gtsPanel.getName();
            }
         
         case TAB_GTS: return gtsPanel.getName();
         default: return super.getItemTitle(index);
      }
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      Resource2 resource = null;
      String OBS_title = null;

      // Resource keys follow the same mapping: when commons are hidden, index 2 gets the GTs key.
      // The objects tab has no case here and falls back to the base.
      switch (index) {

         case TAB_GENERAL: OBS_title = "General";
            resource = PAResource.HardwareSioGtGroupPropPanels_GENERAL;
            break;

         case TAB_COMMONS:
            if (this.commonsShown) {
               OBS_title = "Commons";
               resource = PAResource.HardwareSioGtGroupPropPanels_COMMONS;
               break;
            } else {
               resource = PAResource.HardwareSioGtGroupPropPanels_GTS;
               break;
            }

         case TAB_GTS: OBS_title = "GTs";
            resource = PAResource.HardwareSioGtGroupPropPanels_GTS;
            break;

         default:
      }

      resource = (resource != null) ? resource : super.getItemLabelKey(index);
      return resource;
   }

   @Override
   public boolean canApply() { return true; }

}
