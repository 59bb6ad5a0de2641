// Stand-in for the Bukkit API (no Minecraft server can be had here): the base of every event.
package org.bukkit.event;

public abstract class Event {
}
