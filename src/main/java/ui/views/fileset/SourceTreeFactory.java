/*
 * Picks the source tree model class for a view section and builds it for the given project; the
 * partition definitions tree comes from the design tree package, and any section not matched gets
 * the library root builder.
 */
package ui.views.fileset;

import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.designtree.PartitionDefTree;

public class SourceTreeFactory
{
    public static SourceTreeModel createTreeModel(ProjectManager project, SourceTreeModel.ViewSection viewSection)
    {
        // Checked first, so in the lab edition every section gets the library view builder
        // whatever it asks for.
        if (AppEnvironment.isLabEdition())
        {
            return new LibraryViewBuilder(project);
        }
        else if (viewSection.isHierarchy())
        {
            return new HierarchyViewBuilder(project);
        }
        else if (viewSection.isCompileOrder())
        {
            return new CompileOrderViewBuilder(project);
        }
        else if (viewSection.isIp())
        {
            return new IpViewBuilder(project);
        }
        else if (viewSection.isPartitionDefs())
        {
            return new PartitionDefTree(project);
        }
        else
        {
            return new LibraryRootViewBuilder(project);
        }
    }
}
