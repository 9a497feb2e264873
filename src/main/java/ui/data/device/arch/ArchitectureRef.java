package ui.data.device.arch;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.device.archi;
import ui.data.device.oracle.DeviceConnectorType;

/**
 * A device architecture: a generation of devices, with the families it has and the features its
 * devices offer.
 */
public class ArchitectureRef extends NativeWrapper {

    public ArchitectureRef(long handle) {
        super(handle);
    }

    /** The short name of the architecture, as Tcl names it. */
    public String name() {
        return archi.Architecture_getName(handle);
    }

    public String getDisplayName() {
        return archi.Architecture_getDisplayName(handle);
    }

    /** The name of the family the architecture is known by. */
    public String getFamilyName() {
        return archi.Architecture_getFamilyName(handle);
    }

    public long getNativePtr() {
        return handle;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    /** The device families of the architecture. */
    public List<DeviceConnectorType> getConnectorTypes() {
        List<DeviceConnectorType> types = new ArrayList<DeviceConnectorType>();
        for (DeviceConnectorType t : DeviceConnectorType.getAll()) {
            if (t.getArchitecture() != null && t.getArchitecture().equals(this)) {
                types.add(t);
            }
        }
        return types;
    }

    /** Same as getConnectorTypes. */
    public List<DeviceConnectorType> getParts() {
        return getConnectorTypes();
    }

    /** The number of parts of the architecture. */
    public int getTotalCount() {
        int count = 0;
        for (DeviceConnectorType t : getConnectorTypes()) {
            count += t.getDevices().size();
        }
        return count;
    }

    // -- support ------------------------------------------------------------------------------

    public boolean isSupported() {
        return archi.Architecture_isSupported(handle);
    }

    public boolean isUnsupported() {
        return !isSupported();
    }

    /** Whether only some parts of the architecture may be used. */
    public boolean isRestricted() {
        return archi.Architecture_isRestricted(handle);
    }

    /** Whether the families of the architecture are filtered by the install. */
    public boolean isFiltered() {
        return archi.Architecture_isFiltered(handle);
    }

    /** Whether keyboard shortcuts are turned off for designs of the architecture. */
    public boolean disablesShortcuts() {
        return isRestricted();
    }

    /** Whether the architecture has a project of its own, such as a block design project. */
    public boolean hasProject() {
        return archi.Architecture_hasProject(handle);
    }

    public boolean isLegacyArch() {
        return archi.Architecture_isLegacy(handle);
    }

    public boolean isUltrascale() {
        return archi.Architecture_isUltrascale(handle);
    }

    public boolean isVersal() {
        return archi.Architecture_isVersal(handle);
    }

    /** Whether the architecture has the I/O of the second generation, with delay taps per pin. */
    public boolean isI2Arch() {
        return archi.Architecture_isI2(handle);
    }

    /** Whether debug cores of designs of the architecture may be migrated. */
    public boolean supportsDebugMigration() {
        return archi.Architecture_supportsDebugMigration(handle);
    }

    // -- features -----------------------------------------------------------------------------

    public boolean hasClockRoots() {
        return archi.Architecture_hasClockRoots(handle);
    }

    public boolean hasNoc() {
        return archi.Architecture_hasNoc(handle);
    }

    /** Whether cells are placed on BELs rather than on whole sites. */
    public boolean isBelBased() {
        return archi.Architecture_isBelBased(handle);
    }

    /** Whether the devices have no package pins, such as dies. */
    public boolean isPackageless() {
        return archi.Architecture_isPackageless(handle);
    }

    /** Whether the device model is simplified, without routing. */
    public boolean isSimplified() {
        return archi.Architecture_isSimplified(handle);
    }

    public boolean supportsOdt() {
        return archi.Architecture_supportsOdt(handle);
    }

    /** Whether byte groups are split into nibbles. */
    public boolean usesNibbleGroups() {
        return archi.Architecture_usesNibbleGroups(handle);
    }

    /** Same as usesNibbleGroups. */
    public boolean hasNibbleGroups() {
        return usesNibbleGroups();
    }

    /** Same as getDisplayName. */
    public String getLabel() {
        return getDisplayName();
    }

    /** Same as getDisplayName. */
    public String getTargetDisplayName() {
        return getDisplayName();
    }

    /** Same as isPackageless, negated. */
    public boolean hasPackage() {
        return !isPackageless();
    }

    /** Whether the I/O of the devices has signal integrity settings, such as pre-emphasis. */
    public boolean supportsAdvancedIo() {
        return archi.Architecture_supportsAdvancedIo(handle);
    }

    /** Whether ports may be given signals of cell instances. */
    public boolean supportsInstanceSignals() {
        return archi.Architecture_supportsInstanceSignals(handle);
    }


    /** Whether I/O delays of the devices may be given as a value in picoseconds (XPHY). */
    public boolean supportsDelayValueXphy() {
        return archi.Architecture_supportsDelayValueXphy(handle);
    }

    /** Whether the device model has routing resources to show: not a simplified one. */
    public boolean supportsRoutingResources() {
        return !isSimplified();
    }
}
