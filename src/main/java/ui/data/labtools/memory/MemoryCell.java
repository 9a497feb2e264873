/*
 * Exposes a native memory cell's name, memory type, calibration status and message as strings,
 * each fetched by passing the stored handle to a static lthwdatai function.
 */
package ui.data.labtools.memory;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.LabData;
import ui.data.labtools.lthwdatai;

/**
 * Wraps a native memory cell of a device that the hardware can read and write.
 */
public class MemoryCell extends LabData {
   public MemoryCell(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      // The cell reports the HW_DEVICE object type to code that dispatches on getObjectType.
      return ObjectType.HW_DEVICE;
   }

   /**
    * Nothing is cached on the Java side; every call goes to the native layer again.
    */
   public String getCellName() {
      return lthwdatai.HWMemoryCell_getCellName(this.handle);
   }

   public String getMemoryType() {
      return lthwdatai.HWMemoryCell_getMemoryType(this.handle);
   }

   public String getCalibrationStatus() {
      return lthwdatai.HWMemoryCell_getCalibrationStatus(this.handle);
   }

   public String getMessage() {
      return lthwdatai.HWMemoryCell_getMessage(this.handle);
   }
}
