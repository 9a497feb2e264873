/*
 * Keeps the FileNameEditorWithPicker that built it and makes its popup a FileNameChooserPanel.
 * That panel reads the chooser filter through this box's picker and carries the factory title.
 */
package ui.utils.hints;

import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.combobox.PopupPanel;

/**
 * A file name chooser {@link com.jidesoft.combobox.ExComboBox} whose popup is a {@link FileNameChooserPanel}.
 *
 */
class FileNameComboBox extends FileNameChooserExComboBox {

    final FileNameEditorWithPicker picker;


    FileNameComboBox(FileNameEditorWithPicker picker) {
        super();
        this.picker = picker;
    }

    public PopupPanel createPopupComponent() {
        FileChooserPanel filechooser = new FileNameChooserPanel(this);
        filechooser.setTitle(picker.factory.title);
        return filechooser;
    }
}
