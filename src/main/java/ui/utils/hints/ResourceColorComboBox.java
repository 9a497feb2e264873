/*
 * Color combo box tied to a design resource. It starts from an optional color, turns off the
 * default color and allows more colors. Setting a resource copies its description into the tooltip
 * and fills in the component name when none is set. A robot script writer can be stored through
 * initSTRComponentListener.
 */
package ui.utils.hints;

import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.utils.StringUtils2;

/**
 * Class which extends from a ColorComboBox, and
 * includes an association to a design resource
 */
public class ResourceColorComboBox extends ColorComboBox implements ResourceHolder, STRComponent
{    
    /**
     * Writer passed in through initSTRComponentListener.
     */
    private Runnable m_strRunnable;
    public Resource2  m_resource;
    //--------------------------------------------------------------------------

    public ResourceColorComboBox( Color color, Resource2 r )
    {
        super( 1 );
        // With a null color the combo box keeps its initial selection.
        if( color != null )
            setSelectedColor( color );

        setAllowDefaultColor(false);
        setAllowMoreColors( true );
        setResource( r );
    }
    //--------------------------------------------------------------------------    
    
    @Override
    public void setResource( Resource2 resource )
    {
        // A null resource is stored but changes neither the tooltip nor the name.
        m_resource = resource;
        if( m_resource != null )
        {
            setToolTipText( m_resource.getDescription() );
            // The resource name is applied only when the combo box has no non-empty name yet.
            if( !StringUtils2.isNotEmpty( getName() ) )
                setName( m_resource.getComponentName() );
        }
    }
    //--------------------------------------------------------------------------

    @Override
    public Resource2 getResource()
    {
        return m_resource;
    }
    //--------------------------------------------------------------------------

    @Override
    public void initSTRComponentListener( Runnable strWriter )
    {
        // Only stores the writer; it replaces any writer stored earlier.
        this.m_strRunnable = strWriter;
    }
    //--------------------------------------------------------------------------

    public void notifyStrListener()
    {
        if( m_strRunnable == null )
            return;
    }
    //--------------------------------------------------------------------------

    @Override
    public String getRobotCommand()
    {
        return null;
    }
    //--------------------------------------------------------------------------
    
    private void installListeners()
    {
        STRLog.attachListener( this );
    }
    //--------------------------------------------------------------------------
}
