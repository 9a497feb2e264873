/*
 * Declares static native methods that each set one property on an object held in native code. The
 * methods are grouped by a name prefix for the kind of object they target: components, files, file
 * groups, subcores, several kinds of parameter, ports, port maps, bus interfaces, memory maps,
 * address blocks, registers, fields, address spaces, and bus and abstraction definitions. Every
 * method takes a long handle that names the target object, plus exactly one value, and returns
 * nothing. The Java side keeps no fields and does no work, so each call goes straight to its
 * native implementation. The caller supplies the handle; nothing here creates, checks or frees it,
 * and any required call order is set by the native code.
 */
package ui.data.coregen;

/**
 * Holds only static native declarations, with no fields and no explicit constructor, so the
 * compiler adds a public no-argument constructor and any instance carries nothing. The class
 * itself is not final, but each method is static final, so a subclass that declares a static
 * method with the same signature fails to compile instead of hiding it. Unless the native library
 * binds these methods with RegisterNatives, the JVM finds each one by a symbol name built from the
 * package, this class name and the method name. Renaming any of those three breaks the lookup at
 * the first call.
 */
public class packagerProperties {
    //
    // HACGPComponentCommands
    //
    public final static native void HACGPComponentCommands_setName(long __this__nativeId, String _param1);
    /**
     * Worked symbol name for this method under the standard JNI short-name rule:
     * Java_ui_data_coregen_packagerProperties_HACGPComponentCommands_1setVendor. Each underscore
     * inside a Java name is written as _1 in the symbol, and the parameter names play no part in
     * it. The method is static, so the native function receives the class object, not an instance,
     * and learns which native object to change only from the long first argument.
     */
    public final static native void HACGPComponentCommands_setVendor(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setVersion(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setVlnv(long __this__nativeId, String _param1);
    /**
     * First boolean setter in the component group. A Java boolean reaches native code as a
     * jboolean, which is an unsigned 8-bit value: true arrives as 1 (JNI_TRUE) and false as 0
     * (JNI_FALSE). No other values can be passed from Java, so there is no third state such as
     * "unset". A caller that needs one has to avoid calling the setter at all.
     */
    public final static native void HACGPComponentCommands_setSupportsVivado(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setVendorDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setCompanyUrl(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setCreationDateTime(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setSupportsDeferredElaboration(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setSupportsDynamicBitstrings(long __this__nativeId, boolean _param1);
    /**
     * Takes a String even though the neighbouring supports-style setters take a boolean. The
     * declared type is fixed here, so passing true does not compile; a caller holding a flag has
     * to turn it into text. The text is read only on the native side. A null reference is passed
     * through as a NULL jstring; nothing in Java turns it into an empty string first.
     */
    public final static native void HACGPComponentCommands_setSupportsOoc(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setAddDontTouch(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setDebugCoreInfo(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setAutoFamilySupportLevel(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setAutoDevicePropertiesFilter(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setAdvertisementUrl(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setAdvertisementIp(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setRetainComponentIntegerPortType(long __this__nativeId, boolean _param1);
    /**
     * Like the out-of-context setter above, this setter and the next take text rather than a
     * boolean, while the auto-SLR setter just after them takes a boolean. When writing calls in
     * this group, check each declared type, because similar names here do not mean matching
     * parameter types.
     */
    public final static native void HACGPComponentCommands_setSupportsIPCache(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setSupportsAutoXDC(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setSupportsAutoSLRs(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setDeviceIndependentSynth(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setExampleDesignNoIpImport(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setUseVivadoHLS(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setBlockIp(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setDefinitionSource(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setHideInGui(long __this__nativeId, boolean _param1);
    /**
     * First setter in the component group whose value is a long. A Java long maps to a 64-bit
     * signed jlong and is passed bit-for-bit. Java has no unsigned long, so the bit pattern
     * 0xFFFFFFFFFFFFFFFFL arrives as the jlong -1. Any unsigned reading of such a value has to be
     * done natively.
     */
    public final static native void HACGPComponentCommands_setXpmLibraries(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setSystemCLibraries(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setDesignToolContexts(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setDirty(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setPaymentRequired(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setTaxonomy(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setCoreRevision(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setPreviousVersionForUpgrade(long __this__nativeId, long _param1);
    /**
     * Takes a long, while the version setter just below it takes a String. If one of these
     * parameter types is changed here but not in the native function, the short JNI symbol name
     * stays the same. Linking still succeeds, and the native code then reads the argument with the
     * wrong type, with no error raised by the JVM. So a type change here needs the same change in
     * the native definition.
     */
    public final static native void HACGPComponentCommands_setXilinxVersionCompatibility(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setXilinxVersion(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setSecurityChecked(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setDefaultUserParameterAdded(long __this__nativeId, boolean _param1);
    /**
     * The root directory and the file-name setters below it pass plain text. Java does not
     * resolve, normalise or check these paths before the call, so a relative path reaches native
     * code exactly as written. How it is resolved depends on the native side.
     */
    public final static native void HACGPComponentCommands_setRootDirectory(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setXmlFileName(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setIntegrityReportFileName(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setSummaryReportFileName(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setExpectedFilegroups(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setSupportedFamilies(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setUnsupportedSimulators(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setTags(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setChecksums(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setSdxKernel(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setSdxKernelType(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setSdxKernelInst(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setVitisDRCs(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setVitisCtrlProtocol(long __this__nativeId, String _param1);
    public final static native void HACGPComponentCommands_setIpiDRCs(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setVitisFamilies(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setIpiFamilies(long __this__nativeId, long _param1);
    public final static native void HACGPComponentCommands_setIpiIgnoreFreqHz(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setProcessingSubsystem(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setSurfaceLevelAddressing(long __this__nativeId, boolean _param1);
    public final static native void HACGPComponentCommands_setRequiresVIP(long __this__nativeId, boolean _param1);

    //
    // HACGPFileCommands
    //
    public final static native void HACGPFileCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for file objects. Note that setType here takes a long, while the file-group setType
     * below takes a String. The two do not clash, because each symbol includes its group prefix,
     * giving HACGPFileCommands_1setType and HACGPFileGroupCommands_1setType. This keeps the groups
     * independent even where the method suffixes match.
     */
    public final static native void HACGPFileCommands_setLibraryName(long __this__nativeId, String _param1);
    public final static native void HACGPFileCommands_setType(long __this__nativeId, long _param1);
    public final static native void HACGPFileCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPFileCommands_setIsInclude(long __this__nativeId, boolean _param1);
    public final static native void HACGPFileCommands_setNetlistSimulation(long __this__nativeId, boolean _param1);
    public final static native void HACGPFileCommands_setDependency(long __this__nativeId, long _param1);
    public final static native void HACGPFileCommands_setExportedNames(long __this__nativeId, long _param1);
    /**
     * The processing order is passed as a String, unlike the parameter groups' setOrder, which
     * takes a double. Java makes no numeric comparison or ordering of these values, so any
     * ordering rule lives natively.
     */
    public final static native void HACGPFileCommands_setProcessingOrder(long __this__nativeId, String _param1);
    public final static native void HACGPFileCommands_setUsedIn(long __this__nativeId, long _param1);
    public final static native void HACGPFileCommands_setScopedToRef(long __this__nativeId, String _param1);
    /**
     * The scoped-to-cells value is a long, while the neighbouring scoped-to-ref setter takes a
     * String. These are two separate native calls, and Java keeps nothing that links the cell
     * value to the ref.
     */
    public final static native void HACGPFileCommands_setScopedToCells(long __this__nativeId, long _param1);
    public final static native void HACGPFileCommands_setXguiVersion(long __this__nativeId, String _param1);
    public final static native void HACGPFileCommands_setFileGroupName(long __this__nativeId, String _param1);

    //
    // HACGPSubcoreCommands
    //
    public final static native void HACGPSubcoreCommands_setName(long __this__nativeId, String _param1);
    /**
     * Revision is an int (32-bit signed), while the component group's core-revision setter takes a
     * long. A caller holding a long has to narrow it for this method, and narrowing keeps only the
     * low 32 bits. For example, (int) 3000000000L is -1294967296, because 3000000000 − 4294967296
     * = −1294967296.
     */
    public final static native void HACGPSubcoreCommands_setRevision(long __this__nativeId, int _param1);
    public final static native void HACGPSubcoreCommands_setChecksum(long __this__nativeId, String _param1);
    public final static native void HACGPSubcoreCommands_setIsGenerated(long __this__nativeId, boolean _param1);
    /**
     * The copy, read and create modes are three independent boolean setters. Java does not stop a
     * caller from setting any combination of them, including all three true or all false. What a
     * combination means is decided natively.
     */
    public final static native void HACGPSubcoreCommands_setCopyMode(long __this__nativeId, boolean _param1);
    public final static native void HACGPSubcoreCommands_setReadMode(long __this__nativeId, boolean _param1);
    public final static native void HACGPSubcoreCommands_setCreateMode(long __this__nativeId, boolean _param1);

    //
    // HACGPFileGroupCommands
    //
    public final static native void HACGPFileGroupCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for file groups. Most take text. The environment ids, the dependency and the
     * component subcores take a long instead, and those are passed as 64-bit values without any
     * Java-side check.
     */
    public final static native void HACGPFileGroupCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupCommands_setLanguage(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupCommands_setModelName(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupCommands_setEnvIds(long __this__nativeId, long _param1);
    public final static native void HACGPFileGroupCommands_setDependency(long __this__nativeId, long _param1);
    public final static native void HACGPFileGroupCommands_setComponentSubcores(long __this__nativeId, long _param1);
    public final static native void HACGPFileGroupCommands_setType(long __this__nativeId, String _param1);

    //
    // HACGPFileGroupParameterCommands
    //
    public final static native void HACGPFileGroupParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * Parameter setters for file groups. The same property set appears again below for HDL, user,
     * bus, generator, register, address-block and address-space parameters. Each has: a value with
     * format, bit-string length, resolve type, dependency and source; validation given as a long
     * list, long pairs, String range bounds and a String type; enablement given as dependency,
     * presence, resolve type and a boolean value; and Tcl expressions as Strings, with their
     * arguments as longs. The same parameter types repeat across these groups.
     */
    public final static native void HACGPFileGroupParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    /**
     * The enablement value is the only boolean in the enablement set; its dependency, presence and
     * resolve type are Strings. Each is a separate native call, so Java does not check that the
     * four agree.
     */
    public final static native void HACGPFileGroupParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPFileGroupParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    /**
     * Order is a double, so fractional values such as 2.5 reach native code exactly. Integers
     * larger than 2^53 cannot all be represented. For example, 9007199254740993 is rounded to
     * 9007199254740992 when converted to double, before the call is even made. NaN and infinities
     * can also be passed, because Java does not filter them.
     */
    public final static native void HACGPFileGroupParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPFileGroupParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    /**
     * Both range bounds are passed as text, not numbers. Java compares nothing, so a maximum
     * smaller than the minimum, or text that is not a number, goes to native code unchanged.
     */
    public final static native void HACGPFileGroupParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    /**
     * A Tcl expression is set as a String, and its argument set is set separately as a long. These
     * are two unrelated calls, so Java does not tie a given argument value to a given expression.
     * Whatever the native side expects about which call comes first is not enforced here.
     */
    public final static native void HACGPFileGroupParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPFileGroupParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPFileGroupParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPHdlParameterCommands
    //
    public final static native void HACGPHdlParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * Apart from this data-type setter, which takes a String, the HDL parameter group matches the
     * file-group parameter setters above, name for name and type for type.
     */
    public final static native void HACGPHdlParameterCommands_setDataType(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPHdlParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPHdlParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPHdlParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPHdlParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPHdlParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPHdlParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPHdlParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPPortCommands
    //
    public final static native void HACGPPortCommands_setBufferType(long __this__nativeId, String _param1);
    /**
     * Setters for port objects. Direction, buffer type, endianness and sample rate are all passed
     * as text. The driver value comes with four String companions for format, bit-string length,
     * resolve type and dependency. The left and right sizes below are ints, each with its own
     * String companions.
     */
    public final static native void HACGPPortCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setDirection(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setDriverValue(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setDriverValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setDriverValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setDriverValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setDriverValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPPortCommands_setEndianness(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSampleRate(long __this__nativeId, String _param1);
    /**
     * Latency is a 32-bit int, so it ranges from −2147483648 to 2147483647. Negative values are
     * not rejected on the Java side.
     */
    public final static native void HACGPPortCommands_setLatency(long __this__nativeId, int _param1);
    public final static native void HACGPPortCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeDescription(long __this__nativeId, String _param1);
    /**
     * The left size is an int, so a value held in a long must be narrowed, which drops the high
     * bits: (int) 4294967296L becomes 0. Its dependency, resolve type, format type and bit-string
     * length follow as separate String setters, and the right size below has the same shape.
     */
    public final static native void HACGPPortCommands_setSizeLeft(long __this__nativeId, int _param1);
    public final static native void HACGPPortCommands_setSizeLeftDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeLeftResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeLeftFormatType(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeLeftBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeRight(long __this__nativeId, int _param1);
    public final static native void HACGPPortCommands_setSizeRightDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeRightResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeRightFormatType(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setSizeRightBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setTypeDefinition(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setTypeName(long __this__nativeId, String _param1);
    public final static native void HACGPPortCommands_setViewNameRefs(long __this__nativeId, long _param1);
    /**
     * The vector flag is a separate boolean. Setting the left and right sizes does not change it
     * on the Java side, and setting it does not change them.
     */
    public final static native void HACGPPortCommands_setIsVector(long __this__nativeId, boolean _param1);

    //
    // HACGPUserParameterCommands
    //
    public final static native void HACGPUserParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * User parameters have the same setters as the file-group parameter group, plus setUsage,
     * which takes a long. The bus parameter group further down has the same extra setter.
     */
    public final static native void HACGPUserParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPUserParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    /**
     * Usage is passed as a 64-bit long here and in the bus parameter group. The address-block
     * group has a setUsage that takes a String, so a call written for one group does not compile
     * against the other.
     */
    public final static native void HACGPUserParameterCommands_setUsage(long __this__nativeId, long _param1);
    public final static native void HACGPUserParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPUserParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPUserParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPUserParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPUserParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPUserParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPUserParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPLicenseKeyCommands
    //
    public final static native void HACGPLicenseKeyCommands_setName(long __this__nativeId, String _param1);
    /**
     * License keys have just name, description and key type, all passed as text with no Java-side
     * checks.
     */
    public final static native void HACGPLicenseKeyCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPLicenseKeyCommands_setKeyType(long __this__nativeId, String _param1);

    //
    // HACGPFamilyCommands
    //
    public final static native void HACGPFamilyCommands_setName(long __this__nativeId, String _param1);
    /**
     * Family objects take two text values, a name and a life cycle. Java does not restrict what
     * text is passed.
     */
    public final static native void HACGPFamilyCommands_setLifeCycle(long __this__nativeId, String _param1);

    //
    // HACGPBusInterfaceCommands
    //
    public final static native void HACGPBusInterfaceCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for bus interfaces. The bus type and the abstraction type each have separate vendor,
     * library, name and version setters, plus a combined vlnv setter. Java does not build the
     * combined value from the parts or split it back, so each part reaches native code only
     * through its own call.
     */
    public final static native void HACGPBusInterfaceCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setBusTypeVendor(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setBusTypeLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setBusTypeName(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setBusTypeVersion(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setBusTypeVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setAbstractionTypeVendor(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setAbstractionTypeLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setAbstractionTypeName(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setAbstractionTypeVersion(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setAbstractionTypeVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setInterfaceMode(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setMasterAddressSpaceRef(long __this__nativeId, String _param1);
    /**
     * The master base address is text. Its format, bit-string length, resolve type and dependency
     * are separate String setters below it, the same four-companion pattern used for addresses,
     * ranges and widths in the memory-related groups.
     */
    public final static native void HACGPBusInterfaceCommands_setMasterBaseAddress(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setMasterBaseAddressFormat(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setMasterBaseAddressBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setMasterBaseAddressResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setMasterBaseAddressDependency(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setSlaveMemoryMapRef(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setMonitorInterfaceMode(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setMonitorGroup(long __this__nativeId, String _param1);
    /**
     * Slave bridges are passed as a single long, while the connection-required, enablement-value
     * and is-declaration flags in this group are the only booleans here.
     */
    public final static native void HACGPBusInterfaceCommands_setSlaveBridges(long __this__nativeId, long _param1);
    public final static native void HACGPBusInterfaceCommands_setConnectionRequired(long __this__nativeId, boolean _param1);
    public final static native void HACGPBusInterfaceCommands_setEndianness(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPBusInterfaceCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPBusInterfaceCommands_setIsDeclaration(long __this__nativeId, boolean _param1);

    //
    // HACGPBusParameterCommands
    //
    public final static native void HACGPBusParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * Bus parameters have the same setters as the user parameter group, including setUsage taking
     * a long, so a call written for one of these groups compiles against the other once the name
     * prefix is swapped.
     */
    public final static native void HACGPBusParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPBusParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setUsage(long __this__nativeId, long _param1);
    public final static native void HACGPBusParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPBusParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPBusParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPBusParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPBusParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPBusParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPBusParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPPortMapCommands
    //
    public final static native void HACGPPortMapCommands_setLogicalName(long __this__nativeId, String _param1);
    /**
     * Setters for port maps. The logical and physical sides each have left and right bounds as
     * ints. Each bound has its own dependency, resolve type, format type and bit-string length
     * Strings. Each side also has a separate boolean vector flag.
     */
    public final static native void HACGPPortMapCommands_setPhysicalName(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setLogicalLeft(long __this__nativeId, int _param1);
    public final static native void HACGPPortMapCommands_setLogicalLeftDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setLogicalLeftResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setLogicalLeftFormatType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setLogicalLeftBitStringLength(long __this__nativeId, String _param1);
    /**
     * The logical right bound is an int, like the left. Java does not compare the two, so a left
     * bound below, equal to or above the right one is passed as given.
     */
    public final static native void HACGPPortMapCommands_setLogicalRight(long __this__nativeId, int _param1);
    public final static native void HACGPPortMapCommands_setLogicalRightDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setLogicalRightResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setLogicalRightFormatType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setLogicalRightBitStringLength(long __this__nativeId, String _param1);
    /**
     * The logical vector flag is independent of the logical bounds set above it. The physical side
     * has its own flag further down, and Java does not link the two.
     */
    public final static native void HACGPPortMapCommands_setIsLogicalVector(long __this__nativeId, boolean _param1);
    public final static native void HACGPPortMapCommands_setPhysicalLeft(long __this__nativeId, int _param1);
    public final static native void HACGPPortMapCommands_setPhysicalLeftDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setPhysicalLeftResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setPhysicalLeftFormatType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setPhysicalLeftBitStringLength(long __this__nativeId, String _param1);
    /**
     * The physical right bound mirrors the logical one: an int, followed by four String
     * companions. Narrowing a long to this int keeps only its low 32 bits.
     */
    public final static native void HACGPPortMapCommands_setPhysicalRight(long __this__nativeId, int _param1);
    public final static native void HACGPPortMapCommands_setPhysicalRightDependency(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setPhysicalRightResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setPhysicalRightFormatType(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setPhysicalRightBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPPortMapCommands_setIsPhysicalVector(long __this__nativeId, boolean _param1);

    //
    // HACGPGeneratorParameterCommands
    //
    public final static native void HACGPGeneratorParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * Generator parameters have the same setters as the file-group parameter group, with no
     * setUsage and no data-type setter.
     */
    public final static native void HACGPGeneratorParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPGeneratorParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPGeneratorParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPGeneratorParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPGeneratorParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPRegisterParameterCommands
    //
    public final static native void HACGPRegisterParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * Register parameters repeat the file-group parameter setters unchanged, including setOrder
     * taking a double and validation lists and pairs passed as longs.
     */
    public final static native void HACGPRegisterParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPRegisterParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPRegisterParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPRegisterParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPRegisterParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPRegisterParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPRegisterParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPAddressBlockParameterCommands
    //
    public final static native void HACGPAddressBlockParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * Address-block parameters repeat the same setters as the register parameter group above,
     * under a different name prefix.
     */
    public final static native void HACGPAddressBlockParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPAddressBlockParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPAddressBlockParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPAddressBlockParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPAddressSpaceParameterCommands
    //
    public final static native void HACGPAddressSpaceParameterCommands_setConfigGroups(long __this__nativeId, long _param1);
    /**
     * Address-space parameters complete the set of groups that share the file-group parameter
     * setters, again with no setUsage.
     */
    public final static native void HACGPAddressSpaceParameterCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setEnablementValue(long __this__nativeId, boolean _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setIpxactId(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValue(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueSource(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setEnablementTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueTclExpr(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setEnablementTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setValueTclExprArguments(long __this__nativeId, long _param1);
    public final static native void HACGPAddressSpaceParameterCommands_setParameterTypes(long __this__nativeId, long _param1);

    //
    // HACGPSegmentCommands
    //
    public final static native void HACGPSegmentCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for segments, all taking text. The address offset and the range each have format,
     * bit-string length, resolve type and dependency companions, in the same order as the
     * address-block base address and range further down.
     */
    public final static native void HACGPSegmentCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setAddressOffset(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setAddressOffsetFormat(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setAddressOffsetBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setAddressOffsetResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setAddressOffsetDependency(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setRange(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setRangeFormat(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setRangeBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setRangeResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPSegmentCommands_setRangeDependency(long __this__nativeId, String _param1);

    //
    // HACGPParameterDefinitionCommands
    //
    public final static native void HACGPParameterDefinitionCommands_setVendor(long __this__nativeId, String _param1);
    /**
     * Parameter definitions have vendor, library, name, version and a combined vlnv as separate
     * String setters. Scope is given by several vlnv and mode pairs, a custom String, and one
     * long.
     */
    public final static native void HACGPParameterDefinitionCommands_setLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setVersion(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setScopeBusTypeVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setScopeBusTypeMode(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setScopeAbstractionTypeVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setScopeAbstractionTypeMode(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setScopeComponentTypeVlnv(long __this__nativeId, String _param1);
    /**
     * The system-tool scope is the only setter in this group that takes a long; every other
     * parameter-definition setter takes a String.
     */
    public final static native void HACGPParameterDefinitionCommands_setScopeSystemTool(long __this__nativeId, long _param1);
    public final static native void HACGPParameterDefinitionCommands_setScopeCustom(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setXmlFileName(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setAbstractionDefinitionRefVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPParameterDefinitionCommands_setExtendsVlnv(long __this__nativeId, String _param1);

    //
    // HACGPParameterAbstractionCommands
    //
    public final static native void HACGPParameterAbstractionCommands_setName(long __this__nativeId, String _param1);
    /**
     * Parameter abstractions differ from the parameter groups above. They have a provision string,
     * a default value and a boolean required flag instead of a value source, Tcl expressions and
     * config groups. Validation still uses a long list, long pairs and String range bounds.
     */
    public final static native void HACGPParameterAbstractionCommands_setProvision(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setDefaultValue(long __this__nativeId, String _param1);
    /**
     * Required is a plain boolean, passed as JNI_TRUE or JNI_FALSE. It is set independently of
     * setDefaultValue, so Java does not stop a required parameter from also having a default.
     */
    public final static native void HACGPParameterAbstractionCommands_setRequired(long __this__nativeId, boolean _param1);
    public final static native void HACGPParameterAbstractionCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setIpxactId(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setOrder(long __this__nativeId, double _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueValidationList(long __this__nativeId, long _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueValidationPairs(long __this__nativeId, long _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueValidationRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueValidationRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setValueValidationType(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setDescription(long __this__nativeId, String _param1);
    /**
     * Propagation source and conflict severity are both passed as text. Java does not check the
     * severity against any fixed set of words.
     */
    public final static native void HACGPParameterAbstractionCommands_setPropagationSource(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionCommands_setPropagationConflictSeverity(long __this__nativeId, String _param1);

    //
    // HACGPParameterAbstractionMapCommands
    //
    public final static native void HACGPParameterAbstractionMapCommands_setVendor(long __this__nativeId, String _param1);
    /**
     * Parameter abstraction maps have only the five identifier setters. All take text, and each is
     * a separate native call.
     */
    public final static native void HACGPParameterAbstractionMapCommands_setLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionMapCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPParameterAbstractionMapCommands_setVersion(long __this__nativeId, String _param1);
    /**
     * The combined vlnv is set on its own. Calling the vendor, library, name or version setters
     * does not update it on the Java side, and setting it does not fill them in.
     */
    public final static native void HACGPParameterAbstractionMapCommands_setVlnv(long __this__nativeId, String _param1);

    //
    // HACGPParameterMapCommands
    //
    public final static native void HACGPParameterMapCommands_setLogicalName(long __this__nativeId, String _param1);
    /**
     * Parameter maps take only a logical name and a local id, both as text.
     */
    public final static native void HACGPParameterMapCommands_setLocalId(long __this__nativeId, String _param1);

    //
    // HACGPGeneratorCommands
    //
    public final static native void HACGPGeneratorCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for generators. Most take text; hidden is a boolean, phase a double and group a
     * long.
     */
    public final static native void HACGPGeneratorCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorCommands_setHidden(long __this__nativeId, boolean _param1);
    public final static native void HACGPGeneratorCommands_setScope(long __this__nativeId, String _param1);
    /**
     * Phase is a double, so values such as 1.5 reach native code exactly. Values that need more
     * than 53 bits of precision are rounded before the call.
     */
    public final static native void HACGPGeneratorCommands_setPhase(long __this__nativeId, double _param1);
    public final static native void HACGPGeneratorCommands_setExe(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorCommands_setApiType(long __this__nativeId, String _param1);
    public final static native void HACGPGeneratorCommands_setTransportMethod(long __this__nativeId, String _param1);
    /**
     * Group is a long here, but in the abstraction-definition port group setGroup takes a String.
     * The two methods do not clash because their symbols carry different group prefixes.
     */
    public final static native void HACGPGeneratorCommands_setGroup(long __this__nativeId, long _param1);

    //
    // HACGPMemoryMapCommands
    //
    public final static native void HACGPMemoryMapCommands_setName(long __this__nativeId, String _param1);
    /**
     * Memory maps take a name, display name and description, plus the usual enablement set: three
     * Strings and a boolean.
     */
    public final static native void HACGPMemoryMapCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPMemoryMapCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPMemoryMapCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPMemoryMapCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPMemoryMapCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPMemoryMapCommands_setEnablementValue(long __this__nativeId, boolean _param1);

    //
    // HACGPAddressBlockCommands
    //
    public final static native void HACGPAddressBlockCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for address blocks. The base address, the range and the width each come as a value
     * String followed by format, bit-string length, resolve type and dependency Strings, all
     * passed separately.
     */
    public final static native void HACGPAddressBlockCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setBaseAddress(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setBaseAddressFormat(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setBaseAddressBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setBaseAddressResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setBaseAddressDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setRange(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setRangeFormat(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setRangeBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setRangeResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setRangeDependency(long __this__nativeId, String _param1);
    /**
     * The range minimum and maximum are text, passed independently of setRange. Java checks none
     * of these against the others.
     */
    public final static native void HACGPAddressBlockCommands_setRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setWidth(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setWidthFormat(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setWidthBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setWidthResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setWidthDependency(long __this__nativeId, String _param1);
    /**
     * Usage is a String in this group, unlike the long-typed setUsage in the user and bus
     * parameter groups. Access is also text.
     */
    public final static native void HACGPAddressBlockCommands_setUsage(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setAccess(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressBlockCommands_setEnablementValue(long __this__nativeId, boolean _param1);

    //
    // HACGPRegisterCommands
    //
    public final static native void HACGPRegisterCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for registers. Dimension is a long and size an int. The reset value and reset mask
     * each come with four String companions. The address offset, unlike the segment's, has no
     * companion setters.
     */
    public final static native void HACGPRegisterCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setDescription(long __this__nativeId, String _param1);
    /**
     * Dimension is a 64-bit long, while the size below is a 32-bit int. So a value valid for one
     * may need narrowing for the other, and narrowing a long to an int keeps only its low 32 bits.
     */
    public final static native void HACGPRegisterCommands_setDim(long __this__nativeId, long _param1);
    public final static native void HACGPRegisterCommands_setAddressOffset(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setTypeIdentifier(long __this__nativeId, String _param1);
    /**
     * Size is an int. A negative size passes through, because Java applies no range check before
     * the native call.
     */
    public final static native void HACGPRegisterCommands_setSize(long __this__nativeId, int _param1);
    public final static native void HACGPRegisterCommands_setSizeFormat(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setSizeBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setSizeResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setSizeDependency(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setIsVolatile(long __this__nativeId, boolean _param1);
    public final static native void HACGPRegisterCommands_setAccess(long __this__nativeId, String _param1);
    /**
     * The reset value and the reset mask are both text. Each has its own format, bit-string
     * length, resolve type and dependency setters, and Java does not relate the mask to the value.
     */
    public final static native void HACGPRegisterCommands_setResetValue(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetValueFormat(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetValueBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetValueResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetValueDependency(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetMask(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetMaskFormat(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetMaskBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetMaskResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setResetMaskDependency(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPRegisterCommands_setEnablementValue(long __this__nativeId, boolean _param1);

    //
    // HACGPFieldCommands
    //
    public final static native void HACGPFieldCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for register fields. Bit offset and bit width are ints; enumerated values are a
     * long. The remaining properties are Strings or booleans.
     */
    public final static native void HACGPFieldCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setDescription(long __this__nativeId, String _param1);
    /**
     * Bit offset is an int and is not compared with the bit width or with any register size. For
     * example, an offset of 40 with a width of 8 is passed unchanged.
     */
    public final static native void HACGPFieldCommands_setBitOffset(long __this__nativeId, int _param1);
    public final static native void HACGPFieldCommands_setTypeIdentifier(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setBitWidth(long __this__nativeId, int _param1);
    public final static native void HACGPFieldCommands_setBitWidthFormat(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setBitWidthBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setBitWidthResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setBitWidthDependency(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setIsVolatile(long __this__nativeId, boolean _param1);
    public final static native void HACGPFieldCommands_setAccess(long __this__nativeId, String _param1);
    /**
     * Enumerated values arrive as one long. Whether they are used is set separately by the boolean
     * setter below, and Java does not keep the two in step.
     */
    public final static native void HACGPFieldCommands_setEnumeratedValues(long __this__nativeId, long _param1);
    public final static native void HACGPFieldCommands_setModifiedWriteValue(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setWriteAsRead(long __this__nativeId, boolean _param1);
    public final static native void HACGPFieldCommands_setUseEnumeratedValues(long __this__nativeId, boolean _param1);
    /**
     * The write-value constraint bounds are text. Java compares neither them nor the min/max
     * order.
     */
    public final static native void HACGPFieldCommands_setWriteValueConstraintMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setWriteValueConstraintMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setReadAction(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setTestConstraint(long __this__nativeId, String _param1);
    public final static native void HACGPFieldCommands_setTestable(long __this__nativeId, boolean _param1);

    //
    // HACGPSubspaceMapCommands
    //
    public final static native void HACGPSubspaceMapCommands_setName(long __this__nativeId, String _param1);
    /**
     * Subspace maps take only text. The base address has the usual four companions; the master and
     * segment references are plain names.
     */
    public final static native void HACGPSubspaceMapCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setBaseAddress(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setBaseAddressFormat(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setBaseAddressBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setBaseAddressResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setBaseAddressDependency(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setMasterRef(long __this__nativeId, String _param1);
    public final static native void HACGPSubspaceMapCommands_setSegmentRef(long __this__nativeId, String _param1);

    //
    // HACGPChannelCommands
    //
    public final static native void HACGPChannelCommands_setName(long __this__nativeId, String _param1);
    /**
     * Channels have three text setters and one long for the bus interface references.
     */
    public final static native void HACGPChannelCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPChannelCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPChannelCommands_setBusInterfaceRefs(long __this__nativeId, long _param1);

    //
    // HACGPCpuCommands
    //
    public final static native void HACGPCpuCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for CPU entries. Almost all take text; the address-space references take a long.
     */
    public final static native void HACGPCpuCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPCpuCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPCpuCommands_setEndian(long __this__nativeId, String _param1);
    public final static native void HACGPCpuCommands_setInstancePath(long __this__nativeId, String _param1);
    public final static native void HACGPCpuCommands_setBootloopFile(long __this__nativeId, String _param1);
    public final static native void HACGPCpuCommands_setProcessorType(long __this__nativeId, String _param1);
    /**
     * Is-visible takes a String, not a boolean, so a caller has to pass text; true and false are
     * not accepted by the compiler here.
     */
    public final static native void HACGPCpuCommands_setIsVisible(long __this__nativeId, String _param1);
    public final static native void HACGPCpuCommands_setAddressSpaceRefs(long __this__nativeId, long _param1);

    //
    // HACGPAddressSpaceCommands
    //
    public final static native void HACGPAddressSpaceCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for address spaces. Range and width have the same four String companions as the
     * address block. Address unit bits is an int. A local memory map can be named, labelled and
     * described here through three Strings.
     */
    public final static native void HACGPAddressSpaceCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setRange(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setRangeFormat(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setRangeBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setRangeResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setRangeDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setRangeMinimum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setRangeMaximum(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setWidth(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setWidthFormat(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setWidthBitStringLength(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setWidthResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setWidthDependency(long __this__nativeId, String _param1);
    /**
     * Address unit bits is a 32-bit int. Zero and negative values are not rejected before the
     * native call.
     */
    public final static native void HACGPAddressSpaceCommands_setAddressUnitBits(long __this__nativeId, int _param1);
    public final static native void HACGPAddressSpaceCommands_setLocalMemoryMapName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setLocalMemoryMapDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setLocalMemoryMapDescription(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setEnablementDependency(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setEnablementPresence(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setEnablementResolveType(long __this__nativeId, String _param1);
    public final static native void HACGPAddressSpaceCommands_setEnablementValue(long __this__nativeId, boolean _param1);

    //
    // HACGPBusDefinitionCommands
    //
    public final static native void HACGPBusDefinitionCommands_setVendor(long __this__nativeId, String _param1);
    /**
     * Setters for bus definitions. The definition's own identifiers and the identifiers of what it
     * extends are separate sets of vendor, library, name, version and vlnv Strings. Maximum
     * masters and slaves are ints, and three more properties are booleans or a long.
     */
    public final static native void HACGPBusDefinitionCommands_setLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setVersion(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setExtendsVendor(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setExtendsLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setExtendsName(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setExtendsVersion(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setExtendsVlnv(long __this__nativeId, String _param1);
    /**
     * Maximum masters and maximum slaves are ints set by separate calls. Java does not treat 0 or
     * negative values specially.
     */
    public final static native void HACGPBusDefinitionCommands_setMaxMasters(long __this__nativeId, int _param1);
    public final static native void HACGPBusDefinitionCommands_setMaxSlaves(long __this__nativeId, int _param1);
    public final static native void HACGPBusDefinitionCommands_setDirectConnection(long __this__nativeId, boolean _param1);
    public final static native void HACGPBusDefinitionCommands_setIsAddressable(long __this__nativeId, boolean _param1);
    public final static native void HACGPBusDefinitionCommands_setSystemGroupNames(long __this__nativeId, long _param1);
    public final static native void HACGPBusDefinitionCommands_setXmlFileName(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPBusDefinitionCommands_setDisplayCategory(long __this__nativeId, String _param1);

    //
    // HACGPAbstractionDefinitionCommands
    //
    public final static native void HACGPAbstractionDefinitionCommands_setVendor(long __this__nativeId, String _param1);
    /**
     * Abstraction definitions have their own identifiers, extends identifiers and bus-type
     * identifiers, each set as vendor, library, name, version and vlnv Strings. File name, display
     * name and category are also text.
     */
    public final static native void HACGPAbstractionDefinitionCommands_setLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setName(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setVersion(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setExtendsVendor(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setExtendsLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setExtendsName(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setExtendsVersion(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setExtendsVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setBusTypeVendor(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setBusTypeLibrary(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setBusTypeName(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setBusTypeVersion(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setBusTypeVlnv(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setXmlFileName(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionCommands_setDisplayCategory(long __this__nativeId, String _param1);

    //
    // HACGPAbstractionDefinitionPortsPortCommands
    //
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setName(long __this__nativeId, String _param1);
    /**
     * Setters for ports within an abstraction definition. Master and slave each have a presence
     * String, a width int and a direction String. Four boolean flags mark address, data, clock and
     * reset, and Java does not stop more than one of them being true.
     */
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setDisplayName(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setDescription(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setMasterPresence(long __this__nativeId, String _param1);
    /**
     * The master width is an int, like the slave width below. A width held in a long keeps only
     * its low 32 bits when narrowed, so (int) 4294967297L becomes 1.
     */
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setMasterWidth(long __this__nativeId, int _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setMasterDirection(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setSlavePresence(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setSlaveWidth(long __this__nativeId, int _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setSlaveDirection(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setIsAddress(long __this__nativeId, boolean _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setIsData(long __this__nativeId, boolean _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setIsClock(long __this__nativeId, boolean _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setIsReset(long __this__nativeId, boolean _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setDefaultValue(long __this__nativeId, String _param1);
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setTristateRole(long __this__nativeId, String _param1);
    /**
     * Group is a String here, unlike the generator group's setGroup, which takes a long. The
     * symbol names stay distinct because their prefixes differ.
     */
    public final static native void HACGPAbstractionDefinitionPortsPortCommands_setGroup(long __this__nativeId, String _param1);
}
