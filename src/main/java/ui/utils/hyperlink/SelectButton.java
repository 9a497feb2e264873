/*
 * Left-aligned hyperlink tied to one SelectableObject, whose tooltip names that object after the
 * resource description or the default "Select".
 */
package ui.utils.hyperlink;

import javax.swing.SwingConstants;

import ui.data.SelectableObject;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.StringUtils2;

public class SelectButton extends HyperlinkButton
{

    public SelectButton(SelectableObject selectable)
    {
        super(SwingConstants.LEFT);
        // The item has to be set before setResource runs, because the tooltip text is built from
        // it.
        item = selectable;

        String defaultToolTip = "Select";
        setResource(Messages.SelectableHyperlinkButton_SELECT);
    }
    
    @Override
    public void setResource(final Resource2 resource)
    {
        m_resource = resource;
        String defaultToolTip = "Select";
        if (m_resource != null && StringUtils2.isNotEmpty(m_resource.getDescription()))
        {
            defaultToolTip = m_resource.getDescription();
        }
        if (item != null)
        {
            // With description "Pick" and item "A" the tooltip reads "Pick: A"; without an item
            // the tooltip is left unchanged.
            setToolTipText(defaultToolTip + ": " + item.getName());
        }
        if (m_resource != null && !StringUtils2.isNotEmpty(getName()))
        {
            setName(m_resource.getComponentName());
        }
    }
    
    public SelectableObject getItem()
    {
        return item;
    }
    
    private SelectableObject item;
}
