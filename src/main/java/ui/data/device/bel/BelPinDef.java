package ui.data.device.bel;

/**
 * The definition of a pin of a BEL: a pin of the BEL element of a site type.
 */
public class BelPinDef extends ElementPin {

    public BelPinDef(long handle) {
        super(handle);
    }
}
