package ui.data.experiment;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.project.ProjectManager;

/**
 * The flows, strategies and report strategies the tool knows, the runs of each project, and the
 * listeners told of run events: per project, or for every project.
 */
public class ExperimentRegistry
{
    /** Separates a report's name from the name of the step it belongs to. */
    public static final String NAME_SEPARATOR = "_";

    private static final ExperimentRegistry INSTANCE = new ExperimentRegistry();

    private final List<Object> globalListeners = new CopyOnWriteArrayList<>();
    private final Map<ProjectManager, List<Object>> projectListeners = new WeakHashMap<>();

    public static ExperimentRegistry getInstance()
    {
        return INSTANCE;
    }

    public static ExperimentRegistry getCurrent()
    {
        return INSTANCE;
    }

    public static ExperimentRegistry getRegistry()
    {
        return INSTANCE;
    }

    /** The registry of the listeners of run launches and run state changes. */
    public static RunEventDispatcher getRunListeners()
    {
        return RunEventDispatcher.getInstance();
    }

    // ---------------------------------------------------------------------------------------
    //  Listeners
    // ---------------------------------------------------------------------------------------

    /** Tells the listener of the run events of every project. */
    public void addListener(Object listener)
    {
        if (listener != null && !globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public void removeListener(Object listener)
    {
        globalListeners.remove(listener);
    }

    /** Tells the listener of the run events of the project. */
    public void addListener(ProjectManager project, Object listener)
    {
        if (listener == null) {
            return;
        }
        synchronized (projectListeners) {
            List<Object> list = projectListeners.computeIfAbsent(project, p -> new CopyOnWriteArrayList<>());
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeListener(ProjectManager project, Object listener)
    {
        synchronized (projectListeners) {
            List<Object> list = projectListeners.get(project);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void addProjectListener(ProjectManager project, Object listener)
    {
        addListener(project, listener);
    }

    public void removeProjectListener(ProjectManager project, Object listener)
    {
        removeListener(project, listener);
    }

    public void addRunListener(ProjectManager project, Object listener)
    {
        addListener(project, listener);
    }

    public void removeRunListener(ProjectManager project, Object listener)
    {
        removeListener(project, listener);
    }

    public void attachListener(ProjectManager project, Object listener)
    {
        addListener(project, listener);
    }

    public void detachListener(ProjectManager project, Object listener)
    {
        removeListener(project, listener);
    }

    public void register(ProjectManager project, Object listener)
    {
        addListener(project, listener);
    }

    public void unregister(ProjectManager project, Object listener)
    {
        removeListener(project, listener);
    }

    /** Forgets the project and its listeners when it closes. */
    public void removeExperiment(ProjectManager project)
    {
        synchronized (projectListeners) {
            projectListeners.remove(project);
        }
    }

    /** Hands a run event to the listeners of the project and to those of every project. */
    void fireEvent(ProjectManager project, GuiEvent event)
    {
        List<Object> targets = new ArrayList<>(globalListeners);
        synchronized (projectListeners) {
            List<Object> list = projectListeners.get(project);
            if (list != null) {
                targets.addAll(list);
            }
        }
        for (Object listener : targets) {
            if (listener instanceof GuiEventListener) {
                ((GuiEventListener) listener).handleGuiEvent(event);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    //  Flows
    // ---------------------------------------------------------------------------------------

    private static ArrayList<Experiment2> flows()
    {
        return NativeHandles.list(xperimenti.ExperimentRegistry_getFlows(), Experiment2::new);
    }

    public ExpIterator flowIterator()
    {
        return new ExpIterator(flows());
    }

    public ExpIterator getExperiments()
    {
        return flowIterator();
    }

    /** The flows of a kind (see {@link ExperimentConfig#SYNTHESIS}), newest first. */
    public ArrayList<Experiment2> of(int type)
    {
        ArrayList<Experiment2> result = new ArrayList<>();
        for (Experiment2 flow : flows()) {
            if (flow.getFlowType().ordinal() == type) {
                result.add(flow);
            }
        }
        return result;
    }

    /** The newest flow of a kind; null when the tool has none. */
    public Experiment2 getTemplate(int type)
    {
        ArrayList<Experiment2> list = of(type);
        return list.isEmpty() ? null : list.get(0);
    }

    public Experiment2 getFlow(int type)
    {
        return getTemplate(type);
    }

    /** The flow new implementation runs follow. */
    public Experiment2 getCurrentFlow()
    {
        return getTemplate(ExperimentConfig.IMPLEMENTATION);
    }

    public boolean isSupported(Experiment2 flow)
    {
        return flow != null && !flow.isObsolete();
    }

    public boolean isSupported(ExpStrategy strategy)
    {
        return strategy != null && isSupported(strategy.getFlow());
    }

    // ---------------------------------------------------------------------------------------
    //  Strategies
    // ---------------------------------------------------------------------------------------

    public ExpStrategyIterator getStrategies(Experiment2 flow)
    {
        return new ExpStrategyIterator(xperimenti.ExperimentRegistry_createStrategyIter(NativeHandles.of(flow)));
    }

    public ExpStrategyIterator getRunStrategies(Experiment2 flow)
    {
        return getStrategies(flow);
    }

    public ExpStrategyIterator strategyIterator(Experiment2 flow)
    {
        return getStrategies(flow);
    }

    private ArrayList<ExpStrategy> strategyList(Experiment2 flow)
    {
        ArrayList<ExpStrategy> result = new ArrayList<>();
        for (ExpStrategyIterator it = getStrategies(flow); it.hasNext();) {
            result.add(it.nextStrategy());
        }
        return result;
    }

    /** The report strategies of the flow. */
    public ExperimentIterator strategiesOf(Experiment2 flow)
    {
        return new ExperimentIterator(reportStrategyList(flow));
    }

    /** The strategies of every flow. */
    public ArrayList<ExpStrategy> getStrategies()
    {
        ArrayList<ExpStrategy> result = new ArrayList<>();
        for (Experiment2 flow : flows()) {
            result.addAll(strategyList(flow));
        }
        return result;
    }

    /** The strategy of the flow with the name; null when it has none. */
    public ExpStrategy findStrategy(Experiment2 flow, String name)
    {
        for (ExpStrategy strategy : strategyList(flow)) {
            if (strategy.getName().equals(name)) {
                return strategy;
            }
        }
        return null;
    }

    /** As findStrategy; with userDefinedOnly the strategies that come with the tool are passed over. */
    public ExpStrategy findRunStrategy(Experiment2 flow, String name, boolean userDefinedOnly)
    {
        ExpStrategy strategy = findStrategy(flow, name);
        return strategy != null && (!userDefinedOnly || strategy.isUserDefined()) ? strategy : null;
    }

    /** The strategy new runs of the flow get. */
    public ExpStrategy getDefaultStrategy(Experiment2 flow)
    {
        long ptr = xperimenti.ExperimentRegistry_getDefaultStrategy(NativeHandles.of(flow));
        return ptr != 0 ? new ExpStrategy(ptr) : null;
    }

    public ExpStrategy getDefaultStrategy()
    {
        return getDefaultStrategy(getCurrentFlow());
    }

    public ExpStrategy getStrategy(Experiment2 flow)
    {
        return getDefaultStrategy(flow);
    }

    public String getStrategyName(Experiment run)
    {
        ExpStrategy strategy = run != null ? run.getStrategy() : null;
        return strategy != null ? strategy.getName() : "";
    }

    /** A new user strategy of the flow; the listeners of every project are told of it (event 154, the strategy). */
    public ExpStrategy createRunStrategy(Experiment2 flow, String name, String description)
    {
        long ptr = xperimenti.ExperimentRegistry_createStrategy(NativeHandles.of(flow), name, description);
        ExpStrategy strategy = ptr != 0 ? new ExpStrategy(ptr) : null;
        if (strategy != null) {
            fireEvent(null, new GuiEvent(GuiEvent.EVENT_154, this, strategy));
        }
        return strategy;
    }

    public void createStrategy(Experiment2 flow, String name, String description)
    {
        createRunStrategy(flow, name, description);
    }

    /** A copy of the strategy under the new name, as a user strategy of its flow. */
    public ExpStrategy copyStrategy(ExpStrategy strategy, String name)
    {
        ExpStrategy copy = createRunStrategy(strategy.getFlow(), name, strategy.getDescription());
        if (copy != null) {
            copy.copyFromStrategy(strategy);
        }
        return copy;
    }

    public ExperimentNode copyStrategy(ExperimentNode strategy, String name)
    {
        if (strategy instanceof ReportSpecStore) {
            return copyReportSpecStore((ReportSpecStore) strategy, name);
        }
        return copyStrategy((ExpStrategy) strategy, name);
    }

    public void renameStrategy(ExperimentNode strategy, String name)
    {
        xperimenti.ExperimentRegistry_renameStrategy(NativeHandles.of(strategy), name);
    }

    public void deleteStrategy(ExperimentNode strategy)
    {
        xperimenti.ExperimentRegistry_deleteStrategy(NativeHandles.of(strategy));
    }

    // ---------------------------------------------------------------------------------------
    //  Report strategies
    // ---------------------------------------------------------------------------------------

    private static ArrayList<ReportSpecStore> reportStrategyList(Experiment2 flow)
    {
        return NativeHandles.list(xperimenti.ExperimentRegistry_getReportStrategies(NativeHandles.of(flow)), ReportSpecStore::new);
    }

    public ReportSpecIterator getReportStrategies(Experiment2 flow)
    {
        return new ReportSpecIterator(reportStrategyList(flow));
    }

    public ReportSpecIterator reportIterator(Experiment2 flow)
    {
        return getReportStrategies(flow);
    }

    /** The report strategies of every flow. */
    public ArrayList<ReportSpecStore> getReportStrategies()
    {
        ArrayList<ReportSpecStore> result = new ArrayList<>();
        for (Experiment2 flow : flows()) {
            result.addAll(reportStrategyList(flow));
        }
        return result;
    }

    public ReportSpecStore getReportStrategy(Experiment2 flow, String name)
    {
        for (ReportSpecStore store : reportStrategyList(flow)) {
            if (store.getName().equals(name)) {
                return store;
            }
        }
        return null;
    }

    /** As getReportStrategy; with userDefinedOnly the ones that come with the tool are passed over. */
    public ReportSpecStore findReportStrategy(Experiment2 flow, String name, boolean userDefinedOnly)
    {
        ReportSpecStore store = getReportStrategy(flow, name);
        return store != null && (!userDefinedOnly || store.isUserDefined()) ? store : null;
    }

    /** The report strategy new runs of the flow get. */
    public ReportSpecStore getDefaultReportStrategy(Experiment2 flow)
    {
        long ptr = xperimenti.ExperimentRegistry_getDefaultReportStrategy(NativeHandles.of(flow));
        return ptr != 0 ? new ReportSpecStore(ptr) : null;
    }

    public ReportSpecStore getDefaultReport(Experiment2 flow)
    {
        return getDefaultReportStrategy(flow);
    }

    public String getReportStrategyName(Experiment run)
    {
        ReportSpecStore store = run != null ? run.getReportStrategy() : null;
        return store != null ? store.getName() : "";
    }

    public ReportSpecStore createReportStrategy(Experiment2 flow, String name, String description, boolean empty)
    {
        long ptr = xperimenti.ExperimentRegistry_createReportStrategy(NativeHandles.of(flow), name, description, empty);
        return ptr != 0 ? new ReportSpecStore(ptr) : null;
    }

    /** A copy of the report strategy under the new name and description. */
    public void copyReportStrategy(ReportSpecStore store, String name, String description)
    {
        ReportSpecStore copy = createReportStrategy(store.getFlow(), name, description, true);
        if (copy != null) {
            xperimenti.ExperimentRegistry_copyReportStrategy(copy.getPointer(), store.getPointer());
        }
    }

    public ExperimentNode copyReportSpecStore(ReportSpecStore store, String name)
    {
        copyReportStrategy(store, name, store.getDescription());
        return getReportStrategy(store.getFlow(), name);
    }

    /** Writes the report strategy to the user's strategy files. */
    public void saveReportStrategy(ReportSpecStore store)
    {
        xperimenti.ExperimentRegistry_saveReportStrategy(store.getPointer());
    }

    /** Whether the report strategy comes with the tool and cannot be changed. */
    public boolean isLocked(ReportSpecStore store)
    {
        return store != null && !store.isUserDefined();
    }

    /** The statistics a run reports, such as worst negative slack. */
    public AbstractList<ExpStatSpec> getStatSpecs()
    {
        return NativeHandles.list(xperimenti.ExperimentRegistry_getStatSpecs(), ExpStatSpec::new);
    }

    // ---------------------------------------------------------------------------------------
    //  Runs of a project
    // ---------------------------------------------------------------------------------------

    public ArrayList<Experiment> getRuns(ProjectManager project)
    {
        return project != null && project.getRunMgr() != null
            ? new ArrayList<>(project.getRunMgr().getRuns()) : new ArrayList<Experiment>();
    }

    public ArrayList<Experiment> getExperiments(ProjectManager project)
    {
        return getRuns(project);
    }

    public ArrayList<Experiment> getExperimentsFor(ProjectManager project)
    {
        return getRuns(project);
    }

    /** The run of the project with the name; null when it has none. */
    public Experiment findRun(ProjectManager project, String name)
    {
        for (Experiment run : getRuns(project)) {
            if (run.getName().equals(name)) {
                return run;
            }
        }
        return null;
    }

    public ArrayList<Experiment> getSynthesisRuns(ProjectManager project)
    {
        ArrayList<Experiment> result = new ArrayList<>();
        for (Experiment run : getRuns(project)) {
            if (run.isSynthesisRun()) {
                result.add(run);
            }
        }
        return result;
    }

    public ArrayList<Experiment> getImplementationRuns(ProjectManager project)
    {
        ArrayList<Experiment> result = new ArrayList<>();
        for (Experiment run : getRuns(project)) {
            if (run.isImplementationRun()) {
                result.add(run);
            }
        }
        return result;
    }

    /** The implementation runs made from the synthesis run. */
    public ArrayList<Experiment> getImplementationRuns(ProjectManager project, Experiment synthRun)
    {
        ArrayList<Experiment> result = new ArrayList<>();
        for (Experiment run : getImplementationRuns(project)) {
            if (synthRun != null && synthRun.equals(run.getParentRun())) {
                result.add(run);
            }
        }
        return result;
    }

    public ArrayList<Experiment> getImplRuns(ProjectManager project, Experiment synthRun)
    {
        return getImplementationRuns(project, synthRun);
    }

    public Collection<Experiment> getDependentImplRuns(ProjectManager project, Experiment synthRun)
    {
        return getImplementationRuns(project, synthRun);
    }

    /** The implementation runs whose results were annotated back into their synthesis runs. */
    public ArrayList<Experiment> getBackAnnotatedRuns(ProjectManager project)
    {
        ArrayList<Experiment> result = new ArrayList<>();
        for (Experiment run : getImplementationRuns(project)) {
            if (run.hasImplementationResults()) {
                result.add(run);
            }
        }
        return result;
    }

    public boolean hasMultipleSynthRuns(ProjectManager project)
    {
        return getSynthesisRuns(project).size() > 1;
    }

    public boolean hasMultipleImplRuns(ProjectManager project)
    {
        return getImplementationRuns(project).size() > 1;
    }

    /** The run the project shows results of. */
    public Experiment getCurrentRun(ProjectManager project)
    {
        return project != null ? project.getActiveRun() : null;
    }

    /** The synthesis run new implementation runs are made from. */
    public Experiment getDefaultParentRun(ProjectManager project)
    {
        Experiment active = getCurrentRun(project);
        if (active != null && active.isImplementationRun()) {
            return active.getParentRun();
        }
        return active;
    }

    /** Whether new runs can be made: a synthesis run exists (or, when asked, any run). */
    public boolean canCreateRuns(ProjectManager project, boolean anyRun)
    {
        return anyRun ? !getRuns(project).isEmpty() : !getSynthesisRuns(project).isEmpty();
    }

    /** Whether the finished run's results can be read into the project. */
    public boolean checkImport(ProjectManager project, Experiment run)
    {
        return run != null && run.isDone() && !run.isFailed();
    }

    public boolean isNameAvailable(ProjectManager project, String name)
    {
        return name != null && !name.isEmpty() && findRun(project, name) == null;
    }

    public boolean isRunNameFree(ProjectManager project, String name)
    {
        return isNameAvailable(project, name);
    }

    /** The first name "prefix_N" that neither the project's runs nor the listed names take. */
    public String generateName(ProjectManager project, String prefix, ArrayList<String> taken)
    {
        for (int n = 1;; n++) {
            String name = prefix + "_" + n;
            if ((taken == null || !taken.contains(name)) && isNameAvailable(project, name)) {
                return name;
            }
        }
    }

    public String generateSynthName(ProjectManager project, ArrayList<String> taken)
    {
        return generateName(project, "synth", taken);
    }

    public String generateImplName(ProjectManager project, ArrayList<String> taken)
    {
        return generateName(project, "impl", taken);
    }

    public String suggestRunName(ProjectManager project, ArrayList<String> taken)
    {
        return generateImplName(project, taken);
    }

    /** A copy of the report strategy under the name, as a user-defined strategy. */
    public ReportSpecStore createCopy(ReportSpecStore store, String name)
    {
        copyReportStrategy(store, name, store.getDescription());
        return getReportStrategy(store.getFlow(), name);
    }

    public Experiment2 findFlow(int type)
    {
        return getFlow(type);
    }

    public ReportSpecStore findReportSpecStore(Experiment2 flow, String name)
    {
        return getReportStrategy(flow, name);
    }

    public Experiment2 getFlowByType(int value)
    {
        return findFlow(value);
    }
}
