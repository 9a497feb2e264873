package ui.data.labtools.hbm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * One channel of an HBM core that its activity monitor can watch: a pseudo channel of a memory
 * controller, identified by the controller (group) and the pseudo channel's number within it.
 * It is shown in its own color.
 */
public class Channel implements SelectableObject, Comparable<Channel> {
   /** The size of the color swatch icon. */
   private static final int ICON_SIZE = 10;

   private final HbmDevice device;
   private final int groupId;
   private final int channelId;
   private Color color;

   public Channel(HbmDevice device, int groupId, int channelId) {
      this.device = device;
      this.groupId = groupId;
      this.channelId = channelId;
   }

   public HbmDevice getDevice() {
      return this.device;
   }

   /** The memory controller the channel belongs to. */
   public int getGroupId() {
      return this.groupId;
   }

   /** The pseudo channel within its memory controller. */
   public int getChannelId() {
      return this.channelId;
   }

   public int getMonitorId() {
      return this.groupId;
   }

   public int getChannelNumber() {
      return this.channelId;
   }

   /** The first and second coordinate of the channel in the monitor's selection. */
   public int getStart() {
      return this.groupId;
   }

   public int getEnd() {
      return this.channelId;
   }

   public Color getColor() {
      return this.color;
   }

   public void setColor(Color color) {
      this.color = color;
   }

   /** A swatch of the channel's color; null while it has none. */
   public Icon getIcon() {
      final Color c = this.color;
      if (c == null) {
         return null;
      }
      return new Icon() {
         @Override
         public void paintIcon(Component owner, Graphics g, int x, int y) {
            g.setColor(c);
            g.fillRect(x,y,ICON_SIZE,ICON_SIZE);
            g.setColor(Color.DARK_GRAY);
            g.drawRect(x,y,ICON_SIZE-1,ICON_SIZE-1);
         }

         @Override
         public int getIconWidth() {
            return ICON_SIZE;
         }

         @Override
         public int getIconHeight() {
            return ICON_SIZE;
         }
      };
   }

   @Override
   public String getName() {
      return "MC"+this.groupId+"_PC"+this.channelId;
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_HBM_SELECTOR;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      return getTypeName()+": "+getName();
   }

   /** Channels are equal when they are of the same kind and core and have the same ids. */
   @Override
   public boolean equals(Object other) {
      if (other == null || other.getClass() != getClass()) {
         return false;
      }
      Channel channel = (Channel) other;
      return channel.groupId == this.groupId && channel.channelId == this.channelId && java.util.Objects.equals(channel.device,this.device);
   }

   @Override
   public int hashCode() {
      return 31*(31*this.groupId+this.channelId)+getClass().hashCode();
   }

   /** Channels sort by memory controller, then by pseudo channel. */
   @Override
   public int compareTo(Channel other) {
      return this.groupId != other.groupId ? Integer.compare(this.groupId,other.groupId) : Integer.compare(this.channelId,other.channelId);
   }

   @Override
   public String toString() {
      return getName();
   }
}
