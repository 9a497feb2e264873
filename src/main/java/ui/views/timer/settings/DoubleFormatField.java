/*
 * Link-styled button that re-renders any numeric text through the supplied NumberFormat; for
 * example, with a two-decimal format, setText("3.14159") shows "3.14".
 */
package ui.views.timer.settings;

import java.text.NumberFormat;

import ui.frmwork.resource.Resource2;
import ui.utils.hyperlink.HyperlinkButton;

public class DoubleFormatField extends HyperlinkButton {
  private NumberFormat formatter;

  public DoubleFormatField(Resource2 labelResource, NumberFormat formatter) {
    super(11);
    this.formatter = formatter;
    this.setResource(labelResource);
  }

  // Shows an empty text when the value is not a number
  @Override
  public void setText(String value) {
    Double d = null;
    try {
      d = Double.parseDouble(value);
    } catch (NumberFormatException | NullPointerException e) {
      super.setText("");
      return;
    }

    super.setText(this.formatter.format(d));
  }
}
