package ui.data.experiment;

/**
 * How the next step of a run is launched.
 */
public class NextStepOptions
{
}
