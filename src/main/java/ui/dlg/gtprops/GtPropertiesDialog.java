/*
 * Presents a read-only properties editor for a single GT, typed as GtCommon. It has three tabs:
 * general fields, an objects view from the base editor, and a table of the GT's PLLs. initContent
 * builds the form, the objects panel with an added refresh action, and the PLL table before
 * calling the base. onObjectSet fills the form from the GT and its chain of group, IBERT core and
 * device, then loads the PLLs. Both the refresh action and tab selection hand the GT to
 * HardwareSioUtils.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.GtCommon;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.tclobject.TclObjectView2;
import ui.resources.PAResource;

public class GtPropertiesDialog extends AbstractTargetEditor {

   /**
    * getItemCount always returns TAB_COUNT (3). TAB_OBJECTS has no case in the tab switches, so
    * the base serves it.
    */
   private static final int TAB_GENERAL = 0;
   private static final int TAB_OBJECTS = 1;
   private static final int TAB_PLLS = 2;
   private static final int TAB_COUNT = 3;

   private GtCommon gt;
   private StatisticsTablePanel generalPanel;
   private PllTableDialog pllPanel;

   private ResourceTextField nameField;
   private ResourceTextField statusField;

    private SelectablePanel gtGroupChooser;
    private SelectablePanel ibertCoreChooser;
    private SelectablePanel deviceChooser;

    public GtPropertiesDialog(ProjectDesignWindow owner, Component context_) {
        super(owner, context_);
    }

    //-------------------------------------------------------------------------

    private void buildFields() {

        // Rows run from name (0) and status (1) through GT group (2) and IBERT core (3) to device
        // (4).
        generalPanel = new StatisticsTablePanel();
        FormPanel jPanel = generalPanel.getTable();

        int y = 0;

        // Each row: header label; value

        nameField = jPanel.addTextFieldWithLabel(0, y++, "Name: ", "", true);
        statusField = jPanel.addTextFieldWithLabel(0, y++, "Status: ", "", false);

        jPanel.addLabel(0, y, "GT group: ");
        gtGroupChooser = new SelectablePanel(context2, parentComponent);
        jPanel.addComponentRow(1, y++, gtGroupChooser, false);

        jPanel.addLabel(0, y, "IBERT core: ");
        ibertCoreChooser = new SelectablePanel(context2, parentComponent);
        jPanel.addComponentRow(1, y++, ibertCoreChooser, false);

        jPanel.addLabel(0, y, "Device: ");
        deviceChooser = new SelectablePanel(context2, parentComponent);
        jPanel.addComponentRow(1, y, deviceChooser, false);
    }

    private void refreshFields() {
        // The form is filled by walking GT to group to IBERT core to device. A null link anywhere
        // in that chain throws NullPointerException.
        nameField.setText(gt.getObjectName());
        gtGroupChooser.setItem(gt.getGtGroup());
        ibertCoreChooser.setItem(gt.getGtGroup().getIbertCore());
        deviceChooser.setItem(gt.getGtGroup().getIbertCore().getDevice());
        statusField.setText(gt.getStatusText());
    }

    // -------------------------------------------------------------------------

    private void createPllPanel() {
        pllPanel = new PllTableDialog(context2);
        pllPanel.setParentComponent(parentComponent);
    }

    private void updatePllPanel() {
        pllPanel.loadItems(gt.getPlls());
    }


    // -------------------------------------------------------------------------

    @Override
    protected void initContent() {

        buildFields();
        // The refresh action is added only when the objects panel is first created, so repeated
        // initContent calls do not add it again.
        if (propertiesPanel == null) {
            createPanel(TAB_OBJECTS);
            propertiesPanel.getViewHelper()
                  .addAction(CommandId.REFRESH_SIO_OBJECTS.getKey(),
                          CommandId.REFRESH_SIO_OBJECTS.getLabel(),
                   CommandId.REFRESH_SIO_OBJECTS.getIcon(),
                   CommandId.REFRESH_SIO_OBJECTS.getResource());
        }

        createPllPanel();

        super.initContent();
    }

    /**
     * The objects view intercepts the refresh command. Unless AppEnvironment.warnIfBusy reports
     * the application busy, it dispatches just this GT as a one-element list. Every other command
     * goes to the view's default handling.
     */
    @Override protected TclObjectView2 createPropertiesView() {
        TclObjectView2 objectView = new TclObjectView2(context2) {
            @Override public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals(CommandId.REFRESH_SIO_OBJECTS.getKey())) {

                    if (!AppEnvironment.warnIfBusy(this)) {
                        HardwareSioUtils.dispatchItemsAlt(Collections.singletonList(gt));
                    }

                } else {
                    super.actionPerformed(e);
                }
            }
        };
        return objectView;
    }

    @Override
    protected void onObjectSet(SelectableObject object) {
        // ensureInitialized must run before refreshFields, because initContent is where the fields
        // and PLL panel are built.
        this.gt = (GtCommon) object;

        ensureInitialized();
        refreshFields();

        updatePanelContent(gt);
        updatePllPanel();
    }

    @Override
    public boolean isItemModified(int index) {
        // Index 0 is TAB_GENERAL, which is never reported as modified because canEdit is false.
        if (index == 0) {
            return canEdit();
        } else {
            return super.isItemModified(index);
        }
    }

    boolean canEdit() {
        return false; // changes are not allowed
    }

    @Override
    public void onItemClosed(int index) {
        // Closes before a GT has been set are ignored. Unlike the group dialog, closing a tab also
        // reloads the objects panel, not just the form.
        if (this.gt == null) {
            return;
        }

        refreshFields();
        updatePanelContent(gt);

        onItemChanged(index);
    }

    /**
     * Unlike the group dialog, every tab selection dispatches the GT, not only the objects tab.
     */
    @Override public void onItemSelected(int index) {
        super.onItemSelected(index);

        HardwareSioUtils.dispatchItem(gt);
    }

    @Override public int getItemCount() {
        return TAB_COUNT;
    }

    @Override
    public JPanel createItemPanel(int index) {
        // The objects tab and any index outside the three fall through to the base.
        switch (index) {
            case TAB_GENERAL:  return generalPanel;
            case TAB_PLLS:  return pllPanel;
            default: return super.createItemPanel(index);
        }
    }

   @Override
   public String getItemTitle(int index) {
      // Titles come from the panels' own getName for the general and PLL tabs.
      switch (index) {
         case TAB_GENERAL: return generalPanel.getName();
         case TAB_PLLS: return pllPanel.getName();
         default: return super.getItemTitle(index);
      }
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      Resource2 resource = null;
      String OBS_title = null;

      // The objects tab has no case here, so its key comes from the base.
      switch (index) {

         case TAB_GENERAL: OBS_title = "General";
            resource = PAResource.HardwareSioGtCommonPropPanels_GENERAL;
            break;

            case TAB_PLLS: OBS_title = "PLLs";
               resource = PAResource.HardwareSioGtCommonPropPanels_PLLS;
               break;

            default:
      }

      resource = (resource != null) ? resource : super.getItemLabelKey(index);
      return resource;
   }

}
