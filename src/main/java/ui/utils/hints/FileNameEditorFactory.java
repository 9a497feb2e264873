/*
 * Holds a filter and title and hands itself to each FileNameEditorWithPicker it creates, so the
 * combo box and chooser built later read both values from it.
 */
package ui.utils.hints;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

import ui.utils.check.ExtensionFileFilter;

/**
 * Factory class for file browsers.
 *
 */
class FileNameEditorFactory implements CellEditorFactory {

    final ExtensionFileFilter filter;
    final String title;

    FileNameEditorFactory(ExtensionFileFilter filter, String title) {
        this.filter = filter;
        this.title = title;
    }

    public CellEditor create() {
        return new FileNameEditorWithPicker(this);
    }
}
