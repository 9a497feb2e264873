/*
 * Subclasses BooleanCellEditor over a two-row array of states, takes the editor component for row
 * 0, renders row 1, then clicks the box and expects only row 0 to flip, from false to true.
 */
package ui.utils.swing.table.editor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A click in a check box cell stores the toggled state of that row, also after other rows were painted. */
class BooleanCellEditorTest {

    @Test
    void clickTogglesTheEditedRowAfterAnotherRowIsPainted() throws Exception {
        // Row 0 starts unchecked and row 1 checked; isCheckedAt and commit read and write this
        // array.
        boolean[] checked = { false, true };
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(2, 1);
            BooleanCellEditor editor = new BooleanCellEditor() {
                @Override
                protected boolean isCheckedAt(int row, int column) {
                    return checked[row];
                }

                @Override
                protected void commit(int row, int column, boolean hasBeenChecked) {
                    checked[row] = hasBeenChecked;
                }
            };
            AbstractButton box = (AbstractButton) editor.getTableCellEditorComponent(table, null, false, 0, 0);
            // Rendered after the editor component was taken, so a click that used row 1's state
            // would store false for row 1 instead.
            editor.getTableCellRendererComponent(table, null, false, false, 1, 0);
            box.doClick();
        });
        assertArrayEquals(new boolean[] { true, true }, checked);
    }
}
