/*
 * Subsystem page toolbar with three buttons: Add, Remove and Preset. Add and Preset open popup
 * menus that the controller builds, shown at the mouse position. Remove runs the table's "Remove
 * Segment" action. The controller is cast to MasterSlaveTreeTable throughout, so it must be one.
 */
package ui.data.coregen.blockdesign;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import ui.e.icon.Icons;
import ui.resources.PAResource3;
import ui.utils.swing.button.ResourceJideButton;
import ui.views.DockableView;

public class SubsystemToolBar extends PageToolbarView {

    ParamTreePanel controller;

    public SubsystemToolBar(ParamTreePanel controller, DockableView container) {
        super(controller, container);
        this.controller = controller;

        // Buttons are created and registered first, so that the toolbar state update and the
        // table's updateEnabledState both act on them.
        createButtons();
        updateToolbarState();
        ((MasterSlaveTreeTable) this.controller).updateEnabledState();
    }

    void createButtons() {
        ResourceJideButton addButton = addNamedIconButtonAt("new", Icons.createIcon(Icons.ADD.getIcon()),
                "Add to Subsystems", PAResource3.PSSToolBarXMPUPage_ADD_TO_SUBSYSTEMS, 0);

        addButton.addMouseListener(new PopupMouseAdapter() {

            @Override
            protected void showPopup(MouseEvent e) {
                JPopupMenu menu = ((MasterSlaveTreeTable) controller).buildAddMenu(false, SubsystemToolBar.this);
                // buildAddMenu may return null, in which case no menu is shown.
                if (menu != null) {
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        addButton.setToggled(false);

        // add the Remove button
        ResourceJideButton removeButton = addNamedButton("remove", "Remove selected Subsystem, Segment or Master",
                PAResource3.PSSToolBarXMPUPage_REMOVE_SELECTED_SUBSYSTEM_SEGMENT, container,
                ((MasterSlaveTreeTable) treeView).createAction("Remove Segment"), "_browser_view");

        ResourceJideButton presetButton = addNamedIconButtonAt("new", Icons.createIcon(Icons.IMPORT.getIcon()), "Preset",
                PAResource3.PSSToolBarXMPUPage_PRESET, 0);

        presetButton.addMouseListener(new PopupMouseAdapter() {

            @Override
            protected void showPopup(MouseEvent e) {
                JPopupMenu menu = ((MasterSlaveTreeTable) controller)
                        .createSubsystemMenu("Preset");
                if (menu != null) {
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        presetButton.setToggled(false);

        ((MasterSlaveTreeTable) treeView).addEnablingComponent(addButton);
        ((MasterSlaveTreeTable) treeView).addEnablingComponent(removeButton);
        ((MasterSlaveTreeTable) treeView).addEnablingComponent(presetButton);
        addSeparator();
    }

    /**
     * Sends both press and release events to showPopup, which does nothing here. The subclasses in
     * createButtons override it to build a new menu on each call and show it at the event's
     * position.
     */
    class PopupMouseAdapter extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPopup(e);
        }

        protected void showPopup(MouseEvent e) {
            // to be overridden
        }
    }

}
