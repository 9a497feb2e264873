/*
 * UI delegate for a JidePopup that sets the popup's background from a stored color, both when
 * defaults are installed and whenever the color changes. It builds only a north pane: a TitleBar
 * when the gripper sits at the north, and no south, west or east panes. That same title bar serves
 * as the gripper only while the popup is movable.
 */
package ui.utils.popup;

import com.jidesoft.plaf.basic.BasicJidePopupUI;
import com.jidesoft.popup.JidePopup;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import ui.utils.swing.theme.ThemeColors;

public class PopupUI2 extends BasicJidePopupUI {

    private Color backgroundColor = ThemeColors.getPanelBackground();

    private TitleBar titleBar;

    public PopupUI2(JidePopup popup) {
        super(popup);
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        _popup.setBackground(getBackgroundColor());
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        _popup.setBackground(this.backgroundColor);
    }


    protected JComponent createNorthPane(JidePopup popup) {
        // Remembers the title bar it creates, so getGripper can return the same instance.
        JComponent component = popup.getGripperLocation() == SwingConstants.NORTH ? (titleBar = getTitleComponent()) : null;
        return component;
    }

    protected TitleBar getTitleComponent() {
        // Built without a close listener, so this default bar has no close button.
        TitleBar titleBar = new TitleBar("Popup", null);
        return titleBar;
    }

    protected JComponent createSouthPane(JidePopup popup) {
        return null;
    }

    protected JComponent createWestPane(JidePopup popup) {
        return null;
    }

    protected JComponent createEastPane(JidePopup popup) {
        return null;
    }

    @Override
    public Component getGripper() {
        // Returns null while the popup is not movable, or before a north pane has been created.
        return _popup.isMovable() ? titleBar : null;
    }

}
