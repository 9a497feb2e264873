package ui.frmwork.resource;

/**
 * A component that carries a {@link Resource2}, from which it takes its name and texts.
 */
public interface ResourceHolder {

	/**
	 * @return the resource of the component, or null
	 */
	public Resource2 getResource();

	/**
	 * Sets the resource of the component.
	 *
	 * @param resource the new resource, or null
	 */
	public void setResource(Resource2 resource);
}
