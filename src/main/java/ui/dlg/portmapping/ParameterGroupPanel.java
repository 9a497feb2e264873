/*
 * Creates or edits one named group of parameters on a page, using a dual list whose selected side
 * is the group's content and a validated name field. onLoad offers the page's parameters from the
 * "UnGrouped" and empty groups. When an existing group is being edited, onLoad also adds that
 * group's parameters and selects them in their stored order. onEvent writes back in one
 * ChangeBatch: selected parameters get the page, the group name and an order built from their
 * position in the selection, and the rest become "UnGrouped" on the page. The name validator
 * rejects empty names and names already on the page, except the group's own name.
 */
package ui.dlg.portmapping;

import com.jidesoft.list.DualList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.coregen.ChangeBatch;
import ui.data.coregen.Component2;
import ui.data.coregen.UserParameter;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.DialogHelper.PageEventKind;
import ui.dlg.busycursor.PageHelper;
import ui.dlg.busycursor.PageHelper.GroupEditor;
import ui.dlg.busycursor.PageHelper.GroupOrder;
import ui.dlg.hacgp.UserParameterCommands;
import ui.dlg.interfacedef.model.DualListModel2;
import ui.resources.help.Descriptions;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.label.RecordableLabel;

/**
 * Parameter Group dialog.
 * <p>
 * Add or edit parameters on a page
 * </p>
 */
@SuppressWarnings("serial")
public class ParameterGroupPanel extends BaseComponentPanel
{
    /**
     * Creates a new ParameterGroupPanel instance.
     */
    public ParameterGroupPanel(final String pageName, final String groupName)
    {
    	this.pageKey = pageName;
    	// originalGroupName also has a field initializer. Java runs that initializer before this
    	// constructor body, so the value assigned here is the one that stays.
    	this.originalGroupName = groupName;
    	
        initComponents();        
        setListBorders();
    }

    private void setListBorders()
    {
        parameterList.getOriginalListPane().setBorder(ComponentUtils.createLineBorderTitle("Available Parameters:"));
        parameterList.getSelectedListPane().setBorder(ComponentUtils.createLineBorderTitle("Parameters in Group:"));        
        
        // Forward is enabled only while at least one parameter is in the group.
        parameterList.getSelectedList().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                updateForwardButton();
            }
        });
    }

    private void updateForwardButton()
    {
        // Reads the model's selection, so Forward tracks whether the group currently holds any
        // parameter.
        if (((DualListModel2) parameterList.getModel()).getSelectedIndices().length == 0)
        {
            notifyStateChanged(this, PageEventKind.FORWARD, false);            
        }
        else
        {            
            notifyStateChanged(this, PageEventKind.FORWARD, true);
        }
    }

    @Override
    public void onLoad(Component2 dataSource)
    {
        String value = "";
        
        // A null or empty original group name means a new group, so the name field starts empty.
        if (hasOriginalGroup())
        {
        	value = originalGroupName;
        }
        groupNameField.setText(value);
        
        DualListModel2 model = new DualListModel2();

        // Get Ungrouped and Page grouped parameters and add to unselected list
        ArrayList<UserParameter> unSelectedParams = PageHelper.getGroupParameters(dataSource, pageKey, "UnGrouped");
        // Parameters in both ungrouped forms, "UnGrouped" and the empty name, go to the available
        // side.
        unSelectedParams.addAll(PageHelper.getGroupParameters(dataSource, pageKey, ""));
        model.addAll(unSelectedParams);

        // Get Selected Parameters for this group
        if (hasOriginalGroup())
        {
        	ArrayList<UserParameter> selectedParams = PageHelper.getGroupParameters(dataSource, pageKey, originalGroupName);
        	// The group's own parameters are added to the same model, then selected below so they
        	// appear on the selected side.
        	model.addAll(selectedParams);
        
        	// Orders are sorted by their natural ordering and each one is mapped back to its
        	// parameter, so the selections are made in stored group order.
        	Map<UserParameter, GroupOrder> orders = PageHelper.mapOrdersByParameter(selectedParams);
        	GroupOrder[] sortedOrders = orders.values().toArray(new GroupOrder[orders.values().size()]);
        	Arrays.sort(sortedOrders);
        
        	for (GroupOrder order : sortedOrders)
        	{
        		UserParameter key = findGroupKey(orders, order);
        		int index = model.indexOfItem(key);
        		model.addSelectionInterval(index, index);
        	}
        }    
        
        parameterList.setModel(model);

        // For a new group with nothing to offer, Forward is enabled directly, since the list has
        // no items whose selection could enable it.
        if (unSelectedParams.size() == 0 && !hasOriginalGroup())
		{
			setForwardEnabled(true);
		}
    }

    private UserParameter findGroupKey(Map<UserParameter, GroupOrder> orders, GroupOrder value)
    {
        // Linear reverse lookup from an order to its parameter. It returns null only when no entry
        // has an equal order, which cannot happen for orders taken from the same map.
        for (Map.Entry<UserParameter, GroupOrder> order : orders.entrySet())
        {
            if (order.getValue().equals(value))
            {
                return order.getKey();
            }
        }
        return null;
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
        
        ChangeBatch.begin();
        
        String groupName = groupNameField.getText();
        
        // An empty name places the selected parameters in "UnGrouped".
        if (groupName.isEmpty())
        {
            groupName = "UnGrouped";
        }
        else if (PageHelper.getGroupNames(component, pageKey).contains(groupName) && !groupName.contentEquals("UnGrouped") && !hasOriginalGroup())
        {
        	if (HOptionPane.showMessage(this, "You have chosen a group name that already exists on this Page. Are you sure you want to duplicate it?", "Duplicate Group Name", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        	{
        		
        	}
        }
        
        DualListModel2 model = (DualListModel2) parameterList.getModel();
        List selectedIndices = model.getSelectedIndexList();
        
        // Every selected parameter shares this group order index, which is fetched once before the
        // loop.
        int orderIndex = PageHelper.getNextGroupOrder(component, pageKey);
        
        for (int i=0; i < model.getSize(); i++)
        {
        	UserParameter param = component.getParameter(model.getItemAt(i).getName());
        	
        	GroupOrder order = new GroupOrder(param.getOrder());
        	GroupEditor editor;
        	
        	if (selectedIndices.contains(i))
        	{
        		editor = new GroupEditor(pageKey, groupName);
        		// The third part is the item's position in the selection list. With selected
        		// indices [5, 2], item 5 gets 0 and item 2 gets 1.
        		order = new GroupOrder(PageHelper.getPageIndex(getDataSource(), pageKey), orderIndex, selectedIndices.indexOf(i));
        	}
        	else
        	{
        		editor = new GroupEditor(pageKey, "UnGrouped");
        		// An unselected parameter keeps the group index from its previous order, but takes
        		// the page index and a zero position.
        		order = new GroupOrder(PageHelper.getPageIndex(getDataSource(), pageKey), order.getGroupIndex(), 0);
        	}
        	
        	GroupEditor group = GroupEditor.LOOKUP.find(param);
        	
        	// The editor is applied only when the parameter's current group differs from it.
        	if (!group.equals(editor))
        	{
        		editor.applyTo(param);
        	}
        	
        	// The order is written when the stored order is -1.0 or differs from the one computed
        	// above.
        	if (param.getOrder() == -1.0 || param.getOrder() != order.getOrder())
        	{
        		UserParameterCommands.setOrder(param, order.getOrder());
        	}
        }
        
        ChangeBatch.end();
    }        
    
    private boolean hasOriginalGroup()
    {
    	return originalGroupName != null && !originalGroupName.isEmpty();
    }
		
	private void initComponents()
    {
		parameterList = new DualList();
		JPanel panel1 = new JPanel();
		JLabel label1 = new RecordableLabel();
		groupNameField = new ValidatingTextField(PaResource.CreateParameterGroupPanel_GROUP_NAME);  
		

		//======== this ========
		setLayout(new BorderLayout());
		add(parameterList, BorderLayout.CENTER);

		//======== panel1 ========
		{
			// Column 1 is a five-pixel gap between the label in column 0 and the field in column
			// 2, and column 2 takes the extra width.
			panel1.setLayout(new GridBagLayout());
			((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 5, 0, 0};
			((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
			((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

			//---- label1 ----
			label1.setText("Group Name: ");
			ToolTipUtils.setDescriptionTip(label1, PaResource.CreateParameterGroupPanel_GROUP_NAME);
			panel1.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			// groupNameValidator is set by a field initializer, which Java runs before the
			// constructor body, so it is already assigned when this line runs.
			groupNameField.setValidator(groupNameValidator);
			panel1.add(groupNameField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		add(panel1, BorderLayout.NORTH);
    }
	
	private final String pageKey;
	private final ValidatingTextField.Validator2 groupNameValidator = new ValidatingTextField.Validator2()
	{
		@Override
		public boolean validate(String txt, ValidatingTextField ctrl)
		{
			String name = txt;
			
			// The group's unchanged original name is accepted even though it already exists on the
			// page.
			if (hasOriginalGroup() && name.contentEquals(originalGroupName))
			{
				return true;
			}
			else if (PageHelper.getGroupNames(getDataSource(), pageKey).contains(txt))
			{
				String help = "Group name entered already exists on this page. Please enter a unique name.";
				
				// On rejection, the field's tooltip is set to a looked-up description of the
				// reason.
				ctrl.setToolTipText(Descriptions.lookup(PaResource.CreateParameterGroupPanel_GROUP_NAME_ENTERED_ALREADY_EXISTS_ON));
				return false;
			}
			else if (name.isEmpty())
			{
				String help = "Group name cannot be empty. Please enter a valid group name.";
				
				ctrl.setToolTipText(Descriptions.lookup(PaResource.CreateParameterGroupPanel_GROUP_NAME_CANNOT_BE_EMPTY_PLEASE_ENTER));
				return false;
			}
			else
			{
				return true;
			}
		}
	};

	private String originalGroupName = null;
    
	private DualList parameterList;
	private ValidatingTextField groupNameField;
}
