package ui.data.experiment;

/**
 * How far runs are reset.
 */
public class ResetStrategy
{
}
