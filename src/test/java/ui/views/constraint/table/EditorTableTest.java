/*
 * Checks that a single click on a cell of EditorTable does not start editing at once but does
 * start it later, once the platform's double-click interval has passed. The table is built and
 * clicked on the event thread, the test thread sleeps, and isEditing is read back on the event
 * thread.
 */
package ui.views.constraint.table;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.junit.jupiter.api.Test;

import ui.utils.lnf.LookAndFeelSettings;

/** Deferred editing in the timing constraint tables. */
class EditorTableTest {

  @Test
  void singleClickStartsEditingOnceTheDoubleClickIntervalHasPassed() throws Exception {
    EditorTable[] table = new EditorTable[1];
    // Starts true, so the first assertion fails unless editCellAt actually reports false.
    AtomicBoolean startedAtOnce = new AtomicBoolean(true);
    SwingUtilities.invokeAndWait(() -> {
      // The look the program installs at start, as its own start does.
      LookAndFeelSettings.install(null);
      // The edge column of the generated clock table edits through a segmented text editor.
      table[0] = new EditorTable(null, null) {
        @Override
        public TableCellEditor getCellEditor(int row, int column) {
          // Every cell gets a fresh segmented editor, so the test needs no column setup.
          return new SegmentedTextCellEditor(new SegmentedTextPanel());
        }
      };
      table[0].setModel(new DefaultTableModel(new Object[][] {{"{1 3 5}"}}, new Object[] {"Edges"}));
      MouseEvent click = new MouseEvent(table[0], MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
          InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
      // The mouse event makes this a click-started edit, the case that is deferred.
      startedAtOnce.set(table[0].editCellAt(0, 0, click));
    });
    assertFalse(startedAtOnce.get());

    Object interval = Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");
    // The interval may be missing from the toolkit, then 500 ms is used; with 500 ms the sleep is
    // 3 × 500 + 500 = 2000 ms, leaving room for the deferred edit to start.
    Thread.sleep(3L * (interval instanceof Integer ? (Integer) interval : 500) + 500);
    AtomicBoolean editing = new AtomicBoolean();
    SwingUtilities.invokeAndWait(() -> editing.set(table[0].isEditing()));
    assertTrue(editing.get());
  }
}
