/*
 * Gives the group path dialog its own names for the weight, the group name and the default-group
 * choice. Each accessor forwards to the matching GroupPathBase method, and every setter passes
 * false as that method's second argument.
 */
package ui.data.timing.model.constraint;

import ui.data.timing.constraint.*;
import ui.data.timing.constraint.model.GroupPathBase;
import ui.utils.StringUtils2;

/**
 * A path group made in the group path dialog.
 */
public class GroupPathConstraint extends GroupPathBase {


    public GroupPathConstraint() {
    }

    public Float getCostWeight() {
        return getWeight();
    }

    public void setCostWeight(Float weight) {
        setWeight(weight, false);
    }

    public void setGroupName(String name) {
        setGroupName(name, false);
    }

    public boolean isMoveToDefault() {
        return getDefaultGroup();
    }

    public void setMoveToDefault(boolean value) {
        // The primitive flag is boxed to a Boolean for the base setter.
        setDefaultGroup(Boolean.valueOf(value), false);
    }
}
