/*
 * Selectable reference to a kernel given by a scope and a simple name, shown as scope:name, or as
 * just the name when the scope is empty.
 */
package ui.data.me;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

import java.util.Objects;

/**
 * Represents simple object name with some scope or instance
 * Same to ScopedName this class implemented Selectable interface
 */
public class KernelRef implements SelectableObject {

    private String scope;
    private String simpleName;


    public KernelRef(String scope, String name) {
        this.scope = scope;
        simpleName = name;
    }

    @Override
    public String getSelectableName(Object target) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.ME_KERNEL;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Returns an empty string in either format, so no extra info is shown.
     */
    @Override
    public String getInfo(boolean useAlternateFormat) {
        return "";
    }

    /**
     * Calls isEmpty on scope, so scope must not be null; an empty scope drops the colon prefix.
     */
    @Override
    public String getName() {
        return scope.isEmpty() ? simpleName : scope + ":" + simpleName;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof KernelRef &&
                scope.equals(((KernelRef) other).scope) &&
                simpleName.equals(((KernelRef) other).simpleName));
    }

    /**
     * Hashes the same two strings that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(scope, simpleName);
    }

    @Override
    public String toString() {
        return getName();
    }
}
