/*
 * Checkbox editor that asks a Yes/No question before a change of its box takes effect, with one
 * warning for checking and another for unchecking. If the user declines, the box is flipped back;
 * otherwise the change goes through the base editor's handling.
 */
package ui.data.coregen.editors;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;

/**
 * A checkbox editor that displays a confirmation dialog when changing the selected state of the checkbox.
 *
 */
public class ConfirmToggle extends CheckBoxEditor {

    /**
     * Dialog texts set by setWarnings; when StringUtils2.isNotEmpty rejects a warning, that
     * direction needs no confirmation.
     */
    private String selectedWarning;
    private String unselectedWarning;

    public ConfirmToggle(HACGCJModel model, HACGCGuiParam guiParam, Resource2 res) {
        super(model, guiParam, res);
    }

    public void setWarnings(String selectedWarning, String unselectedWarning) {
        this.selectedWarning = selectedWarning;
        this.unselectedWarning = unselectedWarning;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // By now the widget already shows the new state, so a declined change is undone by
        // negating isChecked.
        if (!confirmChange()) {
            // revert the toggle without re-triggering this listener
            getWidget().removeActionListener(this);
            setSelected(!isChecked());
            getWidget().addActionListener(this);
        } else {
            super.actionPerformed(e);
        }
    }

    private boolean confirmChange() {
        // Starts true, so a change with no warning for its direction is accepted without asking.
        boolean confirm = true;
        // isChecked() is the state just chosen, so unselectedWarning applies to unchecking. Only
        // Yes (the first button) accepts the change.
        if (!isChecked() && StringUtils2.isNotEmpty(unselectedWarning)) {
            int option = HOptionPane.showMessage(model.getParentDialog(), unselectedWarning, "Select an Option", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                confirm = true;
            } else {
                confirm = false;
            }
        } else if (isChecked() && StringUtils2.isNotEmpty(selectedWarning)) {
            int option = HOptionPane.showMessage(model.getParentDialog(), selectedWarning, "Select an Option", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                confirm = true;
            } else {
                confirm = false;
            }
        }
        return confirm;
    }

    /**
     * Reads the widget's live state rather than any value stored by this class.
     */
    public boolean isChecked() {
        return getWidget().isSelected();
    }

    private void setSelected(boolean sel) {
        getWidget().setSelected(sel);
    }
}
