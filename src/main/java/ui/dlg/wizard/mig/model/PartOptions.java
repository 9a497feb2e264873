/*
 * Keeps the editable state of one memory part: the offered row, column and bank address widths,
 * the chosen one of each, and its timing parameters by name. The getters hand out the live lists,
 * so callers fill and change them in place. copyAs gives a separate copy under a new name, for
 * making a custom part.
 */
package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a memory part a custom part is made from: its name, the row, column and bank
 * address widths to choose from and the chosen ones, and its timing parameters.
 */
public class PartOptions {

  private String partName;
  /**
   * Returned by their getters without copying, so these lists are filled and edited from outside.
   */
  private final List<String> rowAddresses = new ArrayList<>();
  private final List<String> columnAddresses = new ArrayList<>();
  private final List<String> bankAddresses = new ArrayList<>();
  /**
   * The chosen widths stay empty until a setter is called.
   */
  private String rowAddress = "";
  private String columnAddress = "";
  private String bankAddress = "";
  /**
   * Insertion order is kept and returned by getParameterNames; adding a name that is already
   * present replaces its parameter but keeps its place.
   */
  private final Map<String, PartParameter> parameters = new LinkedHashMap<>();

  public PartOptions(String partName) {
    this.partName = partName;
  }

  public String getPartName() {
    return partName;
  }

  public void setPartName(String partName) {
    this.partName = partName;
  }

  public List<String> getRowAddresses() {
    return rowAddresses;
  }

  public List<String> getColumnAddresses() {
    return columnAddresses;
  }

  public List<String> getBankAddresses() {
    return bankAddresses;
  }

  public String getRowAddress() {
    return rowAddress;
  }

  public void setRowAddress(String rowAddress) {
    this.rowAddress = rowAddress;
  }

  public String getColumnAddress() {
    return columnAddress;
  }

  public void setColumnAddress(String columnAddress) {
    this.columnAddress = columnAddress;
  }

  public String getBankAddress() {
    return bankAddress;
  }

  public void setBankAddress(String bankAddress) {
    this.bankAddress = bankAddress;
  }

  public void addParameter(String name, PartParameter parameter) {
    parameters.put(name, parameter);
  }

  public List<String> getParameterNames() {
    return new ArrayList<>(parameters.keySet());
  }

  public PartParameter getParameter(String name) {
    return parameters.get(name);
  }

  /**
   * A name with no parameter is ignored rather than added.
   */
  public void setParameterValue(String name, String value) {
    PartParameter parameter = parameters.get(name);
    if (parameter != null) {
      parameter.setValue(value);
    }
  }

  /** A copy under another name, for a custom part made from this one. */
  public PartOptions copyAs(String name) {
    // The lists are copied entry by entry and each parameter is rebuilt from its fields, so later
    // changes to the copy's lists or parameter values leave this part unchanged.
    PartOptions copy = new PartOptions(name);
    copy.rowAddresses.addAll(rowAddresses);
    copy.columnAddresses.addAll(columnAddresses);
    copy.bankAddresses.addAll(bankAddresses);
    copy.rowAddress = rowAddress;
    copy.columnAddress = columnAddress;
    copy.bankAddress = bankAddress;
    for (Map.Entry<String, PartParameter> entry : parameters.entrySet()) {
      PartParameter p = entry.getValue();
      copy.parameters.put(entry.getKey(), new PartParameter(p.getValue(), p.getMin(), p.getMax(), p.getUnit(), p.getDescription()));
    }
    return copy;
  }
}
