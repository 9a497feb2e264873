package ui.dlg.dfx;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.partition.Partition;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Read-only properties dialog for a partition: a General tab with the name field, plus the shared
 * properties tab.
 */
public class PartitionPropertiesDialog extends PropertyPanelsDialog  {
   
   //
   // Public Constants
   //
   public final static int TAB_GENERAL = 0;
   public final static int TAB_PROPERTIES = 1;
   public final static int TAB_DETAILS = 2;
   
   
   //
   // Private Members
   //
   private SelectableObject partition;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField nameField;

   
   /**
    * Constructor
    * 
    * @param tclHandler manager view
    * @param parent component
    */
   public PartitionPropertiesDialog(ProjectDesignWindow tclHandler, Component parent) {
      super(tclHandler, parent);
   }
      
   /**
    * Specifies if editing is allowed on the properties panel.
    */
   @Override
   protected boolean supportsEditing() {
      return false;
   }
   
   
   @Override
   protected void initContent() {
      buildNamePanel();
      /* Call createPanel method for each of the panels, to be displayed as tabs. 
       * Pass in the corresponding tab id's from the constants defined above.
       */
      createPanel(TAB_PROPERTIES);
   }

   /**
    * This dereferences partition, so it must not run before onObjectSet has assigned it. A null
    * partition here throws.
    */
   private void buildNamePanel() {
      generalPanel = new StatisticsTablePanel();
      int row = 0;
      int col = 0;
      String label = partition.getName();
      nameField = generalPanel.getTable().addTextFieldWithLabel(row , col, "Name: ", label, true);
   }
   
   @Override
   public JPanel createItemPanel(int id) {    

      StatisticsTablePanel panel = null;   
      
      switch (id) {
      case TAB_GENERAL:
         panel = generalPanel;
         break;
     }
      // Ids not handled here, such as TAB_PROPERTIES, fall back to the superclass panels.
      return (panel == null) ? super.createItemPanel(id)
                             : panel;
   }

   /**
    * Callback method for setting the object whose properties are being invoked
    * @param object the object whose properties are being invoked.
    */   
   @Override
   protected void onObjectSet(SelectableObject object) {
      this.partition = object;
      // The partition is assigned before ensureInitialized because building the name panel reads it.
      ensureInitialized();
      
      // The object must be a Partition, or this cast throws ClassCastException.
      updatePanelContent((Partition)partition);
            
      String label = partition.getName();
      nameField.setText(label);
   }
   
   
   /**
    * Method to get the count of property panels.
    * @return the number of panels.
    */
   @Override
   public int getItemCount() {
      // The count is TAB_DETAILS, which is 2. That covers ids 0 (TAB_GENERAL) and 1
      // (TAB_PROPERTIES).
      return TAB_DETAILS;
   }
   

   /**
    * Method to get the corresponding title of the panel.
    * @param id the enum identification number of the panel.
    * @return the string title of the panel.
    */
   @Override
   public String getItemTitle(int id) {
      String title = null;
      switch (id) {
      case TAB_GENERAL:
         title = generalPanel.getName();
         break;
      }
      return (title == null) ? super.getItemTitle(id)
                             : title;
   }


   @Override
   public Resource2 getItemLabelKey(int id) {
      String label = "";
      Resource2 key = null;

      switch (id) {
      case TAB_GENERAL:
         label = "General";
         key = PAResource3.PRConfigPropPanels_GENERAL;
         break;     
      }
      return (key == null) ? super.getItemLabelKey(id)
            : key;
   }


   @Override
   protected void onPanelActivated() {
      // The helper is refreshed only once both the panel container and the action bar exist.
      if (panelContainer != null && 
            actionBar != null) {
         propertiesPanel.refreshHelper();
      }
   }
   
}
