/*
 * Toggle command that flips the stored ENFORCE_LEGAL_IO_PLACEMENT boolean in ColorScheme each time
 * it runs.
 */
package ui.views.commands;

import ui.frmwork.ColorScheme;
import ui.views.PlanaheadTab;

public class AutoEnforceLegalIoPlacementCommand extends ToggleCommand {

  public AutoEnforceLegalIoPlacementCommand(PlanaheadTab v) {
    super(v);
  }

  @Override
  public String getHandlerName() {
    return "AutoEnforceLegalIOPlacement";
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return true;
  }

  @Override
  public void run() {
    // flip the stored setting
    boolean enabled = ColorScheme.getInstance().getBoolean("ENFORCE_LEGAL_IO_PLACEMENT", true);
    // An unset key reads as true, so the first run stores false and each later run inverts the
    // stored value.
    ColorScheme.getInstance().setBoolean("ENFORCE_LEGAL_IO_PLACEMENT", !enabled);
  }
}
