package ui.data.timing.model.constraint.delay;

public class TimingObject {

    public enum ArcType {
        ;
    }
}
