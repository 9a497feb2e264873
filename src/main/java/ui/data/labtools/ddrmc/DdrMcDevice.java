package ui.data.labtools.ddrmc;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.LabData;
import java.util.ArrayList;
import ui.data.common.filter.IndexSet;
import ui.data.common.filter.StringList;
import ui.data.labtools.lthwdatai;
import ui.utils.collections.tuples.Pair2;

/**
 * Wraps a native DDR memory controller of a device: its calibration, status and interrupt
 * status. Every getter reads through to the native object.
 */
public class DdrMcDevice extends LabData {
   public DdrMcDevice(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_DDRMC;
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getControllerName() {
      return lthwdatai.HWDDRMC_getControllerName(this.handle);
   }

   public String getSubInstanceName() {
      return lthwdatai.HWDDRMC_getSubInstanceName(this.handle);
   }

   public String getCalibrationStatus() {
      return lthwdatai.HWDDRMC_getCalibrationStatus(this.handle);
   }

   public String getDdrmcStatus() {
      return lthwdatai.HWDDRMC_getDdrmcStatus(this.handle);
   }

   public String getGateTrackingStatus() {
      return lthwdatai.HWDDRMC_getGateTrackingStatus(this.handle);
   }

   public String getMessage() {
      return lthwdatai.HWDDRMC_getMessage(this.handle);
   }

   public String getErrorText() {
      return lthwdatai.HWDDRMC_getErrorText(this.handle);
   }

   public boolean hasError() {
      return !getErrorText().isEmpty();
   }

   /** True for a controller of high bandwidth memory. */
   public boolean isHbm() {
      return lthwdatai.HWDDRMC_isHbm(this.handle);
   }

   public boolean isInvalid() {
      return lthwdatai.HWDDRMC_isInvalid(this.handle);
   }

   /** True for a controller that is shown only while it is being read. */
   public boolean isTransient() {
      return lthwdatai.HWDDRMC_isTransient(this.handle);
   }

   public boolean hasFault(int index) {
      return lthwdatai.HWDDRMC_hasFault(this.handle,index);
   }

   public boolean hasWarning(int index) {
      return lthwdatai.HWDDRMC_hasWarning(this.handle,index);
   }

   /** True when the data of a rank (index) can be shown on the calibration or eye scan tab. */
   public boolean isEnabledAt(int index, boolean calibrationTab, boolean eyeScanTab) {
      return lthwdatai.HWDDRMC_isEnabledAt(this.handle,index,calibrationTab,eyeScanTab);
   }

   /** The interrupt status entries of the controller and of its microblaze, as name and value. */
   public ArrayList<Pair2<String, String>> getDdrmcIsrEntries() {
      return entries(true);
   }

   public ArrayList<Pair2<String, String>> getUbIsrEntries() {
      return entries(false);
   }

   /** The calibration stages of the controller with the status of each, as name and value. */
   public ArrayList<Pair2<String, String>> getCalibrationStages() {
      StringList names = new StringList();
      StringList values = new StringList();
      lthwdatai.HWDDRMC_getCalibrationStages(this.handle,names.getPointer(),values.getPointer());
      ArrayList<Pair2<String, String>> result = new ArrayList<Pair2<String, String>>();
      for (int i = 0; i < names.size() && i < values.size(); i++) {
         result.add(new Pair2<String, String>(names.get(i),values.get(i)));
      }
      return result;
   }

   /** Selects the calibration data shown for a rank. */
   public void setCalibration(int index, boolean calibrationTab, boolean eyeScanTab, IndexSet before, IndexSet after, IndexSet pipe, boolean read) {
      lthwdatai.HWDDRMC_setCalibration(this.handle,index,calibrationTab,eyeScanTab,before.getPointer(),after.getPointer(),pipe.getPointer(),read);
   }

   /** Selects the thresholds shown for a rank. */
   public void setThresholds(int index, boolean calibrationTab, IndexSet up, IndexSet run, IndexSet down, boolean read) {
      lthwdatai.HWDDRMC_setThresholds(this.handle,index,calibrationTab,up.getPointer(),run.getPointer(),down.getPointer(),read);
   }

   /** Name and value pairs of the controller's (or its microblaze's) interrupt status. */
   private ArrayList<Pair2<String, String>> entries(boolean controller) {
      StringList names = new StringList();
      StringList values = new StringList();
      lthwdatai.HWDDRMC_getIsrEntries(this.handle,controller,names.getPointer(),values.getPointer());
      ArrayList<Pair2<String, String>> result = new ArrayList<Pair2<String, String>>();
      for (int i = 0; i < names.size() && i < values.size(); i++) {
         result.add(new Pair2<String, String>(names.get(i),values.get(i)));
      }
      return result;
   }
}
