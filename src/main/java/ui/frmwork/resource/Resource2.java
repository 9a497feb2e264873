package ui.frmwork.resource;

/**
 * A key into the program's text catalogs.
 * <p>
 * Implemented by the key enums of the catalogs and by the few keys that are built at run time. A
 * component that is given a resource takes its name, label and tooltip from it; a null resource
 * leaves the component unnamed.
 */
public interface Resource2 {

	/**
	 * @return the catalog key, such as <code>pa.Class.snake_case</code>
	 */
	public String getKey();

	/**
	 * @return the text the catalog holds for the key
	 */
	public String getDescription();

	/**
	 * @return the id of the resource, the catalog name and the constant name; by default the key
	 */
	public default String getResourceId() {
		return getKey();
	}

	/**
	 * @return the qualified name of the resource; the same as {@link #getResourceId()}
	 */
	public default String getQualifiedName() {
		return getResourceId();
	}

	/**
	 * @return the name that a component given this resource takes: the qualified name
	 */
	public default String getComponentName() {
		return getQualifiedName();
	}

	/**
	 * @return the name that a component given this resource takes; the same as
	 *         {@link #getComponentName()}
	 */
	public default String getResourceName() {
		return getComponentName();
	}

	/** Same as {@link #getComponentName()}. */
	public default String getName() {
		return getComponentName();
	}

	/** Same as {@link #getComponentName()}. */
	public default String getId() {
		return getComponentName();
	}

	/** Same as {@link #getComponentName()}. */
	public default String getDisplayName() {
		return getComponentName();
	}

	/** Same as {@link #getComponentName()}. */
	public default String getKeyName() {
		return getComponentName();
	}

	/** Same as {@link #getComponentName()}. */
	public default String getBaseName() {
		return getComponentName();
	}

	/**
	 * @return the name by which recorded scripts refer to the resource; the qualified name
	 */
	public default String getJavaName() {
		return getQualifiedName();
	}

	/** Same as {@link #getDescription()}. */
	public default String getText() {
		return getDescription();
	}

	/** Same as {@link #getDescription()}. */
	public default String getCommandName() {
		return getDescription();
	}

	/** Same as {@link #getKey()}. */
	public default String getValue() {
		return getKey();
	}

	/**
	 * @return the path of the resource; the same as {@link #getResourceId()}
	 */
	public default String getResourcePath() {
		return getResourceId();
	}

	/**
	 * @return the key of the group that this resource names; by default the key
	 */
	public default String getGroupId() {
		return getKey();
	}

	/**
	 * @return the name of the group that this resource names; the same as {@link #getGroupId()}
	 */
	public default String getGroupName() {
		return getGroupId();
	}
}
