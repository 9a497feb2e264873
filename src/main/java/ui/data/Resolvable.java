package ui.data;

import java.util.Collection;

/**
 * An object that stands for design objects of a session, such as a group or a path, and resolves
 * to them.
 */
public interface Resolvable
{
  Collection<SelectableObject> resolve(FloorplanSession session);
}
