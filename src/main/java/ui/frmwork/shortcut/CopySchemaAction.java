/*
 * Replaces the copy button's behaviour. It opens a name-entry popup, prefilled with the selected
 * schema's name and anchored under the copy button, and hands whatever is entered to
 * CopyNameAction.
 */
package ui.frmwork.shortcut;

import com.jidesoft.alert.InputPopup;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

class CopySchemaAction extends AbstractAction {

    private static final long serialVersionUID = 3985706300940359099L;

    final ShortcutEditorPanel outer;

    CopySchemaAction(ShortcutEditorPanel panel) {
        super();
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ResourceBundle msg = outer.getResourceBundle();
        InputPopup popup = new InputPopup(msg.getString("Shortcut.schemaName.text"),
                    msg.getString("Shortcut.input.enter"),
                    outer.getSelectedShortcutSchema().getName());
        popup.setOwner(outer._copyButton);
        popup.removeExcludedComponent(outer._copyButton);

        Point loc = outer._copyButton.getLocationOnScreen();
        popup.getTextField().addActionListener(new CopyNameAction(this, popup, msg));
        popup.setTimeout(0);
        // x right-aligns the popup with the copy button, and y puts the popup 30 pixels below the
        // button's top. Example: a button at x 500 with width 80 and a popup 300 wide gives x 280.
        popup.showPopup(loc.x - popup.getPreferredSize().width + outer._copyButton.getWidth(), loc.y + 30);
    }

}
