package ui.data.timing.constraint;

public interface GroupPath extends TimingConstraint
{
    String getGroupName();

    Float getWeight();

    /**
     * Whether the command resets paths to the default group (-default).
     */
    boolean getDefaultGroup();

    default String getWeightText()
    {
        Float weight = getWeight();
        return weight == null ? null : String.valueOf(weight);
    }

    default boolean isDefault()
    {
        return getDefaultGroup();
    }
}
