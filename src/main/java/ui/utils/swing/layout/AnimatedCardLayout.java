/*
 * Lets card switches play an animation. The navigation methods pick a target child and pass it to
 * startTransition. When a ComponentPicker is set, startTransition puts an animation component from
 * the picker in place of the visible card. Card names live in a list of name/component entries
 * that maps between names, indices and components. The target and the animation component stay in
 * fields until refresh, the Refreshable callback, removes the animation and shows the target
 * directly.
 */
package ui.utils.swing.layout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;

public class AnimatedCardLayout extends CardLayout implements Refreshable {
    /**
     * Supplies the animation component; while null, every navigation switches cards immediately.
     */
    private ComponentPicker transition = null;
    /**
     * Handed to the picker through setRow when each transition starts; the setter keeps it at 300
     * or more.
     */
    protected int transitionDuration = 1300;
    /**
     * Animation component added to the parent; non-null from a started transition until refresh
     * removes it.
     */
    private Component transitionComponent = null;
    private boolean transitioning = false;
    private Component pendingComponent = null;
    /**
     * Name/component pairs in add order. show uses an entry's index as the parent's child index,
     * so it relies on this list matching the parent's child order.
     */
    protected ArrayList<CardEntry> entries = new ArrayList<>();

    protected static class CardEntry {
        String name;
        Component component;

        public CardEntry( String name, Component component ) {
            this.name = name;
            this.component = component;
        }

        /**
         * Equality by name alone lets addLayoutComponent find the existing entry for a reused name
         * and swap its component.
         */
        public boolean equals( Object obj ) {
            if( obj == this ) return true;
            if( !( obj instanceof CardEntry ) ) return false;
            return name.equals( ( ( CardEntry ) obj ).name );
        }
    }

    public AnimatedCardLayout() {
        super();
    }

    public AnimatedCardLayout( ComponentPicker transition ) {
        super();
        this.transition = transition;
    }

    public AnimatedCardLayout( ComponentPicker transition, int horz, int vert ) {
        super( horz, vert );
        this.transition = transition;
    }

    public void addLayoutComponent( String name, Component component ) {
        CardEntry entry = new CardEntry( name, component );
        int index = entries.indexOf( entry );
        if( index == -1 ) {
            entries.add( entry );
        } else {
            entries.get( index ).component = component;
        }
        super.addLayoutComponent( name, component );
    }

    public void removeLayoutComponent( Component comp ) {
        for( int i = 0; i < entries.size(); i++ ) {
            if( entries.get( i ).component == comp ) {
                entries.remove( i );
            }
        }
        super.removeLayoutComponent( comp );
    }

    public void first( Container parent ) {
        synchronized( parent.getTreeLock() ) {
            startTransition( parent, parent.getComponent( 0 ), false );
        }
    }

    public void next( Container parent ) {
        synchronized( parent.getTreeLock() ) {
            int count = parent.getComponentCount();
            if( count == 0 ) return;
            int visibleInd = visibleIndex( parent );
            // Wraps around: with 3 children and index 2 visible, the next is 0; with nothing
            // visible, -1 + 1 also gives 0.
            Component nextComp = parent.getComponent( ( visibleInd + 1 ) % count );
            startTransition( parent, nextComp, true );
        }
    }

    public void previous( Container parent ) {
        synchronized( parent.getTreeLock() ) {
            int count = parent.getComponentCount();
            if( count == 0 ) return;
            int visibleInd = visibleIndex( parent );
            // Index 0, or -1 when nothing is visible, wraps to the last child.
            Component nextComp = parent.getComponent( visibleInd > 0 ? visibleInd - 1 : count - 1 );
            startTransition( parent, nextComp, false );
        }
    }

    public void last( Container parent ) {
        synchronized( parent.getTreeLock() ) {
            int count = parent.getComponentCount();
            if( count == 0 ) return;
            startTransition( parent, parent.getComponent( count - 1 ), true );
        }
    }

    public void show( Container parent, String name ) {
        synchronized( parent.getTreeLock() ) {
            int index = indexOfName( name );
            if( index != -1 ) {
                // The animation runs forward when the target's entry index is at or after the
                // visible child's index.
                startTransition( parent, parent.getComponent( index ), index >= visibleIndex( parent ) );
            }
        }
    }

    public void showCard( Container parent, String name, boolean transition ) {
        if( transition )
            show( parent, name );
        else
            super.show( parent, name );
    }

    @Override
    public void refresh() {
        if( transitionComponent != null ) {
            // The parent and the pending card are read before the fields are cleared and the
            // animation component is removed, because removal detaches it from the parent and also
            // drops its entry through removeLayoutComponent.
            Container parent = transitionComponent.getParent();
            Component tmpComp = pendingComponent;
            transitioning = false;
            pendingComponent = null;
            parent.remove( transitionComponent );
            transitionComponent = null;
            // CardLayout.show bypasses startTransition, so finishing a transition never starts
            // another.
            super.show( parent, nameOf( tmpComp ) );
        }
    }

    public synchronized boolean isTransitioning() {
        return transitioning;
    }

    private void startTransition( Container parent, Component nextComp, boolean forward ) {
        if( transitioning ) {}
        Component visibleComp = visibleComponent( parent );
        // The animation component is the visible child, so a transition is still showing and this
        // request is dropped.
        if( transitionComponent != null && visibleComp == transitionComponent ) {
            return;
        }
        String pendingCompName = nameOf( nextComp );
        String visibleCompName = nameOf( visibleComp );
        // Switches immediately when no picker is set, the target is already showing, nothing is
        // visible, or the visible child has no entry name.
        if( transition == null || visibleComp == nextComp || visibleComp == null || visibleCompName == null ) {
            super.show( parent, pendingCompName );
            return;
        }
        transitioning = true;
        pendingComponent = nextComp;
        transition.setActive( forward );
        transition.setRow( transitionDuration );
        // Passing this layout as the Refreshable gives the picker a handle to call refresh and
        // finish the transition.
        transitionComponent = transition.pickComponent( visibleComp, pendingComponent, this );
        // Added under a fixed card name, which also records an entry through addLayoutComponent;
        // hiding the old card leaves the animation as the only visible child of the two.
        parent.add( transitionComponent, "__animation__" );
        transitionComponent.setVisible( true );
        visibleComp.setVisible( false );
        parent.validate();
    }

    private int indexOfName( String name ) {
        for( int i = 0; i < entries.size(); i++ ) {
            CardEntry entry = entries.get( i );
            if( entry.name.equals( name ) ) return i;
        }
        return -1;
    }

    private String nameOf( Component comp ) {
        for( int i = 0; i < entries.size(); i++ ) {
            CardEntry entry = entries.get( i );
            if( entry.component == comp ) return entry.name;
        }
        return null;
    }

    private Component visibleComponent( Container parent ) {
        int childCount = parent.getComponentCount();
        for( int i = 0; i < childCount; i++ ) {
            Component comp = parent.getComponent( i );
            if( comp.isVisible() ) return comp;
        }
        return null;
    }

    private int visibleIndex( Container parent ) {
        int childCount = parent.getComponentCount();
        for( int i = 0; i < childCount; i++ ) {
            if( parent.getComponent( i ).isVisible() ) return i;
        }
        return -1;
    }

    public ComponentPicker getTransition() {
        return transition;
    }

    public void setTransition( ComponentPicker transition ) {
        this.transition = transition;
    }

    public void setTransitionDuration( int duration ) {
        // Clamps to at least 300: 100 becomes 300, 1500 stays 1500.
        transitionDuration = duration < 300 ? 300 : duration;
    }

}
