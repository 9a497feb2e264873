/*
 * Serves as the popup of FileNameComboBox and reads the filter and title through
 * comboBox.picker.factory: a non-null filter gives a file chooser, and a null one gives a folder
 * chooser. Selected File values are normalized by FileUtils3 before the superclass stores them.
 */
package ui.utils.hints;

import com.jidesoft.combobox.FileChooserPanel;

import java.io.File;

import javax.swing.JFileChooser;

import ui.dlg.chooser.FileDialogs;
import ui.utils.check.FileUtils3;

/**
 * File chooser panel that uses the application's file and folder choosers.
 *
 */
class FileNameChooserPanel extends FileChooserPanel {

    final FileNameComboBox comboBox;

    FileNameChooserPanel(FileNameComboBox fileNameComboBox) {
        super();
        this.comboBox = fileNameComboBox;
    }

    /**
     * An accept-all filter is not set, which leaves whatever filter getFileChooserFor prepared.
     * Only the folder chooser gets the factory title.
     */
    protected JFileChooser createFileChooser() {
        if (comboBox.picker.factory.filter != null) {
            JFileChooser filechooser = FileDialogs.getFileChooserFor(true);
            if (!comboBox.picker.factory.filter.isAcceptAll()) {
                filechooser.setFileFilter(comboBox.picker.factory.filter);
            }
            return filechooser;
        } else {
            JFileChooser filechooser = FileDialogs.getFolderChooserFor(true);
            filechooser.setDialogTitle(comboBox.picker.factory.title);
            return filechooser;
        }
    }

    @Override
    public void setSelectedObject(Object value) {
        // Null and non-File values, such as strings, pass to the superclass unchanged.
        if (value != null && value instanceof File) {
            super.setSelectedObject(FileUtils3.normalizeFile((File) value));
            return;
        }
        super.setSelectedObject(value);
    }
}
