package ui.dlg.wizard.mig.model;

/**
 * Model of the bank selection of the memory wizard.
 */
public class BankSelectionModel {

  public void assignByteGroup(java.lang.String text, int number, java.lang.String text2) {
  }
  public boolean canDeletePart(java.lang.String text) {
    return false;
  }
  public boolean checkSelection(ui.data.common.filter.StringList stringList) {
    return false;
  }
  public void commit() {
  }
  public void deletePart(java.lang.String text) {
  }
  public void deselectBanks() {
  }
  public String getAddressMapping() {
    return null;
  }
  public String getAssignedAddressCount() {
    return null;
  }
  public String getAssignedDataReadCount() {
    return null;
  }
  public String getAssignedDataWriteCount() {
    return null;
  }
  public Object getBankSet() {
    return null;
  }
  public Object getBasePart() {
    return null;
  }
  public int getClockType() {
    return 0;
  }
  public String getControllerIndex() {
    return null;
  }
  public int getDataWidthType() {
    return 0;
  }
  public String getDescription(java.lang.String text) {
    return null;
  }
  public int getFirstType() {
    return 0;
  }
  public int getFourthType() {
    return 0;
  }
  public java.util.List getGroups() {
    return null;
  }
  public String getInterfaceType() {
    return null;
  }
  public int getMemPartType() {
    return 0;
  }
  public int getMemTypeKind() {
    return 0;
  }
  public String getMemoryPartName() {
    return null;
  }
  public String getMemoryType() {
    return null;
  }
  public int getOrderingType() {
    return 0;
  }
  public java.util.List getPartNames() {
    return null;
  }
  public ui.dlg.wizard.mig.model.PartOptions getPartOptions(java.lang.String text) {
    return null;
  }
  public int getRequiredAddressCount() {
    return 0;
  }
  public int getRequiredDataReadCount() {
    return 0;
  }
  public int getRequiredDataWriteCount() {
    return 0;
  }
  public int getSecondType() {
    return 0;
  }
  public Object getSummary() {
    return null;
  }
  public int getThirdType() {
    return 0;
  }
  public void restoreDefaults() {
  }
  public void saveCustomPart() {
  }
  public void setAddressMapping(java.lang.String text) {
  }
  public boolean validateSelection(ui.data.common.filter.StringList stringList) {
    return false;
  }
}
