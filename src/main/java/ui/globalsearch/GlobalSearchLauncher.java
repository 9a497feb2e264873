/*
 * Turns a non-editable field into a trigger that opens the global search results popup instead of
 * accepting typing. A press on the component, a click on the field or a context-menu request all
 * lead to showResults. showResults creates one GlobalSearchResults on first use and reuses it
 * afterwards. Each time it opens the popup beside the field, copies the shared pin flag from
 * GlobalSearch, and keeps focus on the popup's search field. After a short timer it enables and
 * focuses that field, refreshing any text left from an earlier search. The launcher's own field is
 * disabled while the popup is open and is enabled again by the popup's cleanup.
 */
package ui.globalsearch;

import com.jidesoft.swing.JidePopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.search.results.GlobalSearch;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.AutoCompleteField;
import ui.utils.timer.ActionTimer;
import ui.core.resources.messages.Messages;

public class GlobalSearchLauncher extends AutoCompleteField {

    /**
     * Preferred width of the launcher, run through ComponentUtils.scaleFloat; getPreferredSize
     * uses it in place of the inherited width.
     */
    private static final int POPUP_WIDTH = ComponentUtils.scaleFloat(250);
    private GlobalSearchResults resultsPopup;

    public GlobalSearchLauncher() {
        super("Search Vitis Analyzer", true, Messages.GlobalSearchLauncherComponent_SEARCH_VITIS_ANALYZER_FIELD);
        init();
    }

    @Override
    public void onFieldClicked() {
        // A disabled field means the popup is already open or opening, so a second click does
        // nothing until GlobalSearchResults.cleanup enables the field again.
        if (!this.getTextField2().isEnabled())
            return;
        
        this.getTextField2().setEnabled(false);
        // Opening is deferred to a later event-queue pass so the click that triggered it is
        // handled first.
        SwingUtilities.invokeLater(() -> {
            showResults();
        });
    }

    private void init() {
        setOpaque(false);

        this.getTextField2().setEditable(false);
        // Presses on the component itself also open the popup, with no enabled check; a call made
        // while the popup is visible returns early in showResults.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);
                
                SwingUtilities.invokeLater(() -> {
                    showResults();
                });
            }
        });
    }

    /**
     * Set after the first synthetic click succeeds and never cleared, so each launcher instance
     * clicks into the search field at most once.
     */
    private boolean robotClicked = false;
    
    private void showResults() {
        // The popup is built lazily on the first open and kept for later opens, so its search text
        // and cached results carry over between openings.
        if (this.resultsPopup == null) 
            resultsPopup = new GlobalSearchResults(this);
        if (resultsPopup.isVisible())
            return;
        
        Point point = this.getLocationOnScreen();
        // The popup is placed 10 pixels up and to the left of the launcher's screen position, then
        // shown through showClamped.
        int xCoord = point.x - 10;
        int yCoord = point.y - 10;
        
        SwingUtilities.invokeLater(() -> {
            resultsPopup.showClamped(xCoord, yCoord);
            
            // Pinned state is global: the button mirrors GlobalSearch, and a pinned popup does not
            // auto-hide.
            resultsPopup.getPinButton().setSelected(GlobalSearch.isPinResultsPopup());
            resultsPopup.getPopup().setAutoHide(!GlobalSearch.isPinResultsPopup());
            
            // autoselect search box
            JTextField searchField = resultsPopup.getSearchField();
            // The field stays disabled until the timer below enables and focuses it.
            searchField.setEnabled(false);
            
            // set the first focus component
            FocusTraversalPolicy fODEFAULT = resultsPopup.getPopup().getFocusTraversalPolicy();
            // Every method returns the search field, so tab and shift-tab traversal inside the
            // popup always lands back on it.
            resultsPopup.getPopup().setFocusTraversalPolicy(new FocusTraversalPolicy() {
                @Override
                public Component getLastComponent(Container aContainer) {
                    return searchField;
                }
                @Override
                public Component getFirstComponent(Container aContainer) {
                    return searchField;
                }
                @Override
                public Component getDefaultComponent(Container aContainer) {
                    return searchField;
                }
                @Override
                public Component getComponentAfter(Container aContainer, Component aComponent) {
                    if (robotClicked == false)
                        return searchField;
                    return searchField;
                }
                @Override
                public Component getComponentBefore(Container aContainer, Component aComponent) {
                    if (robotClicked == false)
                        return searchField;
                    return searchField;
                }
            });
            
            // The focus work is delayed by the 300 passed to ActionTimer, giving the popup time to
            // appear before focus is requested.
            new ActionTimer(300, true, false, "Global Search Focus Timer") {
                @Override
                public void timerActionPerformed() {
                    SwingUtilities.invokeLater(() -> {
                        searchField.setEnabled(true);
                        searchField.grabFocus();
                        searchField.requestFocusInWindow();
                        searchField.requestFocus();
                        
                        // Text kept from an earlier opening is selected so typing replaces it, and
                        // results are refreshed. refreshResults returns false and keeps the tree
                        // when nothing changed.
                        if (StringUtils2.isNotEmpty(searchField.getText()) ) {
                            searchField.selectAll();
                            resultsPopup.refreshResults();
                        }
                        
                        // click into the field once so that it really receives the focus
                        if (robotClicked == false) {
                            try {
                                Robot r = new Robot();
                                // Clicks 10 pixels inside the field's top-left corner. If Robot
                                // fails, the exception is swallowed and robotClicked stays false,
                                // so the next opening tries again.
                                r.mouseMove(searchField.getLocationOnScreen().x + 10, searchField.getLocationOnScreen().y + 10);
                                r.mousePress(InputEvent.BUTTON1_MASK);
                                r.mouseRelease(InputEvent.BUTTON1_MASK);
                                
                                robotClicked = true;
                            } catch (Exception e2) {
                            }
                        }
                        
                        searchField.setForeground(Color.BLACK);
                    });
                }
            };
        });
    }
    
    @Override
    public Dimension getPreferredSize() {
        // Only the width is fixed; the height still comes from the inherited preferred size.
        Dimension size = super.getPreferredSize();
        size = new Dimension(POPUP_WIDTH, size.height);
        return size;
    }
        
    @Override
    protected JidePopupMenu getCustomContextMenu() {
        // A context-menu request opens the results popup and returns an empty menu.
        onFieldClicked();
        return new JidePopupMenu();
    }
}
