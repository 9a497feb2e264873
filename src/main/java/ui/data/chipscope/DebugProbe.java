/*
 * Wraps one native debug probe handle and reads nearly every property through a fresh call into
 * the native probe bindings, so each read goes to the native object. Native integer ids are mapped
 * onto the nested enums by scanning their constants, each lookup with a fallback default when
 * nothing matches. Only the bit range and the child list are captured once, at construction, and
 * only for probes wider than one bit. Compare values come from the probe's parameter set, and
 * static helpers convert, validate and format compare strings.
 */
package ui.data.chipscope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;
import ui.data.common.NoneObject;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.filter.StringList;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.EnumValue;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.lthwdatai;
import ui.data.labtools.vio.DisplayFormat;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.Radix;
import ui.data.labtools.vio.VioHandle;
import ui.dlg.clockdomain.NetBit;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.views.hardware.format.NumberFormat2;

public class DebugProbe extends NativeWrapper implements SelectableObject, Self {
   /**
    * Each constant's id is read from the native bindings when the enum initialises, and getBusType
    * matches against these ids. fromString goes by constant name, so an unknown name throws
    * IllegalArgumentException.
    */
   public static enum BusType {
      BUS(debugprobei.get_DebugProbe_BT_BUS()),
      NET(debugprobei.get_DebugProbe_BT_NET()),
      ENUM(debugprobei.get_DebugProbe_BT_ENUM()),
      MIXED(debugprobei.get_DebugProbe_BT_MIXED());
      private int id;

      BusType(int id) {
         this.id = id;
      }

      public int getId() {
         return this.id;
      }

      public static BusType fromString(String name) {
         return Enum.valueOf(BusType.class,name);
      }
   }
   /**
    * Same pattern as BusType; getType falls back to ILA when the native id matches none of these
    * constants.
    */
   public static enum ProbeType {
      ILA(debugprobei.get_DebugProbe_PT_ILA()),
      VIO_INPUT(debugprobei.get_DebugProbe_PT_VIO_INPUT()),
      VIO_OUTPUT(debugprobei.get_DebugProbe_PT_VIO_OUTPUT());
      private int id;

      ProbeType(int id) {
         this.id = id;
      }

      public int getId() {
         return this.id;
      }

      public static ProbeType fromString(String name) {
         return Enum.valueOf(ProbeType.class,name);
      }
   }

   /**
    * getDisplayNameType returns LONG when the native id matches none of these constants.
    */
   public static enum DisplayNameType {
      SHORT(debugprobei.get_DebugProbe_DNT_SHORT()),
      LONG(debugprobei.get_DebugProbe_DNT_LONG()),
      CUSTOM(debugprobei.get_DebugProbe_DNT_CUSTOM());
      private int id;

      DisplayNameType(int id) {
         this.id = id;
      }

      public int getId() {
         return this.id;
      }

      public static DisplayNameType fromString(String name) {
         return Enum.valueOf(DisplayNameType.class,name);
      }
   }
   /**
    * getSource falls back to NETLIST when the native id matches neither constant.
    */
   public static enum SourceType {
      NETLIST(debugprobei.get_DebugProbe_PS_NETLIST()),
      USER(debugprobei.get_DebugProbe_PS_USER());
      private int id;

      SourceType(int id) {
         this.id = id;
      }

      public int getId() {
         return this.id;
      }

      public static SourceType fromString(String name) {
         return Enum.valueOf(SourceType.class,name);
      }
   }

   /**
    * Names a single bit of a probe as name[index]; index 3 of a probe named data gives data[3].
    * The index is not checked against the probe's range. Only bit() can create one, since the
    * constructor is private.
    */
   public static class ProbeBit extends NoneObject {
      private DebugProbe probe;
      private int index;

      public DebugProbe getProbe() {
         return this.probe;
      }

      public int getIndex() {
         return this.index;
      }

      private ProbeBit(DebugProbe probe, int index) {
         super(ObjectType.NONE);
         this.probe = probe;
         this.index = index;
      }

      @Override
      public String getName() {
         return this.probe.getName()+"["+this.index+"]";
      }

   }


   /**
    * Both indices stay -1 and children stays null unless the probe was wider than one bit at
    * construction. hasChildren tolerates the null, but addChild needs a wider probe.
    */
   private int leftIndex = -1;
   private int rightIndex = -1;
   private List<NetBit> children = null;

   /**
    * The cached indices and the list are set only here, from the width at this moment. The list
    * starts empty, with an initial capacity equal to the width.
    */
   public DebugProbe(long handle) {
      super(handle);
      int width = getWidth();
      if (width > 1) {
         this.leftIndex = getLeftIndex();
         this.rightIndex = getRightIndex();
         this.children = new ArrayList<NetBit>(width);
      }
   }

   @Override
   public String getName() {
      return debugprobei.DebugProbe_getName(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getLongName() {
      return debugprobei.DebugProbe_getLongName(this.handle);
   }

   public String getShortName() {
      return debugprobei.DebugProbe_getShortName(this.handle);
   }

   public String getCustomName() {
      return debugprobei.DebugProbe_getCustomName(this.handle);
   }

   public String getDisplayName() {
      return debugprobei.DebugProbe_getDisplayName(this.handle);
   }

   public String getCustomDisplayName() {
      return debugprobei.DebugProbe_getCustomDisplayName(this.handle);
   }

   public int getLeftIndex() {
      return debugprobei.DebugProbe_getLeftIdx(this.handle);
   }

   /**
    * Returns on the first matching id, and LONG when none match. The other enum lookups instead
    * keep the last match.
    */
   public DisplayNameType getDisplayNameType() {
      int id = debugprobei.DebugProbe_getDisplayNameType(this.handle);
      for (DisplayNameType key: DisplayNameType.values()) {
         if (id == key.getId()) {
            return key;
         }
      }
      return DisplayNameType.LONG;
   }

   /**
    * Yields 0 when the probe has no device name, null or empty. Otherwise the wave object is
    * looked up by the device name and the probe's long name, not its short or display name.
    */
   public long getWaveObject() {
      long result = 0;
      String hwDevice = DeviceUtils.getDeviceName(this);
      if (null != hwDevice && hwDevice.length() > 0) {
         result = lthwdatai.HWIla_getWaveObjectForProbeName(DeviceUtils.getDeviceName(this), getLongName());
      }

      return result;
   }

   public int getRightIndex() {
      return debugprobei.DebugProbe_getRightIdx(this.handle);
   }

   /**
    * Returns the value cached at construction, which is -1 for a one-bit probe. getLeftIndex, by
    * contrast, asks the native object each time; the same holds for the right index.
    */
   public long getLeftIndexValue() {
      return this.leftIndex;
   }

   public long getRightIndexValue() {
      return this.rightIndex;
   }

   public ProbeBit bit(int bitIndex) {
      return new ProbeBit(this,bitIndex);
   }

   public CommonOptionSet getParamSet() {
      return new CommonOptionSet(debugprobei.DebugProbe_getParamSet(this.handle));
   }

   public ProbeSpec getProbeSpec() {
      return new ProbeSpec(debugprobei.DebugProbe_getProbeSpec(this.handle));
   }

   @Override
   public ObjectType getObjectType() {
      return ObjectType.DEBUG_PROBE;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean formatHTML) {
      String result = "Debug Probe: "+getName();
      if (formatHTML) {
         result = TextFormatter.toHtml(result);
      }

      return result;
   }

   /**
    * Ordering is delegated to the shared comparator from StringUtils2, with this probe and the
    * other object as its arguments.
    */
   public int compareTo(Object o) {
      return StringUtils2.getComparator().compare(this,o);
   }

   @Override
   public String toString() {
      return getDisplayName();
   }

   @Override
   public String getSelectableName(Object key) {
      return getDisplayName();
   }

   /**
    * NETLIST is kept when no id matches. The loop scans every constant, so if two constants shared
    * an id the later one would win; getType and getBusType work the same way.
    */
   public SourceType getSource() {
      SourceType result = SourceType.NETLIST;
      int id = debugprobei.DebugProbe_getSource(this.handle);
      for (SourceType key: SourceType.values()) {
         if (id == key.getId()) result = key;
      }
      return result;
   }

   public ProbeType getType() {
      ProbeType result = ProbeType.ILA;
      int id = debugprobei.DebugProbe_getType(this.handle);
      for (ProbeType key: ProbeType.values()) {
         if (id == key.getId()) result = key;
      }
      return result;
   }

   /**
    * Only ILA probes get a data kind. A probe that supports both data and trigger reports
    * DATA_AND_TRIGGER, and trigger alone gives TRIGGER. Anything else gives DATA, including
    * support for neither. Non-ILA probes report NONE.
    */
   public DebugPort.ProbeKindValue getDataKind() {
      if (isIla()) {
         if (supportsIlaData() && supportsIlaTrigger()) {
            return DebugPort.ProbeKindValue.DATA_AND_TRIGGER;
         } else if (supportsIlaTrigger()) {
            return DebugPort.ProbeKindValue.TRIGGER;
         } else {
            return DebugPort.ProbeKindValue.DATA;
         }
      } else {
         return DebugPort.ProbeKindValue.NONE;
      }
   }

   public BusType getBusType() {
      BusType result = BusType.NET;
      int id = debugprobei.DebugProbe_getBusType(this.handle);
      for (BusType key: BusType.values()) {
         if (id == key.getId()) result = key;
      }
      return result;
   }

   public boolean isBus() {
      return getBusType().equals(BusType.BUS);
   }

   /**
    * The native call fills a StringList, and copyTo puts its contents into the new ArrayList that
    * is returned.
    */
   public List<String> getNets() {
      StringList strs = new StringList();
      debugprobei.DebugProbe_getNets(this.handle,strs.getPointer());
      ArrayList result = new ArrayList();
      strs.copyTo(result);
      return result;
   }

   /**
    * children is null unless the probe was wider than one bit at construction, so call this only
    * on such probes.
    */
   public void addChild(NetBit bit) {
      this.children.add(bit);
   }

   public boolean hasChildren() {
      return this.children != null && this.children.size() > 0;
   }

   public List<NetBit> getChildren() {
      return this.children;
   }

   public int getWidth() {
      return debugprobei.DebugProbe_getWidth(this.handle);
   }

   public boolean supportsIlaData() {
      return debugprobei.DebugProbe_supportsIlaData(this.handle);
   }

   public boolean supportsIlaTrigger() {
      return debugprobei.DebugProbe_supportsIlaTrigger(this.handle);
   }

   public List<String> getCompareOperators() {
      StringList strs = new StringList();
      debugprobei.DebugProbe_getCompareOperators(this.handle,strs.getPointer());
      ArrayList result = new ArrayList();
      strs.copyTo(result);
      return result;
   }

   public List<String> getCompareValues() {
      StringList strs = new StringList();
      debugprobei.DebugProbe_getCompareValues(this.handle,strs.getPointer());
      ArrayList result = new ArrayList();
      strs.copyTo(result);
      return result;
   }

   /**
    * Returns true at the first value that is not a pure don't-care. Any operator other than EQUAL
    * counts as a real compare. An EQUAL value counts only if its digits, lowercased, hold
    * something other than '_' or 'x': digits xx_x count as don't-care, while x1 does not. An empty
    * list gives false. The initial true is overwritten on every iteration.
    */
   public boolean hasNonDontCare(boolean capture) {
      boolean has = true;
      List<String> values = getCompareValueList(capture);
      for (String value: values) {
         NumberFormat2 compVal = NumberFormat2.parse(value);
         if (!compVal.getAlignment().equals(NumberFormat2.Alignment.EQUAL)) {
            has = true;
         } else {
            String strVal = compVal.getValue().toLowerCase();
            boolean hasNonX = false;
            for (int i = 0; i < strVal.length(); i++) {
               char c = strVal.charAt(i);
               if (c != '_' && c != 'x') hasNonX = true;
            }
            has = hasNonX;
         }

         if (has) return true;
      }

      return false;
   }

   public ArrayList<String> getCompareValueList(boolean capture) {
      ArrayList comparableValues = new ArrayList();

      NumberFormat2.Radix radix;
      NumberFormat2.Alignment alignment;
      // Probes without trigger support get a single placeholder entry, whatever the capture flag.
      // It is an EQUAL hex compare of the probe's width whose digits are all '0', one digit per
      // four bits, rounded up, and at least one. For width 10, (10+3)/4 = 3 digits gives 000;
      // width 0 still gives one digit.
      if (!supportsIlaTrigger()) {
         int numDigits = (this.getWidth()+3)/4;
         if (numDigits == 0) numDigits = 1;
         char ch = '0';
         char[] dontCareStr = new char[numDigits];
         Arrays.fill(dontCareStr,ch);
         String dontCare = new String(dontCareStr);
         radix = NumberFormat2.Radix.HEX;
         alignment = NumberFormat2.Alignment.EQUAL;
         int width = this.getWidth();
         String value = dontCare;
         NumberFormat2 compVal = new NumberFormat2(radix,alignment,width,value);
         comparableValues.add(compVal.toString());
      } else {
         String compString = "";
         CommonOptionSet paramSet = this.getParamSet();
         // Capture and trigger settings use separate parameters. When the chosen one exists but is
         // empty, the shared COMPARE_VALUE.0 parameter is used instead. When the chosen parameter
         // does not exist at all, the string stays empty and no fallback is tried.
         String param = capture ? "CAPTURE_COMPARE_VALUE" : "TRIGGER_COMPARE_VALUE";
         CommonOption opt = paramSet.getOption(param);
         if (null != opt) {
            compString = paramSet.getOptionValue(opt);
            if (compString.isEmpty()) {
               CommonOption opt0 = paramSet.getOption("COMPARE_VALUE.0");
               if (null != opt0) compString = paramSet.getOptionValue(opt0);
            }
         }

         StringList vals = new StringList();
         // The native splitter turns the combined parameter string into one list entry per compare
         // value.
         debugprobei.splitIlaCompareValues(vals.getPointer(),compString);
         comparableValues = vals.toArrayList();
      }

      return comparableValues;
   }

   /**
    * Returns an empty string when the probe has no MAP parameter.
    */
   public String getMapString() {
      CommonOptionSet opts = this.getParamSet();
      String map = "";
      CommonOption opt = opts.getOption("MAP");
      if (null != opt) map = opts.getOptionValue(opt);
      return map;
   }

   /**
    * Rewrites the bracketed part of the map to the single computed bit. For map d[15:8], index 5
    * and left index 7, getBitIndex gives 13 and the result is d[13]. With no bracket, or a bit of
    * -1, the map string is returned as is, possibly empty.
    */
   public String getNetName(int index) {
      String name = getMapString();
      int bitIdx = getBitIndex(index);
      if (bitIdx != -1 && name.indexOf('[') >= 0) {
         name = name.substring(0,name.indexOf('['))+"["+bitIdx+"]";
      }
      return name;
   }

   /**
    * For a one-bit probe, index 0 returns the native left index directly. Otherwise the distance
    * from the left index is applied to the map's start:end range, counting down when start > end
    * and up otherwise. With left index 7, index 5 and map d[15:8], the offset is 2 and the result
    * 13. With map d[0:7], left index 0 and index 3, the result is 3.
    */
   public int getBitIndex(int index) {
      int result = -1;
      if (index == 0 && getWidth() == 1) return getLeftIndex();
      int offset = index-getLeftIndex();
      if (offset < 0) offset *= -1;
      String map = getMapString();
      int lIndex = map.indexOf("[");
      int rIndex = map.indexOf("]");
      int index2 = map.indexOf(":");
      // Needs a non-empty base before the bracket and at least one character each for start and
      // end. Otherwise, or if either bound is not an integer, the result stays -1.
      if (lIndex > 0 && index2 > lIndex+1 && rIndex > index2+1) {
         String base = map.substring(0,lIndex);
         try {
            int start = Integer.parseInt(map.substring(lIndex+1,index2));
            int end = Integer.parseInt(map.substring(index2+1,rIndex));
            result = start > end ? start-offset : start+offset;
         } catch (NumberFormatException e) {
            result = -1;
         }
      }

      return result;
   }

   public boolean isIla() {
      return getType() == ProbeType.ILA;
   }

   public boolean isVioInput() {
      return getType() == ProbeType.VIO_INPUT;
   }

   public boolean isVioOutput() {
      return getType() == ProbeType.VIO_OUTPUT;
   }

   /**
    * Returns null, not an empty mapping, when the native pointer is 0.
    */
   public EnumMapping getEnumMap() {
      long p = debugprobei.DebugProbe_getEnumMap(this.handle);
      return p != 0 ? new EnumMapping(p) : null;
   }

   /**
    * Keys with an empty label are left out, and a probe without an enum map yields an empty list.
    */
   public List<EnumValue> getEnumList() {
      ArrayList enumList = new ArrayList();
      EnumMapping enumMap = getEnumMap();
      if (null != enumMap) {
         for (String key: enumMap.getKeys()) {
            String label = enumMap.getProperty(key);
            if (StringUtils2.isNotEmpty(label)) {
               enumList.add(new EnumValue(key,label));
            }
         }
      }
      return enumList;
   }

   /**
    * Matches case-insensitively against the name EnumValue derives from each key and returns the
    * first hit, or null. enumName must not be null.
    */
   public EnumValue findEnumByName(String enumName) {
      EnumMapping enumMap = getEnumMap();
      if (null != enumMap) {
         for (String key: enumMap.getKeys()) {
            if (enumName.equalsIgnoreCase(EnumValue.getNameFromKey(key))) {
               return new EnumValue(key,enumMap.getProperty(key));
            }
         }
      }
      return null;
   }

   /**
    * Compares each non-empty key's parsed value with NumberFormat2.isSameValue and returns the
    * first match, or null when there is no map or no match.
    */
   public EnumValue findEnumByValue(NumberFormat2 enumValue) {
      EnumMapping enumMap = getEnumMap();
      if (null != enumMap) {
         for (String key: enumMap.getKeys()) {
            if (StringUtils2.isNotEmpty(key)) {
               EnumValue value = new EnumValue(key,enumMap.getProperty(key));
               if (NumberFormat2.isSameValue(enumValue,value.getParsedValue())) {
                  return value;
               }
            }
         }
      }
      return null;
   }

   /**
    * Only octal, hex, unsigned decimal and signed decimal are passed to their matching native
    * conversion, always with a three-space separator. Any other format returns the string
    * unchanged.
    */
   public static String formatByRadix(DisplayFormat numberFormat, long width, String binaryString) {
      String result = binaryString;
      String separator = "   ";
      switch (numberFormat) {
         case OCTAL: return debugprobei.HDDCProbeStrUtils_oct2Bin(binaryString,width,separator);
         case HEX: return debugprobei.HDDCProbeStrUtils_hex2Bin(binaryString,width,separator);
         case UNSIGNED_DECIMAL: return debugprobei.HDDCProbeStrUtils_uInt2Bin(binaryString,width,separator);
         case SIGNED_DECIMAL: return debugprobei.HDDCProbeStrUtils_int2Bin(binaryString,width,separator);
      }
      return result;
   }

   /**
    * The same for a VIO probe radix; TEXT and BINARY values are returned unchanged.
    */
   public static String formatByRadix(Radix radix, long width, String binaryString) {
      return formatByRadix(radix.toDisplayFormat(),width,binaryString);
   }

   /**
    * These conversions are thin pass-throughs to the native string helpers and keep the order of
    * value, width and separator.
    */
   public static String hexToBin(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_hex2Bin(value,newWidth,separator);
   }

   public static String binToHex(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_bin2Hex(value,newWidth,separator);
   }

   public static String octToBin(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_oct2Bin(value,newWidth,separator);
   }

   public static String binToOct(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_bin2Oct(value,newWidth,separator);
   }

   public static String intToBin(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_int2Bin(value,newWidth,separator);
   }

   public static String binToInt(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_bin2Int(value,newWidth,separator);
   }

   public static String uIntToBin(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_uInt2Bin(value,newWidth,separator);
   }

   public static String binToUInt(String value, long newWidth, String separator) {
      return debugprobei.HDDCProbeStrUtils_bin2uInt(value,newWidth,separator);
   }

   /**
    * An empty value gives false, so an empty value never counts as lacking the character.
    */
   public static boolean hasNoChar(String value, char charToFind) {
      if (StringUtils2.isNotEmpty(value)) {
         return value.indexOf(charToFind) < 0;
      } else {
         return false;
      }
   }

   public static boolean isValidCompare(NumberFormat2.Alignment compareOperator, NumberFormat2 compareValue) {
      return isValidCompareValue(compareOperator,compareValue.getRadix(),compareValue.getValue());
   }

   /**
    * EQUAL and NOT_EQUAL accept any value, including don't-care digits. Other operators need a
    * non-empty value, after underscores are removed, made only of that radix's digits: HEX 1F_0
    * passes as 1F0, while 1X fails. SIGNED and UNSIGNED both accept exactly what Integer.parseInt
    * accepts, so a value beyond the int range fails. Any other radix fails.
    */
   public static boolean isValidCompareValue(NumberFormat2.Alignment compareOperator, NumberFormat2.Radix compareRadix, String compareValue) {
      if (!compareOperator.equals(NumberFormat2.Alignment.EQUAL) && !compareOperator.equals(NumberFormat2.Alignment.NOT_EQUAL)) {
         String value = StringUtils2.removeChar(compareValue,'_');
         if (null != compareOperator && null != compareRadix && StringUtils2.isNotEmpty(value)) {
            if (compareRadix.equals(NumberFormat2.Radix.BINARY) && value.matches("[0-1]+")) return true;
            if (compareRadix.equals(NumberFormat2.Radix.OCTAL) && value.matches("[0-7]+")) return true;
            if (compareRadix.equals(NumberFormat2.Radix.HEX) && value.matches("[0-9A-Fa-f]+")) return true;
            if (compareRadix.equals(NumberFormat2.Radix.SIGNED) || compareRadix.equals(NumberFormat2.Radix.UNSIGNED)) {
               try {
                  Integer.parseInt(value);
                  return true;
               } catch (Exception e) {
                  return false;
               }
            }
         }
         return false;
      } else {
         return true;
      }
   }

   /**
    * With anyCheck, only '?' is invalid. Otherwise BINARY, HEX and OCTAL reject characters outside
    * their digits, so x is invalid even in hex. A null radix, or any other radix, accepts every
    * character.
    */
   public static boolean isInvalidDigit(boolean anyCheck, NumberFormat2.Radix radix, char ch) {
      if (anyCheck) {
         return ch == '?';
      } else {
         if (null != radix) {
            if (radix.equals(NumberFormat2.Radix.BINARY) && ch != '0' && ch != '1') {
               return true;
            }

            String chStr = Character.toString(ch);
            if (radix.equals(NumberFormat2.Radix.HEX) && !chStr.matches("[0-9A-Fa-f]")) {
               return true;
            }

            if (radix.equals(NumberFormat2.Radix.OCTAL) && !chStr.matches("[0-7]")) {
               return true;
            }
         }
         return false;
      }
   }

   public void setParam(String name, String value) {
      debugprobei.DebugProbe_setParam(this.handle,name,value,true);
   }

   public static String createDontCare(int width) {
      return debugprobei.DebugProbeUtils_createDontCareString(width,4,'X');
   }

   /**
    * Only a trailing [number:number] is removed. bus[7:0] becomes bus, while bus[3] and bus[7:0]x
    * are returned unchanged.
    */
   public static String stripBitRange(String fullName) {
      Pattern pattern = Pattern.compile(".*\\[[0-9]+:[0-9]+\\]$");
      Matcher matcher = pattern.matcher(fullName);
      return matcher.matches() ? fullName.substring(0,fullName.lastIndexOf('[')) : fullName;
   }

   /**
    * ILA probes reach the target through their ILA core's device. Other probes go through the VIO
    * found for this probe's pointer. A missing link at any step yields null.
    */
   public HwTarget getLinkedTarget() {
      HwTarget hwTarget = null;
      if (this.isIla()) {
         IlaCore ilaCore = DeviceUtils.getIlaCore(this);
         if (null != ilaCore) {
            HwDevice hwDevice = ilaCore.getDevice();
            if (null != hwDevice) {
               hwTarget = hwDevice.getLinkedTarget();
            }
         }
      } else {
         HwVio vio = DeviceUtils.getVio(new VioHandle(this.getPointer()));
         if (null != vio) {
            HwDevice hwDevice = vio.getDevice();
            if (null != hwDevice) {
               hwTarget = hwDevice.getLinkedTarget();
            }
         }
      }

      return hwTarget;
   }

   /**
    * The native side fills a new TclAny for this probe's pointer.
    */
   @Override
   public TclAny self() {
      TclAny result = new TclAny();
      debugprobei.getTclAnyForDebugProbe(this.getPointer(),result.getPointer());
      return result;
   }

}
