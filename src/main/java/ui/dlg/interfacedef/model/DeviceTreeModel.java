/*
 * Builds a two-level Swing tree at construction. Under the given root there is one node per
 * connector category, labelled "category (version)", and each holds one leaf per device name.
 * buildTree first groups the devices of every connector type by category in a LinkedHashMap, then
 * walks those groups to insert nodes. Categories therefore appear in the order their first type
 * was returned.
 */
package ui.dlg.interfacedef.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.utils.StringUtils2;

public class DeviceTreeModel extends DefaultTreeModel 
{
	
	public DeviceTreeModel(DefaultMutableTreeNode root) 
	{
		super(root);
		buildTree();
	}
	
	private void buildTree()
	{
		ArrayList<DeviceConnectorType> types = new ArrayList<DeviceConnectorType>(
			    Arrays.asList(DeviceConnectorType.getAllConnectorTypes()));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		LinkedHashMap<String, List<DeviceInfo>> devices = new LinkedHashMap<String, List<DeviceInfo>>();
		HashMap<String, String> versions = new HashMap<String,String>();
		
		for(int i = 0; i < types.size(); i++)
		{
			DeviceConnectorType type = types.get(i);
			String deviceName = type.getTypeName();
			// Falls back to the type name when the category name has no text, so an uncategorised
			// type forms its own group.
			String category = StringUtils2.hasText(type.getCategoryName()) ? 
					type.getCategoryName() : deviceName;
			String version = type.getDefinitionInfo().getVersionText();				
			String finalDisplayName = String.format("%s (%s)", category, version);
			
			List<DeviceInfo> deviceList = type.getDevices();
			
			// Store device found in list
			if(devices.containsKey(category))
			{
				// Later types in a known category append their devices to the list stored for that
				// category; the category keeps the label of the first type seen.
				devices.get(category).addAll(deviceList);
			}
			else
			{
				devices.put(category, deviceList);
				// The label is recorded only once per category, e.g. types with versions "v1" then
				// "v2", both in category X, give the single node "X (v1)".
				versions.put(category, finalDisplayName);
			}		
		}
		
		Iterator<Map.Entry<String, List<DeviceInfo>>> iterator = devices.entrySet().iterator();
		int deviceTypeIdx = 0;
		while(iterator.hasNext())
		{
			Map.Entry<String, List<DeviceInfo>> entry = iterator.next();
			String typeName = entry.getKey();
			List<DeviceInfo> deviceList = entry.getValue();
			
			// Type tree node
			// Build display name
			if(versions.containsKey(typeName))
			{
				DefaultMutableTreeNode nodeDType = new DefaultMutableTreeNode(
						versions.get(typeName));
				// The running index appends each category after the previous one, keeping map
				// order. Inserting on the node directly fires no model events; this runs inside
				// the constructor.
				root.insert(nodeDType, deviceTypeIdx++);

				int deviceIdx = 0;
				for(int i = 0; i < deviceList.size(); i++)
				{
					DeviceInfo device = deviceList.get(i);
					DefaultMutableTreeNode nodeDevice = new DefaultMutableTreeNode(device.getName());
					nodeDType.insert(nodeDevice, deviceIdx++);
				}
			}
		}

	}
}
