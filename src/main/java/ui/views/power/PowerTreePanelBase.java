package ui.views.power;

import com.jidesoft.action.CommandBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.ArrayList;

import ui.data.device.oracle.DeviceInfo;
import ui.data.power.PowerData;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.LegendToolBar;
import ui.utils.NumberUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.powertree.PowerInstTreeModel;

/**
 * Base section panel for power views, showing its content in a titled pane.
 */

public abstract class PowerTreePanelBase extends SectionPanel {
   
   protected FloorplanView parentView;
   
   protected LabeledPanel titledPane;
   
   protected NumberFormat numberFormat = NumberUtils.DEFAULT_FORMAT;

   private PowerInstTreeModel treeContext;

   /**
    * Create a new PowerTreePanelBase instance with given component arguments.
    * @param design of type FloorplanView
    * @param displayName of type String
    * @param sectionName of type String
    * @param treeContext of type PowerInstTreeModel
    */
   public PowerTreePanelBase(FloorplanView design, String displayName, String sectionName,
         PowerInstTreeModel treeContext) {
      
      // createContent runs inside this constructor, before any subclass constructor body or field
      // initializer, so subclasses must set up their own state inside createContent.
      super(design, displayName, sectionName);
      this.parentView = design;
      // treeContext is assigned before createContent so that getPowerData and getTreeContext work
      // while the content is built.
      this.treeContext = treeContext;
      
      // titledPane is only assigned in createSectionView, so this depends on the base constructor
      // having called it.
      titledPane.setContentContainer((Container) createContent());
   }
   
   public PowerTreePanelBase(FloorplanView design, String displayName, String sectionName,
         PowerInstTreeModel treeContext, int extIndex) {
      
      super(design, displayName, sectionName);
      this.parentView = design;
      this.treeContext = treeContext;
      
      // This form builds content with createContent(int) only; the no-argument createContent is
      // not invoked.
      titledPane.setContentContainer((Container) createContent(extIndex));
   }
   
   protected PowerInstTreeModel getTreeContext() {
      return treeContext;
   }
   
   /**
    * Access the power data.
    * @return PowerData
    */
   protected PowerData getPowerData() {
      // tree context supplies consistent data
      return treeContext.getPowerModel();
   }
   
   /**
    * Access the device info and return it.
    * @return DeviceInfo
    */
   protected DeviceInfo getDeviceInfo() {
      return parentView.getProjectBase().getDeviceInfo();
   }
   
   @Override
   protected Component createSectionView() {
      titledPane = new ScrollPaneWrapper(displayName, false, false)
      {
         @Override
         public String getName() {
            
            // For a section named "summary" the pane is named "summary_titledPane".
            return sectionName + "_titledPane";
         }
      };
      
      return titledPane;
   }
   
   @Override
   protected abstract Component createContent();
   
   protected abstract Component createContent(int vectorIndex);

   /**
    * Create a form field for given label, value, resource and location in given panel.
    * @param panel of type FormPanel
    * @param label of type String
    * @param value of type String
    * @param resource of type Resource2
    * @param row of type int
    * @param isEditable of type boolean
    */
   protected ResourceTextField createField(FormPanel panel, String label, String value,
         Resource2 resource, int row, boolean isEditable) 
   {
      // The field goes in grid column 0 at the given row, with its label placed by
      // addTextFieldWithLabel.
      ResourceTextField field = panel.addTextFieldWithLabel(0, row, label, value, isEditable);
      field.setResource(resource);
      field.setBorder(ComponentUtils.createEmptyBorder());
      field.setOpaque(false);

      return field;
   }

   /**
    * Return initialized panel for use as container for form fields.
    * @return FormPanel
    */
   protected FormPanel createGridPane() {
      FormPanel grid = new FormPanel(null, new Insets(3,3,3,3));
      grid.setOpaque(false);
      return grid;
   }
   
   /**
    * Create a Power Term Legend tool bar.
    * @return ToolBarPanel
    */
   protected ToolBarPanel createLegend(ArrayList<PowerData.PowerCategory> types) {
      
      ToolBarPanel legendBar = new LegendToolBar("power_legend", null, parentView);
      legendBar.setOpaque(false);
      legendBar.setPaintBackground(false);
      
      CommandBar commandBar = legendBar.getBar(0);
      // One legend entry is added per type, in the order given.
      for (PowerData.PowerCategory type: types)
         commandBar.add(LegendToolBar.createLegendItem(type.getName(), type.getColor()));
      
      return legendBar;
   }
   
   @Override
   public void cleanup()
   {
      super.cleanup();
      // After cleanup, getPowerData and getTreeContext have no context left to use.
      treeContext = null;
      numberFormat = null;
   }
}
