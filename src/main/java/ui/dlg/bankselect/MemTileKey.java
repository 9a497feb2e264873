package ui.dlg.bankselect;

import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.ByteGroup;
import ui.data.signal.SignalGroup;

/**
 * A byte group of a bank in the memory planning tree, with the signal group placed on it (if
 * any). A disabled tile takes no placement.
 */
public class MemTileKey {

  private final IOBank bank;
  private final ByteGroup byteGroup;
  private SignalGroup signal;
  private final MigPlanningPanel panel;
  private final boolean enabled;

  public MemTileKey(IOBank bank, ByteGroup byteGroup, SignalGroup signal, MigPlanningPanel panel, boolean enabled) {
    this.bank = bank;
    this.byteGroup = byteGroup;
    this.signal = signal;
    this.panel = panel;
    this.enabled = enabled;
  }

  public IOBank getBank() {
    return bank;
  }

  public ByteGroup getByteGroup() {
    return byteGroup;
  }

  public SignalGroup getSignal() {
    return signal;
  }

  public void setSignal(SignalGroup signal) {
    this.signal = signal;
  }

  public MigPlanningPanel getPanel() {
    return panel;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getName() {
    return byteGroup != null ? byteGroup.getName() : "";
  }

  @Override
  public String toString() {
    return getName();
  }
}
