/*
 * Stand-in for the vendor's combo box popup panel: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The content of the popup of an AbstractComboBox. It holds the object the user picks; the combo
 * box hears the "selectedObject" property and takes the object when the popup is committed.
 */
public class PopupPanel extends JPanel {
    public static final String SELECTED_OBJECT = "selectedObject";

    private Object selectedObject;
    private String title;
    private Component defaultFocusComponent;

    public PopupPanel() {
    }

    public PopupPanel(LayoutManager layout) {
        super(layout);
    }

    public PopupPanel(String title) {
        this.title = title;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    public void setSelectedObject(Object selectedObject) {
        Object old = this.selectedObject;
        this.selectedObject = selectedObject;
        firePropertyChange(SELECTED_OBJECT, old, selectedObject);
    }

    public String getTitle() {
        return title;
    }

    /**
     * @param title the title of the dialog that shows the panel, for combo boxes in dialog style
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Component getDefaultFocusComponent() {
        return defaultFocusComponent;
    }

    public void setDefaultFocusComponent(Component component) {
        defaultFocusComponent = component;
    }
}
