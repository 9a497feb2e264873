/*
 * Declares the Java entry points into a native library that reads and edits configuration
 * parameters. There are two groups of model methods, each taking a leading long, and three large
 * families of getters that take no arguments and return one String each, prefixed PSPMCParameters,
 * PSXLParameters and PSParameters. Every method is public, static, final and native, so the class
 * keeps no Java state and every value crosses the JNI boundary on each call. The model calls share
 * nothing on the Java side except the leading long that the caller passes again each time. The
 * getters take no such value, so their answers depend only on state inside the native library.
 */
package ui.data.pspmc;

/**
 * Holds only static native declarations, so the implicit public constructor yields an object with
 * no fields and nothing reachable beyond the class name. When the JVM resolves natives by name,
 * each method binds to a C symbol built from the package, the class and the method name, here all
 * starting Java_ui_data_pspmc_pspmc_. Renaming the package, the class or any method therefore
 * breaks linkage with UnsatisfiedLinkError unless the native side changes to match. No name is
 * overloaded, so the short symbol form, without an argument signature, is enough to tell the
 * methods apart; adding an overload would require the long form on the native side.
 */
public class pspmc {
  /**
   * The nine argument-free int getters from VALUE to UNKNOWN fetch their numbers from native code
   * at run time instead of holding them as Java constants. Code that compares against these values
   * must call the getter; a copied literal would not follow a change made on the native side. Each
   * underscore in a method name is escaped as _1 in the JNI symbol, so
   * get_HACGCPSPMCCustomDRCModel_VALUE binds to
   * Java_ui_data_pspmc_pspmc_get_1HACGCPSPMCCustomDRCModel_1VALUE.
   */
  public final static native int get_HACGCPSPMCCustomDRCModel_VALUE();
  public final static native int get_HACGCPSPMCCustomDRCModel_TYPE();
  public final static native int get_HACGCPSPMCCustomDRCModel_RANGE();
  public final static native int get_HACGCPSPMCCustomDRCModel_ENABLED();
  public final static native int get_HACGCPSPMCCustomDRCModel_VISIBLE();
  public final static native int get_HACGCPSPMCCustomDRCModel_DISPLAY_NAME();
  public final static native int get_HACGCPSPMCCustomDRCModel_DESCRIPTION();
  public final static native int get_HACGCPSPMCCustomDRCModel_ERRMSG();
  public final static native int get_HACGCPSPMCCustomDRCModel_UNKNOWN();
  /**
   * Takes only the leading long and returns a plain int. It is the only int result in the file
   * that depends on an argument, since the nine constant getters take nothing. The Java side
   * forwards the long unchanged and checks nothing, so a zero or stale value reaches native code
   * as it is, and that code alone decides what happens next.
   */
  public final static native int HACGCPSPMCCustomDRCModel_guiGetStartSupplyID(long jarg1);
  /**
   * Named as a query but declared void. jarg1 and jarg4 are longs passed by value and jarg2 is an
   * immutable String, so any result can come back only through native memory, for example whatever
   * jarg4 refers to there. jarg3 is one of the two int parameters in the file, both of them on a
   * getParamInfo method. It has the same Java type as the values the nine constant getters return,
   * but the declarations do not state which values it accepts.
   */
  public final static native void HACGCPSPMCCustomDRCModel_getParamInfo(long jarg1, String jarg2, int jarg3, long jarg4);
  /**
   * Takes two Strings after the leading long and returns nothing. Any confirmation that the value
   * took effect must come from a later read, such as getUserModifiedParams or
   * getCurrentConfiguration, or from an exception thrown by the native code. The signature allows
   * a null String, which reaches native code as a null reference, so a caller that might pass null
   * depends on how the native side handles it.
   */
  public final static native void HACGCPSPMCCustomDRCModel_guiSetParam(long jarg1, String jarg2, String jarg3);
  /**
   * Batch counterpart of guiSetParam that carries its whole input as one long instead of Strings.
   * The caller must already hold a native-side value rather than a Java collection to use it.
   * Because that value is opaque to Java, the Java side cannot inspect or validate the batch, and
   * its contents and lifetime are handled outside Java.
   */
  public final static native void HACGCPSPMCCustomDRCModel_guiSetParams(long jarg1, long jarg2);
  /**
   * Returns a long instead of a Java list, so the choices stay on the native side. The value means
   * nothing to Java beyond being passed back to native code, and these declarations do not say who
   * releases whatever it refers to or when. A Java long is 64 bits wide, so any native value of
   * that width passes through unchanged.
   */
  public final static native long HACGCPSPMCCustomDRCModel_getSubPresetChoicesForSubPresetParam(long jarg1, String jarg2);
  /**
   * Unlike the choices call just above, this returns a Java String, so the result is an ordinary
   * object that the garbage collector owns once it is returned. It takes two Strings after the
   * leading long. The declared type does not rule out a null return, so callers should handle one.
   */
  public final static native String HACGCPSPMCCustomDRCModel_getSubPresetInfoForSubPresetParam(long jarg1, String jarg2, String jarg3);
  /**
   * Takes a single String after the leading long, one fewer than guiSetParam, and like the other
   * gui setters returns void. The PSXL model declares none of the three sub-preset methods, so
   * code shared between the two models cannot make any sub-preset call through the PSXL prefix.
   */
  public final static native void HACGCPSPMCCustomDRCModel_guiSetSubPresetParam(long jarg1, String jarg2);
  /**
   * Returns the model's user-modified state as one String and matches by type the String that
   * setUserModifiedParams below accepts. The PSXL model has this getter but no setter, so only
   * this model can take such a String back through these declarations. The declarations do not
   * describe the String's format.
   */
  public final static native String HACGCPSPMCCustomDRCModel_getUserModifiedParams(long jarg1);
  /**
   * Another void query. Its inputs are a String and a trailing long, and as with getParamInfo any
   * output must come back through native memory, such as whatever jarg3 refers to, because Java
   * passes the long by value and Strings are immutable. The PSXL model declares no equivalent
   * method.
   */
  public final static native void HACGCPSPMCCustomDRCModel_getCurrentConfiguration(long jarg1, String jarg2, long jarg3);
  /**
   * Counterpart of getUserModifiedParams. It returns void, so a String the native side does not
   * accept produces no result visible to Java unless native code raises an exception. The types
   * allow passing in a String read from the other model's getUserModifiedParams, because both are
   * plain Strings.
   */
  public final static native void HACGCPSPMCCustomDRCModel_setUserModifiedParams(long jarg1, String jarg2);
  /**
   * Takes a String and returns a long. The PSXL model declares the same signature under its own
   * prefix, and that is a separate native function, so moving a call between the models means
   * changing the method name, not just the leading long. The list's contents can be reached only
   * through native code that accepts this value.
   */
  public final static native long HACGCPSPMCCustomDRCModel_getParamChoicesMappingList(long jarg1, String jarg2);
  /**
   * Takes two Strings after the leading long and returns a String. It is one of three methods that
   * exist only on this model and return data straight to Java, together with
   * getSubPresetInfoForSubPresetParam and getBootModeOfSDPeripheral.
   */
  public final static native String HACGCPSPMCCustomDRCModel_getSysmonData(long jarg1, String jarg2, String jarg3);
  /**
   * One String in and one String out after the leading long. This is the last PSPMC model method;
   * the declarations that follow belong to the PSXL model, whose method set differs, so a method
   * of the same name cannot be assumed to exist on both.
   */
  public final static native String HACGCPSPMCCustomDRCModel_getBootModeOfSDPeripheral(long jarg1, String jarg2);
  /**
   * The PSXL model declares the same nine constant names as the PSPMC model, in the same order,
   * but each is a separate native function. Java therefore has no guarantee that
   * get_HACGCPSXLCustomDRCModel_VALUE and get_HACGCPSPMCCustomDRCModel_VALUE return the same
   * number. Code that handles both models should read each model's own getter.
   */
  public final static native int get_HACGCPSXLCustomDRCModel_VALUE();
  public final static native int get_HACGCPSXLCustomDRCModel_TYPE();
  public final static native int get_HACGCPSXLCustomDRCModel_RANGE();
  public final static native int get_HACGCPSXLCustomDRCModel_ENABLED();
  public final static native int get_HACGCPSXLCustomDRCModel_VISIBLE();
  public final static native int get_HACGCPSXLCustomDRCModel_DISPLAY_NAME();
  public final static native int get_HACGCPSXLCustomDRCModel_DESCRIPTION();
  public final static native int get_HACGCPSXLCustomDRCModel_ERRMSG();
  public final static native int get_HACGCPSXLCustomDRCModel_UNKNOWN();
  /**
   * Same Java signature as the PSPMC guiSetParam, but bound to its own symbol,
   * Java_ui_data_pspmc_pspmc_HACGCPSXLCustomDRCModel_1guiSetParam. Both methods take a bare long,
   * so the types allow passing a long meant for the PSPMC model, and nothing on the Java side
   * catches that mix-up.
   */
  public final static native void HACGCPSXLCustomDRCModel_guiSetParam(long jarg1, String jarg2, String jarg3);
  /**
   * Batch form, as on the PSPMC model, taking the whole input as one long. Here the setters are
   * declared before getParamInfo, the reverse of the PSPMC order; declaration order has no effect
   * on behaviour or on symbol lookup.
   */
  public final static native void HACGCPSXLCustomDRCModel_guiSetParams(long jarg1, long jarg2);
  /**
   * Same parameter list as the PSPMC getParamInfo, including the int in third position, and also
   * void, so results come back only through native memory, for example whatever jarg4 refers to.
   */
  public final static native void HACGCPSXLCustomDRCModel_getParamInfo(long jarg1, String jarg2, int jarg3, long jarg4);
  /**
   * Exists only on the PSXL model. It is void and takes a second long after the leading one, so
   * any result is written on the native side, for example into whatever the second long refers to,
   * and Java must read it through other native calls.
   */
  public final static native void HACGCPSXLCustomDRCModel_getMioOccupiedPins(long jarg1, long jarg2);
  /**
   * The only boolean result in the file. It takes just the leading long, and JNI hands back a Java
   * boolean directly, so unlike the parameter getters below the caller parses no String.
   */
  public final static native boolean HACGCPSXLCustomDRCModel_isPSBankAvailable(long jarg1);
  /**
   * Same signature as the PSPMC model's method of this name but a distinct native function. The
   * returned long means something only to native code that accepts it.
   */
  public final static native long HACGCPSXLCustomDRCModel_getParamChoicesMappingList(long jarg1, String jarg2);
  /**
   * Returns a String like the PSPMC getter, but this model declares no setUserModifiedParams, so a
   * String read here has no matching setter on the PSXL model in this class.
   */
  public final static native String HACGCPSXLCustomDRCModel_getUserModifiedParams(long jarg1);
  /**
   * The PSPMCParameters getters start here. Each one, down to the last Quad lane getter, takes no
   * arguments and returns a String, so its result depends only on state inside the native library
   * and not on any leading long. Values whose names suggest flags, widths or frequencies still
   * arrive as text, which the caller must parse, and the declarations give no format. This one
   * binds to Java_ui_data_pspmc_pspmc_PSPMCParameters_1getDesignMode.
   */
  public final static native String PSPMCParameters_getDesignMode();
  /**
   * In this family Qspi has a single Enable getter, while the PSXL and PS families split it into
   * PrimaryEnable and SecondaryEnable, so moving between families changes more than the prefix.
   * RefClk and ActClk come from two separate native calls, and nothing on the Java side makes
   * reading the pair atomic.
   */
  public final static native String PSPMCParameters_getQspiEnable();
  public final static native String PSPMCParameters_getQspiMode();
  public final static native String PSPMCParameters_getQspiDataMode();
  public final static native String PSPMCParameters_getQspiClkSrc();
  public final static native String PSPMCParameters_getQspiRefClk();
  public final static native String PSPMCParameters_getQspiActClk();
  public final static native String PSPMCParameters_getQspiLoopbackClkEnable();
  public final static native String PSPMCParameters_getQspiLoopbackClkIO();
  /**
   * The Ospi group here has an Enable and clock getters but no IO getter. The PSXL family adds
   * OspiIO and OspiIOType and the PS family has neither, so an Ospi IO query exists only under the
   * PSXL prefix.
   */
  public final static native String PSPMCParameters_getOspiEnable();
  public final static native String PSPMCParameters_getOspiMode();
  public final static native String PSPMCParameters_getOspiClkSrc();
  public final static native String PSPMCParameters_getOspiRefClk();
  public final static native String PSPMCParameters_getOspiActClk();
  /**
   * Sd0 has fifteen getters: the Enable and four signal enables, SlotType and DataTransferWidth,
   * three clock getters, then IO for the data pins plus separate IO getters for Detect, BusPower,
   * Wp and Reset. Each IO is its own native call, so building a full pin view of the slot takes
   * five calls.
   */
  public final static native String PSPMCParameters_getSd0Enable();
  public final static native String PSPMCParameters_getSd0SlotType();
  public final static native String PSPMCParameters_getSd0DataTransferWidth();
  public final static native String PSPMCParameters_getSd0DetectEnable();
  public final static native String PSPMCParameters_getSd0BusPowerEnable();
  public final static native String PSPMCParameters_getSd0WpEnable();
  public final static native String PSPMCParameters_getSd0ResetEnable();
  public final static native String PSPMCParameters_getSd0ClkSrc();
  public final static native String PSPMCParameters_getSd0RefClk();
  public final static native String PSPMCParameters_getSd0ActClk();
  public final static native String PSPMCParameters_getSd0IO();
  public final static native String PSPMCParameters_getSd0DetectIO();
  public final static native String PSPMCParameters_getSd0BusPowerIO();
  public final static native String PSPMCParameters_getSd0WpIO();
  public final static native String PSPMCParameters_getSd0ResetIO();
  /**
   * Itap getters exist only for Clk50Sdr and Clk50Ddr, while Otap getters cover Clk50Sdr,
   * Clk50Ddr, Clk100Sdr and Clk200Sdr, six per slot. These names use an upper-case SD prefix where
   * the other slot getters use Sd. The JNI symbol follows case exactly, so renaming one spelling
   * to match the other would break binding.
   */
  public final static native String PSPMCParameters_getSD0Clk50SdrItap();
  public final static native String PSPMCParameters_getSD0Clk50DdrItap();
  public final static native String PSPMCParameters_getSD0Clk50SdrOtap();
  public final static native String PSPMCParameters_getSD0Clk50DdrOtap();
  public final static native String PSPMCParameters_getSD0Clk100SdrOtap();
  public final static native String PSPMCParameters_getSD0Clk200SdrOtap();
  /**
   * The SD1 tap getters are declared here, after the SD0 taps and before the Sd1 group. Lookup is
   * by name, so this placement has no run-time effect.
   */
  public final static native String PSPMCParameters_getSD1Clk50SdrItap();
  public final static native String PSPMCParameters_getSD1Clk50DdrItap();
  public final static native String PSPMCParameters_getSD1Clk50SdrOtap();
  public final static native String PSPMCParameters_getSD1Clk50DdrOtap();
  public final static native String PSPMCParameters_getSD1Clk100SdrOtap();
  public final static native String PSPMCParameters_getSD1Clk200SdrOtap();
  /**
   * Sd1 matches the Sd0 group getter for getter. Every getter here is argument-free, so code
   * serving both slots must choose the method by slot rather than pass a slot number.
   */
  public final static native String PSPMCParameters_getSd1Enable();
  public final static native String PSPMCParameters_getSd1SlotType();
  public final static native String PSPMCParameters_getSd1DataTransferWidth();
  public final static native String PSPMCParameters_getSd1DetectEnable();
  public final static native String PSPMCParameters_getSd1BusPowerEnable();
  public final static native String PSPMCParameters_getSd1WpEnable();
  public final static native String PSPMCParameters_getSd1ResetEnable();
  public final static native String PSPMCParameters_getSd1ClkSrc();
  public final static native String PSPMCParameters_getSd1RefClk();
  public final static native String PSPMCParameters_getSd1ActClk();
  public final static native String PSPMCParameters_getSd1IO();
  public final static native String PSPMCParameters_getSd1DetectIO();
  public final static native String PSPMCParameters_getSd1BusPowerIO();
  public final static native String PSPMCParameters_getSd1WpIO();
  public final static native String PSPMCParameters_getSd1ResetIO();
  /**
   * Smap has one Enable and one IO getter in this family. The PS family names its enable
   * SmapPrimaryEnable, so the call differs by more than the prefix.
   */
  public final static native String PSPMCParameters_getSmapEnable();
  public final static native String PSPMCParameters_getSmapIO();
  /**
   * EMMC exposes only Enable and IO here. The PSXL family splits the enable into primary and
   * secondary and adds IOType, ResetEnable and DataTransferMode, none of which has a
   * PSPMCParameters getter.
   */
  public final static native String PSPMCParameters_getEMMCEnable();
  public final static native String PSPMCParameters_getEMMCIO();
  /**
   * I2cPmc uses the suffix ActClkFreq, while the Can, Enet, Uart, Spi, I2c, Ttc and Wwdt groups
   * below use ActualClkFreq. The suffix is part of the JNI symbol, so each name must be called
   * exactly as declared.
   */
  public final static native String PSPMCParameters_getI2cPmcEnable();
  public final static native String PSPMCParameters_getI2cPmcIO();
  public final static native String PSPMCParameters_getI2cPmcClkSrc();
  public final static native String PSPMCParameters_getI2cPmcClkFreq();
  public final static native String PSPMCParameters_getI2cPmcActClkFreq();
  /**
   * Enable and Width come from two separate native calls, so a caller that needs both reads two
   * values with no Java-side atomicity between them.
   */
  public final static native String PSPMCParameters_getPmcGpioEmioEnable();
  public final static native String PSPMCParameters_getPmcGpioEmioWidth();
  /**
   * Wdt has Enable, IO and Period and no clock getters, unlike the Wwdt groups further down, which
   * each carry ClkFreq and ActualClkFreq.
   */
  public final static native String PSPMCParameters_getWdtEnable();
  public final static native String PSPMCParameters_getWdtIO();
  public final static native String PSPMCParameters_getWdtPeriod();
  /**
   * Can0 and Can1 are identical five-getter groups: Enable, ClkSrc, ClkFreq, ActualClkFreq and IO.
   * In the PSXL family each gains an IOType getter.
   */
  public final static native String PSPMCParameters_getCan0Enable();
  public final static native String PSPMCParameters_getCan0ClkSrc();
  public final static native String PSPMCParameters_getCan0ClkFreq();
  public final static native String PSPMCParameters_getCan0ActualClkFreq();
  public final static native String PSPMCParameters_getCan0IO();
  public final static native String PSPMCParameters_getCan1Enable();
  public final static native String PSPMCParameters_getCan1ClkSrc();
  public final static native String PSPMCParameters_getCan1ClkFreq();
  public final static native String PSPMCParameters_getCan1ActualClkFreq();
  public final static native String PSPMCParameters_getCan1IO();
  /**
   * Enet0 and Enet1 have seven getters each here, with MdioEnable separate from Enable and Mdio
   * separate from IO. Their Ptp and Fifo getters are declared much later, next to the Axi getters,
   * so collecting every Enet setting means reading both places.
   */
  public final static native String PSPMCParameters_getEnet0Enable();
  public final static native String PSPMCParameters_getEnet0MdioEnable();
  public final static native String PSPMCParameters_getEnet0ClkSrc();
  public final static native String PSPMCParameters_getEnet0ClkFreq();
  public final static native String PSPMCParameters_getEnet0ActualClkFreq();
  public final static native String PSPMCParameters_getEnet0IO();
  public final static native String PSPMCParameters_getEnet0Mdio();
  public final static native String PSPMCParameters_getEnet1Enable();
  public final static native String PSPMCParameters_getEnet1MdioEnable();
  public final static native String PSPMCParameters_getEnet1ClkSrc();
  public final static native String PSPMCParameters_getEnet1ClkFreq();
  public final static native String PSPMCParameters_getEnet1ActualClkFreq();
  public final static native String PSPMCParameters_getEnet1IO();
  public final static native String PSPMCParameters_getEnet1Mdio();
  /**
   * GemTsu has Enable and IO here, and GemTsuClockPair is declared separately further down beside
   * the Enet Ptp and Fifo getters.
   */
  public final static native String PSPMCParameters_getGemTsuEnable();
  public final static native String PSPMCParameters_getGemTsuIO();
  /**
   * A single Usb Enable and IO pair. The PSXL family has this pair too, and it also has separate
   * Usb0 and Usb1 groups at its start, so a caller there must pick which set to read.
   */
  public final static native String PSPMCParameters_getUsbEnable();
  public final static native String PSPMCParameters_getUsbIO();
  /**
   * Two PsPcie peripheral enables, a PcieResetEnable and PmcMioPlPcieEnable, then IO getters for
   * two EpReset and two RootReset signals, with direction getters only for the root ones. The PS
   * family has the reset getters but neither PsPcie enable nor PmcMioPlPcieEnable, and the PSXL
   * family has four of each reset.
   */
  public final static native String PSPMCParameters_getPsPcie1PeripheralEnable();
  public final static native String PSPMCParameters_getPsPcie2PeripheralEnable();
  public final static native String PSPMCParameters_getPcieResetEnable();
  public final static native String PSPMCParameters_getPmcMioPlPcieEnable();
  public final static native String PSPMCParameters_getPcieEpReset1IO();
  public final static native String PSPMCParameters_getPcieEpReset2IO();
  public final static native String PSPMCParameters_getPcieRootReset1IO();
  public final static native String PSPMCParameters_getPcieRootReset2IO();
  public final static native String PSPMCParameters_getPcieRootReset1Dir();
  public final static native String PSPMCParameters_getPcieRootReset2Dir();
  /**
   * Uart0 and Uart1 have eight getters each, including BaudRate. The RtsCts enable and the RtcCts
   * IO are separate getters, each bound to its own symbol as spelled, so neither name can be
   * changed on one side alone.
   */
  public final static native String PSPMCParameters_getUart0Enable();
  public final static native String PSPMCParameters_getUart0RtsCtsEnable();
  public final static native String PSPMCParameters_getUart0ClkSrc();
  public final static native String PSPMCParameters_getUart0ClkFreq();
  public final static native String PSPMCParameters_getUart0ActualClkFreq();
  public final static native String PSPMCParameters_getUart0BaudRate();
  public final static native String PSPMCParameters_getUart0IO();
  public final static native String PSPMCParameters_getUart0RtcCtsIO();
  public final static native String PSPMCParameters_getUart1Enable();
  public final static native String PSPMCParameters_getUart1RtsCtsEnable();
  public final static native String PSPMCParameters_getUart1ClkSrc();
  public final static native String PSPMCParameters_getUart1ClkFreq();
  public final static native String PSPMCParameters_getUart1ActualClkFreq();
  public final static native String PSPMCParameters_getUart1BaudRate();
  public final static native String PSPMCParameters_getUart1IO();
  public final static native String PSPMCParameters_getUart1RtcCtsIO();
  /**
   * Spi0 and Spi1 have eleven getters each: three Ss enables, Ss0 to Ss2, each with a matching Ss
   * IO getter, beside the main IO. With no index parameter, reading all three selects takes three
   * calls per group.
   */
  public final static native String PSPMCParameters_getSpi0Enable();
  public final static native String PSPMCParameters_getSpi0Ss0Enable();
  public final static native String PSPMCParameters_getSpi0Ss1Enable();
  public final static native String PSPMCParameters_getSpi0Ss2Enable();
  public final static native String PSPMCParameters_getSpi0ClkSrc();
  public final static native String PSPMCParameters_getSpi0ClkFreq();
  public final static native String PSPMCParameters_getSpi0ActualClkFreq();
  public final static native String PSPMCParameters_getSpi0IO();
  public final static native String PSPMCParameters_getSpi0Ss0IO();
  public final static native String PSPMCParameters_getSpi0Ss1IO();
  public final static native String PSPMCParameters_getSpi0Ss2IO();
  public final static native String PSPMCParameters_getSpi1Enable();
  public final static native String PSPMCParameters_getSpi1Ss0Enable();
  public final static native String PSPMCParameters_getSpi1Ss1Enable();
  public final static native String PSPMCParameters_getSpi1Ss2Enable();
  public final static native String PSPMCParameters_getSpi1ClkSrc();
  public final static native String PSPMCParameters_getSpi1ClkFreq();
  public final static native String PSPMCParameters_getSpi1ActualClkFreq();
  public final static native String PSPMCParameters_getSpi1IO();
  public final static native String PSPMCParameters_getSpi1Ss0IO();
  public final static native String PSPMCParameters_getSpi1Ss1IO();
  public final static native String PSPMCParameters_getSpi1Ss2IO();
  /**
   * I2c0 and I2c1 have the same five-getter layout as Can: Enable, ClkSrc, ClkFreq, ActualClkFreq
   * and IO. Unlike Can, the PSXL I2c groups gain no IOType getter.
   */
  public final static native String PSPMCParameters_getI2c0Enable();
  public final static native String PSPMCParameters_getI2c0ClkSrc();
  public final static native String PSPMCParameters_getI2c0ClkFreq();
  public final static native String PSPMCParameters_getI2c0ActualClkFreq();
  public final static native String PSPMCParameters_getI2c0IO();
  public final static native String PSPMCParameters_getI2c1Enable();
  public final static native String PSPMCParameters_getI2c1ClkSrc();
  public final static native String PSPMCParameters_getI2c1ClkFreq();
  public final static native String PSPMCParameters_getI2c1ActualClkFreq();
  public final static native String PSPMCParameters_getI2c1IO();
  /**
   * Four Ttc groups, 0 to 3, each with eight getters: three enables, a clock source and two
   * frequencies, then ClockIO and WaveoutIO. That makes 4 × 8 = 32 declarations from Ttc0Enable to
   * Ttc3WaveoutIO.
   */
  public final static native String PSPMCParameters_getTtc0Enable();
  public final static native String PSPMCParameters_getTtc0ClkEnable();
  public final static native String PSPMCParameters_getTtc0WaveoutEnable();
  public final static native String PSPMCParameters_getTtc0ClkSrc();
  public final static native String PSPMCParameters_getTtc0ClkFreq();
  public final static native String PSPMCParameters_getTtc0ActualClkFreq();
  public final static native String PSPMCParameters_getTtc0ClockIO();
  public final static native String PSPMCParameters_getTtc0WaveoutIO();
  public final static native String PSPMCParameters_getTtc1Enable();
  public final static native String PSPMCParameters_getTtc1ClkEnable();
  public final static native String PSPMCParameters_getTtc1WaveoutEnable();
  public final static native String PSPMCParameters_getTtc1ClkSrc();
  public final static native String PSPMCParameters_getTtc1ClkFreq();
  public final static native String PSPMCParameters_getTtc1ActualClkFreq();
  public final static native String PSPMCParameters_getTtc1ClockIO();
  public final static native String PSPMCParameters_getTtc1WaveoutIO();
  public final static native String PSPMCParameters_getTtc2Enable();
  public final static native String PSPMCParameters_getTtc2ClkEnable();
  public final static native String PSPMCParameters_getTtc2WaveoutEnable();
  public final static native String PSPMCParameters_getTtc2ClkSrc();
  public final static native String PSPMCParameters_getTtc2ClkFreq();
  public final static native String PSPMCParameters_getTtc2ActualClkFreq();
  public final static native String PSPMCParameters_getTtc2ClockIO();
  public final static native String PSPMCParameters_getTtc2WaveoutIO();
  public final static native String PSPMCParameters_getTtc3Enable();
  public final static native String PSPMCParameters_getTtc3ClkEnable();
  public final static native String PSPMCParameters_getTtc3WaveoutEnable();
  public final static native String PSPMCParameters_getTtc3ClkSrc();
  public final static native String PSPMCParameters_getTtc3ClkFreq();
  public final static native String PSPMCParameters_getTtc3ActualClkFreq();
  public final static native String PSPMCParameters_getTtc3ClockIO();
  public final static native String PSPMCParameters_getTtc3WaveoutIO();
  /**
   * Wwdt0 and Wwdt1 carry ClkFreq and ActualClkFreq but no ClkSrc, unlike the Ttc groups. The PSXL
   * family replaces them with LpdWwdt and FpdWwdt groups, so a Wwdt read has no PSXLParameters
   * getter of the same name.
   */
  public final static native String PSPMCParameters_getWwdt0Enable();
  public final static native String PSPMCParameters_getWwdt0ClkFreq();
  public final static native String PSPMCParameters_getWwdt0ActualClkFreq();
  public final static native String PSPMCParameters_getWwdt0IO();
  public final static native String PSPMCParameters_getWwdt0ClockIO();
  public final static native String PSPMCParameters_getWwdt1Enable();
  public final static native String PSPMCParameters_getWwdt1ClkFreq();
  public final static native String PSPMCParameters_getWwdt1ActualClkFreq();
  public final static native String PSPMCParameters_getWwdt1IO();
  public final static native String PSPMCParameters_getWwdt1ClockIO();
  /**
   * Same Enable and Width pairing as the PmcGpioEmio getters earlier; the two pairs are separate
   * native calls with nothing linking them on the Java side.
   */
  public final static native String PSPMCParameters_getPsGpioEmioEnable();
  public final static native String PSPMCParameters_getPsGpioEmioWidth();
  /**
   * HsdpIngressTraffic, HsdpMode, two Hsdp reference clocks, GtRefClk and AuroraLineRate. The PSXL
   * and PS families declare the same six names, so code that reads this group can switch family by
   * prefix alone.
   */
  public final static native String PSPMCParameters_getHsdpIngressTraffic();
  public final static native String PSPMCParameters_getHsdpMode();
  public final static native String PSPMCParameters_getHsdp0RefClk();
  public final static native String PSPMCParameters_getHsdp1RefClk();
  public final static native String PSPMCParameters_getGtRefClk();
  public final static native String PSPMCParameters_getAuroraLineRate();
  /**
   * Four Bscan enables, 0 to 3, one call each. The same four names, and CaptureEnable after them,
   * appear in both other families.
   */
  public final static native String PSPMCParameters_getBscan0Enable();
  public final static native String PSPMCParameters_getBscan1Enable();
  public final static native String PSPMCParameters_getBscan2Enable();
  public final static native String PSPMCParameters_getBscan3Enable();
  public final static native String PSPMCParameters_getCaptureEnable();
  /**
   * Four PsPlCti inputs and four outputs, whose names differ only in direction and digit. With no
   * index argument, iterating over them in Java means calling each by name or going through
   * reflection.
   */
  public final static native String PSPMCParameters_getPsPlCtiInput0();
  public final static native String PSPMCParameters_getPsPlCtiInput1();
  public final static native String PSPMCParameters_getPsPlCtiInput2();
  public final static native String PSPMCParameters_getPsPlCtiInput3();
  public final static native String PSPMCParameters_getPsPlCtiOutput0();
  public final static native String PSPMCParameters_getPsPlCtiOutput1();
  public final static native String PSPMCParameters_getPsPlCtiOutput2();
  public final static native String PSPMCParameters_getPsPlCtiOutput3();
  /**
   * Trace getters: AtbEnable, StmEnable, a trace peripheral enable, its IO and a width. The PSXL
   * family adds PsPlTracePeripheralIOType and the PS family does not.
   */
  public final static native String PSPMCParameters_getPsPlTraceAtbEnable();
  public final static native String PSPMCParameters_getPsPlStmEnable();
  public final static native String PSPMCParameters_getPsPlTracePeripheralEnable();
  public final static native String PSPMCParameters_getPsPlTracePeripheralIO();
  public final static native String PSPMCParameters_getPsPlTraceWidth();
  /**
   * ManualClockEnable is followed by two reference-clock frequencies, PmcRefClkFreq and
   * PmcPlAltRefClkFreq, each from its own native call.
   */
  public final static native String PSPMCParameters_getManualClockEnable();
  public final static native String PSPMCParameters_getPmcRefClkFreq();
  public final static native String PSPMCParameters_getPmcPlAltRefClkFreq();
  /**
   * Four pll groups, Apll, Npll, Rpll and Ppll, each with Source, FbDiv, ClkOutDiv and Divisor,
   * giving 4 × 4 = 16 getters. The PSXL family keeps these and adds Apll1, Apll2 and Flxpll, which
   * have no Divisor getter.
   */
  public final static native String PSPMCParameters_getApllSource();
  public final static native String PSPMCParameters_getApllFbDiv();
  public final static native String PSPMCParameters_getApllClkOutDiv();
  public final static native String PSPMCParameters_getApllDivisor();
  public final static native String PSPMCParameters_getNpllSource();
  public final static native String PSPMCParameters_getNpllFbDiv();
  public final static native String PSPMCParameters_getNpllClkOutDiv();
  public final static native String PSPMCParameters_getNpllDivisor();
  public final static native String PSPMCParameters_getRpllSource();
  public final static native String PSPMCParameters_getRpllFbDiv();
  public final static native String PSPMCParameters_getRpllClkOutDiv();
  public final static native String PSPMCParameters_getRpllDivisor();
  public final static native String PSPMCParameters_getPpllSource();
  public final static native String PSPMCParameters_getPpllFbDiv();
  public final static native String PSPMCParameters_getPpllClkOutDiv();
  public final static native String PSPMCParameters_getPpllDivisor();
  /**
   * Ten NoC getters: PsToNoCCci, PsToNoCNci0 and Nci1, RpuToNoC, PmcToNoC, then NoCToPsNci0 and
   * Nci1, NoCToPsCci0 and Cci1, and NoCToPmc. In the PSXL family PmcToNoC and NoCToPmc sit at the
   * top of the family instead, and two NoCAxiFPD getters are added.
   */
  public final static native String PSPMCParameters_getPsToNoCCci();
  public final static native String PSPMCParameters_getPsToNoCNci0();
  public final static native String PSPMCParameters_getPsToNoCNci1();
  public final static native String PSPMCParameters_getRpuToNoC();
  public final static native String PSPMCParameters_getPmcToNoC();
  public final static native String PSPMCParameters_getNoCToPsNci0();
  public final static native String PSPMCParameters_getNoCToPsNci1();
  public final static native String PSPMCParameters_getNoCToPsCci0();
  public final static native String PSPMCParameters_getNoCToPsCci1();
  public final static native String PSPMCParameters_getNoCToPmc();
  /**
   * Three domain enables, IrqLpd, IrqFpd and IrqPmc, then sixteen numbered Irq enables from 0 to
   * 15, one getter each. Reading the whole set takes 3 + 16 = 19 calls.
   */
  public final static native String PSPMCParameters_getIrqLpdEnable();
  public final static native String PSPMCParameters_getIrqFpdEnable();
  public final static native String PSPMCParameters_getIrqPmcEnable();
  public final static native String PSPMCParameters_getIrq0Enable();
  public final static native String PSPMCParameters_getIrq1Enable();
  public final static native String PSPMCParameters_getIrq2Enable();
  public final static native String PSPMCParameters_getIrq3Enable();
  public final static native String PSPMCParameters_getIrq4Enable();
  public final static native String PSPMCParameters_getIrq5Enable();
  public final static native String PSPMCParameters_getIrq6Enable();
  public final static native String PSPMCParameters_getIrq7Enable();
  public final static native String PSPMCParameters_getIrq8Enable();
  public final static native String PSPMCParameters_getIrq9Enable();
  public final static native String PSPMCParameters_getIrq10Enable();
  public final static native String PSPMCParameters_getIrq11Enable();
  public final static native String PSPMCParameters_getIrq12Enable();
  public final static native String PSPMCParameters_getIrq13Enable();
  public final static native String PSPMCParameters_getIrq14Enable();
  public final static native String PSPMCParameters_getIrq15Enable();
  /**
   * Eight FtmCti enables, four In and four Out. They are distinct from the PsPlCti getters above
   * despite the similar names, each bound to its own symbol.
   */
  public final static native String PSPMCParameters_getFtmCtiIn0Enable();
  public final static native String PSPMCParameters_getFtmCtiIn1Enable();
  public final static native String PSPMCParameters_getFtmCtiIn2Enable();
  public final static native String PSPMCParameters_getFtmCtiIn3Enable();
  public final static native String PSPMCParameters_getFtmCtiOut0Enable();
  public final static native String PSPMCParameters_getFtmCtiOut1Enable();
  public final static native String PSPMCParameters_getFtmCtiOut2Enable();
  public final static native String PSPMCParameters_getFtmCtiOut3Enable();
  /**
   * RpuInterruptEnable, ApuInterruptEnable, RpuEventEnable and ProcEventBusEnable are four
   * independent values, each a String from its own call.
   */
  public final static native String PSPMCParameters_getRpuInterruptEnable();
  public final static native String PSPMCParameters_getApuInterruptEnable();
  public final static native String PSPMCParameters_getRpuEventEnable();
  public final static native String PSPMCParameters_getProcEventBusEnable();
  /**
   * Nine GenIpi channels, Pmc, PmcNoBuf, Psm and 0 to 6, each with an Enable and a Master getter,
   * giving 9 × 2 = 18 declarations. The Master value is available only from its own getter, not
   * from the Enable call.
   */
  public final static native String PSPMCParameters_getGenIpiPmcEnable();
  public final static native String PSPMCParameters_getGenIpiPmcMaster();
  public final static native String PSPMCParameters_getGenIpiPmcNoBufEnable();
  public final static native String PSPMCParameters_getGenIpiPmcNoBufMaster();
  public final static native String PSPMCParameters_getGenIpiPsmEnable();
  public final static native String PSPMCParameters_getGenIpiPsmMaster();
  public final static native String PSPMCParameters_getGenIpi0Enable();
  public final static native String PSPMCParameters_getGenIpi0Master();
  public final static native String PSPMCParameters_getGenIpi1Enable();
  public final static native String PSPMCParameters_getGenIpi1Master();
  public final static native String PSPMCParameters_getGenIpi2Enable();
  public final static native String PSPMCParameters_getGenIpi2Master();
  public final static native String PSPMCParameters_getGenIpi3Enable();
  public final static native String PSPMCParameters_getGenIpi3Master();
  public final static native String PSPMCParameters_getGenIpi4Enable();
  public final static native String PSPMCParameters_getGenIpi4Master();
  public final static native String PSPMCParameters_getGenIpi5Enable();
  public final static native String PSPMCParameters_getGenIpi5Master();
  public final static native String PSPMCParameters_getGenIpi6Enable();
  public final static native String PSPMCParameters_getGenIpi6Master();
  public final static native String PSPMCParameters_getPsFabricResets();
  /**
   * MAxiGP0, MAxiGP2, SAxiGP0, SAxiGP2 and SAxiGP4 each have a DataWidth partner, while AceLite,
   * SAxiAcp and SAxiAce do not. The PSXL family uses AceLite0 to AceLite3 and adds PlAxiFpd1 to
   * PlAxiFpd3 and SPlChiFpd, so its interface set is not a superset under the same names.
   */
  public final static native String PSPMCParameters_getMAxiGP0();
  public final static native String PSPMCParameters_getMAxiGP0DataWidth();
  public final static native String PSPMCParameters_getMAxiGP2();
  public final static native String PSPMCParameters_getMAxiGP2DataWidth();
  public final static native String PSPMCParameters_getSAxiGP0();
  public final static native String PSPMCParameters_getSAxiGP0DataWidth();
  public final static native String PSPMCParameters_getSAxiGP2();
  public final static native String PSPMCParameters_getSAxiGP2DataWidth();
  public final static native String PSPMCParameters_getAceLite();
  public final static native String PSPMCParameters_getSAxiGP4();
  public final static native String PSPMCParameters_getSAxiGP4DataWidth();
  public final static native String PSPMCParameters_getSAxiAcp();
  public final static native String PSPMCParameters_getSAxiAce();
  /**
   * Ptp and Fifo for Enet0 and Enet1, plus GemTsuClockPair. These share their prefixes with the
   * Enet and GemTsu groups declared earlier, so a caller gathering every Enet setting must read
   * both places.
   */
  public final static native String PSPMCParameters_getEnet0Ptp();
  public final static native String PSPMCParameters_getEnet0Fifo();
  public final static native String PSPMCParameters_getEnet1Ptp();
  public final static native String PSPMCParameters_getEnet1Fifo();
  public final static native String PSPMCParameters_getGemTsuClockPair();
  /**
   * Eight AdmaCh enables, channels 0 to 7, each a separate call. All three families declare these
   * same eight names.
   */
  public final static native String PSPMCParameters_getAdmaCh0Enable();
  public final static native String PSPMCParameters_getAdmaCh1Enable();
  public final static native String PSPMCParameters_getAdmaCh2Enable();
  public final static native String PSPMCParameters_getAdmaCh3Enable();
  public final static native String PSPMCParameters_getAdmaCh4Enable();
  public final static native String PSPMCParameters_getAdmaCh5Enable();
  public final static native String PSPMCParameters_getAdmaCh6Enable();
  public final static native String PSPMCParameters_getAdmaCh7Enable();
  /**
   * Fourteen SysMon getters cover the preset, alarms, interface, PMBus settings, reference source,
   * voltage averaging and two Lower and Upper temperature pairs. Lower and Upper arrive as
   * separate Strings, and nothing in these declarations compares them. getSysVolAvgSamples lacks
   * the Mon of its neighbours, and its symbol uses the name as declared.
   */
  public final static native String PSPMCParameters_getSysMonCustomPreset();
  public final static native String PSPMCParameters_getSysMonAlarms();
  public final static native String PSPMCParameters_getSysMonInterfaceToUse();
  public final static native String PSPMCParameters_getSysMonPMBusUnRestricted();
  public final static native String PSPMCParameters_getSysMonPMBusAddress();
  public final static native String PSPMCParameters_getSysMonI2CPeriIO();
  public final static native String PSPMCParameters_getSysMonRefSrc();
  public final static native String PSPMCParameters_getSysMonEnableIntVolMonitor();
  public final static native String PSPMCParameters_getSysVolAvgSamples();
  public final static native String PSPMCParameters_getSysMonDeviceOverTempLower();
  public final static native String PSPMCParameters_getSysMonDeviceOverTempUpper();
  public final static native String PSPMCParameters_getSysMonTempAlarmType();
  public final static native String PSPMCParameters_getSysMonDeviceTempLower();
  public final static native String PSPMCParameters_getSysMonDeviceTempUpper();
  /**
   * PmcOTCheckEnable and PmcOTCheckDelay exist in this family and the PS family but not in the
   * PSXL family.
   */
  public final static native String PSPMCParameters_getPmcOTCheckEnable();
  public final static native String PSPMCParameters_getPmcOTCheckDelay();
  /**
   * Four Glitch getters, Type, DepthSensitivity, MinPulseWidth and VccPmcValue, declared under the
   * same names in all three families, as is KatEnable after them.
   */
  public final static native String PSPMCParameters_getGlitchType();
  public final static native String PSPMCParameters_getGlitchDepthSensitivity();
  public final static native String PSPMCParameters_getGlitchMinPulseWidth();
  public final static native String PSPMCParameters_getGlitchVccPmcValue();
  public final static native String PSPMCParameters_getKatEnable();
  /**
   * Nine XilSem getters. The PSXL and PS families each declare only five of them, ConfigMemScan,
   * ErrorHandleOptions, MemEccSw, ConfigNpiScan and NpiChecksumSw; they lack CramScanStrategy, the
   * NpiScan strategy and interval, and AdvPmcGpoEnable.
   */
  public final static native String PSPMCParameters_getXilSemCramScanStrategy();
  public final static native String PSPMCParameters_getXilSemConfigMemScan();
  public final static native String PSPMCParameters_getXilSemErrorHandleOptions();
  public final static native String PSPMCParameters_getXilSemMemEccSw();
  public final static native String PSPMCParameters_getXilSemConfigNpiScan();
  public final static native String PSPMCParameters_getXilSemConfigNpiScanStrategy();
  public final static native String PSPMCParameters_getXilSemConfigNpiScanInterval();
  public final static native String PSPMCParameters_getXilSemAdvPmcGpoEnable();
  public final static native String PSPMCParameters_getXilSemNpiChecksumSw();
  /**
   * Four CFURefClkCScan getters: ActualFreq, Divisor, ReqFreq and SrcSel. The PS family has them
   * too; the PSXL family does not.
   */
  public final static native String PSPMCParameters_getCFURefClkCScanActualFreq();
  public final static native String PSPMCParameters_getCFURefClkCScanDivisor();
  public final static native String PSPMCParameters_getCFURefClkCScanReqFreq();
  public final static native String PSPMCParameters_getCFURefClkCScanSrcSel();
  /**
   * Tamper getters come in triples of Enable, EraseBram and Response for JtagDetect, Temp, five
   * SUP ranges, VCCIODIOB, GLITCHDETECT, Trigger and EXTMIO, followed by one TamperEXTIO. That
   * makes 11 × 3 + 1 = 34 declarations, and the other two families repeat the same 34 names in the
   * same order.
   */
  public final static native String PSPMCParameters_getTamperJtagDetectEnable();
  public final static native String PSPMCParameters_getTamperJtagDetectEraseBram();
  public final static native String PSPMCParameters_getTamperJtagDetectResponse();
  public final static native String PSPMCParameters_getTamperTempEnable();
  public final static native String PSPMCParameters_getTamperTempEraseBram();
  public final static native String PSPMCParameters_getTamperTempResponse();
  public final static native String PSPMCParameters_getTamperSUP0TO31Enable();
  public final static native String PSPMCParameters_getTamperSUP0TO31EraseBram();
  public final static native String PSPMCParameters_getTamperSUP0TO31Response();
  public final static native String PSPMCParameters_getTamperSUP32TO63Enable();
  public final static native String PSPMCParameters_getTamperSUP32TO63EraseBram();
  public final static native String PSPMCParameters_getTamperSUP32TO63Response();
  public final static native String PSPMCParameters_getTamperSUP64TO95Enable();
  public final static native String PSPMCParameters_getTamperSUP64TO95EraseBram();
  public final static native String PSPMCParameters_getTamperSUP64TO95Response();
  public final static native String PSPMCParameters_getTamperSUP96TO127Enable();
  public final static native String PSPMCParameters_getTamperSUP96TO127EraseBram();
  public final static native String PSPMCParameters_getTamperSUP96TO127Response();
  public final static native String PSPMCParameters_getTamperSUP128TO151Enable();
  public final static native String PSPMCParameters_getTamperSUP128TO151EraseBram();
  public final static native String PSPMCParameters_getTamperSUP128TO151Response();
  public final static native String PSPMCParameters_getTamperVCCIODIOBEnable();
  public final static native String PSPMCParameters_getTamperVCCIODIOBEraseBram();
  public final static native String PSPMCParameters_getTamperVCCIODIOBResponse();
  public final static native String PSPMCParameters_getTamperGLITCHDETECTEnable();
  public final static native String PSPMCParameters_getTamperGLITCHDETECTEraseBram();
  public final static native String PSPMCParameters_getTamperGLITCHDETECTResponse();
  public final static native String PSPMCParameters_getTamperTriggerEnable();
  public final static native String PSPMCParameters_getTamperTriggerEraseBram();
  public final static native String PSPMCParameters_getTamperTriggerResponse();
  public final static native String PSPMCParameters_getTamperEXTMIOEnable();
  public final static native String PSPMCParameters_getTamperEXTMIOEraseBram();
  public final static native String PSPMCParameters_getTamperEXTMIOResponse();
  public final static native String PSPMCParameters_getTamperEXTIO();
  /**
   * Thirteen Power getters: R5 and A72 active blocks and load, the PmcCoreSubsystem and two
   * interconnect loads, Tcm and Ocm active blocks, and four bank IO getters. All three families
   * declare these thirteen names.
   */
  public final static native String PSPMCParameters_getPowerR5ActiveBlocks();
  public final static native String PSPMCParameters_getPowerR5Load();
  public final static native String PSPMCParameters_getPowerA72ActiveBlocks();
  public final static native String PSPMCParameters_getPowerA72Load();
  public final static native String PSPMCParameters_getPowerPmcCoreSubsystemLoad();
  public final static native String PSPMCParameters_getPowerPsLpdInterconnectLoad();
  public final static native String PSPMCParameters_getPowerPsFpdInterconnectLoad();
  public final static native String PSPMCParameters_getPowerPsTcmActiveBlocks();
  public final static native String PSPMCParameters_getPowerPsOcmActiveBlocks();
  public final static native String PSPMCParameters_getPowerPmcBank0IO();
  public final static native String PSPMCParameters_getPowerPmcBank1IO();
  public final static native String PSPMCParameters_getPowerPsBank2IO();
  public final static native String PSPMCParameters_getPowerPsBank3IO();
  /**
   * Sixteen Quad lane usage getters, Q0 to Q3 by L0 to L3, which is 4 × 4 = 16. This is the last
   * PSPMCParameters group, and each of the other families also ends with the same sixteen names.
   */
  public final static native String PSPMCParameters_getQuadQ0L0Usage();
  public final static native String PSPMCParameters_getQuadQ0L1Usage();
  public final static native String PSPMCParameters_getQuadQ0L2Usage();
  public final static native String PSPMCParameters_getQuadQ0L3Usage();
  public final static native String PSPMCParameters_getQuadQ1L0Usage();
  public final static native String PSPMCParameters_getQuadQ1L1Usage();
  public final static native String PSPMCParameters_getQuadQ1L2Usage();
  public final static native String PSPMCParameters_getQuadQ1L3Usage();
  public final static native String PSPMCParameters_getQuadQ2L0Usage();
  public final static native String PSPMCParameters_getQuadQ2L1Usage();
  public final static native String PSPMCParameters_getQuadQ2L2Usage();
  public final static native String PSPMCParameters_getQuadQ2L3Usage();
  public final static native String PSPMCParameters_getQuadQ3L0Usage();
  public final static native String PSPMCParameters_getQuadQ3L1Usage();
  public final static native String PSPMCParameters_getQuadQ3L2Usage();
  public final static native String PSPMCParameters_getQuadQ3L3Usage();
  /**
   * The PSXLParameters family starts here and, like the others, consists only of argument-free
   * String getters. It opens with Usb0 and Usb1 groups of five getters each, including Coherency
   * and RouteThroughFPD, which no other family declares. A separate UsbEnable and UsbIO pair
   * appears further down.
   */
  public final static native String PSXLParameters_getUsb0Enable();
  public final static native String PSXLParameters_getUsb0Coherency();
  public final static native String PSXLParameters_getUsb0RouteThroughFPD();
  public final static native String PSXLParameters_getUsb0IO();
  public final static native String PSXLParameters_getUsb0IOType();
  public final static native String PSXLParameters_getUsb1Enable();
  public final static native String PSXLParameters_getUsb1Coherency();
  public final static native String PSXLParameters_getUsb1RouteThroughFPD();
  public final static native String PSXLParameters_getUsb1IO();
  public final static native String PSXLParameters_getUsb1IOType();
  /**
   * I3cI2c0 and I3cI2c1 have eight getters each, including Div0 and Type, and exist only in this
   * family. They are distinct from the I2c0 and I2c1 groups declared later.
   */
  public final static native String PSXLParameters_getI3cI2c0Enable();
  public final static native String PSXLParameters_getI3cI2c0ActClkFreq();
  public final static native String PSXLParameters_getI3cI2c0Div0();
  public final static native String PSXLParameters_getI3cI2c0ClkFreq();
  public final static native String PSXLParameters_getI3cI2c0ClkSrc();
  public final static native String PSXLParameters_getI3cI2c0Type();
  public final static native String PSXLParameters_getI3cI2c0IO();
  public final static native String PSXLParameters_getI3cI2c0IOType();
  public final static native String PSXLParameters_getI3cI2c1Enable();
  public final static native String PSXLParameters_getI3cI2c1ActClkFreq();
  public final static native String PSXLParameters_getI3cI2c1Div0();
  public final static native String PSXLParameters_getI3cI2c1ClkFreq();
  public final static native String PSXLParameters_getI3cI2c1ClkSrc();
  public final static native String PSXLParameters_getI3cI2c1Type();
  public final static native String PSXLParameters_getI3cI2c1IO();
  public final static native String PSXLParameters_getI3cI2c1IOType();
  /**
   * This family declares PmcToNoC and NoCToPmc here, ahead of DesignMode, instead of in its NoC
   * block; lookup is by name, so placement changes nothing at run time.
   */
  public final static native String PSXLParameters_getPmcToNoC();
  public final static native String PSXLParameters_getNoCToPmc();
  public final static native String PSXLParameters_getDesignMode();
  /**
   * Qspi has separate Primary and Secondary enables here, as in the PS family. The other Qspi
   * getters keep the PSPMC names, so only the enable call differs between families.
   */
  public final static native String PSXLParameters_getQspiPrimaryEnable();
  public final static native String PSXLParameters_getQspiSecondaryEnable();
  public final static native String PSXLParameters_getQspiMode();
  public final static native String PSXLParameters_getQspiDataMode();
  public final static native String PSXLParameters_getQspiClkSrc();
  public final static native String PSXLParameters_getQspiRefClk();
  public final static native String PSXLParameters_getQspiActClk();
  public final static native String PSXLParameters_getQspiLoopbackClkEnable();
  public final static native String PSXLParameters_getQspiLoopbackClkIO();
  /**
   * Ospi likewise has Primary and Secondary enables, and only this family adds OspiIO and
   * OspiIOType.
   */
  public final static native String PSXLParameters_getOspiPrimaryEnable();
  public final static native String PSXLParameters_getOspiSecondaryEnable();
  public final static native String PSXLParameters_getOspiMode();
  public final static native String PSXLParameters_getOspiClkSrc();
  public final static native String PSXLParameters_getOspiRefClk();
  public final static native String PSXLParameters_getOspiActClk();
  public final static native String PSXLParameters_getOspiIO();
  public final static native String PSXLParameters_getOspiIOType();
  /**
   * The SdIo_20 group has only a SecondaryEnable, while SdIo_30 and SdIo_30AD have Primary and
   * Secondary enables, and each group has IO and IOType. JNI escapes every underscore as _1, so
   * getSdIo_20_IO binds to Java_ui_data_pspmc_pspmc_PSXLParameters_1getSdIo_120_1IO.
   */
  public final static native String PSXLParameters_getSdIo_20_SecondaryEnable();
  public final static native String PSXLParameters_getSdIo_20_IO();
  public final static native String PSXLParameters_getSdIo_20_IOType();
  public final static native String PSXLParameters_getSdIo_30_PrimaryEnable();
  public final static native String PSXLParameters_getSdIo_30_SecondaryEnable();
  public final static native String PSXLParameters_getSdIo_30_IO();
  public final static native String PSXLParameters_getSdIo_30_IOType();
  public final static native String PSXLParameters_getSdIo_30AD_PrimaryEnable();
  public final static native String PSXLParameters_getSdIo_30AD_SecondaryEnable();
  public final static native String PSXLParameters_getSdIo_30AD_IO();
  public final static native String PSXLParameters_getSdIo_30AD_IOType();
  /**
   * The Sd0 group matches the PSPMC one, with Sd0IOType added after Sd0IO, and its SD0 tap getters
   * follow directly.
   */
  public final static native String PSXLParameters_getSd0Enable();
  public final static native String PSXLParameters_getSd0SlotType();
  public final static native String PSXLParameters_getSd0DataTransferWidth();
  public final static native String PSXLParameters_getSd0DetectEnable();
  public final static native String PSXLParameters_getSd0BusPowerEnable();
  public final static native String PSXLParameters_getSd0WpEnable();
  public final static native String PSXLParameters_getSd0ResetEnable();
  public final static native String PSXLParameters_getSd0ClkSrc();
  public final static native String PSXLParameters_getSd0RefClk();
  public final static native String PSXLParameters_getSd0ActClk();
  public final static native String PSXLParameters_getSd0IO();
  public final static native String PSXLParameters_getSd0IOType();
  public final static native String PSXLParameters_getSd0DetectIO();
  public final static native String PSXLParameters_getSd0BusPowerIO();
  public final static native String PSXLParameters_getSd0WpIO();
  public final static native String PSXLParameters_getSd0ResetIO();
  public final static native String PSXLParameters_getSD0Clk50SdrItap();
  public final static native String PSXLParameters_getSD0Clk50DdrItap();
  public final static native String PSXLParameters_getSD0Clk50SdrOtap();
  public final static native String PSXLParameters_getSD0Clk50DdrOtap();
  public final static native String PSXLParameters_getSD0Clk100SdrOtap();
  public final static native String PSXLParameters_getSD0Clk200SdrOtap();
  /**
   * Sd1 follows the PSPMC Sd1 getter list, with its SD1 taps declared after the group rather than
   * before it as in the PSPMC family.
   */
  public final static native String PSXLParameters_getSd1Enable();
  public final static native String PSXLParameters_getSd1SlotType();
  public final static native String PSXLParameters_getSd1DataTransferWidth();
  public final static native String PSXLParameters_getSd1DetectEnable();
  public final static native String PSXLParameters_getSd1BusPowerEnable();
  public final static native String PSXLParameters_getSd1WpEnable();
  public final static native String PSXLParameters_getSd1ResetEnable();
  public final static native String PSXLParameters_getSd1ClkSrc();
  public final static native String PSXLParameters_getSd1RefClk();
  public final static native String PSXLParameters_getSd1ActClk();
  public final static native String PSXLParameters_getSd1IO();
  public final static native String PSXLParameters_getSd1DetectIO();
  public final static native String PSXLParameters_getSd1BusPowerIO();
  public final static native String PSXLParameters_getSd1WpIO();
  public final static native String PSXLParameters_getSd1ResetIO();
  public final static native String PSXLParameters_getSD1Clk50SdrItap();
  public final static native String PSXLParameters_getSD1Clk50DdrItap();
  public final static native String PSXLParameters_getSD1Clk50SdrOtap();
  public final static native String PSXLParameters_getSD1Clk50DdrOtap();
  public final static native String PSXLParameters_getSD1Clk100SdrOtap();
  public final static native String PSXLParameters_getSD1Clk200SdrOtap();
  /**
   * Smap keeps the single Enable name in this family, while the PS family names it
   * SmapPrimaryEnable.
   */
  public final static native String PSXLParameters_getSmapEnable();
  public final static native String PSXLParameters_getSmapIO();
  /**
   * EMMC has six getters here: split enables, IO, IOType, ResetEnable and DataTransferMode. The
   * other two families declare only EMMCEnable and EMMCIO under this prefix.
   */
  public final static native String PSXLParameters_getEMMCPrimaryEnable();
  public final static native String PSXLParameters_getEMMCSecondaryEnable();
  public final static native String PSXLParameters_getEMMCIO();
  public final static native String PSXLParameters_getEMMCIOType();
  public final static native String PSXLParameters_getEMMCResetEnable();
  public final static native String PSXLParameters_getEMMCDataTransferMode();
  /**
   * I2cPmc, PmcGpioEmio and Wdt keep the PSPMC names unchanged, so these calls move between the
   * two families by prefix alone.
   */
  public final static native String PSXLParameters_getI2cPmcEnable();
  public final static native String PSXLParameters_getI2cPmcIO();
  public final static native String PSXLParameters_getI2cPmcClkSrc();
  public final static native String PSXLParameters_getI2cPmcClkFreq();
  public final static native String PSXLParameters_getI2cPmcActClkFreq();
  public final static native String PSXLParameters_getPmcGpioEmioEnable();
  public final static native String PSXLParameters_getPmcGpioEmioWidth();
  public final static native String PSXLParameters_getWdtEnable();
  public final static native String PSXLParameters_getWdtIO();
  public final static native String PSXLParameters_getWdtPeriod();
  /**
   * Can0 and Can1 gain an IOType getter after IO, giving six getters each.
   */
  public final static native String PSXLParameters_getCan0Enable();
  public final static native String PSXLParameters_getCan0ClkSrc();
  public final static native String PSXLParameters_getCan0ClkFreq();
  public final static native String PSXLParameters_getCan0ActualClkFreq();
  public final static native String PSXLParameters_getCan0IO();
  public final static native String PSXLParameters_getCan0IOType();
  public final static native String PSXLParameters_getCan1Enable();
  public final static native String PSXLParameters_getCan1ClkSrc();
  public final static native String PSXLParameters_getCan1ClkFreq();
  public final static native String PSXLParameters_getCan1ActualClkFreq();
  public final static native String PSXLParameters_getCan1IO();
  public final static native String PSXLParameters_getCan1IOType();
  /**
   * Enet0 and Enet1 have nine getters each: the seven PSPMC names plus IOType after IO and
   * MdioType after Mdio.
   */
  public final static native String PSXLParameters_getEnet0Enable();
  public final static native String PSXLParameters_getEnet0MdioEnable();
  public final static native String PSXLParameters_getEnet0ClkSrc();
  public final static native String PSXLParameters_getEnet0ClkFreq();
  public final static native String PSXLParameters_getEnet0ActualClkFreq();
  public final static native String PSXLParameters_getEnet0IO();
  public final static native String PSXLParameters_getEnet0IOType();
  public final static native String PSXLParameters_getEnet0Mdio();
  public final static native String PSXLParameters_getEnet0MdioType();
  public final static native String PSXLParameters_getEnet1Enable();
  public final static native String PSXLParameters_getEnet1MdioEnable();
  public final static native String PSXLParameters_getEnet1ClkSrc();
  public final static native String PSXLParameters_getEnet1ClkFreq();
  public final static native String PSXLParameters_getEnet1ActualClkFreq();
  public final static native String PSXLParameters_getEnet1IO();
  public final static native String PSXLParameters_getEnet1IOType();
  public final static native String PSXLParameters_getEnet1Mdio();
  public final static native String PSXLParameters_getEnet1MdioType();
  /**
   * GemTsu gains IOType. The UsbEnable and UsbIO pair that follows has no type getter, while the
   * Usb0 and Usb1 groups at the top of the family do.
   */
  public final static native String PSXLParameters_getGemTsuEnable();
  public final static native String PSXLParameters_getGemTsuIO();
  public final static native String PSXLParameters_getGemTsuIOType();
  public final static native String PSXLParameters_getUsbEnable();
  public final static native String PSXLParameters_getUsbIO();
  /**
   * Four PsPcie peripheral enables, plus four EpReset IO, four RootReset IO and four RootReset
   * direction getters, against two of each in the PSPMC family. Here PmcMioPlPcieEnable comes
   * before PcieResetEnable, which has no effect on binding.
   */
  public final static native String PSXLParameters_getPsPcie1PeripheralEnable();
  public final static native String PSXLParameters_getPsPcie2PeripheralEnable();
  public final static native String PSXLParameters_getPsPcie3PeripheralEnable();
  public final static native String PSXLParameters_getPsPcie4PeripheralEnable();
  public final static native String PSXLParameters_getPmcMioPlPcieEnable();
  public final static native String PSXLParameters_getPcieResetEnable();
  public final static native String PSXLParameters_getPcieEpReset1IO();
  public final static native String PSXLParameters_getPcieEpReset2IO();
  public final static native String PSXLParameters_getPcieEpReset3IO();
  public final static native String PSXLParameters_getPcieEpReset4IO();
  public final static native String PSXLParameters_getPcieRootReset1IO();
  public final static native String PSXLParameters_getPcieRootReset2IO();
  public final static native String PSXLParameters_getPcieRootReset3IO();
  public final static native String PSXLParameters_getPcieRootReset4IO();
  public final static native String PSXLParameters_getPcieRootReset1Dir();
  public final static native String PSXLParameters_getPcieRootReset2Dir();
  public final static native String PSXLParameters_getPcieRootReset3Dir();
  public final static native String PSXLParameters_getPcieRootReset4Dir();
  /**
   * Uart0 and Uart1 gain IOType getters for both the main IO and the RtcCts IO, giving ten getters
   * each.
   */
  public final static native String PSXLParameters_getUart0Enable();
  public final static native String PSXLParameters_getUart0RtsCtsEnable();
  public final static native String PSXLParameters_getUart0ClkSrc();
  public final static native String PSXLParameters_getUart0ClkFreq();
  public final static native String PSXLParameters_getUart0ActualClkFreq();
  public final static native String PSXLParameters_getUart0BaudRate();
  public final static native String PSXLParameters_getUart0IO();
  public final static native String PSXLParameters_getUart0IOType();
  public final static native String PSXLParameters_getUart0RtcCtsIO();
  public final static native String PSXLParameters_getUart0RtcCtsIOType();
  public final static native String PSXLParameters_getUart1Enable();
  public final static native String PSXLParameters_getUart1RtsCtsEnable();
  public final static native String PSXLParameters_getUart1ClkSrc();
  public final static native String PSXLParameters_getUart1ClkFreq();
  public final static native String PSXLParameters_getUart1ActualClkFreq();
  public final static native String PSXLParameters_getUart1BaudRate();
  public final static native String PSXLParameters_getUart1IO();
  public final static native String PSXLParameters_getUart1IOType();
  public final static native String PSXLParameters_getUart1RtcCtsIO();
  public final static native String PSXLParameters_getUart1RtcCtsIOType();
  /**
   * Spi0 and Spi1 gain a single IOType for the main IO, giving twelve getters each; the three Ss
   * IO getters have no type partner.
   */
  public final static native String PSXLParameters_getSpi0Enable();
  public final static native String PSXLParameters_getSpi0Ss0Enable();
  public final static native String PSXLParameters_getSpi0Ss1Enable();
  public final static native String PSXLParameters_getSpi0Ss2Enable();
  public final static native String PSXLParameters_getSpi0ClkSrc();
  public final static native String PSXLParameters_getSpi0ClkFreq();
  public final static native String PSXLParameters_getSpi0ActualClkFreq();
  public final static native String PSXLParameters_getSpi0IO();
  public final static native String PSXLParameters_getSpi0IOType();
  public final static native String PSXLParameters_getSpi0Ss0IO();
  public final static native String PSXLParameters_getSpi0Ss1IO();
  public final static native String PSXLParameters_getSpi0Ss2IO();
  public final static native String PSXLParameters_getSpi1Enable();
  public final static native String PSXLParameters_getSpi1Ss0Enable();
  public final static native String PSXLParameters_getSpi1Ss1Enable();
  public final static native String PSXLParameters_getSpi1Ss2Enable();
  public final static native String PSXLParameters_getSpi1ClkSrc();
  public final static native String PSXLParameters_getSpi1ClkFreq();
  public final static native String PSXLParameters_getSpi1ActualClkFreq();
  public final static native String PSXLParameters_getSpi1IO();
  public final static native String PSXLParameters_getSpi1IOType();
  public final static native String PSXLParameters_getSpi1Ss0IO();
  public final static native String PSXLParameters_getSpi1Ss1IO();
  public final static native String PSXLParameters_getSpi1Ss2IO();
  /**
   * I2c0 and I2c1 keep the five PSPMC names with no IOType.
   */
  public final static native String PSXLParameters_getI2c0Enable();
  public final static native String PSXLParameters_getI2c0ClkSrc();
  public final static native String PSXLParameters_getI2c0ClkFreq();
  public final static native String PSXLParameters_getI2c0ActualClkFreq();
  public final static native String PSXLParameters_getI2c0IO();
  public final static native String PSXLParameters_getI2c1Enable();
  public final static native String PSXLParameters_getI2c1ClkSrc();
  public final static native String PSXLParameters_getI2c1ClkFreq();
  public final static native String PSXLParameters_getI2c1ActualClkFreq();
  public final static native String PSXLParameters_getI2c1IO();
  /**
   * Ttc groups gain ClockIOType and WaveoutIOType, giving ten getters each and 4 × 10 = 40
   * declarations from Ttc0Enable to Ttc3WaveoutIOType.
   */
  public final static native String PSXLParameters_getTtc0Enable();
  public final static native String PSXLParameters_getTtc0ClkEnable();
  public final static native String PSXLParameters_getTtc0WaveoutEnable();
  public final static native String PSXLParameters_getTtc0ClkSrc();
  public final static native String PSXLParameters_getTtc0ClkFreq();
  public final static native String PSXLParameters_getTtc0ActualClkFreq();
  public final static native String PSXLParameters_getTtc0ClockIO();
  public final static native String PSXLParameters_getTtc0ClockIOType();
  public final static native String PSXLParameters_getTtc0WaveoutIO();
  public final static native String PSXLParameters_getTtc0WaveoutIOType();
  public final static native String PSXLParameters_getTtc1Enable();
  public final static native String PSXLParameters_getTtc1ClkEnable();
  public final static native String PSXLParameters_getTtc1WaveoutEnable();
  public final static native String PSXLParameters_getTtc1ClkSrc();
  public final static native String PSXLParameters_getTtc1ClkFreq();
  public final static native String PSXLParameters_getTtc1ActualClkFreq();
  public final static native String PSXLParameters_getTtc1ClockIO();
  public final static native String PSXLParameters_getTtc1ClockIOType();
  public final static native String PSXLParameters_getTtc1WaveoutIO();
  public final static native String PSXLParameters_getTtc1WaveoutIOType();
  public final static native String PSXLParameters_getTtc2Enable();
  public final static native String PSXLParameters_getTtc2ClkEnable();
  public final static native String PSXLParameters_getTtc2WaveoutEnable();
  public final static native String PSXLParameters_getTtc2ClkSrc();
  public final static native String PSXLParameters_getTtc2ClkFreq();
  public final static native String PSXLParameters_getTtc2ActualClkFreq();
  public final static native String PSXLParameters_getTtc2ClockIO();
  public final static native String PSXLParameters_getTtc2ClockIOType();
  public final static native String PSXLParameters_getTtc2WaveoutIO();
  public final static native String PSXLParameters_getTtc2WaveoutIOType();
  public final static native String PSXLParameters_getTtc3Enable();
  public final static native String PSXLParameters_getTtc3ClkEnable();
  public final static native String PSXLParameters_getTtc3WaveoutEnable();
  public final static native String PSXLParameters_getTtc3ClkSrc();
  public final static native String PSXLParameters_getTtc3ClkFreq();
  public final static native String PSXLParameters_getTtc3ActualClkFreq();
  public final static native String PSXLParameters_getTtc3ClockIO();
  public final static native String PSXLParameters_getTtc3ClockIOType();
  public final static native String PSXLParameters_getTtc3WaveoutIO();
  public final static native String PSXLParameters_getTtc3WaveoutIOType();
  /**
   * In place of Wwdt0 and Wwdt1, this family has LpdWwdt0 and LpdWwdt1, each with Enable, IO,
   * IOType and Clock, plus one shared LpdWwdtRefCtrlSrcSel. No ActualClkFreq getter exists for
   * them.
   */
  public final static native String PSXLParameters_getLpdWwdt0Enable();
  public final static native String PSXLParameters_getLpdWwdt0IO();
  public final static native String PSXLParameters_getLpdWwdt0IOType();
  public final static native String PSXLParameters_getLpdWwdt0Clock();
  public final static native String PSXLParameters_getLpdWwdt1Enable();
  public final static native String PSXLParameters_getLpdWwdt1IO();
  public final static native String PSXLParameters_getLpdWwdt1IOType();
  public final static native String PSXLParameters_getLpdWwdt1Clock();
  public final static native String PSXLParameters_getLpdWwdtRefCtrlSrcSel();
  /**
   * Four FpdWwdt groups, 0 to 3, each with only Enable and Clock, plus one shared
   * FpdWwdtRefCtrlSrcSel, giving 4 × 2 + 1 = 9 getters.
   */
  public final static native String PSXLParameters_getFpdWwdt0Enable();
  public final static native String PSXLParameters_getFpdWwdt0Clock();
  public final static native String PSXLParameters_getFpdWwdt1Enable();
  public final static native String PSXLParameters_getFpdWwdt1Clock();
  public final static native String PSXLParameters_getFpdWwdt2Enable();
  public final static native String PSXLParameters_getFpdWwdt2Clock();
  public final static native String PSXLParameters_getFpdWwdt3Enable();
  public final static native String PSXLParameters_getFpdWwdt3Clock();
  public final static native String PSXLParameters_getFpdWwdtRefCtrlSrcSel();
  public final static native String PSXLParameters_getPsGpioEmioEnable();
  public final static native String PSXLParameters_getPsGpioEmioWidth();
  /**
   * From HsdpIngressTraffic through the PsPlCti outputs, the names match the PSPMC family one for
   * one, so only the prefix changes.
   */
  public final static native String PSXLParameters_getHsdpIngressTraffic();
  public final static native String PSXLParameters_getHsdpMode();
  public final static native String PSXLParameters_getHsdp0RefClk();
  public final static native String PSXLParameters_getHsdp1RefClk();
  public final static native String PSXLParameters_getGtRefClk();
  public final static native String PSXLParameters_getAuroraLineRate();
  public final static native String PSXLParameters_getBscan0Enable();
  public final static native String PSXLParameters_getBscan1Enable();
  public final static native String PSXLParameters_getBscan2Enable();
  public final static native String PSXLParameters_getBscan3Enable();
  public final static native String PSXLParameters_getCaptureEnable();
  public final static native String PSXLParameters_getPsPlCtiInput0();
  public final static native String PSXLParameters_getPsPlCtiInput1();
  public final static native String PSXLParameters_getPsPlCtiInput2();
  public final static native String PSXLParameters_getPsPlCtiInput3();
  public final static native String PSXLParameters_getPsPlCtiOutput0();
  public final static native String PSXLParameters_getPsPlCtiOutput1();
  public final static native String PSXLParameters_getPsPlCtiOutput2();
  public final static native String PSXLParameters_getPsPlCtiOutput3();
  /**
   * The trace getters add PsPlTracePeripheralIOType between PsPlTracePeripheralIO and
   * PsPlTraceWidth.
   */
  public final static native String PSXLParameters_getPsPlTraceAtbEnable();
  public final static native String PSXLParameters_getPsPlStmEnable();
  public final static native String PSXLParameters_getPsPlTracePeripheralEnable();
  public final static native String PSXLParameters_getPsPlTracePeripheralIO();
  public final static native String PSXLParameters_getPsPlTracePeripheralIOType();
  public final static native String PSXLParameters_getPsPlTraceWidth();
  /**
   * ManualClockEnable and the two reference-clock frequencies keep the PSPMC names.
   */
  public final static native String PSXLParameters_getManualClockEnable();
  public final static native String PSXLParameters_getPmcRefClkFreq();
  public final static native String PSXLParameters_getPmcPlAltRefClkFreq();
  public final static native String PSXLParameters_getApllSource();
  public final static native String PSXLParameters_getApllFbDiv();
  public final static native String PSXLParameters_getApllClkOutDiv();
  public final static native String PSXLParameters_getApllDivisor();
  /**
   * Apll1 and Apll2 have only Source, FbDiv and ClkOutDiv. A loop that reads all four settings for
   * every pll group must skip Divisor for them, because no such getter exists.
   */
  public final static native String PSXLParameters_getApll1Source();
  public final static native String PSXLParameters_getApll1FbDiv();
  public final static native String PSXLParameters_getApll1ClkOutDiv();
  public final static native String PSXLParameters_getApll2Source();
  public final static native String PSXLParameters_getApll2FbDiv();
  public final static native String PSXLParameters_getApll2ClkOutDiv();
  public final static native String PSXLParameters_getNpllSource();
  public final static native String PSXLParameters_getNpllFbDiv();
  public final static native String PSXLParameters_getNpllClkOutDiv();
  public final static native String PSXLParameters_getNpllDivisor();
  public final static native String PSXLParameters_getRpllSource();
  public final static native String PSXLParameters_getRpllFbDiv();
  public final static native String PSXLParameters_getRpllClkOutDiv();
  public final static native String PSXLParameters_getRpllDivisor();
  public final static native String PSXLParameters_getPpllSource();
  public final static native String PSXLParameters_getPpllFbDiv();
  public final static native String PSXLParameters_getPpllClkOutDiv();
  public final static native String PSXLParameters_getPpllDivisor();
  /**
   * Flxpll also has three getters and no Divisor. Across all seven pll groups that gives 4 × 4 + 3
   * × 3 = 25 getters in this family.
   */
  public final static native String PSXLParameters_getFlxpllSource();
  public final static native String PSXLParameters_getFlxpllFbDiv();
  public final static native String PSXLParameters_getFlxpllClkOutDiv();
  /**
   * The NoC block here omits PmcToNoC and NoCToPmc, which sit at the top of the family, and places
   * NoCAxiFPD2 and NoCAxiFPD3 between the Nci and Cci getters.
   */
  public final static native String PSXLParameters_getPsToNoCCci();
  public final static native String PSXLParameters_getPsToNoCNci0();
  public final static native String PSXLParameters_getPsToNoCNci1();
  public final static native String PSXLParameters_getRpuToNoC();
  public final static native String PSXLParameters_getNoCToPsNci0();
  public final static native String PSXLParameters_getNoCToPsNci1();
  public final static native String PSXLParameters_getNoCAxiFPD2();
  public final static native String PSXLParameters_getNoCAxiFPD3();
  public final static native String PSXLParameters_getNoCToPsCci0();
  public final static native String PSXLParameters_getNoCToPsCci1();
  public final static native String PSXLParameters_getPsFabricResets();
  /**
   * MAxiGP0, MAxiGP2 and SAxiGP0 keep their PSPMC names and DataWidth partners. The single AceLite
   * of the other families becomes AceLite0 to AceLite3 here, interleaved with PlAxiFpd1 to
   * PlAxiFpd3 and their widths.
   */
  public final static native String PSXLParameters_getMAxiGP0();
  public final static native String PSXLParameters_getMAxiGP0DataWidth();
  public final static native String PSXLParameters_getMAxiGP2();
  public final static native String PSXLParameters_getMAxiGP2DataWidth();
  public final static native String PSXLParameters_getSAxiGP0();
  public final static native String PSXLParameters_getSAxiGP0DataWidth();
  public final static native String PSXLParameters_getAceLite0();
  public final static native String PSXLParameters_getPlAxiFpd1();
  public final static native String PSXLParameters_getPlAxiFpd1DataWidth();
  public final static native String PSXLParameters_getAceLite1();
  public final static native String PSXLParameters_getPlAxiFpd2();
  public final static native String PSXLParameters_getPlAxiFpd2DataWidth();
  public final static native String PSXLParameters_getAceLite2();
  public final static native String PSXLParameters_getPlAxiFpd3();
  public final static native String PSXLParameters_getPlAxiFpd3DataWidth();
  public final static native String PSXLParameters_getAceLite3();
  /**
   * SAxiGP2, SAxiGP4, SAxiAcp and SAxiAce match the names in the other families, and SPlChiFpd
   * after them appears only in this family.
   */
  public final static native String PSXLParameters_getSAxiGP2();
  public final static native String PSXLParameters_getSAxiGP2DataWidth();
  public final static native String PSXLParameters_getSAxiGP4();
  public final static native String PSXLParameters_getSAxiGP4DataWidth();
  public final static native String PSXLParameters_getSAxiAcp();
  public final static native String PSXLParameters_getSAxiAce();
  public final static native String PSXLParameters_getSPlChiFpd();
  /**
   * Ptp, Fifo and GemTsuClockPair keep the PSPMC names, and so do the eight AdmaCh enables that
   * follow.
   */
  public final static native String PSXLParameters_getEnet0Ptp();
  public final static native String PSXLParameters_getEnet0Fifo();
  public final static native String PSXLParameters_getEnet1Ptp();
  public final static native String PSXLParameters_getEnet1Fifo();
  public final static native String PSXLParameters_getGemTsuClockPair();
  public final static native String PSXLParameters_getAdmaCh0Enable();
  public final static native String PSXLParameters_getAdmaCh1Enable();
  public final static native String PSXLParameters_getAdmaCh2Enable();
  public final static native String PSXLParameters_getAdmaCh3Enable();
  public final static native String PSXLParameters_getAdmaCh4Enable();
  public final static native String PSXLParameters_getAdmaCh5Enable();
  public final static native String PSXLParameters_getAdmaCh6Enable();
  public final static native String PSXLParameters_getAdmaCh7Enable();
  /**
   * In this family the Irq block follows the Adma channels instead of preceding the fabric resets.
   * The names and the 3 + 16 split match the PSPMC family.
   */
  public final static native String PSXLParameters_getIrqLpdEnable();
  public final static native String PSXLParameters_getIrqFpdEnable();
  public final static native String PSXLParameters_getIrqPmcEnable();
  public final static native String PSXLParameters_getIrq0Enable();
  public final static native String PSXLParameters_getIrq1Enable();
  public final static native String PSXLParameters_getIrq2Enable();
  public final static native String PSXLParameters_getIrq3Enable();
  public final static native String PSXLParameters_getIrq4Enable();
  public final static native String PSXLParameters_getIrq5Enable();
  public final static native String PSXLParameters_getIrq6Enable();
  public final static native String PSXLParameters_getIrq7Enable();
  public final static native String PSXLParameters_getIrq8Enable();
  public final static native String PSXLParameters_getIrq9Enable();
  public final static native String PSXLParameters_getIrq10Enable();
  public final static native String PSXLParameters_getIrq11Enable();
  public final static native String PSXLParameters_getIrq12Enable();
  public final static native String PSXLParameters_getIrq13Enable();
  public final static native String PSXLParameters_getIrq14Enable();
  public final static native String PSXLParameters_getIrq15Enable();
  public final static native String PSXLParameters_getFtmCtiIn0Enable();
  public final static native String PSXLParameters_getFtmCtiIn1Enable();
  public final static native String PSXLParameters_getFtmCtiIn2Enable();
  public final static native String PSXLParameters_getFtmCtiIn3Enable();
  public final static native String PSXLParameters_getFtmCtiOut0Enable();
  public final static native String PSXLParameters_getFtmCtiOut1Enable();
  public final static native String PSXLParameters_getFtmCtiOut2Enable();
  public final static native String PSXLParameters_getFtmCtiOut3Enable();
  public final static native String PSXLParameters_getRpuInterruptEnable();
  public final static native String PSXLParameters_getApuInterruptEnable();
  public final static native String PSXLParameters_getRpuEventEnable();
  public final static native String PSXLParameters_getProcEventBusEnable();
  /**
   * The eighteen GenIpi Enable and Master getters match the PSPMC names one for one.
   */
  public final static native String PSXLParameters_getGenIpiPmcEnable();
  public final static native String PSXLParameters_getGenIpiPmcMaster();
  public final static native String PSXLParameters_getGenIpiPmcNoBufEnable();
  public final static native String PSXLParameters_getGenIpiPmcNoBufMaster();
  public final static native String PSXLParameters_getGenIpiPsmEnable();
  public final static native String PSXLParameters_getGenIpiPsmMaster();
  public final static native String PSXLParameters_getGenIpi0Enable();
  public final static native String PSXLParameters_getGenIpi0Master();
  public final static native String PSXLParameters_getGenIpi1Enable();
  public final static native String PSXLParameters_getGenIpi1Master();
  public final static native String PSXLParameters_getGenIpi2Enable();
  public final static native String PSXLParameters_getGenIpi2Master();
  public final static native String PSXLParameters_getGenIpi3Enable();
  public final static native String PSXLParameters_getGenIpi3Master();
  public final static native String PSXLParameters_getGenIpi4Enable();
  public final static native String PSXLParameters_getGenIpi4Master();
  public final static native String PSXLParameters_getGenIpi5Enable();
  public final static native String PSXLParameters_getGenIpi5Master();
  public final static native String PSXLParameters_getGenIpi6Enable();
  public final static native String PSXLParameters_getGenIpi6Master();
  /**
   * The fourteen SysMon getters match the PSPMC names. No PmcOTCheck getters follow them in this
   * family; the Glitch getters come next.
   */
  public final static native String PSXLParameters_getSysMonCustomPreset();
  public final static native String PSXLParameters_getSysMonAlarms();
  public final static native String PSXLParameters_getSysMonInterfaceToUse();
  public final static native String PSXLParameters_getSysMonPMBusUnRestricted();
  public final static native String PSXLParameters_getSysMonPMBusAddress();
  public final static native String PSXLParameters_getSysMonI2CPeriIO();
  public final static native String PSXLParameters_getSysMonRefSrc();
  public final static native String PSXLParameters_getSysMonEnableIntVolMonitor();
  public final static native String PSXLParameters_getSysVolAvgSamples();
  public final static native String PSXLParameters_getSysMonDeviceOverTempLower();
  public final static native String PSXLParameters_getSysMonDeviceOverTempUpper();
  public final static native String PSXLParameters_getSysMonTempAlarmType();
  public final static native String PSXLParameters_getSysMonDeviceTempLower();
  public final static native String PSXLParameters_getSysMonDeviceTempUpper();
  public final static native String PSXLParameters_getGlitchType();
  public final static native String PSXLParameters_getGlitchDepthSensitivity();
  public final static native String PSXLParameters_getGlitchMinPulseWidth();
  public final static native String PSXLParameters_getGlitchVccPmcValue();
  public final static native String PSXLParameters_getKatEnable();
  /**
   * Only five XilSem getters in this family, and no CFURefClkCScan getters follow them.
   */
  public final static native String PSXLParameters_getXilSemConfigMemScan();
  public final static native String PSXLParameters_getXilSemErrorHandleOptions();
  public final static native String PSXLParameters_getXilSemMemEccSw();
  public final static native String PSXLParameters_getXilSemConfigNpiScan();
  public final static native String PSXLParameters_getXilSemNpiChecksumSw();
  /**
   * The 34 Tamper getters match the PSPMC names and order.
   */
  public final static native String PSXLParameters_getTamperJtagDetectEnable();
  public final static native String PSXLParameters_getTamperJtagDetectEraseBram();
  public final static native String PSXLParameters_getTamperJtagDetectResponse();
  public final static native String PSXLParameters_getTamperTempEnable();
  public final static native String PSXLParameters_getTamperTempEraseBram();
  public final static native String PSXLParameters_getTamperTempResponse();
  public final static native String PSXLParameters_getTamperSUP0TO31Enable();
  public final static native String PSXLParameters_getTamperSUP0TO31EraseBram();
  public final static native String PSXLParameters_getTamperSUP0TO31Response();
  public final static native String PSXLParameters_getTamperSUP32TO63Enable();
  public final static native String PSXLParameters_getTamperSUP32TO63EraseBram();
  public final static native String PSXLParameters_getTamperSUP32TO63Response();
  public final static native String PSXLParameters_getTamperSUP64TO95Enable();
  public final static native String PSXLParameters_getTamperSUP64TO95EraseBram();
  public final static native String PSXLParameters_getTamperSUP64TO95Response();
  public final static native String PSXLParameters_getTamperSUP96TO127Enable();
  public final static native String PSXLParameters_getTamperSUP96TO127EraseBram();
  public final static native String PSXLParameters_getTamperSUP96TO127Response();
  public final static native String PSXLParameters_getTamperSUP128TO151Enable();
  public final static native String PSXLParameters_getTamperSUP128TO151EraseBram();
  public final static native String PSXLParameters_getTamperSUP128TO151Response();
  public final static native String PSXLParameters_getTamperVCCIODIOBEnable();
  public final static native String PSXLParameters_getTamperVCCIODIOBEraseBram();
  public final static native String PSXLParameters_getTamperVCCIODIOBResponse();
  public final static native String PSXLParameters_getTamperGLITCHDETECTEnable();
  public final static native String PSXLParameters_getTamperGLITCHDETECTEraseBram();
  public final static native String PSXLParameters_getTamperGLITCHDETECTResponse();
  public final static native String PSXLParameters_getTamperTriggerEnable();
  public final static native String PSXLParameters_getTamperTriggerEraseBram();
  public final static native String PSXLParameters_getTamperTriggerResponse();
  public final static native String PSXLParameters_getTamperEXTMIOEnable();
  public final static native String PSXLParameters_getTamperEXTMIOEraseBram();
  public final static native String PSXLParameters_getTamperEXTMIOResponse();
  public final static native String PSXLParameters_getTamperEXTIO();
  /**
   * The thirteen Power getters match the other two families.
   */
  public final static native String PSXLParameters_getPowerR5ActiveBlocks();
  public final static native String PSXLParameters_getPowerR5Load();
  public final static native String PSXLParameters_getPowerA72ActiveBlocks();
  public final static native String PSXLParameters_getPowerA72Load();
  public final static native String PSXLParameters_getPowerPmcCoreSubsystemLoad();
  public final static native String PSXLParameters_getPowerPsLpdInterconnectLoad();
  public final static native String PSXLParameters_getPowerPsFpdInterconnectLoad();
  public final static native String PSXLParameters_getPowerPsTcmActiveBlocks();
  public final static native String PSXLParameters_getPowerPsOcmActiveBlocks();
  public final static native String PSXLParameters_getPowerPmcBank0IO();
  public final static native String PSXLParameters_getPowerPmcBank1IO();
  public final static native String PSXLParameters_getPowerPsBank2IO();
  public final static native String PSXLParameters_getPowerPsBank3IO();
  /**
   * Sixteen Quad lane getters end the PSXLParameters family, with the same names as in the PSPMC
   * family.
   */
  public final static native String PSXLParameters_getQuadQ0L0Usage();
  public final static native String PSXLParameters_getQuadQ0L1Usage();
  public final static native String PSXLParameters_getQuadQ0L2Usage();
  public final static native String PSXLParameters_getQuadQ0L3Usage();
  public final static native String PSXLParameters_getQuadQ1L0Usage();
  public final static native String PSXLParameters_getQuadQ1L1Usage();
  public final static native String PSXLParameters_getQuadQ1L2Usage();
  public final static native String PSXLParameters_getQuadQ1L3Usage();
  public final static native String PSXLParameters_getQuadQ2L0Usage();
  public final static native String PSXLParameters_getQuadQ2L1Usage();
  public final static native String PSXLParameters_getQuadQ2L2Usage();
  public final static native String PSXLParameters_getQuadQ2L3Usage();
  public final static native String PSXLParameters_getQuadQ3L0Usage();
  public final static native String PSXLParameters_getQuadQ3L1Usage();
  public final static native String PSXLParameters_getQuadQ3L2Usage();
  public final static native String PSXLParameters_getQuadQ3L3Usage();
  /**
   * The PSParameters family starts here, again as argument-free String getters. Like the PSXL
   * family, Qspi and Ospi use split Primary and Secondary enables, but Ospi has no IO or IOType
   * getter.
   */
  public final static native String PSParameters_getDesignMode();
  public final static native String PSParameters_getQspiPrimaryEnable();
  public final static native String PSParameters_getQspiSecondaryEnable();
  public final static native String PSParameters_getQspiMode();
  public final static native String PSParameters_getQspiDataMode();
  public final static native String PSParameters_getQspiClkSrc();
  public final static native String PSParameters_getQspiRefClk();
  public final static native String PSParameters_getQspiActClk();
  public final static native String PSParameters_getQspiLoopbackClkEnable();
  public final static native String PSParameters_getQspiLoopbackClkIO();
  public final static native String PSParameters_getOspiPrimaryEnable();
  public final static native String PSParameters_getOspiSecondaryEnable();
  public final static native String PSParameters_getOspiMode();
  public final static native String PSParameters_getOspiClkSrc();
  public final static native String PSParameters_getOspiRefClk();
  public final static native String PSParameters_getOspiActClk();
  /**
   * Per-slot groups: Sd0_20 has only a SecondaryEnable, Sd0_30 and Sd0_30AD have both enables, and
   * Sd0Emmc adds a fourth group with both enables; each group has IO and IOType. getSd0_30AD_IO
   * binds to Java_ui_data_pspmc_pspmc_PSParameters_1getSd0_130AD_1IO, with each underscore escaped
   * as _1.
   */
  public final static native String PSParameters_getSd0_20_SecondaryEnable();
  public final static native String PSParameters_getSd0_20_IO();
  public final static native String PSParameters_getSd0_20_IOType();
  public final static native String PSParameters_getSd0_30_PrimaryEnable();
  public final static native String PSParameters_getSd0_30_SecondaryEnable();
  public final static native String PSParameters_getSd0_30_IO();
  public final static native String PSParameters_getSd0_30_IOType();
  public final static native String PSParameters_getSd0_30AD_PrimaryEnable();
  public final static native String PSParameters_getSd0_30AD_SecondaryEnable();
  public final static native String PSParameters_getSd0_30AD_IO();
  public final static native String PSParameters_getSd0_30AD_IOType();
  public final static native String PSParameters_getSd0EmmcPrimaryEnable();
  public final static native String PSParameters_getSd0EmmcSecondaryEnable();
  public final static native String PSParameters_getSd0EmmcIO();
  public final static native String PSParameters_getSd0EmmcIOType();
  /**
   * Sd1 repeats the four groups with the same shapes, giving 3 + 4 + 4 + 4 = 15 getters per slot.
   */
  public final static native String PSParameters_getSd1_20_SecondaryEnable();
  public final static native String PSParameters_getSd1_20_IO();
  public final static native String PSParameters_getSd1_20_IOType();
  public final static native String PSParameters_getSd1_30_PrimaryEnable();
  public final static native String PSParameters_getSd1_30_SecondaryEnable();
  public final static native String PSParameters_getSd1_30_IO();
  public final static native String PSParameters_getSd1_30_IOType();
  public final static native String PSParameters_getSd1_30AD_PrimaryEnable();
  public final static native String PSParameters_getSd1_30AD_SecondaryEnable();
  public final static native String PSParameters_getSd1_30AD_IO();
  public final static native String PSParameters_getSd1_30AD_IOType();
  public final static native String PSParameters_getSd1EmmcPrimaryEnable();
  public final static native String PSParameters_getSd1EmmcSecondaryEnable();
  public final static native String PSParameters_getSd1EmmcIO();
  public final static native String PSParameters_getSd1EmmcIOType();
  /**
   * The Sd0 and Sd1 groups and their taps use the PSPMC names and order, with no IOType getters.
   */
  public final static native String PSParameters_getSd0Enable();
  public final static native String PSParameters_getSd0SlotType();
  public final static native String PSParameters_getSd0DataTransferWidth();
  public final static native String PSParameters_getSd0DetectEnable();
  public final static native String PSParameters_getSd0BusPowerEnable();
  public final static native String PSParameters_getSd0WpEnable();
  public final static native String PSParameters_getSd0ResetEnable();
  public final static native String PSParameters_getSd0ClkSrc();
  public final static native String PSParameters_getSd0RefClk();
  public final static native String PSParameters_getSd0ActClk();
  public final static native String PSParameters_getSd0IO();
  public final static native String PSParameters_getSd0DetectIO();
  public final static native String PSParameters_getSd0BusPowerIO();
  public final static native String PSParameters_getSd0WpIO();
  public final static native String PSParameters_getSd0ResetIO();
  public final static native String PSParameters_getSD0Clk50SdrItap();
  public final static native String PSParameters_getSD0Clk50DdrItap();
  public final static native String PSParameters_getSD0Clk50SdrOtap();
  public final static native String PSParameters_getSD0Clk50DdrOtap();
  public final static native String PSParameters_getSD0Clk100SdrOtap();
  public final static native String PSParameters_getSD0Clk200SdrOtap();
  public final static native String PSParameters_getSD1Clk50SdrItap();
  public final static native String PSParameters_getSD1Clk50DdrItap();
  public final static native String PSParameters_getSD1Clk50SdrOtap();
  public final static native String PSParameters_getSD1Clk50DdrOtap();
  public final static native String PSParameters_getSD1Clk100SdrOtap();
  public final static native String PSParameters_getSD1Clk200SdrOtap();
  public final static native String PSParameters_getSd1Enable();
  public final static native String PSParameters_getSd1SlotType();
  public final static native String PSParameters_getSd1DataTransferWidth();
  public final static native String PSParameters_getSd1DetectEnable();
  public final static native String PSParameters_getSd1BusPowerEnable();
  public final static native String PSParameters_getSd1WpEnable();
  public final static native String PSParameters_getSd1ResetEnable();
  public final static native String PSParameters_getSd1ClkSrc();
  public final static native String PSParameters_getSd1RefClk();
  public final static native String PSParameters_getSd1ActClk();
  public final static native String PSParameters_getSd1IO();
  public final static native String PSParameters_getSd1DetectIO();
  public final static native String PSParameters_getSd1BusPowerIO();
  public final static native String PSParameters_getSd1WpIO();
  public final static native String PSParameters_getSd1ResetIO();
  /**
   * SmapPrimaryEnable is the only Smap enable in this family, and EMMC keeps just EMMCEnable and
   * EMMCIO.
   */
  public final static native String PSParameters_getSmapPrimaryEnable();
  public final static native String PSParameters_getSmapIO();
  public final static native String PSParameters_getEMMCEnable();
  public final static native String PSParameters_getEMMCIO();
  /**
   * From I2cPmc through Usb, the getter names and counts match the PSPMC family.
   */
  public final static native String PSParameters_getI2cPmcEnable();
  public final static native String PSParameters_getI2cPmcIO();
  public final static native String PSParameters_getI2cPmcClkSrc();
  public final static native String PSParameters_getI2cPmcClkFreq();
  public final static native String PSParameters_getI2cPmcActClkFreq();
  public final static native String PSParameters_getPmcGpioEmioEnable();
  public final static native String PSParameters_getPmcGpioEmioWidth();
  public final static native String PSParameters_getWdtEnable();
  public final static native String PSParameters_getWdtIO();
  public final static native String PSParameters_getWdtPeriod();
  public final static native String PSParameters_getCan0Enable();
  public final static native String PSParameters_getCan0ClkSrc();
  public final static native String PSParameters_getCan0ClkFreq();
  public final static native String PSParameters_getCan0ActualClkFreq();
  public final static native String PSParameters_getCan0IO();
  public final static native String PSParameters_getCan1Enable();
  public final static native String PSParameters_getCan1ClkSrc();
  public final static native String PSParameters_getCan1ClkFreq();
  public final static native String PSParameters_getCan1ActualClkFreq();
  public final static native String PSParameters_getCan1IO();
  public final static native String PSParameters_getEnet0Enable();
  public final static native String PSParameters_getEnet0MdioEnable();
  public final static native String PSParameters_getEnet0ClkSrc();
  public final static native String PSParameters_getEnet0ClkFreq();
  public final static native String PSParameters_getEnet0ActualClkFreq();
  public final static native String PSParameters_getEnet0IO();
  public final static native String PSParameters_getEnet0Mdio();
  public final static native String PSParameters_getEnet1Enable();
  public final static native String PSParameters_getEnet1MdioEnable();
  public final static native String PSParameters_getEnet1ClkSrc();
  public final static native String PSParameters_getEnet1ClkFreq();
  public final static native String PSParameters_getEnet1ActualClkFreq();
  public final static native String PSParameters_getEnet1IO();
  public final static native String PSParameters_getEnet1Mdio();
  public final static native String PSParameters_getGemTsuEnable();
  public final static native String PSParameters_getGemTsuIO();
  public final static native String PSParameters_getUsbEnable();
  public final static native String PSParameters_getUsbIO();
  /**
   * Pcie in this family has only the reset getters. It declares no PsPcie peripheral enable and no
   * PmcMioPlPcieEnable, so code moved from the PSPMC family must drop those three calls.
   */
  public final static native String PSParameters_getPcieResetEnable();
  public final static native String PSParameters_getPcieEpReset1IO();
  public final static native String PSParameters_getPcieEpReset2IO();
  public final static native String PSParameters_getPcieRootReset1IO();
  public final static native String PSParameters_getPcieRootReset2IO();
  public final static native String PSParameters_getPcieRootReset1Dir();
  public final static native String PSParameters_getPcieRootReset2Dir();
  /**
   * The Uart, Spi, I2c, Ttc and Wwdt getters match the PSPMC names and counts, with no IOType
   * getters.
   */
  public final static native String PSParameters_getUart0Enable();
  public final static native String PSParameters_getUart0RtsCtsEnable();
  public final static native String PSParameters_getUart0ClkSrc();
  public final static native String PSParameters_getUart0ClkFreq();
  public final static native String PSParameters_getUart0ActualClkFreq();
  public final static native String PSParameters_getUart0BaudRate();
  public final static native String PSParameters_getUart0IO();
  public final static native String PSParameters_getUart0RtcCtsIO();
  public final static native String PSParameters_getUart1Enable();
  public final static native String PSParameters_getUart1RtsCtsEnable();
  public final static native String PSParameters_getUart1ClkSrc();
  public final static native String PSParameters_getUart1ClkFreq();
  public final static native String PSParameters_getUart1ActualClkFreq();
  public final static native String PSParameters_getUart1BaudRate();
  public final static native String PSParameters_getUart1IO();
  public final static native String PSParameters_getUart1RtcCtsIO();
  public final static native String PSParameters_getSpi0Enable();
  public final static native String PSParameters_getSpi0Ss0Enable();
  public final static native String PSParameters_getSpi0Ss1Enable();
  public final static native String PSParameters_getSpi0Ss2Enable();
  public final static native String PSParameters_getSpi0ClkSrc();
  public final static native String PSParameters_getSpi0ClkFreq();
  public final static native String PSParameters_getSpi0ActualClkFreq();
  public final static native String PSParameters_getSpi0IO();
  public final static native String PSParameters_getSpi0Ss0IO();
  public final static native String PSParameters_getSpi0Ss1IO();
  public final static native String PSParameters_getSpi0Ss2IO();
  public final static native String PSParameters_getSpi1Enable();
  public final static native String PSParameters_getSpi1Ss0Enable();
  public final static native String PSParameters_getSpi1Ss1Enable();
  public final static native String PSParameters_getSpi1Ss2Enable();
  public final static native String PSParameters_getSpi1ClkSrc();
  public final static native String PSParameters_getSpi1ClkFreq();
  public final static native String PSParameters_getSpi1ActualClkFreq();
  public final static native String PSParameters_getSpi1IO();
  public final static native String PSParameters_getSpi1Ss0IO();
  public final static native String PSParameters_getSpi1Ss1IO();
  public final static native String PSParameters_getSpi1Ss2IO();
  public final static native String PSParameters_getI2c0Enable();
  public final static native String PSParameters_getI2c0ClkSrc();
  public final static native String PSParameters_getI2c0ClkFreq();
  public final static native String PSParameters_getI2c0ActualClkFreq();
  public final static native String PSParameters_getI2c0IO();
  public final static native String PSParameters_getI2c1Enable();
  public final static native String PSParameters_getI2c1ClkSrc();
  public final static native String PSParameters_getI2c1ClkFreq();
  public final static native String PSParameters_getI2c1ActualClkFreq();
  public final static native String PSParameters_getI2c1IO();
  public final static native String PSParameters_getTtc0Enable();
  public final static native String PSParameters_getTtc0ClkEnable();
  public final static native String PSParameters_getTtc0WaveoutEnable();
  public final static native String PSParameters_getTtc0ClkSrc();
  public final static native String PSParameters_getTtc0ClkFreq();
  public final static native String PSParameters_getTtc0ActualClkFreq();
  public final static native String PSParameters_getTtc0ClockIO();
  public final static native String PSParameters_getTtc0WaveoutIO();
  public final static native String PSParameters_getTtc1Enable();
  public final static native String PSParameters_getTtc1ClkEnable();
  public final static native String PSParameters_getTtc1WaveoutEnable();
  public final static native String PSParameters_getTtc1ClkSrc();
  public final static native String PSParameters_getTtc1ClkFreq();
  public final static native String PSParameters_getTtc1ActualClkFreq();
  public final static native String PSParameters_getTtc1ClockIO();
  public final static native String PSParameters_getTtc1WaveoutIO();
  public final static native String PSParameters_getTtc2Enable();
  public final static native String PSParameters_getTtc2ClkEnable();
  public final static native String PSParameters_getTtc2WaveoutEnable();
  public final static native String PSParameters_getTtc2ClkSrc();
  public final static native String PSParameters_getTtc2ClkFreq();
  public final static native String PSParameters_getTtc2ActualClkFreq();
  public final static native String PSParameters_getTtc2ClockIO();
  public final static native String PSParameters_getTtc2WaveoutIO();
  public final static native String PSParameters_getTtc3Enable();
  public final static native String PSParameters_getTtc3ClkEnable();
  public final static native String PSParameters_getTtc3WaveoutEnable();
  public final static native String PSParameters_getTtc3ClkSrc();
  public final static native String PSParameters_getTtc3ClkFreq();
  public final static native String PSParameters_getTtc3ActualClkFreq();
  public final static native String PSParameters_getTtc3ClockIO();
  public final static native String PSParameters_getTtc3WaveoutIO();
  public final static native String PSParameters_getWwdt0Enable();
  public final static native String PSParameters_getWwdt0ClkFreq();
  public final static native String PSParameters_getWwdt0ActualClkFreq();
  public final static native String PSParameters_getWwdt0IO();
  public final static native String PSParameters_getWwdt0ClockIO();
  public final static native String PSParameters_getWwdt1Enable();
  public final static native String PSParameters_getWwdt1ClkFreq();
  public final static native String PSParameters_getWwdt1ActualClkFreq();
  public final static native String PSParameters_getWwdt1IO();
  public final static native String PSParameters_getWwdt1ClockIO();
  /**
   * From PsGpioEmio through the Cti outputs, the names match the PSPMC family.
   */
  public final static native String PSParameters_getPsGpioEmioEnable();
  public final static native String PSParameters_getPsGpioEmioWidth();
  public final static native String PSParameters_getHsdpIngressTraffic();
  public final static native String PSParameters_getHsdpMode();
  public final static native String PSParameters_getHsdp0RefClk();
  public final static native String PSParameters_getHsdp1RefClk();
  public final static native String PSParameters_getGtRefClk();
  public final static native String PSParameters_getAuroraLineRate();
  public final static native String PSParameters_getBscan0Enable();
  public final static native String PSParameters_getBscan1Enable();
  public final static native String PSParameters_getBscan2Enable();
  public final static native String PSParameters_getBscan3Enable();
  public final static native String PSParameters_getCaptureEnable();
  public final static native String PSParameters_getPsPlCtiInput0();
  public final static native String PSParameters_getPsPlCtiInput1();
  public final static native String PSParameters_getPsPlCtiInput2();
  public final static native String PSParameters_getPsPlCtiInput3();
  public final static native String PSParameters_getPsPlCtiOutput0();
  public final static native String PSParameters_getPsPlCtiOutput1();
  public final static native String PSParameters_getPsPlCtiOutput2();
  public final static native String PSParameters_getPsPlCtiOutput3();
  public final static native String PSParameters_getPsPlTraceAtbEnable();
  public final static native String PSParameters_getPsPlStmEnable();
  public final static native String PSParameters_getPsPlTracePeripheralEnable();
  public final static native String PSParameters_getPsPlTracePeripheralIO();
  public final static native String PSParameters_getPsPlTraceWidth();
  /**
   * ManualClockEnable, the two reference-clock frequencies and the four pll groups with Divisor
   * match the PSPMC family; there is no Apll1, Apll2 or Flxpll here.
   */
  public final static native String PSParameters_getManualClockEnable();
  public final static native String PSParameters_getPmcRefClkFreq();
  public final static native String PSParameters_getPmcPlAltRefClkFreq();
  public final static native String PSParameters_getApllSource();
  public final static native String PSParameters_getApllFbDiv();
  public final static native String PSParameters_getApllClkOutDiv();
  public final static native String PSParameters_getApllDivisor();
  public final static native String PSParameters_getNpllSource();
  public final static native String PSParameters_getNpllFbDiv();
  public final static native String PSParameters_getNpllClkOutDiv();
  public final static native String PSParameters_getNpllDivisor();
  public final static native String PSParameters_getRpllSource();
  public final static native String PSParameters_getRpllFbDiv();
  public final static native String PSParameters_getRpllClkOutDiv();
  public final static native String PSParameters_getRpllDivisor();
  public final static native String PSParameters_getPpllSource();
  public final static native String PSParameters_getPpllFbDiv();
  public final static native String PSParameters_getPpllClkOutDiv();
  public final static native String PSParameters_getPpllDivisor();
  /**
   * The ten NoC getters, including PmcToNoC and NoCToPmc, match the PSPMC block.
   */
  public final static native String PSParameters_getPsToNoCCci();
  public final static native String PSParameters_getPsToNoCNci0();
  public final static native String PSParameters_getPsToNoCNci1();
  public final static native String PSParameters_getRpuToNoC();
  public final static native String PSParameters_getPmcToNoC();
  public final static native String PSParameters_getNoCToPsNci0();
  public final static native String PSParameters_getNoCToPsNci1();
  public final static native String PSParameters_getNoCToPsCci0();
  public final static native String PSParameters_getNoCToPsCci1();
  public final static native String PSParameters_getNoCToPmc();
  /**
   * The Irq, FtmCti, interrupt and event getters follow the PSPMC names and order.
   */
  public final static native String PSParameters_getIrqLpdEnable();
  public final static native String PSParameters_getIrqFpdEnable();
  public final static native String PSParameters_getIrqPmcEnable();
  public final static native String PSParameters_getIrq0Enable();
  public final static native String PSParameters_getIrq1Enable();
  public final static native String PSParameters_getIrq2Enable();
  public final static native String PSParameters_getIrq3Enable();
  public final static native String PSParameters_getIrq4Enable();
  public final static native String PSParameters_getIrq5Enable();
  public final static native String PSParameters_getIrq6Enable();
  public final static native String PSParameters_getIrq7Enable();
  public final static native String PSParameters_getIrq8Enable();
  public final static native String PSParameters_getIrq9Enable();
  public final static native String PSParameters_getIrq10Enable();
  public final static native String PSParameters_getIrq11Enable();
  public final static native String PSParameters_getIrq12Enable();
  public final static native String PSParameters_getIrq13Enable();
  public final static native String PSParameters_getIrq14Enable();
  public final static native String PSParameters_getIrq15Enable();
  public final static native String PSParameters_getFtmCtiIn0Enable();
  public final static native String PSParameters_getFtmCtiIn1Enable();
  public final static native String PSParameters_getFtmCtiIn2Enable();
  public final static native String PSParameters_getFtmCtiIn3Enable();
  public final static native String PSParameters_getFtmCtiOut0Enable();
  public final static native String PSParameters_getFtmCtiOut1Enable();
  public final static native String PSParameters_getFtmCtiOut2Enable();
  public final static native String PSParameters_getFtmCtiOut3Enable();
  public final static native String PSParameters_getRpuInterruptEnable();
  public final static native String PSParameters_getApuInterruptEnable();
  public final static native String PSParameters_getRpuEventEnable();
  public final static native String PSParameters_getProcEventBusEnable();
  /**
   * The GenIpi Enable and Master pairs match the other two families.
   */
  public final static native String PSParameters_getGenIpiPmcEnable();
  public final static native String PSParameters_getGenIpiPmcMaster();
  public final static native String PSParameters_getGenIpiPmcNoBufEnable();
  public final static native String PSParameters_getGenIpiPmcNoBufMaster();
  public final static native String PSParameters_getGenIpiPsmEnable();
  public final static native String PSParameters_getGenIpiPsmMaster();
  public final static native String PSParameters_getGenIpi0Enable();
  public final static native String PSParameters_getGenIpi0Master();
  public final static native String PSParameters_getGenIpi1Enable();
  public final static native String PSParameters_getGenIpi1Master();
  public final static native String PSParameters_getGenIpi2Enable();
  public final static native String PSParameters_getGenIpi2Master();
  public final static native String PSParameters_getGenIpi3Enable();
  public final static native String PSParameters_getGenIpi3Master();
  public final static native String PSParameters_getGenIpi4Enable();
  public final static native String PSParameters_getGenIpi4Master();
  public final static native String PSParameters_getGenIpi5Enable();
  public final static native String PSParameters_getGenIpi5Master();
  public final static native String PSParameters_getGenIpi6Enable();
  public final static native String PSParameters_getGenIpi6Master();
  /**
   * PsFabricResets and the Axi getters, with a single AceLite, match the PSPMC family.
   */
  public final static native String PSParameters_getPsFabricResets();
  public final static native String PSParameters_getMAxiGP0();
  public final static native String PSParameters_getMAxiGP0DataWidth();
  public final static native String PSParameters_getMAxiGP2();
  public final static native String PSParameters_getMAxiGP2DataWidth();
  public final static native String PSParameters_getSAxiGP0();
  public final static native String PSParameters_getSAxiGP0DataWidth();
  public final static native String PSParameters_getSAxiGP2();
  public final static native String PSParameters_getSAxiGP2DataWidth();
  public final static native String PSParameters_getAceLite();
  public final static native String PSParameters_getSAxiGP4();
  public final static native String PSParameters_getSAxiGP4DataWidth();
  public final static native String PSParameters_getSAxiAcp();
  public final static native String PSParameters_getSAxiAce();
  /**
   * The Enet Ptp and Fifo getters, GemTsuClockPair and the AdmaCh enables keep the shared names.
   */
  public final static native String PSParameters_getEnet0Ptp();
  public final static native String PSParameters_getEnet0Fifo();
  public final static native String PSParameters_getEnet1Ptp();
  public final static native String PSParameters_getEnet1Fifo();
  public final static native String PSParameters_getGemTsuClockPair();
  public final static native String PSParameters_getAdmaCh0Enable();
  public final static native String PSParameters_getAdmaCh1Enable();
  public final static native String PSParameters_getAdmaCh2Enable();
  public final static native String PSParameters_getAdmaCh3Enable();
  public final static native String PSParameters_getAdmaCh4Enable();
  public final static native String PSParameters_getAdmaCh5Enable();
  public final static native String PSParameters_getAdmaCh6Enable();
  public final static native String PSParameters_getAdmaCh7Enable();
  /**
   * The fourteen SysMon getters, followed by PmcOTCheckEnable and PmcOTCheckDelay, as in the PSPMC
   * family.
   */
  public final static native String PSParameters_getSysMonCustomPreset();
  public final static native String PSParameters_getSysMonAlarms();
  public final static native String PSParameters_getSysMonInterfaceToUse();
  public final static native String PSParameters_getSysMonPMBusUnRestricted();
  public final static native String PSParameters_getSysMonPMBusAddress();
  public final static native String PSParameters_getSysMonI2CPeriIO();
  public final static native String PSParameters_getSysMonRefSrc();
  public final static native String PSParameters_getSysMonEnableIntVolMonitor();
  public final static native String PSParameters_getSysVolAvgSamples();
  public final static native String PSParameters_getSysMonDeviceOverTempLower();
  public final static native String PSParameters_getSysMonDeviceOverTempUpper();
  public final static native String PSParameters_getSysMonTempAlarmType();
  public final static native String PSParameters_getSysMonDeviceTempLower();
  public final static native String PSParameters_getSysMonDeviceTempUpper();
  public final static native String PSParameters_getPmcOTCheckEnable();
  public final static native String PSParameters_getPmcOTCheckDelay();
  /**
   * Glitch getters and KatEnable as in the other families.
   */
  public final static native String PSParameters_getGlitchType();
  public final static native String PSParameters_getGlitchDepthSensitivity();
  public final static native String PSParameters_getGlitchMinPulseWidth();
  public final static native String PSParameters_getGlitchVccPmcValue();
  public final static native String PSParameters_getKatEnable();
  /**
   * Five XilSem getters, as in the PSXL family, followed by the four CFURefClkCScan getters that
   * the PSXL family lacks.
   */
  public final static native String PSParameters_getXilSemConfigMemScan();
  public final static native String PSParameters_getXilSemErrorHandleOptions();
  public final static native String PSParameters_getXilSemMemEccSw();
  public final static native String PSParameters_getXilSemConfigNpiScan();
  public final static native String PSParameters_getXilSemNpiChecksumSw();
  public final static native String PSParameters_getCFURefClkCScanActualFreq();
  public final static native String PSParameters_getCFURefClkCScanDivisor();
  public final static native String PSParameters_getCFURefClkCScanReqFreq();
  public final static native String PSParameters_getCFURefClkCScanSrcSel();
  /**
   * The 34 Tamper getters repeat the shared names and order.
   */
  public final static native String PSParameters_getTamperJtagDetectEnable();
  public final static native String PSParameters_getTamperJtagDetectEraseBram();
  public final static native String PSParameters_getTamperJtagDetectResponse();
  public final static native String PSParameters_getTamperTempEnable();
  public final static native String PSParameters_getTamperTempEraseBram();
  public final static native String PSParameters_getTamperTempResponse();
  public final static native String PSParameters_getTamperSUP0TO31Enable();
  public final static native String PSParameters_getTamperSUP0TO31EraseBram();
  public final static native String PSParameters_getTamperSUP0TO31Response();
  public final static native String PSParameters_getTamperSUP32TO63Enable();
  public final static native String PSParameters_getTamperSUP32TO63EraseBram();
  public final static native String PSParameters_getTamperSUP32TO63Response();
  public final static native String PSParameters_getTamperSUP64TO95Enable();
  public final static native String PSParameters_getTamperSUP64TO95EraseBram();
  public final static native String PSParameters_getTamperSUP64TO95Response();
  public final static native String PSParameters_getTamperSUP96TO127Enable();
  public final static native String PSParameters_getTamperSUP96TO127EraseBram();
  public final static native String PSParameters_getTamperSUP96TO127Response();
  public final static native String PSParameters_getTamperSUP128TO151Enable();
  public final static native String PSParameters_getTamperSUP128TO151EraseBram();
  public final static native String PSParameters_getTamperSUP128TO151Response();
  public final static native String PSParameters_getTamperVCCIODIOBEnable();
  public final static native String PSParameters_getTamperVCCIODIOBEraseBram();
  public final static native String PSParameters_getTamperVCCIODIOBResponse();
  public final static native String PSParameters_getTamperGLITCHDETECTEnable();
  public final static native String PSParameters_getTamperGLITCHDETECTEraseBram();
  public final static native String PSParameters_getTamperGLITCHDETECTResponse();
  public final static native String PSParameters_getTamperTriggerEnable();
  public final static native String PSParameters_getTamperTriggerEraseBram();
  public final static native String PSParameters_getTamperTriggerResponse();
  public final static native String PSParameters_getTamperEXTMIOEnable();
  public final static native String PSParameters_getTamperEXTMIOEraseBram();
  public final static native String PSParameters_getTamperEXTMIOResponse();
  public final static native String PSParameters_getTamperEXTIO();
  /**
   * The thirteen Power getters, as in the other families.
   */
  public final static native String PSParameters_getPowerR5ActiveBlocks();
  public final static native String PSParameters_getPowerR5Load();
  public final static native String PSParameters_getPowerA72ActiveBlocks();
  public final static native String PSParameters_getPowerA72Load();
  public final static native String PSParameters_getPowerPmcCoreSubsystemLoad();
  public final static native String PSParameters_getPowerPsLpdInterconnectLoad();
  public final static native String PSParameters_getPowerPsFpdInterconnectLoad();
  public final static native String PSParameters_getPowerPsTcmActiveBlocks();
  public final static native String PSParameters_getPowerPsOcmActiveBlocks();
  public final static native String PSParameters_getPowerPmcBank0IO();
  public final static native String PSParameters_getPowerPmcBank1IO();
  public final static native String PSParameters_getPowerPsBank2IO();
  public final static native String PSParameters_getPowerPsBank3IO();
  /**
   * Sixteen Quad lane getters, Q0 to Q3 by L0 to L3.
   */
  public final static native String PSParameters_getQuadQ0L0Usage();
  public final static native String PSParameters_getQuadQ0L1Usage();
  public final static native String PSParameters_getQuadQ0L2Usage();
  public final static native String PSParameters_getQuadQ0L3Usage();
  public final static native String PSParameters_getQuadQ1L0Usage();
  public final static native String PSParameters_getQuadQ1L1Usage();
  public final static native String PSParameters_getQuadQ1L2Usage();
  public final static native String PSParameters_getQuadQ1L3Usage();
  public final static native String PSParameters_getQuadQ2L0Usage();
  public final static native String PSParameters_getQuadQ2L1Usage();
  public final static native String PSParameters_getQuadQ2L2Usage();
  public final static native String PSParameters_getQuadQ2L3Usage();
  public final static native String PSParameters_getQuadQ3L0Usage();
  public final static native String PSParameters_getQuadQ3L1Usage();
  public final static native String PSParameters_getQuadQ3L2Usage();
  /**
   * Last declaration in the file. Unless the native side registers these methods explicitly, the
   * JVM resolves each native on its first call, so a symbol absent from the library surfaces only
   * when that particular getter is first used, not when the class loads.
   */
  public final static native String PSParameters_getQuadQ3L3Usage();

}
