package ui.data.labtools;

import java.util.Iterator;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.EnumOption;
import ui.data.common.filter.StringList;

/**
 * Wraps a native hardware target: one cable or virtual target of a server with its chain of
 * devices. Every getter reads through to the native object.
 */
public class HwTarget extends HwObject {
   /** The option of a target's parameter set that holds its cable frequency. */
   private static final String FREQUENCY_PARAM = "PARAM.FREQUENCY";

   public HwTarget(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return isVirtual() ? ObjectType.HW_TARGET_XVC : ObjectType.HW_TARGET;
   }

   /**
    * The entry of the recent target list for a target, as OpenRecentTargetCmd reads it back: the
    * server information, the target name (properties) and the open arguments as name:value pairs,
    * comma-separated. The target id (the hardware URL) is already part of the server information.
    */
   public static String createTarget(String targetId, String serverInfo, String properties, java.util.List<String> args) {
      StringBuilder entry = new StringBuilder(serverInfo).append(',').append(properties);
      if (args != null && !args.isEmpty()) {
         entry.append(',').append(String.join(":",args));
      }
      return entry.toString();
   }

   /**
    * The value to open a target with for an option: for an option with enumerated values, the
    * value whose description or value is the given text; otherwise the text itself.
    */
   public static String paramValueOf(CommonOption option, String text) {
      Iterator<EnumOption> values = option.getValues();
      while (values != null && values.hasNext()) {
         EnumOption value = values.next();
         if (text.equals(value.getDescription()) || text.equals(value.getValue())) {
            return value.getValue();
         }
      }
      return text;
   }

   public String getTargetName() {
      return lthwdatai.HWTarget_getTargetName(this.handle);
   }

   public String getDisplayName() {
      return lthwdatai.HWTarget_getDisplayName(this.handle);
   }

   /** The name with the server's address in front, as the close command takes it. */
   public String getFullName() {
      return lthwdatai.HWTarget_getFullName(this.handle);
   }

   public String getTargetId() {
      return lthwdatai.HWTarget_getTargetId(this.handle);
   }

   public String getTargetKey() {
      return lthwdatai.HWTarget_getTargetKey(this.handle);
   }

   public String getServerName() {
      return lthwdatai.HWTarget_getServerName(this.handle);
   }

   public long getTargetHandle() {
      return this.handle;
   }

   public String getType() {
      return lthwdatai.HWTarget_getType(this.handle);
   }

   public String getStatus() {
      return lthwdatai.HWTarget_getStatus(this.handle);
   }

   public HwServer getServer() {
      long ptr = lthwdatai.HWTarget_getServer(this.handle);
      return ptr != 0 ? new HwServer(ptr) : null;
   }

   public CommonOptionSet getOptionSet() {
      return new CommonOptionSet(lthwdatai.HWTarget_getParamSet(this.handle),false);
   }

   public String getFrequency() {
      return lthwdatai.HWTarget_getFrequency(this.handle);
   }

   /**
    * The frequency as a number of hertz; 0 when it is not a number.
    */
   public long getFrequencyValue() {
      try {
         return Long.parseLong(getFrequency().trim());
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   /**
    * The frequency value for a description from the frequency option's values; the text itself
    * when no value has that description.
    */
   public String toFrequencyValue(String description) {
      for (CommonOption option: getOptionSet().getOptions()) {
         if (FREQUENCY_PARAM.equals(option.getName())) {
            return paramValueOf(option,description);
         }
      }
      return description;
   }

   public boolean isOpen() {
      return lthwdatai.HWTarget_isOpen(this.handle);
   }

   public boolean isConnected() {
      return lthwdatai.HWTarget_isConnected(this.handle);
   }

   public boolean isOnline() {
      return lthwdatai.HWTarget_isOnline(this.handle);
   }

   public boolean isValid() {
      return this.handle != 0 && lthwdatai.HWTarget_isValid(this.handle);
   }

   /** True for a target that the user defined rather than one found on a cable. */
   public boolean isVirtual() {
      return lthwdatai.HWTarget_isVirtual(this.handle);
   }

   /** True while another session has the target open. */
   public boolean isInUse() {
      return lthwdatai.HWTarget_isInUse(this.handle);
   }

   /** True for a target of a cable not made by the maker of the hardware tools. */
   public boolean isThirdParty() {
      return lthwdatai.HWTarget_isThirdParty(this.handle);
   }

   public boolean isSupported() {
      return lthwdatai.HWTarget_isSupported(this.handle);
   }

   public boolean isReady() {
      return isOpen() && hasDevices();
   }

   /** True once the target's run has ended. */
   public boolean isFinished() {
      return lthwdatai.HWTarget_isFinished(this.handle);
   }

   /** Only user-defined targets can be removed. */
   public boolean isRemovable() {
      return isVirtual();
   }

   /** True when the target writes STAPL rather than SVF. */
   public boolean isStapl() {
      return lthwdatai.HWTarget_isStapl(this.handle);
   }

   public boolean usesStapl() {
      return isStapl();
   }

   public void open() {
      ltcmdsi.LTTTCommands_openHWTarget(this.handle);
   }

   public void close() {
      ltcmdsi.LTTTCommands_closeHWTarget(this.handle);
   }

   public void connect() {
      ltcmdsi.LTTTCommands_connectHWTarget(this.handle);
   }

   /**
    * A new snapshot of the target's device chain, in chain order.
    */
   public DeviceIterator getDevices() {
      return new DeviceIterator(lthwdatai.HWTarget_createDeviceIter(this.handle));
   }

   public DeviceIterator getDeviceIterator() {
      return getDevices();
   }

   public DeviceIterator deviceIterator() {
      return getDevices();
   }

   public DeviceIterator createDeviceIterator() {
      return getDevices();
   }

   public int getDeviceCount() {
      return getDevices().size();
   }

   public boolean hasDevices() {
      return getDeviceCount() > 0;
   }

   /**
    * The device at a chain position, or null when the chain is shorter.
    */
   public HwDevice getDeviceAt(int index) {
      DeviceIterator devices = getDevices();
      return index >= 0 && index < devices.size() ? devices.get(index) : null;
   }

   public HwDevice getDevice(int index) {
      return getDeviceAt(index);
   }

   /** The settings for adding devices to this target. */
   public DeviceSettings getDeviceSettings() {
      return new DeviceSettings(this);
   }

   /**
    * What devices can be added to a target as: the names of the parts the server knows.
    */
   public static class DeviceSettings {
      private final HwTarget target;

      public DeviceSettings(HwTarget target) {
         this.target = target;
      }

      public java.util.ArrayList<String> getPartNames() {
         StringList names = new StringList();
         lthwdatai.HWTarget_getPartNames(this.target.getPointer(),names.getPointer());
         return names.toArrayList();
      }
   }
}
