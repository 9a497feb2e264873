/*
 * Pushes edits of a packaged component's properties into the packager layer. Every method takes a
 * Component2, turns it into a handle with ObjectHandles.getHandle, and hands that handle plus the
 * new value to one static command. All of these commands are on packagerProperties except the one
 * used by setSecured, which is on packagerEngine. List-valued properties arrive as StringList and
 * are converted either through ObjectHandles.getListHandle or, for the two DRC setters, through
 * StringList.toNativeList. No method validates, stores or returns anything, so the class holds no
 * state and leaves the order of calls to the caller.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.packagerEngine;
import ui.data.coregen.packagerProperties;

/**
 * Has no fields, so separate callers share nothing through this class; every effect of a call
 * lands behind the handle that ObjectHandles returns for the component.
 */
public class ComponentProperties {
    /**
     * Every setter below has this two-step shape: resolve the Java object to a handle, then make
     * one command call with the value exactly as passed, null included. This class writes nothing
     * to x itself and returns nothing to report success.
     */
    public static void setName(Component2 x, String value) {
        packagerProperties.HACGPComponentCommands_setName(ObjectHandles.getHandle(x), value);
    }
    
    public static void setVendor(Component2 x, String value) {
        packagerProperties.HACGPComponentCommands_setVendor(ObjectHandles.getHandle(x), value);
    }
    
    public static void setLibrary(Component2 x, String value) {
        packagerProperties.HACGPComponentCommands_setLibrary(ObjectHandles.getHandle(x), value);
    }
    
    /**
     * The version is taken as free text; no format or ordering check is made before it is sent.
     */
    public static void setVersion(Component2 x, String value) {
        packagerProperties.HACGPComponentCommands_setVersion(ObjectHandles.getHandle(x), value);
    }
    
    /**
     * Only some setters carry this annotation, and the bodies of annotated and unannotated setters
     * are built in the same way.
     */
    @UiAnnotations.OverrideMarker
    public static void setVlnv(Component2 x, String s) {
        // The whole value is sent in one command. Nothing here splits it or relates it to the
        // separate vendor, library, name and version setters, so both routes can be used without
        // either updating the other.
        packagerProperties.HACGPComponentCommands_setVlnv(ObjectHandles.getHandle(x), s);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSupportsVivado(Component2 x, boolean value){
        // Flags like this one take a Java boolean, whereas similar-looking options such as
        // setSupportsOoc, setSupportsIPCache and setSupportsAutoXDC take strings, so passing the
        // wrong kind fails at compile time rather than at the command.
        packagerProperties.HACGPComponentCommands_setSupportsVivado(ObjectHandles.getHandle(x), value);
    }
    
    public static void setDescription(Component2 x, String s) {
        packagerProperties.HACGPComponentCommands_setDescription(ObjectHandles.getHandle(x), s);
    }
    
    public static void setDisplayName(Component2 x, String s) {
        packagerProperties.HACGPComponentCommands_setDisplayName(ObjectHandles.getHandle(x), s);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setVendorDisplayName(Component2 x, String s) {
        packagerProperties.HACGPComponentCommands_setVendorDisplayName(ObjectHandles.getHandle(x), s);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setCompanyUrl(Component2 x, String s) {
        // The address is forwarded as plain text; it is neither parsed nor checked as a URL in
        // this method.
        packagerProperties.HACGPComponentCommands_setCompanyUrl(ObjectHandles.getHandle(x), s);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setCreationDateTime(Component2 x, String s) {
        // The timestamp comes from the caller as a string, so its format is whatever the caller
        // supplies; this method reads no clock and parses nothing.
        packagerProperties.HACGPComponentCommands_setCreationDateTime(ObjectHandles.getHandle(x), s);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSupportsDeferredElaboration(Component2 x, boolean value) {
        packagerProperties.HACGPComponentCommands_setSupportsDeferredElaboration(ObjectHandles.getHandle(x), value);
    }
   
    @UiAnnotations.OverrideMarker
    public static void setSupportsDynamicBitstrings(Component2 x, boolean value){
        packagerProperties.HACGPComponentCommands_setSupportsDynamicBitstrings(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSupportsOoc(Component2 x, String s){
        // Unlike the neighbouring boolean setters this takes a string, which is passed on without
        // any conversion to a flag.
        packagerProperties.HACGPComponentCommands_setSupportsOoc(ObjectHandles.getHandle(x), s);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setAddDontTouch(Component2 x, boolean value) {
        packagerProperties.HACGPComponentCommands_setAddDontTouch(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDebugCoreInfo(Component2 x, boolean value) {
        packagerProperties.HACGPComponentCommands_setDebugCoreInfo(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setAutoFamilySupportLevel(Component2 x, String value) {
        // The level and the filter set below are both plain strings sent by separate commands;
        // neither is checked against a list of allowed values here.
        packagerProperties.HACGPComponentCommands_setAutoFamilySupportLevel(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setAutoDevicePropertiesFilter(Component2 x, String value) {
        packagerProperties.HACGPComponentCommands_setAutoDevicePropertiesFilter(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setAdvertisementUrl(Component2 x, String value) {
        packagerProperties.HACGPComponentCommands_setAdvertisementUrl(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setAdvertisementIp(Component2 x, boolean value) {
        packagerProperties.HACGPComponentCommands_setAdvertisementIp(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setRetainComponentIntegerPortType(Component2 x, boolean value){
        packagerProperties.HACGPComponentCommands_setRetainComponentIntegerPortType(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDeviceIndependentSynth(Component2 x, boolean value){
        packagerProperties.HACGPComponentCommands_setDeviceIndependentSynth(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSupportsIPCache(Component2 x, String value){
        // Takes a string like setSupportsOoc, not a boolean, and forwards it unchanged.
        packagerProperties.HACGPComponentCommands_setSupportsIPCache(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSupportsAutoXDC(Component2 x, String value){
        packagerProperties.HACGPComponentCommands_setSupportsAutoXDC(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSupportsAutoSLRs(Component2 x, boolean value){
        packagerProperties.HACGPComponentCommands_setSupportsAutoSLRs(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setExampleDesignNoIpImport(Component2 x, boolean value) {
        packagerProperties.HACGPComponentCommands_setExampleDesignNoIpImport(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setUseVivadoHLS(Component2 x, boolean value){
        packagerProperties.HACGPComponentCommands_setUseVivadoHLS(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setBlockIp(Component2 x, boolean value){
        packagerProperties.HACGPComponentCommands_setBlockIp(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDefinitionSource(Component2 x, String value){
        // The source is recorded as given; nothing here reads or checks whatever it names.
        packagerProperties.HACGPComponentCommands_setDefinitionSource(ObjectHandles.getHandle(x), value);
    }
    
    /** Marks the IP as secured (or not); Component2.isSecured reads it back. */
    public static void setSecured(Component2 x, boolean value){
        // This is the only setter in the class that calls packagerEngine rather than
        // packagerProperties, so code that moves or wraps the packagerProperties commands has to
        // handle it on its own.
        packagerEngine.Component2_setSecured(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setHideInGui(Component2 x, boolean value){
        packagerProperties.HACGPComponentCommands_setHideInGui(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setXpmLibraries(Component2 c, StringList value){
        // The list itself is not passed: ObjectHandles.getListHandle turns it into a handle first.
        // Every StringList setter here uses this same conversion except the two DRC setters.
        packagerProperties.HACGPComponentCommands_setXpmLibraries(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSystemCLibraries(Component2 c, StringList value){
        packagerProperties.HACGPComponentCommands_setSystemCLibraries(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDesignToolContexts(Component2 c, StringList value){
        packagerProperties.HACGPComponentCommands_setDesignToolContexts(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDirty(Component2 c, boolean value){
        // No other setter here calls this, so changing a property does not mark the component
        // dirty by itself; callers decide when to set or clear the flag.
        packagerProperties.HACGPComponentCommands_setDirty(ObjectHandles.getHandle(c), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setPaymentRequired(Component2 c, boolean paymentRequired){
        packagerProperties.HACGPComponentCommands_setPaymentRequired(ObjectHandles.getHandle(c), paymentRequired);
    }
    
    public static void setTaxonomy(Component2 c, StringList value) {
        packagerProperties.HACGPComponentCommands_setTaxonomy(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setCoreRevision(Component2 c, long coreRevision){
        // The revision is a 64-bit long forwarded unchanged, so there is no narrowing or range
        // check here, and zero or negative values go through as given.
        packagerProperties.HACGPComponentCommands_setCoreRevision(ObjectHandles.getHandle(c), coreRevision);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setPreviousVersionForUpgrade(Component2 c, StringList previousVersionForUpgrades){
        packagerProperties.HACGPComponentCommands_setPreviousVersionForUpgrade(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(previousVersionForUpgrades));
    }
    
    public static void setXilinxVersionCompatibility(Component2 c, StringList xilinxVersionCompatibilities){
        // Takes a list, whereas the single-version setter two methods below takes one string; they
        // use separate commands and this class does not keep them in step.
        packagerProperties.HACGPComponentCommands_setXilinxVersionCompatibility(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(xilinxVersionCompatibilities));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setXilinxVersion(Component2 c, String xilinxVersion){
        packagerProperties.HACGPComponentCommands_setXilinxVersion(ObjectHandles.getHandle(c), xilinxVersion);
    }
    
    public static void setSecurityChecked(Component2 c, boolean securityChecked){
        // A different command from setSecured, and neither method calls the other, so setting one
        // leaves the other untouched as far as this class goes.
        packagerProperties.HACGPComponentCommands_setSecurityChecked(ObjectHandles.getHandle(c), securityChecked);
    }
    
    public static void setDefaultUserParameterAdded(Component2 c, boolean defaultUserParameterAdded){
        packagerProperties.HACGPComponentCommands_setDefaultUserParameterAdded(ObjectHandles.getHandle(c), defaultUserParameterAdded);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setRootDirectory(Component2 c, String off){
        // The directory is sent as a string with no normalising, joining or existence check in
        // this method; the file-name setters that follow work the same way.
        packagerProperties.HACGPComponentCommands_setRootDirectory(ObjectHandles.getHandle(c), off);
    }
    
    public static void setXmlFileName(Component2 c, String off){
        packagerProperties.HACGPComponentCommands_setXmlFileName(ObjectHandles.getHandle(c), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setIntegrityReportFileName(Component2 c, String off){
        packagerProperties.HACGPComponentCommands_setIntegrityReportFileName(ObjectHandles.getHandle(c), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSummaryReportFileName(Component2 c, String off) {
        packagerProperties.HACGPComponentCommands_setSummaryReportFileName(ObjectHandles.getHandle(c), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setExpectedFilegroups(Component2 c, StringList value){
        packagerProperties.HACGPComponentCommands_setExpectedFilegroups(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(value));
    }
    
    public static void setSupportedFamilies(Component2 c, StringList supportedFamilies) {
        packagerProperties.HACGPComponentCommands_setSupportedFamilies(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(supportedFamilies));
    }
    
    public static void setUnsupportedSimulators(Component2 c, StringList unsupportedSimulators){
        packagerProperties.HACGPComponentCommands_setUnsupportedSimulators(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(unsupportedSimulators));
    }
    
    public static void setTags(Component2 c, StringList value){
        packagerProperties.HACGPComponentCommands_setTags(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setChecksums(Component2 c, StringList value){
        // Checksums arrive already formed as strings; none are computed or verified in this
        // method.
        packagerProperties.HACGPComponentCommands_setChecksums(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(value));
    }
    
    public static void setSdxKernel(Component2 c, boolean value){
        // The kernel flag and the kernel type and instance strings set next are three independent
        // calls, and nothing here requires the flag to be set before the other two.
        packagerProperties.HACGPComponentCommands_setSdxKernel(ObjectHandles.getHandle(c), value);
    }
    
    public static void setSdxKernelType(Component2 c, String off){
        packagerProperties.HACGPComponentCommands_setSdxKernelType(ObjectHandles.getHandle(c), off);
    }
    
    public static void setSdxKernelInst(Component2 c, String off){
        packagerProperties.HACGPComponentCommands_setSdxKernelInst(ObjectHandles.getHandle(c), off);
    }
    
    public static void setProcessingSubsystem(Component2 c, boolean value){
        packagerProperties.HACGPComponentCommands_setProcessingSubsystem(ObjectHandles.getHandle(c), value);
    }
    
    public static void setSurfaceLevelAddressing(Component2 c, boolean value){
        packagerProperties.HACGPComponentCommands_setSurfaceLevelAddressing(ObjectHandles.getHandle(c), value);
    }
    
    public static void setRequiresVIP(Component2 c, boolean value){
        packagerProperties.HACGPComponentCommands_setRequiresVIP(ObjectHandles.getHandle(c), value);
    }
    
    public static void setVitisDRCs(Component2 c, StringList drcs){
        // Converts the list with drcs.toNativeList() instead of ObjectHandles.getListHandle. Since
        // the method is invoked on drcs directly, a null list throws NullPointerException before
        // the command is reached.
        packagerProperties.HACGPComponentCommands_setVitisDRCs(ObjectHandles.getHandle(c), drcs.toNativeList());
    }
    
    public static void setVitisCtrlProtocol(Component2 c, String value){
        packagerProperties.HACGPComponentCommands_setVitisCtrlProtocol(ObjectHandles.getHandle(c), value);
    }
    
    public static void setVitisFamilies(Component2 c, StringList vitisFamilies){
        // Family lists use getListHandle, while the DRC list setters use toNativeList, so the two
        // kinds of list reach their commands by different conversions.
        packagerProperties.HACGPComponentCommands_setVitisFamilies(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(vitisFamilies));
    }
    
    public static void setIpiFamilies(Component2 c, StringList ipiFamilies){
        packagerProperties.HACGPComponentCommands_setIpiFamilies(ObjectHandles.getHandle(c), ObjectHandles.getListHandle(ipiFamilies));
    }
    
    public static void setIpiIgnoreFreqHz(Component2 c, boolean value){
        // The flag is sent on its own; this method touches none of the family or DRC lists.
        packagerProperties.HACGPComponentCommands_setIpiIgnoreFreqHz(ObjectHandles.getHandle(c), value);
    }
    
    public static void setIpiDRCs(Component2 c, StringList drcs){
        // Uses the same toNativeList conversion as the other DRC setter, so a null drcs likewise
        // fails with NullPointerException here before the command runs.
        packagerProperties.HACGPComponentCommands_setIpiDRCs(ObjectHandles.getHandle(c), drcs.toNativeList());
    }
}
