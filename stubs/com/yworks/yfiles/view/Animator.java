// Stand-in for the graph library's animator: it runs an animation on a canvas and tells a listener when it is done. Animations jump to their end state.
package com.yworks.yfiles.view;

import javax.swing.SwingUtilities;

import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.utils.z;

public class Animator {

    private final CanvasComponent canvas;

    public Animator(CanvasComponent canvas) {
        this.canvas = canvas;
    }

    /** Runs the animation to its end, then calls the listener on the event thread. */
    public void a(IAnimation animation, A<z> onFinished) {
        Runnable run = () -> {
            animation.animate(1.0);
            canvas.repaint();
            if (onFinished != null) {
                onFinished.onEvent(this, new z());
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            SwingUtilities.invokeLater(run);
        }
    }
}
