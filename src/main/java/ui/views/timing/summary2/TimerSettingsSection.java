/*
 * A DoubleFormatField that also carries a section name and help text, both fixed at construction
 * and readable only through getters; all formatting behaviour comes from the superclass.
 */
package ui.views.timing.summary2;

import java.text.NumberFormat;

import ui.frmwork.resource.Resource2;
import ui.views.timer.settings.DoubleFormatField;

public class TimerSettingsSection extends DoubleFormatField {
  
  private String sectionName;
  private String helpText;
  
  public TimerSettingsSection(Resource2 field, NumberFormat formatter, String sectionName, String helpText) {
    super(field, formatter);
    this.sectionName = sectionName;
    this.helpText = helpText;
  }
  
  public String getHelpText() {
    return helpText;
  }
  
  public String getSectionName() {
    return sectionName;
  }
}
