package ui.views.report.paths.options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * A timing report options field that a report marked as non-standard loses the mark when a later
 * report has that setting back at its default.
 */
class TimingOptionsHighlightResetTest {

  @Test
  void fieldBackAtDefaultLosesTheHighlight() {
    JTextField field = new JTextField("No");
    Color background = field.getBackground();
    boolean opaque = field.isOpaque();

    TimingReportOptionsPanel.highlight(field, true);
    TimingReportOptionsPanel.highlight(field, false);

    assertEquals(background, field.getBackground());
    assertEquals(opaque, field.isOpaque());
  }
}
