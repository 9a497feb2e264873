/*
 * Stand-in for the vendor's combo box popup panel: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.Resizable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The content of the popup of an AbstractComboBox. It holds the object the user picks; the combo
 * box hears the "selectedObject" property and takes the object when the popup is committed.
 */
public class PopupPanel extends JPanel {
    public static final String SELECTED_OBJECT = "selectedObject";

    private Object selectedObject;
    private String title;
    private Component defaultFocusComponent;
    private Resizable resizable;
    private int resizableCorners = Resizable.LOWER_RIGHT;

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

    /**
     * @return the object last set on the panel, as set (subclasses may work out their selected
     *         object from their fields instead); null before any
     */
    public Object getPreviousSelectedObject() {
        return selectedObject;
    }

    public boolean isResizable() {
        return resizable != null;
    }

    /**
     * @param resizable true to let the user resize the popup by dragging the corners set by
     *        setResizableCorners (the lower right one unless set)
     */
    public void setResizable(boolean resizable) {
        if (resizable == isResizable()) {
            return;
        }
        if (!resizable) {
            this.resizable.uninstallListeners();
            this.resizable = null;
            return;
        }
        this.resizable = new Resizable(this) {
            @Override
            public void resizing(int resizeCorner, int newX, int newY, int newW, int newH) {
                resizePopup(newW, newH);
            }
        };
        this.resizable.setResizableCorners(resizableCorners);
    }

    public int getResizableCorners() {
        return resizableCorners;
    }

    /**
     * @param corners the corners and sides that can be dragged, as Resizable bits (LOWER_RIGHT,
     *        ...)
     */
    public void setResizableCorners(int corners) {
        resizableCorners = corners;
        if (resizable != null) {
            resizable.setResizableCorners(corners);
        }
    }

    /**
     * Gives the panel the size and makes the popup, or the window, that shows it fit again.
     */
    private void resizePopup(int width, int height) {
        setPreferredSize(new Dimension(Math.max(20, width), Math.max(20, height)));
        JPopupMenu menu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
        if (menu != null) {
            menu.setPopupSize(menu.getPreferredSize());
            menu.pack();
            return;
        }
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.pack();
        } else {
            revalidate();
        }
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
