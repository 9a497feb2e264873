package ui.data.timing.model.constraint.impl;

public class ClockGroupsInteraction {
}
