/*
 * Keeps the state of one controller of a memory interface for the wizard. The four parameter
 * groups are built with the model and listed in a fixed order. Parts are kept by name, and the
 * part last found by getPartOptions becomes the base that saveCustomPart copies from, so those
 * calls must come in that order. Byte group choices go to the bank set, and each signal kind's
 * count there is checked against its required count. commit keeps the parameter values that
 * restoreDefaults later writes back.
 */
package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.data.common.filter.StringList;
import ui.dlg.wizard.memory.model.BankSetModel;

/**
 * One controller of a memory interface: its memory (type, part and the parts to choose from, of
 * which the custom ones may be deleted), its parameter groups, and the banks and byte groups its
 * address, data read and data write signal groups are given to.
 */
public class BankSelectionModel {

  /** The kinds of parameter groups of a controller. */
  public static final int FIRST_GROUP = 1;
  public static final int SECOND_GROUP = 2;
  public static final int THIRD_GROUP = 3;
  public static final int FOURTH_GROUP = 4;
  public static final int CLOCK_GROUP = 5;
  public static final int MEMORY_PART_GROUP = 6;
  public static final int MEMORY_TYPE_GROUP = 7;
  public static final int DATA_WIDTH_GROUP = 8;
  public static final int ORDERING_GROUP = 9;

  /**
   * These strings are both the keys of the required counts and the name prefixes that
   * countAssigned looks for, so a signal group such as "Data Read 0" counts toward DATA_READ.
   */
  private static final String ADDRESS = "Address";
  private static final String DATA_READ = "Data Read";
  private static final String DATA_WRITE = "Data Write";

  private final int controllerIndex;
  private String interfaceType = "";
  private String memoryType = "";
  private String memoryPartName = "";
  /**
   * Name of the part last found by getPartOptions; it stays empty until a lookup finds a part.
   */
  private String basePart = "";
  private String addressMapping = "";
  private String clockMhz = "";
  private boolean additionalClocksEnabled;
  /**
   * Keyed by part name, in the order the parts were added, which is the order getPartNames
   * returns.
   */
  private final Map<String, PartOptions> parts = new LinkedHashMap<>();
  /**
   * Names added by saveCustomPart; only these can be deleted.
   */
  private final List<String> customParts = new ArrayList<>();
  private final Map<String, String> descriptions = new LinkedHashMap<>();
  private final List<ParamGroup> groups = new ArrayList<>();
  private final ParamGroup paramGroup = new ParamGroup("Controller", FIRST_GROUP);
  private final ParamGroup appContext = new ParamGroup("Application", SECOND_GROUP);
  private final ParamGroup eventLocation = new ParamGroup("Events", THIRD_GROUP);
  private final ParamGroup parameterSet = new ParamGroup("Parameters", FOURTH_GROUP);
  private final BankSetModel bankSet = new BankSetModel();
  /**
   * Every kind starts at zero, so checkSelection passes until setRequiredCounts raises a count.
   */
  private final Map<String, Integer> required = new LinkedHashMap<>();
  /**
   * Parameter values saved by commit; restoreDefaults writes them back into the parameter set.
   */
  private final Map<String, String> defaults = new LinkedHashMap<>();

  public BankSelectionModel(int controllerIndex) {
    this.controllerIndex = controllerIndex;
    // The order of these adds is the order getGroups returns.
    groups.add(paramGroup);
    groups.add(appContext);
    groups.add(eventLocation);
    groups.add(parameterSet);
    required.put(ADDRESS, 0);
    required.put(DATA_READ, 0);
    required.put(DATA_WRITE, 0);
  }

  public int getControllerIndex() {
    return controllerIndex;
  }

  public String getInterfaceType() {
    return interfaceType;
  }

  public void setInterfaceType(String interfaceType) {
    this.interfaceType = interfaceType;
  }

  public String getMemoryType() {
    return memoryType;
  }

  public void setMemoryType(String memoryType) {
    this.memoryType = memoryType;
  }

  public String getMemoryPartName() {
    return memoryPartName;
  }

  public void setMemoryPartName(String memoryPartName) {
    this.memoryPartName = memoryPartName;
  }

  public String getBasePart() {
    return basePart;
  }

  public String getAddressMapping() {
    return addressMapping;
  }

  public void setAddressMapping(String addressMapping) {
    this.addressMapping = addressMapping;
  }

  public String getClockMhz() {
    return clockMhz;
  }

  public void setClockMhz(String clockMhz) {
    this.clockMhz = clockMhz;
  }

  public String getDescription(String key) {
    String description = descriptions.get(key);
    return description == null ? "" : description;
  }

  public String getSummary() {
    return "Memory: " + memoryPartName + " (" + memoryType + "), interface: " + interfaceType;
  }

  // --- parameter groups

  public List<ParamGroup> getGroups() {
    // Returns the live list, not a copy, so changes made by the caller show up in this model.
    return groups;
  }

  public ParamGroup getParamGroup() {
    return paramGroup;
  }

  public ParamGroup getAppContext() {
    return appContext;
  }

  public ParamGroup getEventLocation() {
    return eventLocation;
  }

  public ParamGroup getParameterSet() {
    return parameterSet;
  }

  public boolean isAdditionalClocksEnabled() {
    return additionalClocksEnabled;
  }

  public void setAdditionalClocksEnabled(boolean enabled) {
    this.additionalClocksEnabled = enabled;
  }

  public int getFirstType() {
    return FIRST_GROUP;
  }

  public int getSecondType() {
    return SECOND_GROUP;
  }

  public int getThirdType() {
    return THIRD_GROUP;
  }

  public int getFourthType() {
    return FOURTH_GROUP;
  }

  public int getClockType() {
    return CLOCK_GROUP;
  }

  public int getMemPartType() {
    return MEMORY_PART_GROUP;
  }

  public int getMemTypeKind() {
    return MEMORY_TYPE_GROUP;
  }

  public int getDataWidthType() {
    return DATA_WIDTH_GROUP;
  }

  public int getOrderingType() {
    return ORDERING_GROUP;
  }

  // --- memory parts

  public void addPart(PartOptions part) {
    // A part with a name already present replaces the old entry but keeps its place in the order.
    parts.put(part.getPartName(), part);
  }

  public List<String> getPartNames() {
    return new ArrayList<>(parts.keySet());
  }

  public PartOptions getPartOptions(String name) {
    // An unknown name returns null and leaves basePart as it was.
    PartOptions options = parts.get(name);
    if (options != null) {
      basePart = name;
    }
    return options;
  }

  /** Keeps the part options last asked for under their new name as a custom part. */
  public void saveCustomPart() {
    PartOptions base = parts.get(basePart);
    // A copy is made only when the base part was renamed after it was looked up. For example,
    // getPartOptions("A") sets basePart to "A"; if the caller then renames those options "A2",
    // this stores the copyAs result as "A2", gives the base back the name "A", and selects "A2".
    // Before any successful lookup, basePart is empty and nothing happens.
    if (base != null && !base.getPartName().equals(basePart)) {
      PartOptions custom = base.copyAs(base.getPartName());
      base.setPartName(basePart);
      parts.put(custom.getPartName(), custom);
      customParts.add(custom.getPartName());
      memoryPartName = custom.getPartName();
    }
  }

  /** Only custom parts may be deleted. */
  public boolean canDeletePart(String name) {
    return customParts.contains(name);
  }

  public void deletePart(String name) {
    // Names not in customParts, including every part given to addPart, are left in place.
    if (canDeletePart(name)) {
      parts.remove(name);
      customParts.remove(name);
    }
  }

  // --- banks

  public BankSetModel getBankSet() {
    return bankSet;
  }

  /** Gives the signal group to the byte group of the bank. */
  public void assignByteGroup(String bankName, int byteGroup, String signalGroup) {
    // When the signal group is already used elsewhere, the bank set records that byte group as the
    // conflict but still makes the assignment.
    bankSet.assign(bankName, byteGroup, signalGroup);
  }

  public void deselectBanks() {
    bankSet.clear();
  }

  public void setRequiredCounts(int address, int dataRead, int dataWrite) {
    required.put(ADDRESS, address);
    required.put(DATA_READ, dataRead);
    required.put(DATA_WRITE, dataWrite);
  }

  public int getRequiredAddressCount() {
    // The constructor puts all three keys, so this unboxing always finds a value.
    return required.get(ADDRESS);
  }

  public int getRequiredDataReadCount() {
    return required.get(DATA_READ);
  }

  public int getRequiredDataWriteCount() {
    return required.get(DATA_WRITE);
  }

  private int countAssigned(String prefix) {
    int count = 0;
    // Checks byte groups 0 to 3 of every bank. For example, a bank holding "Address 0" and
    // "Address 1" adds 2 to the address count. Empty byte groups never match, because an empty
    // value does not start with any of the three prefixes.
    for (String bank : bankSet.getBankNumbers()) {
      for (int i = 0; i < 4; i++) {
        if (bankSet.getBank(bank).getByteGroupValue(i).startsWith(prefix)) {
          count++;
        }
      }
    }
    return count;
  }

  public int getAssignedAddressCount() {
    return countAssigned(ADDRESS);
  }

  public int getAssignedDataReadCount() {
    return countAssigned(DATA_READ);
  }

  public int getAssignedDataWriteCount() {
    return countAssigned(DATA_WRITE);
  }

  /**
   * Whether every signal group has the byte groups it needs; the missing ones go to the errors.
   */
  public boolean checkSelection(StringList errors) {
    boolean valid = true;
    // Every kind is checked, even after one fails, so errors can receive up to three messages. For
    // example, if 3 address groups are required and 2 are given, the message reads "Address needs
    // 3 byte groups, 2 are selected."
    for (Map.Entry<String, Integer> entry : required.entrySet()) {
      int assigned = countAssigned(entry.getKey());
      if (assigned < entry.getValue()) {
        errors.add(entry.getKey() + " needs " + entry.getValue() + " byte groups, " + assigned + " are selected.");
        valid = false;
      }
    }
    return valid;
  }

  public boolean validateSelection(StringList errors) {
    return checkSelection(errors);
  }

  /** Keeps the current values of the parameters as the ones restoreDefaults goes back to. */
  public void commit() {
    // Clearing first stops keys that are no longer in the parameter set from carrying over from an
    // earlier commit.
    defaults.clear();
    defaults.putAll(parameterSet.getRawData());
  }

  public void restoreDefaults() {
    // Only values saved by the last commit are restored. Before any commit the map is empty, so
    // this call only frees the banks.
    for (Map.Entry<String, String> entry : defaults.entrySet()) {
      parameterSet.setValue(entry.getKey(), entry.getValue());
    }
    // Restoring the defaults also frees the byte groups of every bank and clears the recorded
    // conflict.
    deselectBanks();
  }

  /** Starts the pinout from no pin given. */
  public void initDefaultPinout() {
    deselectBanks();
  }

  /** Keeps the pinout as it was loaded. */
  public void initLoadedPinout() {
  }
}
