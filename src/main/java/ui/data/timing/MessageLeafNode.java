package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The clocks of a design with their periods, as the power settings list them.
 */
public class MessageLeafNode extends OwnedWrapper {

    public MessageLeafNode(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public int getSize() {
        return timingi.MessageLeafNode_getSize(handle);
    }

    public String getClockName(int row) {
        return timingi.MessageLeafNode_getClockName(handle, row);
    }

    public float getClockPeriod(int row) {
        return timingi.MessageLeafNode_getClockPeriod(handle, row);
    }
}
