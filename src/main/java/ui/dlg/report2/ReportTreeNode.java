package ui.dlg.report2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpNodeIterator;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportEntry;
import ui.data.experiment.ReportEntryIterator;
import ui.data.experiment.ReportUtils;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.table.TreeRow;
import ui.e.icon.Icons;

/**
 * TreeRow for a report entry
 */
public class ReportTreeNode
    extends TreeRow {
  /**
   * Construct a titled group for the steps of a run
   *
   * @param title Text displayed in tree or table
   * @param runIt Iterator over the run steps
   * @param model Table model
   */
  public ReportTreeNode(String title, ExpRunStepIterator runIt, ReportTableModel model) {
    // In configuration mode every step gets a node, even one without reports. Otherwise only steps
    // with at least one report appear.
    super(model);
    this.title = title;
    while (runIt.hasNext()) {
      ExpRunStep run = runIt.nextStep();
      if (FeatureFlags.useReportConfigs()) {
        addChild(new ReportFileNode(run, model));
      } else if (run.reportCount() > 0) {
        addChild(new ReportTreeNode(run, model));
      }
    }
  }

  /**
   * Construct wrapper for multiple runs.
   *
   * @param title Text displayed in tree or table
   * @param exp Container of the runs on which reports are being displayed
   * @param model Table model
   */
  public ReportTreeNode(String title, Experiment exp, ReportTableModel model) {
    super(model);
    this.title = title;
    // The experiment contributes a single child group named after it, holding one node per step.
    addChild(new ReportTreeNode(exp.getName(), exp.createStepIter(), model));
  }

  /**
   * Create a child node that displays the report entries of a run.
   *
   * @param run Run which contains the reports to be displayed
   * @param model Tablemodel associated with the tree/tabel
   */
  public ReportTreeNode(ExpRunStep run, ReportTableModel model) {
    this(run, model, false);
  }

  /**
   * Construct a run node; its report entries are added unless parentNode is set
   */
  public ReportTreeNode(ExpRunStep reportSet, ReportTableModel model, boolean parentNode) {
    super(model);

    // With parentNode true the node stays empty and reportSet stays unset, leaving both for a
    // subclass to supply.
    if (!parentNode) {
      this.reportSet = reportSet;
      ReportEntryIterator reportIt = reportSet.createReportIter();
      // A null iterator means no reports. The node keeps its reportSet but has no children.
      if (reportIt == null) {
        return; // no reports
      }

      while (reportIt.hasNext()) {
        ReportEntry entry = reportIt.nextEntry();
        addChild(new ReportTreeNode(entry, model));
      }
    }
  }

  /**
   * @param title String title of the group
   * @param runs Experiment array containing runs on which reports are being
   *        displayed
   * @param project Project the runs belong to
   * @param model Table model
   */
  public ReportTreeNode(String title, ArrayList<Experiment> runs,
                        ProjectManager project, ReportTableModel model) {
    super(model);
    this.title = title;

    // Out-of-context runs are grouped separately; those with a context
    // file are placed in the source hierarchy.
    ArrayList<Experiment> expRuns = new ArrayList<Experiment>(); // runs within context
    ArrayList<Experiment> topRuns = new ArrayList<Experiment>(); // out-of-context top
    ArrayList<Experiment> ooCntxt = new ArrayList<Experiment>(); // out-of-context
    Experiment run;
    for (Iterator<Experiment> iter = runs.iterator(); iter.hasNext(); ) {
      run = iter.next();
      if (run.isOutOfContext()) {
        // Only out-of-context runs are indexed by module path. The whole list is indexed before
        // the out-of-context group below looks runs up by path.
        model.indexRun(run);
        if (run.getContextFile() != null) {
          ooCntxt.add(run); // not top level
        }
        else {
          topRuns.add(run); // top level
        }
      } // if out-of-context
      else {
        expRuns.add(run);
      }
    } // for

    for (Experiment expRun : expRuns) {
      addRuns(this, project, model, expRun);
    }
    // The out-of-context group is added only when there is at least one such run.
    if ((topRuns.size() > 0) || (ooCntxt.size() > 0)) {
      // This assigns the local parameter; this node's own title was already set above.
      title = "Out-of-Context Module Runs";
      ReportTreeNode ooGrp = new ReportTreeNode(title, topRuns, ooCntxt, project, model);
      addChild(ooGrp);
    }
    String label = getName();
  }

  /**
   *
   * @param title String
   * @param groupName String
   * @param node ExpNode
   * @param project ProjectManager
   * @param model ReportTableModel
   */
  public ReportTreeNode(String title, String groupName, ExpNode node,
                        ProjectManager project, ReportTableModel model) {
    super(model);
    this.title = title;
    ReportTreeNode group = new ReportTreeNode(groupName, node, project,
                                              model);
    addChild(group);
  }

  /**
   * Build the report tree for the given node.
   *
   * @param title String
   * @param node ExpNode
   * @param project ProjectManager
   * @param model ReportTableModel
   */
  public ReportTreeNode(String title, ExpNode node,
                        ProjectManager project, ReportTableModel model) {
    super(model);
    this.title = title;
    // A node without a run becomes a group, a parent run becomes a run group, and any other run is
    // added step by step under this node.
    Experiment run = node.getRun();
    if (run == null) {
      ReportTreeNode group = buildGroup(node, project, model);
      addChild(group);
    }
    else if (run.isParentRun()) {
      ReportTreeNode dgnGrp = buildRunGroup(node, project, model);
      addChild(dgnGrp);
    }
    else {
      addRuns(this, project, model, run);
    }
  }

  /**
   * Return a non-leaf report tree node for the given node
   * @param node ExpNode
   * @param project ProjectManager
   * @param model ReportTableModel
   * @return ReportTreeNode
   */
  public ReportTreeNode buildGroup(ExpNode node, ProjectManager project,
                                   ReportTableModel model) {
    String name = node.getName();
    ReportTreeNode result = new ReportTreeNode(name, model);

    ExpNodeIterator kids = node.getChildIterator();
    while (kids.hasNext()) {
      ExpNode child = kids.next();
      // Visited marks live in the model and persist across calls, so a node reachable through
      // several parents appears only under the first.
      if (model.isVisited(child)) {
        continue;
      }
      // The child is marked before the hidden check, so a hidden group is also kept out of every
      // later traversal.
      model.markVisited(child);
      ReportTreeNode gc;
      if (child.isGroup()) {
        if (child.isHidden()) {
          continue;
        }
        gc = buildGroup(child, project, model);
      }
      else {
        // Non-group children without a run are skipped here, after being marked visited.
        if (child.getRun() == null) {
          continue;
        }
        gc = buildRunGroup(child, project, model);
      }
      result.addChild(gc);
    }
    return result;
  }

  /**
   * Return a group exp node which contains the reports for the given node
   * and its run and the reports for the descendent nodes and runs.
   * @param node ExpNode
   * @param project ProjectManager
   * @param model ReportTableModel
   * @return ReportTreeNode
   */
  public ReportTreeNode buildRunGroup(ExpNode node, ProjectManager project,
                                      ReportTableModel model) {
    // Only the first step of the node's run supplies the run node. Descendants are attached
    // beneath it.
    ReportTreeNode result = createRunNode(project, model, node.getRun());
    if (result == null) {
      result = new ReportTreeNode(node.getName(), model);
    }

    ExpNodeIterator kids = node.getChildIterator();
    while (kids.hasNext()) {
      ExpNode child = kids.next();
      if (model.isVisited(child)) {
        continue;
      }
      model.markVisited(child);
      ReportTreeNode gc;
      if (child.isGroup()) {
        if (child.isHidden()) {
          continue;
        }
        gc = buildGroup(child, project, model);
      }
      else {
        gc = buildRunGroup(child, project, model);
      }
      result.addChild(gc);
    }
    return result;
  }

  private ReportTreeNode(String title, ArrayList<Experiment> topRuns,
                         ArrayList<Experiment> ooCntxt, ProjectManager project, ReportTableModel model) {
    super(model);
    this.title = title;

    HashMap<Experiment, ReportTreeNode> expToTree = new HashMap<Experiment, ReportTreeNode>();
    Experiment run = null;
    for (Iterator<Experiment> iter = topRuns.iterator(); iter.hasNext(); ) {
      run = iter.next();
      addRuns(this, project, model, run);
      // Looks up the node addRuns just made by matching its label against the run name, so nested
      // out-of-context runs can attach to it. With several steps, the first match wins.
      ReportTreeNode runNode = findChild(run);
      if (runNode != null) {
        expToTree.put(run, runNode);
      }
    } // for

    // mapping of all of the module runs in the design from unique path to run
    // this is used to place a run in the source hierarchy appropriately.
    HashMap<String, List<Experiment>> runsByKey = model.getRunsByKey();
    // mapping of the source directory hierarchy of the out Of Context runs
    HashMap<String, ReportTreeNode> dirMap = new HashMap<String, ReportTreeNode>();

    for (Iterator<Experiment> iter = ooCntxt.iterator(); iter.hasNext(); ) {
      run = iter.next();
      ReportTreeNode cRun = expToTree.get(run);
      // Runs that are not top level get their node here. The node is cached so that later runs
      // resolving to this run attach to the same node.
      if (cRun == null) {
        cRun = createRunNode(project, model, run);
        if (cRun == null) {
          continue;
        }
        // We need to store this because it is created in a different traversal
        // than the top runs above.
        expToTree.put(run, cRun);
      }

      // Walk up the source hierarchy of the run
      // and create nodes for anything that doesn't already exist.
      ReportTreeNode prevChild = cRun;
      ReportTreeNode parentNode = null;
      SrcFile cFile = run.getContextFile();

      // Each level of the context file's path is resolved to either the node of the active run
      // whose module file has that path, or a shared directory node.
      while (cFile != null) {
        parentNode = null;
        String key = cFile.getFullPath();

        List<Experiment> references = runsByKey.get(key);
        if (references == null) {
          // need to grab the tree node of the source path in the tree.
          parentNode = dirMap.get(key);
        }
        else {
          Experiment activeReference = null;
          for (Iterator<Experiment> rIter = references.iterator();
               rIter.hasNext(); ) {
            Experiment nr = rIter.next();
            // If several runs share the path, the last active one in list order is used.
            if (nr.isActive()) {
              activeReference = nr;
            }
          }

          if (activeReference != null) {
            // now grab the tree node for this run.
            parentNode = expToTree.get(activeReference);
            if (parentNode == null) {
              parentNode = createRunNode(project, model, activeReference);
              expToTree.put(activeReference, parentNode);
            }
          }
        }

        // This branch is also reached when the active run's node could not be built, so the level
        // is still represented.
        if (parentNode == null) {
          String name = cFile.getBaseName();

          // Just create a node to hold the directory reference in the source
          parentNode = new ReportTreeNode(name, model);
          dirMap.put(key, parentNode); // record in dir mapping
        }

        // Identity check. Runs sharing an ancestor would otherwise add the same subtree twice.
        if (!parentNode.containsChild(prevChild)) {
          parentNode.addChild(prevChild);
        }

        // The current level becomes the child that is linked under the next level up.
        prevChild = parentNode;
        cFile = cFile.getParentFile();
      } // while managed to parse up the source hierarchy.

      // The parent is the last node from walking up the source hierarchy.
      // If there is none, the run node is added at the top level.
      if (parentNode != null) {
        // After the loop, parentNode is the topmost ancestor of the chain. Only that node is
        // attached here.
        if (!this.containsChild(parentNode)) { // attach to this tree node
          addChild(parentNode);
        }
      }
      else { // couldn't put in hierarchy so try to stick it in at the top.
        // Reached only when the run had no context file, so the loop never ran.
        addChild(cRun);
      }
    }
  }

  /**
   * Matches children by getLabel(false) against the run name. A null run or an empty name returns
   * null.
   */
  public ReportTreeNode findChild(Experiment run) {
    if (run != null) {
      String key = run.getName();
      if (StringUtils2.isNotEmpty(key)) {
        List kids = this.getChildren();
        for (Iterator iter = kids.iterator(); iter.hasNext(); ) {
          Object kid = iter.next();
          if (kid instanceof ReportTreeNode) {
            ReportTreeNode wrap = (ReportTreeNode) kid;
            String groupName = wrap.getLabel(false);
            if (key.equals(groupName)) {
              return wrap;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Create the run nodes and add to the outer group
   *
   * @param parent the parent of these runs
   * @param project Project the run belongs to
   * @param model ReportTableModel
   * @param run Experiment
   */
  private void addRuns(ReportTreeNode parent,
                       ProjectManager project,
                       ReportTableModel model,
                       Experiment run) {
    // One node is made per step, titled with the run's name. Configuration mode keeps empty steps;
    // otherwise steps without reports are skipped.
    ExpRunStep reportSet;
    ReportTreeNode rtn;
    ExpRunStepIterator runIt = run.createStepIter();

    while (runIt.hasNext()) {
      reportSet = runIt.nextStep();
      if (FeatureFlags.useReportConfigs()) {
        String nodeName = run.getName();
        rtn = new ReportFileNode(nodeName, reportSet, model);
        String dummyCallToFigureOutWhyThisIsntSettingName = rtn.getName();
        parent.addChild(rtn);
      }
      else if (reportSet.reportCount() > 0) {
        String nodeName = run.getName();
        rtn = new ReportTreeNode(nodeName, reportSet, model);
        String dummyCallToFigureOutWhyThisIsntSettingName = rtn.getName();
        parent.addChild(rtn);
      }
    }
  }

  /**
   * Identity comparison. Every child must be a ReportTreeNode, because each one is cast.
   */
  private boolean containsChild(ReportTreeNode check) {
    List kids = getChildren();
    for (Iterator iter = kids.iterator(); iter.hasNext(); ) {
      ReportTreeNode child = (ReportTreeNode) iter.next();
      if (check == child) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only the first step is considered. The result is null if the run has no steps or that step has
   * no reports, in either mode.
   */
  private ReportTreeNode createRunNode(ProjectManager project,
                                       ReportTableModel model, Experiment run) {
    ReportTreeNode rtn = null;
    ExpRunStepIterator runIt = run.createStepIter();
    if (runIt.hasNext()) {
      ExpRunStep reportSet = runIt.nextStep();
      if (reportSet.reportCount() > 0) {
        String label = run.getName();
        if (FeatureFlags.useReportConfigs()) {
          rtn = new ReportFileNode(label, reportSet, model);
        }
        else {
          rtn = new ReportTreeNode(label, reportSet, model);
        }
      }
    }
    return rtn;
  }

  /**
   * For creating a node in a source hierarchy
   *
   * @param title String
   * @param model ReportTableModel
   */
  private ReportTreeNode(String title, ReportTableModel model) {
    super(model);
    this.title = title;
  }

  /**
   * Create a child node that displays a set of report entries.
   * @param title Text displayed in tree or table
   * @param model Tablemodel associated with the tree/tabel
   */
  protected ReportTreeNode(String title, ExpRunStep run, ReportTableModel model) {
    this(title, run, model, false);
  }

  /**
   * Construct a titled run node; its report entries are added unless
   * parentNode is set
   */
  protected ReportTreeNode(String title, ExpRunStep reportSet,
      ReportTableModel model, boolean parentNode) {
    super(model);
    this.title = title;
    // Unlike the untitled constructor, reportSet is stored even when parentNode is true.
    this.reportSet = reportSet;

    if (!parentNode) {
      ReportEntryIterator reportIt = reportSet.createReportIter();
      if (reportIt == null) {
        return; // no reports
      }

      while (reportIt.hasNext()) {
        ReportEntry entry = reportIt.nextEntry();
        addChild(new ReportTreeNode(entry, model));
      }
    }
  }

  /**
   * Construct ReportEntry-level wrapper
   *
   * @param entry ReportEntry to wrap
   * @param model Table model
   */
  protected ReportTreeNode(ReportEntry entry, ReportTableModel model) {
    super(model);
    this.entry = entry;
  }

  /**
   * For the tree, we need to expose whether this node is leaf or not.
   */
  public boolean isLeaf() {
    // Leaf means the node wraps a report entry. ReportFileNode overrides this to use report
    // instead.
    return (entry != null);
  }

  /**
   * Returns the associated report file, or null if there is none
   *
   * @return File
   */
  public File getFile() {
    if (!isLeaf()) {
      return null;
    }
    return entry.getFile();
  }

  /**
   * Returns the object to be used for sorting for the given column.
   *
   * @param columnIndex int
   * @return Object
   */
  @Override
  public Object getRawValue(int columnIndex) {
    // Rows without a file show an empty string for Modified and Size, so group rows stay blank.
    Object result = null;

    File reportFile = getFile();
    switch (columnIndex) {
      case ReportTableModel.NAME_COLUMN:
        result = this;
      	break;
      case ReportTableModel.MODIFIED_COLUMN:
        if (reportFile != null) {
          result = new Date(reportFile.lastModified());
        }
        else {
          result = "";
        }
        break;
      case ReportTableModel.SIZE_COLUMN:
        if (reportFile != null) {
          result = reportFile.length();
        }
        else {
          result = "";
        }
        break;
      case ReportTableModel.GUI_REPORT_COLUMN:
        // "Open" appears only for a stale entry whose run has a report file. The report name, a
        // report file name fragment and the parent's label must all match one of the two pairs
        // below.
        if ((getParent() != null) && (entry != null) && entry.isStale() &&
            entry.getRun().hasReportFile()) {
          String fileName = entry.getRun().getReportFileName();
          String pName = getParent().toString();
          String rName = entry.getName();

          if ((rName.equals("Post-Route Physical Optimization Timing Report") &&
               fileName.contains("timing_summary_postroute_physopted") &&
               pName.contains("(post_route_phys_opt_design)")) ||
              (rName.equals("Timing Summary Report") &&
               fileName.contains("timing_summary_routed") &&
               pName.contains("(route_design)"))) {
            result = "Open";
          }
          else {
            result = "";
          }
        }
        else {
          result = "";
        }
        break;
    } // switch
    return result;
  }

  /**
   * Releases the wrapped objects
   */
  @Override
  public void cleanup() {
    super.cleanup();

    entry = null;
    reportSet = null;
  }

  /**
   * Children are only added through addChild during construction, so a replacement list is
   * ignored.
   */
  @Override
  public void setChildren(List list) {
    // children are never replaced
  }

  private String m_name;

  @Override
  public String getLabel(boolean canExp) {
    // Once a non-empty label is cached it is returned as is; later name changes on the wrapped
    // object do not show.
    if ((m_name != null) && StringUtils2.isNotEmpty(m_name)) {
      return m_name;
    }
    if (isLeaf()) {
      if (FeatureFlags.useReportConfigs()) {
        if (report != null) {
          m_name = report.getDisplayName();
          if (StringUtils2.isEmpty(m_name)) {
            m_name = report.getDefaultName();
          }
        }
      }
      else if (entry != null) {
        m_name = entry.getName();
      }
    } // if leaf
    else {
      m_name = null;
      // For group rows, the owner's full name takes precedence over the title. The title passed by
      // addRuns shows only when the run has no owner.
      if ((reportSet != null) && (reportSet.getOwner() != null)) {
        String exprName = reportSet.getOwner().getFullName();
        m_name = exprName;
      }
      else if (StringUtils2.isNotEmpty(title)) {
        m_name = title;
      }
    } // else not leaf

    return m_name;
  }

  /**
   * Get the icon for the report
   *
   * @return
   */
  public Icons getReportType() {
    if (isLeaf()) {
      return Icons.REPORT_OBJECT;
    }
    else {
      return null;
    }
  }

  /**
   * Returns true if this row spans the full table width; only group rows do.
   *
   * @return boolean
   */
  @Override
  public boolean isFullSpan() {
    // Group rows span the table; leaf rows fill their cells.
    return !isLeaf();
  }

  /**
   * Returns whether the object represented by this node is stale.
   *
   * @return boolean
   */
  public boolean isStale() {
    // The feature flag decides which wrapped object is asked: the configuration or the entry.
    if (FeatureFlags.useReportConfigs()) {
      if (report != null) {
        return report.isStale();
      }
    }
    else if (entry != null) {
      return entry.isStale();
    }
    return false;
  }

  public boolean isEnabledReport() {
    if (FeatureFlags.useReportConfigs()) {
      if (report != null) {
        // Enabled requires both applicability and the report's own setting. Outside configuration
        // mode this is always false.
        return ReportUtils.isApplicable(report) && report.isEnabled();
      }
    }
    return false;
  }

  /**
   * Returns the element that this node keeps track of.
   *
   * @return SelectableObject
   */
  public SelectableObject getReportObject() {
    if (FeatureFlags.useReportConfigs()) {
      return report;
    }
    else {
      return entry;
    }
  }

  /**
   * Returns true if this is a group whose first child is a run set or a
   * leaf node
   * @return boolean
   */
  public boolean isSingleChildGroup() {
    // Run sets and leaves are never single-child groups. Only the first child is inspected, and it
    // is cast to ReportTreeNode.
    if (isLeaf() || isRunSet()) {
      return false;
    }
    if (hasChildren()) {
      List kids = getChildren();
      ReportTreeNode child = (ReportTreeNode) kids.get(0);
      return child.isRunSet() || child.isLeaf();
    }
    return false;
  }

  public boolean isRunSet() {
    return reportSet != null;
  }

  public boolean isDisabledSet() {
    return (reportSet != null) && !reportSet.isEnabled();
  }

  protected String title;        // Title shown to user
  protected ReportEntry entry;   // Wrapped report
  protected Report2 report;
  protected ExpRunStep reportSet;    // Run this set of reports belongs to
}
