package ui.dlg.wizard.mig.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pins chosen for the signals of a memory interface, with the I/O standard and VCCAUX of
 * each, read from and written to a constraint file of set_property commands. The checks leave
 * their findings in the messages.
 */
public class PinoutData {

  private static final Pattern PROPERTY = Pattern.compile(
      "set_property\\s+(PACKAGE_PIN|IOSTANDARD|VCCAUX_IO)\\s+(\\S+)\\s+\\[get_ports\\s+\\{?([^}\\]]+?)\\}?\\s*\\]");

  private final DeviceData device;
  private final Map<String, String> pins = new LinkedHashMap<>();
  private final Map<String, String> ioStandards = new HashMap<>();
  private final Map<String, String> vccaux = new HashMap<>();
  private final List<String> messages = new ArrayList<>();
  private String constraintFileName = "";
  private boolean applied;

  public PinoutData(DeviceData device) {
    this.device = device;
  }

  public String getConstraintFileName() {
    return constraintFileName;
  }

  /** The pin, I/O standard and VCCAUX of the signal; empty when it has no pin. */
  public List<String> getPinInfo(String signal) {
    String pin = pins.get(signal);
    if (pin == null) {
      return new ArrayList<>();
    }
    return new ArrayList<>(Arrays.asList(pin, value(ioStandards, signal), value(vccaux, signal)));
  }

  private static String value(Map<String, String> map, String key) {
    String value = map.get(key);
    return value == null ? "" : value;
  }

  public void setPin(String signal, String pin) {
    pins.put(signal, pin);
  }

  public void setPinAttributes(String signal, String ioStandard, String vccauxValue) {
    ioStandards.put(signal, ioStandard);
    vccaux.put(signal, vccauxValue);
  }

  public void clearPin(String signal) {
    pins.remove(signal);
    ioStandards.remove(signal);
    vccaux.remove(signal);
  }

  public List<String> getMessages() {
    return messages;
  }

  /**
   * Every signal has a pin it may go to, and no pin holds two signals.
   */
  public boolean checkPins() {
    messages.clear();
    Map<String, String> signalOfPin = new HashMap<>();
    for (String signal : device.getSignalNames()) {
      String pin = pins.get(signal);
      if (pin == null || pin.isEmpty()) {
        messages.add("Signal " + signal + " has no pin.");
        continue;
      }
      if (!device.getPins(signal).isEmpty() && !device.getPins(signal).contains(pin)) {
        messages.add("Pin " + pin + " cannot hold signal " + signal + ".");
      }
      String other = signalOfPin.put(pin, signal);
      if (other != null) {
        messages.add("Pin " + pin + " is given to both " + other + " and " + signal + ".");
      }
    }
    return messages.isEmpty();
  }

  /**
   * Every pinned signal has an I/O standard.
   */
  public boolean checkRules() {
    for (String signal : pins.keySet()) {
      if (value(ioStandards, signal).isEmpty()) {
        messages.add("Signal " + signal + " has no I/O standard.");
      }
    }
    return messages.isEmpty();
  }

  /** Takes the checked pins as the pinout of the interface. */
  public void applyPinout() {
    applied = true;
  }

  public boolean isApplied() {
    return applied;
  }

  /**
   * Reads the pins, I/O standards and VCCAUX of the signals from the constraint file; a file that
   * cannot be read is told in the messages.
   */
  public void readConstraintFile(String fileName) {
    constraintFileName = fileName == null ? "" : fileName;
    messages.clear();
    File file = new File(constraintFileName);
    try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
      pins.clear();
      ioStandards.clear();
      vccaux.clear();
      String line;
      while ((line = reader.readLine()) != null) {
        Matcher m = PROPERTY.matcher(line);
        if (m.find()) {
          String signal = m.group(3).trim();
          switch (m.group(1)) {
            case "PACKAGE_PIN":
              pins.put(signal, m.group(2));
              break;
            case "IOSTANDARD":
              ioStandards.put(signal, m.group(2));
              break;
            default:
              vccaux.put(signal, m.group(2));
              break;
          }
        }
      }
    } catch (IOException e) {
      messages.add("Cannot read " + constraintFileName + ": " + e.getMessage());
    }
  }

  /** The same as {@link #readConstraintFile(String)}. */
  public void loadConstraintFile(String fileName) {
    readConstraintFile(fileName);
  }

  /**
   * Writes the pins, I/O standards and VCCAUX of the signals as set_property commands.
   */
  public void writeConstraintFile(String fileName) {
    constraintFileName = fileName;
    try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(new File(fileName).toPath(), StandardCharsets.UTF_8))) {
      for (Map.Entry<String, String> entry : pins.entrySet()) {
        String port = "[get_ports {" + entry.getKey() + "}]";
        writer.println("set_property PACKAGE_PIN " + entry.getValue() + " " + port);
        if (!value(ioStandards, entry.getKey()).isEmpty()) {
          writer.println("set_property IOSTANDARD " + ioStandards.get(entry.getKey()) + " " + port);
        }
        if (!value(vccaux, entry.getKey()).isEmpty()) {
          writer.println("set_property VCCAUX_IO " + vccaux.get(entry.getKey()) + " " + port);
        }
      }
    } catch (IOException e) {
      messages.add("Cannot write " + fileName + ": " + e.getMessage());
    }
  }
}
