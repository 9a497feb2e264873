package ui.dlg.wizard.memory.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A bank of the memory bank selection: its number, kind, super logic region and VCCAUX group,
 * whether it may be used, and the signal group given to each of its byte groups.
 */
public class BankEntry {

  private final String bankNumber;
  private String bankType = "";
  private String slr = "";
  private String vccauxGroup = "";
  private boolean enabled = true;
  private String disabledReason = "";
  private boolean marked;
  private final Map<Integer, String> byteGroupValues = new HashMap<>();

  public BankEntry(String bankNumber) {
    this.bankNumber = bankNumber;
  }

  public String getBankNumber() {
    return bankNumber;
  }

  public String getBankType() {
    return bankType;
  }

  public void setBankType(String bankType) {
    this.bankType = bankType;
  }

  public String getSlr() {
    return slr;
  }

  public void setSlr(String slr) {
    this.slr = slr;
  }

  public String getVccauxGroup() {
    return vccauxGroup;
  }

  public void setVccauxGroup(String vccauxGroup) {
    this.vccauxGroup = vccauxGroup;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /** Why the bank may not be used; empty for a usable bank. */
  public String getDisabledReason() {
    return enabled ? "" : disabledReason;
  }

  /** Makes the bank unusable for the reason given. */
  public void disable(String reason) {
    this.enabled = false;
    this.disabledReason = reason == null ? "" : reason;
  }

  /** Whether the bank holds a byte group picked for the memory. */
  public boolean isMarked() {
    return marked;
  }

  /** The signal group of the byte group; empty when none. */
  public String getByteGroupValue(int byteGroup) {
    String value = byteGroupValues.get(byteGroup);
    return value == null ? "" : value;
  }

  public void setByteGroupValue(int byteGroup, String value) {
    if (value == null || value.isEmpty()) {
      byteGroupValues.remove(byteGroup);
    } else {
      byteGroupValues.put(byteGroup, value);
    }
    marked = !byteGroupValues.isEmpty();
  }

  /** Frees every byte group of the bank. */
  public void clear() {
    byteGroupValues.clear();
    marked = false;
  }
}
