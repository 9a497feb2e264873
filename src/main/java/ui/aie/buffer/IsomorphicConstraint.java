/*
 * Resolves the subgraph paths named in a constraint descriptor into SubgraphInstance objects from
 * the graph model's hierarchy map and presents the root and member subgraphs as one selectable
 * item. Equality and hashing use the constraint name alone.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import app.graph.model.ConstraintDescriptor;
import app.graph.model.SourceLocation;

public class IsomorphicConstraint implements AieSelectable
{
	private String m_name;
	private SubgraphInstance rootSubgraph;
	/**
	 * Null when the descriptor lists no subgraph names; names missing from the hierarchy are
	 * dropped, so it can hold fewer entries than the descriptor names.
	 */
	private ArrayList<SubgraphInstance> subgraphs;
	private SourceLocation kind;
	
	public IsomorphicConstraint(AieGraphModel data, ConstraintDescriptor desc)
	{
		load(data, desc);
	}
	
	/**
	 * The root comes first and is added even when it is null; member subgraphs follow only when
	 * the list exists.
	 */
	public Collection<SelectableObject> getMembers() {
		ArrayList<SelectableObject> members = new ArrayList<SelectableObject>();
		members.add(rootSubgraph);
		if (subgraphs != null) {
			members.addAll(subgraphs);
		}
		return members;
	}
	

	
	public SubgraphInstance getRootSubgraph() {
		return rootSubgraph;
	}
	
	public Collection<SubgraphInstance> getSubgraphs() {
		return subgraphs;
	}
		
	private void load(AieGraphModel graph, ConstraintDescriptor probeDesc)
	{
		m_name = probeDesc.getName();
		kind = probeDesc.getKind();
		if(probeDesc.getSubgraphNames() != null)
		{
			subgraphs = new ArrayList<SubgraphInstance>();
			for(String subgraphName :probeDesc.getSubgraphNames())
			{
				SubgraphInstance instance = graph.getHierarchyByPath().get(subgraphName);
				if(instance != null)
				{
					subgraphs.add(instance);
				}
			}
		}
		// The root stays null when the descriptor names none or its path is not in the hierarchy.
		if(probeDesc.getRootSubgraphName() != null) {
			rootSubgraph = graph.getHierarchyByPath().get(probeDesc.getRootSubgraphName());
		}		
	}

	
	public SourceLocation getKind()
	{
		return kind;
	}

	@Override
	public String getSelectableName(Object context)
	{
		return getName();
	}

	@Override
	public ObjectType2 getObjectType()
	{
		return FrankObjectType.FRANK_AIE_ISOMORPHIC_CONSTRAINT;
	}

	@Override
	public String getTypeName()
	{
		return this.getObjectType().getName();
	}

	@Override
	public String getInfo(boolean isCompact)
	{
		return "" ;
	}

	@Override
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * Two constraints with the same name are equal whatever their subgraphs; hashCode hashes the
	 * same name, so both agree, and Objects handles a null name.
	 */
	@Override
	public boolean equals(Object object)
	{
		return (object instanceof IsomorphicConstraint) ? Objects.equals(this.m_name, ((IsomorphicConstraint)object).m_name) : false;
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(m_name);
	}

}
