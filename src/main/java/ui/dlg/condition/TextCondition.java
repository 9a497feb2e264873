package ui.dlg.condition;

import com.jidesoft.converter.ConverterContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.JTextField;

import ui.bdcmd.ProjectAttrCommands;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.DataValue;
import ui.data.common.PatternMatcher;
import ui.dlg.base.FormPanel;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

//////////////////////////////////////////////////////
// TextCondition
//
/** TextCondition class.
 * This class matches a property value against a text pattern. */
public class TextCondition extends PropertyCriterion
{
	/**
	 * Regular-expression form of the wildcard; the plain form is "*".
	 */
	static private String	WILDCARD = ".*";			// Wildcard in pattern

	protected String		pattern;
	protected PatternMatcher	matcher;

protected void			initMatcher()
{
	matcher = new PatternMatcher(pattern, isWildcardMode());
}

protected void			clearMatcher()
{
	matcher = null;
}

/** TextCondition */
public		TextCondition(
		CriteriaFinder		filter,
		PropertyCriterion	criterion)
{
	super(filter);
	
	// Ugly but it will do.
	this.propertyDef = criterion.propertyDef;
	// type and explicitType are copied only when there is no property definition.
	if (propertyDef == null)
	{
		this.type = criterion.type;
		this.explicitType = criterion.explicitType;
	}
	
	this.propertyName = criterion.propertyName;
	this.delegate = null;
}

// GuiComponentDescriptor interface --------------------------------------

	/*** Component creation ***/

@Override
public Component	createEditor(FormPanel form, String name)
{
	// Height of a combobox, for vertical alignment
	ResourceComboBox	dummy = new ResourceComboBox("dummy", (Resource2) null);
	int			height = dummy.getPreferredSize().height;
	ResourceTextField	c = new ResourceTextField("*", (Resource2) null)
	{
		@Override
		public Dimension	getPreferredSize()
		{
			Dimension	dim = super.getPreferredSize();
			return dim;
		}
	};
	c.setName(name);
	c.addKeyListener( new KeyAdapter() {
		@Override
		public void keyReleased(KeyEvent e) {
			// Layout is refreshed on every key release.
			form.refreshLayout();
		}
	});
	// trigger a state event when the user leaves the entry field
	c.addFocusListener(new FocusListener()
	{
		@Override
		public void focusGained(FocusEvent e) {}
		@Override
		public void focusLost(FocusEvent e) {
			// The state event fires on focus loss, not per keystroke.
			filter.addStateListener(new GuiEvent(270, e.getSource()));
		}
	});
	// 25 columns on Windows, 23 elsewhere.
	c.setColumns(AppEnvironment.isWindows() ? 25 : 23);
	return c;
}

@Override
public void	setValue3(FormPanel form, Object comp, Object val)
{
	if	(comp instanceof ResourceTextField)
	{
		((ResourceTextField)comp).setText(val.toString());
		form.refreshLayout();
	}
}

// Filtering ----------------------------------------------------

@Override
public void applyFilter(
	Collection<SelectableObject> visibleItems,
	Collection<SelectableObject> filteredItems,
	Enum operator, Component component)
{
	// component must be a JTextField. Reloading the pattern on each call undoes the wrapping done
	// by the private applyFilter.
	loadFieldText((JTextField) component);
	applyFilter(visibleItems,filteredItems,operator);
}

public void filterItems(
	Collection<SelectableObject> visibleItems,
	Collection<SelectableObject> filteredItems,
	Enum operator, String Pattern)
{
	setPattern(Pattern);
	applyFilter(visibleItems,filteredItems,operator);
}

/**
 * Rewrites the pattern field: for CONTAINS and DOESNT_CONTAIN, "abc" becomes "*abc*", and a blank
 * pattern is left as is. The pattern must be set again before each call, since a second call would
 * give "**abc**".
 */
private void applyFilter(
     Collection<SelectableObject>	visibleItems,
        Collection<SelectableObject>	filteredItems,
        Enum operator)
{
   	// Contains / doesn't contain use patterns
   	// TODO what about regexp here ? Not handled...
   	if ((operator.toString().equals(MatchOperator.CONTAINS.toString())
   			||operator.toString().equals(MatchOperator.DOESNT_CONTAIN.toString())) && !StringUtils2.isBlank(pattern))
   		pattern = "*"+pattern+"*";

    // N match and N contains are handled by matcher
    // which was initialised with the pattern
    initMatcher();

    for (SelectableObject item : visibleItems)
    {
       	if (!matchesItem(item))
			continue;

		boolean	matches = matchesPattern(pattern,item);

		// Only MATCHES and CONTAINS keep matching items; any other operator keeps the rest.
		if (operator.toString().equals(MatchOperator.MATCHES.toString())
				|| operator.toString().equals(MatchOperator.CONTAINS.toString()))
		{
			// if <value> is (contained) in <propValue>
			if (matches)
				filteredItems.add(item);
		}
		else
		{
			// if <value> is not (contained) in <propValue>
			if (!matches)
				filteredItems.add(item);
		}
    }

    // the matcher won't be used anymore
    clearMatcher();
}

private void		loadFieldText(JTextField field)
{
    setPattern(field.getText());
}

private void setPattern(String pattern) {
    this.pattern = StringUtils2.normalize(pattern);
    // A pattern that is invalid after normalizing falls back to "*".
    if (!StringUtils2.isValidPattern(this.pattern))
    	this.pattern = "*";
}

public String	getPattern(JTextField field)
{
    // Normalizes only; unlike setPattern it neither validates nor stores the pattern.
    return StringUtils2.normalize(field.getText());
}

@Override
public String	describeOperator(Enum operator, Component component)
{
	loadFieldText((JTextField)component);

	return getDisplayName() + " " + operator.toString()
			+ " \"" + pattern + "\"";
}

@Override
public String	buildExpression(Enum operator, Component component)
{
	Object	value = null;

	if (component instanceof JTextField)
	{
		// build selection corresponding to the operation
		loadFieldText((JTextField)component);

		String comp;
		if (operator.toString().equals(MatchOperator.MATCHES.toString())
				|| operator.toString().equals(MatchOperator.CONTAINS.toString()))
			comp = getUpperName().toUpperCase() + " =~ ";
		else
			comp = getUpperName().toUpperCase() + " !~ ";

		// If expression has a wildcard expression but there is an operator
		// We convert it to a REGEXP and put back wildcard if it was present
		String wildcard = "*";
		// Regexp filters use ".*" as wildcard, others "*".
		if (filter.isRegexp())
			wildcard = WILDCARD;

		// The contain operators get a wildcard at both ends. "abc" becomes "*abc*" in plain mode
		// and ".*abc.*" in regexp mode. In regexp mode a star already at an end gets a dot before
		// it, so "abc*" also gives ".*abc.*".
		if (operator.toString().equals(MatchOperator.CONTAINS.toString())
				|| operator.toString().equals(MatchOperator.DOESNT_CONTAIN.toString()))
		{
			// if attached at beginning of pattern
			if (!pattern.startsWith(wildcard))
			{
				if (filter.isRegexp())
				{
					// if pattern does not start with a dot already
					if (pattern.charAt(0)=='*')
						pattern = "."+pattern;
					else
						pattern = wildcard+pattern;
				}
				else
					pattern = wildcard+pattern;
			}
			// if ended with expression
			if (!pattern.endsWith(wildcard))
			{
				// if regexp, add dot the previous star for dot star
				if (filter.isRegexp())
				{
					// use regexp style
					if (pattern.endsWith("*"))
						pattern = new StringBuilder().append(pattern).insert(pattern.length()-1,'.').toString();
					else
						pattern = pattern+wildcard;
				}
				else
					pattern = pattern+wildcard;
			}
		}
		// The stored pattern keeps these wildcards until the next load from the field.
		comp += " \""+pattern+"\"";

		return comp;
	}
	else
		return "";
}

@Override
public Enum[] getOperators()
{
	return MatchOperator.values();
}

/** Value list building and filtering */
protected boolean	matchesPattern(String pattern, SelectableObject item)
{
	// Items that are not HierItems, or have no value for the property, never match.
	if	(item instanceof HierItem)
	{
		HierItem		hierItem = (HierItem)item;

		DataValue		dataValue = ProjectAttrCommands.getAttr(filter.getProject(),
																hierItem,
																this.propertyName)
							.getValue(propertyName);

		if	(dataValue != null)
			return (matcher != null ? matcher : new	PatternMatcher(this.pattern, isWildcardMode())).matchesValue(dataValue.getConvertedValue((ConverterContext) null));
	}

	return false;
}

/** Matcher mode: enabled unless the filter ignores case */
protected boolean	isWildcardMode()
{
	return !filter.isNocase();
}

@Override
public String	getPropertyName()
{
	return	propertyName;
}

}
