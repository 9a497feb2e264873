/*
 * A flat set of static packaging and IP-editing operations, each forwarding its arguments to the
 * matching MiscCommands_ entry on packagerMisc and returning that entry's result. Object arguments
 * such as Component, BusInterface, FileGroup or StringList are reduced to raw long handles through
 * each type's getCPtr before the call. Calls that yield an object get a handle back: 0 becomes
 * null, and any other handle is wrapped as an object built with cMemoryOwn false. Instances of the
 * class hold only a handle and an ownership flag, and none of the static operations read them, so
 * this class imposes no call order among them.
 */
package ui.data.coregen;

import ui.customizerjni.HACGCGuiBase;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.filter.StringList;

public class MiscCommands {
    /**
     * Raw address of the native object; 0 means the wrapper is detached, either because it was
     * built with 0 or because delete cleared it.
     */
    private transient long swigCPtr;
    /**
     * When true this wrapper is responsible for the native object's lifetime, and delete refuses
     * to proceed instead of releasing it.
     */
    protected transient boolean swigCMemOwn;

    /**
     * Stores the handle and ownership flag exactly as given; a cPtr of 0 is accepted and yields a
     * detached wrapper.
     */
    public MiscCommands(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Static so that it accepts null: a null wrapper maps to handle 0 rather than throwing, and a
     * live one returns its stored handle.
     */
    public static long getCPtr(MiscCommands obj) {
        return null == obj ? 0L : obj.swigCPtr;
    }

    /**
     * Synchronized so two threads cannot both read the flags and interleave the reset. A handle
     * already at 0 makes the call a no-op, and a non-owning wrapper simply has its handle zeroed,
     * after which getCPtr returns 0. An owning wrapper has its flag cleared and then throws
     * UnsupportedOperationException before its handle is zeroed, so a second call takes the
     * non-owning path and detaches it.
     */
    public synchronized void delete() {
        if (0L != this.swigCPtr) {
            if (this.swigCMemOwn) {
                // The flag is cleared before the throw, so the same exception is not raised again
                // on a repeated call.
                this.swigCMemOwn = false;
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * Void: the caller gets no success flag from this call, and the base paths go over as the
     * list's handle rather than as Java strings.
     */
    public static void addFilesToProject(StringList basePaths, boolean isImport, boolean isAdd, String destination, boolean absOrRelPath) {
        packagerMisc.MiscCommands_addFilesToProject(StringList.getCPtr(basePaths), isImport, isAdd, destination, absOrRelPath);
    }

    /**
     * The eleven arguments are passed positionally and unchanged, with the component and the path
     * list reduced to handles; the returned handle becomes null when 0 and otherwise a Component
     * built as non-owning.
     */
    public static Component packageProject(Component component, String xguiFile, boolean exportExamples, boolean exportBFMs, boolean customGui, boolean relArchPath, String destFile, String logFile, StringList path, String veriMode, boolean deleteTemp) {
        long cPtr = packagerMisc.MiscCommands_packageProject(Component.getCPtr(component), xguiFile, exportExamples, exportBFMs, customGui, relArchPath, destFile, logFile, StringList.getCPtr(path), veriMode, deleteTemp);
        return 0L == cPtr ? null : new Component(cPtr, false);
    }

    /**
     * Returns the entry's boolean unchanged; the bus interface travels only as its handle.
     */
    public static boolean addBoardSupport(BusInterface busIF) {
        return packagerMisc.MiscCommands_addBoardSupport(BusInterface.getCPtr(busIF));
    }

    public static boolean hasSourceProjectArchive(String file) {
        return packagerMisc.MiscCommands_hasSourceProjectArchive(file);
    }

    /**
     * Takes the same single handle as addBoardSupport and likewise returns the entry's boolean as
     * is.
     */
    public static boolean removeBoardSupport(BusInterface busIF) {
        return packagerMisc.MiscCommands_removeBoardSupport(BusInterface.getCPtr(busIF));
    }

    /**
     * Nine arguments go over in order, only the file list being reduced to a handle; a returned 0
     * becomes null instead of an empty Component.
     */
    public static Component inferCore(String pcore, boolean openBD, boolean isIPType, String logFile, String xguiFile, String coreRootDir, String verilogStandard, StringList fileList, String project) {
        long cPtr = packagerMisc.MiscCommands_inferCore(pcore, openBD, isIPType, logFile, xguiFile, coreRootDir, verilogStandard, StringList.getCPtr(fileList), project);
        return 0L == cPtr ? null : new Component(cPtr, false);
    }

    /**
     * Only a string goes in, so the one failure signal available here is the null returned for a 0
     * handle.
     */
    public static Component inferBlock(String bdOrRuntimeSubsystem) {
        long cPtr = packagerMisc.MiscCommands_inferBlock(bdOrRuntimeSubsystem);
        return 0L == cPtr ? null : new Component(cPtr, false);
    }

    /**
     * type and gui travel as plain ints next to type_str, with no range check on this side;
     * updateGuiFiles takes the same argument shape but returns nothing.
     */
    public static boolean createXguiFiles(Component comp, String xguiFile, int type, int gui, String type_str) {
        return packagerMisc.MiscCommands_createXguiFiles(Component.getCPtr(comp), xguiFile, type, gui, type_str);
    }

    public static boolean updateBoardFiles(Component component) {
        return packagerMisc.MiscCommands_updateBoardFiles(Component.getCPtr(component));
    }

    /**
     * isCleanup is forwarded as a plain flag next to the component handle; the result is the
     * entry's boolean.
     */
    public static boolean updateSourceProjectArchive(Component component, boolean isCleanup) {
        return packagerMisc.MiscCommands_updateSourceProjectArchive(Component.getCPtr(component), isCleanup);
    }

    public static boolean moveTempComponentBack(Component component) {
        return packagerMisc.MiscCommands_moveTempComponentBack(Component.getCPtr(component));
    }

    public static boolean createDefaultGuiFiles(Component component) {
        return packagerMisc.MiscCommands_createDefaultGuiFiles(Component.getCPtr(component));
    }

    /**
     * Both paths are plain strings; no component handle is involved.
     */
    public static boolean importRemoteFiles(String oldPath, String newPath) {
        return packagerMisc.MiscCommands_importRemoteFiles(oldPath, newPath);
    }

    /**
     * Returns null for a 0 handle; otherwise the Component is built as non-owning, so its lifetime
     * stays on the native side.
     */
    public static Component editIpInProject(String xguiFile, boolean isAddToCurrentRepo, String ipPath, String bdPath, boolean currentWindow) {
        long cPtr = packagerMisc.MiscCommands_editIpInProject(xguiFile, isAddToCurrentRepo, ipPath, bdPath, currentWindow);
        return 0L == cPtr ? null : new Component(cPtr, false);
    }

    public static boolean closeProjectAndDeleteProjDir(String ipSrcDir) {
        return packagerMisc.MiscCommands_closeProjectAndDeleteProjDir(ipSrcDir);
    }

    /**
     * Parameter order is string first and component second, the reverse of most methods here; a
     * swapped call would not compile since the types differ.
     */
    public static boolean hasIPRepoPath(String path, Component libraryRootComp) {
        return packagerMisc.MiscCommands_hasIPRepoPath(path, Component.getCPtr(libraryRootComp));
    }

    /**
     * Takes no object at all, only two flags, so it acts on whatever state the native side holds.
     */
    public static boolean updateIPInstances(boolean addToRepo, boolean currentWindow) {
        return packagerMisc.MiscCommands_updateIPInstances(addToRepo, currentWindow);
    }

    /**
     * Shares its top, hdlPath, files and vhdlFlag argument shape with addPortsFromHdl and
     * importTopLevelHdl; only the file list and component are turned into handles.
     */
    public static boolean addModelParametersFromHdl(Component component, String top, String hdlPath, StringList files, boolean vhdlFlag) {
        return packagerMisc.MiscCommands_addModelParametersFromHdl(Component.getCPtr(component), top, hdlPath, StringList.getCPtr(files), vhdlFlag);
    }

    public static boolean addPortsFromHdl(Component component, String top, String hdlPath, StringList files, boolean vhdlFlag) {
        return packagerMisc.MiscCommands_addPortsFromHdl(Component.getCPtr(component), top, hdlPath, StringList.getCPtr(files), vhdlFlag);
    }

    /**
     * Extends the same argument shape as addPortsFromHdl with two more flags, overwriteFileSet and
     * addVendorLibToTop, appended at the end.
     */
    public static boolean importTopLevelHdl(Component component, String top, String hdlPath, StringList files, boolean vhdlFlag, boolean overwriteFileSet, boolean addVendorLibToTop) {
        return packagerMisc.MiscCommands_importTopLevelHdl(Component.getCPtr(component), top, hdlPath, StringList.getCPtr(files), vhdlFlag, overwriteFileSet, addVendorLibToTop);
    }

    /**
     * Takes an HdlParameter but hands back a UserParameter built from the returned handle, or null
     * when that handle is 0.
     */
    public static UserParameter setModelParameterVisible(HdlParameter modelParam) {
        long cPtr = packagerMisc.MiscCommands_setModelParameterVisible(HdlParameter.getCPtr(modelParam));
        return 0L == cPtr ? null : new UserParameter(cPtr, false);
    }

    public static boolean setUserParameterHidden(UserParameter userParam) {
        return packagerMisc.MiscCommands_setUserParameterHidden(UserParameter.getCPtr(userParam));
    }

    /**
     * Void: no flag tells the caller whether the sync took place.
     */
    public static void syncUserAndHdlParameters(UserParameter userParam) {
        packagerMisc.MiscCommands_syncUserAndHdlParameters(UserParameter.getCPtr(userParam));
    }

    /**
     * Four boolean switches are forwarded positionally after the component handle; swapping two of
     * them still compiles, so their order matters.
     */
    public static boolean checkIntegrity(Component component, boolean initStatus, boolean refresh, boolean warnings, boolean collectLogMessages) {
        return packagerMisc.MiscCommands_checkIntegrity(Component.getCPtr(component), initStatus, refresh, warnings, collectLogMessages);
    }

    /**
     * The names list and the anchor interface are both passed as handles; noUndo is a plain flag
     * appended last, as in reorderPorts and reorderFiles.
     */
    public static boolean reorderBusInterfaces(Component component, StringList interfaceNames, BusInterface insertBeforeIf, boolean noUndo) {
        return packagerMisc.MiscCommands_reorderBusInterfaces(Component.getCPtr(component), StringList.getCPtr(interfaceNames), BusInterface.getCPtr(insertBeforeIf), noUndo);
    }

    public static boolean reorderPorts(Component component, StringList portNames, Port insertBeforePort, boolean noUndo) {
        return packagerMisc.MiscCommands_reorderPorts(Component.getCPtr(component), StringList.getCPtr(portNames), Port.getCPtr(insertBeforePort), noUndo);
    }

    /**
     * Works on a FileGroup rather than a Component and anchors on a File, while importFile below
     * yields a File2.
     */
    public static boolean reorderFiles(FileGroup group, StringList filePaths, File insertBeforeFile, boolean noUndo) {
        return packagerMisc.MiscCommands_reorderFiles(FileGroup.getCPtr(group), StringList.getCPtr(filePaths), File.getCPtr(insertBeforeFile), noUndo);
    }

    /**
     * position is passed as a raw int with no bounds check in this method.
     */
    public static boolean insertFile(FileGroup group, String filePath, int position) {
        return packagerMisc.MiscCommands_insertFile(FileGroup.getCPtr(group), filePath, position);
    }

    /**
     * A 0 handle gives null; otherwise a File2 is built as non-owning from the handle.
     */
    public static File2 importFile(FileGroup group, String filePath) {
        long cPtr = packagerMisc.MiscCommands_importFile(FileGroup.getCPtr(group), filePath);
        return 0L == cPtr ? null : new File2(cPtr, false);
    }

    /**
     * One of two inferBusInterface overloads; this one goes to the __SWIG_0 entry with a Port and
     * an interface type string.
     */
    public static BusInterface inferBusInterface(Component component, Port pin, String ifType) {
        long cPtr = packagerMisc.MiscCommands_inferBusInterface__SWIG_0(Component.getCPtr(component), Port.getCPtr(pin), ifType);
        return 0L == cPtr ? null : new BusInterface(cPtr, false);
    }

    /**
     * Second overload, routed to __SWIG_1 with a BusDefinition and interface name; Java picks
     * between the two by the static type of the second argument.
     */
    public static BusInterface inferBusInterface(Component component, BusDefinition busDef, String ifName) {
        long cPtr = packagerMisc.MiscCommands_inferBusInterface__SWIG_1(Component.getCPtr(component), BusDefinition.getCPtr(busDef), ifName);
        return 0L == cPtr ? null : new BusInterface(cPtr, false);
    }

    /**
     * Plural form: works on a whole component with a list of project file paths and returns only a
     * flag, not an interface.
     */
    public static boolean inferBusInterfaces(Component component, StringList projectFilePaths) {
        return packagerMisc.MiscCommands_inferBusInterfaces(Component.getCPtr(component), StringList.getCPtr(projectFilePaths));
    }

    public static boolean inferPortMaps(BusInterface busIF) {
        return packagerMisc.MiscCommands_inferPortMaps(BusInterface.getCPtr(busIF));
    }

    public static boolean inferMemoryAddressBlock(BusInterface busIf) {
        return packagerMisc.MiscCommands_inferMemoryAddressBlock(BusInterface.getCPtr(busIf));
    }

    public static boolean inferAddressSpace(BusInterface busIf) {
        return packagerMisc.MiscCommands_inferAddressSpace(BusInterface.getCPtr(busIf));
    }

    /**
     * The two interfaces are named by string, not passed as objects, so no handle conversion
     * applies to them.
     */
    public static boolean associateBusInterfaces(Component component, String busIf1, String busIf2, String base, boolean createOnly) {
        return packagerMisc.MiscCommands_associateBusInterfaces(Component.getCPtr(component), busIf1, busIf2, base, createOnly);
    }

    /**
     * Two separate lists go over as handles, in the order cmdParms then bushifs.
     */
    public static boolean addDefaultGenerators(Component comp, boolean okFlag, StringList cmdParms, StringList bushifs) {
        return packagerMisc.MiscCommands_addDefaultGenerators(Component.getCPtr(comp), okFlag, StringList.getCPtr(cmdParms), StringList.getCPtr(bushifs));
    }

    public static String getXpathExpression(Component comp, String ip) {
        return packagerMisc.MiscCommands_getXpathExpression(Component.getCPtr(comp), ip);
    }

    public static String getBasicExpression(String ip) {
        return packagerMisc.MiscCommands_getBasicExpression(ip);
    }

    /**
     * The evaluate methods differ only in the result type they return; each passes the component
     * handle and the expression string.
     */
    public static long evaluateToLongValue(Component comp, String expression) {
        return packagerMisc.MiscCommands_evaluateToLongValue(Component.getCPtr(comp), expression);
    }

    public static double evaluateToDoubleValue(Component comp, String expression) {
        return packagerMisc.MiscCommands_evaluateToDoubleValue(Component.getCPtr(comp), expression);
    }

    public static boolean evaluateToBooleanValue(Component comp, String expression) {
        return packagerMisc.MiscCommands_evaluateToBooleanValue(Component.getCPtr(comp), expression);
    }

    /**
     * value is an extra int forwarded after the expression; the result comes back as a String.
     */
    public static String evaluateToBitstringValue(Component comp, String expression, int value) {
        return packagerMisc.MiscCommands_evaluateToBitstringValue(Component.getCPtr(comp), expression, value);
    }

    /**
     * xPathObj is a third string argument forwarded unchanged after the expression.
     */
    public static String evaluateToStringValue(Component comp, String expression, String xPathObj) {
        return packagerMisc.MiscCommands_evaluateToStringValue(Component.getCPtr(comp), expression, xPathObj);
    }

    public static boolean updateDependency(UserParameter component) {
        return packagerMisc.MiscCommands_updateDependency(UserParameter.getCPtr(component));
    }

    /**
     * Three flags follow the component handle in the order updateBlocks, fullUpgrade,
     * createBackup.
     */
    public static boolean upgradeCore(Component core, boolean updateBlocks, boolean fullUpgrade, boolean createBackup) {
        return packagerMisc.MiscCommands_upgradeCore(Component.getCPtr(core), updateBlocks, fullUpgrade, createBackup);
    }

    public static boolean updateChecksums(Component component) {
        return packagerMisc.MiscCommands_updateChecksums(Component.getCPtr(component));
    }

    /**
     * A 0 handle gives null; otherwise the opened Component is wrapped as non-owning.
     */
    public static Component openCore(String xguiPath, boolean hasChecksumError, boolean showOnUI) {
        long cPtr = packagerMisc.MiscCommands_openCore(xguiPath, hasChecksumError, showOnUI);
        return 0L == cPtr ? null : new Component(cPtr, false);
    }

    public static boolean openIpxactFile(String ipxactPath) {
        return packagerMisc.MiscCommands_openIpxactFile(ipxactPath);
    }

    /**
     * Adds by name under the given object and returns the new block wrapped as non-owning, or null
     * for a 0 handle.
     */
    public static AddressBlock addAddressBlock(CoreObject coreObj, String name) {
        long cPtr = packagerMisc.MiscCommands_addAddressBlock(CoreObject.getCPtr(coreObj), name);
        return 0L == cPtr ? null : new AddressBlock(cPtr, false);
    }

    public static boolean removeAddressBlock(CoreObject coreObj, String name) {
        return packagerMisc.MiscCommands_removeAddressBlock(CoreObject.getCPtr(coreObj), name);
    }

    /**
     * Takes no name, in contrast to removeAddressBlock.
     */
    public static boolean removeAllAddressBlock(CoreObject coreObj) {
        return packagerMisc.MiscCommands_removeAllAddressBlock(CoreObject.getCPtr(coreObj));
    }

    /**
     * Same pattern as addAddressBlock but under a MemoryMap, yielding a SubspaceMap or null.
     */
    public static SubspaceMap addSubspaceMap(MemoryMap memMap, String name) {
        long cPtr = packagerMisc.MiscCommands_addSubspaceMap(MemoryMap.getCPtr(memMap), name);
        return 0L == cPtr ? null : new SubspaceMap(cPtr, false);
    }

    public static boolean removeSubspaceMap(MemoryMap memMap, String name) {
        return packagerMisc.MiscCommands_removeSubspaceMap(MemoryMap.getCPtr(memMap), name);
    }

    public static boolean removeAllSubspaceMap(MemoryMap memMap) {
        return packagerMisc.MiscCommands_removeAllSubspaceMap(MemoryMap.getCPtr(memMap));
    }

    /**
     * revision is a Java long forwarded unchanged.
     */
    public static boolean setCoreRevision(Component component, long revision) {
        return packagerMisc.MiscCommands_setCoreRevision(Component.getCPtr(component), revision);
    }

    /**
     * key is a plain string and goldVersion is reduced to a handle.
     */
    public static boolean setPreviousVersionsForUpgrade(String key, Component goldVersion) {
        return packagerMisc.MiscCommands_setPreviousVersionsForUpgrade(key, Component.getCPtr(goldVersion));
    }

    public static boolean ignoreFreqHzIfNeeded(Component comp) {
        return packagerMisc.MiscCommands_ignoreFreqHzIfNeeded(Component.getCPtr(comp));
    }

    public static String getVitisCtrlProtocol(Component comp) {
        return packagerMisc.MiscCommands_getVitisCtrlProtocol(Component.getCPtr(comp));
    }

    /**
     * The context vector of string pairs is passed by handle, as are the GUI object and the
     * component.
     */
    public static boolean addPage(String pTitle, HACGCGuiCommon guiObj, Component comp, HACGCVectorPairStrStr context) {
        return packagerMisc.MiscCommands_addPage(pTitle, HACGCGuiCommon.getCPtr(guiObj), Component.getCPtr(comp), HACGCVectorPairStrStr.getCPtr(context));
    }

    /**
     * Forwarded to the addGroup__SWIG_0 entry; addGroupWithFlag below reaches __SWIG_1 of the same
     * native name.
     */
    public static boolean addGroup(String pPageName, HACGCGuiCommon pGroupParent, Component comp, HACGCVectorPairStrStr context) {
        return packagerMisc.MiscCommands_addGroup__SWIG_0(pPageName, HACGCGuiCommon.getCPtr(pGroupParent), Component.getCPtr(comp), HACGCVectorPairStrStr.getCPtr(context));
    }

    /**
     * Separate Java name for the form with isOPGroup, so it reaches addGroup__SWIG_1 instead of
     * the four-argument entry.
     */
    public static boolean addGroupWithFlag(String pGroupName, HACGCGuiCommon pGroupParent, Component comp, HACGCVectorPairStrStr context, boolean isOPGroup) {
        return packagerMisc.MiscCommands_addGroup__SWIG_1(pGroupName, HACGCGuiCommon.getCPtr(pGroupParent), Component.getCPtr(comp), HACGCVectorPairStrStr.getCPtr(context), isOPGroup);
    }

    public static boolean addParameter(String pParamName, HACGCGuiCommon pParamParent, Component comp, HACGCVectorPairStrStr context) {
        return packagerMisc.MiscCommands_addParameter(pParamName, HACGCGuiCommon.getCPtr(pParamParent), Component.getCPtr(comp), HACGCVectorPairStrStr.getCPtr(context));
    }

    public static boolean addText(String pText, HACGCGuiCommon guiObj, Component comp, HACGCVectorPairStrStr context) {
        return packagerMisc.MiscCommands_addText(pText, HACGCGuiCommon.getCPtr(guiObj), Component.getCPtr(comp), HACGCVectorPairStrStr.getCPtr(context));
    }

    /**
     * Despite the names, pParamName is a GUI object handle and pParamValue a vector of string
     * pairs.
     */
    public static boolean setProperty(HACGCGuiCommon pParamName, HACGCVectorPairStrStr pParamValue) {
        return packagerMisc.MiscCommands_setProperty(HACGCGuiCommon.getCPtr(pParamName), HACGCVectorPairStrStr.getCPtr(pParamValue));
    }

    /**
     * guiType.swigValue() turns the enum into its int code; a null guiType throws
     * NullPointerException here before anything is forwarded.
     */
    public static boolean setTooltipProperty(String propName, HACGCGuiBase.HACGCGuiElemType guiType, String propValue) {
        return packagerMisc.MiscCommands_setTooltipProperty(propName, guiType.swigValue(), propValue);
    }

    /**
     * Each remove method reaches its __SWIG_0 entry; the WithFlag variant adds
     * shouldResetRefOnDelete and reaches __SWIG_1.
     */
    public static boolean removeParameter(HACGCGuiCommon prm, Component comp) {
        return packagerMisc.MiscCommands_removeParameter__SWIG_0(HACGCGuiCommon.getCPtr(prm), Component.getCPtr(comp));
    }

    /**
     * Same as removeParameter with shouldResetRefOnDelete appended, sent to the __SWIG_1 entry.
     */
    public static boolean removeParameterWithFlag(HACGCGuiCommon prm, Component comp, boolean shouldResetRefOnDelete) {
        return packagerMisc.MiscCommands_removeParameter__SWIG_1(HACGCGuiCommon.getCPtr(prm), Component.getCPtr(comp), shouldResetRefOnDelete);
    }

    public static boolean removeGroup(HACGCGuiCommon group, Component comp) {
        return packagerMisc.MiscCommands_removeGroup__SWIG_0(HACGCGuiCommon.getCPtr(group), Component.getCPtr(comp));
    }

    public static boolean removeGroupWithFlag(HACGCGuiCommon group, Component comp, boolean shouldResetRefOnDelete) {
        return packagerMisc.MiscCommands_removeGroup__SWIG_1(HACGCGuiCommon.getCPtr(group), Component.getCPtr(comp), shouldResetRefOnDelete);
    }

    public static boolean removePage(HACGCGuiCommon page, Component comp) {
        return packagerMisc.MiscCommands_removePage__SWIG_0(HACGCGuiCommon.getCPtr(page), Component.getCPtr(comp));
    }

    public static boolean removePageWithFlag(HACGCGuiCommon page, Component comp, boolean shouldResetRefOnDelete) {
        return packagerMisc.MiscCommands_removePage__SWIG_1(HACGCGuiCommon.getCPtr(page), Component.getCPtr(comp), shouldResetRefOnDelete);
    }

    public static boolean removeText(HACGCGuiCommon tooltip, Component comp) {
        return packagerMisc.MiscCommands_removeText__SWIG_0(HACGCGuiCommon.getCPtr(tooltip), Component.getCPtr(comp));
    }

    public static boolean removeTextWithFlag(HACGCGuiCommon tooltip, Component comp, boolean shouldResetRefOnDelete) {
        return packagerMisc.MiscCommands_removeText__SWIG_1(HACGCGuiCommon.getCPtr(tooltip), Component.getCPtr(comp), shouldResetRefOnDelete);
    }

    /**
     * position is an int placed between the GUI object and the component; the move methods for
     * groups, pages and text share this order.
     */
    public static boolean moveParameter(HACGCGuiCommon prm, int position, Component comp) {
        return packagerMisc.MiscCommands_moveParameter(HACGCGuiCommon.getCPtr(prm), position, Component.getCPtr(comp));
    }

    public static boolean moveGroup(HACGCGuiCommon grp, int position, Component comp) {
        return packagerMisc.MiscCommands_moveGroup(HACGCGuiCommon.getCPtr(grp), position, Component.getCPtr(comp));
    }

    public static boolean movePage(HACGCGuiCommon pg, int position, Component comp) {
        return packagerMisc.MiscCommands_movePage(HACGCGuiCommon.getCPtr(pg), position, Component.getCPtr(comp));
    }

    public static boolean moveText(HACGCGuiCommon ttp, int position, Component comp) {
        return packagerMisc.MiscCommands_moveText(HACGCGuiCommon.getCPtr(ttp), position, Component.getCPtr(comp));
    }

    /**
     * Moves relative to another control; the target is also passed as a handle, and this form goes
     * to __SWIG_0.
     */
    public static boolean moveControl(HACGCGuiCommon ctrl, HACGCGuiCommon targetCtrl, int position, Component comp) {
        return packagerMisc.MiscCommands_moveControl__SWIG_0(HACGCGuiCommon.getCPtr(ctrl), HACGCGuiCommon.getCPtr(targetCtrl), position, Component.getCPtr(comp));
    }

    /**
     * Adds the before flag at the end and reaches moveControl__SWIG_1.
     */
    public static boolean moveControlWithFlag(HACGCGuiCommon ctrl, HACGCGuiCommon targetCtrl, int position, Component comp, boolean before) {
        return packagerMisc.MiscCommands_moveControl__SWIG_1(HACGCGuiCommon.getCPtr(ctrl), HACGCGuiCommon.getCPtr(targetCtrl), position, Component.getCPtr(comp), before);
    }

    public static boolean ipguiAddAllParameters(Component comp) {
        return packagerMisc.MiscCommands_ipguiAddAllParameters(Component.getCPtr(comp));
    }

    public static boolean ipguiResetAll(Component comp) {
        return packagerMisc.MiscCommands_ipguiResetAll(Component.getCPtr(comp));
    }

    public static String getIPRootDirectory(String xgui_path) {
        return packagerMisc.MiscCommands_getIPRootDirectory(xgui_path);
    }

    /**
     * Void, with both lists handed over as handles; nothing else comes back to the caller.
     */
    public static void getBDNamesAndRootDirs(StringList bdNames, StringList bdRootDirs, boolean hasAbsolutePath) {
        packagerMisc.MiscCommands_getBDNamesAndRootDirs(StringList.getCPtr(bdNames), StringList.getCPtr(bdRootDirs), hasAbsolutePath);
    }

    public static boolean isEditIPProject(String src_dir) {
        return packagerMisc.MiscCommands_isEditIPProject(src_dir);
    }

    public static boolean isOpeningEditInIP(String xgui_path) {
        return packagerMisc.MiscCommands_isOpeningEditInIP(xgui_path);
    }

    /**
     * versionNum is an int forwarded after the component handle.
     */
    public static boolean getProjectChangeStatus(String ipInstObjectName, Component comp, int versionNum) {
        return packagerMisc.MiscCommands_getProjectChangeStatus(ipInstObjectName, Component.getCPtr(comp), versionNum);
    }

    public static boolean mergeProjectChanges(Component comp, int versionNum) {
        return packagerMisc.MiscCommands_mergeProjectChanges(Component.getCPtr(comp), versionNum);
    }

    /**
     * Void, with the parameter list passed as its handle.
     */
    public static void getModelOnlyParameters(Component comp, ModelParameterList hdlOnlyParams) {
        packagerMisc.MiscCommands_getModelOnlyParameters(Component.getCPtr(comp), ModelParameterList.getCPtr(hdlOnlyParams));
    }

    public static boolean isUserCategory(String ip) {
        return packagerMisc.MiscCommands_isUserCategory(ip);
    }

    public static String getIpxactFileType(String path) {
        return packagerMisc.MiscCommands_getIpxactFileType(path);
    }

    public static boolean isIpxactFile(String path) {
        return packagerMisc.MiscCommands_isIpxactFile(path);
    }

    public static boolean isIpxactFileOpened(String path) {
        return packagerMisc.MiscCommands_isIpxactFileOpened(path);
    }

    /**
     * Besides the returned boolean, the only other object handed over is the message list's
     * handle.
     */
    public static boolean isIpxactFileValid(String path, StringList outputMessages) {
        return packagerMisc.MiscCommands_isIpxactFileValid(path, StringList.getCPtr(outputMessages));
    }

    public static boolean checkForStaleChecksums(Component comp) {
        return packagerMisc.MiscCommands_checkForStaleChecksums(Component.getCPtr(comp));
    }

    /**
     * The expression is evaluated against the component; partialResults is passed as a list
     * handle.
     */
    public static boolean isTclExprValid(Component comp, String expr, StringList partialResults) {
        return packagerMisc.MiscCommands_isTclExprValid(Component.getCPtr(comp), expr, StringList.getCPtr(partialResults));
    }

    /**
     * Five strings go in and a Component comes back, or null when the handle is 0.
     */
    public static Component createPeripheral(String coreDir, String vlnv, String ipName, String vendorDisplayName, String vendorURL) {
        long cPtr = packagerMisc.MiscCommands_createPeripheral(coreDir, vlnv, ipName, vendorDisplayName, vendorURL);
        return 0L == cPtr ? null : new Component(cPtr, false);
    }

    /**
     * Parameter order puts the component last, unlike most methods here.
     */
    public static BusInterface addPeripheralInterface(String name, String busType, String ifType, Component comp) {
        long cPtr = packagerMisc.MiscCommands_addPeripheralInterface(name, busType, ifType, Component.getCPtr(comp));
        return 0L == cPtr ? null : new BusInterface(cPtr, false);
    }

    /**
     * A 0 handle gives null, so a missing key surfaces to the caller as null.
     */
    public static BusParameter getBusParameter(String key, BusInterface busIf) {
        long cPtr = packagerMisc.MiscCommands_getBusParameter(key, BusInterface.getCPtr(busIf));
        return 0L == cPtr ? null : new BusParameter(cPtr, false);
    }

    /**
     * The value string comes first and the parameter handle second.
     */
    public static boolean setPropertyOnBusParam(String value, BusParameter busParam) {
        return packagerMisc.MiscCommands_setPropertyOnBusParam(value, BusParameter.getCPtr(busParam));
    }

    /**
     * Five flags follow the component handle positionally: createDir, createProj, compile,
     * launchGui, addMsgs.
     */
    public static boolean generatePeripheral(Component comp, boolean createDir, boolean createProj, boolean compile, boolean launchGui, boolean addMsgs) {
        return packagerMisc.MiscCommands_generatePeripheral(Component.getCPtr(comp), createDir, createProj, compile, launchGui, addMsgs);
    }

    public static boolean writePeripheral(Component comp) {
        return packagerMisc.MiscCommands_writePeripheral(Component.getCPtr(comp));
    }

    public static boolean sourceTclFile(String filePath) {
        return packagerMisc.MiscCommands_sourceTclFile(filePath);
    }

    /**
     * Void; the interfaces are given as a single string, not as a list.
     */
    public static void associateClock(Component comp, String clockName, String busIfs, String resetName, boolean createOnly) {
        packagerMisc.MiscCommands_associateClock(Component.getCPtr(comp), clockName, busIfs, resetName, createOnly);
    }

    public static void clearCreateFlag(Component comp) {
        packagerMisc.MiscCommands_clearCreateFlag(Component.getCPtr(comp));
    }

    /**
     * Takes only two flags and no handle, and returns nothing.
     */
    public static void closeAndDeploy(boolean deploy, boolean closeProject) {
        packagerMisc.MiscCommands_closeAndDeploy(deploy, closeProject);
    }

    public static String getSourceManagement(Component comp) {
        return packagerMisc.MiscCommands_getSourceManagement(Component.getCPtr(comp));
    }

    /**
     * Void, unlike inferMemoryAddressBlock, which returns a flag for a similar single-interface
     * call.
     */
    public static void inferAddressBlock(BusInterface busIf) {
        packagerMisc.MiscCommands_inferAddressBlock(BusInterface.getCPtr(busIf));
    }

    public static boolean isAlreadyPackaged(String path, Component comp) {
        return packagerMisc.MiscCommands_isAlreadyPackaged(path, Component.getCPtr(comp));
    }

    public static boolean isBeingPackaged(String path) {
        return packagerMisc.MiscCommands_isBeingPackaged(path);
    }

    public static boolean isIpxactComponent(String xmlPath) {
        return packagerMisc.MiscCommands_isIpxactComponent(xmlPath);
    }

    /**
     * step is an int forwarded after the name and component handle.
     */
    public static boolean isNamedAt(String name, Component comp, int step) {
        return packagerMisc.MiscCommands_isNamedAt(name, Component.getCPtr(comp), step);
    }

    public static boolean isReservedName(String name) {
        return packagerMisc.MiscCommands_isReservedName(name);
    }

    public static void makeBoardInterface(BusInterface busIf) {
        packagerMisc.MiscCommands_makeBoardInterface(BusInterface.getCPtr(busIf));
    }

    public static void prepareSave(Component comp) {
        packagerMisc.MiscCommands_prepareSave(Component.getCPtr(comp));
    }

    public static void registerWithRepository(Component comp) {
        packagerMisc.MiscCommands_registerWithRepository(Component.getCPtr(comp));
    }

    public static void setIncludeSourceProject(Component comp, boolean include) {
        packagerMisc.MiscCommands_setIncludeSourceProject(Component.getCPtr(comp), include);
    }

    public static void updateBoardFlags(Component comp) {
        packagerMisc.MiscCommands_updateBoardFlags(Component.getCPtr(comp));
    }

    /**
     * Void counterpart of createXguiFiles with the same argument order.
     */
    public static void updateGuiFiles(Component comp, String xguiFile, int type, int gui, String typeStr) {
        packagerMisc.MiscCommands_updateGuiFiles(Component.getCPtr(comp), xguiFile, type, gui, typeStr);
    }

    /**
     * Three flags follow the file name in the order xgui, dialogMode, batch.
     */
    public static boolean validateComponent(Component comp, String fileName, boolean xgui, boolean dialogMode, boolean batch) {
        return packagerMisc.MiscCommands_validateComponent(Component.getCPtr(comp), fileName, xgui, dialogMode, batch);
    }

    public static void createSignalInterface(Component comp, Port port, String vlnv) {
        packagerMisc.MiscCommands_createSignalInterface(Component.getCPtr(comp), Port.getCPtr(port), vlnv);
    }

    /**
     * Null when no interface of the bus type could be inferred from the ports.
     */
    public static BusInterface inferBusInterfaceFromBp(Component comp, BusDefinition2 ports, String busType) {
        long cPtr = packagerMisc.MiscCommands_inferBusInterfaceFromBp(Component.getCPtr(comp), BusDefinition2.getCPtr(ports), busType);
        return 0L == cPtr ? null : new BusInterface(cPtr, false);
    }

    /**
     * count is forwarded as a raw int with no range check.
     */
    public static void setPackageCount(Component comp, int count) {
        packagerMisc.MiscCommands_setPackageCount(Component.getCPtr(comp), count);
    }

    /**
     * Four flags are forwarded positionally; option3 and option4 carry no further meaning on this
     * side.
     */
    public static void setSaveOptions(Component comp, boolean includeSources, boolean expandRefSourceTcl, boolean option3, boolean option4) {
        packagerMisc.MiscCommands_setSaveOptions(Component.getCPtr(comp), includeSources, expandRefSourceTcl, option3, option4);
    }

    /**
     * Creates in the component an interface of the bus definition with the given VLNV key,
     * mapping the given ports; its name is inferred. Returns null when none is created.
     */
    public static BusInterface createInterface(Component comp, BusDefinition2 ports, String busDefVlnv) {
        long cPtr = packagerMisc.MiscCommands_createInterface(Component.getCPtr(comp), BusDefinition2.getCPtr(ports), busDefVlnv);
        return 0L == cPtr ? null : new BusInterface(cPtr, false);
    }
}
