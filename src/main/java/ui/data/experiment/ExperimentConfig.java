package ui.data.experiment;

/**
 * Defaults and fixed names of runs, flows and strategies.
 */
public class ExperimentConfig
{
}
