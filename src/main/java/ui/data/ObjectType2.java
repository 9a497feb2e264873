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

    /** The icon of the type, as its detail gives it; null without one. */
    default Object getDefaultIcon() {
        return getDetail();
    }

    default Object getIconProvider() {
        return getDetail();
    }

}
