/*
 * Builds one wizard page per controller slot, turning each visible parameter of that controller's
 * parameter group into a control: a combo box or text field for strings, a check box for booleans,
 * a spinner or text field for numbers, and a label for any other type. Each control's listener
 * sends the new string value through setParameterValue, which stores it in the group and then
 * refreshes the page's components. buildPage loads the parameters field that setParameterValue and
 * dump read. Moving forward shows the next controller's page or, after the last controller, the
 * memory options page, and can queue a dump of the parameters.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.ParamWidget;
import ui.dlg.wizard.mig.model.ParamGroup;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;

public class ControllerOptionsPage extends WizardPageBase {

    /**
     * Zero-based slot of this controller. It selects the controller's type and options, appears in
     * the border title, decides the next page and names the dump file.
     */
    private int controllerIndex;

    private ParamGroup parameters;

    public ControllerOptionsPage(MigWizard wizard, int slotIndex, String title) {
        // The slot number is appended to the title so each controller page has its own title.
        // goToNextPage finds pages by "Controller Options" plus an index, so titles must follow
        // that form.
        super(wizard, title + slotIndex, true);
        controllerIndex = slotIndex;
    }

    @Override
    public JComponent createWizardContent() {
        JComponent pageContent = super.createWizardContent();
        String controllerType = wizard.getOptions().getControllerTypes().get(controllerIndex);
        // For example, index 1 with a type that resolves to "X" gives the border title "Axi
        // Parameter Options  C1 - X".
        String title = "Axi Parameter Options  C" + controllerIndex + " - " + resolveText(controllerType);
        pageContent.setBorder(ComponentUtils.createLineBorderTitle(title));
        return pageContent;
    }

    @Override
    protected void buildPage() {
        // Clears earlier rows and restarts the row count, so a rebuild does not append a second
        // copy of every control.
        contentPanel.clear2();
        rowIndex = 0;
        // The group is fetched again on each build. A null group leaves the page empty and makes
        // dump write nothing.
        parameters = wizard.getOptions().getController(controllerIndex).getParameterSet();
        if (parameters != null) {
            for (final ParamWidget param : parameters.getWidgets()) {
                if (param.isVisible()) {
                    addParameterField(param);
                }
            }
        }
   }

    /**
     * Adds one row for the parameter, with its label in the first column and its control in the
     * second. The control's weight is 0.3 by default, 0.1 for a check box and 0.2 for a spinner.
     */
    private void addParameterField(final ParamWidget param) {

        JComponent comp;
        double weightY = 0.3;

        FormPanel formPanel = new FormPanel(param.getDescription());
        int c = 0;
        formPanel.placeComponentX(c++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0, createHtmlMessage(wrapHtmlWithFont(param.getLabel()), null));

        if (param.isStringType()) {
            if (param.hasChoices()) {
                final ResourceComboBox combo = new ResourceComboBox(param.getName(), param.getChoices().toArray(), null);
                combo.setSelectedItem(param.getValue());
                combo.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent event) {
                        // A selection change also fires DESELECTED for the old item, so only
                        // SELECTED is handled. The case-insensitive comparison skips writes that
                        // would change only letter case.
                        if (event.getStateChange() == ItemEvent.SELECTED) {
                            String selection = (String)((JComboBox) combo).getSelectedItem();
                            if (!param.getValue().equalsIgnoreCase(selection)) {
                                setParameterValue(param.getName(), selection);
                            }
                        }
                    }
                });
                comp = combo;
            } else {
                final ResourceTextField textField = new ResourceTextField(param.getName(), null);
                textField.setText(param.getValue());
                // The value is committed only when the field fires an action event, not on each
                // keystroke.
                textField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        setParameterValue(param.getName(), textField.getText());
                    }
                });
                comp = textField;
            }
        } else if (param.isBooleanType()) {
            final CheckBox checkBox = new CheckBox((Resource2) null);
            // Only "true" in any letter case checks the box. For example, "TRUE" is checked and
            // "1" is unchecked.
            checkBox.setSelected(param.getValue().equalsIgnoreCase("true"));
            checkBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent event) {
                    // Both checking and unchecking write a value, and each write refreshes the
                    // page.
                    String selection = ((JCheckBox)checkBox).isSelected() ? "true" : "false";
                    setParameterValue(param.getName(), selection);
                }
            });
            weightY = 0.1;
            comp = checkBox;
        } else if (param.isIntType() || param.isFloatType()) {

            int intValue;
            float floatValue;
            String text = param.getValue();

            // A non-numeric value returns before any row is added. Such a parameter gets no
            // control and no entry in components.
            if (!StringUtils2.isNumeric(param.getValue())) {
                return;
            }

            // Equal minimum and maximum mean there is no usable range, so a plain text field is
            // used instead of a spinner.
            if (param.getMinimum() != param.getMaximum()) {

                JComponent compCtrl;

                if (param.isFloatType()) {

                    floatValue = Float.valueOf(text);
                    // Clamps the start value into the spinner's range. With minimum 0 and maximum
                    // 10, a stored "12.5" starts the spinner at 10.0.
                    floatValue = Math.max(param.getMinimum(), floatValue);
                    floatValue = Math.min(param.getMaximum(), floatValue);

                    final FloatSpinner spinner = new FloatSpinner(floatValue, param.getMinimum(), param.getMaximum(), null);

                    // Both an edit listener and a change listener report changes. Each compares
                    // against the stored value first, so an unchanged value causes no write or
                    // refresh.
                    spinner.addEditListener(new ResourceSpinner.EditListener() {
                        @Override
                        public void onEdit() {
                            String value = spinner.getValue().toString();
                            if (!param.getValue().equalsIgnoreCase(value)) {
                                setParameterValue(param.getName(), value);
                            }
                        }
                    });

                    spinner.addChangeListener(new ChangeListener() {
                        @Override
                        public void stateChanged(ChangeEvent e) {
                            String value = spinner.getValue().toString();
                            if (!param.getValue().equalsIgnoreCase(value)) {
                                setParameterValue(param.getName(), value);
                            }
                        }
                    });

                    compCtrl = spinner;

                } else {
                    intValue = Integer.valueOf(text);
                    // Same clamp for integers. With minimum 1 and maximum 8, a stored "0" starts
                    // at 1. The spinner then steps by 1 within that range.
                    intValue = Math.max(param.getMinimum(), intValue);
                    intValue = Math.min(param.getMaximum(), intValue);

                    SpinnerNumberModel model = new SpinnerNumberModel(intValue, param.getMinimum(), param.getMaximum(), 1);
                    final ResourceSpinner spinner = new ResourceSpinner(model, null);
                    spinner.addEditListener(new ResourceSpinner.EditListener() {
                        @Override
                        public void onEdit() {
                            String value = spinner.getValue().toString();
                            if (!param.getValue().equalsIgnoreCase(value)) {
                                setParameterValue(param.getName(), value);
                            }
                        }
                    });
                    spinner.addChangeListener(new ChangeListener() {
                        @Override
                        public void stateChanged(ChangeEvent e) {
                            String value = spinner.getValue().toString();
                            if (!param.getValue().equalsIgnoreCase(value)) {
                                setParameterValue(param.getName(), value);
                            }
                        }
                    });
                    compCtrl = spinner;
                }
                weightY = 0.2;
                comp = compCtrl;

            } else {
                final ResourceTextField textField = new ResourceTextField(param.getName(), null);
                textField.setText(param.getValue());
                textField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        setParameterValue(param.getName(), textField.getText());
                    }
                });
                comp = textField;
            }

        } else {

            // read only
            comp = new JLabel(param.getValue());
        }

        // remember the control created for this parameter
        components.put(param, comp);

        // Disabled parameters still show their value but cannot be edited.
        comp.setEnabled(param.isEnabled());

        formPanel.placeComponentX(c, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, weightY, comp);
        addToContent(formPanel);
    }

    /**
     * Every write is followed by a full refresh of the page's components, so the controls show the
     * group's values after the change.
     */
    private void setParameterValue(String paramName, String value) {
        parameters.setValue(paramName, value);
        refreshComponents();
    }

    @Override
    protected void goToNextPage() {

        // The last slot is count minus one. With 2 controllers, index 1 prepares memory options
        // and goes to "Memory Options0", while index 0 goes to "Controller Options1". A missing
        // target page leaves the wizard where it is.
        if (controllerIndex == wizard.getOptions().getControllerCount() - 1) {
            wizard.getOptions().prepareMemoryOptions();
            AbstractDialogPage nextPage = wizard.getPageByTitle("Memory Options" + 0);
            if (nextPage != null) {
                nextPage.reset();
                wizard.showPage(nextPage);
            }
        } else {
            AbstractDialogPage nextPage = wizard.getPageByTitle("Controller Options" + (controllerIndex + 1));
            if (nextPage != null) {
                nextPage.reset();
                wizard.showPage(nextPage);
            }
        }

        if (AppEnvironment.shouldDumpMig7Series()) {
            // The dump is queued on the event thread, so it runs after the current event's
            // handling, including the page switch, finishes.
            SwingUtilities.invokeLater(() -> dump());
        }
    }

    // Writes the parameters of this controller to its dump file.
    @Override
    protected void dump() {
        // A null writer skips the dump. Unlike buildPage, the loop writes every widget, hidden
        // ones included.
        PrintWriter writer = openDumpWriter(getDumpFilePath(controllerIndex));
        if (writer != null) {
            ParamGroup params = parameters;
            if (params != null) {
                for (ParamWidget param : params.getWidgets()) {
                    writeComponent(param, writer);
                }
            }
            writer.close();
        }
    }
}
