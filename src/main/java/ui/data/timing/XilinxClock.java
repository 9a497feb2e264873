package ui.data.timing;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;

/**
 * A clock of the design as the timer defines it.
 */
public class XilinxClock extends OwnedWrapper implements SelectableObject {

    public XilinxClock(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getName() {
        return timingi.XilinxClock_getName(handle);
    }

    public String getSelectableName(Object context) {
        return getName();
    }

    public ObjectType2 getObjectType() {
        return ObjectType.TIMING_CLOCK;
    }

    public String getTypeName() {
        return getObjectType().getName();
    }

    public String getInfo(boolean details) {
        return getName();
    }
}
