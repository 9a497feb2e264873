package ui.views.ratio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A small horizontal bar that shows a ratio (0 to 1) as the filled part of its length, in the
 * color of its kind: what is available of a resource, or what an estimate uses of a total.
 */
@SuppressWarnings("serial")
public class RatioBar extends JComponent {

   /** What the ratio tells. */
   public enum Kind {
      /** The part of a resource that is available. */
      AVAILABLE(new Color(0x6AB04C)),
      /** The part of a total that an estimate uses. */
      ESTIMATE(new Color(0x4A90D9));

      private final Color color;

      private Kind(Color color) {
         this.color = color;
      }

      public Color getColor() {
         return color;
      }
   }

   private static final int WIDTH = 50;
   private static final int HEIGHT = 10;

   private Kind kind = Kind.ESTIMATE;
   private double ratio;

   public RatioBar() {
      setOpaque(false);
      Dimension size = new Dimension(WIDTH + 2, HEIGHT + 2);
      setPreferredSize(size);
      setMinimumSize(size);
      setMaximumSize(size);
   }

   /**
    * @param kind    what the ratio tells
    * @param enabled true to show the ratio as this kind; false goes back to an estimate
    */
   public void setMode(Kind kind, boolean enabled) {
      this.kind = enabled ? kind : Kind.ESTIMATE;
      repaint();
   }

   public Kind getKind() {
      return kind;
   }

   /** @param ratio the ratio shown, from 0 to 1; values outside are clamped */
   public void setRatio(double ratio) {
      this.ratio = Math.max(0.0, Math.min(1.0, ratio));
      repaint();
   }

   public double getRatio() {
      return ratio;
   }

   /** @return the bar drawn as an icon */
   public Icon createIcon() {
      BufferedImage image = new BufferedImage(WIDTH + 2, HEIGHT + 2, BufferedImage.TYPE_INT_ARGB);
      Graphics g = image.getGraphics();
      paintBar(g, 0, 0);
      g.dispose();
      return new ImageIcon(image);
   }

   @Override
   protected void paintComponent(Graphics g) {
      paintBar(g, 0, (getHeight() - HEIGHT - 2) / 2);
   }

   private void paintBar(Graphics g, int x, int y) {
      g.setColor(Color.WHITE);
      g.fillRect(x, y, WIDTH + 1, HEIGHT + 1);
      g.setColor(kind.getColor());
      g.fillRect(x + 1, y + 1, (int) Math.round(WIDTH * ratio), HEIGHT);
      g.setColor(Color.GRAY);
      g.drawRect(x, y, WIDTH + 1, HEIGHT + 1);
   }
}
