package ui.data.experiment;

/**
 * Launching runs as jobs: on this machine, on remote hosts or on a compute cluster.
 */
public class ExperimentJobs
{
}
