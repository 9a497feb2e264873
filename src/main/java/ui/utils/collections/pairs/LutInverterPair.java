package ui.utils.collections.pairs;

import ui.utils.collections.tuples.Pair2;

/**
 * A cell paired with the placement it goes with, such as a LUT and the BEL it sits on, handed
 * around while cells are moved on the device view.
 */
public class LutInverterPair<F, S> extends Pair2<F, S> {

    public LutInverterPair(F first, S second) {
        super(first, second);
    }
}
