package ui.data.xgd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.data.device.oracle.DeviceOracle;
import ui.utils.collections.tuples.Triple;

/**
 * The drawing files of a device. A layered device has one file per layer, each with the index of
 * its layer; any other device has a single file.
 */
public class DeviceFiles {

    private final DeviceOracle oracle;
    private final List<Triple<String, Integer, File>> layers;

    public DeviceFiles(DeviceOracle oracle) {
        this.oracle = oracle;
        this.layers = oracle != null ? oracle.getXgdFilesWithSizes() : new ArrayList<Triple<String, Integer, File>>();
    }

    /** Whether the device has more than one drawing file, one per layer. */
    public boolean isLayered() {
        return layers.size() > 1;
    }

    /** The drawing files of the layers, in order. */
    public List<File> getXgdPaths() {
        List<File> files = new ArrayList<File>(layers.size());
        for (Triple<String, Integer, File> layer : layers) files.add(layer.getThird());
        return files;
    }

    /** The layer indices, in the order of getXgdPaths. */
    public List<Integer> getLayerIds() {
        List<Integer> ids = new ArrayList<Integer>(layers.size());
        for (Triple<String, Integer, File> layer : layers) ids.add(layer.getSecond());
        return ids;
    }

    /** The single drawing file of the device, or null when it cannot be found. */
    public File getXgdFile() {
        return oracle != null ? oracle.getXgdFile() : null;
    }
}
