package ui.utils.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Stacks components top to bottom and starts a new column to the right when the height runs out.
 * It keeps its own alignment and gap fields and does not use FlowLayout's.
 */
public class VerticalFlowLayout extends FlowLayout {

    public static final int TOP = 0;
    public static final int CENTER = 1;
    public static final int BOTTOM = 2;

    private int alignment;

    private int hgap;
    private int vgap;
    private boolean fillWidth = true;

    /**
     * Construct a "flow" Layout with the default settings.
     */
    public VerticalFlowLayout() {
        this( TOP, 0, 0, true );
    }

    /**
     * Construct a "flow" Layout with the default settings.
     *
     * @param fillWidth fill the width of the components
     */
    public VerticalFlowLayout( boolean fillWidth ) {
        this( TOP, 0, 0, fillWidth );
    }

    /**
     * Construct a "flow" Layout with the default settings.
     *
     * @param align TOP, CENTER or BOTTOM
     */
    public VerticalFlowLayout( int align ) {
        this( align, 0, 0, true );
    }

    /**
     * Construct a "flow" Layout with the default settings.
     *
     * @param align     TOP, CENTER or BOTTOM
     * @param fillWidth fill the width of the components
     */
    public VerticalFlowLayout( int align, boolean fillWidth ) {
        this( align, 0, 0, fillWidth );
    }

    /**
     * Construct a "flow" Layout with the default settings.
     *
     * @param hgap the horizontal gap
     * @param vgap the vertical gap
     */
    public VerticalFlowLayout( int hgap, int vgap ) {
        this( TOP, hgap, vgap, true );
    }

    /**
     * Construct a "flow" Layout with the default settings.
     *
     * @param align TOP, CENTER or BOTTOM
     * @param hgap  the horizontal gap
     * @param vgap  the vertical gap
     */
    public VerticalFlowLayout( int align, int hgap, int vgap ) {
        this( align, hgap, vgap, true );
    }

    /**
     * Construct a "flow" Layout with the default settings.
     *
     * @param align     TOP, CENTER or BOTTOM
     * @param hgap      the horizontal gap
     * @param vgap      the vertical gap
     * @param fillWidth fill the width of the component
     */
    public VerticalFlowLayout( int align, int hgap, int vgap, boolean fillWidth ) {
        // The constructors do not validate; only the setters reject out-of-range values.
        alignment = align;
        this.hgap = hgap;
        this.vgap = vgap;
        this.fillWidth = fillWidth;
    }

    /**
     * @param fillWidth fill the width of the components
     */
    public void setFillWidth( boolean fillWidth ) {
        this.fillWidth = fillWidth;
    }

    public void setAlignment( int alignment ) {
        // Only TOP (0), CENTER (1) and BOTTOM (2) are accepted.
        if( alignment < 0 || alignment > 2 )
            throw new IllegalArgumentException( "Invalid VerticalFlowLayout Alignment" );

        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setHgap( int hgap ) {
        if( hgap < 0 )
            throw new IllegalArgumentException( "Invalid VerticalFlowLayout Hgap" );

        this.hgap = hgap;
    }

    public int getHgap() {
        return hgap;
    }

    public void setVgap( int vgap ) {
        if( vgap < 0 )
            throw new IllegalArgumentException( "Invalid VerticalFlowLayout Vgap" );

        this.vgap = vgap;
    }

    public int getVgap() {
        return vgap;
    }

    /**
     * Nothing to record, because the layout reads the container's children directly.
     */
    @Override
    public void addLayoutComponent( String name, Component component ) {}

    @Override
    public void removeLayoutComponent( Component component ) {}

    @Override
    public Dimension preferredLayoutSize( final Container target ) {
        Dimension dim = new Dimension( 0, 0 );

        for( int i = 0; i < target.getComponentCount(); i++ ) {
            Component component = target.getComponent( i );

            if( component.isVisible() ) {
                Dimension size = component.getPreferredSize();
                dim.width = Math.max( dim.width, size.width );
                // The test is the child index, not a count of visible children, so a hidden first
                // child still leaves a gap before the second.
                if( i > 0 )
                    dim.height += vgap;
                dim.height += size.height;
            }
        }

        Insets insets = target.getInsets();
        // Assumes a single column. Example: heights 20 and 30, vgap 5, zero insets give 20 + 5 +
        // 30 + 10 = 65.
        dim.width += insets.left + insets.right + hgap * 2;
        dim.height += insets.top + insets.bottom + vgap * 2;

        return dim;
    }

    @Override
    public Dimension minimumLayoutSize( final Container target ) {
        Dimension dim = new Dimension( 0, 0 );

        for( int i = 0; i < target.getComponentCount(); i++ ) {
            Component component = target.getComponent( i );

            if( component.isVisible() ) {
                Dimension size = component.getMinimumSize();
                dim.width = Math.max( dim.width, size.width );
                if( i > 0 )
                    dim.height += vgap;
                dim.height += size.height;
            }
        }

        Insets insets = target.getInsets();
        dim.width += insets.left + insets.right + hgap * 2;
        dim.height += insets.top + insets.bottom + vgap * 2;

        return dim;
    }

    /**
     * Places children first to last - 1 in one column. height is the space left in the column, so
     * CENTER starts half of it lower and BOTTOM starts all of it lower. Each child is centred
     * within the column width.
     */
    private void layoutRun(
            final Container target,
            int x, int y, int width, int height,
            int first, int last
    ) {
        if( alignment == CENTER ) {
            y += height / 2;
        }
        if( alignment == BOTTOM ) {
            y += height;
        }

        for( int i = first; i < last; i++ ) {
            Component component = target.getComponent( i );
            Dimension size = component.getSize();

            if( component.isVisible() ) {
                int cx = x + ( width - size.width ) / 2; // UNUSED
                component.setLocation( x + ( width - size.width ) / 2, y );
                y += vgap + size.height;
            }
        }
    }

    public void layoutContainer( final Container target ) {
        Insets insets = target.getInsets();
        // Usable height, after removing the insets and one vgap at the top and one at the bottom.
        int maxheight = target.getSize().height - ( insets.top + insets.bottom + vgap * 2 );
        int maxwidth =
                target.getSize().width - ( insets.left + insets.right + hgap * 2 );

        int nmembers = target.getComponentCount();
        // y holds the height used by the current column, not a coordinate.
        int x = insets.left + hgap, y = 0;
        int colw = 0, start = 0;

        for( int i = 0; i < nmembers; i++ ) {
            Component component = target.getComponent( i );

            if( component.isVisible() ) {
                Dimension size = component.getPreferredSize();
                if( fillWidth ) {
                    component.setSize( maxwidth, size.height );
                    size.width = maxwidth;
                } else {
                    component.setSize( size.width, size.height );
                }

                // The check counts the current child and its gap, so a child that would push y
                // past maxheight starts a new column, unless the current column is still empty.
                if( y > 0 && y + vgap + size.height > maxheight ) {
                    layoutRun( target, x, insets.top + vgap, colw, maxheight - y, start, i );
                    y = size.height;
                    x += hgap + colw;
                    colw = size.width;
                    start = i;
                } else {
                    if( y > 0 ) {
                        y += vgap;
                    }
                    y += size.height;
                    colw = Math.max( colw, size.width );
                }
            }
        }
        // Lays out the final column, which always runs to the last child.
        layoutRun( target, x, insets.top + vgap, colw, maxheight - y, start, nmembers );
    }

}
