package ui.data.timing;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;

/**
 * A clock as the constraints model holds it.
 */
public class TimingClock extends OwnedWrapper implements SelectableObject, Self {

    public TimingClock(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getName() {
        return timingi.TimingClock_getName(handle);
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

    /** The clock as a Tcl object. */
    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        timingi.TimingClock_self(handle, elem.getPointer());
        return elem;
    }
}
