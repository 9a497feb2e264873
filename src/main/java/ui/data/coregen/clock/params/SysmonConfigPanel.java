/*
 * Hosts the system monitor configuration as a dockable view inside a custom widget panel. The
 * outer panel builds its UI once, guarded by a null check. Whenever its visibility changes, it
 * rebuilds the tree rows before passing the call on. The inner view asks SysmonTreeFactory for the
 * "Sysmon Configuration" tree and wraps it with a page header helper. It then lays the tree and an
 * empty right panel side by side in a proportional split.
 */
package ui.data.coregen.clock.params;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.blockdesign.EnableListener;
import ui.data.coregen.blockdesign.PageViewFactory;
import ui.data.coregen.blockdesign.ParamTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.components.TextPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.views.DockableView;
import ui.views.ViewType2;

public class SysmonConfigPanel extends CustomWidgetPanel {
    SysmonTreeView treeView = null;
    HACGCJModel model5;
    TextPanel panel = null;

    public SysmonConfigPanel( HACGCJModel model, HACGCGuiCustomWidget widget, UserParamRegistry params ) {
        super( model, widget, params );
        model5 = model;
        buildUi();
    }

    protected void buildUi() {
        // The null check makes buildUi idempotent, so setVisible can call it every time without
        // adding a second tree view.
        if( panel == null ) {
            panel = new TextPanel( new BorderLayout() );
            treeView = new SysmonTreeView( model5, "Sysmon Tree" );
            this.setLayout( new GridLayout( 0, 1 ) );
            panel.add( treeView, BorderLayout.CENTER );
            addComponent( panel );
        }
    }

    @Override
    public void setVisible( boolean visible ) {
        // Calling buildUi here ensures treeView exists before getTree is used. Rows are rebuilt on
        // every visibility change, including when the panel is being hidden.
        buildUi();
        if( treeView.getTree() != null ) {
            treeView.getTree().rebuildRows();
        }
        super.setVisible( visible );
    }

    private class SysmonTreeView extends DockableView implements GuiEventListener, TclEventListener {
        HACGCJModel model;
        String title;
        SysmonModel editor;
        ParamTreePanel tree = null;

        public SysmonTreeView( HACGCJModel model, String title ) {
            super( ViewType2.CORE_VIEW, null );
            this.model = model;
            this.title = title;
            // The outer panel's context is passed as the parameter registry, so the tree reads the
            // same parameter map as the enclosing panel.
            tree = SysmonTreeFactory.create( this.model ).createView( "Sysmon Configuration",
                                                                      SysmonConfigPanel.this.context );
            viewHelper = PageViewFactory.create( "PS-PL Configuration", tree, this );
            buildLayout();
        }

        @Override
        public void handleGuiEvent( GuiEvent event ) {
            if( event.getType() == 7 ) {
                refreshHelper();
            }
        }

        @Override
        public void handleTclEvent( TclEvent event ) {
        }

        public void addSection( EnableListener section ) {
            tree.addChangeHandler( section );
        }

        private void openEditor() {
            editor = new SysmonModel( model );
            editor.loadIfEnabled();
        }

        public ParamTreePanel getTree() {
            return tree;
        }

        /**
         * The header helper goes at the top and the split pane fills the rest of the view.
         */
        private void buildLayout() {
            add( viewHelper, BorderLayout.NORTH );

            JideSplitPane pane = new ProportionalSplitPane( 1 );

            TextPanel rightPanel = new TextPanel();
            pane.add( tree );
            pane.add( rightPanel );
            pane.setShowGripper( true );

            pane.setProportionalLayout( true );
            // A single proportion of 0.78 gives the tree about 78 percent of the split and the
            // right panel the remainder.
            pane.setProportions( new double[] { 0.78 } );
            add( pane );
        }
    }

}
