package ui.data.render.paint;

import java.awt.Shape;
import java.util.ArrayList;

import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.proto.ElementKind;
import ui.utils.collections.ColumnIndexSet;

/**
 * Mutable holder of the current selection, reset in place for reuse. After cleanup() path and
 * typeList are null, so reinitialize, addEntry and clear throw NullPointerException.
 */
public final class SelectionData
{
	/**
	 Name of the selected object.
	 @defaultValue null
	 */
	private String m_name;
	/**
	 Description of the selected object.
	 @defaultValue null
	 */
	private String description;
	/**
	 Type of the selected object.
	 @defaultValue XGD_NONE
	 */
	private ElementKind.ElementTypeKey type = ElementKind.ElementTypeKey.XGD_NONE;

	public ColumnIndexSet path = new ColumnIndexSet(5);

	private ArrayList<ElementKind.ElementTypeKey> typeList = new ArrayList<>(4);

	/**
	 * Null means no index; the setters map -1 to null and getIndex maps null back to -1.
	 */
	private Integer index;

	public int slot = -1;

	/**
	 * The tile type index, set when the selection is resolved without macro data; -1 otherwise.
	 */
	public int tileType = -1;

	public Shape shape = null;
	public Shape[] extraShapes = new Shape[100];

	public int extraShapeCount = 0;

	public Layer metadata;

	/**
	 Accesses the name of the selected object.
	 */
	public final String getName()
	{
		return m_name;
	}


	/**
	 Sets the name of the selected object.
	 */
	public final void setName(String name)
	{
		m_name = name;
	}


	/**
	 Accesses the description of the selected object.
	 */
	public final String getDescription()
	{
		return description;
	}

	/**
	 Sets the description of the selected object.
	 */
	public final void setDescription(String descr)
	{
		description = descr;
	}

	/**
	 Accesses the type of the selected object.
	 */
	public final ElementKind.ElementTypeKey getType()
	{
		return type;
	}

	/**
	 Sets the type of the selected object.
	 */
	public final void setType(ElementKind.ElementTypeKey type)
	{
		this.type = type;
	}

	public final void setIndex(int idx)
	{
		if (idx == -1)
		{
			this.index = null;
		}
		else
			this.index = idx;
	}

	/**
	 * Afterwards path holds only id. The description and the extra shapes array are left unchanged.
	 */
	public final void reinitialize(ElementKind.ElementTypeKey newType, int id)
	{
		m_name = null;
		path.clear();
		path.add(id);

		typeList.clear();
		extraShapeCount = 0;
		index = null;
		slot = -1;
		shape = null;
		type = newType;
		metadata = null;
		tileType = -1;
	}

	/**
	 * Starts a selection below a tile: the path begins with the tile's type tag, and the element
	 * type is the kind of the element finally selected.
	 */
	public final void begin(ElementKind.ElementTypeKey newType, int tileTypeTag)
	{
		reinitialize(newType, tileTypeTag);
		typeList.add(ElementKind.ElementTypeKey.XGD_TILE);
	}

	/**
	 * Appends one level of the path: the tag of the element at that level and its kind.
	 */
	public final void addLevel(int tag, ElementKind.ElementTypeKey levelType)
	{
		addEntry(tag, levelType);
	}

	/**
	 * Sets the tag of the selected element within the last level of the path.
	 */
	public final void setTag(int tag)
	{
		setIndex(tag);
	}

	public final void setIndexAndType(int idx, ElementKind.ElementTypeKey newType)
	{
		if (idx == -1)
			this.index = null;
		else
			this.index = idx;

		type = newType;
	}

	/**
	 * path and typeList grow together, one entry each per call.
	 */
	public final void addEntry(int key, ElementKind.ElementTypeKey typeId)
	{
		path.add(key);
		typeList.add(typeId);
	}

	/**
	 Determines whether no selection is defined.
	 <p>Returns <b>true</b> when the path is empty and there is no index.</p>
	 */
	public final boolean isEmpty()
	{
		// extraShapeCount and shape are not checked, so hasExtraShapes() can be true while this is true.
		return (path == null || path.isEmpty()) && index == null;
	}

	public final boolean hasExtraShapes()
	{
		return extraShapeCount > 0;
	}

	public final ArrayList<ElementKind.ElementTypeKey> getLevelTypes()
	{
		return typeList;
	}

    public final int getIndex()
    {
        if (index == null)
            return -1;

        return index;
    }

	@Override
    public final String toString()
	{
		String sText = "";

		if (m_name != null && !m_name.isEmpty())
			sText += "m_selName = " + m_name;

		if (description != null && !description.isEmpty())
		{
			if (!sText.isEmpty())
				sText += "\n";

			sText += "m_description = " + description;
		}

		if (type != ElementKind.ElementTypeKey.XGD_NONE)
		{
			if (!sText.isEmpty())
				sText += "\n";

			sText += "m_type = " + type + "(" + type.getNumber() + ")";
		}

		if (shape != null)
		{
			if (!sText.isEmpty())
				sText += "\n";

			sText += "m_shape = " + shape;
		}

		if (path != null && !path.isEmpty())
		{
			if (!sText.isEmpty())
				sText += "\n";

			for (int flag = 0; flag < path.size(); flag++)
			{
				// Each flag is written as position, then hex value: a single flag 0x1f gives
				// "0(0x1f) ".
				sText += flag + "(0x" + Integer.toHexString(path.get(flag)) + ") ";
			}
		}

		// The text always ends with a newline, even when nothing else was written.
		sText += "\n";

		return sText;
	}

	/**
	 * Keeps the description, unlike cleanup().
	 */
	public final void clear()
	{
		m_name = null;
		path.clear();
		typeList.clear();
		extraShapeCount = 0;
		index = null;
		slot = -1;
		shape = null;
		type = ElementKind.ElementTypeKey.XGD_NONE;
		metadata = null;
		tileType = -1;
	}

	public final void cleanup()
	{
		m_name = null;
		description = null;

		if (path != null)
			path.clear();

		path = null;

		if (typeList != null)
			typeList.clear();

		typeList = null;

		extraShapeCount = 0;
		extraShapes = null;
		extraShapes = null;
		index = null;
		shape = null;
	}
}
