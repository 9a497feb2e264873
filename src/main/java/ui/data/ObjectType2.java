package ui.data;

import ui.frmwork.resource.Resource2;

/**
 * <p>
 * Description: type of selectable object
 * </p>
 */

public interface ObjectType2  {
	public String getName();
    /**
     * RsbObjectType returns its Icons key here, or null without one.
     */
    public Object getDetail();
    void setResource(Resource2 resource);
    Resource2 getResource();

}
