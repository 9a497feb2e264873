/*
 * A custom widget panel that shows the monitor tree built by SysmonTreeFactory as its
 * "OnChipMonitorPanel" view, inside a dockable view with a page header. The inner view reads the
 * outer panel's context, so it is created in initLayout, after the superclass constructor has run.
 * The view refreshes its header on GUI events of type 7 and ignores Tcl events.
 */
package ui.data.coregen.clock.params;

import java.awt.BorderLayout;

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
import ui.views.DockableView;
import ui.views.ViewType2;

public class SysmonPanel extends CustomWidgetPanel {
    private HACGCJModel model;
    private TextPanel layoutPanel;
    private SysmonTreeView treeView;
    
    public SysmonPanel(HACGCJModel model, HACGCGuiCustomWidget custWidget, UserParamRegistry paramRegister){
        super(model, custWidget, paramRegister);
        this.model = model;
        initLayout();
    }
    
    private void initLayout(){
        // The tree sits in a TextPanel, and that TextPanel, not the tree itself, is handed to
        // addComponent.
        layoutPanel = new TextPanel(new BorderLayout());
        treeView = new SysmonTreeView(model, "Sysmon Tree");
        this.setLayout(new BorderLayout());       
        layoutPanel.add(treeView, BorderLayout.CENTER);
        this.addComponent(layoutPanel);
    }
    
    private class SysmonTreeView extends  DockableView implements GuiEventListener, TclEventListener {
        HACGCJModel model;
        String title;
        ParamTreePanel sysmonView = null;
        
        public SysmonTreeView(HACGCJModel model, String title){
            super(ViewType2.CORE_VIEW, null);
            this.model = model;
            this.title = title;
            // The tree must exist before PageViewFactory wraps it and before layoutComponents adds
            // both parts.
            this.sysmonView = SysmonTreeFactory.create(this.model).createView("OnChipMonitorPanel", SysmonPanel.this.context);
            this.viewHelper = PageViewFactory.create("PS-PL Configuration", sysmonView, this);
            layoutComponents();
        }
     
        @Override
        public void handleGuiEvent(GuiEvent event){
            // Only events of type 7 refresh the header; every other type is ignored.
            if(event.getType() == 7){
                this.refreshHelper();
            }
        }
        @Override
        public void handleTclEvent(TclEvent event){}
       
        public void addChangeHandler(EnableListener handler){
            sysmonView.addChangeHandler(handler);
        }
        
        public ParamTreePanel getView(){
            return sysmonView;
        }
        
        private void layoutComponents(){
            // The header goes at the top and the tree fills the centre.
            add(viewHelper, BorderLayout.NORTH);
            add(sysmonView, BorderLayout.CENTER);
        }      
    }
}
