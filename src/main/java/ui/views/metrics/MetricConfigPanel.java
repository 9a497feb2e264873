package ui.views.metrics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.data.metrics.MetricProperty;
import ui.data.metrics.MetricProperty.MetricType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Panel showing the configuration of a metric.
 */
public class MetricConfigPanel extends JPanel implements GuiEventListener
{
	/** metric being configured */
	private Metric metric;

	/**
	 * Creates an empty MetricConfigPanel and registers it for gui events.
	 */
	public MetricConfigPanel()
	{
		super(new BorderLayout());

		// The manager keeps this panel as a listener until cleanup() is called.
		MetricManager.getInstance().addListener(this);
	}

	/**
	 * Sets the metric being configured and rebuilds the panel.
	 *
	 * @param metric - metric being configured
	 */
	public void showMetric(Metric metric)
	{
		this.metric = metric;
		List<MetricProperty> props = metric.getProperties();

		removeAll();

		if (props.isEmpty())
		{
			JPanel nothing = new JPanel(new BorderLayout());
			JLabel msg = new JLabel("Nothing to configure");
			msg.setHorizontalAlignment(SwingConstants.CENTER);
			nothing.add(msg);
			this.add(nothing);
		}
		else
		{
			List<String> domains = metric.getDomains();
			// A null entry in front makes properties without a domain come first, each on its own
			// row and without a header.
			domains.add(0, null);

			Map<String, Set<MetricProperty>> map = new HashMap<String, Set<MetricProperty>>();
			for (MetricProperty prop : props)
			{
				String domain = metric.getDomain(prop);
				// LinkedHashSet keeps getProperties order within a domain and drops duplicate
				// properties.
				Set<MetricProperty> entries = map.computeIfAbsent(domain, k -> new LinkedHashSet<>());
				entries.add(prop);
			}

			StatisticsTablePanel mainPnl = new StatisticsTablePanel();
			mainPnl.getScrollPane().setBorder(null);

			// Starts at -1 so the first increment lands on row 0.
			int row = -1;
			FormPanel infopnl = mainPnl.getTable();
			for (String domain : domains)
			{
				List<MetricProperty> list = new ArrayList<MetricProperty>(
						map.getOrDefault(domain, new LinkedHashSet<MetricProperty>()));

				// Direction and Type each collapse into one summary row instead of one field per
				// property.
				if (domain != null && (domain.equals("Direction") || domain.equals("Type")))
				{
					row++;
					if (domain.equals("Direction"))
					{
						addDirectionField(domain, list, infopnl, 0, row);
						continue;
					}
					addTypeField(domain, list, infopnl, 0, row);
					continue;
				}

				// Only named domains with properties get a titled header row.
				if (!list.isEmpty() && domain != null)
				{
					row++;
					RecordableLabel lbl = infopnl.addIconLabel(0, row, (String) null, (Icon) null, true);
					lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
					lbl.setBorder(ComponentUtils.createTitledBorder(domain));
				}

				// properties of a named domain fill two columns per row
				for (int i = 0; i < list.size(); i++)
				{
					// For a named domain with 3 properties, i=0 gives column 0 on a new row, i=1
					// gives column 1 on that row, and i=2 gives column 0 on another new row. With
					// the null domain, every property starts a new row.
					int column = (domain == null) ? 0 : i % 2;
					row += (column == 0) ? 1 : 0;

					addPropertyField(infopnl, column, row, list.get(i), false);
				}
			}

			JPanel editbox = new JPanel();
			ResourceJButton edit = new ResourceJButton("Edit", PAResource2.MetricConfigTab_EDIT);
			edit.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent ae)
				{
					// The edit dialog opens only when warnIfBusy returns false.
					if (!AppEnvironment.warnIfBusy(getTopLevelAncestor()))
					{
						new MetricConfigDialog(getTopLevelAncestor(), MetricConfigPanel.this.metric).showCentered();
					}
				}
			});
			editbox.add(edit);
			mainPnl.add(editbox, BorderLayout.SOUTH);
			this.add(mainPnl);
		}

		// Needed after removeAll and add so Swing lays out and paints the new children.
		revalidate();
		repaint();
	}

	/**
	 * Callback for gui events.
	 */
	@Override
	public void handleGuiEvent(GuiEvent e)
	{
		switch (e.getType())
		{
		case 131: // metric configuration updated
			// Rebuilds from the current metric on every such event, whichever metric the event
			// carries.
			showMetric(metric);
			break;

		default:
		}
	}

	/**
	 * Creates a field for the given MetricProperty in the panel. The property could take the form of a string,
	 * integer, float, or boolean. The types of fields used include: text fields, value fields, and check box fields.
	 *
	 * @param pnl - form panel where property is added
	 * @param col - column in form panel
	 * @param row - row in the form panel
	 * @param prop - property to be added
	 * @param labelOnly - display flag passed on to the created field
	 * @return field added to panel
	 */
	private Component addPropertyField(FormPanel pnl, int col, int row, MetricProperty prop, boolean labelOnly)
	{
		Component comp = null;
		if (prop.getType() == MetricType.String)
		{
			// Each cast relies on getEffectiveValue returning the class that matches getType.
			String value = (String) MetricProperty.getEffectiveValue(prop);
			if (prop.hasRangeSet())
				comp = addValueField((Object) value, pnl, col, row, prop, labelOnly);
			else
				comp = addTextField(value, pnl, col, row, prop, labelOnly);
		}
		else if (prop.getType() == MetricType.Integer)
		{
			Integer value = (Integer) MetricProperty.getEffectiveValue(prop);
			if (prop.hasRangeSet())
				comp = addValueField(value, pnl, col, row, prop, labelOnly);
			else
				comp = addTextField(String.valueOf(value), pnl, col, row, prop, labelOnly);
		}
		else if (prop.getType() == MetricType.Float)
		{
			Float value = (Float) MetricProperty.getEffectiveValue(prop);
			if (prop.hasRangeSet())
				comp = addValueField(value, pnl, col, row, prop, labelOnly);
			else
				comp = addTextField(String.valueOf(value), pnl, col, row, prop, labelOnly);
		}
		else if (prop.getType() == MetricType.Boolean)
		{
			Boolean value = (Boolean) MetricProperty.getEffectiveValue(prop);
			comp = addCheckBoxField(value, pnl, col, row, prop, labelOnly);
		}
		// Null for any type other than String, Integer, Float and Boolean.
		return comp;
	}

	/**
	 * Adds a field to the panel that lists the selected types.
	 *
	 * @param domain - metric domain
	 * @param props - property list
	 * @param pnl - form panel where description is added
	 * @param col - column in form panel
	 * @param row - starting row
	 * @return component
	 */
	private Component addTypeField(String domain, List<MetricProperty> props, FormPanel pnl, int col, int row)
	{
		List<String> types = new ArrayList<String>();
		for (MetricProperty prop : props)
		{
			// Only Boolean properties whose effective value is true are listed. Others are
			// ignored.
			if (prop.getType() == MetricType.Boolean)
			{
				Boolean value = (Boolean) MetricProperty.getEffectiveValue(prop);
				if (value)
					types.add(prop.getName());
			}
		}

		String comment = StringUtils2.join(types, ", ");
		return pnl.addTextFieldWithLabel(col, row, domain + ":", comment, (Resource2) null, false, false);
	}

	/**
	 * Adds a field to the panel that lists the selected directions, leaving out "All", "Horizontal" and "Vertical".
	 *
	 * @param domain - metric domain
	 * @param props - property list
	 * @param pnl - form panel where description is added
	 * @param col - column in form panel
	 * @param row - starting row
	 * @return component
	 */
	private Component addDirectionField(String domain, List<MetricProperty> props, FormPanel pnl, int col, int row)
	{
		FormPanel dpnl = null;
		List<String> types = new ArrayList<String>();
		for (MetricProperty prop : props)
		{
			// All, Horizontal and Vertical are never listed, even when set.
			if (!"All".equals(prop.getName()) && !"Horizontal".equals(prop.getName()) && !"Vertical".equals(prop.getName()))
			{
				if (prop.getType() == MetricType.Boolean)
				{
					Boolean value = (Boolean) MetricProperty.getEffectiveValue(prop);
					if (value)
					{
						types.add(prop.getName());
					}
				}
			}
		}

		String comment = StringUtils2.join(types, ", ");
		return pnl.addTextFieldWithLabel(col, row, domain + ":", comment, (Resource2) null, false, false);
	}

	/**
	 * Creates a field for a value within the form panel.
	 *
	 * @param pnl - panel where text field will be added
	 * @param prop - property being added to the panel
	 * @param labelOnly - not used; the text field is always created with false
	 * @return text field
	 */
	private Component addValueField(Object obj, FormPanel pnl, int col, int row, MetricProperty prop, boolean labelOnly)
	{
		// labelOnly is ignored, and the text field always gets false.
		return addTextField(String.valueOf(obj), pnl, col, row, prop, false);
	}

	/**
	 * Creates a text field for the given value.
	 * 
	 * @param txt - text value
	 * @param pnl - panel where text field is added
	 * @param col - column in form panel
	 * @param row - row in the form panel
	 * @param prop - property being displayed
	 * @param labelOnly - if true, the first letter of the property name is used as mnemonic
	 * @return text field
	 */
	private ResourceTextField addTextField(String txt, FormPanel pnl, int col, int row, MetricProperty prop,
			boolean labelOnly)
	{
		// From the callers in this class labelOnly is always false, so the mnemonic is null.
		Character mnemonic = labelOnly ? prop.getName().charAt(0) : null;
		return pnl.addTextFieldWithLabel(col, row, prop.getName() + ":", txt, mnemonic, (Resource2) null, false, false);
	}

	/**
	 * Creates a check box with the given value.
	 *
	 * @param value - boolean value
	 * @param pnl - panel where text field is added
	 * @param col - column in form panel
	 * @param row - row in the form panel
	 * @param prop - property being displayed
	 * @param labelOnly - display flag passed on to the check box
	 * @return check box
	 */
	private CheckBox addCheckBoxField(Boolean value, FormPanel pnl, int col, int row, MetricProperty prop,
			boolean labelOnly)
	{
		// Boolean.TRUE.equals treats a null value as unchecked.
		return pnl.addCheckBox(col, row, prop.getName(), Boolean.TRUE.equals(value), (Resource2) null, labelOnly, false);
	}

	/**
	 * Must be called when the panel is discarded, otherwise the manager keeps notifying it.
	 */
	public void cleanup()
	{
		MetricManager.getInstance().removeListener(this);
	}
}
