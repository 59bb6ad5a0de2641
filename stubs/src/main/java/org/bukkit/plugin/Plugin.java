// Stand-in for the Bukkit API (no Minecraft server can be had here): only the members PetCollection calls.
package org.bukkit.plugin;

public interface Plugin {
    void onEnable();

    void onDisable();
}
