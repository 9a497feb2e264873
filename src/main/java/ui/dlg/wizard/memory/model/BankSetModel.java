package ui.dlg.wizard.memory.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The banks of the memory bank selection, with the signal groups that may go to each byte group
 * and the byte group last found in conflict with another.
 */
public class BankSetModel {

  private final Map<String, BankEntry> banks = new LinkedHashMap<>();
  private final List<String> signalGroups = new ArrayList<>();
  private String conflictBank;
  private int conflictByteGroup = -1;

  /** The bank of the number, made when first asked for. */
  public BankEntry getBank(String bankNumber) {
    return banks.computeIfAbsent(bankNumber, BankEntry::new);
  }

  public List<String> getBankNumbers() {
    return new ArrayList<>(banks.keySet());
  }

  /** The signal groups that byte groups may take. */
  public void setSignalGroups(List<String> groups) {
    signalGroups.clear();
    signalGroups.addAll(groups);
  }

  /**
   * The values the byte group of the bank may take: nothing, or a signal group not yet given to
   * another byte group.
   */
  public List<String> getAllowedValues(String bankNumber, int byteGroup) {
    List<String> values = new ArrayList<>();
    values.add("");
    for (String group : signalGroups) {
      if (group.equals(getBank(bankNumber).getByteGroupValue(byteGroup)) || !isAssigned(group)) {
        values.add(group);
      }
    }
    return values;
  }

  private boolean isAssigned(String group) {
    for (BankEntry bank : banks.values()) {
      for (int i = 0; i < 4; i++) {
        if (group.equals(bank.getByteGroupValue(i))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Gives the signal group to the byte group of the bank; a group already given elsewhere leaves
   * that byte group as the conflict.
   */
  public void assign(String bankNumber, int byteGroup, String group) {
    conflictBank = null;
    conflictByteGroup = -1;
    if (group != null && !group.isEmpty()) {
      for (BankEntry bank : banks.values()) {
        for (int i = 0; i < 4; i++) {
          boolean same = bank.getBankNumber().equals(bankNumber) && i == byteGroup;
          if (!same && group.equals(bank.getByteGroupValue(i))) {
            conflictBank = bank.getBankNumber();
            conflictByteGroup = i;
          }
        }
      }
    }
    getBank(bankNumber).setByteGroupValue(byteGroup, group);
  }

  public String getConflictBank() {
    return conflictBank;
  }

  public int getConflictByteGroup() {
    return conflictByteGroup;
  }

  /** Frees the byte groups of every bank. */
  public void clear() {
    for (BankEntry bank : banks.values()) {
      bank.clear();
    }
    conflictBank = null;
    conflictByteGroup = -1;
  }
}
