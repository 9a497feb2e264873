package ui.data.device.support;

import ui.data.device.archi;
import ui.data.device.arch.ArchitectureRef;

/**
 * What the tool supports for an architecture.
 */
public final class DeviceSupport {

    private DeviceSupport() {
    }

    /** Whether the bitstream settings of designs of the architecture may be configured. */
    public static boolean isBitstreamConfigurable(ArchitectureRef arch) {
        return arch != null && archi.Architecture_isBitstreamConfigurable(arch.getPointer());
    }

    /** Same as isBitstreamConfigurable. */
    public static boolean supportsBitstreamConfig(ArchitectureRef arch) {
        return isBitstreamConfigurable(arch);
    }

    /** Same as isBitstreamConfigurable. */
    public static boolean isSupportedArch(ArchitectureRef arch) {
        return isBitstreamConfigurable(arch);
    }
}
