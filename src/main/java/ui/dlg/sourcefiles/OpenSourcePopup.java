/*
 * Builds a movable popup with a source tree in the center and a hint line below that says to press
 * ENTER to choose or ESC to cancel. The popup is its own default focus component, and each time it
 * gains focus it creates a search action over the tree, a toolbar panel and the popup. Typing a
 * tab in the tree's table shows the search field. Callers read the selection through
 * getSourceTree.
 */
package ui.dlg.sourcefiles;

import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ui.dlg.selectable.SearchPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.fileset.OpenSourceTreePanel;

/**
 * A sub-dialog to open source file
 *
 */
public class OpenSourcePopup extends JidePopup {
    // View
    private final ProjectDesignWindow view;
    // Controller
    private OpenSourceTreePanel sourceTree;

    /**
     * Constructor
     *
     * @param view the main view
     */
    public OpenSourcePopup(ProjectDesignWindow view) {
        this.view = view;
        setMovable(true);
        setBackToOriginalInsets(new Insets(0, 0, 0, 0));
        init();
    }

    /**
     * Initialize the panel
     */
    void init() {
        this.setBorder(ComponentUtils.createEmptyBorder());
        this.setLayout(new BorderLayout(2, 2));
        //add title label
        JLabel jl = new RecordableLabel("Open source");
        //add source tree
        sourceTree = new OpenSourceTreePanel(view, true) {
            @Override
            protected String getColumnsKey() {
                // Gives the tree's column settings a key specific to this popup.
                return "OPEN_SOURCE_TREE_IN_POPUP_COLUMNS";
            }
        };
        ToolBarPanel barPanel = new ToolBarPanel(ViewType2.CORE_VIEW, view);
        barPanel.setOrientation(SwingConstants.HORIZONTAL);
        //add finder
        setFocusable(true);
        setDefaultFocusComponent(this);
        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Runs on every focus gain, so the search action is created again each time with
                // the same id.
                SearchPanel.createSearchAction(sourceTree,
                        barPanel,
                        OpenSourcePopup.this,
                        "__open_source", //$NON-NLS-1$
                        true);
            }
        });
        sourceTree.getTable3().addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Tab is detected in keyTyped as a character, not as a key code.
                if (e.getKeyChar() == '\t') {
                    sourceTree.setSearchShown(true);
                }
            }
        });
        //add information label
        RecordableLabel infoLabel = new RecordableLabel("Select and press ENTER, ESC to cancel");
        // The tree fills the center and the hint sits at the bottom edge.
        this.add(sourceTree, BorderLayout.CENTER);
        this.add(infoLabel, BorderLayout.PAGE_END);
        jl.setLabelFor(sourceTree);
    }

    /** @return the sourceTree */
    public OpenSourceTreePanel getSourceTree() {
        return sourceTree;
    }

}
