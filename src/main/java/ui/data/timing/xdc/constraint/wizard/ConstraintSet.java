package ui.data.timing.xdc.constraint.wizard;

public class ConstraintSet {

    public enum Category {
        ;
    }
}
