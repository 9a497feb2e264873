/*
 * Selects the first three letters of a field reading "cutcopy", runs its copy action, then its cut
 * action, expecting the text unchanged after copy and "copy" left after cut.
 */
package ui.utils.swing.textfield;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;

/** Cut removes the selected text of a field, copy leaves the field as it is. */
class TextComponentUtilsTest {

    @Test
    void cutRemovesTheSelectionAndCopyKeepsIt() throws Exception {
        String[] texts = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            ResourceTextField field = new ResourceTextField("cutcopy", (Resource2) null);
            field.select(0, 3);
            // The action is taken from the field's action map under the key of
            // StandardCommand.COPY.
            field.getActionMap().get(StandardCommand.COPY.getKey()).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
            texts[0] = field.getText();
            // Selected again before the cut, so the cut does not depend on the selection the copy
            // left behind.
            field.select(0, 3);
            field.getActionMap().get(StandardCommand.CUT.getKey()).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
            texts[1] = field.getText();
        });
        assertEquals("cutcopy", texts[0]);
        assertEquals("copy", texts[1]);
    }
}
