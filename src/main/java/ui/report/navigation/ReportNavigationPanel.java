/*
 * Navigation holder for the report tab. It supplies the tree panel that can filter down to error
 * sections, and a toolbar with search, collapse/expand, previous/next-error and a show-errors-only
 * toggle. The toggle's command leads to setErrorsOnly, which applies or removes the error filter
 * on the NavigationTreePanel. updateActions enables the toggle only while the navigation tree
 * holds an error node, found by a depth-first search. When no error node remains, it deselects the
 * toggle, which removes the filter.
 */
package ui.report.navigation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

import ui.pdm.menu.resource.PdmResource;
import ui.pdm.proto.messages.Severity;
import ui.pdm.views.start.StartView;
import ui.pdm.views.section.SectionTreeNode;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportNavigationSearchablePanel;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;

public class ReportNavigationPanel extends ReportNavigationHolder
{
    public ReportNavigationPanel(NavigableReportTab navigableReportTab, ReportSectionNavigationTree tree)
    {
        super(navigableReportTab, tree, true);
    }
    
    
    /**
     * Key passed to the search and previous/next installs; it is the same for every instance.
     */
    private String getTabKey()
    {
        return "_pdm_flow_navigable_report_tab";
    }

    @Override
    protected ReportNavigationSearchablePanel 
        createNavigationPanel(NavigableReportTab navigableReportTab, ReportSectionNavigationTree tree)
    {
        // setErrorsOnly later casts navigationPanel to this type, so the panel must stay a
        // NavigationTreePanel.
        return new NavigationTreePanel(navigableReportTab, tree);
    }
    
    @Override
    protected ToolBarPanel createToolBar()
    {
        // Assigns the inherited toolBar field; actionPerformed, updateActions and
        // unselectFailingOnly all read the toggle back from it by name.
        toolBar = new ToolBarPanel(StartView.TOP, getReport().getReportModel());
        toolBar.setOrientation(SwingConstants.HORIZONTAL);

        installSearch(getTabKey());

        // Want the collapse/expand all first.
        addCollapseExpandButtons();

        // Next, we want the prev/next error buttons.
        addPrevNextButtons(getTabKey());
        
        // Last, add the "show errors only" button.
        String key = "failingonly";
        String title = "Show Errors only";
        String tooltip = title;
        // The key failingonly is the string that actionPerformed matches and that the toggle
        // lookups below use.
        AbstractButton button = (AbstractButton) toolBar.addTextButton(key, tooltip, PdmResource.PdmNavigationReportHolder_SHOW_ERRORS_ONLY, false);
        // Binds the toggle to this holder, so its events reach actionPerformed below.
        ToolBarPanel.bindAction((ActionListener) this, button);

        return toolBar;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();

        // Switching on a String throws NullPointerException for a null command. Every command,
        // failingonly included, is then handed to the superclass handler.
        switch (command)
        {
            case "failingonly":
            {
                // The filter follows the toggle's selected state at the time of the event.
                setErrorsOnly(toolBar.getButton("failingonly").isSelected());
                break;
            }
            default:
                break;
        }

        super.actionPerformed(event);
    }
 
    @Override
    public void updateActions()
    {
        // Returns before the superclass update while the toolbar is not built yet, since every
        // lookup below needs it.
        if (toolBar == null)
        {
            return;
        }
        super.updateActions();

        // if the "show_errors_only" button is not null, enable/disable it, if any failing summary actions exist.
        if(toolBar.getButton("failingonly") != null &&
                navigationPanel != null)
        {
            toolBar.getButton("failingonly").setEnabled(hasErrors());

            if(!hasErrors())
            {
                // in case the button was already selected, reset the filter.
                unselectFailingOnly();
            }
        }
    }

    public void setErrorsOnly(boolean isErrorsOnly)
    {
        if(navigationPanel != null)
        {
            ((NavigationTreePanel)navigationPanel).applyErrorFilter(isErrorsOnly);
        }
    }

    public void unselectFailingOnly()
    {
        // Only a selected toggle is reset, so the filter is not removed again when it is already
        // off.
        AbstractButton button = toolBar.getButton("failingonly");
        if (button != null &&
            button.isSelected())
        {
            button.setSelected(false);
            setErrorsOnly(false);
        }        
    }

    public boolean hasErrors()
    {
        // Uses the tree's root node, falling back to the filter model's root when that is null. If
        // both are missing, containsErrorNode receives null and the result is false.
        ReportSectionNode root = getReport().getNavigationTree().getRootNode();
        if(root == null &&
                getReport().getNavigationTree().getFilterTreeModel() != null)
        {
            root = (ReportSectionNode) getReport().getNavigationTree().getFilterTreeModel().getRoot();
        }
        return containsErrorNode(root);
    }

    /**
     * Depth-first search over node's descendants, not node itself, that returns true at the first
     * child whose status equals ERROR. Children are cast to SectionTreeNode, so every descendant
     * must be one. Example: a root with child A (no status), where A has a child B (ERROR),
     * returns true from the recursive call on A.
     */
    public boolean containsErrorNode(ReportSectionNode node)
    {
        if (node != null &&
                node.getChildCount() > 0)
        {
            for (int index = 0; index < node.getChildCount(); index++)
            {
                SectionTreeNode child = (SectionTreeNode) node.getChildAt(index);

                // If its an error node, return true, else keep looking.
                if (child.getStatus() != null &&
                        child.getStatus().equals(Severity.ERROR))
                {
                    return true;
                }

                if (containsErrorNode(child))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
}
