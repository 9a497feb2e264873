/*
 * Supplies text-field completion from a list of hint strings shown in a popup list that is sized
 * to its matches. updateHints filters the hints against the typed text, either as a substring or
 * as a prefix, optionally ignoring case. When an optional parallel list of values is given,
 * matching is done on the values, but the popup shows the hint text at the same index. setHintData
 * swaps in new data together with a renderer and, when a selection map is given, a filtered
 * selection model built from the icon and selection maps. It reopens the popup if the text field
 * has focus.
 */
package ui.utils.hints;

import com.jidesoft.hints.AbstractListIntelliHints;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.FilteredSelectionModel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.renderer.MappedListCellRenderer;

public class ListIntelliHints<T> extends AbstractListIntelliHints
{
    /**
     * When false, updateHints lowercases the search text once and compare lowercases each value.
     */
    private boolean caseSensitive = false;
    //If set to true, hint shows for values containing search string regardless of position,
    //else hint will only show for values that start with search string
    private boolean containsMatch = true;
    /**
     * hintTexts and hintValues are parallel: the value at index i selects the text at index i.
     */
    private List<String> hintTexts;    //Cache
    private List<String> hintValues;    //Cache
    /**
     * Keyed maps passed to the cell renderer and, for the selection map, to the filtered selection
     * model.
     */
    private HashMap<Object, Icon> hintIcons;
    private HashMap<Object, Boolean> selectionMap;
    private JList hintList;
    
    public ListIntelliHints( JTextComponent textComponent, List<String> data )
    {
        this( textComponent, data, null, null, null );
    }

    public ListIntelliHints( JTextComponent textComponent, List<String> hintTexts, List<String> hintValues, HashMap<Object, Icon> hintIcons )
    {
        this( textComponent, hintTexts, hintValues, hintIcons, null );
    }

    public ListIntelliHints( JTextComponent textComponent, List<String> hintTexts, List<String> hintValues, HashMap<Object, Icon> hintIcons, 
                             HashMap<Object, Boolean> selectionMap )
    {
        super( textComponent );
        // The list must exist before setHintData, which installs a renderer on it.
        initList();
        setHintData( hintTexts, hintValues, hintIcons, selectionMap );
    }
    //--------------------------------------------------------------------------

    private void initList()
    {
        showHints( true );
        hintList = getList();
    }
    //--------------------------------------------------------------------------

    public List<String> getHintTexts()
    {
        return hintTexts;
    }
    //--------------------------------------------------------------------------

    public List<String> getHintValues()
    {
        return hintValues;
    }
    //--------------------------------------------------------------------------

    public HashMap<Object, Icon> getHintIcons()
    {
        return hintIcons;
    }
    //--------------------------------------------------------------------------

    public HashMap<Object, Boolean> getSelectionMap()
    {
        return selectionMap;
    }
    //--------------------------------------------------------------------------

    public void setHintTexts( List<String> hintTexts )
    {
        // Replaces the texts and drops any values, icons and selection map.
        setHintData( hintTexts, null, null, null );
    }
    //--------------------------------------------------------------------------

    public void setHints( List<String> hintTexts, HashMap<Object, Icon> hintIcons )
    {
        setHintData( hintTexts, null, hintIcons, null );
    }
    //--------------------------------------------------------------------------

    public void setHintsWithValues( List<String> hintTexts, List<String> hintValues, HashMap<Object, Icon> hintIcons )
    {
        setHintData( hintTexts, hintValues, hintIcons, null );
    }
    //--------------------------------------------------------------------------

    public void setHintsWithSelection( List<String> hintTexts, HashMap<Object, Icon> hintIcons, HashMap<Object, Boolean> selectionMap )
    {
        setHintData( hintTexts, null, hintIcons, selectionMap );
    }
    //--------------------------------------------------------------------------

    public void setHintData( List<String> hintTexts, List<String> hintValues, HashMap<Object, Icon> hintIcons, HashMap<Object, Boolean> selectionMap )
    {
        // Drops the previously held lists without emptying them, then resets the list selection
        // before the new ones are stored.
        this.hintTexts  = null;
        this.hintValues = null;
        clear();
        // A fresh renderer is installed on every call, even when hintIcons is null.
        hintList.setCellRenderer( new MappedListCellRenderer( hintIcons, selectionMap ) );
        // Without a selection map, the list keeps whatever selection model it already has.
        if( selectionMap != null )
            hintList.setSelectionModel( new FilteredSelectionModel( hintList, selectionMap ) );
        
        this.hintTexts      = hintTexts;
        this.hintValues     = hintValues;
        this.hintIcons      = hintIcons;
        this.selectionMap   = selectionMap;
        
        // The popup is refreshed only when the text field has focus.
        if( getTextComponent() != null && getTextComponent().hasFocus() )
            showHints( true );
    }
    //--------------------------------------------------------------------------
    
    @Override
    public boolean updateHints( Object arg )
    {
        // Null or blank input reports no hints and leaves the current list data unchanged.
        if( arg == null || arg.toString().trim().isEmpty() )
            return false;

        String searchStr = arg.toString();
            
        // Lowercasing here is what compare expects in case-insensitive mode, since compare
        // lowercases only the value.
        if( !isCaseSensitive() )
            searchStr = searchStr.toLowerCase();              

        List<String> hints = new ArrayList<>();

        //If the hint values are specified, match the search string to the values, then
        //return the corresponding hint text (key)
        if( getHintValues() != null )
        {
            // index follows the position in hintValues, so hintTexts must be at least as long as
            // hintValues.
            int index = 0;
            for( String value : getHintValues() )
            {
                if( compare( searchStr, value ) )
                {
                    //NOTE: ADD the KEY, not the VALUE
                    if( !hints.contains( hintTexts.get( index ) ) )
                        hints.add( hintTexts.get( index ) );
                }
                index++;
            }
        }

        //Else, just show the hints that contain the search string
        else
        {
            List<String> dataList = getHintTexts();
            // With neither values nor texts set, no hints are shown.
            if( dataList == null )
                return false;

            for( String str : dataList )
            {
                if( compare( searchStr, str ) )
                {
                    if( !hints.contains( str ) )
                        hints.add( str );
                }
            }
        }

        Object[] matches = hints.toArray();
        setListData( matches );
        
        // true only when something matched.
        return matches.length > 0;
    }
    //--------------------------------------------------------------------------

    /**
     * Method to allow overriding in descendent classes; valueStr may be null
     * 
     * @param searchStr - the text to look for
     * @param valueStr - the hint value to match against
     * @return true if the value matches the search text
     */
    protected boolean compare( String searchStr, String valueStr )
    {
        // A null value is treated as "", which only an empty search can match.
        boolean matches = false;
        valueStr = valueStr == null ? "" : valueStr;
            
        int index = searchStr.length();
        // A search longer than the value never matches, and this check keeps the substring below
        // in range.
        if( index <= valueStr.length() )
        {
            if( isContainsMatch() )
            {            
                // In case-insensitive contains mode, searchStr must already be lowercase;
                // updateHints ensures this.
                if( !isCaseSensitive() && valueStr.toLowerCase().contains( searchStr ) )
                    matches = true;
                else if( isCaseSensitive() && valueStr.contains( searchStr ) )
                    matches = true;
            }
            else
            {
                // In prefix mode, "ab" against "Abc" compares "Ab" ignoring case and matches,
                // while a case-sensitive search needs startsWith.
                if( !isCaseSensitive() && searchStr.equalsIgnoreCase( valueStr.substring( 0, index ) ) )
                    matches = true;
                else if( isCaseSensitive() && valueStr.startsWith( searchStr ) )
                    matches = true;
            }
        }
        return matches;
    }
    //--------------------------------------------------------------------------

    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }
    //--------------------------------------------------------------------------

    public void setCaseSensitive( boolean caseSensitive )
    {
        this.caseSensitive = caseSensitive;
    }
    //--------------------------------------------------------------------------

    public boolean isContainsMatch()
    {
        return containsMatch;
    }
    //--------------------------------------------------------------------------

    public void setContainsMatch( boolean containsMatch )
    {
        this.containsMatch = containsMatch;
    }
    //--------------------------------------------------------------------------

    public boolean containsHint( String entryName, boolean caseSensitive )
    {
        // Requires hintTexts to be set. With caseSensitive true a hint must equal entryName
        // exactly; otherwise a hint matches if it contains entryName, with case unchanged.
        for( String hintID : hintTexts )
        {
            if( caseSensitive )
            {
                if( hintID.equals( entryName ) )
                    return true;
            }
            else
            {
                if( hintID.contains( entryName ) )
                    return true;
            }
        }

        return false;
    }
    //--------------------------------------------------------------------------

    /**
     * Public access to hiding the hints popup
     */
    public void hide()
    {
        // Public route to the protected popup hiding.
        super.hideHintsPopup();
    }
    //--------------------------------------------------------------------------

    @Override
    protected void hideHintsPopup()
    {
        super.hideHintsPopup();
    }
    //--------------------------------------------------------------------------

    /**
     * Clears the cached hint data and the list selection
     */
    public void clear()
    {
        // Empties the held lists in place, so a direct call also empties the lists that the caller
        // passed in.
        if( hintTexts != null )
            hintTexts.clear();
        
        if( hintValues != null )
            hintValues.clear();
        
        if( hintList != null )
        {
            hintList.removeAll();
            // The anchor and lead are reset to -1 before the selection is cleared, so no stale
            // index remains after the data changes.
            hintList.getSelectionModel().setAnchorSelectionIndex( -1 );
            hintList.getSelectionModel().setLeadSelectionIndex( -1 );
            hintList.getSelectionModel().clearSelection();
        }
    }
    //--------------------------------------------------------------------------

    @Override
    protected JList createList()
    {    
        // Popup list built on a FilterableList created without a resource.
        return new FilterableList( (Resource2) null )
        {
            @Override
            public int getVisibleRowCount()
            {
                // Shrinks the popup to the number of matches; with a default of 8 rows and 3
                // matches, it shows 3 rows.
                if( getModel().getSize() < super.getVisibleRowCount() )
                    return getModel().getSize();
                return super.getVisibleRowCount(); 
            }

            /*
             * An empty list takes no space
             */
            @Override
            public Dimension getPreferredScrollableViewportSize()
            {
                if( getModel().getSize() == 0 )
                    return new Dimension( 0, 0 );
                else
                    return super.getPreferredScrollableViewportSize();
            }                    
        };
    }
}
