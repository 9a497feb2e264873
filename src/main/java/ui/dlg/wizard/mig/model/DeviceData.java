package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

/**
 * The pins of the device a memory interface may use: the signals of the interface, the pins each
 * may go to, and the bank and byte group of each pin.
 */
public class DeviceData {

  private final Map<String, List<String>> pinsBySignal = new LinkedHashMap<>();
  private final Map<String, String> bankOfPin = new LinkedHashMap<>();
  private final Map<String, Integer> byteOfPin = new LinkedHashMap<>();

  /** Adds a pin of the device with its bank and byte group. */
  public void addPin(String pin, String bank, int byteGroup) {
    bankOfPin.put(pin, bank);
    byteOfPin.put(pin, byteGroup);
  }

  /** Adds a signal of the interface and the pins it may go to. */
  public void addSignal(String signal, List<String> pins) {
    pinsBySignal.put(signal, new ArrayList<>(pins));
  }

  public List<String> getSignalNames() {
    return new ArrayList<>(pinsBySignal.keySet());
  }

  /** The banks that hold pins, in order. */
  public List<String> getBankNames() {
    return new ArrayList<>(new TreeSet<>(bankOfPin.values()));
  }

  /** The bank of the pin; empty for a pin the device lacks. */
  public String getBankOfPin(String pin) {
    String bank = bankOfPin.get(pin);
    return bank == null ? "" : bank;
  }

  /** The byte group of the pin, as text; empty for a pin the device lacks. */
  public String getByteOfPin(String pin) {
    Integer group = byteOfPin.get(pin);
    return group == null ? "" : String.valueOf(group);
  }

  /** The pins the signal may go to. */
  public List<String> getPins(String signal) {
    List<String> pins = pinsBySignal.get(signal);
    return pins == null ? new ArrayList<>() : new ArrayList<>(pins);
  }

  /** The pins the signal may go to in the bank. */
  public List<String> getPinsInBank(String bank, String signal) {
    List<String> result = new ArrayList<>();
    for (String pin : getPins(signal)) {
      if (Objects.equals(bank, bankOfPin.get(pin))) {
        result.add(pin);
      }
    }
    return result;
  }

  /** The pins the signal may go to in the byte group of the bank. */
  public List<String> getPinsInByte(int byteGroup, String bank, String signal) {
    List<String> result = new ArrayList<>();
    for (String pin : getPinsInBank(bank, signal)) {
      if (Objects.equals(byteGroup, byteOfPin.get(pin))) {
        result.add(pin);
      }
    }
    return result;
  }

  /** The byte groups of the bank that hold pins the signal may go to. */
  public List<String> getBytes(String signal, String bank) {
    TreeSet<Integer> groups = new TreeSet<>();
    for (String pin : getPinsInBank(bank, signal)) {
      groups.add(byteOfPin.get(pin));
    }
    List<String> result = new ArrayList<>();
    for (Integer group : groups) {
      result.add(String.valueOf(group));
    }
    return result;
  }
}
