package ui.dlg.wizard.mig.model;

/**
 * Settings of a memory controller.
 */
public class ControllerSettings {

  public void applySelectedControllers() {
  }
  public void applySystemSignals() {
  }
  public void copyFile(java.lang.String text, java.lang.String text2) {
  }
  public void fetchRanges(java.lang.String text, java.lang.String text2, java.lang.String text3, ui.data.common.filter.StringList stringList, ui.data.common.filter.StringList stringList2) {
  }
  public void finalizeControllers() {
  }
  public void generate() {
  }
  public java.util.ArrayList<String> getAvailableControllers() {
    return null;
  }
  public ui.dlg.wizard.mig.model.BankSelectionModel getBankSelection(int number) {
    return null;
  }
  public Object getCompatibilityListener() {
    return null;
  }
  public java.util.ArrayList<String> getCompatibleFpgaList() {
    return null;
  }
  public String getComponentName() {
    return null;
  }
  public Object getController(int number) {
    return null;
  }
  public int getControllerCount() {
    return 0;
  }
  public java.util.List getControllerNames() {
    return null;
  }
  public java.util.List getControllerTypes() {
    return null;
  }
  public int getCount() {
    return 0;
  }
  public String getDesignEntry() {
    return null;
  }
  public String getDesignNotes() {
    return null;
  }
  public String getDevice() {
    return null;
  }
  public Object getDeviceData() {
    return null;
  }
  public String getDeviceName() {
    return null;
  }
  public Object getDumpDirectory() {
    return null;
  }
  public String getFilePath() {
    return null;
  }
  public String getFpgaFamily() {
    return null;
  }
  public String getFpgaPart() {
    return null;
  }
  public Object getIcon(java.lang.String text) {
    return null;
  }
  public String getInterfaceType() {
    return null;
  }
  public String getKeyPrefix() {
    return null;
  }
  public String getLabel(java.lang.String text) {
    return null;
  }
  public String getLabelText(java.lang.String text) {
    return null;
  }
  public Object getLicense(int number) {
    return null;
  }
  public String getLicenseHtml() {
    return null;
  }
  public Object getMemoryInterface() {
    return null;
  }
  public java.util.List getMemoryType() {
    return null;
  }
  public java.util.List getMemoryTypes() {
    return null;
  }
  public String getMessage(java.lang.String text) {
    return null;
  }
  public int getNumControllers() {
    return 0;
  }
  public ui.dlg.wizard.mig.model.ParameterStore getParameterStore() {
    return null;
  }
  public Object getPartName() {
    return null;
  }
  public ui.dlg.wizard.mig.model.BankSelectionModel getPartSet(int number) {
    return null;
  }
  public StringBuffer getPcbInformation() {
    return null;
  }
  public Object getPinConfig() {
    return null;
  }
  public Object getPinoutData() {
    return null;
  }
  public String getReferenceClockSource() {
    return null;
  }
  public java.util.ArrayList<String> getSelectedCompatibleFpgas() {
    return null;
  }
  public java.util.List<String> getSelectedControllers() {
    return null;
  }
  public String getSelectedMemory() {
    return null;
  }
  public java.util.ArrayList<String> getSeriesList() {
    return null;
  }
  public Object getSignalNames(java.lang.String text) {
    return null;
  }
  public String getSignalParameter(java.lang.String text, java.lang.String text2) {
    return null;
  }
  public String getSpeedGrade() {
    return null;
  }
  public String getString(java.lang.String text) {
    return null;
  }
  public String getSummaryText() {
    return null;
  }
  public String getSystemClockSource() {
    return null;
  }
  public String getTreeRootName() {
    return null;
  }
  public boolean hasAdditionalClocks() {
    return false;
  }
  public void initSystemSignals() {
  }
  public boolean isAxiForced() {
    return false;
  }
  public boolean isAxiMandatory() {
    return false;
  }
  public boolean isAxiRequired() {
    return false;
  }
  public boolean isComponentNameReadOnly() {
    return false;
  }
  public boolean isCustomIoEnabled() {
    return false;
  }
  public boolean isDdr2AxiRestricted() {
    return false;
  }
  public boolean isDeviceSupported() {
    return false;
  }
  public boolean isNewDesign() {
    return false;
  }
  public void loadProjectFile(java.lang.String text) {
  }
  public String lookupOption(java.lang.String text) {
    return null;
  }
  public void prepareMemoryOptions() {
  }
  public void refreshControllers() {
  }
  public void resetPinSelection() {
  }
  public void setComponentName(java.lang.String text) {
  }
  public void setCurrentController(int number) {
  }
  public void setLicenseAccepted(boolean flag) {
  }
  public void setNewDesign(boolean flag) {
  }
  public void setNewProject(boolean flag) {
  }
  public void setNumControllers(int number) {
  }
  public void setSelectedCompatibleFpgas(java.util.ArrayList arrayList) {
  }
  public void setSelectedControllers(java.util.List list) {
  }
  public void setSelectedMemory(java.lang.String text) {
  }
  public void setSignalPin(java.lang.String text, java.lang.String text2, java.lang.String text3, java.lang.String text4) {
  }
  public void setVerifyDesign(boolean flag) {
  }
  public void updateDependentSettings() {
  }
  public void validateSystemSignals(ui.data.common.filter.StringList stringList) {
  }
}
