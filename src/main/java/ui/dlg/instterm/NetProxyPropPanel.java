/*
 * Shows a net proxy in a property dialog with two tabs: a General form with name, type and, when a
 * route API is available, the routing state, followed by the base class's second panel.
 * onObjectSet stores the proxy, fills the form at once and queues the base panel refresh on the
 * event thread with invokeLater.
 */
package ui.dlg.instterm;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.physdb.NetProxy;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class NetProxyPropPanel extends PropertyPanelsDialog {
   /**
    * getItemCount reports 2 tabs, so the valid tab indexes are 0 and 1.
    */
   public static final int TAB_GENERAL = 0;
   public static final int TAB_SECOND = 1;
   public static final int TAB_PROXY_DETAILS = 2;
   private NetProxy netProxy;
   private ResourceTextField nameField;
   private ResourceTextField typeField;
   private ResourceTextField routeStatusField;
   private StatisticsTablePanel generalPanel;

   public NetProxyPropPanel(ProjectDesignWindow window, Component parent) {
      super(window, parent);
   }

   @Override
   public void initContent() {
      this.createGeneralPanel();
      this.createPanel(1);
   }

   @Override
   public void onObjectSet(SelectableObject object) {
      this.netProxy = (NetProxy)object;
      this.ensureInitialized();
      this.updateGeneralFields();
      // The base panel refresh runs after the current event finishes, so the General fields are
      // filled before it.
      SwingUtilities.invokeLater(() -> {
         this.updatePanelContent(this.netProxy);
      });
   }

   private void createGeneralPanel() {
      this.generalPanel = new StatisticsTablePanel();
      FormPanel form = this.generalPanel.getTable();
      int column = 0;
      int row = 0;
      String empty = "";
      this.nameField = form.addTextFieldWithLabel(column, row++, "Name: ", empty, false);
      this.typeField = form.addTextFieldWithLabel(column, row++, "Type: ", empty, false);
      // The route status row is added only with a non-null context, a route API and isFalse()
      // returning false; otherwise routeStatusField stays null and updateGeneralFields skips it.
      if (this.panelContext != null && this.panelContext.hasRouteApi() && !this.panelContext.isFalse()) {
         this.routeStatusField = form.addTextFieldWithLabel(column, row, "Route status:", empty, false);
      }

   }

   private void updateGeneralFields() {
      this.nameField.setText(this.netProxy.getName());
      this.typeField.setText(this.netProxy.getTypeName());
      if (this.routeStatusField != null) {
         // With routing data unavailable the status reads "Unknown", and the row stays visible.
         if (this.panelContext.getRouteApiOrCreate().isRouteUnavailable()) {
            this.routeStatusField.setText("Unknown");
         } else {
            this.routeStatusField.setText(this.panelContext.getRouteApiOrCreate().getNetProxyRoutingStateText(this.netProxy));
         }
      }

   }

   @Override
   public int getItemCount() {
      return 2;
   }

   @Override
   public JPanel createItemPanel(int index) {
      if (index == 0) {
         return this.generalPanel;
      } else {
         return super.createItemPanel(index);
      }
   }

   @Override
   public String getItemTitle(int index) {
      if (index == 0) {
         return "General";
      } else {
         return super.getItemTitle(index);
      }
   }

   /**
    * Only index 0 has its own key; every other index gets the base class's key.
    */
   @Override
   public Resource2 getItemLabelKey(int index) {
      PAResource2 key = null;
      String label = "";
      if (index == 0) {
         label = "General";
         key = PAResource2.NetProxyPropPanels_GENERAL;
      }

      return key == null ? super.getItemLabelKey(index) : key;
   }

   @Override
   public void cleanup() {
      super.cleanup();
   }

   @Override
   protected boolean supportsEditing() {
      return true;
   }

}
