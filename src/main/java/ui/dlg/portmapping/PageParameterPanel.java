/*
 * Lets the user choose which of a component's user parameters appear on one page, using a dual
 * list whose selected side is the page's content. onLoad fills the list with every parameter and
 * pre-selects those already on the page. onEvent writes the choice back inside one ChangeBatch:
 * selected parameters are placed on the page named in the text field, and the rest are ungrouped
 * with their order reset. A "setCurrentPage" property change then reports the old page key and the
 * possibly edited page name.
 */
package ui.dlg.portmapping;

import com.jidesoft.list.DualList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.coregen.ChangeBatch;
import ui.data.coregen.Component2;
import ui.data.coregen.UserParameter;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.DialogHelper.PageEventKind;
import ui.dlg.busycursor.PageHelper;
import ui.dlg.busycursor.PageHelper.GroupEditor;
import ui.dlg.busycursor.PageHelper.GroupOrder;
import ui.dlg.hacgp.UserParameterCommands;
import ui.dlg.interfacedef.model.DualListModel2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Parameter Page dialog.
 */
@SuppressWarnings("serial")
public class PageParameterPanel extends BaseComponentPanel
{
    /**
     * Creates a new PageParameterPanel instance.
     */
    public PageParameterPanel(final String pageName)
    {
    	// pageKey must be assigned before initComponents, because it becomes the initial text of
    	// the page name field.
    	this.pageKey = pageName;
        initComponents();        
        setListBorders();
    }

    private void setListBorders()
    {
        parameterList.getOriginalListPane().setBorder(ComponentUtils.createLineBorderTitle("Available Parameters:"));
        parameterList.getSelectedListPane().setBorder(ComponentUtils.createLineBorderTitle("Parameters for this Page:"));        
        
        // These names are passed to the dual list to hide its reordering buttons, so this page
        // offers no ordering of the selected side.
        String[] buttons = new String[] { "moveUp", "moveDown", "moveToTop", "moveToBottom" };        
        
        for (String button : buttons)
        {
            parameterList.setButtonVisible(button, false);
        }
        
        parameterList.getSelectedList().getSelectionModel().addListSelectionListener(new ListSelectionListener()
       {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Forward is enabled only while at least one parameter is selected. The check
                // reads the model's selection rather than the event, so it reflects the state
                // after the change.
                if (((DualListModel2) parameterList.getModel()).getSelectedIndices().length == 0)
                {
                    notifyStateChanged(PageParameterPanel.this, PageEventKind.FORWARD, false);
                }
                else
                {
                    notifyStateChanged(PageParameterPanel.this, PageEventKind.FORWARD, true);
                }
            }
        });
    }

    @Override
    public void onLoad(Component2 dataSource)
    {
        ArrayList<UserParameter> pageParams = PageHelper.getPageParameters(dataSource, pageKey);
        ArrayList<UserParameter> availParams = PageHelper.getAllParameters(dataSource);
        DualListModel2 model = new DualListModel2();
        model.addAll(availParams);

        parameterList.setModel(model);

        // Each parameter already on the page is matched to its entry by indexOfItem and selected,
        // which places it on the "Parameters for this Page" side.
        for (UserParameter param : pageParams)
        {
            int index = model.indexOfItem(param);
            model.addSelectionInterval(index, index);
        }
    }

    @Override
    public boolean canEdit()
    {
        // Editing is allowed only while the page name field holds text.
        return StringUtils2.isNotEmpty(pageNameField.getText());
    }

    @Override
    public void onEvent(ChangeKind type)
    {
        if (ChangeKind.isSilent(type))
        {
            return;
        }
        
        Component2 component = getDataSource();

        if (component == null)
        {
            return;
        }
        
        // Every parameter edit below falls between begin and end, so they are grouped as one
        // batch.
        ChangeBatch.begin();

        DualListModel2 model = (DualListModel2) parameterList.getModel();
        List selectedIndices = model.getSelectedIndexList();

        for (int i=0; i < model.getSize(); i++)
        {
        	// Each list item is resolved by name to the component's own parameter, so the edits
        	// act on the component and not on the list entry.
        	UserParameter param = component.getParameter(model.getItemAt(i).getName());
        	
        	GroupEditor oldGroup = PageHelper.getGroupEditor(param);
        	GroupEditor newGroup;
        	
        	if (selectedIndices.contains(i))
        	{
        		// A selected parameter keeps its current group name and takes the page name from
        		// the text field. If that text was edited, this moves the parameter to the new
        		// page name.
        		newGroup = new GroupEditor(pageNameField.getText(), oldGroup.getGroupName());
        	}
        	else
        	{
        		newGroup = new GroupEditor("", "UnGrouped");
        	}
        	
        	// The group is written only when it differs, so parameters whose grouping is unchanged
        	// produce no edit.
        	if (!oldGroup.equals(newGroup))
        	{
        		newGroup.applyTo(param);
        	}
        	
        	if (!selectedIndices.contains(i))
        	{
        		// Parameters left off the page also have their order set to that of GroupOrder(0,
        		// 0, 0).
        		GroupOrder order = new GroupOrder(0, 0, 0);
        		UserParameterCommands.setOrder(param, order.getOrder());
        	}
        }

        ChangeBatch.end();
        
        // Listeners receive the page key as the old value and the field's text as the new value.
        firePropertyChange("setCurrentPage", pageKey, pageNameField.getText());        
    }        
    
	private void initComponents()
    {
        setLayout(new BorderLayout());
        
        FormPanel panel = new FormPanel(false);
        pageNameField = panel.addTextFieldWithLabel(0, 0, "Select the IP Parameters that you want to see listed on page", this.pageKey, PaResource.CreateParameterPagePanel_SELECT_IP_PARAMETERS_THAT_YOU_WANT, true, true);                
                
        add(panel, BorderLayout.NORTH);
        
        this.parameterList = new DualList();
        add(this.parameterList, BorderLayout.CENTER);        
    }

    protected ResourceTextField pageNameField;                    
	private DualList parameterList;
    
	private final String pageKey;
}
