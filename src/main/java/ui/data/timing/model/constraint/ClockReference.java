package ui.data.timing.model.constraint;

import ui.data.timing.constraint.model.StartEndType;

/**
 * Which clock a multicycle multiplier refers to in the dialog; DEFAULT and BOTH write no switch.
 */
public enum ClockReference
{
    DEFAULT, START, END, BOTH;

    public StartEndType toStartEnd()
    {
        return this == START ? StartEndType.START : this == END ? StartEndType.END : StartEndType.DEFAULT;
    }

    public static ClockReference fromStartEnd(StartEndType type)
    {
        return type == StartEndType.START ? START : type == StartEndType.END ? END : DEFAULT;
    }
}
