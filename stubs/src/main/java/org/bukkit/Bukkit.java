// Stand-in for the Bukkit API (no Minecraft server can be had here): only the members PetCollection calls.
package org.bukkit;

import lombok.Getter;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    @Getter
    private static final PluginManager pluginManager = new PluginManager();
}
