/*
 * Modal dialog that lets the user pick two LED colors, one for a low bit value and one for a high
 * bit value. The constructor builds a form with two combo boxes filled from LedColor.values(),
 * placed above the OK/Cancel row. Callers preselect entries with the set...Index methods, show the
 * dialog, and read the choices back as LedColor values through the getters. A combo's list index
 * equals the color's position in LedColor.values(), which lets index and enum convert both ways.
 */
package ui.views.vio.commands;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import ui.data.labtools.HwTarget;
import ui.data.labtools.vio.LedColor;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;

public class LedColorDialog extends TargetDialog {
    private static final String TITLE = "Select LED Colors";
    private ResourceComboBox lowValueCombo;
    private ResourceComboBox highValueCombo;

    public LedColorDialog(ProjectDesignWindow prjView,
                   HwTarget target) {
        super(prjView.getWindow(), target, TITLE);
        buildLayout();
    }
    
    private void buildLayout() {
        JPanel buttonsPanel = buildButtonPanel();
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(createColorPanel(), BorderLayout.CENTER);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
        setContentPane(mainPanel);
    }

    protected JPanel createColorPanel() {
        // form panel for the entire dialog panel.
        FormPanel formPanel = new FormPanel(false, new Insets(10, 10, 10, 10));
        // Post-incrementing rowIndex puts the low color on row 0 and the high color on row 1;
        // column 0 holds the label and column 1 the combo.
        int rowIndex = 0;
        
        lowValueCombo = new LedColorComboBox("Low Value Color", PAResource2.LEDLowHighColorDialog_LOW_VALUE_COLOR);
        formPanel.addLabelFor(0, rowIndex, "Low Value Color:", lowValueCombo, null);
        formPanel.addComponentRow(1, rowIndex++, lowValueCombo, true);
        
        highValueCombo = new LedColorComboBox("High Value Color", PAResource2.LEDLowHighColorDialog_HIGH_VALUE_COLOR);
        formPanel.addLabelFor(0, rowIndex, "High Value Color:", highValueCombo, null);
        formPanel.addComponentRow(1, rowIndex, highValueCombo, true);
        
        return formPanel;
    }

    @Override
    protected void initButtons(JPanel buttonsPanel) {
        // Each description is assigned directly before its createButton call; keep each pair
        // together and in this order.
        Descriptions.nextDescription = "Assign LED color settings";
        okButton = createButton("OK", PAResource2.LEDLowHighColorDialog_OK);
        // The action commands "ok" and "cancel" let the shared listener, this dialog, tell the two
        // buttons apart.
        okButton.setActionCommand("ok");
        Descriptions.nextDescription = "Cancel LED color settings";
        cancelButton = createButton("Cancel", PAResource2.LEDLowHighColorDialog_CANCEL);
        cancelButton.setActionCommand("cancel");
        okButton.addActionListener(this);
        okButton.setDefaultCapable(true);
        cancelButton.addActionListener(this);
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        // Making OK the root pane's default button lets the Enter key confirm the dialog.
        getRootPane().setDefaultButton(okButton);
    }

    public LedColor getLowValueColor() {
        // Converts the selected combo index back to a color by position, so index 2 yields the
        // third LedColor constant.
        return LedColor.values()[lowValueCombo.getSelectedIndex()];
    }
    
    public void setLowValueIndex(int index) {
        // Out-of-range indexes are ignored and the current selection stays, so a caller may pass
        // any int without an error.
        if (index >= 0 && index < lowValueCombo.getItemCount()) {
            lowValueCombo.setSelectedIndex(index);
        }
    }

    public LedColor getHighValueColor() {
        return LedColor.values()[highValueCombo.getSelectedIndex()];
    }
    
    public void setHighValueIndex(int index) {
        if (index >= 0 && index < highValueCombo.getItemCount()) {
            highValueCombo.setSelectedIndex(index);
        }
    }
    
    private static class LedColorComboBox extends ResourceComboBox {
        public LedColorComboBox(String cmbName, Resource2 resourceKey) {
            super(cmbName, LedColor.values(), resourceKey);
            setRenderer(new LedColorCellRenderer());
        }
        
        private class LedColorCellRenderer extends ItemRenderer {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, 
                                                          boolean cellHasFocus) {
                Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Components that are not labels pass through unchanged; a label keeps the base
                // renderer's text and gets the color's LED icon beside it.
                if (comp instanceof JLabel) {
                    ((JLabel) comp).setIcon(((LedColor) value).getLedIcon().getIcon());
                } 
                return comp;
            }
        }

    }
}
