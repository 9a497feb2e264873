package ui.views.systembuilder.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Platform setup messages: the severity prefix is shown as an icon, not as text. */
class MessageCellRendererPrefixTest {

  @Test
  void severityPrefixIsStrippedFromAValidatorMessage() {
    MessageCellRenderer renderer = new MessageCellRenderer();
    assertEquals("The 'Name' field must not be empty",
        renderer.getMessageText("Error: The 'Name' field must not be empty"));
    assertEquals("There must be a default clock.",
        renderer.getMessageText("Error: There must be a default clock."));
  }
}
