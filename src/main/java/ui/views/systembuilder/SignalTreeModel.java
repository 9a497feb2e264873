/*
 * Builds a checkbox tree of the clock or reset signals of a block design's top container. populate
 * clears the tree, takes the item lists for the chosen domain, groups items under clock-domain
 * nodes by their CLK_DOMAIN property when asked, hangs each item's connected items beneath it,
 * adds an "Unconnected" group and sorts the root's children. Every node is registered through
 * mapObjectNode so that getNode can find it by its object later. The clock-domain lookup depends
 * on that map and on the name-based equality of the domain object.
 */
package ui.views.systembuilder;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.ObjectType;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.Net;
import ui.data.addr.Port;
import ui.data.common.NoneObject;
import ui.utils.StringUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;

public class SignalTreeModel extends ComponentTreeModel<CheckBoxTreeNode>
{
	/**
	 * Replaced on each populate and null before the first one, which isUnconnectedChild guards
	 * against.
	 */
	private CheckBoxTreeNode unconnectedNode ;
	private DomainType domainType;

	public enum DomainType
	{
		CLOCK("Clocks"), RESET("Resets");

		private String m_name;

		/**
		 * Matches the constant name, so "CLOCK" works but the display name "Clocks" makes
		 * Enum.valueOf throw IllegalArgumentException.
		 */
		public static DomainType fromName(String name) {
			return Enum.valueOf(DomainType.class, name);
		}

		private DomainType(String name) {
			m_name = name;
		}

		public String getDisplayName() {
			return m_name;
		}
	}


	public SignalTreeModel(DomainType domainType)
	{
		super(createRootNode());
		this.domainType = domainType;
	}

	private static CheckBoxTreeNode createRootNode()
	{
		return new CheckBoxTreeNode(new NoneObject(ObjectType.NONE, "root"));
	}

	public DomainType getDomainType(){
		return domainType;
	}

	/**
	 * With clockMode false every domain item goes straight under the root, and no clock-domain
	 * nodes are made.
	 */
	public void populate(BlockDesign bd, boolean clockMode)
	{
		clearTree();

		BlockContainer design = bd.getTopContainer();
		java.util.ArrayList<DesignItem> domainItems;
		java.util.ArrayList<DesignItem> unconnectedItems;
		switch (domainType)
		{
			case CLOCK:
				domainItems = design.getClockItems();
				unconnectedItems = design.getUnconnectedClockItems();
				break;

			case RESET:
				domainItems = design.getResetItems();
				unconnectedItems = design.getUnconnectedResetItems();
				break;

			// Only reached by a constant without its own case; the tree then holds just an empty
			// unconnected group.
			default:
				domainItems = new java.util.ArrayList<DesignItem>();
				unconnectedItems = new java.util.ArrayList<DesignItem>();
		}

		// Create all the domain parent nodes first.
		if (clockMode)
		{
			// Domain nodes are made in a pass of their own so the second loop can find them. The
			// lookup without create runs first so that a second item with the same CLK_DOMAIN
			// reuses the mapped node instead of adding a duplicate.
			for (DesignItem item : domainItems)
			{
				CheckBoxTreeNode node = findClockDomainNode(item, false);
				if (node == null)
				{
					node = findClockDomainNode(item, true);
					if (node != null)
					{
						getRootNode().add(node);
						mapObjectNode(node.getObject(), node);
					}
				}
			}
		}

		for (DesignItem item : domainItems)
		{
			if (item instanceof SelectableObject)
			{
				SignalNode node = new SignalNode((SelectableObject) item);
				if (clockMode)
				{
					CheckBoxTreeNode domainNode = findClockDomainNode(item, false);
					if (domainNode != null)
					{
						// The domain node's item is the name-keyed object built in
						// findClockDomainNode; the nets connected to the port's net are gathered
						// into it.
						NoneObject domain = (NoneObject) domainNode.getItem();
						if (item instanceof Port)
						{
							Net net = ((Port) item).getNet();
							if (net != null)
							{
								domain.addItems(net.getConnectedNets().iterator());
							}
						}
						domainNode.add(node);
					}
					else
					{
						// Items without a CLK_DOMAIN value stay at the top level even in clock
						// mode.
						getRootNode().add(node);
					}
				}
				else
				{
					getRootNode().add(node);
				}
				mapObjectNode(node.getObject(), node);

				// Add nested nodes that are connected to the parent node.
				Iterable<DesignItem> connectedItems = design.getConnectedItems(item);
				for (DesignItem connectedItem : connectedItems)
				{
					if (connectedItem instanceof SelectableObject)
					{
						SignalNode connectedNode = new SignalNode((SelectableObject) connectedItem);
						node.add(connectedNode);
						mapObjectNode(connectedNode.getObject(), connectedNode);
					}
				}
			}
		}

		// Handle unconnected nets.
		unconnectedNode = new SignalNode(new NoneObject(ObjectType.NONE, String.format("Unconnected %s", domainType.getDisplayName())));
		// Created afresh on every populate, labelled for example "Unconnected Clocks" or
		// "Unconnected Resets".
		getRootNode().add(unconnectedNode);
		for (DesignItem unconnectedItem : unconnectedItems)
		{
			if (unconnectedItem instanceof SelectableObject)
			{
				SignalNode connectedNode = new SignalNode((SelectableObject) unconnectedItem);
				unconnectedNode.add(connectedNode);
				mapObjectNode(connectedNode.getObject(), connectedNode);
			}
	    }

		// Sorting runs after all children, including the unconnected group, have been added.
		getRootNode().sort();
	}

	/** Empties the tree until the next populate. */
	public void clear()
	{
		clearTree();
	}

	public boolean isEmpty()
	{
		// Empty means no top-level nodes at all. After a populate the unconnected group is always
		// present, so this holds only after clear or before any populate.
		return getRootNode() == null || getRootNode().getChildCount() == 0;
	}

	/**
	 * Returns null when the item has no CLK_DOMAIN, or when create is false and no node is mapped
	 * for that domain. With create true it returns a new node that is not yet attached; the caller
	 * must add and map it.
	 */
	private CheckBoxTreeNode findClockDomainNode(DesignItem item, boolean create)
	{
		String clockDomain = item.getProperty("CLK_DOMAIN");
		if (!StringUtils2.isNotEmpty(clockDomain))
		{
			return null;
		}

		NoneObject domainObject = new NoneObject(RsbObjectType.RSB_CLOCK_DOMAIN, clockDomain)
		{
			@Override
			public boolean equals(Object o)
			{
				// Equality is by name alone, so this throwaway object matches the domain object
				// already mapped under the same name.
				return o instanceof NoneObject && getName().equals(((NoneObject) o).getName());
			}

			@Override
			public int hashCode()
			{
				return getName().hashCode() + getObjectType().hashCode();
			}

		};
		CheckBoxTreeNode domainNode = getNode(domainObject);
		if (create && domainNode == null)
		{
			domainNode = new SignalNode(domainObject);
		}

		return domainNode;
	}

    public boolean isUnconnectedChild(DefaultMutableTreeNode node)
    {
        // True only for nodes directly under the unconnected group, not deeper descendants.
        return unconnectedNode != null && unconnectedNode.getChildCount() > 0 && unconnectedNode.isNodeChild(node);
    }

    public CheckBoxTreeNode getUnconnectedNode()
    {
        return unconnectedNode;
    }

	public static class SignalNode extends CheckBoxTreeNode
	{
		public SignalNode(SelectableObject obj)
        {
	        super(obj);
        }

		/**
		 * Design items show BlockDesign's label; the domain and unconnected group nodes fall back
		 * to the superclass text.
		 */
		@Override
        public String toString()
		{
			String retval = null;

			if (getItem() instanceof DesignItem)
			{
				retval = BlockDesign.getItemLabel((DesignItem) getItem());
			}
			else
			{
				retval = super.toString();
			}

			return retval;
		}
	}

}
