/*
 * Builds and maintains a Swing tree of message nodes, grouped by message source (project, runs,
 * IP, designs, file sets, simulator, packager) and optionally by message id or by file.
 * addMessages is the entry point: it filters each message, counts it in a MessageCounter, and
 * builds the chain of group nodes through findParentGroup, findOrAddGroup and findOrAddChild. It
 * then inserts the message through addNode and insertNode, which record pending paths and the last
 * path for the view to expand and select. Repeat counts per group key in countByText decide when
 * messages collapse into omitted-messages nodes, and the removal methods lower those counts
 * through removeRecursive. After cleanup the maps are null, so most other methods would then throw
 * NullPointerException.
 */
package ui.views.messages2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import ui.data.addr.ConnectionFinder;
import ui.data.common.FeatureFlags;
import ui.data.coregen.IpInstance;
import ui.data.design.FileSet;
import ui.data.experiment.ExpGraph;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpNodeIterator;
import ui.data.experiment.Experiment;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.ProbeGroup;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.system.memory.MemoryUtils;
import ui.views.designs.MainViewManager;
import ui.views.packager.PackagerStep;

/**
 * Maintains a DisplayNode tree to track Messages and Handles. 
 * 
 * Use getPendingPaths() or getLastPath() to get a list of paths.
 * A pending path is the parent path's TreeNode.
 * A lastPath is a 'leaf' TreePath for placing the Selection on.  
 */
class MsgModel extends DefaultTreeModel {
  /**
   * Supplies the hidden/unhidden and modified/unmodified filters, the view mode and the synth
   * selection that drive visibility and grouping.
   */
  private final MessageModel viewSettings;
  /**
   * A set bit means that severity is shown; isSeverityShown treats a cleared bit as a filter, and
   * the constructor clears the status bit unless status display is enabled.
   */
  private byte severityMask = (byte) ( MessageSeverity.status.getMask() | MessageSeverity.info.getMask() | 
                                       MessageSeverity.advisory.getMask() | MessageSeverity.warning.getMask() |
                                       MessageSeverity.critical_warning.getMask() | MessageSeverity.error.getMask());
  /**
   * The constructor overwrites both grouping bits through setGroupVisible, so this starting value
   * only matters before that.
   */
  private byte groupMask = (byte) (MessageGrouping.groupMessages.getMask() & MessageGrouping.groupFiles.getMask());

  private static final String DEFAULT_GROUP = "General Messages";
  /**
   * Replaced by the text of a removal-level message in addMessages and reset to DEFAULT_GROUP by
   * clear; it labels messages whose source gives no label.
   */
  private String defaultGroupName = DEFAULT_GROUP;
  
  /**
   * Parent paths of newly inserted nodes, collected by updatePath for the view to expand; cleared
   * by clearPending and clear.
   */
  private Collection<TreePath> pendingPaths;
  /**
   * Messages added per message id since the last group node was created; a value of 1 triggers
   * replacing the single node with an id group node on the next message with that id.
   */
  private HashMap<String, Integer> countById = new HashMap<String, Integer>();
  /**
   * Count per group key built by decorateMessage; raised by updateCount on add, lowered on
   * removal, and compared with getThreshold to detect repeats.
   */
  private HashMap<String, Integer> countByText = new HashMap<String, Integer>();
  /**
   * Path to the OmittedMessagesNode created for each collapsed group key, so later repeats update
   * its count instead of adding nodes.
   */
  private HashMap<String, TreePath> pathByText = new HashMap<String, TreePath>();
  /**
   * Path of the most recently inserted node, or of its ProgramNode parent for leaves inside an id
   * group; used as the selection target.
   */
  private TreePath lastPath;
  private ProjectManager project;
  /**
   * Per-run, per-group, per-severity totals that the tab counts read through countSeverity and the
   * count methods.
   */
  private MessageCounter messageIndex;
  private final MainViewManager view;
  private boolean hasOtherMessages = false;
  /**
   * Told to collapse before every insert or removal, through notifyListener.
   */
  private ExpansionListener listener;
  /**
   * When true, messages over the repeat threshold are still added as normal nodes instead of being
   * collapsed.
   */
  private boolean suppressRepeats;
  private boolean hasRepeats;
  private boolean updatesLive = true;
      //this flag is true except while a batch is added with isLive == false.

  private boolean hasFileMessages;
  /**
   * Entries stay until clear, forgetRun or cleanup; an empty list is cached as well, so a run not
   * found in the graph is not searched again.
   */
  private HashMap<String, List<String>> runPathCache = new HashMap<String, List<String>>();
      //map that contains a list of source names, per run. Used for finding parents of OOCruns.
  
  // parents whose display is refreshed once a batch of messages has been added.
   private HashSet<DisplayNode> nodesToUpdate = new HashSet<DisplayNode>();
   
  /**
   * The empty root from super must exist before clear runs, and clear is called last so that the
   * tree starts empty with structure-change events fired.
   */
  public MsgModel(MainViewManager view, MessageModel settings, MessageCounter.CountListener countListener) {
    super(new DisplayNode()); //default initialization to empty Root.
    this.view = view;
    this.project = view.getProject();
    pendingPaths = new HashSet<TreePath>();
    messageIndex = new MessageCounter(countListener);
    viewSettings = settings;
    
    // Status messages stay hidden unless the feature flag is enabled and the saved setting is on.
    boolean summaryMode = FeatureFlags.isStatusEnabled() ? ColorScheme.getInstance().getBoolSetting("SHOW_STATUS_MESSAGES", false) : false;
    setSeverityVisible(MessageSeverity.status, summaryMode);
    
    boolean groupFiles = ColorScheme.getInstance().getBoolSetting("SHOW_FILE_GROUP", false);
    // Both settings are read before either setGroupVisible call, because each call writes both
    // settings back from the current mask.
    boolean groupMessages =  ColorScheme.getInstance().getBoolSetting("SHOW_MSG_GROUP_BY_ID", true);
    
    setGroupVisible(MessageGrouping.groupFiles, groupFiles);
    setGroupVisible(MessageGrouping.groupMessages, groupMessages);
    // Resets counters and caches and fires a structure change on the root.
    clear(); //init root
  }

  public DisplayNode getMsgRoot() {
    return (DisplayNode) super.getRoot();
  }
  
  public void clear() {
    // Empties the tree and every per-session counter, restores the default group name, and fires
    // nodeStructureChanged on the root so the view drops its old paths.
    if (MessageManager.isDebug()) {
      AppEnvironment.printLine("+++MSG_VIEW -- MSGVIEW CLEAR begin");
    }
    runPathCache.clear();
    getMsgRoot().removeAllChildren();
    hasFileMessages = false;
    messageIndex.clear();
    countByText.clear();
    pathByText.clear();
    hasRepeats = false;
    hasOtherMessages = false;
    defaultGroupName = DEFAULT_GROUP;
    clearPending();
    nodeStructureChanged(getMsgRoot());
    if (MessageManager.isDebug()) { AppEnvironment.printLine( "MSG_VIEW nodeStructureChanged(update) ROOT");} 
    if (MessageManager.isDebug()) {
      AppEnvironment.printLine( "+++MSG_VIEW -- MSGVIEW CLEAR end");
    }
    // Runs a memory check after the nodes have been dropped.
    MemoryUtils.checkMemory(true);
  }
  
  public void clearPending() {
    pendingPaths.clear();
  }
  
  public TreePath getLastPath() {
    return lastPath;
  }
  
  public int countSeverity(MessageSeverity severity) {
    // Totals for one severity across every run and group stored in the counter.
    return messageIndex.total(severity);
  }
  
  /**
   * True once a non-blank message of a known level has arrived.
   */
  public boolean isFileMessagesPresent() {
    return hasFileMessages;
  }

  public int countSynthMessages(MessageSeverity severity) {
    // Stays 0 when there is no secondary run; otherwise adds the synth-group count of the
    // secondary run to the synth-group count of each run from the run manager.
    int total = 0;
    Experiment secondary = project.getSecondaryRun();
    if (secondary != null) {
      total = messageIndex.get(secondary.getName(), ProbeGroup.SYNTH_GROUP.getName(), severity);
      for (Experiment exp : project.getRunMgr().getRuns()) {
        total += messageIndex.get(exp.getName(), ProbeGroup.SYNTH_GROUP.getName(), severity);
      }
    }
    return total;
  }
  
  public int countImplMessages(MessageSeverity severity) {
    // Implementation totals are stored by addMessages under an empty run name, so a single lookup
    // returns them; 0 when there is no primary run.
    return (project.getPrimaryRun() != null) ? messageIndex.get("", ProbeGroup.IMPL_GROUP.getName(), severity) : 0;
  }

  public Collection<TreePath> getPendingPaths() {
    // Returns the live set, not a copy, so callers see later additions and clearPending.
    return pendingPaths;
  }

  /**
   *  Do not add NULL list, null source, null MsgHandle
   */
  public boolean addMessages(MessageSourceHandle handle, MessageList messageList, Object source, boolean isLive) {
    // Holds for the whole batch and is set back to true at the end; while false, insertNode and
    // removeNode change children directly without model events.
    updatesLive = isLive;
    boolean uiUpdated = false;
    boolean isMsgManager = MessageManager.hasRules(view.getProject().getDesignName());
    if (isMsgManager) HangMonitorQueue.markBusy(true);
    if (isMsgManager) HangMonitorQueue.markBusy(false);

    String alias = handle.getAlias();
    // ConnectionFinder sources are keyed by the handle alias, every other source by its toString
    // value.
    String runName = (source instanceof ConnectionFinder) ? alias : source.toString();
    for (Iterator iterator = messageList.getMessages().iterator(); iterator.hasNext();) {
      Message2 message = (Message2) iterator.next();
      boolean visible = true;
      Message2.MessageLevel level = message.getLevel();
      // check whether file messages present for tab controller.
      if(!hasFileMessages) {
        // Once true it stays true until clear, even if later messages are blank.
        hasFileMessages = isGroupable(level) && StringUtils2.isNonBlank(message.getMessage().trim());
      }      
     
      // The same hidden/modified filter is applied again in addNode for every MessageNode.
      if ((!viewSettings.isShowHidden() && message.isHidden()) || (!viewSettings.isShowUnhidden() && !message.isHidden())) visible = false;
      if ((!viewSettings.isShowUnmodified() && !message.isModified()) || (!viewSettings.isShowModified() && message.isModified())) visible = false;
      if (!visible) continue;
      // Message Node
      if (level.isRemoval()) {
        // A removal-level message carries the group name to drop; that name also becomes the
        // default label for later messages until clear.
        defaultGroupName = message.getMessage(); // set groupName, remove all messages, remove group banner, notify.
        if (messageIndex.reset(runName, defaultGroupName)) {
          
          // Check to see if we have a group banner for removal request
          DisplayNode node = findErrorNode(defaultGroupName);
          if (node != null) {
            DisplayNode parent = (DisplayNode)node.getParent();
          
            removeNodeFully(node);
            // The emptied parent and any emptied ancestors are removed up to the root.
            removeIfEmpty(parent); // parent would likely be a handle or a run node
            // Id counts restart because the grouped nodes they described are gone.
            countById.clear();
            uiUpdated = true;
          }
        }
        continue;
      }

      // Removal messages are handled above, so only the six groupable levels with non-blank text
      // get past here.
      if (!isGroupable(level) || !StringUtils2.isNonBlank(message.getMessage().trim())) continue; // skip 'blank' messages
      String groupName = getGroupName(handle, source);

      // Counted before the severity filter at the isSeverityShown check, so tab totals include
      // severities hidden in the tree.
      messageIndex.increment(runName, groupName, MessageSeverity.fromName(level.getName()), false); // Log group message or single message

      String sourceLabel = getGroupName(handle, source);
      if ((source instanceof Experiment) && ((Experiment) source).isImplementation()) {
        // Implementation messages are also counted under an empty run name, which
        // countImplMessages reads.
        messageIndex.increment("", ProbeGroup.IMPL_GROUP.getName(), MessageSeverity.fromName(level.getName()), true);
      } else if ((source instanceof Experiment) && ((Experiment) source).isSynth() && !sourceLabel.equals(ProbeGroup.SYNTH_GROUP.getName())) {
        // Synth messages get an extra synth-group count unless their label already is the synth
        // group, which the first increment has then already counted.
        messageIndex.increment(runName, ProbeGroup.SYNTH_GROUP.getName(), MessageSeverity.fromName(level.getName()), true);
      }

      uiUpdated = true;
      markStatus(source, runName);
      // The severity filter only affects tree nodes; counting and status marking above still
      // happen.
      if (!isSeverityShown(level.getName())) continue;
      
      // The group key must be set before updateCount, which counts by that key.
      decorateMessage(message, alias);
      updateCount(message, true);
      
      boolean repeat = false;
      String messageKey = message.getGroupKey();
      // The count already includes this message; with a threshold of 100 the 101st message with
      // the same key gives 101 > 100 and is a repeat.
      if (countByText.containsKey(messageKey))
        repeat = (countByText.get(messageKey) > getThreshold());
      
      // Remember whether any message was repeated over the threshold
      if (!hasRepeats) {
        hasRepeats = repeat;
      }
      
      // repeats over the threshold are collapsed into an omitted-messages node
      boolean collapse = !suppressRepeats && repeat;

      ProbeGroup overrideType = null;
      // The alias is passed as the run name, which findParentGroup compares with the analysis
      // group and uses for RSB groups.
      DisplayNode parent = findParentGroup(source, alias);

      ProblemItem.Kind kind = ProblemItem.Kind.TCL;
      if (source instanceof IpInstance) {
        kind = ProblemItem.Kind.IP;
      } else if (source instanceof Experiment) {
        Experiment e = ((Experiment) source);
        // Outside synth-all mode every synth run is tagged with the synth group rather than with
        // the type of its parent node.
        if (e.isSynth() && !isSynthAll()) {
          overrideType = ProbeGroup.SYNTH_GROUP;
        }

        kind = ProblemItem.Kind.OTHER;

        // Nest implementation runs below their run nodes in the PR flow
        if (project.isPrFlowProject() && e.isImplementation()) {
          if (e.isDerivedFromPrimary()) {
            Experiment primaryRun = project.getPrimaryRun();
            // Runs derived from the primary run are first nested under a node for the primary run.
            parent = findOrAddGroup(parent, primaryRun.getName(), kind, primaryRun.getName());
          }

          parent = findOrAddGroup(parent, e.getName(), kind, runName);
        }
        
      }

      // Collapsed messages are counted in an omitted-messages node instead of being placed, so
      // they get no probe group.
      if (!collapse) {
        // Tag the Message here so it can be found for removal
        if (overrideType == null) {
          // Takes the group of the parent FileNode or ConfigNode, or UNKNOWN for other parents.
          overrideType = getGroupType(parent);
        }
        message.setProbeGroup(overrideType);
      }
      
      // A blank label falls back to the current default group name.
      parent = findOrAddGroup(parent, StringUtils2.isNonBlank(sourceLabel)?sourceLabel:defaultGroupName, kind, runName);
      
      if (message.hasExtraGroup()) {
        // Extra group segments become nested folder nodes under the group.
        parent = addPath(parent, message.getExtraGroup());
      }
      
      String msgId = message.getId();
      if ( isMessageGrouping() || isFileGrouping()) { //groupMessages || groupFiles
        // groupFile && isFileLevel || (groupMessage && !groupFile)
        if (isFileGrouping() && message.getFile() != null) {
          parent = findOrAddMessage(parent, message, true);
          incrementCount(message, msgId);
        } else if ( isMessageGrouping()) {
          // The first message of an id goes straight under the parent; the second finds the
          // existing single node, swaps it for a ProgramNode built from its message, and goes
          // under that group; from then on, a count above zero sends each message into the group.
          if (countById.containsKey(msgId)) {
            int count = countById.get(msgId);
            if (count == 1) {
              MessageNode node = findRunNode(parent, message.getId());
              if (node != null) {
                // replace the single message node by a group node for its id
                findOrAddMessage(parent, node.getItem(), false);
                removeNodeFully(node);
              }
            }

            if (count > 0) {
              parent = findOrAddMessage(parent, message, false);
            }
          }

          incrementCount(message, msgId);
        }
      }
      // Collapsed repeats update or create the omitted-messages node for their key instead of
      // adding a MessageNode.
      if (collapse) {
        addMessageNode(message, parent);
        continue;
      }
      MessageNode msgNode = new MessageNode(view, message);
      // addNode may still drop the node when the visibility filters reject it.
      addNode(msgNode, parent);
    }
    
    // Parents are refreshed once per batch instead of once per inserted child.
    for(DisplayNode n : nodesToUpdate) {
      nodeChanged(n);
    }
    nodesToUpdate.clear();
    
    // fire a tab update -- only if messages arrived.
    if (uiUpdated || hasFileMessages) {
      // The counter notifies its listener only when counts or file-message presence could have
      // changed.
      messageIndex.fireChanged();
    }

    updatesLive = true;
    return uiUpdated;
  }

  private boolean isGroupable(Message2.MessageLevel level) {
    // Removal-level and any other level are excluded, so they never become message nodes.
    return level.isError() || level.isCriticalWarning() || level.isWarning() ||
                         level.isAdvisory() || level.isInfo() || level.isStatus();
  }
  
  // Builds the key used to count repeated messages.
  private void decorateMessage(Message2 message, String source) {
  // All status messages from one source share the source as their key and are counted together as
  // repeats; other messages are keyed by source and id, so alias A and id 7 give the key A_7.
  if(message.getLevel().isStatus()) {
    message.setGroupKey(source);
  }
  else {
    message.setGroupKey(source +"_" + message.getId());
  }
  }
  
  /**
   * Finds the parent group for a message source, creating it if necessary.
   */
  private DisplayNode findParentGroup(Object source, String runName) {
    // Sources that match no branch stay at the root; a ProjectManager whose alias is the analysis
    // group and a synth run outside synth-all mode also stay at the root, and addMessages nests
    // them later.
    DisplayNode parent = getMsgRoot();

    if (source instanceof ProjectManager) {
      if (!runName.equals(ProbeGroup.ANALYSIS_GROUP.getName())) {
        parent = getOrAddGroup(ProbeGroup.projectGroup());
      }
    } else if (source instanceof ConnectionFinder) {
      // More than one IP-integrator design means each design gets its own entry under a shared
      // group node.
      boolean multiParent = project.getProjectsOfType(Design.DesignMode.IP_INTEGRATOR).size() > 1;
      parent = findRsbGroup(runName,multiParent);
    } else if (source instanceof IpInstance) {
      parent = getOrAddGroup(ProbeGroup.IP_GROUP);
    } else if (source instanceof Experiment) {
      Experiment exp = (Experiment) source;
      if (!exp.isSynth()) {
        parent = getOrAddGroup(ProbeGroup.IMPL_GROUP);
      } else if (isSynthAll()) {
        parent = getOrAddGroup(ProbeGroup.SYNTH_GROUP);
        if (exp.isDefined())
          parent = findOutOfContextGroup(parent, exp);
      }
    } else if (source instanceof Design) {
      Design d = (Design) source;
      boolean multiParent = project.getProjectsOfType(d.getDesignMode()).size() > 1;
      parent = findProjectGroup(d,multiParent);
    } else if (source.toString().equals("ISim")) {
      parent = getOrAddGroup(ProbeGroup.SIM_GROUP);
    } else if (source instanceof FileSet) {
      parent = getOrAddGroup(ProbeGroup.ANALYSIS_GROUP);
    } else if (source instanceof PackagerStep) {
      parent = getOrAddGroup(ProbeGroup.IP_PACKAGER);
    }

    return parent;
  }
  
  private DisplayNode findOutOfContextGroup(DisplayNode parent, Experiment source) {
    // Finds or creates the out-of-context group under the given parent, then walks the cached run
    // path, reusing or creating one ConfigNode per name, and returns the deepest node.
    ProbeGroup group = ProbeGroup.OUT_OF_CONTEXT_RUNS;
    
    // Look for existing parent
    DisplayNode retVal = findChildByText(parent, group.getName());
    
    if (retVal == null) {
      parent = addGroupNode(group, parent);
    } else
      parent = retVal;
    
    List<String> paths = getRunPath(source);
    
    for (String path : paths) {
      retVal = findChildByText(parent, path);
      if (retVal == null) {
        // multiParent is passed as true so that new entries are added as ConfigNodes.
        parent = findOrAddChild(path, parent, group, true);
      } else
        parent = retVal;
    }
    
    return parent;
  }
  
  private List<String> getRunPath(Experiment exp) {
    // List is cached to reduce tree traversal complexity. 
    List<String> runNames = runPathCache.get(exp.getName());
    if (runNames != null)
      return runNames;
    
    // Find the Graph, find the node, and then find the child's path
    ExpGraph graph = project.getRunMgr().getGraphFor(view, false);
    List<String> nodePath = new ArrayList<String>();
    ExpNodeIterator iter = graph.nodeIterator();
    
    // Scans the top-level graph nodes and keeps the first non-empty path; reaching the run itself
    // at the top level ends the scan with an empty path.
    while (iter.hasNext()) {
      ExpNode node = iter.next();
      // Iterate over all nodes in the graph, skipping experiments that are not defined
      if (node.isExperimentNode()) {
        Experiment e = node.getExperiment();
        if (!e.isDefined())
          continue;
        // An undefined run is skipped, and the run itself is never searched below.
        if (!e.equals(exp)) {
          runNames = findRunPath(node, exp);
          if (runNames == null || runNames.size() <= 0)
            continue;
          nodePath.addAll(runNames);
        }
      } else {
        runNames = findRunPath(node, exp);
        if (runNames == null || runNames.size() <= 0)
          continue;
        nodePath.addAll(runNames);
      }
      break;
    }
    
    // The result is cached even when empty.
    runPathCache.put(exp.getName(), nodePath);
    return nodePath;
  }

  /*
   * Recursively descend the graph looking for the experiment provided.
   * Once the experiment is found, the list created incrementally on the fly is returned to the caller
   */
  private List<String> findRunPath(ExpNode node, Experiment exp) {
    // Returns the names from this node down to the parent of the run, without the run itself, or
    // null when the run is not below it; a chain A to B to the run gives [A, B].
    List<String> runNames = new ArrayList<String>();
    runNames.add(node.getName());
    ExpNodeIterator iter = node.childIterator();
    
    while (iter.hasNext()) {
      ExpNode childNode = iter.next();
      if (childNode.isExperimentNode()) {
        // Test for appropriate experiment
        if (childNode.getExperiment().equals(exp))
          return runNames;
        List<String> childNames = findRunPath(childNode, exp);
        if (childNames != null && childNames.size() > 0) {
          runNames.addAll(childNames);
          return runNames;
        }
      } else {
        List<String> childNames = findRunPath(childNode, exp);
        if (childNames != null && childNames.size() > 0) {
          runNames.addAll(childNames);
          return runNames;
        }
      }
    }
    return null;
  }

  boolean isSynthAll() {
    // True only when synth is selected and the view shows all messages.
    return viewSettings.isSynthSelected() && viewSettings.getViewMode() == MessageViewMode.ALL;
  }

  private ProbeGroup getGroupType(DisplayNode node) {
    // Only FileNode and ConfigNode carry a group; every other parent yields UNKNOWN.
    if (node instanceof FileNode) {
      return ((FileNode) node).getGroup();
    } else if (node instanceof ConfigNode) {
      return ((ConfigNode) node).getGroup();
    }

    return ProbeGroup.UNKNOWN;
  }

  private void incrementCount(Message2 msg, String msgId) {
    // Starts at 1 for an id not yet seen.
    int count = countById.containsKey(msgId) ? countById.get(msg.getId()) + 1 : 1;
    countById.put(msg.getId(), count);
  }

  private void updateCount(Message2 message, boolean increment) {
    // Messages without a group key are not counted.
    String key = message.getGroupKey();
    if (!StringUtils2.isNonBlank(key)) return;
    int count = 0;
    if (increment) {
      count = countByText.containsKey(key) ? countByText.get(key) + 1 : 1;
    } else {
      // Decrementing never goes below 0, and a key not yet seen is stored as 0.
      count = countByText.containsKey(key) ? (countByText.get(key) > 0 ? countByText.get(key) - 1 : 0) : 0;
    }
    this.countByText.put(key, count);
  }

  public int getThreshold() {
    // Read from the color scheme on each call, so a changed threshold applies to the next message.
    return ColorScheme.getRepeatThreshold();
  }

  void setSuppressRepeats(boolean state) {
    suppressRepeats = state;
  }

  public boolean hasRepeats() {
    return hasRepeats;
  }

  public int countRepeatNodes() {
    // Each distinct group key that has collapsed into an omitted-messages node counts once.
    return pathByText.size();
  }

  /**
   * Flags that messages arrived from a source other than a run, a file set or the simulator.
   */
  private void markStatus(Object va, String src) {
    // The flag only goes from false to true and is reset by clear.
    boolean knownSource = (va instanceof Experiment) || (va instanceof FileSet) || src.equals("ISim");
    
    // sets hasOtherMessages to 'true' if knownSource == false;
    if (knownSource) {
      return;
    } else {
      hasOtherMessages = true;
    }
  }

  boolean hasOtherMessages() {
    return hasOtherMessages;
  }

  private String getGroupName(MessageSourceHandle handle, Object va) {
    // Defaults to the handle alias; the cases below override it per source type.
    String ret = handle.getAlias();

    if (va instanceof ProjectManager) {
      ret = handle.getAlias().equals(ProbeGroup.ANALYSIS_GROUP.getName()) ? handle.getAlias() : defaultGroupName;
    } else if (va instanceof IpInstance) {
      IpInstance ii = (IpInstance) va;
      // IP instances are labeled by file name with ".xco" removed, so a path ending in fifo.xco
      // gives fifo.
      ret = new File(ii.getFilePath()).getName().replace(".xco", "");
    } else if (va instanceof Experiment) {
      if (ret.equalsIgnoreCase("Synth Design")) {
        // A "Synth Design" alias, matched without regard to case, becomes the run name in
        // synth-all mode and the synth group name otherwise.
        ret = isSynthAll() ? ((Experiment) va).getName() : ProbeGroup.SYNTH_GROUP.getName();
      }
    } else if (va instanceof Design) {
      ret = defaultGroupName;
    } else if (va instanceof ConnectionFinder) {
      ret = defaultGroupName;
    } else if (va instanceof FileSet) {
      ret = ((FileSet) va).getName();
    } else if (va instanceof PackagerStep) {
      ret = ((PackagerStep) va).getWizardTitle();
    }

    return ret;
  }

  private boolean isSeverityShown(String message) {
    // Each flag is true when that severity's bit is cleared in the mask, meaning the user filters
    // it out.
    boolean error = (~severityMask & MessageSeverity.error.getMask()) == MessageSeverity.error.getMask();
    boolean crit = (~severityMask & MessageSeverity.critical_warning.getMask()) == MessageSeverity.critical_warning.getMask();
    boolean warn =  (~severityMask & MessageSeverity.warning.getMask()) == MessageSeverity.warning.getMask();
    boolean adv =  (~severityMask & MessageSeverity.advisory.getMask()) == MessageSeverity.advisory.getMask();
    boolean info =   (~severityMask & MessageSeverity.info.getMask()) == MessageSeverity.info.getMask();
    boolean status =   (~severityMask & MessageSeverity.status.getMask()) == MessageSeverity.status.getMask();

    // Shown by default unless user has set a filter
    if (!error && !crit && !warn && !adv && !info && !status) {
      return true;
    }

    // User has set a filter
    if (error && message.equals(MessageSeverity.error.toString())) {
      return false;
    }

    if (crit && message.equals(MessageSeverity.critical_warning.toString())) {
      return false;
    }

    if (warn && message.equals(MessageSeverity.warning.toString())) {
      return false;
    }

    if (adv && message.equals(MessageSeverity.advisory.toString())) {
      return false;
    }

    if (info && message.equals(MessageSeverity.info.toString())) {
      return false;
    }

    if (status && message.equals(MessageSeverity.status.toString())) {
      return false;
    }

    return true;
  }

  private DisplayNode findOrAddGroup(DisplayNode parent, String groupId, ProblemItem.Kind kind, String runName) {
    // Matches only direct children by trimmed text.
    DisplayNode node = findChildByText(parent, groupId);
    
    if (node == null) {
      node = new ProblemItem(groupId, kind, runName);
      ProbeGroup group = null;
      // The synth, vivado synth and analysis groups get a fixed position from getGroupIndex; a
      // synth group inside a synth group gets none.
      if (groupId.equalsIgnoreCase(ProbeGroup.SYNTH_GROUP.getName()))
        group = parent.getName().equalsIgnoreCase(ProbeGroup.SYNTH_GROUP.getName()) ? null : ProbeGroup.SYNTH_GROUP;
      else if (groupId.equalsIgnoreCase(ProbeGroup.VIVADO_SYNTH_GROUP.getName()))
        group = ProbeGroup.VIVADO_SYNTH_GROUP;
      else if (groupId.equalsIgnoreCase(ProbeGroup.ANALYSIS_GROUP.getName()))
        group = ProbeGroup.ANALYSIS_GROUP;
      
      if (group != null) {
        int idx = getGroupIndex(group);
        if (idx < 0) {
          addNode(node, parent);
        } else {
          insertNode(node, parent, idx);
        }
      } else if (parent instanceof FileNode && ((FileNode) parent).getGroup().equals(ProbeGroup.SYNTH_GROUP)) {
        // New children of a synth FileNode go first.
        insertNode(node, parent, 0);
      } else {
        addNode(node, parent);
      }
      // A new group means id counts restart, so id grouping starts fresh inside it.
      countById.clear();
    } else {
      // An existing node under another parent is moved, and its old parent is removed if the move
      // left it empty.
      if (!node.getParent().equals(parent)) {
        DisplayNode old = (DisplayNode) node.getParent();
        removeNodeFully(node);
        
        addNode(node, parent);
        
        if (old.getChildCount() == 0)
          removeNodeFully(old);
      }
    }

    return node;
  }

  /*
   * Add a list of strings as a heirarchical tree
   */
  private DisplayNode addPath(DisplayNode parent, String[] paths) {
    DisplayNode child;

    // Walks the segments, reusing a child of the same text or creating a FolderNode, and returns
    // the deepest folder.
    for (String path : paths) { 
      // Drop DRC for this view
      if (viewSettings.getViewMode().equals(MessageViewMode.HANDLE_LIST) && path.equalsIgnoreCase("drc"))
        continue;

      child = findChildByText(parent, path);
      if (child == null) {
        child = new FolderNode(path);
        addNode(child, parent);
      }

      parent = child;
    }
    return parent;
  }

  private DisplayNode findRsbGroup(String runName, boolean multiParent) {
    // RSB groups are keyed by the run name passed in.
    return findGroupByType(runName, ProbeGroup.RSB_GROUP, multiParent);
  }

  private DisplayNode findProjectGroup(Design design, boolean multiParent) {
    // The group follows the design's view name, but checkpoint designs always use the checkpoint
    // group.
    ProbeGroup group = ProbeGroup.fromViewName(design.getDesignMode().getViewName());
    
    if (design.isCheckpointDesign()) {
      group = ProbeGroup.CHECKPOINT_GROUP;
    }
    
    return findGroupByType(design.getName(), group, multiParent);
  }

  private DisplayNode findGroupByType(String name, ProbeGroup group, boolean multiParent) {
    // Looks for the top-level node of the group; when it is missing, the entry is added directly
    // below the root.
    DisplayNode parent = getMsgRoot();
    DisplayNode child = findChildByText(parent, group.getName());
    
    if (child == null)
      return findOrAddChild(name, parent, group, multiParent);
    else
      return findOrAddChild(name, child, group, multiParent);
  }

  private DisplayNode findOrAddChild(String name, DisplayNode parent, ProbeGroup group, boolean multiParent) {
    // An existing child with that name is returned unchanged.
    DisplayNode child = findChildByText(parent, name);
    if (child != null)
      return child;
    
    // Below a FileNode, or below a ConfigNode or ProblemItem for out-of-context runs, a ConfigNode
    // is added at the end; its third argument is true for out-of-context entries whose name does
    // not start with "Out-of-Context".
    if ((parent instanceof FileNode)
        ||
        ((parent instanceof ConfigNode) && group == ProbeGroup.OUT_OF_CONTEXT_RUNS)
        ||
        ((parent instanceof ProblemItem) && group == ProbeGroup.OUT_OF_CONTEXT_RUNS)
        ) {
        child = new ConfigNode(name, group, 
          (group == ProbeGroup.OUT_OF_CONTEXT_RUNS && !name.startsWith("Out-of-Context")) ? true : false);
        addNode(child, parent);
      return child;
    }
    
    // Check if we have to move an existing child
    ConfigNode n = null;
    // A sibling ConfigNode of the same group with another name means a second entry has arrived.
    for (Enumeration children = parent.children(); children.hasMoreElements();) {
      DefaultMutableTreeNode c = (DefaultMutableTreeNode) children.nextElement();
      if (c instanceof ConfigNode && ((ConfigNode) c).getGroup().equals(group) && !c.toString().equals(name)) {
        n = (ConfigNode) c;
        break;
      }
    }
    
    if (n != null) {
      // The existing entry moves under the group node and the new one is added beside it, so both
      // appear under one group.
      DisplayNode group_node = getOrAddGroup(group);
      
      // Create a new Group Node, move existing nodes and then add the new sibling
      removeNodeFully(n);
      addNode(n, group_node);
      
      n = new ConfigNode(name, group);
      addNode(n, group_node);
    } else if (multiParent) {
      n = new ConfigNode(name, group);
      DisplayNode parent_node = getOrAddGroup(group);
      
      if (group == ProbeGroup.OUT_OF_CONTEXT_RUNS && parent != null && parent instanceof ConfigNode) {
        addNode(n, parent);
      } else {
        addNode(n, parent_node);
      }
    } else {
      n = new ConfigNode(name, group);
      // A single entry sits at the position of its group, or at the end when the group has none.
      int idx = getGroupIndex(group);
      if (idx < 0) {
        addNode(n, parent);
      } else {
          insertNode(n, parent, idx);
      }
    }
    
    return n;
  }

  /**
   * Searches for node in the tree that has the enum
   */
  private DisplayNode findGroupNode(ProbeGroup group) {
    // Looks only at direct children of the root, by trimmed text.
    return findChildByText(getMsgRoot(), group.getName());
  }

  private DisplayNode getOrAddGroup(ProbeGroup group) {
    // Creates the top-level FileNode for the group on first use, so callers always get a node
    // back.
    DisplayNode parent = getMsgRoot();
    DisplayNode child = findChildByText(parent, group.getName());
    
    if (child == null) {
      child = addGroupNode(group, parent);
    }
    
    return child;
  }

  private DisplayNode addGroupNode(ProbeGroup group, DisplayNode parent) {
    DisplayNode n = new FileNode(group);
    int idx = getGroupIndex(group);
    // An index of -1 or beyond the current child count appends instead of inserting.
    if (idx < 0 || idx > parent.getChildCount()) {
      addNode(n, parent);
    } else {
      insertNode(n, parent, idx);
    }
    
    return n;
  }

  private void addMessageNode(Message2 msg, DisplayNode parent) {
    // The key exists in countByText because updateCount ran for this message before collapsing.
    String key = msg.getGroupKey();
    
    if (!StringUtils2.isNonBlank(key)) {
      DisplayNode node = new MessageNode(view, msg);
      addNode(node, parent);
    } else {
      // count may not be visible due to filter settings
      int count = countByText.get(key) - getThreshold();
      if (pathByText.containsKey(key)) {
        Object node = pathByText.get(key).getLastPathComponent();
        // node cannot be a group or have the wrong type
        if (node instanceof OmittedMessagesNode) {
          ((OmittedMessagesNode) node).setOmittedCount(count);
        }
      } else {
        // Status repeats are labeled "status", since their key covers all status messages of a
        // source.
        String name = ((msg.getLevel().isStatus()) ? "status" : msg.getId());
        OmittedMessagesNode node = new OmittedMessagesNode(name, count);
        // The path is stored before insertion, while the new node is still its own root.
        pathByText.put(key, new TreePath(node.getPath()));
        addNode(node, parent);
      }
    }
  }

  private int getGroupIndex(ProbeGroup group) {
    // Groups with a parent index above 0 are placed right after the group that precedes them in
    // the enum order.
    int idx = group.getParentIndex();
    
    if (idx > 0) {
      // Sanity check to ensure parent has been added
      DisplayNode parent = findChildContaining(getMsgRoot(), ProbeGroup.fromIndex(group.getParentIndex() - 1).getName());
      // When the preceding group has no node yet, the search steps back further; if it is found at
      // root index 4, the result is 5.
      if (parent == null)
        idx = getGroupIndex(ProbeGroup.fromIndex(group.getParentIndex() - 1));
      else
        idx = parent.getParent().getIndex(parent) + 1;
    }
    return idx;
  }
    
  private FolderNode findOrAddMessage(DisplayNode parent, Message2 msg, boolean isFileLevel) {
    // File-level grouping looks for a ProjectNode with the same file, otherwise for a ProgramNode
    // with the same id, and creates the node when none exists.
    String name = msg.getDisplayName();
    File file = isFileLevel ? msg.getFile() : null;
    String id = msg.getId();
    FolderNode n = null;
    boolean found = false;
    
    if (file != null) {
      for (DisplayNode child : parent.getChildren()) {
        if ((child instanceof ProjectNode) && file.equals(((ProjectNode) child).getFile())) {
          n = (ProjectNode) child;
          found = true;
          break;
        }
      }
      
      if (!found) {
        ProjectNode n2 = new ProjectNode(view, name, file);
        n = (FolderNode) n2;
        addNode(n2, parent);
        found = true;
      }
    } else {
      for (DisplayNode child : parent.getChildren()) {
        if (((child instanceof ProgramNode) && id.equals(((ProgramNode) child).getID()))) {
          n = (ProgramNode) child;
          found = true;
          break;
        }
      }
      
      if (!found) {
        ProgramNode n2 = new ProgramNode(view, msg);
        n = (FolderNode) n2;
        addNode(n2, parent);
        found = true;
      }
    }
    
    return n;
  }
    
  private List<BaseNode> getMessageChildren(DisplayNode node) {
    // Collects only the BaseNode children, skipping group and folder nodes.
    List<BaseNode> children = new ArrayList<BaseNode>();
    
    for (DisplayNode child : node.getChildren()) {
      if (child instanceof BaseNode) {
        children.add((BaseNode) child);
      }
    }
    
    return children;
  }

  private MessageNode findRunNode(DisplayNode parent, String key) {
    // Only ProblemItem and FolderNode parents are searched; for other parents the result is null.
    MessageNode node = null;

    if (!(parent instanceof ProblemItem || parent instanceof FolderNode)) {
      return node;
    }
    
    for (Enumeration msgs = parent.children(); msgs.hasMoreElements();) {
      DisplayNode child = (DisplayNode) msgs.nextElement();
      // The first direct MessageNode child with the given id is returned.
      if (child instanceof MessageNode && ((MessageNode) child).getID().equals(key)) {
        node = (MessageNode) child;
        break;
      }
    }
    
    return node;
  }

  /**
   * Finds first match to a node by text. Only searches direct children.
   */
  DisplayNode findChildByText(DefaultMutableTreeNode parent, String key) {
    // Both sides are trimmed before comparing, and the first match wins.
    DisplayNode node = null;
    
    for (Enumeration children = parent.children(); children.hasMoreElements();) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
      String name = child.toString();
      // trim for strings "Synthesis " vs "Synthesis", or "ActionTest " etc.
      if (key.trim().equals(name.trim())) {
        node = (DisplayNode) child;
        break;
      }
    }

    return node;
  }

  /**
   * Finds first match to a node by text. Searches recursively.
   */
  DisplayNode findDescendantByText(DefaultMutableTreeNode parent, String key) {
    // Direct children are checked first at every level, then the search descends depth-first into
    // non-BaseNode children only.
    DisplayNode child = findChildByText(parent, key);

    if (child != null) {
      return child;
    }
    
    for (Enumeration children = parent.children(); children.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();

      if (node instanceof BaseNode) {
        continue;
      } else {
        child = findDescendantByText(node, key);
        if (child != null) {
          break;
        }
      }
    }

    return child;
  }

  DisplayNode findChildContaining(DefaultMutableTreeNode parent, String key) {
    // Matches by substring of the node key rather than by display text, returning the first match.
    DisplayNode node = null;
    
    for (Enumeration children = parent.children(); children.hasMoreElements();) {
      DisplayNode child = (DisplayNode) children.nextElement();
      if (child.getKey().contains(key)) {
        node = child;
        break;
      }
    }
    
    return node;
  }

  DisplayNode findLastChildContaining(DefaultMutableTreeNode parent, String key) {
    // Same substring match as findChildContaining, but keeps the last match.
    DisplayNode node = null;
    
    for (Enumeration children = parent.children(); children.hasMoreElements();) {
      DisplayNode child = (DisplayNode) children.nextElement();
      if (child.getKey().contains(key)) {
        node = child;
      }
    }
    
    return node;
  }

  /**
   * Finds a group banner with the given name below the searchable top-level group nodes.
   */
  private DisplayNode findErrorNode(String gName) {
    // Only searches one level below root nodes that are ConfigNodes or searchable FileNodes, and
    // only ProblemItem banners are compared by exact text.
    DisplayNode n2 = null;
    for (Enumeration handles = getMsgRoot().children(); handles.hasMoreElements();) {
      DefaultMutableTreeNode handle = (DefaultMutableTreeNode) handles.nextElement();
      if ((handle instanceof FileNode && ((FileNode) handle).getGroup().isSearchable()) || handle instanceof ConfigNode) {
        for (Enumeration groups = handle.children(); groups.hasMoreElements();) {
          DefaultMutableTreeNode group = (DefaultMutableTreeNode) groups.nextElement();
          if (group instanceof ProblemItem) {
            if (group.toString().equals(gName)) {
              n2 = (DisplayNode) group;
              break;
            }
          }
        }
      }

      if (n2 != null) {
        break;
      }
    }
    return n2;
  }

  private DisplayNode addNode(DisplayNode node, DisplayNode parent) {
    // MessageNodes rejected by the hidden/modified filters are not inserted and null is returned.
    if (node instanceof MessageNode) {
      Message2 msg =  ((MessageNode)node).getItem();
      boolean visible = true;
      if ((!viewSettings.isShowHidden() && msg.isHidden()) || (!viewSettings.isShowUnhidden() && !msg.isHidden()))
        visible = false;
      
      if ((!viewSettings.isShowUnmodified() && !msg.isModified()) || (!viewSettings.isShowModified() && msg.isModified()))
        visible = false;
      if (!visible)
        return null;
    }
    // Other nodes are always appended after the existing children.
    return insertNode(node, parent, parent.getChildCount());
  }

  private <T extends DisplayNode> T insertNode(T node, DisplayNode parent, int i) {
    // The listener collapses before the tree changes.
    notifyListener();
    if (updatesLive) {
      // Live inserts fire a model event, and non-root parents are queued for a single nodeChanged
      // at the end of the batch.
      insertNodeInto(node, parent, i);
      if(parent != this.getMsgRoot() ) {
        nodesToUpdate.add(parent);
      }
    } else {
      // Non-live inserts add the child without any event, so the view must be refreshed by the
      // caller.
      parent.insertChild(node, i);
    }
    updatePath(node);
    return node;
  }
  
  private void updatePath(DisplayNode node) {
    // The new node becomes the last path; for a leaf the pending path is its parent's path.
    TreePath path = new TreePath(node.getPath());
    lastPath = path;
      if (node.isLeaf()) { //leaf. not a group banner
        // For a leaf inside an id group the pending path is the grandparent, and the last path is
        // the ProgramNode, so selection lands on the group.
        if (node.getParent() instanceof ProgramNode) {
        path = new TreePath(((DefaultMutableTreeNode) node.getParent().getParent()).getPath());
          lastPath = new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath());
        } else {
          path = path.getParentPath();
        }
      }

      if (node instanceof FolderNode) {
        // FolderNodes go up one more level; a new leaf folder directly under the root ends with a
        // null path, which is not recorded.
        path = path.getParentPath();
      }

      if (path != null) {
        pendingPaths.add(path);
      }
  }
      
  /**
   *  Removes BasicTreeUI$Handler listeners that are already registered before adding the new one.
   */
  @Override
  public void addTreeModelListener(TreeModelListener l) {
    // Collects every registered listener whose class name contains BasicTreeUI$Handler, then
    // removes them before adding the new one.
    TreeModelListener[] roots = this.getTreeModelListeners();
    ArrayList<TreeModelListener> duplicatedRoots = new ArrayList<TreeModelListener>();
    
    for(TreeModelListener r : roots) {
      if(r.getClass().getName().contains("BasicTreeUI$Handler")) {
        duplicatedRoots.add(r);
      }
    }
   
    for(TreeModelListener r : duplicatedRoots) {
      this.removeTreeModelListener(r);
    }

    // When licensed and such listeners were found, this throws after removing them, so the new
    // listener is not added.
    if(AppEnvironment.isLicensed() && duplicatedRoots.size() > 0) {
      throw new IllegalStateException("MsgModel.addTreeModelListener: invalid TreeModelListeners");
    }
    
    super.addTreeModelListener(l);
  }

  @Override
  public void removeTreeModelListener(TreeModelListener listener) {
    // Delegates without change.
    super.removeTreeModelListener(listener);
  }
  
  void setListener(ExpansionListener listener) {
    // Replaces any earlier listener; null turns collapsing off.
    this.listener = listener;
  }

  private void notifyListener() {
    // Called before every insert and removal so the view collapses before the tree changes.
    if (listener != null) {
      listener.collapse();
    }
  }
  
  //-------------------------------------------------------
  // remove methods
  //-------------------------------------------------------

  private void removeNodeFully(DisplayNode node) {
    // Counts are lowered while the subtree is still intact, then the node is detached and dropped
    // from the pending refresh set.
    removeRecursive(node);
    removeNode(node);
    nodesToUpdate.remove(node);
  }
 
  /**
   * Removes a node from the tree including the children
   */
  private void removeNode(DisplayNode node) {
    // The pending path is dropped first; when the root has no children the method returns without
    // detaching.
    pendingPaths.remove(new TreePath(node.getPath()));
    if (isEmpty()) {
      return;
    }
    notifyListener();
      // Live removals fire a model event; non-live ones detach silently, as in insertNode.
      if (updatesLive) {
        removeNodeFromParent(node);
      } else  { 
        node.removeFromParent();
      }
  }

  private void removeRecursive(DisplayNode node) {
    // Message leaves lower the count of their key; other nodes recurse into their children.
    if (node instanceof MessageInfo) {
      updateCount(((MessageInfo) node).getItem(), false);
      return;
    } else {
      for (Enumeration children=node.children(); children.hasMoreElements();) {
        DisplayNode child = (DisplayNode) children.nextElement();
        removeRecursive(child);
      }
    }
  }

  /**
   * Removes the node if it is empty and walks up the tree until a non-empty parent or the root is found.
   */
  private void removeIfEmpty(DisplayNode parent) {
    // Never removes the root; each emptied parent is removed and the check repeats on its parent.
    if (!parent.equals(getMsgRoot())) {
      if (parent.getChildCount() == 0) {
        DisplayNode grandParent = (DisplayNode) parent.getParent();
        removeNodeFully(parent);
        removeIfEmpty(grandParent);
      }
    }
  }

  private void removeByText(DisplayNode parent, String name) {
    // Searches direct children first, then one level below each child, and removes the first
    // match.
    DisplayNode node = findChildByText(parent, name);
    int i = 0;

    if (node == null) {
      while (i < parent.getChildCount()) {
        node = findChildByText((DisplayNode) parent.getChildAt(i), name);
        if (node != null) {
          break;
        }

        i++;
      }
    }

    if (node != null) {
      removeNodeAndCleanup(node);
    }
  }

  private void removeNodeAndCleanup(DisplayNode node) {
    // The parent is captured before removal so that it can be pruned if it becomes empty.
    DisplayNode parent = (DisplayNode) node.getParent();

    removeNodeFully(node);
    cleanupNode(node);
    removeIfEmpty(parent);
  }

  private void cleanupNode(DisplayNode node) {
    // Message nodes are skipped; every other node in the subtree drops its own and its synth-group
    // entries from the counter.
    if (!(node instanceof BaseNode)) {
      messageIndex.remove(node.getGroupName(), node.getName());
      messageIndex.remove(node.getGroupName(), ProbeGroup.SYNTH_GROUP.getName());
      for (Enumeration children=node.children(); children.hasMoreElements(); ) {
        DisplayNode child = (DisplayNode) children.nextElement();
        cleanupNode(child);
      }
    }
  }

  public void removeAllByText(String text) {
    // Searches the top level and one level below it.
    removeByText(getMsgRoot(), text);
  }
  
  public boolean hasOutOfContextRuns(String src) {
    // True only when a top-level node with that text has a direct out-of-context child.
    DisplayNode run = findChildByText(getMsgRoot(), src);
    if (run != null) {
      return findChildByText(run, ProbeGroup.OUT_OF_CONTEXT_RUNS.getName()) != null;
    } else {
      return false;
    }
  }
  
  /**
   * Forgets the cached run path of the given run.
   */
  protected void forgetRun(Experiment exp) {
    // The next message from this run recomputes its path from the run graph.
    runPathCache.remove(exp.getName());
  }

	public void removeRun(String parentName, String childName) {
		// Looks up the parent run at the top level, then its out-of-context node, then the child
		// run anywhere below that node, and removes the run with cleanup.
		DisplayNode handle = findChildByText(getMsgRoot(), parentName);
		if (handle != null) {
			DisplayNode source = findChildByText(handle, ProbeGroup.OUT_OF_CONTEXT_RUNS.getName());
			if (source != null) {
				DisplayNode run = findDescendantByText(source, childName);
				if (run != null) {
					removeNodeAndCleanup(run);
				}
			}
		}
	}

  /**
   * Remove a child group below the analysis node of the root node.
   */
  public void removeAnalysisText(String childGroupName) {
    // Does nothing when the root has no analysis node.
    DisplayNode parentNode = findChildByText(getMsgRoot(), ProbeGroup.ANALYSIS_GROUP.getName());
    if (parentNode != null) removeByText(parentNode, childGroupName);
  }

  public void removeGroupText(ProbeGroup group, String text) {
    // Creates the group node when it is missing, even if nothing is then found to remove.
    DisplayNode parent = getOrAddGroup(group);
    DisplayNode node = findDescendantByText(parent, text);
    
    if (node != null)
      removeNodeAndCleanup(node);
  }

  //-------------------------------------------------------
  // set methods
  //-------------------------------------------------------

  public void setSeverityVisible(MessageSeverity v, boolean state) {
    // Only changes the mask; nodes already in the tree are not filtered again.
    if (state) {
      severityMask = (byte) (severityMask | v.getMask());
    } else {
      severityMask = (byte) (severityMask & ~v.getMask());
    }
  }

  public void setGroupVisible(MessageGrouping v, boolean state) {
    // Both grouping preferences are written after each change.
    if (state) {
      groupMask = (byte) (groupMask | v.getMask());
    } else {
      groupMask = (byte) (groupMask & ~v.getMask());
    }
    //Save user preference
    ColorScheme.getInstance().setBoolSetting("SHOW_FILE_GROUP", isFileGrouping());
    ColorScheme.getInstance().setBoolSetting("SHOW_MSG_GROUP_BY_ID", isMessageGrouping());
  }

  boolean isMessageGrouping() {
    // True when the groupMessages bit is set in the mask.
    return ((groupMask & MessageGrouping.groupMessages.getMask()) == MessageGrouping.groupMessages.getMask());
  }

  boolean isFileGrouping() {
    // True when the groupFiles bit is set in the mask.
    return ((groupMask & MessageGrouping.groupFiles.getMask()) == MessageGrouping.groupFiles.getMask());
  }

  @Override
  public Object getRoot() {
    // Returns the same DisplayNode root that getMsgRoot returns.
    return getMsgRoot();
  }
  
  /*
   * Returns true if the root has no child nodes.
   */
  public boolean isEmpty() {
    // True when the root has no children; removeNode returns early in that case.
    return getMsgRoot().getChildCount() == 0;
  }
  
  void cleanup() {
    // Clears and nulls the caches and detaches the root.
    runPathCache.clear();
    runPathCache = null;
    messageIndex.clear();
    messageIndex = null;
    hasFileMessages = false;
    pendingPaths.clear();
    pendingPaths = null;
    countById.clear();
    countById = null;
    countByText.clear();
    countByText = null;
    pathByText.clear();
    pathByText = null;
    super.setRoot(null);
  }
}
