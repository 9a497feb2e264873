/*
 * Builds an in-memory picture of a design flow's progress from a saved tree view that JsonUtil
 * loads from the file at rootPath. reload walks the children of the loaded root's first child. A
 * "stats" node supplies the statistic names, a "completed stages" node attaches stat values to
 * stages parsed earlier, and every other node becomes a StageInfo. Each StageInfo holds a tree of
 * StageNode groups whose leaves are runs of RunInfo flow steps. Validity flags are set on runs
 * that completed a step with stats and passed upward as nodes are added. The table view reads the
 * result through getStages and getStats.
 */
package ui.views.experiment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import ui.utils.json.JsonUtil;
import ui.utils.swing.tree.model.CheckBoxTreeNode;

public class FlowProgressModel {
    /**
     * Stages in tree order, one per top-level child whose label is neither "stats" nor "completed
     * stages"; emptied and refilled by each reload.
     */
    private ArrayList<StageInfo> stages;
    /**
     * Statistic names in tree order, taken from the "stats" node's string-labelled children.
     */
    private ArrayList<String> statNames;
    private String rootPath;

    public FlowProgressModel(String path) {
        this.rootPath = path;
        statNames = new ArrayList<>();
        stages = new ArrayList<>();
        reload();
    }

    /**
     * Rebuilds both lists in place, so callers holding the lists returned by getStages or getStats
     * see the new contents.
     */
    public void reload() {
        // clear
        statNames.clear();
        stages.clear();

        // Any failure, whether a missing file, an unexpected node type or a failed cast, ends
        // parsing silently and leaves whatever was added before it.
        try {
            // load and take the first child of the top node, which holds the data
            TreeNode root = ((TreeNode) JsonUtil.loadTreeView("I2FlowProgressTable", new File(rootPath)).getRoot()).getChildAt(0);
            // parse
            for (int i = 0; i < root.getChildCount(); ++i) {
                CheckBoxTreeNode child = (CheckBoxTreeNode) root.getChildAt(i);
                Object userObj = child.getUserObject();
                if (userObj instanceof String) {
                    String str = (String) child.getUserObject();

                    if (str.equals("stats")) {
                        parseStats(child);
                    } else if (str.equals("completed stages")) {
                        // Matches run names against the stages list as filled so far, so only
                        // stage nodes that come before this node in the tree can receive stats.
                        parseCompletedStages(child);
                    } else {
                        parseStage(child);
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    // store stats values in stage
    private void parseCompletedStages(CheckBoxTreeNode node) {
        if (node == null)
            return;
        // Each child is a group whose children are runs; a run whose label equals a stage name
        // gets that run's child labels as the stage's stats, and with duplicate stage names only
        // the first one matches.
        for (int i = 0; i < node.getChildCount(); ++i) {
            CheckBoxTreeNode child = (CheckBoxTreeNode) node.getChildAt(i);
            // runs under a stage
            for (int j = 0; j < child.getChildCount(); ++j) {
                CheckBoxTreeNode run = (CheckBoxTreeNode) child.getChildAt(j);
                Object userObj = run.getUserObject();
                if (userObj instanceof String) {
                    String str = userObj.toString();
                    Optional<StageInfo> stage = stages.stream()
                            .filter(x -> x.toString().equals(str))
                            .findFirst();
                    if (!stage.isEmpty()) {
                        RunStats stats = new RunStats();
                        // extract values of stats
                        for (int k = 0; k < run.getChildCount(); ++k) {
                            stats.add(run.getChildAt(k).toString());
                        }
                        // Replaces any stats set earlier, so a later run with the same name wins;
                        // the stage's valid flag is left unchanged.
                        stage.get().setStats(stats);
                    }
                }
            }
        }
    }

    /**
     * Every child becomes one StageNode, and the finished node is added to the stage so its valid
     * flag can be read at that point.
     */
    private void parseStage(CheckBoxTreeNode node) {
        if (node == null) {
            return;
        }
        String stageName = (String) node.getUserObject();
        StageInfo stage = new StageInfo(stageName);
        for (int i = 0; i < node.getChildCount(); ++i) {
            CheckBoxTreeNode run = (CheckBoxTreeNode) node.getChildAt(i);
            StageNode sn = parseStageNode(run);
            stage.addRun(sn);
        }
        stages.add(stage);
    }

    private void parseStats(CheckBoxTreeNode node) {
        if (((String) node.getUserObject()).equals("stats")) {
            for (int i = 0; i < node.getChildCount(); ++i) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
                Object userObj = child.getUserObject();
                if (userObj instanceof String) {
                    String name = (String) userObj;
                    statNames.add(name);
                }
            }
        }
    }

    /**
     * A node is treated as a run once any direct child is a known step name; otherwise it becomes
     * a group and its children are parsed recursively, so groups can nest to any depth.
     */
    private StageNode parseStageNode(CheckBoxTreeNode node) {
        if (node == null)
            return null;
        if (hasFlowSteps(node)) {
            return parseRunNode(node);
        }
        StageNode stage = new StageNode((String) node.getUserObject());
        for (int i = 0; i < node.getChildCount(); ++i) {
            CheckBoxTreeNode child = (CheckBoxTreeNode) node.getChildAt(i);
            StageNode cs = parseStageNode(child);
            if (cs != null) {
                stage.addChild(cs);
            }
        }
        return stage;
    }

    private boolean hasFlowSteps(CheckBoxTreeNode node) {
        if (node == null)
            return false;
        // Both spellings of the post-route step count as steps here.
        String[] names = { "opt_design",
                "place_design",
                "phys_opt_design",
                "route_design",
                "postroute_phys_opt_design",
                "post-route phys_opt_design" };

        HashSet<String> keys = new HashSet<>();
        Arrays.stream(names).forEach(x -> keys.add(x));
        for (int i = 0; i < node.getChildCount(); ++i) {
            if (keys.contains(node.getChildAt(i).toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each step is parsed with parseRun, and only the stats of the last step whose status is
     * "completed" are copied onto the run, which also marks it valid. For example, opt_design
     * completed, place_design completed and route_design running gives place_design's stats.
     */
    private StageNode parseRunNode(CheckBoxTreeNode node) {
        if (node == null)
            return null;
        StageNode run = new StageNode((String) node.getUserObject());
        // parse each step
        RunStats stats = null;
        for (int i = 0; i < node.getChildCount(); ++i) {
            TreeNode child = node.getChildAt(i);
            if (child instanceof CheckBoxTreeNode) {
                RunInfo step = parseRun((CheckBoxTreeNode) child);
                run.addRun(step);
                if ("completed".equals(step.getStatus())) {
                    stats = step.getStats();
                }
            }
        }
        if (stats != null) {
            run.addStats(stats);
        }
        return run;
    }

    /**
     * Each report child holds two children: child 0 with the name in its first child, and child 1
     * with the path in its first child.
     */
    private ArrayList<ReportEntry> parseReports(CheckBoxTreeNode node) {
        ArrayList<ReportEntry> reports = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); ++i) {
            CheckBoxTreeNode child = (CheckBoxTreeNode) node.getChildAt(i);
            String name = ((CheckBoxTreeNode) child.getChildAt(0)).getChildAt(0).toString();
            String path = ((CheckBoxTreeNode) child.getChildAt(1)).getChildAt(0).toString();
            reports.add(new ReportEntry(name, path));
        }
        return reports;
    }

    /**
     * Reads the "status", "stats" and "reports" children in tree order; any child before the
     * status node is still applied.
     */
    RunInfo parseRun(CheckBoxTreeNode node) {
        if (node == null)
            return null;

        // name already stored in constructor
        RunInfo run = new RunInfo((String) node.getUserObject());
        for (int i = 0; i < node.getChildCount(); ++i) {
            TreeNode child = node.getChildAt(i);
            if (child instanceof CheckBoxTreeNode) {
                CheckBoxTreeNode cb = (CheckBoxTreeNode) child;
                // parse status
                if (cb.getUserObject().toString().equals("status")) {
                    TreeNode statusNode = cb.getChildAt(0);
                    run.setStatus(statusNode.toString());
                    // A queued or running step stops here, so stats and reports listed after its
                    // status are not read.
                    if (statusNode.toString().equals("queued") || statusNode.toString().equals("running")) {
                        return run;
                    }
                }

                if (cb.getUserObject().toString().equals("stats")) {
                    RunStats rs = new RunStats();
                    for (int j = 0; j < cb.getChildCount(); ++j) {
                        rs.add(cb.getChildAt(j).toString());
                    }
                    run.setStats(rs);
                }

                // parse reports
                if (cb.getUserObject().toString().equals("reports")) {
                    ArrayList<ReportEntry> reports = parseReports(cb);
                    run.setReports(reports);
                }
            }
        }
        return run;
    }

    /**
     * Name and file path of one report produced by a step.
     */
    static class ReportEntry {
        private final String m_name;
        private final String path;

        public ReportEntry(String name, String fname) {
            this.m_name = name;
            this.path = fname;
        }

        public String getName() {
            return m_name;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Ordered stat values as text, in the order of the names in the model's stat list.
     */
    static class RunStats {
        private ArrayList<String> values;

        public RunStats() {
            values = new ArrayList<>();
        }

        public void add(String s) {
            values.add(s);
        }

        public ArrayList<String> getValues() {
            return values;
        }
    }

    /**
     * One flow step of a run, with its status text, stats and reports; status stays null until a
     * status node is read.
     */
    static class RunInfo {
        private final String m_name;
        private String status;
        private RunStats stats;
        private ArrayList<ReportEntry> reports;

        public RunInfo(String name) {
            this.m_name = name;
            stats = new RunStats();
            reports = new ArrayList<>();
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }

        public void setStats(RunStats stats) {
            this.stats = stats;
        }

        public RunStats getStats() {
            return this.stats;
        }

        public void setReports(ArrayList<ReportEntry> reports) {
            this.reports = reports;
        }

        public ArrayList<ReportEntry> getReports() {
            return this.reports;
        }

        public String toString() {
            return m_name;
        }
    }

    /**
     * Either a group with child nodes or a run with steps; runs and children stay null until the
     * first add.
     */
    static class StageNode {
        private final String m_name;
        private ArrayList<RunInfo> runs;
        private ArrayList<StageNode> children = null;
        private RunStats stats = new RunStats();
        private boolean valid = false;

        StageNode(String name) {
            this.m_name = name;
            runs = null;
        }

        /**
         * Validity is copied from the child when it is added, so a child that becomes valid
         * afterwards does not update this node.
         */
        public void addChild(StageNode stage) {
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(stage);
            if (stage.isValid()) {
                this.valid = true;
            }
        }

        public void addRun(RunInfo run) {
            if (runs == null) {
                runs = new ArrayList<>();
            }
            runs.add(run);
        }

        public ArrayList<RunInfo> getRuns() {
            return this.runs;
        }

        /**
         * Appends rather than replaces, and marks this node valid.
         */
        public void addStats(RunStats stats) {
            for (String s : stats.getValues()) {
                this.stats.add(s);
            }
            valid = true;
        }

        public RunStats getStats() {
            return stats;
        }

        public ArrayList<StageNode> getChildren() {
            return this.children;
        }

        /**
         * True for runs and for groups with no children.
         */
        public boolean isLeaf() {
            return children == null || children.size() == 0;
        }

        public boolean hasRun(String step) {
            for (RunInfo r : runs) {
                if (r.m_name.equals(step)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns "" when no step has that name, and null when the step exists but had no status
         * node.
         */
        public String getRunStatus(String step) {
            for (RunInfo r : runs) {
                if (r.m_name.equals(step)) {
                    return r.getStatus();
                }
            }
            return "";
        }

        public boolean isValid() {
            return valid;
        }

        public String toString() {
            return m_name;
        }
    }

    /**
     * One top-level stage with its run nodes; stats stays null unless a "completed stages" entry
     * names it.
     */
    static class StageInfo {
        private String m_name;
        private ArrayList<StageNode> runs;
        private boolean valid = false;
        private RunStats stats = null;

        public StageInfo(String name) {
            this.m_name = name;
            this.runs = new ArrayList<>();
        }

        public void addRun(StageNode node) {
            this.runs.add(node);
            // Reads the node's flag at add time, so the node must be fully built before it is
            // added.
            if (node.valid) {
                valid = true;
            }
        }

        public ArrayList<StageNode> getRuns() {
            return this.runs;
        }

        public void setStats(RunStats stats) {
            this.stats = stats;
        }

        public RunStats getStats() {
            return this.stats;
        }

        public boolean isValid() {
            return this.valid;
        }

        public String toString() {
            return m_name;
        }
    }

    public ArrayList<String> getStats() {
        return statNames;
    }

    public ArrayList<StageInfo> getStages() {
        return stages;
    }
}
