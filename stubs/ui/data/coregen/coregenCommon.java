/*
 * Only the repository calls reach beyond the store: the paths set by Repositories_setPaths become
 * repository entries through findRepository, which keeps one entry per existing folder;
 * Repository_collectIps walks that folder for files named component.xml, in sorted order, and
 * turns each into an IP through EnginePackager; getCores wraps that result in a fresh IpList
 * iterator; and the IP lookups of IpCatalogActions (by instance name, by file, reload, temporary
 * instance) hand off to EngineIpCustomizer.
 */
package ui.data.coregen;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Opening or loading a project's IP catalog marks it loaded. A file extension has its file format
 * (ImageFormats), the same object each time, which matches only itself. Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class coregenCommon
{
    private static final java.util.Map<String, Long> FORMATS = new java.util.concurrent.ConcurrentHashMap<>();

    public static String OutputCategory_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean OutputCategory_isCheckpoint(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Checkpoint"));
    }
    public static boolean OutputCategory_isConstraint(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Constraint"));
    }
    public static boolean OutputCategory_isCustomization(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Customization"));
    }
    public static boolean OutputCategory_isDocumentation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Documentation"));
    }
    public static boolean OutputCategory_isElaboration(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Elaboration"));
    }
    public static boolean OutputCategory_isExamples(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Examples"));
    }
    public static boolean OutputCategory_isGeneration(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generation"));
    }
    public static boolean OutputCategory_isKnown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Known"));
    }
    public static boolean OutputCategory_isLanguageDependent(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LanguageDependent"));
    }
    public static boolean OutputCategory_isMisc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Misc"));
    }
    public static boolean OutputCategory_isSelectable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Selectable"));
    }
    public static boolean OutputCategory_isSimulation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Simulation"));
    }
    public static boolean OutputCategory_isSynthesis(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Synthesis"));
    }
    public static boolean OutputCategory_isWrapper(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Wrapper"));
    }

    public static String OutputLanguage_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean OutputLanguage_isHDL(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HDL"));
    }
    public static boolean OutputLanguage_isHybrid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hybrid"));
    }
    public static boolean OutputLanguage_isSystemC(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SystemC"));
    }

    public static long AppSettings_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean AppSettings_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long AppSettings_nextPanel(long jarg1) {
        return 0L;
    }
    public static void delete_AppSettings(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AxiInterfaceVector_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void AxiInterfaceVector_add(long jarg1, long jarg2) {
    }
    public static void AxiInterfaceVector_addInterface(long jarg1, long jarg2) {
    }
    public static long AxiInterfaceVector_bomIterator(long jarg1) {
        return 0L;
    }
    public static void AxiInterfaceVector_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long AxiInterfaceVector_interfaceIterator(long jarg1) {
        return 0L;
    }
    public static int AxiInterfaceVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_AxiInterfaceVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_AxiInterfaceVector() {
        return EngineStore.create("AxiInterfaceVector");
    }

    public static long BillOfMaterials_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long BillOfMaterials_getBusInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusInterfaces"));
    }
    public static void delete_BillOfMaterials(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BomComponentIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean BomComponentIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BomComponentIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long BomComponentIterator_nextComponent(long jarg1) {
        return 0L;
    }
    public static long BomComponentIterator_nextInterface(long jarg1) {
        return 0L;
    }
    public static void delete_BomComponentIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long CatalogEntry_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long CatalogEntry_getBusDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusDefinition"));
    }
    public static long CatalogEntry_getInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Info"));
    }
    public static String CatalogEntry_getLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Library"));
    }
    public static String CatalogEntry_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String CatalogEntry_getRepositoryName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RepositoryName"));
    }
    public static long CatalogEntry_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    public static String CatalogEntry_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static boolean CatalogEntry_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean CatalogEntry_isLocal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Local"));
    }
    public static boolean CatalogEntry_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean CatalogEntry_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean CatalogEntry_isWritable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Writable"));
    }
    public static void delete_CatalogEntry(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_CatalogEntry(long jarg1) {
        return EngineStore.create("CatalogEntry");
    }

    public static long CatalogGroup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_CatalogGroup(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void CatalogGroupList_add(long jarg1, long jarg2) {
    }
    public static long CatalogGroupList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int CatalogGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_CatalogGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ComponentIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean ComponentIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ComponentIterator_nextComponent(long jarg1) {
        return 0L;
    }
    public static void delete_ComponentIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ComponentLookup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long ComponentLookup_forRepository(long jarg1) {
        return 0L;
    }
    public static void delete_ComponentLookup(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ComponentTree_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long ComponentTree_componentIterator(long jarg1) {
        return 0L;
    }
    public static int ComponentTree_countByState(long jarg1, int jarg2) {
        return 0;
    }
    public static long ComponentTree_getComponents(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Components"));
    }
    public static String ComponentTree_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void delete_ComponentTree(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Connection_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean Connection_hasStep(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Step"));
    }
    public static boolean Connection_isSet(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Set"));
    }
    public static void Connection_set(long jarg1, int jarg2, boolean jarg3) {
    }
    public static void delete_Connection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_Connection() {
        return EngineStore.create("Connection");
    }

    public static long CoreDefinition_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String CoreDefinition_checkLicense(long jarg1) {
        return "";
    }
    public static void CoreDefinition_collectDuplicates(long jarg1, long jarg2) {
    }
    public static void CoreDefinition_collectFamilies(long jarg1, long jarg2) {
    }
    public static void CoreDefinition_collectSimulators(long jarg1, long jarg2) {
    }
    public static void CoreDefinition_fetchFamilies(long jarg1, long jarg2) {
    }
    public static void CoreDefinition_fillFamilies(long jarg1, long jarg2) {
    }
    public static String CoreDefinition_getBaseName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BaseName"));
    }
    public static String CoreDefinition_getChangeLogPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ChangeLogPath"));
    }
    public static String CoreDefinition_getCoreFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreFile"));
    }
    public static String CoreDefinition_getCoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreName"));
    }
    public static String CoreDefinition_getDataSheetFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DataSheetFile"));
    }
    public static String CoreDefinition_getDataSheetPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DataSheetPath"));
    }
    public static String CoreDefinition_getDefinitionName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefinitionName"));
    }
    public static String CoreDefinition_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String CoreDefinition_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String CoreDefinition_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static long CoreDefinition_getInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Interfaces"));
    }
    public static String CoreDefinition_getInterfacesText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InterfacesText"));
    }
    public static String CoreDefinition_getIpName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpName"));
    }
    public static String CoreDefinition_getIpXmlPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpXmlPath"));
    }
    public static String CoreDefinition_getLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Library"));
    }
    public static String CoreDefinition_getLibraryName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LibraryName"));
    }
    public static String CoreDefinition_getLicense(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "License"));
    }
    public static String CoreDefinition_getLicenseType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LicenseType"));
    }
    public static String CoreDefinition_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String CoreDefinition_getProductGuidePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProductGuidePath"));
    }
    public static String CoreDefinition_getPurchaseUrl(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PurchaseUrl"));
    }
    public static String CoreDefinition_getReason(long jarg1, long jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "Reason" + "/" + jarg2));
    }
    public static String CoreDefinition_getRepository(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Repository"));
    }
    public static String CoreDefinition_getRepositoryPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RepositoryPath"));
    }
    public static int CoreDefinition_getRevision(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Revision"));
    }
    public static String CoreDefinition_getShortName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ShortName"));
    }
    public static String CoreDefinition_getStatus(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static String CoreDefinition_getStatusText(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StatusText"));
    }
    public static long CoreDefinition_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    public static String CoreDefinition_getVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vendor"));
    }
    public static String CoreDefinition_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static String CoreDefinition_getVisibility(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Visibility"));
    }
    public static String CoreDefinition_getVlnv(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vlnv"));
    }
    public static String CoreDefinition_getVlnvText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VlnvText"));
    }
    public static boolean CoreDefinition_hasAnswerRecord(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AnswerRecord"));
    }
    public static boolean CoreDefinition_hasChangeLog(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ChangeLog"));
    }
    public static boolean CoreDefinition_hasCoreFile(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CoreFile"));
    }
    public static boolean CoreDefinition_hasCustomizer(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Customizer"));
    }
    public static boolean CoreDefinition_hasDataSheet(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DataSheet"));
    }
    public static boolean CoreDefinition_hasDependentParams(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DependentParams"));
    }
    public static boolean CoreDefinition_hasDuplicates(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Duplicates"));
    }
    public static boolean CoreDefinition_hasProductGuide(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProductGuide"));
    }
    public static boolean CoreDefinition_hasProductWebPage(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProductWebPage"));
    }
    public static boolean CoreDefinition_hasProductWebpage(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProductWebpage"));
    }
    public static boolean CoreDefinition_hasReadMe(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadMe"));
    }
    public static boolean CoreDefinition_hasVersionInfo(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VersionInfo"));
    }
    public static boolean CoreDefinition_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean CoreDefinition_isAlliancePartner(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AlliancePartner"));
    }
    public static boolean CoreDefinition_isAlwaysShown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AlwaysShown"));
    }
    public static boolean CoreDefinition_isAvailableIn(long jarg1, long jarg2, boolean jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AvailableIn"));
    }
    public static boolean CoreDefinition_isBeta(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Beta"));
    }
    public static boolean CoreDefinition_isCompatible(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Compatible"));
    }
    public static boolean CoreDefinition_isCompatibleWith(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CompatibleWith"));
    }
    public static boolean CoreDefinition_isConfigurable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Configurable"));
    }
    public static boolean CoreDefinition_isDeprecated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Deprecated"));
    }
    public static boolean CoreDefinition_isDeprecatedLater(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DeprecatedLater"));
    }
    public static boolean CoreDefinition_isDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Disabled"));
    }
    public static boolean CoreDefinition_isDuplicate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Duplicate"));
    }
    public static boolean CoreDefinition_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean CoreDefinition_isExcluded(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Excluded"));
    }
    public static boolean CoreDefinition_isForPurchase(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ForPurchase"));
    }
    public static boolean CoreDefinition_isFromIpUpgrade(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FromIpUpgrade"));
    }
    public static boolean CoreDefinition_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean CoreDefinition_isIpiOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpiOnly"));
    }
    public static boolean CoreDefinition_isIpiOnlyFlag(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpiOnlyFlag"));
    }
    public static boolean CoreDefinition_isLicensed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Licensed"));
    }
    public static boolean CoreDefinition_isLocalIp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LocalIp"));
    }
    public static boolean CoreDefinition_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean CoreDefinition_isLockedBy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LockedBy"));
    }
    public static boolean CoreDefinition_isNotSupportedInIpi(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NotSupportedInIpi"));
    }
    public static boolean CoreDefinition_isPreview(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Preview"));
    }
    public static boolean CoreDefinition_isPrivate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Private"));
    }
    public static boolean CoreDefinition_isRegenerable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Regenerable"));
    }
    public static boolean CoreDefinition_isRestricted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Restricted"));
    }
    public static boolean CoreDefinition_isSimpleEntry(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SimpleEntry"));
    }
    public static boolean CoreDefinition_isSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported"));
    }
    public static boolean CoreDefinition_isSupportedBy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SupportedBy"));
    }
    public static boolean CoreDefinition_isUnsupported(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unsupported"));
    }
    public static boolean CoreDefinition_isUpgradable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Upgradable"));
    }
    public static boolean CoreDefinition_isUserIp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserIp"));
    }
    public static boolean CoreDefinition_isValidCore(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidCore"));
    }
    public static boolean CoreDefinition_isVersionHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VersionHidden"));
    }
    public static boolean CoreDefinition_isVisibleEntry(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VisibleEntry"));
    }
    public static boolean CoreDefinition_needsCustomization(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NeedsCustomization"));
    }
    public static boolean CoreDefinition_needsMigration(long jarg1) {
        return false;
    }
    public static boolean CoreDefinition_requiresLicense(long jarg1) {
        return false;
    }
    public static boolean CoreDefinition_supportsType(long jarg1, int jarg2) {
        return false;
    }
    public static void delete_CoreDefinition(long jarg1) {
        EngineStore.delete(jarg1);
    }
    /** The core definition of an IP: the IP's own object, with its values. */
    public static long new_CoreDefinition(long jarg1) {
        return jarg1;
    }

    public static long CoreIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean CoreIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long CoreIterator_nextCore(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_CoreIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long CoregenBlock_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String CoregenBlock_getDeviceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DeviceName"));
    }
    public static String CoregenBlock_getSiliconRevision(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SiliconRevision"));
    }
    public static String CoregenBlock_getBasePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BasePath"));
    }
    public static void delete_CoregenBlock(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_CoregenBlock(String jarg1) {
        return EngineStore.create("CoregenBlock");
    }
    public static long new_CoregenBlock__SWIG_1(long jarg1) {
        return EngineStore.create("CoregenBlock");
    }

    public static String CoregenObject_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean CoregenObject_isSameAs(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SameAs"));
    }
    public static void delete_CoregenObject(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long CounterUtils_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void CounterUtils_printInitTime(long jarg1, String jarg2, String jarg3, long jarg4) {
    }
    public static void delete_CounterUtils(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String DefaultIpVendor_getDefault() {
        return "";
    }
    public static void delete_DefaultIpVendor(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long DesignFile_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_DesignFile(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Documentation_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String Documentation_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String Documentation_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String Documentation_getId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Id"));
    }
    public static long Documentation_getIncrementalPanels(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IncrementalPanels"));
    }
    public static String Documentation_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static long Documentation_getLanguage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Language"));
    }
    public static String Documentation_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Documentation_getSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Settings"));
    }
    public static long Documentation_getTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Target"));
    }
    public static String Documentation_getTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeName"));
    }
    public static boolean Documentation_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Available"));
    }
    public static boolean Documentation_isDocumentation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Documentation"));
    }
    public static boolean Documentation_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean Documentation_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static boolean Documentation_isLibraryAssignable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LibraryAssignable"));
    }
    public static boolean Documentation_isSameAs(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SameAs"));
    }
    public static boolean Documentation_isStandard(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Standard"));
    }
    public static boolean Documentation_isUsable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Usable"));
    }
    public static void delete_Documentation(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long FieldCollection_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void FieldCollection_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long FieldCollection_columnIterator(long jarg1) {
        return 0L;
    }
    public static long FieldCollection_getIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long FieldCollection_iterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long FieldCollection_propertyIterator(long jarg1) {
        return 0L;
    }
    public static void delete_FieldCollection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_FieldCollection() {
        return EngineStore.create("FieldCollection");
    }

    public static long FileGroupIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean FileGroupIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long FileGroupIterator_nextGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_FileGroupIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long FileNode_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String FileNode_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static void delete_FileNode(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HandleVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int HandleVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long IconImage_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_IconImage(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IconProperties_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long IconProperties_catalogIcon() {
        return 0L;
    }
    public static long IconProperties_commonOnlyItem() {
        return 0L;
    }
    public static int IconProperties_count() {
        return 0;
    }
    public static long IconProperties_customizationIcon() {
        return 0L;
    }
    public static long IconProperties_customizationTab() {
        return 0L;
    }
    public static long IconProperties_disabledIcon() {
        return 0L;
    }
    public static long IconProperties_excludedFileGroupType() {
        return 0L;
    }
    public static long IconProperties_exportLanguageTab() {
        return 0L;
    }
    public static long IconProperties_get(int jarg1) {
        return 0L;
    }
    public static long IconProperties_getCount() {
        return 0L;
    }
    public static long IconProperties_getDefaultFileGroup() {
        return 0L;
    }
    public static long IconProperties_getDefaultNode() {
        return 0L;
    }
    public static long IconProperties_getDeliveryNetlistNode() {
        return 0L;
    }
    public static long IconProperties_getFileGroup(int jarg1) {
        return 0L;
    }
    public static String IconProperties_getId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Id"));
    }
    private static long iconProperties;

    /** The one IconProperties object, made on first request and kept. */
    public static synchronized long IconProperties_getInstance() {
        if (iconProperties == 0L) {
            iconProperties = EngineStore.create("IconProperties");
        }
        return iconProperties;
    }
    public static long IconProperties_getLargeIcon() {
        return 0L;
    }
    public static String IconProperties_getNetlistKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "NetlistKey"));
    }
    public static long IconProperties_getNode(int jarg1) {
        return 0L;
    }
    public static long IconProperties_getPrimaryNode() {
        return 0L;
    }
    public static long IconProperties_getSecondaryNode() {
        return 0L;
    }
    public static long IconProperties_getSmallIcon() {
        return 0L;
    }
    public static long IconProperties_getTertiaryNode() {
        return 0L;
    }
    public static String IconProperties_getXguiFileGroupType() {
        return "";
    }
    public static long IconProperties_implementationParametersTab() {
        return 0L;
    }
    public static long IconProperties_ipChecksTab() {
        return 0L;
    }
    public static long IconProperties_ipPreviewTab() {
        return 0L;
    }
    public static long IconProperties_ipSystemSettings() {
        return 0L;
    }
    public static boolean IconProperties_isLibrarySupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LibrarySupported"));
    }
    public static long IconProperties_moduleParametersTab() {
        return 0L;
    }
    public static long IconProperties_productSpecificationTab() {
        return 0L;
    }
    public static long IconProperties_systemSetItem1() {
        return 0L;
    }
    public static long IconProperties_systemSetItem10() {
        return 0L;
    }
    public static long IconProperties_systemSetItem11() {
        return 0L;
    }
    public static long IconProperties_systemSetItem12() {
        return 0L;
    }
    public static long IconProperties_systemSetItem2() {
        return 0L;
    }
    public static long IconProperties_systemSetItem3() {
        return 0L;
    }
    public static long IconProperties_systemSetItem4() {
        return 0L;
    }
    public static long IconProperties_systemSetItem5() {
        return 0L;
    }
    public static long IconProperties_systemSetItem6() {
        return 0L;
    }
    public static long IconProperties_systemSetItem7() {
        return 0L;
    }
    public static long IconProperties_systemSetItem8() {
        return 0L;
    }
    public static long IconProperties_systemSetItem9() {
        return 0L;
    }
    public static long IconProperties_xguiFile() {
        return 0L;
    }
    public static void delete_IconProperties(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IconSet_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_IconSet(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ImageData_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_ImageData(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ImageFormats_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long ImageFormats_count() {
        return 0L;
    }
    /** The engine's file format of the extension: one object an extension, the same each time. */
    public static long ImageFormats_forExtension(String jarg1) {
        return FORMATS.computeIfAbsent(jarg1.toLowerCase(java.util.Locale.ROOT), extension -> {
            long format = EngineStore.create("ImageFormats");
            EngineStore.set(format, "Extension", extension);
            return format;
        });
    }
    public static long ImageFormats_fromExtension(String jarg1) {
        return 0L;
    }
    public static long ImageFormats_get(long jarg1) {
        return 0L;
    }
    public static long ImageFormats_getDefault() {
        return 0L;
    }
    public static String ImageFormats_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long ImageFormats_getExtensions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Extensions"));
    }
    public static long ImageFormats_getExtraExtensions() {
        return 0L;
    }
    public static long ImageFormats_getInstance() {
        return 0L;
    }
    public static long ImageFormats_getKnownExtensions() {
        return 0L;
    }
    public static boolean ImageFormats_matches(long jarg1, long jarg2) {
        return jarg1 != 0 && jarg1 == jarg2;
    }
    public static boolean ImageFormats_supports(long jarg1, String jarg2) {
        return false;
    }
    public static long ImageFormats_xmlFormat() {
        return ImageFormats_forExtension("xml");
    }
    public static void delete_ImageFormats(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ImageReference_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_ImageReference(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IncrementalPanel_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String IncrementalPanel_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long IncrementalPanel_getExtensions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Extensions"));
    }
    public static String IncrementalPanel_getTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeName"));
    }
    public static void delete_IncrementalPanel(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void IncrementalPanelList_add(long jarg1, long jarg2) {
    }
    public static long IncrementalPanelList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static long IncrementalPanelList_getIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int IncrementalPanelList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_IncrementalPanelList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long InterfaceCopies_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long InterfaceCopies_copyIterator(long jarg1) {
        return 0L;
    }
    public static int InterfaceCopies_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_InterfaceCopies(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_InterfaceCopies() {
        return EngineStore.create("InterfaceCopies");
    }

    public static long InterfaceCopyIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean InterfaceCopyIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long InterfaceCopyIterator_nextInstance(long jarg1) {
        return 0L;
    }
    public static void delete_InterfaceCopyIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long InterfaceGroup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long InterfaceGroup_getInterfaceIterator(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceIterator"));
    }
    public static long InterfaceGroup_getIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long InterfaceGroup_interfaceIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int InterfaceGroup_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_InterfaceGroup(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_InterfaceGroup() {
        return EngineStore.create("InterfaceGroup");
    }

    public static long InterfaceIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean InterfaceIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long InterfaceIterator_nextEntry(long jarg1) {
        return 0L;
    }
    public static void delete_InterfaceIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long InterfacePort_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String InterfacePort_getDirectionName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DirectionName"));
    }
    public static void delete_InterfacePort(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long InterfaceRecord_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long InterfaceRecord_copyOf(long jarg1) {
        return 0L;
    }
    public static long InterfaceRecord_getAbstractionDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AbstractionDefinition"));
    }
    public static long InterfaceRecord_getBusType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusType"));
    }
    public static String InterfaceRecord_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long InterfaceRecord_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    public static void delete_InterfaceRecord(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpCatalogActions_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void IpCatalogActions_addToProject__SWIG_0(long jarg1, long jarg2) {
    }
    public static void IpCatalogActions_addToProject__SWIG_1(long jarg1, long jarg2) {
    }
    public static String IpCatalogActions_buildIpChars(long jarg1, long jarg2, long jarg3) {
        return "";
    }
    public static boolean IpCatalogActions_canUpgrade__SWIG_0(long jarg1) {
        return false;
    }
    public static boolean IpCatalogActions_canUpgrade__SWIG_1(long jarg1, long jarg2, boolean jarg3) {
        return false;
    }
    public static boolean IpCatalogActions_canUpgrade__SWIG_2(long jarg1, long jarg2, boolean jarg3) {
        return false;
    }
    public static long IpCatalogActions_copyInstance(long jarg1, long jarg2, long jarg3, long jarg4) {
        return 0L;
    }
    public static boolean IpCatalogActions_copyIpInstance(long jarg1, String jarg2, String jarg3, long jarg4) {
        return false;
    }
    public static long IpCatalogActions_createInstance__SWIG_0(long jarg1, String jarg2, long jarg3, long jarg4, long jarg5, long jarg6) {
        return 0L;
    }
    public static long IpCatalogActions_createInstance__SWIG_1(long jarg1, String jarg2, long jarg3, long jarg4, long jarg5, long jarg6) {
        return 0L;
    }
    public static long IpCatalogActions_createIp(long jarg1, String jarg2, long jarg3, long jarg4, long jarg5, long jarg6) {
        return 0L;
    }
    public static long IpCatalogActions_createIpInstance(long jarg1, long jarg2, long jarg3) {
        return 0L;
    }
    public static long IpCatalogActions_createTempInstance(long jarg1, String jarg2, long jarg3, long jarg4, long jarg5, long jarg6) {
        return enginestub.EngineIpCustomizer.tempInstance(jarg1, jarg3);
    }
    public static int IpCatalogActions_customize(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
        return 0;
    }
    public static void IpCatalogActions_discardIp(long jarg1, long jarg2) {
    }
    public static boolean IpCatalogActions_fetchDataSheet(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static long IpCatalogActions_findByInstanceName(long jarg1, String jarg2) {
        return enginestub.EngineIpCustomizer.findByInstanceName(jarg1, jarg2);
    }
    public static long IpCatalogActions_findByName(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findCore(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findCoreDefinition(long jarg1, long jarg2) {
        long ip = enginestub.EngineIpCustomizer.findByFile(jarg1, jarg2);
        return ip == 0L ? 0L : enginestub.EngineIpCustomizer.definition(ip);
    }
    public static long IpCatalogActions_findCoreFor(long jarg1, long jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findCoreForFile(long jarg1, long jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findDefinition(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findEntry(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findInstance__SWIG_0(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findInstance__SWIG_1(long jarg1, long jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findInterfaceRecord(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findIp(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findIpByName(long jarg1, String jarg2) {
        return 0L;
    }
    public static long IpCatalogActions_findIpInstance(long jarg1, long jarg2) {
        return enginestub.EngineIpCustomizer.findByFile(jarg1, jarg2);
    }
    public static long IpCatalogActions_findRepository(long jarg1, String jarg2) {
        return 0L;
    }
    public static boolean IpCatalogActions_findStaleModules(long jarg1, long jarg2) {
        return false;
    }
    public static String IpCatalogActions_generateInstanceName(long jarg1, long jarg2, long jarg3) {
        return "";
    }
    public static long IpCatalogActions_getCatalog(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Catalog"));
    }
    public static long IpCatalogActions_getCoreIterator(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreIterator"));
    }
    public static long IpCatalogActions_getCores(long jarg1) {
        return EngineStore.iter(jarg1, "Cores");
    }
    public static long IpCatalogActions_getCounterUtils(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CounterUtils"));
    }
    public static long IpCatalogActions_getCounters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Counters"));
    }
    public static long IpCatalogActions_getDependents(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Dependents"));
    }
    public static long IpCatalogActions_getIpCore(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpCore"));
    }
    public static int IpCatalogActions_getIpCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IpCount"));
    }
    public static long IpCatalogActions_getIpInstance(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpInstance"));
    }
    public static long IpCatalogActions_getIpRepoPaths(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpRepoPaths"));
    }
    public static long IpCatalogActions_getIps(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ips"));
    }
    public static long IpCatalogActions_getParameterDefinitions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParameterDefinitions"));
    }
    public static long IpCatalogActions_getUpgradeVersions(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UpgradeVersions"));
    }
    public static boolean IpCatalogActions_hasIpFiles(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpFiles"));
    }
    public static boolean IpCatalogActions_hasNewerVersion(long jarg1, long jarg2, boolean jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NewerVersion" + "/" + jarg2));
    }
    public static boolean IpCatalogActions_hasOutOfDateIps(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfDateIps"));
    }
    public static boolean IpCatalogActions_isCatalogDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CatalogDisabled"));
    }
    public static boolean IpCatalogActions_isCompatible(long jarg1, String jarg2, boolean jarg3, boolean jarg4) {
        return false;
    }
    public static boolean IpCatalogActions_isGenerated(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static boolean IpCatalogActions_isInRepo(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InRepo"));
    }
    public static boolean IpCatalogActions_isInitialized(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Initialized"));
    }
    public static boolean IpCatalogActions_isIpCacheRepository(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpCacheRepository"));
    }
    public static boolean IpCatalogActions_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean IpCatalogActions_isNameAvailable(long jarg1, String jarg2) {
        return enginestub.EngineIpCustomizer.findByInstanceName(jarg1, jarg2) == 0L;
    }
    public static void IpCatalogActions_openIpCatalog(long jarg1, long jarg2, boolean jarg3) {
        catalogLoaded(jarg1);
    }
    public static void IpCatalogActions_register(long jarg1, long jarg2, boolean jarg3) {
    }
    public static void IpCatalogActions_release(long jarg1, long jarg2) {
    }
    public static void IpCatalogActions_releaseIpInstance(long jarg1, long jarg2, boolean jarg3) {
    }
    public static long IpCatalogActions_reloadInstance(long jarg1, long jarg2, long jarg3, long jarg4) {
        return enginestub.EngineIpCustomizer.reload(jarg2);
    }
    public static void IpCatalogActions_removeInstance(long jarg1, long jarg2) {
    }
    public static void IpCatalogActions_removeIp(long jarg1, long jarg2) {
    }
    public static void IpCatalogActions_setBusy(long jarg1, boolean jarg2) {
    }
    public static void IpCatalogActions_setLocked(long jarg1, boolean jarg2) {
    }
    public static boolean IpCatalogActions_showAnswerRecord(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean IpCatalogActions_showProductGuide(long jarg1, long jarg2, boolean jarg3, long jarg4, long jarg5) {
        return false;
    }
    public static boolean IpCatalogActions_showProductWebPage(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean IpCatalogActions_showReadMe(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static void IpCatalogActions_unlock(long jarg1) {
    }
    public static void IpCatalogActions_updateCatalogStatus(long jarg1, long jarg2, boolean jarg3) {
    }
    public static boolean IpCatalogActions_validate(long jarg1, long jarg2, boolean jarg3, boolean jarg4) {
        return false;
    }
    public static boolean IpCatalogActions_validateExample(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean IpCatalogActions_validateIpName(long jarg1, String jarg2, long jarg3) {
        return false;
    }
    public static boolean IpCatalogActions_validateIpNameFor(long jarg1, String jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static void delete_IpCatalogActions(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpComponent_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean IpComponent_canOpenBlockDesign(long jarg1) {
        return false;
    }
    public static String IpComponent_getBlockDesignFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BlockDesignFile"));
    }
    public static String IpComponent_getChangeLogFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ChangeLogFile"));
    }
    public static String IpComponent_getChangeLogText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ChangeLogText"));
    }
    public static String IpComponent_getComponentName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ComponentName"));
    }
    public static String IpComponent_getContainerName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ContainerName"));
    }
    public static String IpComponent_getContainerParentName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ContainerParentName"));
    }
    public static String IpComponent_getCurrentPart(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentPart"));
    }
    public static String IpComponent_getCurrentVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentVersion"));
    }
    public static String IpComponent_getFilePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FilePath"));
    }
    public static String IpComponent_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String IpComponent_getIPComponentName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IPComponentName"));
    }
    public static String IpComponent_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String IpComponent_getParentName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParentName"));
    }
    public static String IpComponent_getRecommendation(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Recommendation"));
    }
    public static int IpComponent_getStateCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StateCode"));
    }
    public static String IpComponent_getStatus(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static String IpComponent_getTargetLicense(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetLicense"));
    }
    public static String IpComponent_getTargetVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetVersion"));
    }
    public static String IpComponent_getUpgradeInfoState(String jarg1) {
        return "";
    }
    public static String IpComponent_getUpgradeLogFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "UpgradeLogFile"));
    }
    public static boolean IpComponent_hasChangeLog(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ChangeLog"));
    }
    public static boolean IpComponent_hasProductGuide(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProductGuide"));
    }
    public static boolean IpComponent_hasUpgradeLog(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeLog"));
    }
    public static boolean IpComponent_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Available"));
    }
    public static boolean IpComponent_isBlockDesignCell(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockDesignCell"));
    }
    public static boolean IpComponent_isDependent(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Dependent"));
    }
    public static boolean IpComponent_isExcluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Excluded"));
    }
    public static boolean IpComponent_isFullyGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FullyGenerated"));
    }
    public static boolean IpComponent_isHierarchical(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hierarchical"));
    }
    public static boolean IpComponent_isInContainer(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InContainer"));
    }
    public static boolean IpComponent_isInProject(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InProject"));
    }
    public static boolean IpComponent_isInstance(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Instance"));
    }
    public static boolean IpComponent_isLockedHardIp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LockedHardIp"));
    }
    public static boolean IpComponent_isMarkedForUpgrade(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MarkedForUpgrade"));
    }
    public static boolean IpComponent_isRoot(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Root"));
    }
    public static boolean IpComponent_isSubCore(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SubCore"));
    }
    public static boolean IpComponent_isUnlocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unlocked"));
    }
    public static boolean IpComponent_isUnlockedHardIp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UnlockedHardIp"));
    }
    public static boolean IpComponent_isUpgradable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Upgradable"));
    }
    public static boolean IpComponent_isUpgradeEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeEnabled"));
    }
    public static boolean IpComponent_isUpgradeMandatory(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeMandatory"));
    }
    public static boolean IpComponent_isUpgradeRecommended(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeRecommended"));
    }
    public static boolean IpComponent_isUpgradeSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeSupported"));
    }
    public static boolean IpComponent_isUpgradeable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Upgradeable"));
    }
    public static boolean IpComponent_isUpgraded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Upgraded"));
    }
    public static boolean IpComponent_shouldExpand(long jarg1) {
        return false;
    }
    public static void IpComponent_showProductGuide(long jarg1) {
    }
    public static void delete_IpComponent(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpCore_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void IpCore_collectChildren(long jarg1, long jarg2) {
    }
    public static void IpCore_collectDuplicates(long jarg1, long jarg2) {
    }
    public static void IpCore_collectFiles(long jarg1, long jarg2) {
    }
    public static String IpCore_getDefinitionPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefinitionPath"));
    }
    public static String IpCore_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String IpCore_getErrorMessage(long jarg1, long jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage" + "/" + jarg2));
    }
    public static String IpCore_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String IpCore_getIconUrl(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IconUrl"));
    }
    public static String IpCore_getIncompatibility(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Incompatibility"));
    }
    public static String IpCore_getInvalidReason(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "InvalidReason"));
    }
    public static String IpCore_getLicenseInfo(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LicenseInfo"));
    }
    public static String IpCore_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String IpCore_getRepoName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RepoName"));
    }
    public static String IpCore_getRepositoryPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RepositoryPath"));
    }
    public static String IpCore_getTooltip(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static long IpCore_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    public static String IpCore_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static String IpCore_getXmlPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "XmlPath"));
    }
    public static boolean IpCore_hasIcon(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Icon"));
    }
    public static boolean IpCore_hasLicenseInfo(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LicenseInfo"));
    }
    public static boolean IpCore_isAdvanced(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Advanced"));
    }
    public static boolean IpCore_isDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Disabled"));
    }
    public static boolean IpCore_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean IpCore_isLicensed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Licensed"));
    }
    public static boolean IpCore_isNonProduction(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NonProduction"));
    }
    public static boolean IpCore_isSupported(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported"));
    }
    public static void IpCore_loadInto(long jarg1, long jarg2) {
    }
    public static void IpCore_loadSubIps(long jarg1, long jarg2) {
    }
    public static boolean IpCore_requiresRecustomize(long jarg1) {
        return false;
    }
    public static void delete_IpCore(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpCreateRequest_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int IpCreateRequest_getTypeCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TypeCode"));
    }
    public static void delete_IpCreateRequest(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_IpCreateRequest(int jarg1) {
        return EngineStore.create("IpCreateRequest");
    }

    public static long IpFile_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String IpFile_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long IpFile_getCoregenBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoregenBlock"));
    }
    public static void delete_IpFile(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpFileRef_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_IpFileRef(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpInstance_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean IpInstance_checkCounters(long jarg1, long jarg2) {
        return false;
    }
    public static void IpInstance_collectBusInterfaces(long jarg1, long jarg2) {
    }
    public static void IpInstance_collectComponents(long jarg1, long jarg2) {
    }
    public static void IpInstance_collectParamNames(long jarg1, long jarg2) {
    }
    public static boolean IpInstance_copyConfigurationFrom(long jarg1, String jarg2, String jarg3, String jarg4) {
        return false;
    }
    public static void IpInstance_fillCopyInterfaces(long jarg1, long jarg2) {
    }
    public static void IpInstance_fillInterfaces(long jarg1, long jarg2) {
    }
    public static void IpInstance_fillParamPairs(long jarg1, long jarg2) {
    }
    public static long IpInstance_getCategory(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Category"));
    }
    public static long IpInstance_getComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }
    public static long IpInstance_getComponentInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ComponentInfo"));
    }
    public static String IpInstance_getComponentName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ComponentName"));
    }
    public static long IpInstance_getCore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Core"));
    }
    public static long IpInstance_getCoreComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreComponent"));
    }
    public static long IpInstance_getCoreDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreDefinition"));
    }
    public static long IpInstance_getCoreInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreInfo"));
    }
    public static long IpInstance_getCoreModel(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreModel"));
    }
    public static String IpInstance_getCoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreName"));
    }
    public static long IpInstance_getCoreNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreNode"));
    }
    public static long IpInstance_getCoreSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreSpec"));
    }
    public static long IpInstance_getCustomizer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Customizer"));
    }
    public static long IpInstance_getDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Definition"));
    }
    public static long IpInstance_getDefinitionData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefinitionData"));
    }
    public static long IpInstance_getDefinitionKey(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefinitionKey"));
    }
    public static long IpInstance_getExistingPaths(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ExistingPaths"));
    }
    public static String IpInstance_getFilePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FilePath"));
    }
    public static long IpInstance_getFileRef(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileRef"));
    }
    public static long IpInstance_getFileSet(long jarg1) {
        return 0L;
    }
    public static String IpInstance_getIPMessagingName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IPMessagingName"));
    }
    public static String IpInstance_getInputFile(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "InputFile"));
    }
    public static String IpInstance_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String IpInstance_getInstancePath(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstancePath"));
    }
    public static long IpInstance_getIpCore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpCore"));
    }
    public static long IpInstance_getIpDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpDefinition"));
    }
    public static String IpInstance_getIpDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpDir"));
    }
    public static String IpInstance_getIpFile(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpFile"));
    }
    public static String IpInstance_getIpInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpInstanceName"));
    }
    public static long IpInstance_getIpRef(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpRef"));
    }
    public static long IpInstance_getKernelDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "KernelDefinition"));
    }
    public static String IpInstance_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static String IpInstance_getLocation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Location"));
    }
    public static String IpInstance_getLockReason(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LockReason"));
    }
    public static long IpInstance_getLockState(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LockState"));
    }
    public static boolean IpLockState_isCustomizable(long jarg1) {
        return !EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static void delete_IpLockState(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String IpInstance_getLogoFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LogoFileName"));
    }
    public static String IpInstance_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long IpInstance_getOwnerFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OwnerFile"));
    }
    public static long IpInstance_getParams(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Params"));
    }
    /** The file holding the instance (a block design's), or null for an IP of its own. */
    public static String IpInstance_getParentFile(long jarg1) {
        Object file = EngineStore.get(jarg1, "ParentFile");
        return file == null ? null : file.toString();
    }
    public static long IpInstance_getPropertySet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PropertySet"));
    }
    public static long IpInstance_getRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Run"));
    }
    public static String IpInstance_getRunDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunDirectory"));
    }
    public static long IpInstance_getSimpleCustomizer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SimpleCustomizer"));
    }
    public static String IpInstance_getSourceDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceDirectory"));
    }
    public static long IpInstance_getSourceFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceFile"));
    }
    public static long IpInstance_getStatus(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Status"));
    }
    public static long IpInstance_getTimer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Timer"));
    }
    public static String IpInstance_getUpgradeInfo(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "UpgradeInfo"));
    }
    public static long IpInstance_getUsage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Usage"));
    }
    public static long IpInstance_getVlnv(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Vlnv"));
    }
    public static long IpInstance_getXpgConfig(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XpgConfig"));
    }
    public static long IpInstance_getXpgObject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XpgObject"));
    }
    public static boolean IpInstance_hasInterfaceParameters(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InterfaceParameters"));
    }
    public static boolean IpInstance_isBlockCell(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockCell"));
    }
    public static boolean IpInstance_isGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static boolean IpInstance_isInBlockDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InBlockDesign"));
    }
    public static boolean IpInstance_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean IpInstance_isLockedParameter(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LockedParameter"));
    }
    public static boolean IpInstance_isModuleRef(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ModuleRef"));
    }
    public static boolean IpInstance_isOutOfDate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfDate"));
    }
    public static boolean IpInstance_isProjectIp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProjectIp"));
    }
    public static boolean IpInstance_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean IpInstance_isRemoved(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Removed"));
    }
    public static boolean IpInstance_isSubCore(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SubCore"));
    }
    public static boolean IpInstance_isUnresolved(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unresolved"));
    }
    public static boolean IpInstance_isUpgradeAllowed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeAllowed"));
    }
    public static boolean IpInstance_isUpgradeRequired(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeRequired"));
    }
    public static boolean IpInstance_isUsableWith(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UsableWith"));
    }
    public static void IpInstance_refreshBoundary(long jarg1) {
    }
    public static void IpInstance_reinitialize(long jarg1, long jarg2, long jarg3) {
    }
    public static void IpInstance_reloadCustomizer(long jarg1, long jarg2, long jarg3) {
    }
    public static void IpInstance_setCatalog(long jarg1, long jarg2) {
    }
    public static void IpInstance_setMigInputs(long jarg1, String jarg2, String jarg3, String jarg4) {
    }
    public static void IpInstance_updateBoundary(long jarg1) {
    }
    public static void delete_IpInstance(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean IpIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long IpIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_IpIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void IpList_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long IpList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long IpList_getIpIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long IpList_getIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int IpList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_IpList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_IpList() {
        return EngineStore.create("IpList");
    }

    public static long IpPort_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String IpPort_getDirection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Direction"));
    }
    public static void delete_IpPort(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpRepository_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int IpRepository_getStorageType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StorageType"));
    }
    public static void delete_IpRepository(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_IpRepository_ROOTFS() {
        return 1;
    }

    public static void LicenseFeatureList_add(long jarg1, long jarg2) {
    }
    public static long LicenseFeatureList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int LicenseFeatureList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_LicenseFeatureList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long LicenseFile_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean LicenseFile_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static void delete_LicenseFile(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_LicenseFile(String jarg1) {
        return EngineStore.create("LicenseFile");
    }

    public static long LicenseSearchPaths_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String LicenseSearchPaths_getSearchPaths(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SearchPaths"));
    }
    public static void delete_LicenseSearchPaths(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long LicenseStatus_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String LicenseStatus_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String LicenseStatus_getNote(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Note"));
    }
    public static boolean LicenseStatus_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static void delete_LicenseStatus(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_LicenseStatus(long jarg1) {
        return EngineStore.create("LicenseStatus");
    }

    public static long ObjectTypeKind_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long ObjectTypeKind_findBusInterface(long jarg1, String jarg2) {
        return 0L;
    }
    public static void delete_ObjectTypeKind(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long OutputCategory_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean OutputCategory_hasLabel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Label"));
    }
    public static boolean OutputCategory_usesOwnName(long jarg1) {
        return false;
    }
    public static long OutputLanguage_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static long OutputProduct_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String OutputProduct_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean OutputProduct_isSameAs(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SameAs"));
    }
    public static void delete_OutputProduct(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterDefinitionItem_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long ParameterDefinitionItem_getParameterDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParameterDefinition"));
    }
    public static String ParameterDefinitionItem_getVLNV(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VLNV"));
    }
    public static void delete_ParameterDefinitionItem(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean ParameterIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ParameterIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long ParameterIterator_nextParameter(long jarg1) {
        return 0L;
    }
    public static void delete_ParameterIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterValues_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int ParameterValues_getCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Count"));
    }
    public static String ParameterValues_getValueAt(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueAt"));
    }
    public static void delete_ParameterValues(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_ParameterValues() {
        return EngineStore.create("ParameterValues");
    }

    public static long PropertyIterator_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean PropertyIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long PropertyIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long PropertyIterator_nextColumn(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long PropertyIterator_nextDescriptor(long jarg1) {
        return 0L;
    }
    public static void delete_PropertyIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Repositories_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void Repositories_addRepository(long jarg1, long jarg2, String jarg3) {
    }
    public static void Repositories_collectCoreRepositories(long jarg1, long jarg2) {
    }
    public static void Repositories_collectUserRepositories(long jarg1, long jarg2) {
        Repositories_getRepositories(jarg1, jarg2);
    }
    public static void Repositories_fill(long jarg1, long jarg2) {
        Repositories_getRepositories(jarg1, jarg2);
    }
    public static long Repositories_findIp(long jarg1, String jarg2) {
        return 0L;
    }
    /** The valid user repository at the path, an existing folder (its root, name and key), kept once found; 0 for any other path. */
    public static long Repositories_findRepository(long jarg1, String jarg2) {
        long repository = EngineStore.asLong(EngineStore.get(jarg1, "Repository/" + jarg2));
        if (repository == 0L && new java.io.File(jarg2).isDirectory()) {
            repository = EngineStore.create("Repository");
            EngineStore.set(repository, "Path", jarg2);
            EngineStore.set(repository, "RootPath", jarg2);
            EngineStore.set(repository, "Name", jarg2);
            EngineStore.set(repository, "Key", jarg2);
            EngineStore.set(repository, "Type", "user");
            EngineStore.set(repository, "Valid", true);
            EngineStore.set(jarg1, "Repository/" + jarg2, repository);
        }
        return repository;
    }
    /** The repositories of the paths set last (ip_repo_paths) that are folders, in their order. */
    public static void Repositories_getRepositories(long jarg1, long jarg2) {
        long paths = EngineStore.asLong(EngineStore.get(jarg1, "Paths"));
        for (int i = 0; i < EngineStore.size(paths); i++) {
            long repository = Repositories_findRepository(jarg1, EngineStore.asString(EngineStore.at(paths, i)));
            if (repository != 0L) {
                EngineStore.push(jarg2, repository);
            }
        }
    }
    public static long Repositories_getRepository(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Repository"));
    }
    public static boolean Repositories_hasEntries(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Entries"));
    }
    public static boolean Repositories_hasPendingChanges(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PendingChanges"));
    }
    public static boolean Repositories_isCatalogLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CatalogLoaded"));
    }
    public static boolean Repositories_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static boolean Repositories_isReady(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ready"));
    }
    public static void Repositories_setPaths(long jarg1, long jarg2, String jarg3) {
        EngineStore.set(jarg1, "Paths", jarg2);
    }
    public static void delete_Repositories(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Repository_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void Repository_collectInterfaceGroups(long jarg1, long jarg2) {
    }
    public static void Repository_collectInterfaces(long jarg1, long jarg2) {
    }
    /** The IP of the repository: each component.xml in its folder tree. */
    public static void Repository_collectIps(long jarg1, long jarg2) {
        String folder = Repository_getPath(jarg1);
        if (folder.isEmpty()) {
            return;
        }
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(folder))) {
            files.filter(f -> f.endsWith("component.xml")).sorted()
                    .forEach(f -> EngineStore.push(jarg2, enginestub.EnginePackager.catalogIp(f.toString())));
        } catch (java.io.IOException e) {
            // an unreadable folder holds no IP
        }
    }
    public static long Repository_getCores(long jarg1) {
        long ips = new_IpList();
        Repository_collectIps(jarg1, ips);
        return EngineStore.iter(ips);
    }
    public static String Repository_getErrorMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage"));
    }
    public static String Repository_getInvalidReason(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InvalidReason"));
    }
    public static long Repository_getIpIterator(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpIterator"));
    }
    public static String Repository_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static String Repository_getLocation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Location"));
    }
    public static String Repository_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Repository_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static String Repository_getRepositoryPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RepositoryPath"));
    }
    public static String Repository_getRootPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RootPath"));
    }
    public static String Repository_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }
    public static String Repository_getTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }
    public static long Repository_ipIterator(long jarg1) {
        return 0L;
    }
    public static boolean Repository_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static void Repository_loadInterfaces(long jarg1, long jarg2) {
    }
    public static void Repository_loadIps(long jarg1, long jarg2) {
        Repository_collectIps(jarg1, jarg2);
    }
    public static void delete_Repository(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void RepositoryList_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void RepositoryList_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long RepositoryList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int RepositoryList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_RepositoryList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_RepositoryList() {
        return EngineStore.create("RepositoryList");
    }

    public static String StringVector_get(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.at(jarg1, jarg2));
    }
    public static int StringVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long VersionNumber_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean VersionNumber_isAtLeast(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AtLeast"));
    }
    public static void delete_VersionNumber(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_VersionNumber(String jarg1) {
        return EngineStore.create("VersionNumber");
    }

    public static long Vlnv_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String Vlnv_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static String Vlnv_getKeyString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "KeyString"));
    }
    public static String Vlnv_getLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Library"));
    }
    public static String Vlnv_getLibraryName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LibraryName"));
    }
    public static String Vlnv_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Vlnv_getVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vendor"));
    }
    public static long Vlnv_getVersion(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Version"));
    }
    public static long Vlnv_getVersionNumber(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VersionNumber"));
    }
    public static void delete_Vlnv(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BillOfMaterials_getBusInterface(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusInterface" + "/" + jarg2));
    }
    public static long BillOfMaterials_getParam(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Param" + "/" + jarg2));
    }

    public static long IpCatalogActions_getEntries(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Entries"));
    }
    public static void IpCatalogActions_loadCatalog(long jarg1, long jarg2, boolean jarg3) {
        catalogLoaded(jarg1);
    }

    /** The project's IP catalog is loaded (of its repositories, which hold no IP): loaded once, it stays so. */
    private static void catalogLoaded(long project) {
        long fileMgr = EngineStore.asLong(EngineStore.get(project, "FileMgr"));
        EngineStore.set(EngineStore.asLong(EngineStore.get(fileMgr, "RepositoryConfiguration")), "CatalogLoaded", true);
    }

    public static void getTclAnyForIpInstance(long jarg1, long jarg2) {
    }
}
