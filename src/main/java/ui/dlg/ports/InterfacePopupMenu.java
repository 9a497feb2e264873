package ui.dlg.ports;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;

/**
 * Popup panel of the port placed on a pin: shows the port and offers its popup menu.
 */
public class InterfacePopupMenu extends SelectablePanel {
    private Signal2 signal;

    public InterfacePopupMenu(FloorplanView view, Component base) {
        super(view, base);
    }

    @Override
    protected SelectableObject getItem() {
        return signal;
    }

    /**
     * Sets the port shown by this panel; null shows none.
     */
    public void setSignal(Signal2 signal) {
        this.signal = signal;
        super.setItem(signal);
    }
}
