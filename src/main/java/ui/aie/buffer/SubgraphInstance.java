/*
 * Holds one node of a subgraph hierarchy: its name, its parent link, its child subgraphs and the
 * block instances placed in it, and presents the node as a selectable object.
 */
package ui.aie.buffer;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

public class SubgraphInstance implements AieSelectable
{

	private String m_name;
	private SubgraphInstance parent;
	/**
	 * Getters return these lists themselves, so changes made by callers affect this instance.
	 */
	private ArrayList<BlockInstance> sites = new ArrayList<BlockInstance>();
	private ArrayList<SubgraphInstance> subgraphs = new ArrayList<SubgraphInstance>();
	
	
	public SubgraphInstance(String name, SubgraphInstance parent)
	{
		this.parent = parent;		
		m_name = name;		
	}

	
	
	@Override
	public String getName()
	{
		return this.m_name;
	}



	public ArrayList<BlockInstance> getSites()
	{
		return sites;
	}



	/**
	 * Linear search by exact name; returns the first match, or null when none matches.
	 */
	public BlockInstance findSite(String siteName) {
		for(BlockInstance s: sites){
			if(s.getName().equals(siteName)){
				return s;
			}
		}
		return null;
	}

	public ArrayList<SubgraphInstance> getSubgraphs()
	{
		return subgraphs;
	}



	public SubgraphInstance getParent() {
		return parent;
	}
	
	/**
	 * Joins ancestor names with dots: a node "k" under "g1" under root "top" gives "top.g1.k".
	 */
	public String getFullName() {
		return parent != null ? parent.getFullName() + "." + m_name: m_name;
	}
	
	public void addSite(BlockInstance site) {
		sites.add(site);
	}
	
	public void addSubgraph(SubgraphInstance subgraph) {
		subgraphs.add(subgraph);
	}


	@Override
	public String getSelectableName(Object context)
	{
		return this.m_name;
	}



	@Override
	public ObjectType2 getObjectType()
	{
		return FrankObjectType.FRANK_AIE_GRAPH_INSTANCE;
	}


	@Override
	public String getTypeName()
	{
		return this.getObjectType().getName();
	}



	@Override
	public String getInfo(boolean isCompact)
	{
		return "Subgraph: " + this.getName();
	}



	/**
	 * The class does not override equals, so this is an identity comparison even though hashCode
	 * depends on the name.
	 */
	@Override
	public boolean isSameObject(SelectableObject obj)
	{
		return this.equals(obj);
	}
	
	
	@Override 
	public int hashCode() {
		// Throws NullPointerException if the instance was built with a null name.
		return this.m_name.hashCode();
	}
	
}
