/*
 * Shows a read-only property page for one clock network, with a single General tab holding its
 * frequency, total end-load count and a start-point count. When an object is set, it is stored as
 * the current network, the widgets are made ready, and then values are copied into them. The start
 * row shows start pins when the network has any and start ports otherwise, changing its label and
 * tooltip to match.
 */
package ui.views.clocknet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.timing.ClockNetwork;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class ClockNetworkPropPanel extends PropertyPanelsDialog {

   public static final int PANEL_GENERAL = 0;
   public static final int PANEL_SECOND = 1;
   
   private ClockNetwork clockNetwork;
   private StatisticsTablePanel propPanel;
   private JLabel startPinsLabel;
   private ResourceTextField startCountField;
   private ResourceTextField loadCountField;
   private ResourceTextField frequencyField;


   public ClockNetworkPropPanel(ProjectDesignWindow window, Component source) {
      super(window, source);

   }
   
   @Override
   protected boolean
   supportsEditing() {
      // Returning false keeps the page read-only, and the fields are only ever written by
      // refreshValues.
      return false;
   }
   
   @Override
   protected void
   initContent() {
      this.buildWidgets();
   }

   @Override
   protected void
   onObjectSet(SelectableObject obj) {
      // Any object that is not a ClockNetwork makes this cast throw. The field is set before
      // initialization because buildWidgets dereferences clockNetwork.
      this.clockNetwork = (ClockNetwork) obj;
      this.ensureInitialized();
      this.refreshValues();
      
      
   }

   /**
    * With a count of one, only PANEL_GENERAL is requested in normal use, and other indices go to
    * the base class.
    */
   @Override
   public  int    getItemCount()          { return 1; }

   @Override
   public JPanel
   createItemPanel(int index) {
      JPanel panel = null;

      switch (index) {
         case PANEL_GENERAL:
            panel = this.propPanel;
            break;
         default:
            panel = super.createItemPanel(index);
            break;
      }

      return panel;
   }

   @Override
   public String
   getItemTitle(int index) {
      String title = null;

      switch (index) {
         case PANEL_GENERAL:
            title = "General";
            break;
         default:
            title = super.getItemTitle(index);
            break;
      }

      return title;
   }


   @Override
   public Resource2
   getItemLabelKey(int index) {
      Resource2 resource = null;
      switch (index) {
         case PANEL_GENERAL:
            resource = PaResource.ClockNetworksPropPanels_GENERAL;
            break;
         default:
            resource = super.getItemLabelKey(index);
            break;
      }

      return resource != null ? resource : null;
   }



   private void
   buildWidgets() {
      this.propPanel = new StatisticsTablePanel();

      FormPanel panel = this.propPanel.getTable();

      // Starting at -1 lets each pre-increment yield rows 0, 1 and 2 in turn.
      int lineIndex = -1;

      lineIndex++;
      //y = 0
      this.frequencyField = panel.addTextFieldWithLabel(0, lineIndex,
            "Frequency:",
            "",
            true );

      lineIndex++;
      //y = 1
      this.loadCountField = panel.addTextFieldWithLabel(0, lineIndex,
            "Load count:",
            "",
            true );

      int startPinCount = this.clockNetwork.getStartPins().size();

      lineIndex++;
      //y = 2
      this.startCountField = panel.addTextFieldWithLabel(1, lineIndex,
            "",
            "",
            true);

      // The label is created with empty text because it reads either Start pins or Start ports,
      // which depends on the network and is set in refreshValues.
      this.startPinsLabel = panel.addLabelFor(0, lineIndex,
            "",
            this.startCountField,
            null );
   }

   private void
   refreshValues() {
      this.frequencyField.setFloatValue(this.clockNetwork.getFrequency());

      int totalEndLoads = this.clockNetwork.getTotalEndLoads();
      this.loadCountField.setIntValueFormatted(totalEndLoads, true);


      int startPinCount = this.clockNetwork.getStartPins().size();
      int startPortCount = this.clockNetwork.getStartPorts().size();

      // For example, 0 start pins and 2 start ports give Start ports with the value 2; 4 pins give
      // Start pins with the value 4, and the port count is ignored.
      this.startPinsLabel.setText(startPinCount > 0 ? "Start pins:" : "Start ports:");
      ToolTipUtils.setDescriptionTip(this.startPinsLabel, startPinCount > 0
            ? PaResource.ClockNetworksPropPanels_START_PINS
            : PaResource.ClockNetworksPropPanels_START_PORTS );
      this.startCountField.setIntValueFormatted(startPinCount > 0 ? startPinCount : startPortCount, true);
   }

}
