/*
 * Gives DoubleFormatField a US format capped at three fraction digits, so -0.1234 is shown as
 * -0.123; setting null text afterwards leaves the field empty.
 */
package ui.views.timer.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.NumberFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Timer settings link fields: a cleared value shows empty text. */
class DoubleFormatFieldNullTextTest {

  @Test
  void nullTextShowsEmptyAndANumberIsFormatted() {
    NumberFormat format = NumberFormat.getInstance(Locale.US);
    format.setMaximumFractionDigits(3);
    DoubleFormatField field = new DoubleFormatField(null, format);
    field.setText("-0.1234");
    assertEquals("-0.123", field.getText());
    field.setText(null);
    assertEquals("", field.getText());
  }
}
