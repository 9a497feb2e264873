/*
 * A named colour scheme, optionally marked as built-in. Equality and hashing use the name only, so
 * lists and lookups treat two themes with the same name as one.
 */
package ui.frmwork;

public class Theme
{
	public Theme( String name, ColorScheme store )
	{
		this( name, store, false );		
	}
	
	public Theme( String name, ColorScheme store, boolean builtin )
	{
		super();
		m_name = name;
		// The theme name is set on the object returned by copy(), not on the scheme the caller
		// passed in.
		this.store = store.copy();
		this.builtin = builtin;
		
		this.store.setThemeName( m_name );
	}
	
	public boolean isDefault()
	{
		return isLightDefault() || isDarkDefault();
	}
	
	public boolean isLightDefault()
	{
		// A theme counts as a default only if it is built-in and its name exactly matches one of
		// ThemeManager's two product-based names.
		return builtin && getName().equals( ThemeManager.getLightThemeName() );
	}
	
	public boolean isDarkDefault()
	{
		return builtin && getName().equals( ThemeManager.getDefaultThemeName() );
	}

	public ColorScheme getStore(){
		return store;
	}

	public String getName(){
		return m_name;
	}
	
	@Override
	public int hashCode()
	{
		return m_name.hashCode();
	}
	
	@Override
	public boolean equals( Object obj )
	{
		return (obj instanceof Theme) && ((Theme)obj).getName().equals( getName() );
	}
	
	@Override
	public String toString()
	{
		return getName();
	}

   private boolean builtin;
	public String m_name;
	public ColorScheme store;
}
