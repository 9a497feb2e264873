package ui.data.experiment;

/**
 * How far runs are reset: back to the start of a step of their flow, named as the engine names
 * it.
 */
public interface ResetStrategy
{
    /** The name of the step the runs are reset to. */
    String getName();
}
