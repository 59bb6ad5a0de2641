// Stand-in for the Bukkit API (no Minecraft server can be had here): marks a class of event handlers.
package org.bukkit.event;

public interface Listener {
}
