/*
 * Wraps a report strategy that the native engine holds. Each accessor passes the inherited handle
 * to an xperimenti call, and a returned pointer of 0 becomes null or a fallback. Reports are
 * reached in two levels: getStrategyNames gives the step section names, then getReports gives the
 * reports of one section. isNameAvailable and getStepOptions walk the reports that way. isSameAs
 * compares name and flow, while matches and differsFrom leave the comparison of content to the
 * engine.
 */
package ui.data.experiment;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.NameIterator;

/**
 * A report strategy: the reports each step of the runs of a flow writes.
 */
public class ReportSpecStore extends NativeWrapper implements ExperimentNode
{
    public ReportSpecStore(long handle)
    {
        super(handle);
    }

    @Override
    public String getName()
    {
        return xperimenti.ReportSpecStore_getName(handle);
    }

    public String getDisplayName()
    {
        return getName();
    }

    /** The name with the flow, such as "Default Reports (Implementation 2024)". */
    public String getFullName()
    {
        return toLabel(false);
    }

    @Override
    public String getDescription()
    {
        return xperimenti.ReportSpecStore_getDescription(handle);
    }

    @Override
    public void setDescription(String description)
    {
        xperimenti.ReportSpecStore_setDescription(handle, description);
    }

    @Override
    public Experiment2 getFlow()
    {
        // A zero pointer means the strategy has no flow; toLabel and isSameAs rely on getting null
        // here.
        long ptr = xperimenti.ReportSpecStore_getFlow(handle);
        return ptr != 0 ? new Experiment2(ptr) : null;
    }

    public Experiment2 getStrategyFlow()
    {
        return getFlow();
    }

    /** The flow the strategy was first made for. */
    public Experiment2 getSourceFlow()
    {
        long ptr = xperimenti.ReportSpecStore_getSourceFlow(handle);
        // Unlike getFlow, a missing source flow falls back to the current flow, so this gives null
        // only when both are missing.
        return ptr != 0 ? new Experiment2(ptr) : getFlow();
    }

    /** The configuration of the strategy, which holds its number among the report strategies. */
    public ExperimentConfig getConfig()
    {
        long ptr = xperimenti.ReportSpecStore_getConfig(handle);
        return ptr != 0 ? new ExperimentConfig(ptr) : null;
    }

    @Override
    public boolean isUserDefined()
    {
        return xperimenti.ReportSpecStore_isUserDefined(handle);
    }

    @Override
    public String toLabel(boolean modified)
    {
        Experiment2 flow = getFlow();
        // The star marks unsaved changes, and the part in brackets is dropped when there is no
        // flow. For example, name "Default", modified true and a flow whose toString is "impl"
        // give "Default* (impl)".
        return getName() + (modified ? "*" : "") + (flow != null ? " (" + flow + ")" : "");
    }

    public String getLabel(boolean modified)
    {
        return toLabel(modified);
    }

    /** The names of the step sections of the strategy. */
    public NameIterator getStrategyNames()
    {
        return new NameIterator(xperimenti.ReportSpecStore_getStepNames(handle));
    }

    /** The reports of the step section. */
    public ReportSpecIterator getReports(String stepName)
    {
        return new ReportSpecIterator(NativeHandles.list(xperimenti.ReportSpecStore_getReports(handle, stepName), ReportSpec::new));
    }

    /** Whether no report of the steps has the name. */
    public boolean isNameUnique(ArrayList<ExperimentStage> steps, String name)
    {
        // An empty step list gives true; the first step whose section already holds the name ends
        // the search.
        for (ExperimentStage step : steps) {
            if (!isNameAvailable(step.getKey(), name)) {
                return false;
            }
        }
        return true;
    }

    /** Whether no report of the step section has the name. */
    public boolean isNameAvailable(String stepKey, String name)
    {
        for (ReportSpecIterator it = getReports(stepKey); it.hasNext();) {
            ReportSpec spec = it.nextReport();
            // The comparison is exact and case sensitive, so "DRC" and "drc" count as different
            // names.
            if (spec.getDisplayName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Iterator<CommonOptionSet> getStepOptions()
    {
        // The option sets are first gathered into a new list, so the returned iterator runs over a
        // snapshot of all sections in section order.
        ArrayList<CommonOptionSet> result = new ArrayList<>();
        for (NameIterator names = getStrategyNames(); names.hasNext();) {
            for (ReportSpecIterator it = getReports(names.nextName()); it.hasNext();) {
                ReportSpec spec = it.nextReport();
                result.add(spec.getOptionSet(false));
            }
        }
        return result.iterator();
    }

    @Override
    public void copyFrom(ExperimentNode other)
    {
        // The cast throws ClassCastException when other is another kind of node, so callers must
        // pass a report strategy.
        xperimenti.ExperimentRegistry_copyReportStrategy(handle, ((ReportSpecStore) other).getPointer());
    }

    @Override
    public boolean differsFrom(ExperimentNode other, boolean fullComparison)
    {
        // Null and nodes of another kind always count as different; otherwise the engine's
        // comparison decides.
        return !(other instanceof ReportSpecStore) || !matches((ReportSpecStore) other);
    }

    /** Whether the other strategy writes the same reports with the same options. */
    public boolean matches(ReportSpecStore other)
    {
        return other != null && xperimenti.ReportSpecStore_matches(handle, other.getPointer());
    }

    @Override
    public boolean isSameAs(ExperimentNode other)
    {
        if (other == null || other.getFlow() == null || getFlow() == null) {
            return false;
        }
        // Two strategies are the same when their names match and their flows are the same flow,
        // whatever reports they hold.
        return other.getName().equals(getName()) && other.getFlow().isSameFlow(getFlow());
    }

    public boolean isSameAs(ReportSpecStore other)
    {
        // The cast picks the ExperimentNode overload; without it the call would resolve to this
        // method and recurse without end.
        return isSameAs((ExperimentNode) other);
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public ReportSpec addReportSpec(String name, ReportSpec reportSpec)
    {
        long ptr = xperimenti.ReportSpecStore_addReportSpec(handle, name, NativeHandles.of(reportSpec));
        // The engine's result is wrapped here, and a zero pointer from the engine gives null.
        return ptr != 0 ? new ReportSpec(ptr) : null;
    }

    public void removeReport(String name, ReportSpec reportSpec)
    {
        xperimenti.ReportSpecStore_removeReport(handle, name, NativeHandles.of(reportSpec));
    }
}
