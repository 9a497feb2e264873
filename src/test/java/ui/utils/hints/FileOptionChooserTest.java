package ui.utils.hints;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ExComboBoxCellEditor;

import ui.ProgramStart;
import ui.utils.check.ExtensionFileFilter;

/**
 * A FILE option row of an option table (OptionPanel registers its editor so): the browse popup's
 * chooser has the option's filter.
 */
class FileOptionChooserTest {

    @Test
    void browsePopupHasTheOptionsFilter() throws Exception {
        ProgramStart.start();
        ExtensionFileFilter filter = new ExtensionFileFilter(new String[] { "tcl" }, "Tcl Script Files (*.tcl)");
        JFileChooser chooser = ProgramStart.onEdt(() -> {
            EditorContext context = new EditorContext("steps.tcl.pre");
            LayoutUtils.registerStringEditorFactory(filter, "Tcl Script Files (*.tcl)", context);
            ExComboBoxCellEditor editor = (ExComboBoxCellEditor) CellEditorManager.getEditor(String.class, context);
            return ((FileChooserPanel) editor.getComboBox().createPopupComponent()).getFileChooser();
        });
        assertSame(filter, ProgramStart.onEdt(chooser::getFileFilter));
    }
}
