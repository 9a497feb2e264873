package ui.data.timing.xdc.constraint.wizard;

import ui.data.timing.constraint.model.BoardItem;
import ui.data.timing.xdc.constraint.ClockGroups;

/**
 * A logically exclusive clock group whose clocks interact, as the constraints wizard proposes it.
 */
public class InteractionGroupConstraint extends ClockGroups {

    public InteractionGroupConstraint(long index, String[] clockNames) {
        super(index, clockNames, BoardItem.LOGICALLY_EXCLUSIVE);
    }
}
