/*
 * Builds a card-flip between two Swing components: pickComponent orders the components by
 * direction and returns a FlipPanel that captures both as images and pixel arrays when it is
 * constructed. On its first paint the panel starts a thread that checks for the end angle and
 * requests repaints, while each paint advances the angle by elapsed time. Paint shows the front
 * image for angles below 90 and the mirrored back image above, drawn through SkewFilter, which
 * narrows the image by the cosine of the angle and shrinks one edge's height. When the end is
 * reached, the owner clears its view and notifies the listener on the event dispatch thread.
 */
package ui.utils.swing.transition;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImageObserver;
import java.awt.image.Kernel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.utils.time.Clock;
import ui.utils.swing.selection.ComponentPicker;
import ui.utils.swing.selection.Refreshable;

public class FlipTransition implements ComponentPicker {
	FlipPanel view = null;
	private Refreshable listener = null;

	boolean forward = true;
	/**
	 * Default flip length in milliseconds, read by each new panel when it is constructed.
	 */
	int duration = 700;


	@Override
	public void setActive(boolean forward) {
	    this.forward = forward;
	}


	@Override
	public void setRow(int duration) {
	    this.duration = duration;
	}


	@Override
	public Component pickComponent(Component leftComponent, Component rightComponent, Refreshable listener) {
		this.listener = listener;
		// Either direction starts on the left component and ends on the right: forward runs 0 to
		// 180 from left to right; backward runs 180 to 0 with front as right and back as left, so
		// angle 180 shows left first.
		view = new FlipPanel(this, forward ? leftComponent : rightComponent, forward ? rightComponent : leftComponent);
		view.startAngle = forward ? 0 : 180;
		view.endAngle   = forward ? 180 : 0;
		view.restart = true;
		view.setDuration(duration);
		return view;
	}



	public Component getComponent() {
		return view;
	}


	void onFinished() {
		SwingUtilities.invokeLater( () -> {
			view = null;
			// Clears view and notifies the current listener, with no check of which panel
			// finished.
			listener.refresh();
			listener = null;
		});
	}


	/**
	 * Like onFinished, but once another pick has replaced the finished view, the current view
	 * and listener are left alone.
	 */
	private void onFinished(FlipPanel finished) {
		SwingUtilities.invokeLater( () -> {
			if(view != finished) {
				return;
			}
			view = null;
			listener.refresh();
			listener = null;
		});
	}


	/**
	 * Image filter that narrows an image horizontally by the cosine of the angle and scales each
	 * column vertically so one side edge is shorter than the other.
	 */
	static class SkewFilter implements BufferedImageOp {
		double angle = 0;
		/**
		 * Only the sine term uses shear, so edge shrinkage grows more slowly with the angle than
		 * the narrowing does.
		 */
		double shear = 0.3F;
		double cosAngle = Math.cos(Math.PI * angle / 180.0);
		double sinAngle = Math.sin(Math.PI * shear * angle / 180.0);
		boolean reversed = false;
		int [] sourcePixels = null;
		int [] destPixels = null;
		private Object kernelLock = new Object();
		BufferedImageOp blurOp = null;
		BufferedImage scratchImage;


		SkewFilter() {
			this(0.0);
		}

		SkewFilter(double angle) {
			setAngle(angle);
			buildKernel(1, 20F, 1F);
		}

		public void setAngle(double angle) {
			this.angle = angle;
			cosAngle = Math.cos(Math.PI * angle / 180.0);
			sinAngle = Math.sin(Math.PI * shear * angle / 180.0);
		}

		public void setReversed(boolean reversed) {
			this.reversed = reversed;
		}

		public void setSourcePixels(int [] sourcePixels) {
			this.sourcePixels = sourcePixels;
			if(sourcePixels == null) {
				destPixels = null;
			} else {
				// A fresh array each call starts fully zero, so destination pixels that receive no
				// source pixel stay transparent.
				destPixels = new int[sourcePixels.length];
			}
		}


		// Skew image
		public synchronized BufferedImage filter(BufferedImage src, BufferedImage dst) {
			// A destination is created only on the per-pixel path; with pixel arrays the result
			// goes to destPixels and then to the scratch image.
			if(dst == null && destPixels == null) {
				// Replicate the behaviour of the default filter()
				// and automatically create a destination image if one is not supplied.
				dst = createCompatibleDestImage(src, null);
			}

			int width = src.getWidth();
			int height = src.getHeight();

			// Set an initial shift that will be used to place the centre of
			// the source image in the centre of the destination.
			double x = width * (1.0 - cosAngle);
			// Compute the amount to be added or subtracted to the height after
			// each row of pixels has been shifted, which is controlled by the angle
			// of the sides of the image.
			double step  = sinAngle / (double)width;

			// Columns land from width*(1-cos) up to width; step makes the column scale vary
			// linearly across the image. At angle 60, sin(0.3 * 60 degrees) = 0.309, so the
			// non-reversed left column has scale 0.691 and a height of 100 starts at y 15.45,
			// while the right column keeps a scale of almost 1.
			for(int i = 0; i < width; i++) {
				// Shrink or expand according to the angle.
				double scale = 1.0 - step * (double)(reversed ? i : width - i);
				// Translate in order to keep the image centred.
				double y = (1.0 - scale) * height / 2.0;
				// Scale the image and translate.
				for(int j=i; j < height * width; j += width) {
					// j walks down column i of a row-major array, so j / width is the source row.
					int rgb = sourcePixels == null ? src.getRGB(i, (j / width)) : sourcePixels[j];
					// Pixels falling outside the source bounds are dropped instead of written.
					if((int)x >= 0 && (int)x < width && (int)y >= 0 && (int)y < height) {
						if(destPixels == null) {
							dst.setRGB((int)x, (int)y, rgb);
						} else {
							destPixels[(((int)y) * width) + (int)x] = rgb;
						}
					}
					// Advancing y by scale, which is at most 1, compresses the column, so several
					// source rows can share one destination row, with the last one written kept.
					y += scale;
				}
				// Each source column moves x by cosAngle, so the full width shrinks to width *
				// cosAngle.
				x += cosAngle;
			}

			// Turns the pixel array into an image and copies it into the reusable scratch image
			// that is returned.
			if (destPixels != null && dst == null) {
				MemoryImageSource mis = new MemoryImageSource(width, height, destPixels, 0, width);
				Image image = Toolkit.getDefaultToolkit().createImage(mis);

				// Allocate a scratch image the first time this method is called.
				if (scratchImage == null) {
					// Allocated only once, with the size and type of the first source, and reused
					// for every later call.
					scratchImage = new BufferedImage(width, height, src.getType());
				}

				// The CLEAR composite wipes the previous frame to transparent before the new
				// pixels are drawn.
				Graphics2D g = scratchImage.createGraphics();
				// Save the current compositing properties
				Composite origComposite = g.getComposite();
				Color origColor = g.getColor();

				// Clear the image
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0f));
				g.setColor(Color.white);
				g.fillRect(0, 0, width, height);

				// Restore the composite settings and draw the image
				g.setComposite(origComposite);
				g.setColor(origColor);
				g.drawImage(image, 0, 0, null);
				g.dispose();

				dst = scratchImage;
			}
			return dst;
		}


		public Rectangle2D getBounds2D(BufferedImage src) {
			// Reports the source bounds, since output is written into an image of the same size.
			return src.getRaster().getBounds();
		}


		public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel dstCM) {
			if(dstCM == null) {
				dstCM = src.getColorModel();
			}
			int w = src.getWidth();
			int h = src.getHeight();
			return new BufferedImage(dstCM,
					dstCM.createCompatibleWritableRaster(w, h),
					dstCM.isAlphaPremultiplied(), null);
		}


		public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
			if(dstPt == null) {
				dstPt = new Point2D.Float();
			}
			// Reports each point at its source location, without the skew mapping.
			dstPt.setLocation(srcPt);
			return dstPt;
		}


		public RenderingHints getRenderingHints() {
			return null;
		}


		// Create an NxN kernel with the given center and edge values. The kernel will be normalized
		// so that the sum of its elements is 1.

		public void buildKernel(int radius, float centre, float edge) {

			// Calculate the sum of all the elements of the kernel.
			float centreVal = centre;
			float edgeVal = edge;
			// With radius 1 the kernel is 3x3: the sum is 8 * 1 + 20 = 28, so the centre weight is
			// 20/28 and each edge weight is 1/28.
			int size = 2*radius+1;
			int elements = size*size;
			float sum = (elements-1)*edge + centre;

			// A zero sum is replaced by 1 so the normalising division below cannot divide by zero.
			if(sum == 0) {
				sum = 1;
				centreVal = 1;
				edgeVal = 0;
			}

			// Build the kernel.
			float[] matrix = new float[elements];
			for(int i = 0; i < elements; i++) {
				// Add up all the elements to get a sum of 1.
				matrix[i] = ((i == elements/2) ? centre : edge)/sum;
			}

			// Swaps in the new convolution under kernelLock, so a concurrent kernel rebuild cannot
			// interleave with it.
			synchronized(kernelLock) {
				Kernel kernel = new Kernel(size, size, matrix);
				if (kernel != null) {
					blurOp = new ConvolveOp(kernel);
				}
			}

		}
	}


	/**
	 * Inner, non-static class, so its field initializers can read the enclosing transition's
	 * duration.
	 */
	class FlipPanel extends JPanel {
		FlipTransition owner;
		BasicStroke thickStroke = new BasicStroke(2);
		BasicStroke thinStroke = new BasicStroke(1);

		BufferedImage frontImage;
		BufferedImage backImage;
		Component frontComponent;
		Component backComponent;
		int [] frontPixels;
		int [] backPixels;
		SkewFilter skew;

		double angle = 0;
		public double startAngle = 0;
		public double endAngle = 360;
		double step = 0.5;
		double durationMs = duration;
		/**
		 * For 700 ms: 700 * 0.5 / 180 = 1.94, rounded to 2 ms between frames.
		 */
		long frameDelay = Math.round(durationMs * step / 180);
		int frameCount = 0;
		long paintTime = 0;
		public boolean restart = false;
		/**
		 * Time of the previous paint; the angle advances by the time elapsed since then.
		 */
		private long lastTime = 0;

		FlipPanel(FlipTransition owner, BufferedImage frontImage, BufferedImage backImage) {
			this.owner = owner;

			this.frontImage = frontImage;
			this.backImage = backImage;

			angle = startAngle;
			skew = new SkewFilter(angle);

			setOpaque(false);
		}

		FlipPanel(FlipTransition owner, Component frontComponent, Component backComponent) {
			this.owner = owner;

			this.frontComponent = frontComponent;
			this.backComponent = backComponent;

			angle = startAngle;
			skew = new SkewFilter(angle);

			setOpaque(false);

			// Images and pixel arrays are captured once, here, at the component sizes of this
			// moment.
			frontImage = captureImage(frontComponent);
			frontPixels = grabPixels(frontImage);
			backImage = captureImage(backComponent);
			backPixels = grabPixels(backImage);
		}


		public void setDuration(int durationMs) {
			this.durationMs = durationMs;
			// Unlike the fade panel there is no lower bound here; paint guards its division with
			// Math.max(frameDelay, 1).
			frameDelay = Math.round(durationMs * step / 180);
		}


		void animate(final double startAngle, final double endAngle) {
			frameCount = 0;
			paintTime = 0;
			this.startAngle = startAngle;
			this.endAngle = endAngle;

			if(this.endAngle < this.startAngle) {
				step = -Math.abs(step);
			} else {
				step = Math.abs(step);
			}

			angle = this.startAngle;

			// Built but never started
			new Runnable() {
				public void run() {
					// update GUI
					repaint();
					getToolkit().sync();   // force repaint
				}
			};
			new Thread(new Runnable() {
				public void run() {
					double correction = Math.abs(step);
					Clock clock = null;
					clock.currentTimeMillis();
					for(;;) {
						// Locks the same monitor as paint; this thread only tests for the end,
						// wraps and nudges the angle, while paint does the time-based advance.
						synchronized(FlipPanel.this) {
						// The end counts as reached half a step early, then the angle snaps to it,
						// with values near 360 or 180 rounded to exactly 0 or 180.
						if(	(angle >= FlipPanel.this.endAngle - step / 2 && step > 0) ||
								(angle <= FlipPanel.this.endAngle - step / 2 && step < 0)) {
							angle = FlipPanel.this.endAngle;
							if(Math.abs(angle - 360) < correction / 2) {
								angle = 0;
							}
							if(Math.abs(angle - 180) < correction / 2) {
								angle = 180;
							}
							repaint();
							// The owner hands the finish over to the event dispatch thread.
							if(owner != null) {
								owner.onFinished(FlipPanel.this);
							}
							return;
						}
						if(angle >= 360) {
							angle = 0;
						}
						// An angle whose integer part is 0, 90 or 180 is pushed on by one step, so
						// the start angle moves off its exact value at once: 0 becomes 0.5 going
						// forward.
						if(((int)angle) % 90 == 0) {
							angle += step;
						}
						}
						try {
							// Interruptions and errors are swallowed and the loop keeps repainting
							// until the end is reached.
							Thread.sleep(frameDelay);
							// update GUI
							repaint();
							getToolkit().sync();   // force repaint
						} catch(Throwable t) {
						}
					}
				}
			}).start();
		}


		public void update(Graphics g) {
			paint(g);
		}


		public synchronized void paint(Graphics g) {
			int width;

			if(restart) {
				paintTime = 0;
				frameCount = 0;

				restart = false;

				// Starts the thread, then resets the angle and clock so the first advance measures
				// from this paint.
				animate(startAngle, endAngle);
				angle = startAngle;
				lastTime = Clock.currentTimeMillis();
			}

			long now = Clock.currentTimeMillis();
			double prevAngle = angle;
			// With frameDelay 2 and step 0.5, 20 ms since the last paint adds 5 degrees, so 0 to
			// 180 takes about 720 ms.
			angle += step * (now - lastTime) / Math.max(frameDelay, 1);
			// Clamping keeps an overdue paint from going past the end angle before the thread
			// notices the finish.
			if(angle >= endAngle && step > 0 || angle <= endAngle && step < 0) {
				angle = endAngle;
			}
			lastTime = now;

			if(frontImage != null && backImage != null) {
				Graphics2D g2D = (Graphics2D)g;
				width = frontImage.getWidth();
				frontImage.getHeight();

				BufferedImage image = null;
				int [] pixels = null;
				double toPaintAngle = (180 - angle > 1) || (angle > 1) ? angle : prevAngle;
				boolean snapped = false;
				// Angles from 0 up to 90 show the front image; every other angle shows the back
				// image.
				if(angle >= 0 && angle < 90) {
					image = frontImage;
					pixels = frontPixels;
				} else {
					image = backImage;
					pixels = backPixels;
				}
				// The back half is mirrored onto 0..90: angle 120 paints as 60 with the skew
				// reversed, so the shortened edge switches sides.
				if(angle >= 90 && angle <= 180) {
					snapped = true;
					toPaintAngle = (180 - angle);
				} 
				if(image != null) {
					double scale = Math.cos(Math.PI * toPaintAngle / 180.0);
					skew.setAngle(toPaintAngle);
					skew.setReversed(snapped);
					// When grabbing failed the array is null, and the filter falls back to
					// per-pixel getRGB and setRGB.
					skew.setSourcePixels(pixels);
					long time = Clock.currentTimeMillis();
					
					// The filter puts columns from width*(1-cos) to width, and this offset shifts
					// them back by half that gap to centre them: at cos 0.5 and width 200, columns
					// span 100..200 and land at 50..150.
					g2D.drawImage(image, skew, -(int)Math.round(width * (1 - scale)/2), 0);
					
					paintTime += Clock.currentTimeMillis() - time;
					frameCount++;
					// Resetting drops the destination array, so the next frame allocates a new,
					// fully transparent one.
					skew.setSourcePixels(null);
				}
			}
		}


		/**
		 * Same capture as in the fade transition; null when the component is null or image
		 * creation throws.
		 */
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

				if(useAlpha) {
					image = config.createCompatibleImage(width, height);
				} else {
					image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				}
				if(image == null) return image;

				Graphics g = image.getGraphics();
				component.paint(g);
				g.dispose();

			} catch(Throwable t) {
			}

			return image;
		}


		int [] grabPixels(BufferedImage image) {
			int [] pixels = null;
			if(image == null) return pixels;

			int width = image.getWidth();
			int height = image.getHeight();

			pixels = new int[width * height];

			// Copies the whole image into a row-major array with scan size equal to the width, the
			// layout SkewFilter indexes.
			PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
			try {
				grabber.grabPixels();
			} catch(InterruptedException e) {
				return null;
			}

			// An interrupted or aborted grab returns null, leaving paint on the filter's per-pixel
			// path.
			if((grabber.getStatus() & ImageObserver.ABORT) != 0) return null;

			return pixels;
		}

	}
}
