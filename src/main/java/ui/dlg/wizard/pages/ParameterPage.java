/*
 * Builds a wizard page with one form per visible parameter of the wizard options' ParameterStore,
 * picking the editor from the parameter type: a combo box or text field for strings, a check box
 * for booleans, a spinner or text field for numbers, and a plain label otherwise. Every editor
 * writes its change back with setValue and then rebuilds the whole page, so all widgets are read
 * again from the store after each change. goToNextPage shows the wizard's next page and can queue
 * a dump of all parameters.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.mig7series.mig7constantsi;
import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.ParamWidget;
import ui.dlg.wizard.mig.model.ParameterStore;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.DoubleSpinner;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;

public class ParameterPage extends WizardPageBase {

   /**
    * Fetched again on each build; when it is null the page stays empty and dump writes no
    * parameters.
    */
   private ParameterStore parameterModel;

   public ParameterPage(MigWizard wizard, String title) {
      super(wizard, title, true);
   }

   @Override
   protected void buildPage() {
      // Clearing and resetting rowIndex first lets a rebuild triggered from a listener replace the
      // rows rather than append to them.
      contentPanel.clear();
      rowIndex = 0;
      parameterModel = wizard.getOptions().getParameterStore();
      if (parameterModel != null) {
         List<ParamWidget> parameters = parameterModel.getParameters();
         for (ParamWidget parameter : parameters) {
            if (parameter.isVisible()) {
               addParameterRow(parameter);
            }
         }
      }
      contentPanel.revalidate();
   }

   /**
    * Builds one titled form per parameter, using the description as the title, or the display name
    * when the description is empty. The notes and display name are placed first, then the editor
    * on the next row. The editor's weight col1Width is 0.3 by default, 4.0 for check boxes and 0.2
    * for spinners.
    */
   private void addParameterRow(ParamWidget currentParameter) {
      double col1Width = 0.3;
      String desc = currentParameter.getDisplayName();
      FormPanel parameterPanel = new FormPanel(
          StringUtils2.isNotEmpty(currentParameter.getDescription()) ? currentParameter.getDescription() : desc);
      int row = 0;
      JComponent widget = null;
      parameterPanel.placeComponentX(row, 0, 2, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2.0, createHtmlMessage(wrapHtmlWithFont(currentParameter.getDetailedNotes()), null));
      parameterPanel.placeComponentX(row++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0, createHtmlMessage(wrapHtmlWithFont(desc), null));
      if (currentParameter.isStringType()) {
         if (currentParameter.hasChoices()) {
            // The listener is added after the initial selection, so only later changes reach it; a
            // choice equal to the stored value ignoring case is skipped, which avoids a needless
            // rebuild.
            final JComboBox combo = new ResourceComboBox(currentParameter.getName(), currentParameter.getChoices().toArray(), (Resource2) null);
            combo.setSelectedItem(currentParameter.getValue());
            combo.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  // Combo boxes also fire DESELECTED for the old item, so only SELECTED is
                  // handled.
                  if (e.getStateChange() == ItemEvent.SELECTED) {
                     String selection = (String) combo.getSelectedItem();
                     if (!currentParameter.getValue().equalsIgnoreCase(selection)) {
                        ParameterPage.this.parameterModel.setValue(currentParameter.getName(), selection);
                        ParameterPage.this.buildPage();
                     }
                  }
               }
            });
            widget = combo;
         } else {
            final ResourceTextField textField = new ResourceTextField(currentParameter.getName(), null);
            textField.setText(currentParameter.getValue());
            // Only the field's action event writes the text back and rebuilds; the text is not
            // written while it is being edited.
            textField.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  ParameterPage.this.parameterModel.setValue(currentParameter.getName(), textField.getText());
                  ParameterPage.this.buildPage();
               }
            });
            widget = textField;
         }
      } else if (currentParameter.isBooleanType()) {
         final JCheckBox checkBox = new CheckBox((Resource2) null);
         // "true" or "1", in any case, shows as checked, and a toggle writes "1" or "0", so a
         // stored "true" becomes "1" after the first click.
         boolean isSelected = currentParameter.getValue().equalsIgnoreCase("true") || currentParameter.getValue().equalsIgnoreCase("1");
         checkBox.setSelected(isSelected);
         checkBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               ParameterPage.this.parameterModel.setValue(currentParameter.getName(), checkBox.isSelected() ? "1" : "0");
               ParameterPage.this.buildPage();
            }
         });
         col1Width = 4.0;
         widget = checkBox;
      } else if (currentParameter.isIntegerType() || currentParameter.isFloatType()) {
         String value = currentParameter.getValue();
         // A numeric parameter whose value is not a number gets no row at all, since the method
         // returns before anything is added.
         if (!StringUtils2.isNumber(currentParameter.getValue())) {
            return;
         }

         double min = currentParameter.getMinimum();
         double max = currentParameter.getMaximum();
         // When minimum equals maximum a spinner would allow only one value, so a plain text field
         // is used instead.
         if (min != max) {
            final ResourceSpinner spinner;
            // A decimal point in the stored value picks a FloatSpinner, e.g. "2.5"; a value such
            // as "3" picks a DoubleSpinner.
            if (value.contains(".")) {
               float newValue = Float.valueOf(value);
               spinner = new FloatSpinner(newValue, currentParameter.getMinimum(), currentParameter.getMaximum(), null);
            } else {
               double newValue = Double.valueOf(value);
               spinner = new DoubleSpinner(newValue, min, max, null);
            }
            // Both the edit and change listeners write back, and each compares with the stored
            // value first, so a second event carrying the same value does not trigger another
            // rebuild.
            spinner.addEditListener(new ResourceSpinner.EditListener() {
               @Override
               public void onEdit() {
                  String newValue = spinner.getValue().toString();
                  if (!currentParameter.getValue().equalsIgnoreCase(newValue)) {
                     ParameterPage.this.parameterModel.setValue(currentParameter.getName(), newValue);
                     ParameterPage.this.buildPage();
                  }
               }
            });

            spinner.addChangeListener(new ChangeListener() {
               @Override
               public void stateChanged(ChangeEvent e) {
                  String newValue = spinner.getValue().toString();
                  if (!currentParameter.getValue().equalsIgnoreCase(newValue)) {
                     ParameterPage.this.parameterModel.setValue(currentParameter.getName(), newValue);
                     ParameterPage.this.buildPage();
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
                  ParameterPage.this.parameterModel.setValue(currentParameter.getName(), textField.getText());
                  ParameterPage.this.buildPage();
               }
            });
            widget = textField;
         }
      } else {
         widget = new JLabel(currentParameter.getValue());
      }

      parameterPanel.placeComponentX(row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, col1Width, widget);
      parameterPanel.setBackground(ThemeColors.getPanelBackground());
      FormPanel finalPanel;
      String paramName = currentParameter.getName();
      // Memory type parameters are wrapped in a titled panel
      if (paramName.equalsIgnoreCase("DDR2_SDRAM") || paramName.equalsIgnoreCase("DDR3_SDRAM") || paramName.equalsIgnoreCase(
          "LPDDR2_SDRAM") || paramName.equalsIgnoreCase("QDRIIPLUS_SRAM") || paramName.equalsIgnoreCase("RLDRAM_II") || paramName.equalsIgnoreCase(
          "RLDRAM_III")) {
         finalPanel = new FormPanel(resolveText(paramName));
      } else {
         finalPanel = new FormPanel();
      }

      int rowCount = 0;
      // DDR2 and DDR3 also get a read DCI group above the parameter. Its text comes from a
      // memory-specific key (key prefix, name, suffix) and falls back to the generic label when
      // that text is empty.
      if (paramName.equalsIgnoreCase("DDR2_SDRAM") || paramName.equalsIgnoreCase("DDR3_SDRAM")) {
         FormPanel groupPanel = new FormPanel(wizard.getOptions().getLabel(mig7constantsi.get_READDCI_GROUPBOX()));
         String translationName = wizard.getOptions().getKeyPrefix() + paramName + mig7constantsi.get_DCIDATA_DESCLABEL();
         String translation = wizard.getOptions().getLabel(translationName);
         if (!StringUtils2.isNotEmpty(translation)) {
            translation = wizard.getOptions().getLabel(mig7constantsi.get_DCIDATA_DESCLABEL());
         }

         groupPanel.placeComponentX(0, 0, 2, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2.0, createHtmlMessage(wrapHtmlWithFont(translation), null));
         groupPanel.setBackground(ThemeColors.getPanelBackground());
         finalPanel.addComponentRow(0, rowCount++, groupPanel, true);
      }
      // The optional DCI group takes row 0 of the wrapper and the parameter form follows it.
      finalPanel.addComponentRow(0, rowCount, parameterPanel, true);
      addToContent(finalPanel);
   }

   @Override
   protected void goToNextPage() {
      // Shows the wizard's next page if there is one, then queues a dump on the event thread when
      // the environment asks for it.
      AbstractDialogPage page = wizard.getNextPage();
      if (page != null) {
         wizard.showPage(page);
      }
      if (AppEnvironment.shouldDumpMig7Series()) {
         SwingUtilities.invokeLater(() -> dump());
      }
   }

   @Override
   protected void dump() {
      // Writes every parameter to dump file 0, including hidden ones that the page does not show.
      PrintWriter pw = openDumpWriter(getDumpFilePath(0));
      if (pw != null) {
         if (parameterModel != null) {
            List<ParamWidget> parameters = parameterModel.getParameters();
            for (ParamWidget parameter : parameters) {
               writeComponent(parameter, pw);
            }
         }
         pw.close();
      }
   }
}
