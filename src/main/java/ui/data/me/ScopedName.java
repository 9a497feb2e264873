/*
 * Selectable name with an optional scope, displayed as scope:name, or as just the name when the
 * scope is empty, and typed as ME_BUFFERDATA for selection.
 */
package ui.data.me;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * Represents simple object name with some scope.
 * With implemented Selectable interface
 */
public class ScopedName implements SelectableObject {

    private String scope;
    private String m_name;


    public ScopedName(String scope, String name) {
        this.scope = scope;
        m_name = name;
    }

    @Override
    public String getSelectableName(Object target) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.ME_BUFFERDATA;
    }


    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean useAlternateFormat) {
        return "";
    }

    /**
     * scope must be non-null because isEmpty is called on it.
     */
    @Override
    public String getName() {
        return scope.isEmpty() ? m_name : scope + ":" + m_name;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof ScopedName &&
                scope.equals(((ScopedName) other).scope) &&
                m_name.equals(((ScopedName) other).m_name));
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Hashes only the scope length; this is consistent with equals, since equal objects have equal
     * scopes, but all names in one scope collide.
     */
    @Override
    public int hashCode() {
        return scope.length();
    }
}
