/*
 * Stand-in for the vendor's file name cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.FileNameChooserExComboBox;

/**
 * Edits a file name: typed in, or chosen in a file chooser.
 */
public class FileNameCellEditor extends ExComboBoxCellEditor {

    public FileNameCellEditor() {
        super();
        setType(String.class);
    }

    @Override
    public ExComboBox createExComboBox() {
        return createFileNameChooserComboBox();
    }

    protected FileNameChooserExComboBox createFileNameChooserComboBox() {
        return new FileNameChooserExComboBox();
    }
}
