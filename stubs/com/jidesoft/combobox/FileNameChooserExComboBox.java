/*
 * Stand-in for the vendor's file name combo box: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

/**
 * A combo box whose value is a file name: it is typed in, or chosen in a file chooser that opens
 * in a dialog.
 */
public class FileNameChooserExComboBox extends ExComboBox {

    public FileNameChooserExComboBox() {
        super(DIALOG);
        setType(String.class);
    }

    @Override
    public PopupPanel createPopupComponent() {
        FileChooserPanel panel = new FileChooserPanel();
        panel.addPropertyChangeListener(PopupPanel.SELECTED_OBJECT, e -> {
            if (isPopupVisible()) {
                setSelectedItem(e.getNewValue());
                hidePopup();
            }
        });
        panel.addPropertyChangeListener("cancelled", e -> hidePopup());
        return panel;
    }
}
