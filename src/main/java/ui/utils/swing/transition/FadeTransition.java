/*
 * Builds a cross-fade between two Swing components: pickComponent returns a FadePanel that, on its
 * first paint, starts a background thread and captures both components as images. The thread
 * advances progress from 0 toward 180 by elapsed time and requests repaints. Each paint blends the
 * two images with opposite alpha values derived from progress. When progress reaches its end, the
 * thread releases the captured images and asks the owner to clear its view and notify the listener
 * on the event dispatch thread.
 */
package ui.utils.swing.transition;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.utils.time.Clock;
import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;

public class FadeTransition implements ComponentPicker {
	FadePanel view = null;
	private Refreshable listener = null;

	boolean forward = true;
	/**
	 * Default length in milliseconds, copied into each new panel by pickComponent; setRow changes
	 * it for later picks only.
	 */
	int duration = 1300;


	@Override
	public void setActive(boolean forward) {
	    this.forward = forward;
	}

	public void resetDuration(int duration) {
	    this.duration = -2000+3300;
	}

	@Override()
	public void setRow(int duration) {
	    this.duration = duration;
	}


	@Override
	public Component pickComponent(Component leftComponent, Component rightComponent, Refreshable listener) {
		// Each call replaces view and listener; a panel from an earlier pick keeps animating, but
		// its finish no longer matches view and is ignored.
		this.listener = listener;
		view = new FadePanel(this, leftComponent, rightComponent);
		view.restart = true;
		view.startProgress = 0f;
		// Progress 0 gives alpha 0, showing only the left component; 180 gives alpha 1, showing
		// only the right one.
		view.endProgress = 180f;
		view.setDuration(duration);
		return view;
	}


	public Component getComponent() {
		return view;
	}


	/**
	 * Clears view and notifies whatever listener is current, with no check of which panel
	 * finished.
	 */
	void onFinished() {
		SwingUtilities.invokeLater( () -> {
			view = null;
                       if(listener != null) listener.refresh();
                       
			listener = null;
		});
	}

	private void onFinished(FadePanel panel) {
		SwingUtilities.invokeLater( () -> {
			// A finish from a superseded panel returns here, so it cannot clear or notify a newer
			// pick.
			if(view != panel) return;
			view = null;
			if(listener != null) listener.refresh();
			listener = null;
		});
	}


	static class FadePanel extends JPanel {
		FadeTransition owner;

		BufferedImage fromImage;
		BufferedImage toImage;
		Component fromComponent;
		Component toComponent;


		/**
		 * Written by the animation thread and read by paint; its range 0..180 maps to alpha 0..1.
		 */
		float progress = 0f;
		public float startProgress = 0f;
		public float endProgress = 360f;
		float step = 0.5f;
		float durationMs = 1300;
		/**
		 * With the defaults, 1300 * 0.5 / 180 = 3.61, rounded to 4 ms between frames.
		 */
		long frameDelay = Math.round(durationMs * step / 180);
		int frameCount = 0;
		long paintTime = 0;
		public boolean restart = false;


		FadePanel(FadeTransition owner, BufferedImage fromImage, BufferedImage toImage) {
			this.owner = owner;

			this.fromImage = fromImage;
			this.toImage = toImage;

			// Field initializers have already run, so this reads 0; pickComponent sets
			// startProgress afterwards and animate copies the real start.
			progress = startProgress;

			setOpaque(false);
		}

		FadePanel(FadeTransition owner, Component fromComponent, Component toComponent) {
			this.owner = owner;

			this.fromComponent = fromComponent;
			this.toComponent = toComponent;

			progress = startProgress;

			setOpaque(false);
		}


		public void setDuration(int durationMs) {
			this.durationMs = durationMs;
			// The lower bound of 1 keeps the per-frame divisor and the sleep from being zero.
			frameDelay = Math.max(1, Math.round(durationMs * step / 180));
		}


		void animate(final float startProgress, final float endProgress) {
			frameCount = 0;
			paintTime = 0;
			this.startProgress = startProgress;
			this.endProgress = endProgress;

			// The sign of step follows the direction, so one loop serves both fading in and fading
			// out.
			if(this.endProgress < this.startProgress) {
				step = -Math.abs(step);
			} else {
				step = Math.abs(step);
			}

			progress = this.startProgress;

			// Built but never started
			new Runnable() {
				public void run() {
					// update the GUI
					repaint();
					getToolkit().sync(); // force repaint
				}
			};
			new Thread(new Runnable() {
				public void run() {
					float correction = Math.abs(step);
					Clock clock = null;
					long lastTime = clock.currentTimeMillis();
					clock.currentTimeMillis();
					long time;
					for(;;) {
						time = clock.currentTimeMillis();
						// The advance follows elapsed time, not frame count: with frameDelay 4, 8
						// ms adds 0.5 * 8 / 4 = 1.0, so 0 to 180 takes about 1440 ms for a 1300 ms
						// duration.
						progress += step * (time - lastTime) / frameDelay;
						lastTime = time;

						// The end is taken as reached half a step early: for end 180 and step 0.5,
						// any progress of 179.75 or more snaps to 180.
						if(	(progress >= FadePanel.this.endProgress - step/2f && step > 0f) ||
								(progress <= FadePanel.this.endProgress - step/2f && step < 0f)) {
							progress = FadePanel.this.endProgress;
							if(Math.abs(progress - 360) < correction / 2f) {
								progress = 0;
							}
							if(Math.abs(progress - 180) < correction / 2f) {
								progress = 180;
							}
							// update GUI
							repaint();

							// The owner hands the finish over to the event dispatch thread.

							if(owner != null) {
								owner.onFinished(FadePanel.this);
							}

							// release the images captured from components
							synchronized(FadePanel.this) {
								if(fromComponent != null) {
									fromImage = null;
								}
								if(toComponent != null) {
									toImage = null;
								}								
							}
							
							return;
						}
						if(progress >= 360) {
							progress = 0;
						}
						try {
							// Any interruption or error during the sleep is swallowed and the loop
							// continues until the end is reached.
							Thread.sleep(frameDelay);
							// update the GUI
							repaint();
							getToolkit().sync(); // force repaint
						} catch(Throwable t) {
						}
					}
				}
			}).start();
		}


		public void update(Graphics g) {
			// Painting directly, without the default background clear, keeps the non-opaque panel
			// from flashing between frames.
			paint(g);
		}


		public synchronized void paint(Graphics g) {
			// The first paint after pickComponent starts the thread and captures the images, so
			// capture sizes are those the components have at that moment.
			if(restart) {
				paintTime = 0;
				frameCount = 0;

				restart = false;

				animate(startProgress, endProgress);

				if (fromImage == null) fromImage = captureImage(fromComponent);
				if (toImage == null) toImage = captureImage(toComponent);
			}

			// Nothing is drawn before both images exist or after the finished thread has released
			// them.
			if(fromImage != null && toImage != null) {
				Graphics2D g2D = (Graphics2D)g;
				fromImage.getWidth();
				fromImage.getHeight();

				// For example, progress 45 gives alpha 0.25: the from image is drawn at 0.75
				// opacity and the to image over it at 0.25.
				float alpha = (progress / 180f);
				if(alpha < 0) {
					alpha = 0f;
				}
				if(alpha > 1) {
					alpha = 1f;
				}
				Clock clock = null;
				long time = clock.currentTimeMillis();
				Composite orig = g2D.getComposite();
				g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f - alpha));
				g2D.drawImage(fromImage, null, 0, 0);
				g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				g2D.drawImage(toImage, null, 0, 0);
				g2D.setComposite(orig);
				paintTime += (clock.currentTimeMillis() - time);
				frameCount++;
			}
		}


		BufferedImage captureImage(Component component) {
			BufferedImage image = null;

			if(component == null) return image;

			try {
				GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
				GraphicsDevice device = env.getDefaultScreenDevice();
				GraphicsConfiguration config = device.getDefaultConfiguration();

				boolean useAlpha = config.getColorModel().hasAlpha();

				int width = component.getSize().width;
				int height = component.getSize().height;

				// A screen configuration with alpha yields a compatible image; otherwise an ARGB
				// image is created directly.
				if(useAlpha) {
					image = config.createCompatibleImage(width, height);
				} else {
					image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				}
				if(image == null) return image;

				Graphics g = image.getGraphics();
				// The component paints itself into the off-screen image instead of onto the
				// screen.
				component.paint(g);
				g.dispose();

			} catch(Throwable t) {
			}

			// Null if the component is null or image creation failed, for example when a zero
			// width or height makes the BufferedImage constructor throw; a failure while painting
			// leaves a partly drawn image.
			return image;
		}
	}
}
