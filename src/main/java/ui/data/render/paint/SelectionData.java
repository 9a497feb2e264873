package ui.data.render.paint;

import java.awt.Shape;
import java.util.ArrayList;

import ui.data.xgd.cell.group.layer.Layer;
import ui.data.xgd.proto.ElementKind;
import ui.utils.collections.ColumnIndexSet;

/**
 * Mutable holder of the current selection, reset in place for reuse. After cleanup() flags and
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

	public ColumnIndexSet flags = new ColumnIndexSet(5);

	private ArrayList<ElementKind.ElementTypeKey> typeList = new ArrayList<>(4);

	/**
	 * Null means no index; the setters map -1 to null and getIndex maps null back to -1.
	 */
	private Integer index;

	public int slot = -1;

	public Shape shape = null;
	public Shape[] shapes = new Shape[100];

	public int count = 0;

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
	 * Afterwards flags holds only id. The description and the shapes array are left unchanged.
	 */
	public final void reinitialize(ElementKind.ElementTypeKey newType, int id)
	{
		m_name = null;
		flags.clear();
		flags.add(id);

		typeList.clear();
		count = 0;
		index = null;
		slot = -1;
		shape = null;
		type = newType;
		metadata = null;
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
	 * flags and typeList grow together, one entry each per call.
	 */
	public final void addEntry(int key, ElementKind.ElementTypeKey typeId)
	{
		flags.add(key);
		typeList.add(typeId);
	}

	/**
	 Determines whether no selection is defined.
	 <p>Returns <b>true</b> when there are no flags and no index.</p>
	 */
	public final boolean isEmpty()
	{
		// count and shape are not checked, so hasItems() can be true while this is true.
		return (flags == null || flags.isEmpty()) && index == null;
	}

	public final boolean hasItems()
	{
		return count > 0;
	}

	public final ArrayList<ElementKind.ElementTypeKey> getTypeList()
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

		if (flags != null && !flags.isEmpty())
		{
			if (!sText.isEmpty())
				sText += "\n";

			for (int flag = 0; flag < flags.size(); flag++)
			{
				// Each flag is written as position, then hex value: a single flag 0x1f gives
				// "0(0x1f) ".
				sText += flag + "(0x" + Integer.toHexString(flags.get(flag)) + ") ";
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
		flags.clear();
		typeList.clear();
		count = 0;
		index = null;
		slot = -1;
		shape = null;
		type = ElementKind.ElementTypeKey.XGD_NONE;
		metadata = null;
	}

	public final void cleanup()
	{
		m_name = null;
		description = null;

		if (flags != null)
			flags.clear();

		flags = null;

		if (typeList != null)
			typeList.clear();

		typeList = null;

		count = 0;
		shapes = null;
		shapes = null;
		index = null;
		shape = null;
	}
}
