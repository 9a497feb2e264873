/*
 * Types two paths into a FilePathHints one after the other and checks that each call produces
 * hints and that the list shown afterwards holds only the folder matching the second path.
 */
package ui.utils.hints;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Folder hints of a path field, asked for again while the user keeps typing. */
class FilePathHintsTest {

    @Test
    void eachTypedPathGetsItsOwnHints() throws Exception {
        Path dir = Files.createTempDirectory("hints");
        Files.createDirectory(dir.resolve("alpha"));
        Files.createDirectory(dir.resolve("beta"));
        // The trailing separator makes "a" and "b" name prefixes inside the temp folder, matching
        // "alpha" and "beta" respectively.
        String base = dir.toString() + File.separator;
        AtomicReference<Object[]> result = new AtomicReference<>();
        // All calls run on the event thread, as they build and read Swing components.
        SwingUtilities.invokeAndWait(() -> {
            FilePathHints hints = new FilePathHints(new JTextField());
            // Builds the list that getDelegateComponent returns below, so it comes before the
            // first updateHints.
            hints.createHintsComponent();
            boolean first = hints.updateHints(base + "a");
            boolean second = hints.updateHints(base + "b");
            ListModel<?> shown = ((JList<?>) hints.getDelegateComponent()).getModel();
            // When the list does not hold exactly one item, its size is stored instead, so a
            // failing assert shows the count.
            result.set(new Object[] {first, second, shown.getSize() == 1 ? shown.getElementAt(0) : shown.getSize()});
        });
        assertArrayEquals(new Object[] {true, true, "beta"}, result.get());
    }
}
