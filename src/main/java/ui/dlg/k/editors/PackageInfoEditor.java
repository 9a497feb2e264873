package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;

/**
 * Popup panel for an IOBank. It has no getLabelText override, so the label comes from the base
 * class.
 */
public class PackageInfoEditor extends SelectablePanel {
    private IOBank packageInfo;

    public PackageInfoEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return packageInfo;
    }

    /**
     * Sets the <code>PackageInfo</code> instance that is being formatted by this panel.
     *
     * @param packageInfo The <code>PackageInfo</code> instance formatted by this panel.
     */
    public void setPackageInfo(IOBank packageInfo) {
        // The stored and passed item is the provider's resolved object, not the argument. The cast
        // throws if the result is not an IOBank.
        this.packageInfo = (IOBank) provider.resolveObject(packageInfo);
        super.setItem(this.packageInfo);
    }
}
