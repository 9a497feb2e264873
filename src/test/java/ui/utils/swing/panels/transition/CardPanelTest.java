/*
 * Adds two labelled cards to a CardPanel on the event thread, removes the first and flips to the
 * first card, expecting the removed label to be gone from the panel and the remaining one visible.
 */
package ui.utils.swing.panels.transition;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A card removed from the panel is no longer shown by the flip methods.
 */
class CardPanelTest {

    @Test
    void removedCardIsNotShownAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CardPanel panel = new CardPanel();
            JLabel first = new JLabel("first");
            JLabel second = new JLabel("second");
            panel.addCard(first, "first");
            panel.addCard(second, "second");

            panel.removeCard(first);
            // With the first card gone, the first card shown must be the second label.
            panel.showFirstCard();

            assertFalse(first.getParent() == panel);
            assertTrue(second.isVisible());
        });
    }
}
