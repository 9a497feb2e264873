/*
 * Displays global search results in a popup as a tree, with its own search field, filter
 * checkboxes, collapse and expand buttons, and an indexing progress bar. Typing, resetting the
 * field, choosing a recent search and toggling a filter all schedule refreshResults on the event
 * thread. refreshResults queries GlobalSearch and compares the answer with cached results,
 * rebuilding the tree only when something differs. After a rebuild it restores the expansion state
 * and the nearest earlier selection. State is shared with GlobalSearch through the pin flag, the
 * match flags and the popup's registration as GlobalSearch.popup, and with the launcher, whose
 * field cleanup enables again.
 */
package ui.globalsearch;

import com.jidesoft.swing.JidePopupMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import ui.search.results.GlobalSearch;
import ui.search.results.SearchGroup;
import ui.c.j.e.entry.Entry;
import ui.preferences.ReportPreferences;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.textfield.AutoCompleteField;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.timer.ActionTimer;
import ui.utils.popup.Popup2;
import ui.utils.popup.ResizablePopup;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class GlobalSearchResults extends Popup2 implements ActionListener {

    /**
     * Preferred content size of the popup, scaled through ComponentUtils.scaleFloat.
     */
    private static final int RESULTS_HEIGHT = ComponentUtils.scaleFloat(650);
    private static final int RESULTS_WIDTH = ComponentUtils.scaleFloat(1000);
    private static final String SEARCH_RESULTS_TITLE = "Search Results";
    private static final String NO_MATCHES_TITLE = "No Matches";
    private TextPanel resultsPanel;
    /**
     * Cache of the last rendered results and their query key. Both are kept only while a tree is
     * shown; currentResults is nulled whenever the message is shown, which forces the next
     * non-empty search to rebuild.
     */
    private List<SearchGroup> currentResults;
    private String currentQuery;
    private CheckBox matchCaseFilter;
    private CheckBox excludeNonMatchingFilter;
    private CheckBox onlyOpenReportsFilter;
    private CheckBox matchRegexFilter;
    private CheckBox matchWordsFilter;
    private TextPanel contentPanel;
    private ResultsSearchField searchInput;
    /**
     * Replaced with a new tree on every rebuild; null until the first search that finds matches.
     */
    private SearchResultsTree tree;
    private GlobalSearchLauncher opener;
    /**
     * Progress bar panel, shown only while GlobalSearch reports it is busy.
     */
    private TextPanel indexingLabel;

    public GlobalSearchResults(final GlobalSearchLauncher opener) {
        // The content panel passed here is the BorderLayout TextPanel that init reads back through
        // getContent and casts.
        super(SEARCH_RESULTS_TITLE, opener, new TextPanel(new BorderLayout()), true);
        this.opener = opener;
        init();
    }

    @Override
    public void cleanup() {
        // Enables the launcher field disabled in onFieldClicked, so a later click can open the
        // popup again.
        super.cleanup();

        if (this.opener != null)
            this.opener.getTextField2().setEnabled(true);
    }

    @Override
    protected ResizablePopup createPopup() {
        return super.createPopup();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands match the names given to the toolbar buttons in init. Collapse stores the
        // fully-collapsed flag only if collapseDeepest actually left the tree fully collapsed.
        // Expand always clears it. refreshResults reads this flag to decide how a rebuilt tree
        // starts.
        switch (e.getActionCommand()) {
        case "collapse_all":
            tree.collapseDeepest();
            if (TreeUtils2.isFullyCollapsed(tree))
                ReportPreferences.getInstance().setBoolean(GLOBAL_SEARCH_IS_TREE_FULLY_COLLAPSED_PREFERENCE, true);
            break;
        case "expand_all":
            tree.expandShallowest();
            ReportPreferences.getInstance().setBoolean(GLOBAL_SEARCH_IS_TREE_FULLY_COLLAPSED_PREFERENCE, false);
            break;
        }
    }

    public JTextField getSearchField() {
        return this.searchInput.getTextField2();
    }
    
    public AutoCompleteField getSearchInput() {
        return searchInput;
    }

    public void clearResults(ActionEvent e) {
        // Returns when init has not yet built the panels.
        if (contentPanel == null)
            return;

        resultsPanel.removeAll();
        resultsPanel.revalidate();
    }

    @Override
    protected void onPinToggled(MouseEvent ev) {

        // The pin flag is stored globally, so the launcher restores it the next time it opens the
        // popup. A pinned popup has auto-hide turned off.
        GlobalSearch.setPinResultsPopup(getPinButton().isSelected());
        getPopup().setAutoHide(!getPinButton().isSelected());
    }

    /**
     * Returns false if the results are not updated.
     */
    public boolean refreshResults() {
        // preserve the selected tree path
        TreePath preservePath = (tree != null) ? tree.getSelectionPath() : null;
        
        // A tree that was expanded by hand clears the fully-collapsed flag before the rebuild, so
        // the new tree opens expanded.
        if (tree != null && !TreeUtils2.isFullyCollapsed(tree))
            ReportPreferences.getInstance().setBoolean(GLOBAL_SEARCH_IS_TREE_FULLY_COLLAPSED_PREFERENCE, false);
        
        String originalText = searchInput.getText();
        // Empty text shows the "Nothing to show" message and clears the cache, so the next
        // non-empty query always rebuilds.
        if (!StringUtils2.isNotEmpty(originalText)) {
            this.setTitle(SEARCH_RESULTS_TITLE);
            showMessage(true);
            currentResults = null;
            return false;
        }
        
        boolean useWordMatching = GlobalSearch.isMatchWords();
        List<SearchGroup> results = GlobalSearch.search(originalText, useWordMatching);
        
        // Second attempt: only when the first search found nothing, word matching was off and
        // StringUtils2.needsFiltering accepts the text, the filtered text is searched again with
        // word matching on.
        if (!CollectionUtils.isNotEmpty(results) && !useWordMatching && StringUtils2.needsFiltering(originalText)) {
            String filteredText = StringUtils2.filterText(originalText);
            results = GlobalSearch.search(filteredText, true);
        }
        
        if (!CollectionUtils.isNotEmpty(results)) {
            this.setTitle(NO_MATCHES_TITLE);
            showMessage(true);
            currentResults = null;
            return false;
        }

        boolean isMatch = true;
        // Results count as unchanged when the query and match flags the tree highlights with, the
        // group count, each group's provider (in order) and each group's entries (values and keys)
        // all match. In that case the existing tree and selection are kept and false is returned.
        String query = originalText + GlobalSearch.isMatchCase() + useWordMatching + GlobalSearch.isMatchRegex();
        // The key combines the text with the case, words and regex flags, for example text "abc"
        // with flags false, true, false gives "abcfalsetruefalse". Changes made by the other
        // filters are still caught by the group and entry comparison below.
        if (!CollectionUtils.isNotEmpty(currentResults) || currentResults.size() != results.size() || !query.equals(currentQuery)) {
            isMatch = false;
        } else {
            // check results for equality
            for (int i=0; i<results.size(); i++) {
                if (!results.get(i).getProvider().equals(currentResults.get(i).getProvider())) {
                    isMatch = false;
                    break;
                }
                // Entry counts are compared first so the element-by-element check runs only for
                // groups of equal size.
                if (results.get(i).countEntries() != currentResults.get(i).countEntries()) {
                    isMatch = false;
                    break;
                }
                List<Entry> newEntries = results.get(i).getResults(), oldEntries = currentResults.get(i).getResults();
                isMatch = newEntries.size() == oldEntries.size();
                for (int j = 0; isMatch && j < newEntries.size(); j++) {
                    isMatch = Objects.equals(newEntries.get(j).getValue(), oldEntries.get(j).getValue())
                            && newEntries.get(j).getKeys().equals(oldEntries.get(j).getKeys());
                }
                if (!isMatch)
                    break;
            }
        }

        if (isMatch)
            return false;

        // The cache is updated before the tree is built, so the next refresh compares against what
        // is displayed.
        currentResults = results;
        currentQuery = query;
        // Clears resultsPanel so only the new scroller is left in it.
        showMessage(false);

        ContentPanel margin = new ContentPanel(new VerticalFlowLayout(0, 7));
        // The match count is taken now for the deferred expand decision. With the collapsed flag
        // set, 11 matches collapse the tree, while 10 matches still expand it.
        int resultsSize = GlobalSearch.countMatches(results);
        buildTree(results);
        
        margin.add(tree);
        margin.revalidate();

        // scroller
        ScrollPane scroller = new ScrollPane(margin);
        ComponentUtils.clearBordersRecursive(scroller);

        
        resultsPanel.add(scroller, BorderLayout.CENTER);

        // Expansion and selection are restored on a later event-queue pass, after the new tree has
        // been added to the panel.
        SwingUtilities.invokeLater(() -> {
            // collapse many results if the tree was left fully collapsed, otherwise expand
            if (resultsSize > 10 && ReportPreferences.getInstance().getBoolean(GLOBAL_SEARCH_IS_TREE_FULLY_COLLAPSED_PREFERENCE, false)) {
                TreeUtils2.collapseAll(tree);
            } else {
                TreeUtils2.expandAll(tree, true);
            }
            
          // restore the selected tree path (comparing to descendants to see if a similar parent tree path exists)
            if (preservePath != null) {
                // findSimilarPath finds a path in the new tree that matches the old selection, or
                // a similar parent path; with no match the tree is left unselected.
                TreePath newSelectPath = TreeUtils2.findSimilarPath(tree, preservePath);
                if (newSelectPath != null) {
                    // The restored selection is applied while the tree's events are suppressed,
                    // then scrolled into view.
                    tree.setSuppressEvents(true);
                    tree.setSelectionPath(newSelectPath);
                    TreeUtils2.scrollToPath(tree, newSelectPath, true);
                    tree.setSuppressEvents(false);
                }
            }
        });

        return true;
    }

    /**
     * Editable field inside the popup. Each way of changing its text schedules refreshResults
     * instead of searching directly.
     */
    private class ResultsSearchField extends AutoCompleteField {

        private static final String FIELD_TITLE = "Search Vitis Analyzer";

        private ResultsSearchField() {
            super(FIELD_TITLE, false, Messages.GlobalSearchResultsPopup_SEARCH_VITIS_ANALYZER_FIELD);
            init();
        }


        private void init() {
            this.setPreferredWidth(ComponentUtils.scaleFloat(250));
            this.setPreferredHeight(ComponentUtils.scaleFloat(35));
            
            // Makes the inner field focusable and able to take focus requests, which the
            // launcher's focus timer relies on.
            this.getTextField2().setFocusable(true);
            this.getTextField2().setRequestFocusEnabled(true);
        }
        
        @Override
        protected JidePopupMenu getCustomContextMenu() {
            // The context menu lists recent searches, and is empty when there are none.
            List<String> recentSearches = GlobalSearch.getRecentSearches();
            if (!CollectionUtils.isNotEmpty(recentSearches))
                return new JidePopupMenu();

            JidePopupMenu menu = new JidePopupMenu();

            for (String search : recentSearches) {
                // Choosing an entry copies its text into the field and calls onKeyPressed with
                // null. A null event skips the Escape check and goes straight to a refresh.
                ResourceMenuItem item = new ResourceMenuItem(search, (Resource2) null) {
                    @Override
                    public void onAction(ActionEvent ev) {
                        super.onAction(ev);
                        
                        SwingUtilities.invokeLater(() -> {
                            ResourceMenuItem source = (ResourceMenuItem) ev.getSource();
                            ResultsSearchField.this.setText(source.getText());
                            ResultsSearchField.this.onKeyPressed(null);
                        });
                    }
                };
                menu.add(item);
            }

            return menu;
        }

        @Override
        public void onResetClicked(ActionEvent e) {
            
            // No refresh is scheduled while the popup window does not exist.
            if (GlobalSearchResults.this.popup == null)
                return;
            
            // allow time for the text to be reset
            SwingUtilities.invokeLater(() -> {
                refreshResults();
            });
        }
        
        @Override
        public void onKeyPressed(KeyEvent ev) {
            
            if (GlobalSearchResults.this.popup == null)
                return;
            
            // Escape closes the popup instead of searching.
            if (ev != null && ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
                GlobalSearchResults.this.close();
                return;
            }
                
            // allow time for the text to be reset
            SwingUtilities.invokeLater(() -> {
                refreshResults();
            });
        }
    }

    /**
     * Always clears the results area first; with visible false the area is left empty, ready for
     * the caller to add the new tree.
     */
    private void showMessage(boolean visible) {
        resultsPanel.removeAll();
        resultsPanel.revalidate();

        if (!visible)
            return;

        RecordableLabel label = new RecordableLabel("Nothing to show");
        label.centerAlign();
        label.setForeground(Color.GRAY);
        resultsPanel.add(label, BorderLayout.CENTER);
        resultsPanel.revalidate();
    }

    /**
     * Builds an indeterminate bar that is visible at first only if GlobalSearch is busy. A
     * repeating timer with period 3000 stops once GlobalSearch is disposed. While the popup is
     * visible, the timer switches the bar's visibility on the event thread, but only when the busy
     * state differs from what is shown.
     */
    private TextPanel createIndexingBar() {
        TextPanel panel = new TextPanel(new BorderLayout());
        JProgressBar bar = new JProgressBar(0, 100);
        bar.setIndeterminate(true);
        bar.setStringPainted(true);
        bar.setString("Indexing reports. Search results may be incomplete...");
        panel.add(bar, BorderLayout.CENTER);
        panel.setPreferredHeight(20);
        panel.setVisible(GlobalSearch.isBusy());
        
        new ActionTimer(3000, true, true, "Has Open Report Threads Timer") {
            public void timerActionPerformed() {
                if (GlobalSearch.isDisposed())
                    stop();
                
                if (GlobalSearchResults.this.isVisible() && indexingLabel != null) {
                    boolean busy = GlobalSearch.isBusy();

                    if (busy == indexingLabel.isVisible())
                        return;
                    
                    SwingUtilities.invokeLater(() -> {
                        indexingLabel.setVisible(busy);
                        contentPanel.revalidate();
                    });
                } else {
                    return;
                }
            };
        };
        
        return panel;
    }

    private void buildTree(List<SearchGroup> results) {
        // The tree receives the current field text together with the results it displays.
        tree = new SearchResultsTree(this, searchInput.getText(), results);
    }

    /**
     * Preference keys under which each filter CheckBox keeps its state.
     */
    private static final String SEARCH_RESULTS_MATCH_CASE_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_CASE_PREFERENCE";
    private static final String SEARCH_RESULTS_MATCH_WORDS_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_WORDS_PREFERENCE";
    private static final String SEARCH_RESULTS_MATCH_REGEX_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_REGEX_PREFERENCE";
    private static final String SEARCH_RESULTS_MATCH_ONLY_OPEN_REPORTS_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_ONLY_OPEN_REPORTS_PREFERENCE";
    private static final String SEARCH_RESULTS_MATCH_INCLUDE_LOG_REPORTS_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_INCLUDE_LOG_REPORTS_PREFERENCE";
    
    /**
     * Key of the fully-collapsed flag, written by the toolbar actions and by refreshResults and
     * read when a rebuilt tree is expanded or collapsed.
     */
    private static final String GLOBAL_SEARCH_IS_TREE_FULLY_COLLAPSED_PREFERENCE = "FRANK_GLOBAL_SEARCH_TREE_FULLY_COLLAPSED_PREFERENCE";
    
    private void init() {
        // Order matters: searchInput must exist before it becomes the default focus component, and
        // resultsPanel must exist before any refreshResults or showMessage call uses it.
        contentPanel = (TextPanel) getContent();
        contentPanel.setPreferredWidth(RESULTS_WIDTH);
        contentPanel.setPreferredHeight(RESULTS_HEIGHT);


        ToolBarPanel localToolbar = new ToolBarPanel("Search", this, ReportActions.getSessionContext());

        localToolbar.setOrientation(SwingConstants.HORIZONTAL);

        localToolbar.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All", Messages.GlobalSearchResultsPopup_COLLAPSE_ALL);
        localToolbar.addSeparator();
        localToolbar.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All", Messages.GlobalSearchResultsPopup_EXPAND_ALL);
        localToolbar.setBorder(BorderFactory.createEmptyBorder());
        localToolbar.setOpaque(false);

        TextPanel header = new TextPanel(new BorderLayout(0, 3));
        this.searchInput = new ResultsSearchField();
        header.add(searchInput, BorderLayout.NORTH);
        
        this.setDefaultFocusComponent(this.getSearchField());

        TextPanel filterHeader = new TextPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        this.matchCaseFilter = new CheckBox("Match Case", SEARCH_RESULTS_MATCH_CASE_PREFERENCE, false,
    			Messages.GlobalSearchResultsPopup_MATCH_CASE);
        this.matchWordsFilter = new CheckBox("Words", SEARCH_RESULTS_MATCH_WORDS_PREFERENCE, false,Messages.GlobalSearchResultsPopup_WORDS);
        this.matchRegexFilter = new CheckBox("Regex", SEARCH_RESULTS_MATCH_REGEX_PREFERENCE, false, Messages.GlobalSearchResultsPopup_REGEX);
        this.onlyOpenReportsFilter = new CheckBox("Only Open Reports",
        		SEARCH_RESULTS_MATCH_ONLY_OPEN_REPORTS_PREFERENCE, false, Messages.GlobalSearchResultsPopup_ONLY_OPEN_REPORTS);
        // Unlike the other filters, this checkbox defaults to checked.
        this.excludeNonMatchingFilter = new CheckBox("Include Log Reports",
        		SEARCH_RESULTS_MATCH_INCLUDE_LOG_REPORTS_PREFERENCE, true,Messages.GlobalSearchResultsPopup_INCLUDE_LOG_REPORTS);

        // Every filter toggle saves preferences through AnalyzerPreferences.saveAndRefresh(false)
        // and then runs a refresh on a later event-queue pass.
        ActionListener refreshActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(() -> {
                    AnalyzerPreferences.saveAndRefresh(false);
                    refreshResults();
                });
            }
        };

        matchCaseFilter.addActionListener(refreshActionListener);
        matchWordsFilter.addActionListener(refreshActionListener);
        matchRegexFilter.addActionListener(refreshActionListener);
        onlyOpenReportsFilter.addActionListener(refreshActionListener);
        excludeNonMatchingFilter.addActionListener(refreshActionListener);

        filterHeader.add(matchCaseFilter);
        filterHeader.add(matchWordsFilter);
        filterHeader.add(matchRegexFilter);
        filterHeader.add(onlyOpenReportsFilter);
        filterHeader.add(excludeNonMatchingFilter);

        header.add(filterHeader, BorderLayout.WEST);
        header.add(localToolbar, BorderLayout.EAST);
        header.setBorder(BorderFactory2.createSideBorder(false, false, true, false));
        contentPanel.add(header, BorderLayout.NORTH);

        this.resultsPanel = new TextPanel(new BorderLayout());

        this.indexingLabel = createIndexingBar();

        contentPanel.add(resultsPanel, BorderLayout.CENTER);
        contentPanel.add(indexingLabel, BorderLayout.SOUTH);
        
        this.setFocusable(true);
        // Registers this popup in GlobalSearch; a popup built later replaces the reference.
        GlobalSearch.popup = this;
    }
}
