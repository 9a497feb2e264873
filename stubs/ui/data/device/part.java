/*
 * Each getter reads the EngineStore property named after the method without its get, is or has
 * prefix, with any arguments appended after a slash, so DeviceInfo_hasNocSite(h, 3) reads
 * "NocSite/3" and a test must store exactly that key to see a value; catalogue and family lookups
 * go to PartCatalog instead.
 */
package ui.data.device;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The catalogue calls answer the few parts of {@link enginestub.PartCatalog}. Every other call
 * answers a neutral value (0, false, an empty string or list, null).
 */
public class part
{
    public static long findSingleClosestMatchingPart(String jarg1) {
        return enginestub.PartCatalog.find(jarg1);
    }

    public static int Catalog_getArchitectureCount() {
        return enginestub.PartCatalog.architectureCount();
    }
    public static long Catalog_getArchitecture(int jarg1) {
        return enginestub.PartCatalog.architecture(jarg1);
    }
    /**
     * Every name gives an empty string here, so code that looks a device up by name finds nothing,
     * while the engine resolves names it knows.
     */
    public static String DeviceInfo_lookup(String jarg1) {
        return "";
    }
    public static String DeviceInfo_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String DeviceInfo_getDeviceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DeviceName"));
    }
    public static String DeviceInfo_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String DeviceInfo_getPackageName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PackageName"));
    }
    public static String DeviceInfo_getSpeedGrade(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SpeedGrade"));
    }
    public static String DeviceInfo_getTemperatureGrade(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TemperatureGrade"));
    }
    public static String DeviceInfo_getStaticPower(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StaticPower"));
    }
    public static String DeviceInfo_getStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static String DeviceInfo_getFamilyName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FamilyName"));
    }
    public static int DeviceInfo_getIoPinCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IoPinCount"));
    }
    public static String DeviceInfo_getPropertyValue(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyValue" + "/" + jarg2));
    }
    public static boolean DeviceInfo_isDefault(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Default"));
    }
    public static boolean DeviceInfo_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean DeviceInfo_isPlaceholder(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Placeholder"));
    }
    public static boolean DeviceInfo_isUnavailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unavailable"));
    }
    public static boolean DeviceInfo_hasNoc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Noc"));
    }
    public static boolean DeviceInfo_hasNocSite(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NocSite" + "/" + jarg2));
    }
    public static boolean DeviceInfo_hasOdt(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Odt"));
    }
    public static boolean DeviceInfo_hasDelayValueXphy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DelayValueXphy"));
    }
    public static boolean DeviceInfo_isConfigModeless(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConfigModeless"));
    }
    public static boolean DeviceInfo_isConfigModesHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConfigModesHidden"));
    }
    /**
     * Loading does nothing here, so the DeviceInfo getters answer only what a test stored, both
     * before and after this call.
     */
    public static void DeviceInfo_load(long jarg1) {
    }
    public static long DeviceInfo_getArchitecture(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Architecture"));
    }
    public static long DeviceInfo_getPackage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Package"));
    }
    public static long DeviceInfo_getPmcInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PmcInfo"));
    }
    public static long DeviceInfo_getBankClockRegions(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BankClockRegions" + "/" + jarg2));
    }
    public static int HandleVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HandleVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long DeviceInfo_getClockRegionSites(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegionSites" + "/" + jarg2));
    }
    public static long DeviceInfo_getNocComponents(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NocComponents" + "/" + jarg2));
    }
    public static long DeviceInfo_getDeviceItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeviceItems"));
    }
    public static long DeviceInfo_getHierarchyItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HierarchyItems"));
    }
    public static int PmcInfo_getPmcCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PmcCount"));
    }
    public static int PmcInfo_getPmcIndex(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PmcIndex" + "/" + jarg2));
    }
    public static int Family_getCount() {
        return enginestub.PartCatalog.familyCount();
    }
    public static long Family_get(int jarg1) {
        return enginestub.PartCatalog.family(jarg1);
    }
    public static String Family_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Family_getId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Id"));
    }
    public static String Family_getFamilyName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FamilyName"));
    }
    public static String Family_getAlias(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Alias"));
    }
    public static String Family_getCategory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Category"));
    }
    public static long Family_getArchitecture(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Architecture"));
    }
    public static String Family_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static int Family_getPartCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PartCount"));
    }
    public static long Family_getPart(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part" + "/" + jarg2));
    }
    public static int Family_getPropertyCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PropertyCount"));
    }
    public static String Family_getPropertyKey(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyKey" + "/" + jarg2));
    }
    public static String Family_getPropertyDisplayName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyDisplayName" + "/" + jarg2));
    }
    public static String ConfigMode_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ConfigMode_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String ConfigMode_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static boolean ConfigMode_isJtag(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Jtag"));
    }
    public static boolean ConfigMode_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static long ConfigModes_getModes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Modes"));
    }
    public static long ConfigModes_getActiveModes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ActiveModes"));
    }
    public static long ConfigModes_getDefaultMode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultMode"));
    }
    public static void delete_DeviceIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean DeviceIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DeviceIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void DeviceList2_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_DeviceList2() {
        return EngineStore.create("DeviceList2");
    }
    public static void delete_DeviceList2(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int DeviceList2_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long DeviceList2_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long DeviceList2_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }

    /**
     * The output handle is left as the caller passed it, so no cell type names are added to it.
     */
    public static void DeviceInfo_getCellTypeNames(long jarg1, long jarg2) {
    }
    public static int DeviceInfo_getSlrCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlrCount"));
    }
    public static long DeviceInfo_iterBankClockRegions(long jarg1, long jarg2) {
        return EngineStore.iter(jarg1, "BankClockRegions" + "/" + jarg2);
    }
    public static boolean DeviceInfo_hasNoClbRouting(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NoClbRouting"));
    }
}
