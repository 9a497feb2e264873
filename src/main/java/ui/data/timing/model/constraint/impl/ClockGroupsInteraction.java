package ui.data.timing.model.constraint.impl;

import ui.data.timing.xdc.constraint.wizard.InteractionGroupConstraint;

/**
 * A logically exclusive clock group with interaction, as the constraints wizard lists it.
 */
public class ClockGroupsInteraction extends InteractionGroupConstraint {

    public ClockGroupsInteraction(long index, String[] clockNames) {
        super(index, clockNames);
    }
}
