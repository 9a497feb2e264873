package ui.data.timing;


/**
 * A clock object handed over by the Tcl interpreter.
 */
public class DesignClock extends TimingClock {

    public DesignClock(long handle) {
        super(handle);
    }

}
