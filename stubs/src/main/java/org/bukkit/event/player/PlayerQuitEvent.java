// Stand-in for the Bukkit API (no Minecraft server can be had here): only the members PetCollection calls.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public class PlayerQuitEvent extends Event {
    private final Player player;
}
