/*
 * Wraps an auto-resizing text area so that it carries a Resource2. The area takes its tooltip from
 * that resource and, when it has no name, its component name as well. Each constructor passes its
 * sizing and content arguments to the superclass and then applies the resource.
 */
package ui.utils.swing.textfield;

import com.jidesoft.swing.AutoResizingTextArea;

import javax.swing.text.Document;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;

/**
 * Expressly for implementing ResourceHolder
 */
public class ResourceTextArea extends AutoResizingTextArea implements ResourceHolder {

    private Resource2 m_resource;

    public ResourceTextArea(Resource2 resource) {
        setResource(resource);
    }

    public ResourceTextArea(int rows, Resource2 resource) {
        super(rows);
        setResource(resource);
    }

    public ResourceTextArea(int rows, int columns, Resource2 resource) {
        super(rows, columns);
        setResource(resource);
    }

    public ResourceTextArea(String text, Resource2 resource) {
        super(text);
        setResource(resource);
    }

    public ResourceTextArea(int initialRows, int initialColumns, int maxRows, Resource2 resource) {
        super(initialRows, initialColumns, maxRows);
        setResource(resource);
    }

    public ResourceTextArea(String text, int initialRows, int initialColumns, int maxRows, Resource2 resource) {
        super(text, initialRows, initialColumns, maxRows);
        setResource(resource);
    }

    public ResourceTextArea(Document doc, Resource2 resource) {
        super(doc);
        setResource(resource);
    }

    public ResourceTextArea(Document doc, String text, int initialRows, int initialColumns, int maxRows, Resource2 resource) {
        super(doc, text, initialRows, initialColumns, maxRows);
        setResource(resource);
    }


    @Override
    public void setText( String text ) {
        super.setText( text );
    }

    /**
     * Text is set before the resource, so the tooltip built in setResource sees the new text.
     */
    public void setText( String tip, Resource2 resource ) {
        super.setText( tip );
        setResource( resource );
    }

    @Override
    public void setToolTipText( String tip ) {
        // The tip is combined with the current text and the stored resource, so m_resource must
        // already be set, as setResource ensures before calling this.
        String toolTip = ToolTipUtils.formatLabelTip( tip, getText(), m_resource );
        super.setToolTipText( toolTip );
    }

    @Override
    public void setResource( Resource2 resource ) {
        this.m_resource = resource;
        if ( resource != null ) {
            setToolTipText( resource.getDescription() );
            // An existing name is kept; the resource's component name is used only when none is
            // set.
            if ( ! StringUtils2.isNotEmpty( getName() ) ) {
                setName( resource.getComponentName() );
            }
        }
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    @Override
    public void setOpaque( boolean opaque ) {
        super.setOpaque( opaque );
        // Mirrors the opaque flag into the client property named here, so a look and feel reading
        // it matches the component.
        putClientProperty("Synthetica.opaque", Boolean.valueOf(opaque) );
    }
}
