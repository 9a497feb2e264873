package ui.data.timing.model.constraint;

import ui.data.timing.constraint.model.BoardItem;
import ui.data.timing.xdc.constraint.ClockGroups;

/**
 * A logically exclusive clock group without interaction, as the constraints wizard lists it.
 */
public class ClockGroupsNoInteraction extends ClockGroups {

    public ClockGroupsNoInteraction(long index, String[] clockNames) {
        super(index, clockNames, BoardItem.LOGICALLY_EXCLUSIVE);
    }
}
