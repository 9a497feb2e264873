package ui.views.messages2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.design.FileSetIterator;
import ui.data.experiment.Experiment;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.collections.tuples.Pair2;

/**
 * What a message view shows: the message sources it reads (the project, its designs, runs and
 * design graphs; one run; or a given list of sources) and which messages pass its filters.
 * <p>
 * Changes to the sources are made between {@link #beginUpdate()} and {@link #endUpdate()}; when
 * the outermost update ends, the listener is asked to load the new messages of every source. While
 * the view rebuilds its tree the updates are suspended, and {@link #finishUpdate()} then loads all
 * messages again.
 */
public class MessageModel {

  /**
   * Loads the messages of sources into a view.
   */
  public interface Listener {
    /**
     * @param sources     each source object with its message handle
     * @param forceUpdate true to read all messages again, false for the new ones only
     */
    void loadMessages(Collection<Pair2<Object, MessageSourceHandle>> sources, boolean forceUpdate);
  }

  /** Name of the source of the simulator messages. */
  private static final String SIMULATION_SOURCE = "ISim";

  private static boolean netlistChangePending;

  private ProjectManager project;
  /** The view's own copy of the project's message source, which reads on from where it stopped. */
  private MessageSourceHandle projectHandle;
  private final MessageViewMode mode;
  private Listener listener;
  private final List<MessageSourceHandle> handles = new ArrayList<MessageSourceHandle>();
  private Experiment run;
  private final List<Experiment> runs = new ArrayList<Experiment>();
  private final Map<Object, MessageSourceHandle> diagramSources = new LinkedHashMap<Object, MessageSourceHandle>();
  private int updateDepth;
  private boolean suspended;
  private boolean showSuppressed = false;
  private boolean showUnsuppressed = true;
  private boolean showModified = true;
  private boolean showUnmodified = true;
  private boolean synthSelected = true;

  /**
   * A view of the project, or of one run when the mode is {@link MessageViewMode#RUN}.
   */
  public MessageModel(ProjectManager project, MessageViewMode mode, Listener listener) {
    this.project = project;
    this.mode = mode;
    this.listener = listener;
    if (mode == MessageViewMode.ALL) {
      resetDiagramSources();
    }
  }

  /**
   * A view of the given message sources.
   */
  public MessageModel(ProjectManager project, Collection<MessageSourceHandle> handles, Listener listener) {
    this.project = project;
    this.mode = MessageViewMode.HANDLE_LIST;
    this.listener = listener;
    this.handles.addAll(handles);
  }

  /**
   * Tells the views that the netlist is about to change (true) or has changed (false).
   */
  public static void onNetlistUpdate(boolean pending) {
    netlistChangePending = pending;
  }

  /** @return true between the announcement and the end of a netlist change */
  public static boolean isNetlistChangePending() {
    return netlistChangePending;
  }

  public ProjectManager getProject() {
    return project;
  }

  public MessageViewMode getMode() {
    return mode;
  }

  /** Same as {@link #getMode()}. */
  public MessageViewMode getViewMode() {
    return mode;
  }

  // ---- sources

  /** @return the run a run view shows, or null */
  public Experiment getRun() {
    return run;
  }

  /**
   * Shows the messages of the run, or of no run for null.
   */
  public void setRun(Experiment run) {
    this.run = run;
    runs.clear();
    if (run != null) {
      runs.add(run);
    }
  }

  /**
   * Adds the messages of a run to the view.
   */
  public void addRun(Experiment run) {
    if (run != null && !runs.contains(run)) {
      runs.add(run);
    }
  }

  /** Drops the runs of the view; the current run of a run view stays. */
  public void resetRunSources() {
    runs.clear();
    if (mode == MessageViewMode.RUN && run != null) {
      runs.add(run);
    }
  }

  /**
   * Reads the designs and design graphs of the project again.
   */
  public void resetDiagramSources() {
    diagramSources.clear();
    if (project == null || mode != MessageViewMode.ALL) {
      return;
    }
    for (Design design : project.getProjects()) {
      MessageSourceHandle handle = design.getActiveMessageHandle();
      if (handle != null) {
        diagramSources.put(design, handle);
      }
    }
    if (project.getDesigns() != null) {
      for (FileSetIterator it = project.getDesigns().getFileSets(); it.hasNext();) {
        FileSet fileSet = it.nextFileSet();
        DesignGraph graph = project.getDesigns().findByFileset(fileSet);
        if (graph != null && graph.getMessageHandle() != null) {
          diagramSources.put(fileSet, graph.getMessageHandle());
        }
      }
    }
  }

  /**
   * @return each source the view reads, with its message handle
   */
  Collection<Pair2<Object, MessageSourceHandle>> getSources() {
    List<Pair2<Object, MessageSourceHandle>> sources = new ArrayList<Pair2<Object, MessageSourceHandle>>();
    if (mode == MessageViewMode.HANDLE_LIST) {
      for (MessageSourceHandle handle : handles) {
        sources.add(new Pair2<Object, MessageSourceHandle>(handle.getAlias(), handle));
      }
      return sources;
    }
    if (mode == MessageViewMode.ALL && project != null) {
      if (projectHandle == null) {
        projectHandle = project.copyMessageHandle();
      }
      sources.add(new Pair2<Object, MessageSourceHandle>(project, projectHandle));
      for (Map.Entry<Object, MessageSourceHandle> entry : diagramSources.entrySet()) {
        sources.add(new Pair2<Object, MessageSourceHandle>(entry.getKey(), entry.getValue()));
      }
      MessageSourceHandle simulation = project.getSimMessageHandle();
      if (simulation != null) {
        sources.add(new Pair2<Object, MessageSourceHandle>(SIMULATION_SOURCE, simulation));
      }
    }
    for (Experiment experiment : runs) {
      MessageSourceHandle handle = experiment.getMessageHandle();
      if (handle != null) {
        sources.add(new Pair2<Object, MessageSourceHandle>(experiment, handle));
      }
    }
    return sources;
  }

  /**
   * @param includeRoot true to include the source of the messages made by Tcl commands
   * @return the sources of messages the user made, by name; their messages can be discarded
   */
  public Collection<Pair2<String, MessageSourceHandle>> getUserCreatedEntries(boolean includeRoot) {
    List<Pair2<String, MessageSourceHandle>> entries = new ArrayList<Pair2<String, MessageSourceHandle>>();
    if (includeRoot) {
      MessageSourceHandle root = MessageManager.getRootHandle();
      entries.add(new Pair2<String, MessageSourceHandle>(root.getAlias(), root));
    }
    return entries;
  }

  // ---- updates

  /** Starts a change of the sources; updates nest. */
  public void beginUpdate() {
    updateDepth++;
  }

  /**
   * Ends a change of the sources; the outermost end loads the new messages of the sources.
   */
  public void endUpdate() {
    updateDepth = Math.max(updateDepth - 1, 0);
    if (updateDepth == 0 && !suspended && listener != null) {
      listener.loadMessages(getSources(), false);
    }
  }

  /** Stops loading messages while the view rebuilds its tree. */
  public void suspendUpdates() {
    suspended = true;
  }

  /** Loads messages again when updates end. */
  public void resumeUpdates() {
    suspended = false;
  }

  /**
   * Called by the view after its tree has been rebuilt. The view keeps the expansion of its tree
   * itself, so the model has nothing to apply.
   */
  public void applyExpansion(boolean wasBusy) {
  }

  /**
   * Ends a rebuild of the view: every message of the sources is loaded into the new tree.
   */
  public void finishUpdate() {
    if (!suspended && listener != null) {
      listener.loadMessages(getSources(), true);
    }
  }

  // ---- filters

  /** Same as {@link #isShowSuppressed()}: suppressed messages are hidden ones. */
  public boolean isShowHidden() {
    return showSuppressed;
  }

  /** Same as {@link #isShowUnsuppressed()}. */
  public boolean isShowUnhidden() {
    return showUnsuppressed;
  }

  public boolean isShowSuppressed() {
    return showSuppressed;
  }

  public void setShowSuppressed(boolean show) {
    showSuppressed = show;
  }

  public boolean isShowUnsuppressed() {
    return showUnsuppressed;
  }

  public void setShowUnsuppressed(boolean show) {
    showUnsuppressed = show;
  }

  public boolean isShowModified() {
    return showModified;
  }

  public void setShowModified(boolean show) {
    showModified = show;
  }

  public boolean isShowUnmodified() {
    return showUnmodified;
  }

  public void setShowUnmodified(boolean show) {
    showUnmodified = show;
  }

  /**
   * @return true when synthesis messages are shown by run rather than in one synthesis group
   */
  public boolean isSynthSelected() {
    return synthSelected;
  }

  public void cleanup() {
    listener = null;
    handles.clear();
    runs.clear();
    diagramSources.clear();
    run = null;
    projectHandle = null;
    project = null;
  }
}
