/*
 * A movable JIDE popup that shows the design hierarchy as a filterable tree under a search
 * toolbar, and remembers its size between showings. The constructor builds the tree from the
 * current design and wraps it in a search panel whose filter controller is the tree itself. It
 * then restores the preferred size from the "RSB_DESIGN_TREE_IN_POPUP_SIZE" setting. On hide, the
 * popup turns off auto-fit selection on the view and writes its size back to that setting in the
 * same "width height" format. Tree selection is bound to the design's selection model.
 */
package ui.views.systembuilder;

import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import ui.data.SelectionModel2;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ViewType2;

/**
 * This class creates the popup widget that contains the design tree.
 */
public class DesignHierarchyPopup extends JidePopup
{
    private BlockDesignView systemWorld;
    
    private FilterTree designTree;
    
    private DefaultTreeModel treeModel;
    
    private DefaultMutableTreeNode rootNode;
    
    private SystemBuilderView worldModel;
    
    private ToolBarPanel hierarchyView;

    private ScrollPane scrollPane;
    
    private SearchPanel hierarchyPanel;

    private SelectionModel2 signalModel;
    
    public DesignHierarchyPopup(BlockDesignView world, SystemBuilderView worldModel)
    {
        this.systemWorld = world;
        this.worldModel = worldModel;
        setMovable(true);
        setBackToOriginalInsets(new Insets(0, 0, 0, 0));
        init();
        
        // The setting is a "width height" pair split on a single space, with "285 150" as the
        // default. Any value that does not split into exactly two parts is ignored, so the
        // layout's own size applies.
        ArrayList<String> list = StringUtils2.split(ColorScheme.getInstance().getStringSetting("RSB_DESIGN_TREE_IN_POPUP_SIZE", "285 150"), " ");
        if (list.size() == 2)
        {
            try
            {
                //Restore the popup size from the stored setting.
                int cacheWidth = Integer.parseInt(list.get(0));
                int cacheHeight = Integer.parseInt(list.get(1));
                // Both sides must lie strictly between 50 and 2000. For example, "300 200" gives a
                // 300x200 preferred size, while "40 300" is dropped. A non-numeric part throws
                // NumberFormatException, which is swallowed with the same result.
                if (cacheWidth > 50 && cacheHeight > 50 && cacheWidth < 2000 && cacheHeight < 2000)
                {
                    setPreferredSize(new Dimension(cacheWidth,cacheHeight));
                }
            }
            catch (NumberFormatException e)
            {
            }
        }
    }
    
    private void init()
    {
        setBorder(ComponentUtils.createEmptyBorder());
        setLayout(new BorderLayout(2, 2));
        ui.data.addr.BlockContainer design = worldModel.getDesign();
        // A top-level design roots the tree at the block design itself, and a nested design roots
        // it at its hierarchy object. In both cases buildTree then adds the children of design
        // under rootNode.
        if (design.isTopLevel())
        {
            rootNode = new DefaultMutableTreeNode(systemWorld.getBlockDesign());
        }
        else
        {
            rootNode = new DefaultMutableTreeNode(design.getHierarchyObject());
        }
        systemWorld.getBlockDesign().buildTree(design, rootNode);
        treeModel = new DefaultTreeModel(rootNode);
        
        // When the tree is removed from its parent, the superclass teardown runs first and the
        // tree's own cleanup runs after it. The outer designTree field is this same instance.
        designTree = new FilterTree(treeModel, Strings2.SystemTreePopup_DESIGN_HIERARCHY_TREE)
        {
            @Override
            public void removeNotify()
            {
                super.removeNotify();
                DesignHierarchyPopup.this.designTree.cleanup();
            }
            
        };
        signalModel = systemWorld.getSelectionModel();
        scrollPane = new ScrollPane(designTree);
        scrollPane.setMinimumSize(new Dimension(100, 100));
        // The instance initializer adds scrollPane, so scrollPane must be created before this
        // panel. Search input is routed to designTree as the filter controller.
        hierarchyPanel = new SearchPanel(Strings2.SystemTreePopup_DESIGN_HIERARCHY_TREE)
        {
            {
                add(DesignHierarchyPopup.this.scrollPane);
            }
            
            @Override
            public FilterController getFilterController()
            {
                return DesignHierarchyPopup.this.designTree;
            }
        };
        
        // Needs hierarchyPanel to exist already, because the toolbar is registered with that
        // panel.
        createHierarchyView();
        
        setFocusable(true);
        setDefaultFocusComponent(this);
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent event)
            {
                // Activates the search panel and toolbar under the same "_system_hierarchy" key
                // used when registering them.
                SearchPanel.activateSearchPanel(hierarchyPanel, hierarchyView, DesignHierarchyPopup.this, "_system_hierarchy", true);
            }
        });
        
        add(hierarchyPanel, BorderLayout.CENTER);
        // Connects the tree to the selection model captured from the world above.
        designTree.bindHandler(signalModel, this);
        designTree.getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
        designTree.setCellRenderer(new SystemTreeView.ObjectCellRenderer(systemWorld));
        
        designTree.setLargeModel(true);
    }



    private void createHierarchyView()
    {
        hierarchyView  = new ToolBarPanel(ViewType2.SYSTEMTREE,systemWorld );
        hierarchyView.setOrientation(SwingConstants.HORIZONTAL);
        // Registers under the key that the focus listener later activates.
        SearchPanel.registerSearchPanel(hierarchyPanel, hierarchyView, DesignHierarchyPopup.this, "_system_hierarchy");
    }

    @Override
    public void hidePopupImmediately(boolean arg)
    {
        // Runs on every hide, before the size is stored.
        worldModel.setAutoFitSelection(false);
        
        //store the popup size for the next time.
        Dimension size = getSize();
        // Only the lower bound of 50 is checked here. A larger stored size, such as 2500 wide, is
        // written but rejected by the range check on the next restore.
        if (size.width > 50  && size.height > 50 )
        {
            ColorScheme.getInstance().setStringSetting("RSB_DESIGN_TREE_IN_POPUP_SIZE", size.width + " " + size.height);
        }

        // The size is read and stored before the superclass hides the popup.
        super.hidePopupImmediately(arg);
    }
 
}
