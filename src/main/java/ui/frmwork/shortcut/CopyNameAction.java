/*
 * Handles the name typed into the copy-schema popup. An empty or already used name leaves the
 * popup open with a red status message. A new name creates a schema whose parent is the editor's
 * selected schema, makes it active, closes the popup and reloads the editor's data.
 * CopySchemaAction attaches this action to the popup's text field, so it runs when Enter is
 * pressed there.
 */
package ui.frmwork.shortcut;

import com.jidesoft.alert.InputPopup;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.shortcut.ShortcutSchemaManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class CopyNameAction extends AbstractAction {

    private static final long serialVersionUID = -6247202070430491504L;

    ShortcutSchemaManager schemaManager;

    final ResourceBundle bundle;
    final InputPopup popup;
    final CopySchemaAction owner;

    CopyNameAction(CopySchemaAction action, InputPopup popup, ResourceBundle bundle) {
        super();
        this.owner = action;
        this.popup = popup;
        this.bundle = bundle;
        // Taken once at construction, so the duplicate check and the add below use the manager the
        // editor had when the popup opened.
        this.schemaManager = owner.outer.getShortcutSchemaManager();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String nameArg = ((JTextField)e.getSource()).getText();
        if (nameArg == null || nameArg.trim().length() <= 0) {
            popup.getStatusLabel().setForeground(Color.RED);
            popup.getStatusLabel().setText(bundle.getString("Shortcut.nameIsEmpty.text"));
            return;
        }
        // A null foreground lets the label fall back to its inherited colour, undoing an earlier
        // red error.
        popup.getStatusLabel().setForeground(null);
        popup.getStatusLabel().setText(bundle.getString("Shortcut.schemaName.text"));
        popup.getStatusLabel().setDisplayedMnemonic(bundle.getString("Shortcut.schemaName.mnemonic").charAt(0));

        String trimmed = nameArg.trim();

        ShortcutSchema[] schemas = schemaManager.getShortcutSchemas();
        for (ShortcutSchema schema : schemas) {
            // Exact, case-sensitive comparison against the trimmed text, so "Work" and "work"
            // count as different names.
            if (schema.getName().equals(trimmed)) {
                popup.getStatusLabel().setForeground(Color.RED);
                popup.getStatusLabel().setText(MessageFormat.format(bundle.getString("Shortcut.nameIsUsed.text"), trimmed));
                return;
            }
        }
        ShortcutSchema newSchema = new ShortcutSchema(trimmed);
        // The selected schema becomes the parent of the copy; initData afterwards rebuilds the
        // schema combo so the new, active schema appears selected.
        newSchema.setParent(owner.outer.getSelectedShortcutSchema());
        schemaManager.addShortcutSchema(newSchema);
        schemaManager.setActiveShortcutSchemaName(trimmed);
        popup.hidePopup();
        owner.outer.initData(false);
    }
    
}
