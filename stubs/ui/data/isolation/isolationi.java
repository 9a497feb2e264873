/*
 * Answers the isolation design calls (accesses, cells, designs, domains, masters) from
 * enginestub.EngineStore: each getter reads the handle's entry under a key named after the call,
 * and IsoDomain_getDomain appends "/" and the name asked for. Every SWIGUpcast returns its handle
 * unchanged, so a base-class getter such as IsoNamed_getName reads the same entry as the derived
 * getters. Domain and master vectors are made by new_, filled by push_back and walked with
 * iterators that createIter makes. The getTclAny calls do nothing, and IsDeviceSupported and
 * canRemove always answer false.
 */
package ui.data.isolation;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class isolationi
{
    public static void getTclAnyIsoAccess(long jarg1, long jarg2) {
    }
    public static void getTclAnyIsoCell(long jarg1, long jarg2) {
    }
    public static void getTclAnyIsoDomain(long jarg1, long jarg2) {
    }
    public static void getTclAnyIsoMaster(long jarg1, long jarg2) {
    }
    public static void getTclAnyIsoProtectionUnit(long jarg1, long jarg2) {
    }
    public static void getTclAnyIsoSlave(long jarg1, long jarg2) {
    }
    public static boolean IsoIsDeviceSupported(String jarg1) {
        return false;
    }

    public static long IsoAccess_getDomain(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Domain"));
    }
    public static String IsoAccess_getMastersString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MastersString"));
    }
    public static boolean IsoAccess_isBlocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Blocked"));
    }
    public static boolean IsoAccess_isImplicitAccessFlags(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplicitAccessFlags"));
    }
    public static boolean IsoAccess_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean IsoAccess_isSecure(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Secure"));
    }
    public static boolean IsoAccess_isStrictNonSecure(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StrictNonSecure"));
    }
    public static long IsoAccess_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    /**
     * The cell type codes are fixed numbers here, and IsoCell_getCellType returns whatever int was
     * stored under "CellType", which callers compare against these codes.
     */
    public static int get_IsoCell_ctBDC() {
        return 4;
    }
    public static int get_IsoCell_ctDESIGN() {
        return 0;
    }
    public static int get_IsoCell_ctDFX() {
        return 5;
    }
    public static int get_IsoCell_ctERROR() {
        return 7;
    }
    public static int get_IsoCell_ctHIER() {
        return 1;
    }
    public static int get_IsoCell_ctNOC() {
        return 3;
    }
    public static int get_IsoCell_ctOTHER() {
        return 6;
    }
    public static int get_IsoCell_ctPS() {
        return 2;
    }
    public static int IsoCell_getCellType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellType"));
    }
    public static long IsoCell_getParentCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentCell"));
    }
    public static long IsoCell_getParentDesign(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentDesign"));
    }
    public static long IsoCell_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static long IsoDesign_getBaseDomain(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BaseDomain"));
    }
    public static String IsoDesign_getCellPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CellPath"));
    }
    public static long IsoDesign_getSubsystems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Subsystems"));
    }
    public static long IsoDesign_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static boolean IsoDomain_canRemove(long jarg1) {
        return false;
    }
    public static long IsoDomain_getDomain(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Domain" + "/" + jarg2));
    }
    public static String IsoDomain_getDomainPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DomainPath"));
    }
    public static long IsoDomain_getDomains(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Domains"));
    }
    public static boolean IsoDomain_isBaseProtection(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BaseProtection"));
    }
    public static boolean IsoDomain_isSubsystem(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Subsystem"));
    }
    public static boolean IsoDomain_isSubsystemOrSwDomain(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SubsystemOrSwDomain"));
    }
    public static boolean IsoDomain_isSwDomain(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SwDomain"));
    }
    public static long IsoDomain_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static void delete_IsoDomainIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean IsoDomainIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long IsoDomainIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_IsoDomainVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long IsoDomainVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void IsoDomainVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int IsoDomainVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static String IsoMaster_getMaskBarStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MaskBarStr"));
    }
    public static String IsoMaster_getSmidStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SmidStr"));
    }
    public static boolean IsoMaster_isCpu(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Cpu"));
    }
    public static boolean IsoMaster_isNMU(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NMU"));
    }
    public static long IsoMaster_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static void delete_IsoMasterIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean IsoMasterIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long IsoMasterIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_IsoMasterVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long IsoMasterVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void IsoMasterVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int IsoMasterVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static String IsoNamed_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }

    public static long IsoProtectionUnit_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static long IsoSlave_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static long new_IsoMasterVector() {
        return EngineStore.create("IsoMasterVector");
    }
    public static long new_IsoDomainVector() {
        return EngineStore.create("IsoDomainVector");
    }
}
