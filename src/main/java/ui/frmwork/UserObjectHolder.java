/*
 * Contract for attaching any user object to an implementer and reading it back.
 */
package ui.frmwork;

public interface UserObjectHolder
{
	public Object getUserObject();
	public void setUserObject( Object object );
}
