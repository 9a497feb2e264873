package ui.data.device.oracle;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.device.part;

/**
 * The platform management controllers (PMCs) of a part: how many there are and their indices.
 */
public class FileChooserDialog extends NativeWrapper {

    public FileChooserDialog(long handle) {
        super(handle);
    }

    public int getPmcCount() {
        return part.PmcInfo_getPmcCount(handle);
    }

    /** The indices of the controllers, in order. */
    public List<Integer> getPmcIndices() {
        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0, n = getPmcCount(); i < n; i++) {
            indices.add(part.PmcInfo_getPmcIndex(handle, i));
        }
        return indices;
    }
}
