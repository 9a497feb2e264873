/*
 * Registers the string editor for one option context with a Tcl file filter, puts the editor's
 * combo box alone in a dialog over the main frame, opens its popup and reads the file chooser
 * inside it. The chooser must hold the very filter registered, and approving a file in it must
 * close it and leave the file's absolute path as the combo's selected item.
 */
package ui.utils.hints;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ExComboBoxCellEditor;

import ui.ProgramStart;
import ui.utils.check.ExtensionFileFilter;

/**
 * A FILE option row of an option table (OptionPanel registers its editor so): the browse popup's
 * chooser has the option's filter, and the file opened in it fills the row and closes the popup.
 */
class FileOptionChooserTest {

    @Test
    void browsePopupHasTheOptionsFilterAndItsFileFillsTheRow() throws Exception {
        ProgramStart.start();
        ExtensionFileFilter filter = new ExtensionFileFilter(new String[] { "tcl" }, "Tcl Script Files (*.tcl)");
        AbstractComboBox combo = ProgramStart.onEdt(() -> {
            // The same context object is passed to the registration and to the editor lookup two
            // lines below.
            EditorContext context = new EditorContext("steps.tcl.pre");
            LayoutUtils.registerStringEditorFactory(filter, "Tcl Script Files (*.tcl)", context);
            AbstractComboBox row = ((ExComboBoxCellEditor) CellEditorManager.getEditor(String.class, context)).getComboBox();
            // A visible dialog holds the combo, as a popup can only show from a showing component.
            javax.swing.JDialog table = new javax.swing.JDialog(ProgramStart.window().getFrame(), "Options");
            table.add(row);
            table.pack();
            table.setVisible(true);
            return row;
        });
        // Opened later on the event thread, since the popup is built as the event is handled.
        SwingUtilities.invokeLater(combo::showPopup);
        // The popup panel is read from the combo's client property; it must be a FileChooserPanel
        // that is showing.
        ProgramStart.waitFor(() -> combo.getClientProperty("ExComboBox.popupPanel") instanceof FileChooserPanel
                && ((FileChooserPanel) combo.getClientProperty("ExComboBox.popupPanel")).isShowing());
        JFileChooser chooser = ProgramStart.onEdt(() -> ((FileChooserPanel) combo.getClientProperty("ExComboBox.popupPanel")).getFileChooser());
        // assertSame, so a copy of the filter with the same extension and text would fail.
        assertSame(filter, ProgramStart.onEdt(chooser::getFileFilter));

        File script = Files.createTempFile("pre", ".tcl").toFile();
        ProgramStart.onEdt(() -> {
            chooser.setSelectedFile(script);
            chooser.approveSelection();
            return null;
        });
        // String.valueOf turns a null selected item into "null", which never equals the path, so
        // the wait goes on.
        ProgramStart.waitFor(() -> !chooser.isShowing() && script.getAbsolutePath().equals(String.valueOf(combo.getSelectedItem())));
    }
}
