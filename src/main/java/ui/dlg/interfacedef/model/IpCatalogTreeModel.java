package ui.dlg.interfacedef.model;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.utils.swing.tree.TreeUtils2;

/**
 * Category tree for the IP catalog, built from CATEGORY_PATHS. Each path level becomes a node, and
 * paths that share a prefix share nodes.
 */
public class IpCatalogTreeModel extends DefaultTreeModel 
{

	public IpCatalogTreeModel(DefaultMutableTreeNode root) 
	{
		super(root);
		buildCategories();
	}
	
	private void buildCategories()
	{
		int length = CATEGORY_PATHS.length;
		for(int i = 0; i < length; i++)
		{
			// Underscores become spaces before insertion, so "Math_Functions/CORDIC" is stored as
			// "Math Functions" with child "CORDIC".
			addCategoryPath( (DefaultMutableTreeNode)getRoot(), CATEGORY_PATHS[i].replaceAll("_", " "));
		}
	}
	

	/**
	 * Converts a path into category tree nodes
	 * 
	 * @param root - root node of the tree
	 * @param path - path to convert into tree
	 */
	public void addCategoryPath(DefaultMutableTreeNode root, String path)
	{
		// Tokenize the path into its node parts
		String[] categoryParts = path.split("/", 2);
		
		// Search for each category in the root node
		 DefaultMutableTreeNode categoryNode = TreeUtils2.findChildByName(root, categoryParts[0]);
		
		// Create the category node if it is null and is not an empty string
		if(categoryNode == null && !categoryParts[0].isEmpty())
		{
			// split("/", 2) gives the head and the rest, e.g. "A/B/C" gives "A" and "B/C". An
			// existing head only descends and an empty head creates no node. A trailing slash, as
			// in "BaseIP/", adds just "BaseIP", because the empty rest ends the recursion.
			categoryNode = new DefaultMutableTreeNode(categoryParts[0]);
			// Appended as the last child, so siblings keep the order of CATEGORY_PATHS.
			this.insertNodeInto(categoryNode, root, root.getChildCount());
		}
		else if(categoryParts.length != 2) return;

		// Recursively add other categories
		if(!categoryParts[0].isEmpty() && categoryParts.length == 2 && !categoryParts[1].isEmpty()) 
		{
			// Add the next category
			addCategoryPath(categoryNode, categoryParts[1]);
		}
		else if(categoryParts.length == 2)
		{
			// Go to the next sub path. No need to do anything with current node
			if(categoryNode == null)
			{
				// Reached when the head matched no node and none was created, i.e. an empty
				// segment; the rest is added under the same parent.
				addCategoryPath(root, categoryParts[1]);
			}
			else
			{
				addCategoryPath(categoryNode, categoryParts[1]);
			}
		}
		
	}
	
	/**
	 * Gets the {@code TreePath} using the beginning
	 * root node of the tree
	 * 
	 * @param root - starting root of the tree
	 * @param path - path to return tree path for
	 * @return {@link TreePath}
	 */
	public TreePath getPathTo(DefaultMutableTreeNode root, String path)
	{
		ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
		// Walks parents up to the tree's top node, not just to the given root, then reverses so
		// the path starts there. Returns null when nothing matches.
		TreeNode node = findNode(root, path);
		
		while(node != null)
		{
			nodes.add(node);
			node = node.getParent();

		}
		Collections.reverse(nodes);
		
		if(nodes.size() == 0) return null;
		
		TreeNode[] nodeBuffer = new TreeNode[nodes.size()];
		TreePath treepath = new TreePath(nodes.toArray(nodeBuffer));
		return treepath;
	}
	
	private DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, String path)
	{
		// The return value
		DefaultMutableTreeNode node = null;
		
		
		String[] categoryNames = path.split("/", 2);
		
		// Search root
		DefaultMutableTreeNode category = TreeUtils2.findChildByName(root, categoryNames[0]);
		
		if(category == null && categoryNames.length == 1) return null;
		
		// Recursively traverse children
		if(categoryNames.length == 2)
		{
			// Recursively call search on remaining  nodes
			if(category != null)
			{
				// Categories can have children
				category = findNode(category, categoryNames[1]);
			}
			else
			{
				// A head with no matching child is skipped and the rest is searched from the same
				// node, so "Math Functions/X/CORDIC" still finds "CORDIC".
				category = findNode(root, categoryNames[1]);
			}
			if(category == null)
			{
				// No more nodes
				return null;
			}
			else
			{
				node = category;
			}
		}
		else
		{
			node = category;
		}
		
		return node;
	}
	
	/**
	 * Each entry is one path: "/" separates levels and "_" stands for a space. Repeated prefixes
	 * such as "Basic_Elements" reuse the same node.
	 */
	private static final String[] CATEGORY_PATHS = {
		"AXI_Infrastructure",
		"Automotive_&_Industrial/Automotive",
		"BaseIP/",
		"Basic_Elements",
		"Basic_Elements/Accumulators",
		"Basic_Elements/Comparators",
		"Basic_Elements/Counters",
		"Basic_Elements/Memory_Elements",
		"Basic_Elements/Registers,_Shifters_&_Pipelining",
		"Communication_&_Networking/Error_Correction",
		"Communication_&_Networking/Ethernet",
		"Communication_&_Networking/Modulation",
		"Communication_&_Networking/Networking",
		"Communication_&_Networking/Serial_Interfaces",
		"Communication_&_Networking/Telecommunications",
		"Communication_&_Networking/Wireless",
		"Debug_&_Verification/ChipScope_Pro",
		"Debug_&_Verification/Debug",
		"Debug_&_Verification/Verification",
		"Digital_Signal_Processing/Building_Blocks",
		"Digital_Signal_Processing/Filters",
		"Digital_Signal_Processing/Modulation",
		"Digital_Signal_Processing/Transforms/DFTs",
		"Digital_Signal_Processing/Transforms/FFTs",
		"Digital_Signal_Processing/Trig_Functions",
		"Digital_Signal_Processing/Waveform_Synthesis",
		"Embedded_Processing/AXI_Infrastructure",
		"Embedded_Processing/AXI_Infrastructure/DMA",
		"Embedded_Processing/AXI_Infrastructure/Interconnect",
		"Embedded_Processing/AXI_Peripheral",
		"Embedded_Processing/AXI_Peripheral/Analog",
		"Embedded_Processing/AXI_Peripheral/Low_Speed_Peripheral",
		"Embedded_Processing/AXI_Peripheral/High_Speed_Peripheral",
		"Embedded_Processing/Clock_&_Reset",
		"Embedded_Processing/Debug_&_Verification",
		"Embedded_Processing/Debug_&_Verification/Debug",
		"Embedded_Processing/Debug_&_Verification/Verification",
		"Embedded_Processing/Interprocessor_Communication",
		"Embedded_Processing/Memory_and_Memory_Controller",
		"Embedded_Processing/Processor",
		"Embedded_Processing/Utility",
		"FPGA_Features_and_Design/Clocking",
		"FPGA_Features_and_Design/IO_Interfaces",
		"FPGA_Features_and_Design/Soft_Error_Mitigation",
		"FPGA_Features_and_Design/System_Management",
		"FPGA_Features_and_Design/System_Monitor",
		"FPGA_Features_and_Design/XADC",
		"Math_Functions/Adders_&_Subtracters",
		"Math_Functions/CORDIC",
		"Math_Functions/Comparators",
		"Math_Functions/Conversions",
		"Math_Functions/Dividers",
		"Math_Functions/Floating_Point",
		"Math_Functions/Multipliers",
		"Math_Functions/Square_Root",
		"Math_Functions/Trig_Functions",
		"Memories_&_Storage_Elements/CAMs",
		"Memories_&_Storage_Elements/FIFOs",
		"Memories_&_Storage_Elements/Memory_Interface_Generators",
		"Memories_&_Storage_Elements/RAMs_&_ROMs",
		"Partial_Reconfiguration",
		"Standard_Bus_Interfaces/DisplayPort",
		"Standard_Bus_Interfaces/PCI",
		"Standard_Bus_Interfaces/PCI_Express",
		"Standard_Bus_Interfaces/RapidIO",
		"Storage,_NAS_and_SAN/Storage_Area_Networking",
		"Video_&_Image_Processing"
	};
	
}
