package ui.data.labtools.mig;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.lthwdatai;

/**
 * Wraps a native memory interface (MIG) core of a device: its calibration status, stages and
 * warnings. Every getter reads through to the native object.
 */
public class DataSample extends HwObject {
   public DataSample(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_MIG;
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getInstanceName() {
      return lthwdatai.HWMIG_getInstanceName(this.handle);
   }

   public String getStatus() {
      return lthwdatai.HWMIG_getStatus(this.handle);
   }

   public String getMigStatus() {
      return getStatus();
   }

   public String getDqsStatus() {
      return lthwdatai.HWMIG_getDqsStatus(this.handle);
   }

   /** True when the calibration processor of the core passed. */
   public boolean getMicroBlazeStatus() {
      return lthwdatai.HWMIG_getMicroBlazeStatus(this.handle);
   }

   public String getMessage() {
      return lthwdatai.HWMIG_getMessage(this.handle);
   }

   public HwDevice getDevice() {
      long ptr = lthwdatai.HWMIG_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }

   public int getPropertyCount() {
      return lthwdatai.HWMIG_getPropertyCount(this.handle);
   }

   public String getPropertyName(int index) {
      return lthwdatai.HWMIG_getPropertyName(this.handle,index);
   }

   public String getPropertyValue(int index) {
      return lthwdatai.HWMIG_getPropertyValue(this.handle,index);
   }

   public int getStageCount() {
      return lthwdatai.HWMIG_getStageCount(this.handle);
   }

   public int getRankCount() {
      return lthwdatai.HWMIG_getRankCount(this.handle);
   }

   /** The number of digits (bits) in each sample of a lane. */
   public int getDigitCount() {
      return lthwdatai.HWMIG_getDigitCount(this.handle);
   }

   /** The number of samples, one per byte lane. */
   public int getSampleCount() {
      return lthwdatai.HWMIG_getSampleCount(this.handle);
   }

   /** True when the digits of each sample are packed into byte groups. */
   public boolean isPacked() {
      return lthwdatai.HWMIG_isPacked(this.handle);
   }

   /** True when each row is drawn at its own tick, that is when the samples are not packed. */
   public boolean isRowAligned() {
      return !isPacked();
   }

   public String getStageName(int stage) {
      return lthwdatai.HWMIG_getStageName(this.handle,stage);
   }

   public String getStatusValue(int stage, int rank) {
      return lthwdatai.HWMIG_getStatusValue(this.handle,stage,rank);
   }

   public StringList getWarningNames() {
      return list(true);
   }

   public StringList getWarningValues() {
      return list(false);
   }

   public boolean hasWarnings() {
      return getWarningNames().size() > 0;
   }

   public boolean hasStatus() {
      return !getStatus().isEmpty();
   }

   public boolean isStartupPassed() {
      return lthwdatai.HWMIG_isStartupPassed(this.handle);
   }

   public boolean isEmulation() {
      return lthwdatai.HWMIG_isEmulation(this.handle);
   }

   public boolean isSlotMode() {
      return lthwdatai.HWMIG_isSlotMode(this.handle);
   }

   public boolean isHidden() {
      return lthwdatai.HWMIG_isHidden(this.handle);
   }

   public boolean isPreferred() {
      return lthwdatai.HWMIG_isPreferred(this.handle);
   }

   public boolean isReady() {
      return lthwdatai.HWMIG_isReady(this.handle);
   }

   public boolean isValid() {
      return this.handle != 0 && !isInvalid();
   }

   public boolean isInvalid() {
      return lthwdatai.HWMIG_isInvalid(this.handle);
   }

   public boolean isIdle() {
      return "IDLE".equalsIgnoreCase(getStatus());
   }

   public boolean isRunning() {
      return "RUNNING".equalsIgnoreCase(getStatus());
   }

   public boolean isFailed() {
      return getStatus().toUpperCase().contains("FAIL");
   }

   public boolean isStopped() {
      return !isRunning();
   }

   /** True when the core has been removed from the hardware since it was read. */
   public boolean isStale() {
      return !isValid();
   }

   public boolean isAutoRefreshSupported() {
      return lthwdatai.HWMIG_isAutoRefreshSupported(this.handle);
   }

   public boolean isAutoRefreshEnabled() {
      return lthwdatai.HWMIG_isAutoRefreshEnabled(this.handle);
   }

   public void setAutoRefreshEnabled(boolean enabled) {
      lthwdatai.HWMIG_setAutoRefreshEnabled(this.handle,enabled);
   }

   public boolean isAutoRefresh() {
      return isAutoRefreshEnabled();
   }

   public void setAutoRefresh(boolean enabled) {
      setAutoRefreshEnabled(enabled);
   }

   public boolean isRefreshing() {
      return lthwdatai.HWMIG_isRefreshing(this.handle);
   }

   /** True when the dashboard shows the details of the core. */
   public boolean isDetailShown() {
      return lthwdatai.HWMIG_isDetailShown(this.handle);
   }

   /** True when the core has calibration margin settings to show. */
   public boolean hasSettings() {
      return lthwdatai.HWMIG_hasSettings(this.handle);
   }

   /** True when the margins are kept per rank rather than in one flat list. */
   public boolean isMultiRank() {
      return lthwdatai.HWMIG_isMultiRank(this.handle);
   }

   /** True when the ranks are shown as slots; the same answer as isSlotMode. */
   public boolean isSlotted() {
      return isSlotMode();
   }

   /** The number of ranks of the margin data; the same answer as getRankCount. */
   public int getRanks() {
      return getRankCount();
   }

   /** The number of margin columns for the given layout and pattern choices. */
   public int countSlots(boolean multiSlot, boolean singleSlot, boolean single, boolean dual) {
      return lthwdatai.HWMIG_countSlots(this.handle,multiSlot,singleSlot,single,dual);
   }

   public int getFlatCellCount() {
      return lthwdatai.HWMIG_getFlatCellCount(this.handle);
   }

   public int getFlatFirst(int index, boolean single) {
      return lthwdatai.HWMIG_getFlatFirst(this.handle,index,single);
   }

   public int getFlatSecond(int index, boolean single) {
      return lthwdatai.HWMIG_getFlatSecond(this.handle,index,single);
   }

   public int getFlatThird(int index, boolean single) {
      return lthwdatai.HWMIG_getFlatThird(this.handle,index,single);
   }

   /** The number of margins of each rank in the per-rank flat lists. */
   public int getGroupSize() {
      return lthwdatai.HWMIG_getGroupSize(this.handle);
   }

   public int getGroupFirst(int rank, int slot, boolean single) {
      return lthwdatai.HWMIG_getGroupFirst(this.handle,rank,slot,single);
   }

   public int getGroupSecond(int rank, int slot, boolean single) {
      return lthwdatai.HWMIG_getGroupSecond(this.handle,rank,slot,single);
   }

   public int getGroupThird(int rank, int slot, boolean single) {
      return lthwdatai.HWMIG_getGroupThird(this.handle,rank,slot,single);
   }

   /** The number of cell groups of each rank; 0 when the margins are kept per bit. */
   public int getGroupCount() {
      return lthwdatai.HWMIG_getGroupCount(this.handle);
   }

   /** The number of cells in each group. */
   public int getCellCount() {
      return lthwdatai.HWMIG_getCellCount(this.handle);
   }

   public int getCellFirst(int rank, int group, int cell, boolean single, boolean invert, boolean secondary) {
      return lthwdatai.HWMIG_getCellFirst(this.handle,rank,group,cell,single,invert,secondary);
   }

   public int getCellSecond(int rank, int group, int cell, boolean single, boolean invert, boolean secondary) {
      return lthwdatai.HWMIG_getCellSecond(this.handle,rank,group,cell,single,invert,secondary);
   }

   public int getCellThird(int rank, int group, int cell, boolean single, boolean invert, boolean secondary) {
      return lthwdatai.HWMIG_getCellThird(this.handle,rank,group,cell,single,invert,secondary);
   }

   /** The number of bits of each rank when the margins are kept per bit. */
   public int getBitCount() {
      return lthwdatai.HWMIG_getBitCount(this.handle);
   }

   public int getBitFirst(int rank, int bit, boolean single, boolean invert, boolean secondary) {
      return lthwdatai.HWMIG_getBitFirst(this.handle,rank,bit,single,invert,secondary);
   }

   public int getBitSecond(int rank, int bit, boolean single, boolean invert, boolean secondary) {
      return lthwdatai.HWMIG_getBitSecond(this.handle,rank,bit,single,invert,secondary);
   }

   public int getBitThird(int rank, int bit, boolean single, boolean invert, boolean secondary) {
      return lthwdatai.HWMIG_getBitThird(this.handle,rank,bit,single,invert,secondary);
   }

   /** True when the margin chart shows an overlay. */
   public boolean hasOverlay() {
      return lthwdatai.HWMIG_hasOverlay(this.handle);
   }

   /** True when the value is within the lower margin limit. */
   public boolean checkLower(int value, boolean single) {
      return lthwdatai.HWMIG_checkLower(this.handle,value,single);
   }

   /** True when the value is within the upper margin limit. */
   public boolean checkUpper(int value, boolean single) {
      return lthwdatai.HWMIG_checkUpper(this.handle,value,single);
   }

   private StringList list(boolean names) {
      StringList list = new StringList();
      lthwdatai.HWMIG_getWarnings(this.handle,names,list.getPointer());
      return list;
   }
}
