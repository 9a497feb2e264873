/*
 * A bordered panel that holds one content component in an inner container and can show a toolbar
 * header above it. The header is a lazily built ToolBarPanel, set up with
 * SearchPanel.createSearchAction, to which reset and close buttons are appended the first time it
 * is requested. showComponent wraps a FilterController and ResourceHolder component in a scrolling
 * search view, binds the header's search button to it, and adds collapse and expand buttons for
 * the two tree types. Reset calls the overridable reset hook, and close hides the options side of
 * the owning OptionsSplitPane.
 */
package ui.utils.swing.options;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.ResourceHolder;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.PlanaheadTab;

public class OptionsPanel<T extends Component & FilterController & ResourceHolder> extends JPanel {
    private OptionsSplitPane splitPane;
    protected PlanaheadTab view;
    private String title;
    protected ToolBarPanel layerView;
    private boolean headerVisible;
    /**
     * Holds the single content component in the panel's center; setContent swaps it without
     * touching the header.
     */
    private Container contentContainer;
    /**
     * Reset/close toolbar built on the first header request; once it is non-null, its buttons are
     * already in layerView.
     */
    private JPanel headerActions;

    public OptionsPanel( OptionsSplitPane splitPane, PlanaheadTab view, String title ) {
        super( new BorderLayout() );
        this.splitPane = splitPane;
        this.view = view;
        this.title = title;
        contentContainer = new Container();
        contentContainer.setLayout( new BorderLayout() );
        // Adds the content container to the center with no header yet.
        setHeaderVisible( false );
        setBorder( BorderFactory2.createDefaultBorder() );
    }

    /**
     * Clears all children and adds the content back, so repeated calls never stack a second
     * header. Each visible call goes through createHeader, which adds the actions to the same
     * cached layerView only once.
     */
    public void setHeaderVisible( boolean s ) {
        removeAll();
        add( contentContainer );
        headerVisible = s;
        if( headerVisible ) {
            add( createHeader(), BorderLayout.NORTH );
        }
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setContent( Component c ) {
        contentContainer.removeAll();
        contentContainer.add( c );
    }

    /**
     * Hook run by the reset button; empty here, so subclasses supply the actual reset.
     */
    protected void reset() {
    }

    protected String getTitle() {
        return title;
    }

    protected JPanel createHeader() {
        // Called for its side effect: layerView is used directly below and returned as the header.
        getLayerView();
        if( headerActions == null ) {
            headerActions = createDefaultHeader();
            layerView.getLastBar().addExpansion();
            layerView.getLastBar().add( headerActions );
        }
        return layerView;
    }

    protected JPanel createDefaultHeader() {
        return createToolBar( true );
    }

    protected JPanel createToolBar( boolean addReset ) {
        // Buttons are right-aligned with 3-pixel gaps, and the panel is transparent so the toolbar
        // behind it shows through.
        JPanel panel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 3, 0 ) );
        panel.setBorder( ComponentUtils.createEmptyInsetsBorder( 4, 0, 4, 0 ) );
        panel.setOpaque( false );
        // When included, the reset button goes in before close, so close ends up rightmost.
        if( addReset ) panel.add( createResetActionButton() );
        panel.add( createDefaultCloseButton() );
        return panel;
    }

    protected JButton createResetActionButton() {
        return createResetButton( new AbstractAction() {
            public void actionPerformed( ActionEvent e ) {
                reset();
            }
        } );
    }

    protected JButton createResetButton( Action action ) {
        ResourceJideButton resetButton = new ResourceJideButton( action,
                                                                 Messages.OptionsView_RESET_OPTIONS_TO_DEFAULT_VALUES
        );
        resetButton.setToolTipText(
                ToolTipUtils.buildTip( "Reset options to default values", Messages.OptionsView_RESET_OPTIONS_TO_DEFAULT_VALUES )
        );
        resetButton.setIcon( Icons.RELOAD.getIcon() );
        resetButton.setPreferredSize( getButtonSize() );
        return resetButton;
    }

    protected JButton createDefaultCloseButton() {
        return createCloseButton( null );
    }

    protected JButton createCloseButton( Action action ) {
        // With no action given, the button hides the options side of the split pane, and does
        // nothing when no split pane was passed in.
        if( action == null ) action = new AbstractAction() {
            public void actionPerformed( ActionEvent e ) {
                if( splitPane != null )
                    splitPane.setOptionsVisible( false );
            }
        };

        String tip1 = "Close";
        ResourceJideButton button = new ResourceJideButton( action, Messages.OptionsView_CLOSE );
        button.setToolTipText( ToolTipUtils.buildTip( tip1, Messages.OptionsView_CLOSE ) );
        button.setIcon( Icons.CLOSE_WORKSPACE.getIcon() );
        button.setPreferredSize( getButtonSize() );
        return button;
    }

    public Dimension getButtonSize() {
        // A 20 by 20 size passed through scaledCopy, shared by the reset and close buttons.
        return ComponentUtils.scaledCopy( new Dimension( 20, 20 ) );
    }

    protected ToolBarPanel createLayerView() {
        // Reached through getLayerView, so the search action is set up once per panel.
        layerView = new ToolBarPanel( "LayerView", null, view );
        SearchPanel.createSearchAction( layerView, this, title );
        layerView.refreshSeparators();
        return layerView;
    }

    protected ToolBarPanel getLayerView() {
        return layerView == null ? createLayerView() : layerView;
    }

    private AbstractButton getSearchButton() {
        // Goes through getLayerView, so asking for the search button also builds the header
        // toolbar if needed.
        return getLayerView().getButton( "search" );
    }

    public void showComponent( T component ) {
        setContent( new ComponentView( component ) );
    }

    /**
     * Search panel that wraps one component in a scroll pane and ties it to the header's search
     * button and, for the tree types, to collapse and expand buttons.
     */
    public class ComponentView extends SearchPanel {
        private T component;

        public ComponentView( T c ) {
            // The bound on T makes this cast hold, since every T is a ResourceHolder.
            super( ( ( ResourceHolder ) c ).getResource() );
            component = c;
            ScrollPane pane = new ScrollPane( component, false, true );
            ComponentUtils.clearBordersRecursive( pane );
            add( pane );
            // getSearchButton creates layerView if needed; the add...Actions calls below depend on
            // that because they use the field directly.
            SearchPanel.bindSearchButton( getSearchButton(), this );

            // A component that is a FilterTree gets the tree actions even if it is also a
            // ResourceCheckTree.
            if( component instanceof FilterTree ) {
                addTreeActions( ( FilterTree ) component );
            }
            else if( component instanceof ResourceCheckTree ) {
                addTableActions( ( ResourceCheckTree ) component );
            }
        }

        @Override
        public FilterController getFilterController() {
            // Valid because T is bounded by FilterController.
            return  component;
        }
    }

    /**
     * One instance serves both buttons: the expand_all command expands, and any other command
     * collapses.
     */
    private class TreeExpandAction extends AbstractAction {
        private FilterTree tree;

        public TreeExpandAction( FilterTree tree ) {
            this.tree = tree;
        }

        public void actionPerformed( ActionEvent e ) {
            // A null tree makes the action do nothing.
            if( tree != null ) {
                if( "expand_all".equals( e.getActionCommand() ) )
                    tree.expandAll();
                else
                    tree.collapseAll();
            }
        }
    }

    private class TableExpandAction extends AbstractAction {
        private ResourceCheckTree table;

        public TableExpandAction( ResourceCheckTree table ) {
            this.table = table;
        }

        public void actionPerformed( ActionEvent e ) {
            if( table != null ) {
                if( "expand_all".equals( e.getActionCommand() ) )
                    table.expandAll();
                else
                    table.collapseAll();
            }
        }
    }

    protected void addTreeActions( FilterTree tree ) {
        TreeExpandAction action = new TreeExpandAction( tree );
        // Collapse is added before expand, both with the same action; refreshSeparators runs after
        // both are in.
        layerView.addNamedButton(
                "collapse_all", "Collapse All", Messages.OptionsView_COLLAPSE_ALL, this, action, title );
        layerView.addNamedButton(
                "expand_all", "Expand All", Messages.OptionsView_EXPAND_ALL, this, action, title );
        layerView.refreshSeparators();
    }

    /**
     * Same buttons as addTreeActions, differing only in the action type.
     */
    protected void addTableActions( ResourceCheckTree table ) {
        TableExpandAction action = new TableExpandAction( table );
        layerView.addNamedButton(
                "collapse_all", "Collapse All", Messages.OptionsView_COLLAPSE_ALL, this, action, title );
        layerView.addNamedButton(
                "expand_all", "Expand All", Messages.OptionsView_EXPAND_ALL, this, action, title );
        layerView.refreshSeparators();
    }

}
