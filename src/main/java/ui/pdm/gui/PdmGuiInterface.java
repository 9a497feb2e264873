package ui.pdm.gui;

import ui.data.common.OwnedWrapper;
import ui.data.common.filter.StringList;
import ui.data.pdm.pdmi;

/**
 * A bridge from Java to C++ that provides GUI-related support and information.
 */
public final class PdmGuiInterface extends OwnedWrapper {

   /**
    * Created on the first getInstance call and then reused; each instance wraps one native
    * PDMEGuiInterface object.
    */
   private static PdmGuiInterface INSTANCE;

   public static PdmGuiInterface getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new PdmGuiInterface();
      }
      return INSTANCE;
   }

   /**
    * The native object is created here and its handle is given to OwnedWrapper. releaseNative is
    * the matching delete.
    */
   private PdmGuiInterface() {
      super(pdmi.new_PDMEGuiInterface());
   }

   @Override
   public final void releaseNative() {
      // Frees the native object; the handle must not be used after this.
      pdmi.delete_PDMEGuiInterface(handle);
   }

   public void getHandshakeData(final byte[] handshakePtr, int maxsize) {
      // The native side writes into the caller's array; maxsize is passed with it as the limit.
      pdmi.PDMEGuiInterface_getPdmHandshakeDataByteArray(handle, handshakePtr, maxsize);
   }

   public int getHandshakeDataSize(final byte[] dataPtr, int maxSize) {
      // The result depends on the product, device and stream flags read from AppContext2 at call
      // time, so read it again after those change. The native value is narrowed to int.
      return (int) pdmi.PDMEGuiInterface_getPdmHandshakeDataSize(handle, dataPtr,
         maxSize, AppContext2.getProductFlag(), AppContext2.getDeviceFlag(),
         AppContext2.getStreamFlag(), false);
   }

   /**
    * Returns the selected device.
    *
    * @return The name of the device that has been selected by the cascading drop-downs.
    */
   public String getSelectedDeviceName() {
      return pdmi.PDMEGuiInterface_getSelectedDeviceName(handle);
   }

   /**
    * Returns the tool tip to show for the currently selected device.
    *
    * @return The tool tip for the selected device.
    */
   public String getSelectedDeviceToolTip() {
      return pdmi.PDMEGuiInterface_getSelectedDeviceToolTip(handle);
   }

   public void resetDeviceSelectionDropDowns() {
      pdmi.PDMEGuiInterface_resetDeviceSelectionDropDowns(handle);
   }

   /**
    * Returns the cascading drop-down labels driving the specific part device selection.
    *
    * @return The list of labels as a StringList object.
    */
   public StringList getDeviceSelectionDropDownsList() {
      StringList list = new StringList();
      // The native side fills this fresh list through its pointer, so every call returns a new
      // list.
      pdmi.PDMEGuiInterface_getDeviceSelectionDropDownsList(handle, list.getPointer());
      return list;
   }

   /**
    * Fills the supplied list with the possible values for the specified drop-down index in the
    * cascading set driving the specific part device selection.
    */
   public int getDeviceSelectionDropDownValues(final int index, final StringList list) {
      // The index follows the order of the labels from getDeviceSelectionDropDownsList; the
      // caller's list is filled in place.
      return pdmi.PDMEGuiInterface_getDeviceSelectionDropDownValues(handle, index,
         list.getPointer());
   }

   /**
    * Sets the value for the specified drop-down index in the cascading set driving the specific
    * part device selection.
    */
   public void setDeviceSelectionDropDownCurrentValue(final int index, final String value) {
      // Because the drop-downs cascade, read the values of later drop-downs again after setting
      // this one.
      pdmi.PDMEGuiInterface_setDeviceSelectionDropDownCurrentValue(handle, index, value);
   }

   /**
    * Returns the cascading drop-down labels driving the architecture device selection.
    *
    * @return The list of labels as a StringList object.
    */
   public StringList getArchitectureDropDownsList() {
      StringList list = new StringList();
      pdmi.PDMEGuiInterface_getArchitectureDropDownsList(handle, list.getPointer());
      return list;
   }

   /**
    * Fills the supplied list with the possible values for the specified drop-down index in the
    * cascading set driving the architecture device selection.
    */
   public int getArchitectureDropDownValues(final int index, final StringList list) {
      return pdmi.PDMEGuiInterface_getArchitectureDropDownValues(handle, index,
         list.getPointer());
   }

   /**
    * Sets the value for the specified drop-down index in the cascading set driving the
    * architecture device selection.
    */
   public void setArchitectureDropDownCurrentValue(final int index, final String value) {
      pdmi.PDMEGuiInterface_setArchitectureDropDownCurrentValue(handle, index, value);
   }


   public boolean hasPartForSelectedArchitecture() {
      return pdmi.PDMEGuiInterface_hasPartForSelectedArchitecture(handle);
   }

   /**
    * @return The path of the loaded PDM Project.
    */
   public String getProjectPath() {
      return pdmi.PDMEGuiInterface_getProjectPath(handle);
   }

   /**
    * @return The filename of the loaded PDM Project.
    */
   public String getProjectFileName() {
      return pdmi.PDMEGuiInterface_getProjectFileName(handle);
   }

   /**
    * @return The name of the loaded PDM Project.
    */
   public String getProjectName() {
      return pdmi.PDMEGuiInterface_getProjectName(handle);
   }

   /**
    * @return The name of the loaded design.
    */
   public String getCurrentDesignName() {
      return pdmi.PDMEGuiInterface_getCurrentDesignName(handle);
   }
}
