/*
 * Builds and shows a Swing tree of global search results. Each search group sits under an optional
 * folder node, then a report or source-file node, then optional file or table-context header
 * nodes, and finally one leaf per matched text. The constructor reads the match-case, whole-word
 * and regex flags from GlobalSearch, and buildModel fills several node-to-object maps that the
 * title, count suffixes, renderer and selection handler all read later. Selecting a node opens its
 * result through a SearchProvider on a later event-queue turn, hiding an unpinned results window
 * first, unless events are suppressed. The renderer marks query hits in blue bold and grays count
 * suffixes and leading position prefixes.
 */
package ui.globalsearch;

import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.report.actions.AnalyzerConstants;
import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.c.j.e.entry.Entry;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.search.results.GlobalSearch;
import ui.search.results.SearchGroup;
import ui.search.results.SearchProvider;
import ui.aiengine.session.SummaryNode;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.i.i.table.ValueStore;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.timer.ActionTimer;
import ui.views.codeedit.SourceEditor2;
import ui.views.editor.CodeView;
import ui.core.resources.messages.Messages;

/** Tree which displays hierarchy of search results. */
public class SearchResultsTree extends FilterTree {

    /*-----------------------------------------------------------------------------------------------------*
     * instance fields
     *-----------------------------------------------------------------------------------------------------*/

    private DefaultTreeModel treeModel;
    /**
     * Invisible root, recreated by each buildModel call; folder nodes hang directly from it, and
     * so does any group that has no folder.
     */
    private DefaultMutableTreeNode rootNode;
    /**
     * Ordered folder-to-node pairs that findOrAddFolder searches by equals, so each distinct
     * folder gets one node that all its groups share.
     */
    private List<Pair2<FileItem, DefaultMutableTreeNode>> folderNodes;
    /**
     * Reverse lookup from folder node to folder, used by the count suffixes, the title's folder
     * count and the renderer's folder icon.
     */
    private Map<DefaultMutableTreeNode, FileItem> nodeFolders;
    /**
     * Membership in this map marks a node as a report node, both for counting and for choosing the
     * report icon.
     */
    private Map<DefaultMutableTreeNode, Object> reportNodes;
    /**
     * Source-file group node mapped to the first file of its group only.
     */
    private Map<DefaultMutableTreeNode, Object> sourceFileNodes;
    /**
     * Node to provider and text: group nodes store null text, leaves store their label including
     * any line or row prefix; openSelection reads this to decide what to open.
     */
    private Map<DefaultMutableTreeNode, Pair2<SearchProvider, String>> nodeResults;
    private List<SearchGroup> searchResults;
    private String query;
    private GlobalSearchResults resultsWindow;
    /**
     * The three match flags are passed to GlobalSearch.findInText by the renderer; suppressEvents
     * stops the selection listener from opening anything.
     */
    private boolean matchCase, wholeWord, regex, suppressEvents;

    /*-----------------------------------------------------------------------------------------------------*
     * constructors
     *-----------------------------------------------------------------------------------------------------*/

    /** Constructor */
    public SearchResultsTree(final GlobalSearchResults resultsWindow, final String query,
        final List<SearchGroup> searchResults) {

        // The model starts null and is set in initialize, because buildModel needs searchResults
        // and query, which are only assigned below.
        super((TreeModel) null, Messages.GlobalSearchResultsTree_SEARCH_RESULTS_TREE);
        // The flags are read once here, so later changes to the GlobalSearch settings do not
        // change how this tree highlights its labels.
        matchCase = GlobalSearch.isMatchCase ();
        wholeWord = GlobalSearch.isMatchWords ();
        regex = GlobalSearch.isMatchRegex ();
        this.searchResults = searchResults;
        this.query = query;
        this.resultsWindow = resultsWindow;

        // Must run last, since buildModel, updateTitle and the renderer rely on query,
        // searchResults and resultsWindow being set.
        initialize ();
    }

    /*-----------------------------------------------------------------------------------------------------*
     * instance methods
     *-----------------------------------------------------------------------------------------------------*/

    /** Method to set whether or not tree should fire events. */
    public void setSuppressEvents (final boolean suppress) {

        // Checked only at the start of the selection listener; while true, selection changes,
        // including programmatic ones, open nothing.
        suppressEvents = suppress;
    }

    /** Method to initialize global search results tree. */
    private void initialize () {

        // buildModel has to run before updateTitle, because the title is computed from the maps
        // and model it fills.
        setModel (buildModel ());

        updateTitle ();
        // With a hidden root and root handles shown, folder and group nodes appear as top-level
        // expandable rows.
        setRootVisible (false);
        setShowsRootHandles (true);
        // Single selection lets openSelection work from getSelectionPath alone, ignoring the
        // event's own paths.
        getSelectionModel ().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer (new ResultRenderer ());

        addTreeSelectionListener (new TreeSelectionListener () {

            /** {@inheritDoc} */
            @Override
            public void valueChanged (final TreeSelectionEvent treeSelectionEvent) {

                if (suppressEvents) {
                    return;
                }

                // Opening is posted to run after the current event; it reads the selection again
                // at that time instead of using the event.
                SwingUtilities.invokeLater (() -> openSelection (treeSelectionEvent));
            }
        });
    }

    /** Method to open currently selected node. */
    private void openSelection (final TreeSelectionEvent treeSelectionEvent) {

        final TreePath path = getSelectionPath ();
        if (path == null) {
            return;
        }

        final DefaultMutableTreeNode node = TreeUtils2.nodeOf (path);
        if (node == null) {
            return;
        }

        SearchProvider provider = null;
        // Capacity covers one term per child plus one for the node's own text.
        final List<String> searchTexts = new ArrayList<> (node.getChildCount () + 1);

        final Pair2<SearchProvider, String> result = nodeResults.get (node);
        // A node with neither a stored result nor children offers nothing to open.
        if ((result == null) && (node.getChildCount () == 0)) {
            return;
        }

        // A node with its own stored result uses that provider; only an entry with text adds a
        // search term, and group nodes store null text, so they open without one.
        if (result != null) {
            if (StringUtils2.hasText (result.getSecond ())) {
                provider = result.getFirst ();
                searchTexts.add (StringUtils2.extractText (result.getSecond ()));

            } else {
                provider = result.getFirst ();
            }

        } else {
            for (int i = 0; i < node.getChildCount (); i++) {
                final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt (i);
                final Pair2<SearchProvider, String> childResult = nodeResults.get (childNode);

                if (childResult != null) {
                    if (provider == null) {
                        provider = childResult.getFirst ();
                    }
                    searchTexts.add (StringUtils2.extractText (childResult.getSecond ()));
                }
            }
        }

        // Reached when neither the node nor any direct child had a stored result.
        if (provider == null) {
            return;
        }

        // A pinned results window stays visible while the result opens; an unpinned one is hidden
        // first.
        if (! resultsWindow.isPinned ()) {
            resultsWindow.hide ();
        }
        openResult (provider, CollectionUtils.toStringArray (searchTexts));
    }

    /** Method to build model. */
    private DefaultTreeModel buildModel () {

        FileItem folder;
        String nodeText;
        Object context;
        DefaultMutableTreeNode parentNode, childNode, groupNodeHeader = null;

        // Every lookup structure is recreated so a rebuild starts from empty maps; the capacities
        // are sizing hints only.
        folderNodes = new ArrayList<> (10);
        nodeFolders = new HashMap<> (20);
        reportNodes = new HashMap<> (50);
        sourceFileNodes = new HashMap<> (20);
        nodeResults = new HashMap<> (500);

        rootNode = new DefaultMutableTreeNode ("Search Results", true);
        // asksAllowsChildren is true, so the model treats a node as a leaf by its allowsChildren
        // flag: match leaves are created with false and every grouping node with true.
        treeModel = new DefaultTreeModel (rootNode, true);

        // keep track of match, report and source file counts per folder while building tree
        HashMap<FileItem, Triple<Integer, Integer, Integer>> folderCounts = new HashMap<>();
        // File and context header nodes mapped to the file or context object they stand for; kept
        // so the headers also receive count suffixes.
        Map<DefaultMutableTreeNode, Object> nodeItems = new HashMap<> (20);

        // count values for folders, not just individual files.
        for (SearchGroup result : searchResults) {
            ReportBase report = result.asReport ();
            folder = result.asFolder ();
            // A group without its own folder falls back to its report's folder.
            FileItem resultFolder = (folder == null ? report.asFolder () : folder);
            List<File> sourceFiles = result.getFiles();

            // The first occurrence of a folder creates a fresh triple; later occurrences update
            // that same triple in place.
            Triple<Integer, Integer, Integer> counts = folderCounts.get(resultFolder);
            if (counts == null) {
                counts = new Triple<>(0, 0, 0);
            }

            // first: matches, second: reports, third: source files
            counts.setFirst(counts.getFirst() + result.getResults().size());

            // A group with a report adds one report; otherwise it adds the number of its source
            // files.
            if (report != null) {
                counts.setSecond(counts.getSecond() + 1);
            } else {
                counts.setThird(counts.getThird() + sourceFiles.size());
            }

            folderCounts.put(resultFolder, counts);
        }

        // Second pass builds the nodes in searchResults order, reusing the folder totals only as
        // findOrAddFolder arguments.
        for (SearchGroup result : searchResults) {
            ReportBase report = result.asReport ();
            folder = result.asFolder ();

            FileItem resultFolder = (folder == null ? report.asFolder () : folder);
            List<File> sourceFiles = result.getFiles();
            int count = result.countEntries();

            // determine name of parent
            if (report != null) {
                // The first argument tells getNodeTitle whether the group has no entries.
                nodeText = report.getNodeTitle(count == 0, false);

            } else {
                // One source file is labeled by its name; several share a generic label.
                nodeText = ((sourceFiles.size() == 1 ? FileUtils3.getName(sourceFiles.get(0)) : "Source Files"));
            }

            // add folder node if needed and required
            parentNode = rootNode;
            if (resultFolder != null) {
                Triple<Integer, Integer, Integer> counts = folderCounts.get(resultFolder);
                // The first pass recorded a triple for every folder it met, so -1 appears only if
                // this lookup misses.
                int matches = (counts != null ? counts.getFirst () : -1);
                int reports = (counts != null ? counts.getSecond () : -1);
                int summaries = (counts != null ? counts.getThird () : -1);

                // Returns the existing node when an earlier group used the same folder, so groups
                // of one folder become siblings.
                parentNode = findOrAddFolder (rootNode, resultFolder, reports, summaries, matches);
                nodeFolders.put(parentNode, resultFolder);
            }

            // add report/summary node
            final DefaultMutableTreeNode node = new DefaultMutableTreeNode (nodeText, true);

            if (report != null) {
                // Exactly one of the two maps receives the group node, which is how counting,
                // titles and icons tell report groups from source-file groups.
                reportNodes.put (node, report);

            } else {
                sourceFileNodes.put (node, sourceFiles.get (0));
            }
            parentNode.add (node);
            // Null text marks a group node, so selecting it opens the provider without a search
            // term.
            nodeResults.put(node, new Pair2<> (result.getProvider (), null));

            // add child nodes
            groupNodeHeader = null;

            // curContext and curFile remember the source of the latest header in this group, so
            // consecutive hits from one table or file share a header.
            Container curContext = null;
            File curFile = null;

            // Each key of each entry can become one leaf; locate maps it back to the object and
            // position where it was found, or returns null, leaving the text unprefixed.
            for (Entry entry : result.getResults ()) {
                for (String text : entry.getKeys ()) {
                    Pair2<Object, Integer> itemPair = result.getReport ().locate(entry.getValue(), text);

                    if (itemPair != null) {
                        context = itemPair.first ();

                        // Hits in a file or source editor are grouped by file and prefixed with
                        // their line number.
                        if ((context instanceof File) || (context instanceof SourceEditor2)) {
                            File thisFile;

                            // if file holder has changed
                            if (context instanceof File) {
                                thisFile = (File) context;

                            } else {
                                thisFile = ((SourceEditor2) context).getFile ();
                            }

                            // add file node when the group spans several files and the file has changed
                            if ((result.getCount () > 1) && (thisFile != null) &&
                                ((groupNodeHeader == null) || (curFile != thisFile)) &&
                                ((curFile == null) || ! curFile.getName ().equals (thisFile.getName ()))) {

                                // A file header is added only when the group counts more than one
                                // item and the file's name differs from the previous header's
                                // file. Example: hits in A.java, A.java, B.java give headers
                                // A.java and B.java; with a count of one, hits go straight under
                                // the group node.
                                groupNodeHeader = new DefaultMutableTreeNode (
                                    FileUtils3.getName (thisFile), true);
                                nodeItems.put (groupNodeHeader, thisFile);
                                curFile = thisFile;
                                node.add (groupNodeHeader);
                            }

                            // prefix text with line
                            text = "(line " + itemPair.second () + ") " + text;

                        } else if (context instanceof ValueStore) {
                            // Table, tree-table and tree contexts supply their own
                            // object-and-label pair for the header; the header maps to the pair's
                            // first element.
                            Pair2<Object, String> contextPair = labelOf (context);

                            // A new header starts when the context object differs by identity from
                            // the previous one; a context with no label clears the header, so its
                            // hits go under the group node.
                            if ((contextPair != null) &&
                                ((groupNodeHeader == null) || (curContext != context))) {

                                // create header for context
                                groupNodeHeader = new DefaultMutableTreeNode (contextPair.second (),
                                    true);
                                nodeItems.put (groupNodeHeader, contextPair.first ());
                                curContext = (Container) context;
                                node.add (groupNodeHeader);

                            } else if (contextPair == null) {
                                groupNodeHeader = null;
                            }

                            // add line context to text.
                            if (itemPair.second ().intValue () == 0) {
                                text = "(header) " + text;

                            } else {
                                text = "(row " + itemPair.second () + ") " + text;
                            }

                        } else if (itemPair.first () instanceof FilterTree) {
                            // Plain filter trees get a row prefix but no header node.
                            text = "(row " + itemPair.second () + ") " + text;
                        }
                    }

                    // add child
                    childNode = new DefaultMutableTreeNode (text, false);

                    // A label already present under the same parent is skipped, and continue also
                    // skips registering it in nodeResults. Because prefixes hold the position,
                    // hits on different lines stay separate while the same key found twice at one
                    // position collapses into one leaf.
                    if (groupNodeHeader != null) {
                        if (! TreeUtils2.hasChildWithText (groupNodeHeader, text)) {
                            groupNodeHeader.add (childNode);
                        } else {
                            continue;
                        }
                    } else {
                        if (! TreeUtils2.hasChildWithText (node, text)) {
                            node.add (childNode);
                        } else {
                            continue;
                        }
                    }

                    // The stored text keeps its prefix; openSelection runs it through extractText
                    // before searching.
                    nodeResults.put (childNode, new Pair2 <> (result.getProvider (), text));
                }
            }
        }

        // add suffix text to parent nodes
        addCountSuffixes (nodeFolders.keySet ());
        // Suffixes are added only after all nodes exist, because each suffix counts a whole
        // subtree below the node.
        addCountSuffixes (reportNodes.keySet ());
        addCountSuffixes (sourceFileNodes.keySet ());
        // Header nodes get suffixes too, counting only the match leaves beneath them.
        addCountSuffixes (nodeItems.keySet ());

        // return model
        return treeModel;
    }

    /** Method to update node names with counts. */
    private void addCountSuffixes (final Collection<DefaultMutableTreeNode> nodes) {

        if (! CollectionUtils.isNonEmpty (nodes)) {
            return;
        }

        for (DefaultMutableTreeNode node : nodes) {
            // Childless nodes keep their plain label.
            if (node.getChildCount () == 0) {
                continue;
            }
            String text = (String) node.getUserObject ();
            // describeCounts already starts with a space, or is empty when there are no matches,
            // leaving just the trailing separator.
            text += " " + describeCounts (node);
            node.setUserObject (text);
        }
    }

    /** Method to describe count of values children for the node given. */
    private String describeCounts (final DefaultMutableTreeNode node) {

        int reports = 0, summaries = 0, matches = 0;

        Triple<Integer, Integer, Integer> separateCounts = countNodes (node);
        reports = separateCounts.first ();
        summaries = separateCounts.second ();
        matches = separateCounts.third ();

        // Plural forms are chosen only for counts above one; counts of zero are left out of the
        // text below anyway.
        String reportText = (reports > 1 ? "reports" : "report");

        String matchText = (matches > 1 ? "matches" : "match");

        String summaryText = (summaries > 1 ? "source files" : "source file");

        String result = "";
        // No suffix at all when the subtree holds no matches, even if it contains reports or
        // files.
        if (matches == 0) {
            return result;
        }

        String matchesText = "";
        // A count equal to AnalyzerConstants.DEFAULT_MAX_ENTRIES is shown with a trailing plus
        // sign.
        if (matches == AnalyzerConstants.DEFAULT_MAX_ENTRIES.intValue ()) {
            matchesText = matches + "+";
        } else {
            matchesText = Integer.toString(matches);
        }

        // Example: 7 matches in 2 reports gives " (7 matches in 2 reports)"; adding one source
        // file gives " (7 matches in 2 reports and 1 source file)"; with neither, " (7 matches)".
        if ((reports == 0) && (summaries == 0)) {
            // no sub-folders
            result += " (" + matchesText + " " + matchText + ")";

        } else {
            result +=  " (" + matchesText + " " + matchText + " in ";

            if ((reports > 0) && (summaries == 0)) {
                result +=
                    reports + " " + reportText + ")";

            } else if ((reports > 0) && (summaries > 0)) {
                result +=
                    reports + " " + reportText + " and " + summaries + " " + summaryText + ")";

            } else {
                result += summaries + " " + summaryText + ")";
            }
        }

        return result;
    }

    /** Method to count child nodes recursively. */
    private Triple<Integer, Integer, Integer> countNodes (final DefaultMutableTreeNode node) {

        // Returns the triple (reports, source files, matches) for the subtree under the node, not
        // counting the node itself as a report or file.
        int reports = 0, summaries = 0, matches = 0;

        // Every childless node other than a report or source-file node counts as one match. A
        // report or source-file node is counted by the parent that holds it, so totals add up at
        // any depth.
        if (node.getChildCount () == 0) {
            if (reportNodes.containsKey (node) || sourceFileNodes.containsKey (node)) {
                return new Triple<> (reports, summaries, 0);
            }
            return new Triple<> (reports, summaries, 1);
        }

        // Each report or source-file child adds one to its kind before the child's own subtree
        // totals are added. Example: a folder holding a report with two leaves and a source-file
        // node with one leaf yields (1, 1, 3).
        for (int i = 0; i < node.getChildCount (); i++) {
            if (node.isLeaf ()) {
                matches++;

            } else {
                // determine file counts
                final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt (i);
                if (reportNodes.containsKey (childNode)) {
                    reports++;

                } else if (sourceFileNodes.containsKey (childNode)) {
                    summaries++;
                }

                Triple<Integer, Integer, Integer> separateCounts = countNodes (childNode);
                reports += separateCounts.first ();
                summaries += separateCounts.second ();
                matches += separateCounts.third ();
            }
        }

        return new Triple<> (reports, summaries, matches);
    }

    /** Method to find existing or add folder node. */
    private DefaultMutableTreeNode findOrAddFolder (final DefaultMutableTreeNode rootNode,
        final FileItem resultFolder, final int reportCount, final int summaryCount, final int matchCount) {

        // Linear search by equals over the folders met so far in this build.
        for (Pair2<FileItem, DefaultMutableTreeNode> folderNode : folderNodes) {
            if (folderNode.getFirst ().equals (resultFolder)) {
                return folderNode.getSecond ();
            }
        }

        // New folder nodes start with the folder title alone; addCountSuffixes appends the counts
        // after the whole tree is built.
        String nodeText = resultFolder.getTitle ();
        DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode (nodeText, true);
        folderNodes.add(new Pair2 <> (resultFolder, folderNode));
        rootNode.add (folderNode);

        return folderNode;
    }

    /** Method to open search result. */
    private void openResult (final SearchProvider provider, final String... terms) {

        if (provider == null) {
            return;
        }

        // A report is activated at once and again from an ActionTimer callback with a 500 delay;
        // containsAny runs on the event thread only when there are terms.
        if (provider instanceof ReportBase) {
            final ReportBase report = (ReportBase) provider;
            report.activate ();

            new ActionTimer (500, true, false, "Global Search Popup Timer") {

                /** {@inheritDoc} */
                @Override
                public void timerActionPerformed () {

                    report.activate ();

                    if (! CollectionUtils.hasElements (terms)) {
                        return;
                    }

                    SwingUtilities.invokeLater (new Runnable () {

                        /** {@inheritDoc} */
                        @Override
                        public void run () {
                            // open tab and jump to term
                            report.containsAny (terms);

                            // The query is recorded as a recent search only after a term-based
                            // open of a report.
                            GlobalSearch.addRecentSearch (query, true);
                        }
                    });
                }
            };

        } else if (provider instanceof SummaryNode) {
            // open summary item and navigate to result in code view if possible
            final SummaryNode summary = (SummaryNode) provider;
            // A summary node needs at least one sub-file, and only the first one is opened in a
            // code tab.
            final List<File> files = summary.getSubFiles ();

            if (! CollectionUtils.isNonEmpty (files)) {
                return;
            }

            summary.isFolder ();

            new ActionTimer (1000, true, false, "Global Search Popup Timer") {

                /** {@inheritDoc} */
                @Override
                public void timerActionPerformed () {

                    SwingUtilities.invokeLater (new Runnable () {

                        /** {@inheritDoc} */
                        @Override
                        public void run () {
                            // open code view
                            final CodeView codeTab = ReportActions.createReportTab (null, files.get (0), 0);

                            // Only the first term is selected in the editor; with no terms, or no
                            // tab, nothing is selected.
                            if ((codeTab != null) && (CollectionUtils.hasElements (terms))) {
                                codeTab.getEditor ().selectText (terms [0]);
                            }
                        }
                    });
                }
            };
        }
    }

    /** Method to provide context for key hierarchies */
    private Pair2<Object, String> labelOf (final Object context) {

        // Returns the component's own object-and-label pair, or null for any other context, which
        // buildModel treats as having no header.
        if (context instanceof FilterableTable2) {
            return ((FilterableTable2) context).getContext ();

        } else if (context instanceof FilterableTreeTable) {
            return ((FilterableTreeTable) context).getContextPair ();
        }

        if (context instanceof FilterTree) {
            return ((FilterTree) context).getKeyPair ();
        }

        return null;
    }

    /** Method to update title. */
    private void updateTitle () {

        // Folder nodes are counted as summaries, beside report nodes, source-file nodes and the
        // matches in the model. Example: 12 matches, 1 folder, 2 reports and 1 source-file node
        // give "12 matches in 1 summary and 2 reports and 1 source file".
        int summaries = nodeFolders.size ();
        int reports = reportNodes.size ();
        int sourceFileNodeSize = sourceFileNodes.size ();
        int matches = TreeUtils2.countMatches (treeModel);

        String summaryText = (summaries > 1 ? "summaries" : "summary");

        String reportText = (reports > 1 ? "reports" : "report");

        String matchText = (matches > 1 ? "matches" : "match");

        String summaryFilesText = (sourceFileNodeSize > 1 ? "source files" : "source file");

        String title = "";
        if (matches > 0) {
            title = matches + " " + matchText;
        }

        if (summaries > 0) {
            title += " in " + summaries + " " + summaryText;
        }

        if (reports > 0) {
            if (summaries > 0) {
                title += " and " + reports + " " + reportText;
            } else {
                title += " in " + reports + " " + reportText;
            }
        }

        if (sourceFileNodeSize > 0) {
            if ((summaries > 0) || (reports > 0)) {
                title += " and " + sourceFileNodeSize + " " + summaryFilesText;

            } else {
                title += " in " + sourceFileNodeSize + " " + summaryFilesText;
            }
        }

        // An empty title, with no matches, folders, reports or files, leaves the window's current
        // title as it was.
        if (StringUtils2.hasText (title)) {
            resultsWindow.setTitle (title);
        }
    }

    /*-----------------------------------------------------------------------------------------------------*
     * inner class definition
     *-----------------------------------------------------------------------------------------------------*/

    private class ResultRenderer extends TreeUtils2.StyledCellRenderer {

        /** {@inheritDoc} */
        @Override
        public Component getTreeCellRendererComponent (final JTree tree, final Object value,
            final boolean sel, final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus) {

            // The superclass call builds the styled label; clearing the icon afterwards leaves
            // leaves and header nodes without one.
            super.getTreeCellRendererComponent (tree, value, sel, expanded, leaf, row, hasFocus);
            setIcon (null);

            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            // assign icon.
            if (! node.isLeaf ()) {
                // Report nodes show the report's icon and folder nodes the folder's icon source;
                // source-file and header nodes have no icon.
                Object entryNode = reportNodes.get (node);

                if (entryNode == null) {
                    entryNode = sourceFileNodes.get (node);
                }

                FileItem folder = nodeFolders.get(node);
                if (folder == null) {
                    if (entryNode instanceof ReportBase) {
                        setIcon (ReportHelper.getReportIconChecked ((ReportBase) entryNode, true));
                    }

                } else {
                    if (folder.getIconSource() != null) {
                        setIcon (folder.getIconSource().getIcon());
                    }
                }
            }

            return this;
        }

        /** {@inheritDoc} */
        @Override
        protected void customizeStyledLabel (JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {

            // One renderer instance paints every row, so style ranges are cleared and rebuilt on
            // each call.
            clearStyleRanges ();
            String text = StringUtils2.cleanLabel (value.toString ());
            setText (text);

            // findInText returns start and end index pairs; spans of zero length, which a regex
            // can match, are skipped.
            List<Pair2<Integer, Integer>> textIndexes =
                GlobalSearch.findInText (text, query, matchCase, wholeWord, regex);

            clearStyleRanges ();
            if (CollectionUtils.isNonEmpty (textIndexes)) {

                for (Pair2<Integer, Integer> index : textIndexes) {
                    int length = index.second ().intValue () - index.first ().intValue ();
                    if (length > 0) {
                        StyleRange style =
                            new StyleRange (index.first ().intValue (), length, Font.BOLD, Color.blue);
                        addStyleRange (style);
                    }
                }
            }

            // highlight result counts
            if (text.endsWith (")") && text.contains ("match")) {
                // The last '(' starts the count suffix and everything from it is grayed, but only
                // when it lies past index 1.
                int index = text.lastIndexOf ('(');

                if (index > 1) {
                    addStyleRange (new StyleRange (index, text.length () - index, Color.gray));
                }
            }

            // highlight line info
            if (text.startsWith ("(")) {
                int endIndex = text.indexOf (")");

                if (endIndex > 0) {
                    addStyleRange (new StyleRange (0, endIndex + 1, Color.gray));
                }
            }
        }
    }
}
