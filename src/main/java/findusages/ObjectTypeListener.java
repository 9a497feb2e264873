package findusages;

/**
 * Hears the changes of the object type selected in a find dialog, such as a dialog that picks the
 * -of_objects objects of the search.
 */
public interface ObjectTypeListener {

    /** Set the type selected in the find dialog
     * @param type the selected type
     */
    void setObjectType(ObjectType type);

    /** Update the listener for the type last set
     */
    void refresh();
}
