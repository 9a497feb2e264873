/*
 * Chart model that carries a design resource. Its name comes from the user object's string form,
 * and if that is empty, from the resource's component name. Equality and hashing stay those of
 * DefaultChartModel.
 */
package ui.utils.hints;

import com.jidesoft.chart.model.DefaultChartModel;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;

/**
 * Class representing a chart model that holds a reference
 * to a design resource
 */
public class ResourceChartModel extends DefaultChartModel implements ResourceHolder
{
    private  Resource2  m_resource;
        
    public ResourceChartModel( Object userObject, Resource2 resource ) 
    {
        // A null user object gives a null name, which setResource can then fill in.
        super( userObject != null ? userObject.toString() : null );
        setResource( resource );
    }
    //--------------------------------------------------------------------------
    
    @Override
    public  Resource2 getResource()
    {
        return m_resource;
    }
    //--------------------------------------------------------------------------
    
    @Override
    public void setResource( Resource2 resource )
    {
        m_resource = resource;
        // The resource name is used only while the model has no non-empty name, so an explicit
        // name always wins.
        if( ( m_resource != null ) && ( !StringUtils2.isNotEmpty( getName() ) ) )
            setName( m_resource.getComponentName() );
    }
    //--------------------------------------------------------------------------

    @Override
    public int hashCode()
    {
        // Delegates to DefaultChartModel, so the resource plays no part in hashing or equality.
        return super.hashCode(); 
    }
    //--------------------------------------------------------------------------
    
    @Override public boolean equals( Object obj )
    {
        return super.equals( obj );
    }
    //--------------------------------------------------------------------------
}
