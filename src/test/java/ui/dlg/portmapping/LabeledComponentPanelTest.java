/*
 * Shows a labeled component panel in a frame, waits for the frame to open, then swaps in a second
 * label. A later event-thread task checks that the label is showing and has a nonzero width, and
 * the frame is disposed whatever the outcome.
 */
package ui.dlg.portmapping;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A component set into a shown panel is laid out and seen, not left at zero size.
 */
class LabeledComponentPanelTest {

    @Test
    void componentSetIntoAShownPanelIsLaidOut() throws Exception {
        LabeledComponentPanel panel = new LabeledComponentPanel(new JLabel("first"));
        JFrame frame = new JFrame();
        JLabel second = new JLabel("second component");
        // windowOpened counts this down, so the swap runs only after the frame is open; the wait
        // fails after ten seconds.
        CountDownLatch opened = new CountDownLatch(1);
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowOpened(WindowEvent e) {
                        opened.countDown();
                    }
                });
                frame.add(panel);
                frame.setSize(400, 200);
                frame.setVisible(true);
            });
            assertTrue(opened.await(10, TimeUnit.SECONDS), "the frame never opened");
            SwingUtilities.invokeAndWait(() -> panel.setComponent(second));
            // The layout that setComponent asks for runs before this later event.
            boolean[] laidOut = new boolean[1];
            SwingUtilities.invokeAndWait(() -> laidOut[0] = second.isShowing() && second.getWidth() > 0);
            assertTrue(laidOut[0], "the new component was not laid out");
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
