package ui.data.render.paint;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import ui.data.xgd.XgdSession;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;

/**
 * What a hit test found in a device drawing: for each element hit, the tag of the call that
 * placed it, the id of its macro and the id of the layer it was found on. The first hit is the
 * one the component stands for.
 */
public final class ComponentModel
{
	private XgdSession session;
	private final LinkedHashSet<Triple<Integer, Integer, Short>> hits = new LinkedHashSet<>();
	private ArrayList<Triple<Integer, Integer, Short>> entries = new ArrayList<>();
	private ElementTypeKey type = ElementTypeKey.XGD_NONE;
	private Pair2<Integer, Rectangle> boundsEntry;

	public ComponentModel(XgdSession session)
	{
		this.session = session;
	}

	/** Records a hit: the call's tag, the macro it placed and the layer it was found on. */
	public void add(int tag, int macroId, short layerId)
	{
		hits.add(new Triple<Integer, Integer, Short>(tag, macroId, layerId));
	}

	public boolean isEmpty()
	{
		return hits.isEmpty();
	}

	/**
	 * Fixes the hits once the test is over: the kind of the component is that of the first hit's
	 * macro, and the bounds entry holds the first hit's tag and the rectangle that was tested.
	 */
	public void finish()
	{
		entries = new ArrayList<>(hits);
		if (entries.isEmpty())
			return;
		Triple<Integer, Integer, Short> first = entries.get(0);
		Macro macro = macroOf(first.getSecond());
		type = macro != null ? macro.getType() : ElementTypeKey.XGD_NONE;
		Rectangle tested = session != null && session.renderer != null ? new Rectangle(session.renderer.viewRect) : new Rectangle();
		boundsEntry = new Pair2<Integer, Rectangle>(first.getFirst(), tested);
	}

	private Macro macroOf(int macroId)
	{
		if (session == null || session.macros == null || macroId < 0 || macroId >= session.macros.length)
			return null;
		return session.macros[macroId];
	}

	/** The hits as tag, macro id and layer id. */
	public ArrayList<Triple<Integer, Integer, Short>> getEntries()
	{
		return entries;
	}

	/** The keys of the hits: their tags first. */
	public ArrayList<Triple<Integer, Integer, Short>> getKeys()
	{
		return entries;
	}

	/** The hits as macro id, tag and layer id, for lookups of the macros hit. */
	public ArrayList<Triple<Integer, Integer, Short>> getRelations()
	{
		ArrayList<Triple<Integer, Integer, Short>> relations = new ArrayList<>(entries.size());
		for (Triple<Integer, Integer, Short> e : entries)
			relations.add(new Triple<Integer, Integer, Short>(e.getSecond(), e.getFirst(), e.getThird()));
		return relations;
	}

	/** The macros hit, as macro id, tag and layer id. */
	public ArrayList<Triple<Integer, Integer, Integer>> getElements()
	{
		ArrayList<Triple<Integer, Integer, Integer>> elements = new ArrayList<>(entries.size());
		for (Triple<Integer, Integer, Short> e : entries)
			elements.add(new Triple<Integer, Integer, Integer>(e.getSecond(), e.getFirst(), (int) e.getThird()));
		return elements;
	}

	/** The macro id and tag of the first hit, or null when there is none. */
	public Pair2<Integer, Integer> getSite()
	{
		if (entries.isEmpty())
			return null;
		return new Pair2<Integer, Integer>(entries.get(0).getSecond(), entries.get(0).getFirst());
	}

	/** The first hit's tag and the rectangle tested, or null before a hit is finished. */
	public Pair2<Integer, Rectangle> getBoundsEntry()
	{
		return boundsEntry;
	}

	public ElementTypeKey getType()
	{
		return type;
	}

	public ElementTypeKey getElementType()
	{
		return type;
	}

	/** True when the two components share a hit. */
	public boolean overlaps(ComponentModel other)
	{
		for (Triple<Integer, Integer, Short> e : other.entries)
			if (hits.contains(e))
				return true;
		return false;
	}

	public void cleanup()
	{
		hits.clear();
		entries = new ArrayList<>();
		boundsEntry = null;
		session = null;
	}
}
