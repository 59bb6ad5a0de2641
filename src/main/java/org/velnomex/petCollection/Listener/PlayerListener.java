package org.velnomex.petCollection.Listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.velnomex.petCollection.Database.PlayerRepository;
import org.velnomex.petCollection.Database.UploadRepository;

/**
 * Loads a player's pets on join, taking them over from MCPets once, and saves them on quit.
 */
public class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        PlayerRepository.getInstance().loadPlayerData(player);
        // The MCPets takeover runs only for a player not yet in the uploaded list; listing him
        // after it keeps every later join from taking pets over again.
        if (!UploadRepository.getInstance().isPlayerInList(player)) {
            PlayerRepository.getInstance().uploadPlayerExp(player);
            UploadRepository.getInstance().addPlayerToList(player);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        PlayerRepository.getInstance().savePlayerData(player);
        // A server hands a new Player object on rejoin.
        PlayerRepository.getInstance().playerDataCache.remove(player);
    }
}
