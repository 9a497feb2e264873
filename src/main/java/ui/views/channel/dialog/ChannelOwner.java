package ui.views.channel.dialog;

/**
 * What a channel series belongs to: the chart that plots it. Two series of the same channel and
 * index are the same series only within one owner.
 */
public interface ChannelOwner {
}
