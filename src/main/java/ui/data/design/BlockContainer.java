/*
 * Wraps a native block-container handle so that a variant source, looked up by name, comes back as
 * a CompositeFile.
 */
package ui.data.design;

import ui.data.common.NativeWrapper;

public class BlockContainer extends NativeWrapper {

    public BlockContainer(long objectPtr) {
        super(objectPtr);
    }

    public CompositeFile getVariantSource(String string) {
        long ptr = dai.HDDABlockContainer_getVariantSource(handle, string);
        // A zero pointer from the native side gives null instead of a wrapper.
        if(ptr != 0) {
            return new CompositeFile(ptr);
        }
        return null;
    }
}
