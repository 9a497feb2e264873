package ui.views.constraint.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The segmented edge list of the generated clock table. */
class SegmentedTextPanelTest {

  @Test
  void edgeNumbersWithZeroDigitsKeepTheirValue() {
    SegmentedTextPanel panel = new SegmentedTextPanel();
    panel.setText("{1 10 20}");
    assertEquals("{1 10 20}", panel.getText());
  }
}
