/*
 * Flips a boolean preference stored in ColorScheme under Settings.getPreferenceKey(9).
 */
package ui.views.commands;

import ui.data.Settings;
import ui.frmwork.ColorScheme;
import ui.views.FloorplanView;

public class SelectClockPathPreferenceCommand extends ProjectCommand
{
  public SelectClockPathPreferenceCommand(FloorplanView view)
  {
    super(view);
  }

  public String getHandlerName()
  {
    return "SelectClockPathPreference";
  }

  public boolean isAvailable()
  {
    return true;
  }

  public boolean isVisibleDefault()
  {
    return true;
  }

  public void run()
  {
    // An unset preference reads as true, so the first run passes false to toggle.
    boolean value = ColorScheme.getInstance().getBoolean(Settings.getPreferenceKey(9), true);

    // Toggle
    ColorScheme.getInstance().toggle(Settings.getPreferenceKey(9), !value);
  }

  public boolean isAllowed()
  {
    return false;
  }
}
