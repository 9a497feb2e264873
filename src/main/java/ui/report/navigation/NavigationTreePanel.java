package ui.report.navigation;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeModelWrapperUtils;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.pdm.proto.messages.Severity;
import ui.pdm.views.section.SectionTreeNode;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationSearchablePanel;
import ui.utils.swing.navigation.ReportSectionNavigationTree;

public class NavigationTreePanel extends ReportNavigationSearchablePanel
{
    public NavigationTreePanel(NavigableReportTab navigableReportTab,
            ReportSectionNavigationTree tree)
    {
        super(navigableReportTab, tree);
        JScrollPane treePane = getTreePane();
        treePane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    /**
     * Remembers the first selected node's name and the expanded paths. It then toggles the
     * error-only filter, reselects the node by name and restores the expansion state.
     */
    public void applyErrorFilter(boolean applyFilter)
    {
        String nodeName = "";
        
        // capture last selection for post filtering reselect.
        TreePath[] selections = tree.getSelectionPaths();
        tree.saveExpandedPaths();
        if(selections != null && selections.length > 0)
        {
            SectionTreeNode node = (SectionTreeNode) selections[0].getLastPathComponent();
            nodeName = node.getSectionName();
        }
        
        ErrorFilterTreeModel model =
            (ErrorFilterTreeModel)TreeModelWrapperUtils
                .getActualTreeModel(
                    tree.getModel(),
                    ErrorFilterTreeModel.class);
        // The error model is installed only on the first call; later calls find it in the model
        // stack and just toggle it.
        if(model == null)
        {
            // Check for an existing quick filter, save quick filter text if
            // present, and ensure one is created so we can install the error
            // filter tree model.
                    
            QuickTreeFilterField field = tree.ensureFilterField();

            // get the text from the quick filter, if one exists            
            FilterableTreeModel itm = field.getDisplayTreeModel();
            String filterText = null;
            if(itm.isFiltersApplied())
            {                
                filterText = field.getText();
            }
                        
            // install our custom filter tree model into the stack
            TreeModel previousTreeModel = TreeModelWrapperUtils.getActualTreeModel(tree.getModel());
            // Resulting stack: the tree shows the quick-filter display model, which wraps the
            // error model, which wraps the original model. The quick filter therefore applies on
            // top of the error filter.
            model = new ErrorFilterTreeModel(previousTreeModel);
            
            tree.setModel(model);
            field.setTreeModel(model);
            
            // reset the tree model we just inserted, which may be wrapped by a quick filter tree model
            itm = field.getDisplayTreeModel();
            tree.setModel(itm);
                        
            // if we have a quick filter text, reapply it
            if(filterText != null)
            {
                field.setText(filterText);
                itm.setFiltersApplied(true);
            }
        }

        // With the filter off, keepAllChildren is set, so no node is hidden.
        model.setKeepAllChildren(!applyFilter);
        model.setFiltersApplied(applyFilter);
        
        updateMatchCount();
        
        // The name is empty when nothing was selected, and then no reselection is attempted.
        if(!nodeName.isEmpty())
        {
            tree.selectNodeByName(nodeName);
        }
        
        tree.restoreExpandedPaths();
    }

    /**
     * Hides every value except SectionTreeNodes whose status is ERROR. It starts inactive and
     * keeps all children.
     */
    private static class ErrorFilterTreeModel extends FilterableTreeModel
    {
        private ErrorFilterTreeModel(TreeModel underlyingModel)
        {
            super(underlyingModel);
            
            addFilter(new AbstractFilter()
            {
                // if we find an error status, return non-filter match, else return filter match
                @Override
                public boolean isValueFiltered(Object model)
                {
                    if(model instanceof SectionTreeNode)
                    {
                        SectionTreeNode node = (SectionTreeNode) model;
                        
                        if(node.getStatus() == null ||
                                !node.getStatus().equals(Severity.ERROR))
                        {
                            return true;
                        }
                        
                        return false;    
                    }
                    
                    return true;
                }                
            });
            
            setKeepAllChildren(true);
            setFiltersApplied(false);
        }
    }

}
