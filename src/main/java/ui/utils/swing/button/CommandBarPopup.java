package ui.utils.swing.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;

/**
 * Toolbar button that opens a menu of items below itself when clicked.
 */
public class CommandBarPopup extends ResourceJideButton {

    private final List<ResourceMenuItem> items;

    public CommandBarPopup(String label, Icons icon, Resource2 resource, List<ResourceMenuItem> items) {
        super(icon, label, resource);
        this.items = items;
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        });
    }

    /** Shows the items in a menu under the button. */
    public void showPopup() {
        JPopupMenu menu = new JPopupMenu();
        if (items != null) {
            for (ResourceMenuItem item : items) {
                menu.add(item);
            }
        }
        menu.show(this, 0, getHeight());
    }
}
