// Stand-in for the Bukkit API (no Minecraft server can be had here): only the members PetCollection calls.
package org.bukkit.entity;

import java.util.UUID;

public interface Player {
    String getName();

    UUID getUniqueId();

    void sendMessage(String message);
}
