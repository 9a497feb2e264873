package ui.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;

import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.utils.AppEnvironment;

/**
 * Provides common services for all object highlighters. It does not have
 * items of the Swing MVC.
 */
public class Highlighter2
{
	/**
	 * Groups are kept oldest first. Lookups walk from the end so that the newest group wins.
	 */
	protected HighlightList highlights;
	protected int colorIndex=0;
	public GuiEventDispatcher eventDispatcher;
	/**
	 * Nesting count of beginHighlight and endHighlight. Event 85 fires only when it drops back to
	 * 0.
	 */
	private int highlightDepth;
	protected ColorScheme palette = ColorScheme.getInstance();
	
	public Highlighter2()
	{
		highlights = new HighlightList(10);
		eventDispatcher = new GuiEventDispatcher();
	}
	
	public void removeHighlightColor(Color color)
	{
		// The begin/end pair lets the per-group events and the list swap end with a single event
		// 85.
		beginHighlight();
		HighlightList keepers = new HighlightList(highlights.size());
		HighlightList toRemove = new HighlightList(highlights.size());
		for (ColorGroup group : highlights)
		{
			if (group.getColor().equals(color))
			{
				toRemove.add(group);
			}
			else
			{
				keepers.add(group);
			}
		}
		
		// These events fire before highlights is replaced, so listeners still see the old list.
		// They use id 81, the same id as the other removal paths.
		fireGroupsAdded(toRemove);
		highlights = keepers;
		endHighlight();
	}
	
	// clear highlights
	public void removeAll()
	{
		// Nothing fires when there is nothing to clear. The color index is also reset to 0, and
		// event 82 follows the per-group events.
		if (colorIndex != 0 || highlights.size() > 0)
		{
			beginHighlight();
			fireGroupsAdded(highlights);
			highlights = new HighlightList();
			colorIndex = 0;
			fireEvent(new GuiEvent(82, this));
			endHighlight();
		}
	}

	/**
	 * Override this to return an icon for an object. Normally should
	 * return null.
	 */
	public Icon getIcon(SelectableObject ob, Icon standardIcon, boolean selected)
	{
		return null;
	}

	/**
	 * Returns iterator of all elements in the highlighter
	 */
	public Iterator<SelectableObject> iterator()
	{
		return new ObjectIterator();
	}
	
	/**
	 * Returns true if this has no elements
	 */
	public boolean isEmpty()
	{
		// Empty groups are skipped, so this is true even while hasHighlightGroups is true.
		return !iterator().hasNext();
	}
	
	/**
	 * Count of all objects in the highlighter.
	 */
	public int getCount2()
	{
		return highlights.getCount();
	}

	/**
	 * True if there is at least one highlighted object
	 */
	public boolean hasHighlights()
	{
		return getCount2() > 0;
	}

	public void addListener(GuiEventListener listener)
	{
		eventDispatcher.addListener(listener);
	}

	public void removeListener(GuiEventListener listener)
	{
		eventDispatcher.removeListener(listener);
	}

	public void fireEvent(GuiEvent event)
	{
		eventDispatcher.dispatch(event);
	}

	/**
	 * Returns true if there is at least one highlighted
	 * group. Note - an empty group may exist even if there
	 * are no members in this highlighter.
	 */
	public boolean hasHighlightGroups()
	{
		return ! highlights.isEmpty();
	}
	
	public boolean isHighlighted()
	{
		return hasHighlightGroups();
	}

	public Iterator<ColorGroup> highlightIterator()
	{
		return highlights.iterator();
	}

	public Vector<ColorGroup> getHighlightVector()
	{
		// This returns the live list, so changes made by the caller change this highlighter.
		return highlights;
	}

	/**
	 * Collects the color for all existing highlight
	 * groups, without duplicates.
	 */
	public Collection<Color> getHighlightColors()
	{
		// A linear contains check drops duplicates. Colors keep the order of their first group.
		ArrayList<Color> result = new ArrayList<Color>(32);
		for (ColorGroup group : highlights)
		{
			Color c = group.getColor();
			if (!result.contains(c))
				result.add(c);
		}
		return result;
	}
	
	protected void fireHighlightAdded(Collection<SelectableObject> objects)
	{
		fireEvent(new GuiEvent(81, this, objects));
	}
	
	// Fires one event per group.
	protected void fireGroupsAdded(HighlightList groups)
	{
		for (ColorGroup group :  groups)
			fireHighlightAdded(group);
	}
	
	public Color getColorOf(SelectableObject ob, boolean isEquivCheck)
	{
		if (isEquivCheck == false)
			return findColor(ob);
		
		// Newest group first. Within each group, exact membership is tested before isEquivalent,
		// so an equivalent match in a newer group beats an exact match in an older one.
		for (int i = highlights.size() - 1; i >= 0 ; --i)
		{
			ColorGroup group = highlights.get(i);
			if (group.contains(ob))
			{
				return group.getColor();
			}
			else
			{
				for (SelectableObject obj : group)
				{
					if (obj.isEquivalent(ob))
						return group.getColor();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns color of object. Normal groups are accessed in descending
	 * order by age since the last ones added are supposed to take priority.
	 */
	public Color findColor(SelectableObject ob)
	{
		for (int i = highlights.size() - 1; i >= 0 ; --i)
		{
			ColorGroup group = highlights.get(i);
			if (group.contains(ob))
			{
				return group.getColor();
			}
		}
		return null;
	}

	public boolean hasColor(SelectableObject ob)
	{
		return findColor(ob) != null;
	}

	/** True if the object is in one of the highlight groups. */
	public boolean isHighlighted(SelectableObject ob)
	{
		return hasColor(ob);
	}
	
	/**
	 * True if the object can be highlighted. Subclasses may override
	 * this to restrict which objects are accepted.
	 */
	public boolean canHighlight(SelectableObject ob)
	{
		// allow any object by default
		return true;
	}
	
	public void endHighlight()
	{
		// An unmatched end is only logged and the depth stays 0. The 0 check below still fires
		// event 85.
		if (highlightDepth == 0)
		{
            AppEnvironment.logDebug("End highlight without start");
		}
		else {
			highlightDepth--;
		}
		
		if (highlightDepth == 0)
		{
			fireEvent(new GuiEvent(85, this));
		}

	}
	public void beginHighlight()
	{
		++highlightDepth;
	}

	public void removeFromHighlight(Collection<SelectableObject> objs, Color color)
	{
		// Only the oldest group with this color is changed. A group left empty stays in the list.
		ColorGroup selectedGroup = null;
		// First find the group for that particular color and then remove the objects
		for (ColorGroup group : highlights)
		{
			if (group.getColor().equals(color))
			{
				selectedGroup = group;
				break;
			}
		}
		
		// if group is null return.
		if (selectedGroup == null)
			return;
		
		// otherwise remove objs from  the group and also make a SelectableObject list for event.
		ArrayList<SelectableObject> goners = new ArrayList<SelectableObject>();
		for (SelectableObject ob : objs)
		{
			if (selectedGroup.remove(ob))
			{
				goners.add(ob);
			}
		}

		if (goners.size() > 0)
		{
			beginHighlight();
			fireEvent(new GuiEvent(81, this, goners));
			endHighlight();
		}
	}
	
	public void removeMembers(Collection<? extends SelectableObject> objs)
    {
         // Remove a list of objects from any highlight groups.
         // Issues only a single fire event if any objects were found.
         ArrayList<SelectableObject> goners = new ArrayList<SelectableObject>();
         for (SelectableObject ob : objs)
         {
             // removeFromAll also drops groups it empties, unlike removeFromHighlight and
             // removeObject.
             if (highlights.removeFromAll(ob))
             {
                 goners.add(ob);
             }
         }
         if (goners.size() > 0)
         {
             this.beginHighlight();
             this.fireEvent(new GuiEvent(81, this, goners));
             this.endHighlight();
         }
    }
	
	// Return the current color for highlighting (as opposed to bordering)
	public Color getCurrentColor()
	{
		return palette.getHighlightColor(colorIndex);
	}
	
	// Return the current index for highlighting (as opposed to bordering)
    public int getColorIndex()
    {
        return colorIndex;
    }
	
	/**
	 * Returns the index corresponding to the next
	 * sequential color, wrapping around to 0.
	 */
    public int nextIndex(int current)
    {
    	// Indices cycle through 0..n-1, where n is countNonDefaultHighlights(). With n = 8, 6
    	// gives 7 and 7 gives 0.
    	if (current <= ColorScheme.countNonDefaultHighlights() - 2)
    		return current + 1;
    	return 0;
    }
    
	/**
	 * Returns the index corresponding to the next
	 * sequential color after the current one.
	 */
    public int getNextIndex()
    {
    	return nextIndex(colorIndex);
    }
    
    public Color getNextColor()
	{
    	int nextIndex = getNextIndex();
		return palette.getHighlightColor(nextIndex);
	}
    
    /**
     * Increments highlight color index. Used
     * to cycle through color schemes in between
     * highlight commands.
     */
    public void advanceColorIndex()
    {     	
    	colorIndex = this.getNextIndex();
	}
	
    public void selectColor(Color color)
    {
    	int index = 0;
    	// This runs at most n steps. If the color is not in the palette, n steps bring colorIndex
    	// back to where it started.
    	while(((index < ColorScheme.countNonDefaultHighlights() && (!getCurrentColor().equals(color)))))
    	{
    		advanceColorIndex();
    		index++;
    	}
    }
    
    public java.util.ArrayList<Color>getPalette()
    {
    	int size = ColorScheme.countNonDefaultHighlights();
    	ArrayList<Color> palette = new ArrayList<Color>(size);
    	for(int i=0;i<size;i++)
    		palette.add(this.palette.getHighlightColor(i));
    	return palette;
    }

    public Color getDefaultColor()
    {
    	return palette.getDefaultHighlightColor();
    }
    
    /**
     * Returns a new list of all highlighted objects,
     * without duplicates.
     */
    public ArrayList<SelectableObject> getAllHighlighted()
    {
    	// The set drops objects that appear in several groups, so the result order is unspecified.
    	HashSet<SelectableObject> set =
    		new HashSet<SelectableObject>();
    	for (ColorGroup group : highlights)
    	{
    		set.addAll(group);
    	}
    	ArrayList<SelectableObject> results =
    		new ArrayList<SelectableObject>();
    	results.addAll(set);
    	return results;
    }
    
    // returns the objects highlighted with the given color.
    public ArrayList<SelectableObject> getHighlightedWith(Color color)
    {
        ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
        for (ColorGroup group : highlights)
        {
            if (group.getColor().equals(color))
            {
           	list.addAll(group);
            }
        }
        return list;
    }
    
    public void removeObject(SelectableObject ob)
    {
        boolean found = false;
        // Every group is searched, but emptied groups remain. One event 81 is fired for the
        // object.
        for (ColorGroup group : highlights)
        {
            if (group.remove(ob))
                found = true;
        }

        if (found)
        {
            beginHighlight();
            fireEvent(new GuiEvent(81, this, Collections.singletonList(ob)));
            endHighlight();

        }
    }
	
    public void addObject(SelectableObject ob, Color color)
    {
    	// Only the newest group is reused. An older group of the same color is not, so one color
    	// can have several groups.
    	ColorGroup group = getOrCreateGroup(color);
        addToGroup(group, ob);
    }

    /**
     * Adds an object in the "current" color, as defined by
     * method getCurrentColor();
     */
    public void addToCurrent(SelectableObject ob)
    {
    	ColorGroup group = getOrCreateGroup(getCurrentColor());
        addToGroup(group, ob);
    }

    /**
     * Adds all objects in the group with the given color.
     * If the last group has that color, then
     * that group is reused.
     */
    public void addAllWithColor(Collection<SelectableObject> coll, Color color)
    {
        // The group is created before filtering, so an empty group can remain when canHighlight
        // rejects everything.
        ColorGroup group = getOrCreateGroup(color);
        ArrayList<SelectableObject> highlighted = new ArrayList<SelectableObject>();
        for (SelectableObject ob : coll)
        {
            if (canHighlight(ob))
            {
                group.add(ob);
                highlighted.add(ob);
            }
        }
        if (highlighted.size() > 0)
        {
            beginHighlight();
            fireEvent(new GuiEvent(80, this, highlighted));
            endHighlight();
        }
    }
    
    /**
     * Adds all the objects in the group with the "current" color,
     * as defined by getCurrentColor().
     */
    public void addAllCurrent(Collection<SelectableObject> objs)
    {
    	addAllWithColor(objs, getCurrentColor());
    }

    private void addToGroup(ColorGroup group, SelectableObject ob)
    {
        // A rejected object is neither added nor reported.
        if (canHighlight(ob))
        {
            beginHighlight();
            group.add(ob);
            fireEvent(new GuiEvent(80, this,
            		Collections.singletonList(ob)));
            endHighlight();
        }
    }

    private ColorGroup getOrCreateGroup(Color c)
	{
		// reuse last color if we can.
		if(highlights.size() > 0)
        {
			ColorGroup last = highlights.get(highlights.size()-1);
			if(last.getColor().equals(c))
                return last;
        }
		ColorGroup group = new ColorGroup(c);
		highlights.add(group);
		return group;
	}


	/**
	 * Returns all objects in the highlighter that are of
	 * a particular type.
	 */
	protected Collection<SelectableObject> collectByType(ObjectType2 typ)
	{
		ArrayList<SelectableObject> r = new ArrayList<SelectableObject>(128);
		for (Iterator i = iterator(); i.hasNext();)
        {
            SelectableObject item = (SelectableObject) i.next();
            if (item.getObjectType() == typ)
			{
				r.add(item);
			}
		}
		return r;
	}
	
	public void removeByType(Object region, ObjectType2 typ)
	{
		// The matches are collected first, because removing them while iterating the groups would
		// change the sets being iterated.
		Collection<SelectableObject> goners = collectByType(typ);
		for (SelectableObject ob : goners)
		{
			highlights.removeFromAll(ob);
		}
		if (goners.size() > 0)
		{
			beginHighlight();
			fireEvent(new GuiEvent(81,
                    this, goners));
			endHighlight();
		}
	}
	
	public void cleanup()
	{
		eventDispatcher.cleanup();
		highlights.clear();
	}

	/**
	 * Walks the groups in list order and skips empty ones. next returns null when exhausted
	 * instead of throwing.
	 */
	class ObjectIterator implements Iterator
	{
		private Iterator<ColorGroup> groupIter;
		private Iterator<SelectableObject> memberIter;

		public ObjectIterator()
		{
			groupIter = highlights.iterator();
			if (groupIter.hasNext())
			{
				memberIter = groupIter.next().iterator();
			}
		}

		@Override
		public boolean hasNext()
		{
			if (memberIter == null)
				return false;
			while (true)
			{
				if (memberIter.hasNext())
					return true;
				if (groupIter.hasNext())
				{
					memberIter = groupIter.next().iterator();
				}
				else
				{
					return false;
				}
			}
		}
		public SelectableObject nextMember()
		{
			if (!hasNext())
				return null;
			return memberIter.next();
		}
		@Override
		public void remove()
		{
		}
        
        @Override
        public Object next()
        {
            return nextMember();
        }

	}

	protected static class HighlightList extends Vector<ColorGroup>
	{
		public HighlightList(int size)
		{
			super(size);
		}
		
		public HighlightList()
		{
			super(10);
		}
		
		public int getCount()
		{
			int r = 0;
			for (ColorGroup group : this)
			{
				// An object held by several groups is counted once per group.
				r += group.size();
			}
			return r;
		}
		
		/**
		 * Removes an object from all the highlight groups.
		 * Also cleans up group if it becomes empty.
		 * Returns true if the object was found.
		 */
		public boolean removeFromAll(SelectableObject ob)
		{
			boolean r = false;
			ArrayList<ColorGroup> emptyGroups = null;
			for (ColorGroup group : this)
			{
				if (group.remove(ob))
				{
					r = true;
					if (group.size() == 0)
					{
						if (emptyGroups == null)
						{
							emptyGroups = new ArrayList<ColorGroup>();
						}
						emptyGroups.add(group);
					}
				}
			}
			// Emptied groups are removed after the loop so the Vector is not changed while it is
			// being iterated.
			if ( emptyGroups != null)
			{
				for (ColorGroup group : emptyGroups)
				{
					remove(group);
				}
			}
			return r;
		}
	}
	
	/**
	 * Each group is a set of objects each having the
	 * same associated color for highlighting.
	 */
	public static class ColorGroup extends HashSet<SelectableObject>
	{
		/**
		 * Fixed at construction. Membership follows equals and hashCode of SelectableObject.
		 */
		private Color color;
		
		public ColorGroup(Color c)
		{
			super(32);
			color = c;
		}

		public Color getColor()
		{
			return color;
		}
	}

	// ------------------------------------------------------------------ other forms of the above

	public void addGuiEventListener(GuiEventListener listener)
	{
		addListener(listener);
	}

	public void removeGuiEventListener(GuiEventListener listener)
	{
		removeListener(listener);
	}

	/** Highlights the object in the current color. */
	public void addSelection(SelectableObject ob, Object source)
	{
		addToCurrent(ob);
	}

	public void selectObject(SelectableObject ob, Object source)
	{
		addToCurrent(ob);
	}

	public void beginUpdate(Object source)
	{
		beginHighlight();
	}

	public void clear(Object source, ObjectType2 typ)
	{
		removeByType(source, typ);
	}

	public void clearOfType(Object source, ObjectType2 typ)
	{
		removeByType(source, typ);
	}

	public Color colorOf(SelectableObject ob)
	{
		return findColor(ob);
	}

	public Color getHighlightColor(SelectableObject ob)
	{
		return findColor(ob);
	}

	public boolean contains(Object ob)
	{
		return ob instanceof SelectableObject && hasColor((SelectableObject) ob);
	}

	public int getCount()
	{
		return getCount2();
	}

	public boolean hasSelection()
	{
		return hasHighlights();
	}

	public Iterator<ColorGroup> getGroups()
	{
		return highlightIterator();
	}

	public Iterator<SelectableObject> selectionIterator()
	{
		return iterator();
	}

	public ArrayList<SelectableObject> getSelectedObjects()
	{
		return getAllHighlighted();
	}

	public ArrayList<SelectableObject> getSelectedObjectList()
	{
		return getAllHighlighted();
	}

	public java.util.Set<SelectableObject> getSelectedObjectSet()
	{
		return new java.util.LinkedHashSet<SelectableObject>(getAllHighlighted());
	}

	/** The first highlighted object, or null. */
	public SelectableObject getSelectedItem()
	{
		Iterator<SelectableObject> it = iterator();
		return it.hasNext() ? it.next() : null;
	}

	public ArrayList<SelectableObject> getSelectedOfType(ObjectType2 typ)
	{
		return new ArrayList<SelectableObject>(collectByType(typ));
	}

	public ArrayList<SelectableObject> getItemsOfTypes(ObjectType2[] types)
	{
		ArrayList<SelectableObject> r = new ArrayList<SelectableObject>();
		for (ObjectType2 t : types)
		{
			r.addAll(collectByType(t));
		}
		return r;
	}

	// ------------------------------------------------------------------ further forms

	public void beginUpdate()
	{
		beginHighlight();
	}

	public void endUpdate()
	{
		endHighlight();
	}

	public void beginTransaction()
	{
		beginHighlight();
	}

	public void endTransaction()
	{
		endHighlight();
	}

	/** Highlights the objects in the current color. */
	public void addItems(Collection<SelectableObject> objs)
	{
		addAllCurrent(objs);
	}

	public void highlightWithSelectedColor(Collection<SelectableObject> objs)
	{
		addAllCurrent(objs);
	}

	public void colorObjects(Collection<SelectableObject> objs, Color color)
	{
		addAllWithColor(objs, color);
	}

	public void highlightWithColor(Collection<SelectableObject> objs, Color color)
	{
		addAllWithColor(objs, color);
	}

	public void setInstanceColor(SelectableObject ob, Color color)
	{
		addObject(ob, color);
	}

	public void clearInstanceColor(SelectableObject ob)
	{
		removeObject(ob);
	}

	public void removeFromLite(SelectableObject ob)
	{
		removeObject(ob);
	}

	public void removeInstanceColors(Collection<? extends SelectableObject> objs)
	{
		removeMembers(objs);
	}

	/** Replaces all highlights with the objects in the current color. */
	public void replaceMembers(Collection<? extends SelectableObject> objs)
	{
		beginHighlight();
		removeAll();
		addAllCurrent(new ArrayList<SelectableObject>(objs));
		endHighlight();
	}

	public Color getColor(SelectableObject ob)
	{
		return findColor(ob);
	}

	/** The highlighted objects and their colors. */
	public java.util.HashMap<SelectableObject, Color> getColoredObjects()
	{
		java.util.HashMap<SelectableObject, Color> colored = new java.util.HashMap<SelectableObject, Color>();
		for (ColorGroup group : highlights)
		{
			for (SelectableObject ob : group)
			{
				colored.put(ob, group.getColor());
			}
		}
		return colored;
	}

	public Iterator<ColorGroup> colorGroups()
	{
		return highlightIterator();
	}

	public boolean hasGroups()
	{
		return hasHighlightGroups();
	}

	/** The colors the highlighter cycles through. */
	public ArrayList<Color> getCycleColors()
	{
		return getPalette();
	}

	public void nextColor()
	{
		advanceColorIndex();
	}

	public ArrayList<SelectableObject> getFocusedObjects()
	{
		return getAllHighlighted();
	}

	/** Whether anything is highlighted. */
	public boolean isLoaded()
	{
		return hasHighlights();
	}
}
