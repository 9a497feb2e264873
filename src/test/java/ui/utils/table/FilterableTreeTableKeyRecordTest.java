/*
 * Shows a two-row FilterableTreeTable in a frame, hooks its robot-command listener, selects the
 * first row and dispatches a down-arrow press, then waits for the recorded command to name the
 * selection function and the row "beta".
 */
package ui.utils.table;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Recording a tree table: moving the selection with an arrow key records the row selected. */
class FilterableTreeTableKeyRecordTest {

    @Test
    void downArrowRecordsTheNewlySelectedRow() throws Exception {
        // Completed by the listener on whichever thread calls it; the test thread waits on it
        // below.
        CompletableFuture<String> recorded = new CompletableFuture<>();
        FilterableTreeTable[] table = new FilterableTreeTable[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = new FilterableTreeTable(new Object[][] {{"alpha"}, {"beta"}}, new Object[] {"Name"}, null);
            table[0].setName("cells");
            // The listener hands on the table's robot command when it is notified.
            table[0].initSTRComponentListener(() -> recorded.complete(table[0].getRobotCommand()));
            frame[0] = new JFrame();
            frame[0].add(table[0]);
            frame[0].pack();
            // Shown in a frame before the key press is dispatched.
            frame[0].setVisible(true);
            table[0].setRowSelectionInterval(0, 0);
            // From row 0 selected, the down arrow should move the selection to "beta".
            table[0].dispatchEvent(new KeyEvent(table[0], KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        });
        try {
            // Waits at most 10 seconds; a timeout throws and fails the test.
            String command = recorded.get(10, TimeUnit.SECONDS);
            assertNotNull(command);
            assertTrue(command.startsWith("selectTreeTable(") && command.contains("beta"), command);
        } finally {
            // The frame is disposed on the event thread even when the wait or an assert fails.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }
}
