/*
 * Forwards edits of a bus interface to packagerProperties, with one static setter per property.
 * Every method turns the BusInterface into a handle with ObjectHandles.getHandle. It then passes
 * that handle and the new value to the matching HACGPBusInterfaceCommands_ call, so the class
 * keeps no state and returns nothing. Strings and booleans go on with no check or conversion here;
 * a StringList is first replaced by the handle from ObjectHandles.getListHandle. The class imposes
 * no call order, and each setter works independently of the others.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.coregen.BusInterface;
import ui.data.coregen.packagerProperties;

/**
 * 
 * Static setters that forward bus interface properties to <code>packagerProperties</code>.
 * 
 *
 */
public class BusInterfaceCommands {

    /**
     * The name is passed on exactly as given. An empty or null string is not filtered in this
     * class, so packagerProperties alone decides what such a value does.
     */
    public static void setName(BusInterface object, java.lang.String name) {
        packagerProperties.HACGPBusInterfaceCommands_setName(ObjectHandles.getHandle(object), name);
    }

    public static void setDisplayName(BusInterface object, java.lang.String displayName) {
        packagerProperties.HACGPBusInterfaceCommands_setDisplayName(ObjectHandles.getHandle(object), displayName);
    }

    public static void setDescription(BusInterface object, java.lang.String description) {
        packagerProperties.HACGPBusInterfaceCommands_setDescription(ObjectHandles.getHandle(object), description);
    }

    @UiAnnotations.OverrideMarker
    public static void setBusTypeVendor(BusInterface object, java.lang.String abstractionVendor) {
        // Although the parameter is named abstractionVendor, the value goes to the bus-type vendor
        // setter. The abstraction-type vendor is set separately by setAbstractionTypeVendor
        // further down.
        packagerProperties.HACGPBusInterfaceCommands_setBusTypeVendor(ObjectHandles.getHandle(object), abstractionVendor);
    }

    @UiAnnotations.OverrideMarker
    public static void setBusTypeLibrary(BusInterface object, java.lang.String abstractionLibrary) {
        packagerProperties.HACGPBusInterfaceCommands_setBusTypeLibrary(ObjectHandles.getHandle(object), abstractionLibrary);
    }

    @UiAnnotations.OverrideMarker
    public static void setBusTypeName(BusInterface object, java.lang.String abstractionName) {
        packagerProperties.HACGPBusInterfaceCommands_setBusTypeName(ObjectHandles.getHandle(object), abstractionName);
    }

    @UiAnnotations.OverrideMarker
    public static void setBusTypeVersion(BusInterface object, java.lang.String abstractionVersion) {
        packagerProperties.HACGPBusInterfaceCommands_setBusTypeVersion(ObjectHandles.getHandle(object), abstractionVersion);
    }

    /**
     * Sends the whole VLNV as one string, apart from the four bus-type part setters above. Nothing
     * in this class keeps the single string and the separate parts in step, so the caller chooses
     * which form to use.
     */
    public static void setBusTypeVlnv(BusInterface object, java.lang.String vlnv) {
        packagerProperties.HACGPBusInterfaceCommands_setBusTypeVlnv(ObjectHandles.getHandle(object), vlnv);
    }

    @UiAnnotations.OverrideMarker
    public static void setAbstractionTypeVendor(BusInterface object, java.lang.String abstractionVendor) {
        packagerProperties.HACGPBusInterfaceCommands_setAbstractionTypeVendor(ObjectHandles.getHandle(object), abstractionVendor);
    }

    @UiAnnotations.OverrideMarker
    public static void setAbstractionTypeLibrary(BusInterface object, java.lang.String abstractionLibrary) {
        packagerProperties.HACGPBusInterfaceCommands_setAbstractionTypeLibrary(ObjectHandles.getHandle(object), abstractionLibrary);
    }

    @UiAnnotations.OverrideMarker
    public static void setAbstractionTypeName(BusInterface object, java.lang.String abstractionName) {
        packagerProperties.HACGPBusInterfaceCommands_setAbstractionTypeName(ObjectHandles.getHandle(object), abstractionName);
    }

    @UiAnnotations.OverrideMarker
    public static void setAbstractionTypeVersion(BusInterface object, java.lang.String abstractionVersion) {
        packagerProperties.HACGPBusInterfaceCommands_setAbstractionTypeVersion(ObjectHandles.getHandle(object), abstractionVersion);
    }

    /**
     * Works like setBusTypeVlnv but for the abstraction type. It is independent of the four
     * abstraction-type part setters just above.
     */
    public static void setAbstractionTypeVlnv(BusInterface object, java.lang.String vlnv) {
        packagerProperties.HACGPBusInterfaceCommands_setAbstractionTypeVlnv(ObjectHandles.getHandle(object), vlnv);
    }

    /**
     * The mode is a free string here. It is not compared against any fixed set of modes before it
     * is forwarded.
     */
    public static void setInterfaceMode(BusInterface object, java.lang.String mode) {
        packagerProperties.HACGPBusInterfaceCommands_setInterfaceMode(ObjectHandles.getHandle(object), mode);
    }

    public static void setMasterAddressSpaceRef(BusInterface object,
            java.lang.String masterAddressSpaceRef) {
        packagerProperties.HACGPBusInterfaceCommands_setMasterAddressSpaceRef(ObjectHandles.getHandle(object), masterAddressSpaceRef);
    }

    @UiAnnotations.OverrideMarker
    public static void setMasterBaseAddress(BusInterface object,
            java.lang.String masterBaseAddress) {
        // The base address travels as text, so a value typed as 0x1000 reaches packagerProperties
        // as those same characters. Its format, bit-string length, resolve type and dependency
        // each go through their own setter below, as separate calls.
        packagerProperties.HACGPBusInterfaceCommands_setMasterBaseAddress(ObjectHandles.getHandle(object), masterBaseAddress);
    }

    @UiAnnotations.OverrideMarker
    public static void setMasterBaseAddressFormat(BusInterface object,
            java.lang.String masterBaseAddressFormat) {
        packagerProperties.HACGPBusInterfaceCommands_setMasterBaseAddressFormat(ObjectHandles.getHandle(object), masterBaseAddressFormat);
    }

    @UiAnnotations.OverrideMarker
    public static void setMasterBaseAddressBitStringLength(BusInterface object,
            java.lang.String masterBaseAddressBitStringLength) {
        packagerProperties.HACGPBusInterfaceCommands_setMasterBaseAddressBitStringLength(ObjectHandles.getHandle(object), masterBaseAddressBitStringLength);
    }

    @UiAnnotations.OverrideMarker
    public static void setMasterBaseAddressResolveType(BusInterface object,
            java.lang.String resolveType) {
        packagerProperties.HACGPBusInterfaceCommands_setMasterBaseAddressResolveType(ObjectHandles.getHandle(object), resolveType);
    }

    @UiAnnotations.OverrideMarker
    public static void setMasterBaseAddressDependency(BusInterface object,
            java.lang.String masterBaseAddressDependency) {
        packagerProperties.HACGPBusInterfaceCommands_setMasterBaseAddressDependency(ObjectHandles.getHandle(object), masterBaseAddressDependency);
    }

    public static void setSlaveMemoryMapRef(BusInterface object, java.lang.String slaveMemoryMapRef) {
        packagerProperties.HACGPBusInterfaceCommands_setSlaveMemoryMapRef(ObjectHandles.getHandle(object), slaveMemoryMapRef);
    }

    @UiAnnotations.OverrideMarker
    public static void setMonitorInterfaceMode(BusInterface object,
            java.lang.String monitorInterfaceMode) {
        packagerProperties.HACGPBusInterfaceCommands_setMonitorInterfaceMode(ObjectHandles.getHandle(object), monitorInterfaceMode);
    }

    @UiAnnotations.OverrideMarker
    public static void setMonitorGroup(BusInterface object,
            java.lang.String monitorGroup) {
        packagerProperties.HACGPBusInterfaceCommands_setMonitorGroup(ObjectHandles.getHandle(object), monitorGroup);
    }

    @UiAnnotations.OverrideMarker
    public static void setSlaveBridges(BusInterface object,
            ui.data.common.filter.StringList slaveBridges) {
        // Java evaluates arguments left to right, so the object handle is obtained before the list
        // handle. Only the handle that getListHandle returns is passed on, never the StringList
        // itself.
        packagerProperties.HACGPBusInterfaceCommands_setSlaveBridges(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(slaveBridges));
    }

    public static void setConnectionRequired(BusInterface object, boolean isRequired) {
        // The flag is a primitive boolean, so unlike the string setters it can never be null.
        packagerProperties.HACGPBusInterfaceCommands_setConnectionRequired(
            ObjectHandles.getHandle(object), isRequired);

    }

    @UiAnnotations.OverrideMarker
    public static void setEndianness(BusInterface object, java.lang.String endianness) {
        packagerProperties.HACGPBusInterfaceCommands_setEndianness(ObjectHandles.getHandle(object), endianness);
    }

    public static void setEnablementDependency(BusInterface object,
            java.lang.String enblementDependency) {
        // The parameter spelled enblementDependency is forwarded unchanged to the
        // enablement-dependency setter.
        packagerProperties.HACGPBusInterfaceCommands_setEnablementDependency(ObjectHandles.getHandle(object), enblementDependency);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementPresence(BusInterface object,
            java.lang.String enablementPresence) {
        packagerProperties.HACGPBusInterfaceCommands_setEnablementPresence(ObjectHandles.getHandle(object), enablementPresence);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementResolveType(BusInterface object,
            java.lang.String resolveType) {
        packagerProperties.HACGPBusInterfaceCommands_setEnablementResolveType(ObjectHandles.getHandle(object), resolveType);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementValue(BusInterface object, boolean enablementValue) {
        // The enablement value is a boolean, while presence and resolve type above are strings.
        // All three are sent as independent calls, and nothing here checks that they agree.
        packagerProperties.HACGPBusInterfaceCommands_setEnablementValue(ObjectHandles.getHandle(object), enablementValue);
    }

    @UiAnnotations.OverrideMarker
    public static void setIsDeclaration(BusInterface object, boolean isDeclaration) {
        // Like every setter in this class it returns void, so the caller gets no result from this
        // method about whether packagerProperties applied the change.
        packagerProperties.HACGPBusInterfaceCommands_setIsDeclaration(ObjectHandles.getHandle(object), isDeclaration);
    }

}
