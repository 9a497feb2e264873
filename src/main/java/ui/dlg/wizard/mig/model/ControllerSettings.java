package ui.dlg.wizard.mig.model;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import ui.data.common.filter.StringList;
import ui.data.coregen.IpFileRef;
import ui.e.icon.Icons;

/**
 * The settings of a memory interface made with the memory wizard: the options of the design
 * (component name, target part, design entry, the memory chosen), its controllers, the system
 * signals and their pins, and the licenses to accept. The options are kept by name; the project
 * file holds them as elements named after them, which {@link #loadProjectFile(String)} reads and
 * {@link #generate()} writes.
 */
public class ControllerSettings {

  /** Told when the chosen compatible parts change. */
  public interface CompatibilityListener {
    void compatibleFpgasChanged();
  }

  /** A license of a memory model to be accepted before generating. */
  public static class License {
    private final String name;
    private final String text;

    public License(String name, String text) {
      this.name = name;
      this.text = text;
    }

    public String getName() {
      return name;
    }

    public String getText() {
      return text;
    }
  }

  private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z_][\\w.-]*)>([^<]*)</\\1>");

  private final IpFileRef files;
  private final Map<String, String> options = new LinkedHashMap<>();
  private final Map<String, String> labels = new LinkedHashMap<>();
  private final List<BankSelectionModel> controllers = new ArrayList<>();
  private final List<String> selectedControllers = new ArrayList<>();
  private final List<String> availableControllers = new ArrayList<>();
  private final List<String> memoryTypes = new ArrayList<>();
  private final List<String> compatibleFpgas = new ArrayList<>();
  private final List<String> selectedCompatibleFpgas = new ArrayList<>();
  private final List<String> seriesList = new ArrayList<>();
  private final List<License> licenses = new ArrayList<>();
  private final Map<String, Map<String, String>> systemSignals = new LinkedHashMap<>();
  private final DeviceData deviceData = new DeviceData();
  private final PinoutData pinoutData = new PinoutData(deviceData);
  private final ParameterStore parameterStore = new ParameterStore();
  private CompatibilityListener compatibilityListener;
  private int currentController;
  private boolean newDesign = true;
  private boolean newProject = true;
  private boolean licenseAccepted;
  private boolean verifyDesign;
  private String projectFile = "";

  public ControllerSettings(IpFileRef files) {
    this.files = files;
    setNumControllers(1);
  }

  public IpFileRef getFiles() {
    return files;
  }

  private String option(String key) {
    String value = options.get(key);
    return value == null ? "" : value;
  }

  /** The value of the named option; empty when not set. */
  public String lookupOption(String key) {
    return option(key);
  }

  public String getString(String key) {
    return option(key);
  }

  public void setOption(String key, String value) {
    options.put(key, value);
  }

  // --- texts

  /** The text of the label of the key; the key itself when no text is known. */
  public String getLabelText(String key) {
    String text = labels.get(key);
    return text == null ? key : text;
  }

  public String getLabel(String key) {
    return getLabelText(key);
  }

  public String getMessage(String key) {
    return getLabelText(key);
  }

  public String getText(String key) {
    return getLabelText(key);
  }

  public void setLabelText(String key, String text) {
    labels.put(key, text);
  }

  /** The icon of the image of the name. */
  public Icon getIcon(String imageName) {
    return Icons.LOGO_FLAT.getIcon();
  }

  // --- design options

  public String getComponentName() {
    return option("ComponentName");
  }

  public void setComponentName(String name) {
    options.put("ComponentName", name);
  }

  public boolean isComponentNameReadOnly() {
    return !newDesign;
  }

  public String getDesignEntry() {
    String entry = option("DesignEntry");
    return entry.isEmpty() ? "Verilog" : entry;
  }

  public String getDesignNotes() {
    return option("DesignNotes");
  }

  public String getFpgaFamily() {
    return option("TargetFPGAFamily");
  }

  public String getFpgaPart() {
    return option("TargetFPGA");
  }

  public String getDevice() {
    return getFpgaPart();
  }

  public String getDeviceName() {
    return getFpgaPart();
  }

  public String getPartName() {
    return getFpgaPart();
  }

  public String getSpeedGrade() {
    return option("SpeedGrade");
  }

  public String getInterfaceType() {
    return option("InterfaceType");
  }

  public String getMemoryInterface() {
    return option("MemoryInterface");
  }

  public String getSystemClockSource() {
    return option("SystemClock");
  }

  public String getReferenceClockSource() {
    return option("ReferenceClock");
  }

  public String getKeyPrefix() {
    return option("KeyPrefix");
  }

  public String getTreeRootName() {
    return getComponentName();
  }

  /** The directory of the IP, where the project file and the generated files go. */
  public String getFilePath() {
    String path = option("FilePath");
    return path.isEmpty() ? new File(System.getProperty("java.io.tmpdir"), getComponentName()).getPath() : path;
  }

  /** The directory the wizard pages dump their state to. */
  public String getDumpDirectory() {
    return getFilePath() + File.separator + "dump";
  }

  public boolean isNewDesign() {
    return newDesign;
  }

  public void setNewDesign(boolean newDesign) {
    this.newDesign = newDesign;
  }

  public void setNewProject(boolean newProject) {
    this.newProject = newProject;
  }

  public boolean isNewProject() {
    return newProject;
  }

  public void setVerifyDesign(boolean verifyDesign) {
    this.verifyDesign = verifyDesign;
  }

  public boolean isDeviceSupported() {
    return !getFpgaPart().isEmpty();
  }

  public boolean isCustomIoEnabled() {
    return Boolean.parseBoolean(option("CustomIO"));
  }

  public boolean isAxiRequired() {
    return Boolean.parseBoolean(option("AXI"));
  }

  public boolean isAxiMandatory() {
    return Boolean.parseBoolean(option("AXIMandatory"));
  }

  public boolean isAxiForced() {
    return isAxiMandatory() && isAxiRequired();
  }

  public boolean isDdr2AxiRestricted() {
    return getMemoryType().contains("DDR2_SDRAM") && isAxiRequired();
  }

  public boolean isDdr() {
    return getSelectedMemory().startsWith("DDR");
  }

  // --- memories

  public List<String> getMemoryTypes() {
    return memoryTypes;
  }

  /** The memory types of the selected controllers. */
  public List<String> getMemoryType() {
    List<String> types = new ArrayList<>();
    for (BankSelectionModel controller : controllers) {
      types.add(controller.getMemoryType());
    }
    return types;
  }

  public String getSelectedMemory() {
    return option("SelectedMemory");
  }

  public void setSelectedMemory(String memory) {
    options.put("SelectedMemory", memory);
  }

  /** Makes the options of the selected memory the ones of each controller. */
  public void prepareMemoryOptions() {
    for (BankSelectionModel controller : controllers) {
      if (controller.getMemoryType().isEmpty()) {
        controller.setMemoryType(getSelectedMemory());
      }
    }
  }

  // --- controllers

  public int getNumControllers() {
    return controllers.size();
  }

  public int getControllerCount() {
    return controllers.size();
  }

  /** Keeps the given number of controllers, the first ones kept as they are. */
  public void setNumControllers(int count) {
    while (controllers.size() < count) {
      controllers.add(new BankSelectionModel(controllers.size()));
    }
    while (controllers.size() > count && count >= 0) {
      controllers.remove(controllers.size() - 1);
    }
  }

  public BankSelectionModel getController(int index) {
    return controllers.get(index);
  }

  public BankSelectionModel getBankSelection(int index) {
    return controllers.get(index);
  }

  public BankSelectionModel getPartSet(int index) {
    return controllers.get(index);
  }

  public void setCurrentController(int index) {
    this.currentController = index;
  }

  public int getCurrentController() {
    return currentController;
  }

  public List<String> getControllerNames() {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < controllers.size(); i++) {
      names.add("Controller " + i);
    }
    return names;
  }

  public List<String> getControllerTypes() {
    List<String> types = new ArrayList<>();
    for (BankSelectionModel controller : controllers) {
      types.add(controller.getInterfaceType());
    }
    return types;
  }

  public ArrayList<String> getAvailableControllers() {
    return new ArrayList<>(availableControllers);
  }

  public List<String> getSelectedControllers() {
    return selectedControllers;
  }

  public void setSelectedControllers(List<String> selected) {
    selectedControllers.clear();
    selectedControllers.addAll(selected);
  }

  /** Makes as many controllers as are selected. */
  public void applySelectedControllers() {
    setNumControllers(Math.max(1, selectedControllers.size()));
  }

  public void refreshControllers() {
    applySelectedControllers();
  }

  /** Keeps the parameters of every controller as committed. */
  public void finalizeControllers() {
    for (BankSelectionModel controller : controllers) {
      controller.commit();
    }
  }

  /** Brings the options that follow from others up to date: the memory of each controller. */
  public void updateDependentSettings() {
    prepareMemoryOptions();
  }

  public boolean hasAdditionalClocks() {
    for (BankSelectionModel controller : controllers) {
      if (controller.isAdditionalClocksEnabled()) {
        return true;
      }
    }
    return false;
  }

  public ParameterStore getParameterStore() {
    return parameterStore;
  }

  // --- compatible parts

  public ArrayList<String> getCompatibleFpgaList() {
    return new ArrayList<>(compatibleFpgas);
  }

  public ArrayList<String> getSelectedCompatibleFpgas() {
    return new ArrayList<>(selectedCompatibleFpgas);
  }

  public void setSelectedCompatibleFpgas(ArrayList<String> fpgas) {
    selectedCompatibleFpgas.clear();
    selectedCompatibleFpgas.addAll(fpgas);
    if (compatibilityListener != null) {
      compatibilityListener.compatibleFpgasChanged();
    }
  }

  public CompatibilityListener getCompatibilityListener() {
    return compatibilityListener;
  }

  public void setCompatibilityListener(CompatibilityListener listener) {
    this.compatibilityListener = listener;
  }

  public ArrayList<String> getSeriesList() {
    return new ArrayList<>(seriesList);
  }

  // --- pins

  public DeviceData getDeviceData() {
    return deviceData;
  }

  public PinoutData getPinoutData() {
    return pinoutData;
  }

  public PinoutData getPinConfig() {
    return pinoutData;
  }

  /** The VCCAUX group of each bank; banks without one are in group "0". */
  private final Map<String, String> vccauxGroups = new LinkedHashMap<>();

  public void setVccauxGroup(String bank, String group) {
    vccauxGroups.put(bank, group);
  }

  /** The VCCAUX groups of the banks, in order. */
  public List<String> getBankColumns() {
    List<String> columns = new ArrayList<>();
    for (String bank : deviceData.getBankNames()) {
      String group = vccauxGroups.getOrDefault(bank, "0");
      if (!columns.contains(group)) {
        columns.add(group);
      }
    }
    return columns;
  }

  /** The banks of the VCCAUX group. */
  public List<String> getBanks(String group) {
    List<String> banks = new ArrayList<>();
    for (String bank : deviceData.getBankNames()) {
      if (vccauxGroups.getOrDefault(bank, "0").equals(group)) {
        banks.add(bank);
      }
    }
    return banks;
  }

  public boolean hasVccauxGroups() {
    return !vccauxGroups.isEmpty();
  }

  /** Whether the part spans several super logic regions. */
  public boolean isMultiSlr() {
    return Boolean.parseBoolean(option("MultiSLR"));
  }

  /**
   * Whether the byte group of the bank may take a signal group of the controller: the bank must be
   * in use and the byte group free or taken by the same controller. The reasons go to the messages.
   */
  public boolean validateByteGroup(String group, int controller, String bank, int byteGroup, StringList messages) {
    for (BankSelectionModel other : controllers) {
      if (other.getControllerIndex() != controller) {
        String taken = other.getBankSet().getBank(bank).getByteGroupValue(byteGroup);
        if (!taken.isEmpty()) {
          messages.add("Byte group T" + byteGroup + " of bank " + bank + " is taken by controller " + other.getControllerIndex() + ".");
          return false;
        }
      }
    }
    return true;
  }

  public void resetPinSelection() {
    for (String signal : deviceData.getSignalNames()) {
      pinoutData.clearPin(signal);
    }
  }

  /** The names of the system signals of the group. */
  public ArrayList<String> getSignalNames(String group) {
    Map<String, String> signals = systemSignals.get(group);
    return signals == null ? new ArrayList<>() : new ArrayList<>(signals.keySet());
  }

  /** The value of a parameter of a system signal; empty when not set. */
  public String getSignalParameter(String signal, String parameter) {
    for (Map<String, String> signals : systemSignals.values()) {
      String value = signals.get(signal + "." + parameter);
      if (value != null) {
        return value;
      }
    }
    return "";
  }

  /** Sets a parameter (bank, pin or I/O standard) of a system signal of the group. */
  public void setSignalPin(String group, String signal, String parameter, String value) {
    Map<String, String> signals = systemSignals.computeIfAbsent(group, g -> new LinkedHashMap<>());
    signals.putIfAbsent(signal, signal);
    signals.put(signal + "." + parameter, value);
  }

  /**
   * The banks the signal may go to and, for the bank, the pins; both lists are filled.
   */
  public void fetchRanges(String group, String signal, String bank, StringList banks, StringList pins) {
    for (String name : deviceData.getBankNames()) {
      banks.add(name);
    }
    for (String pin : deviceData.getPinsInBank(bank, signal)) {
      pins.add(pin);
    }
  }

  public void initSystemSignals() {
    systemSignals.clear();
  }

  public void applySystemSignals() {
    for (Map.Entry<String, Map<String, String>> group : systemSignals.entrySet()) {
      for (Map.Entry<String, String> entry : group.getValue().entrySet()) {
        if (entry.getKey().endsWith(".pin")) {
          pinoutData.setPin(entry.getKey().substring(0, entry.getKey().length() - 4), entry.getValue());
        }
      }
    }
  }

  /** Every system signal has a pin; those without one go to the errors. */
  public void validateSystemSignals(StringList errors) {
    for (Map<String, String> signals : systemSignals.values()) {
      for (String key : signals.keySet()) {
        if (!key.contains(".") && !signals.containsKey(key + ".pin")) {
          errors.add("System signal " + key + " has no pin.");
        }
      }
    }
  }

  public StringBuffer getPcbInformation() {
    StringBuffer text = new StringBuffer();
    for (String signal : deviceData.getSignalNames()) {
      List<String> info = pinoutData.getPinInfo(signal);
      if (!info.isEmpty()) {
        text.append(signal).append(": ").append(String.join(", ", info)).append('\n');
      }
    }
    return text;
  }

  public String getSummaryText() {
    StringBuilder text = new StringBuilder();
    text.append("Component name: ").append(getComponentName()).append('\n');
    text.append("Part: ").append(getFpgaPart()).append('\n');
    text.append("Design entry: ").append(getDesignEntry()).append('\n');
    for (BankSelectionModel controller : controllers) {
      text.append(controller.getSummary()).append('\n');
    }
    return text.toString();
  }

  // --- licenses

  public int getCount() {
    return licenses.size();
  }

  public License getLicense(int index) {
    return licenses.get(index);
  }

  public void addLicense(License license) {
    licenses.add(license);
  }

  public String getLicenseHtml() {
    StringBuilder html = new StringBuilder("<html>");
    for (License license : licenses) {
      html.append("<b>").append(license.getName()).append("</b><br>").append(license.getText()).append("<br>");
    }
    return html.append("</html>").toString();
  }

  public void setLicenseAccepted(boolean accepted) {
    this.licenseAccepted = accepted;
  }

  public boolean isLicenseAccepted() {
    return licenseAccepted;
  }

  // --- files

  /** Reads the options from the project file: every element with a text value. */
  public void loadProjectFile(String fileName) {
    projectFile = fileName;
    try {
      String text = new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
      Matcher m = ELEMENT.matcher(text);
      while (m.find()) {
        options.putIfAbsent(m.group(1), unescape(m.group(2).trim()));
      }
      newDesign = false;
    } catch (IOException e) {
      options.put("LoadError", e.getMessage());
    }
  }

  /** Writes the options as the project file of the IP. */
  public void generate() {
    File dir = new File(getFilePath());
    dir.mkdirs();
    File file = projectFile.isEmpty() ? new File(dir, getComponentName() + ".prj") : new File(projectFile);
    try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
      writer.println("<Project>");
      for (Map.Entry<String, String> entry : options.entrySet()) {
        writer.println("  <" + entry.getKey() + ">" + escape(entry.getValue()) + "</" + entry.getKey() + ">");
      }
      writer.println("</Project>");
    } catch (IOException e) {
      options.put("GenerateError", e.getMessage());
    }
    if (verifyDesign) {
      pinoutData.checkPins();
    }
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static String unescape(String text) {
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
  }

  /** Copies the source file to the target, replacing it. */
  public void copyFile(String source, String target) {
    try {
      Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      options.put("CopyError", e.getMessage());
    }
  }
}
