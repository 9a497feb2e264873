/*
 * Builds a wizard page for a fixed list of system options, looked up by name in the wizard
 * options' ParameterStore and shown in array order when present and visible. Each option gets an
 * editor chosen by type as on the general parameter page, but a change goes through
 * setParameterValue, which writes to the store and calls refreshComponents instead of rebuilding
 * the page. Each widget is registered in the inherited components map, enabled or disabled to
 * match its parameter. goToNextPage jumps straight to IO planning for LPDDR2, and dump writes each
 * shown option with its allowed values.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.mig7series.mig7constantsi;
import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.ParamWidget;
import ui.dlg.wizard.mig.model.ParameterStore;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.DoubleSpinner;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;

public class SystemOptionsPage extends WizardPageBase {

   private ParameterStore parameterModel;

   public SystemOptionsPage(MigWizard wizard, String title) {
      super(wizard, title, true);
   }

   /**
    * buildPage and dump both walk this array, so a name added here appears on the page and in the
    * dump alike, in this order.
    */
   private String[] clockOptionNames = new String[] {
       mig7constantsi.get_CLOCKSELECTION_COMBOBOX(),
       mig7constantsi.get_REFCLOCK_SELECTION_COMBOBOX(),
       mig7constantsi.get_SYSRESET_POLARITYSELECTION_COMBOBOX(),
       mig7constantsi.get_DEBUGEN_COMBOBOX(),
       mig7constantsi.get_DATADEPTH_EN_COMBOBOX(),
       mig7constantsi.get_INTERNALVREF_CHECKBOX(),
       mig7constantsi.get_LOWPOWER_COMBOBOX(),
       mig7constantsi.get_XADC_COMBOBOX()
   };

   @Override
   protected void buildPage() {
      // Clears the content and resets rowIndex so a rebuild replaces the rows rather than
      // appending to them.
      contentPanel.clear();
      rowIndex = 0;
      parameterModel = wizard.getOptions().getParameterStore();
      if (parameterModel != null) {
         for (String optionName : clockOptionNames) {
            ParamWidget option = parameterModel.getParameter(optionName);
            if (option != null && option.isVisible()) {
               addOptionRow(option);
            }
         }
      }
      contentPanel.revalidate();
   }

   private void addOptionRow(ParamWidget currentParameter) {
      int row = 0;
      double col1Width = 0.3;
      // The form is titled by the description alone, with no fallback to the display name, which
      // is shown in bold inside it instead.
      FormPanel parameterPanel = new FormPanel(currentParameter.getDescription());
      JComponent widget;
      parameterPanel.placeComponentX(row, 0, 2, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2.0,
          createHtmlMessage(wrapHtmlWithFont(currentParameter.getDetailedNotes()), null));
      parameterPanel.placeComponentX(row++, 1, 1, GridBagConstraints.LINE_START,
          GridBagConstraints.HORIZONTAL, 1.0, createHtmlMessage(toBoldLabel(currentParameter.getDisplayName()), null));
      if (currentParameter.isStringType()) {
         if (currentParameter.hasChoices()) {
            final ResourceComboBox combo = new ResourceComboBox(currentParameter.getName(),
                currentParameter.getChoices().toArray(), (Resource2) null);
            combo.setSelectedItem(currentParameter.getValue());
            combo.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  if (e.getStateChange() == ItemEvent.SELECTED) {
                     String selection = (String) combo.getSelectedItem();
                     if (!currentParameter.getValue().equalsIgnoreCase(selection)) {
                        setParameterValue(currentParameter.getName(), selection);
                     }
                  }
               }
            });
            widget = combo;
         } else {
            final ResourceTextField textField = new ResourceTextField(currentParameter.getName(), null);
            textField.setText(currentParameter.getValue());
            textField.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  setParameterValue(currentParameter.getName(), textField.getText());
               }
            });
            widget = textField;
         }
      } else if (currentParameter.isBooleanType()) {
         final JCheckBox checkBox = new CheckBox((Resource2) null);
         // Only "true", in any case, shows as checked, and a toggle writes "true" or "false"; a
         // stored "1" shows unchecked here.
         boolean isSelected = currentParameter.getValue().equalsIgnoreCase("true");
         checkBox.setSelected(isSelected);
         checkBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
               setParameterValue(currentParameter.getName(), checkBox.isSelected() ? "true" : "false");
            }
         });
         col1Width = 4.0;
         widget = checkBox;
      } else if (currentParameter.isIntegerType() || currentParameter.isFloatType()) {
         String value = currentParameter.getValue();
         // A numeric option whose value is not a number returns before anything is added, so it
         // gets neither a widget nor a components entry.
         if (!StringUtils2.isNumber(currentParameter.getValue())) {
            return;
         }

         double min = currentParameter.getMinimum();
         double max = currentParameter.getMaximum();

         if (min != max) {
            final ResourceSpinner spinner;
            if (value.contains(".")) {
               float newValue = Float.valueOf(value);
               spinner = new FloatSpinner(newValue, currentParameter.getMinimum(),
                   currentParameter.getMaximum(), null);
            } else {
               double newValue = Double.valueOf(value);
               spinner = new DoubleSpinner(newValue, min, max, null);
            }

            spinner.addEditListener(new ResourceSpinner.EditListener() {
               @Override
               public void onEdit() {
                  String newValue = spinner.getValue().toString();
                  if (!currentParameter.getValue().equalsIgnoreCase(newValue)) {
                     setParameterValue(currentParameter.getName(), newValue);
                  }
               }
            });

            spinner.addChangeListener(new ChangeListener() {
               @Override
               public void stateChanged(ChangeEvent e) {
                  String newValue = spinner.getValue().toString();
                  if (!currentParameter.getValue().equalsIgnoreCase(newValue)) {
                     setParameterValue(currentParameter.getName(), newValue);
                  }
               }
            });
            col1Width = 0.2;
            widget = spinner;
         } else {
            final ResourceTextField textField = new ResourceTextField(currentParameter.getName(), null);
            textField.setText(currentParameter.getValue());
            textField.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  setParameterValue(currentParameter.getName(), textField.getText());
               }
            });
            widget = textField;
         }
      } else {
         widget = new JLabel(currentParameter.getValue());
      }

      // Disabled options still get a widget, only not an editable one; the map entry ties the
      // widget to its parameter.
      widget.setEnabled(currentParameter.isEnabled());
      components.put(currentParameter, widget);

      parameterPanel.placeComponentX(row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, col1Width,
          widget);
      addToContent(parameterPanel);
   }

   /**
    * Writes the value and then refreshes the registered widgets in place, without clearing and
    * rebuilding the page.
    */
   private void setParameterValue(String parameterName, String value) {
      parameterModel.setValue(parameterName, value);
      refreshComponents();
   }

   /**
    * Adds <b> tags unless the text already contains "<b>", e.g. "Clock" becomes "<b>Clock</b>",
    * then applies the page font.
    */
   private String toBoldLabel(String text) {
      if (!text.contains("<b>")) {
         text = "<b>" + text + "</b>";
      }
      return wrapHtmlWithFont(text);
   }

   @Override
   protected void goToNextPage() {
      // Any memory type containing "LPDDR2_SDRAM" goes straight to the page titled "IO Planning
      // Options", staying put if it is missing; all others use the base navigation.
      if (wizard.getOptions().getMemoryType().contains("LPDDR2_SDRAM")) {
         AbstractDialogPage page = wizard.getPageByTitle("IO Planning Options");
         if (page != null) {
            wizard.showPage(page);
         }
      } else {
         super.goToNextPage();
      }
   }

   @Override
   protected void dump() {
      // Unlike the page build, this skips nothing visible but still skips hidden or missing
      // options. The values field holds the choices joined by ", ", a range of minimum, "-",
      // maximum for numbers, or "NA". The display name fills both of the first two fields.
      PrintWriter pw = openDumpWriter(getDumpFilePath(0));
      if (pw != null) {
         if (parameterModel != null) {
            for (String optionName : clockOptionNames) {
               ParamWidget option = parameterModel.getParameter(optionName);
               if (option != null && option.isVisible()) {
                  String values = "NA";
                  if (option.hasChoices()) {
                     values = option.getChoices().stream().collect(Collectors.joining(", "));
                  } else if (option.isIntegerType() || option.isFloatType()) {
                     values = option.getMinimum() + "-" + option.getMaximum();
                  }
                  writeFieldInfo(pw, option.getDisplayName(), option.getDisplayName(), option.getDetailedNotes(), option.getWidgetType(),
                      option.getValue(), values, option.isEnabled() ? "true" : "false");
               }
            }
         }
         pw.close();
      }
   }
}
