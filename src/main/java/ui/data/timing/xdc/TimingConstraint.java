package ui.data.timing.xdc;

/**
 * A timing constraint as the constraints wizard and its previews list it: what matters is the
 * command text that applies it.
 */
public interface TimingConstraint
{
    String getCmdStr();
}
