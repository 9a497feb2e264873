/*
 * A table cell editor for choosing a port or bus from a completion list. The text field cannot be
 * typed into, and its case-insensitive hints start empty. load() hands the signals to a
 * SignalEditSupport, which supplies both the completion items and the commit logic.
 * stopCellEditing passes the chosen value to it and returns true only if the base editor and the
 * apply step both succeed.
 */
package ui.dlg.ports;

import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.hints.ListDataIntelliHints;

import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.views.DataLoader;
import ui.views.ProjectDesignWindow;

public class PortNameCellEditor extends TextFieldCellEditor implements DataLoader.SignalLoader {
    SignalEditSupport validator = new SignalEditSupport();
    private ListDataIntelliHints<SelectableObject> completionHints;

    public PortNameCellEditor() {
        super(SelectableObject.class);
    }

    @Override
    public void load(List<Signal2> data, ProjectDesignWindow mainView) {
        validator.bindSignals(data, mainView);
        // completionHints is created in createTextField, so load relies on the text field already
        // existing. The completion items are the signals just bound to the validator.
        completionHints.setCompletionList(getCompletionItems());
        if (completionHints.isAutoPopup()) {
            // ListDataIntelliHints synchronizes the popup with the completion list
            // when the popup is shown, only if the text has changed.
            // This ensures the text changes and hence the popup is synch'ed to the list.
            SwingUtilities.invokeLater(() -> {
                String str = completionHints.getTextComponent().getText();
                completionHints.getTextComponent().setText("");
                completionHints.showHints(true);
                completionHints.getTextComponent().setText(str);
            });
        }
    }

    @Override
    protected JTextField createTextField() {
        JTextField textField = super.createTextField();
        textField.setEditable(false);
        completionHints = new ListDataIntelliHints<>(textField, Collections.emptyList());
        completionHints.setCaseSensitive(false);
        return textField;
    }

    @Override
    public boolean stopCellEditing() {
        // Only null, Signal2 or SignalBus values are applied. Any other value, or any Throwable
        // from applyToSignal, leaves applied false.
        boolean applied = false;
        try {
            Object value = getCellEditorValue();
            if (value == null || value instanceof Signal2 || value instanceof SignalBus) {
                applied = validator.applyToSignal((SelectableObject)value);
            }
        } catch (Throwable exc) {
            /* Fall through and call super's implementation */
        }
        // super.stopCellEditing() is evaluated first, so editing always ends, even when the method
        // returns false because applying failed.
        return super.stopCellEditing() && applied;
    }

    private List<SelectableObject> getCompletionItems() {
        return validator.getSignals();
    }
}
