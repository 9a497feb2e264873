package ui.data.experiment;

/**
 * What the strategy choosers show: a strategy or report strategy of a flow.
 */
public interface ExperimentNode
{
}
