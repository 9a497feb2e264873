package ui.data.timing;


/**
 * A timed net shown as a net path.
 */
public class NetPath extends TimingNet {

    public NetPath(long handle) {
        super(handle);
    }

}
