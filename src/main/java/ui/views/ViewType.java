/*
 * Lists the kinds of views, each with a display name and an optional message resource. The display
 * name also serves as the description, category and tooltip.
 */
package ui.views;

import ui.frmwork.resource.Resource2;
import ui.resources.Messages;

/**
 * Kinds of views, each with its display name and resource.
 */
public enum ViewType implements ViewItem
{
	PROPERTY_EDITOR("Property Editor", Messages.RDIViews_PROPERTY_EDITOR),
	WAVEFORM("Waveform Viewer", Messages.RDIViews_WAVEFORM_VIEWER),
	MATHENGINE_VIEW("Math Engine", Messages.RDIViews_MATH_ENGINE),
	PROPERTIES("Properties", Messages.RDIViews_PROPERTIES),
	GENERIC_TREE_TABLE_VIEW("Generic Tree Table View", Messages.RDIViews_GENERIC_TREE_TABLE_VIEW),
	XML_TREE_TABLE_VIEW("XML Tree Table View", Messages.RDIViews_XML_TREE_TABLE_VIEW),
	/**
	 * With no resource, getResource returns null for this constant.
	 */
	HTML_VIEW("HTML View", (Resource2) null)
	;

	private String displayName;

	@Override
	public String getName()
	{
		return displayName;
	}

	@Override
	public String getDescription()
	{
		return getName();
	}

	@Override
	public String getCategory()
	{
		return getDescription();
	}

	@Override
	public Resource2 getResource()
	{
		return m_resource;
	}

	@Override
	public String getTooltip()
	{
		return getName();
	}

	@Override
	public boolean isReadOnly()
	{
		// Every constant here uses the two-argument constructor, so hidden stays false and this
		// returns false for all of them.
		return hidden;
	}

	private boolean hidden;
	private Resource2 m_resource;

	public static ViewType valueOfName(String name)
	{
		// Matches the Java constant name, so "PROPERTIES" works, while the display name
		// "Properties" throws IllegalArgumentException.
		return ViewType.valueOf(ViewType.class, name);
	}

	private ViewType(String displayName, Resource2 res)
	{
		this.displayName = displayName;
		this.m_resource = res;
	}

	private ViewType(String displayName, boolean hidden, Resource2 res)
	{
		this.displayName = displayName;
		this.hidden = hidden;
		this.m_resource = res;
	}

	public static ViewItem findByName(String name)
	{
		// Matches the display name exactly, so "Properties" returns PROPERTIES; returns null when
		// no constant matches.
		for (ViewType vt : ViewType.values())
		{
			if (vt.getName().equals(name))
			{
				return vt;
			}
		}
		return null;
	}

	private static void declareLabels()
	{

		String attributesLabel = "Attributes";
		String propertyEditorLabel = "Property Editor";
		String waveformViewerLabel = "Waveform Viewer";
		String propertiesLabel = "Properties";
		String genericTreeTableViewLabel = "Generic Tree Table View";
		String xmlTreeTableViewLabel = "XML Tree Table View";
		String mathEngineLabel = "Math Engine";
		String htmlViewLabel = "HTML View";
	}

}
