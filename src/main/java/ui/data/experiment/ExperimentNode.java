package ui.data.experiment;

import java.util.Iterator;

import ui.data.common.CommonOptionSet;

/**
 * What the strategy choosers and editors show: a run strategy or a report strategy of a flow.
 */
public interface ExperimentNode
{
    String getName();

    String getDescription();

    void setDescription(String description);

    /** The flow the strategy is made for. */
    Experiment2 getFlow();

    /** Whether the user made the strategy, rather than it coming with the tool. */
    boolean isUserDefined();

    /** Whether the strategy may be changed: only user strategies may. */
    default boolean isEditable()
    {
        return isUserDefined();
    }

    /** The label of the strategy in lists, marked when modified. */
    String toLabel(boolean modified);

    /** The options of each step, current and default options in turn. */
    Iterator<CommonOptionSet> getStepOptions();

    default Iterator<CommonOptionSet> getOptions()
    {
        return getStepOptions();
    }

    /** The flow whose strategies this one is among. */
    default Experiment2 getStrategyCollection()
    {
        return getFlow();
    }

    void copyFrom(ExperimentNode other);

    boolean differsFrom(ExperimentNode other, boolean fullComparison);

    /** Whether the other strategy has the same name and flow. */
    boolean isSameAs(ExperimentNode other);

    /** Whether this node stands for the run strategy. */
    default boolean matchesStrategy(ExpStrategy strategy)
    {
        return strategy != null && isSameAs(strategy);
    }

    /** Whether this node stands for the report strategy. */
    default boolean matchesStrategy(ReportSpecStore strategy)
    {
        return strategy != null && isSameAs(strategy);
    }
}
