/*
 * Wraps a native project manager handle and sends each query to one of two native APIs, chosen
 * once by the flag given to the constructor. Iteration, counting and current-project lookup work
 * with either API. Setting the current project and removing a project only reach the native side
 * when the flag is false; otherwise they do nothing. getAllProjects uses the count and the
 * iterator together to build a Java list.
 */
package ui.project;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.projectbase.projectbasei;

public class ProjectManager2 extends NativeWrapper
{
	private boolean useBaseProjectMgr = false;
	
	public ProjectManager2(long handle, boolean useBaseProjectMgr)
	{
		super(handle);
		this.useBaseProjectMgr = useBaseProjectMgr;
	}

	public ProjectIterator projectIterator()
	{
		return (useBaseProjectMgr) ? 
				new ProjectIterator(projectbasei.IMgr_createIProjectIter(handle)) :
				new ProjectIterator(projecti.ProjectMgr_createProjectIter(handle));
	}

	public int projectCount()
	{
		return (useBaseProjectMgr) ? 
			projectbasei.IMgr_projectCount(handle) :
			projecti.ProjectMgr_projectCount(handle);
	}

	public void setCurrentProject(ProjectManager PM)
	{
		// With the base API selected this call does nothing. Otherwise PM must be non-null,
		// because its pointer is read.
		if (!useBaseProjectMgr) {
			projecti.ProjectMgr_setCurrProject(handle, PM.getPointer());
		}
	}

	public long getCurrentProject()
	{
		return (useBaseProjectMgr) ? 
				projectbasei.IMgr_getCurrentIProject(handle) :
					projecti.ProjectMgr_getCurrProject(handle);
	}

	public List<ProjectManager> getAllProjects()
	{
		int count = projectCount();
		// The count only sets the list's initial capacity. The entries come from the iterator, so
		// if the count and the iterator disagree, the iterator decides what is returned.
		List<ProjectManager> result = new ArrayList<ProjectManager>(count);

		ProjectIterator it = projectIterator();
		while (it.hasNext())
		{
			result.add(it.next());
		}

		return result;
	}

	public boolean hasProjects()
	{
		return projectCount() > 0;
	}

	/** Same as {@link #getCurrentProject()}: the pointer of the current project, 0 if none. */
	public long getCurrentProjectPtr()
	{
		// Uses the same branch as getCurrentProject, so under the base API it returns the base
		// manager's current project.
		return getCurrentProject();
	}

	/**
	 * Drops the project from the manager's list. Only the non-base API supports this.
	 */
	public void removeProject(ProjectManager PM)
	{
		// Like setCurrentProject, this is skipped entirely under the base API.
		if (!useBaseProjectMgr) {
			projecti.ProjectMgr_removeProject(handle, PM.getPointer());
		}
	}
}
