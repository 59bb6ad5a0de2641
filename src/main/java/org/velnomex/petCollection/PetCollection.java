/*
 * Serves as the plugin entry point. On enable it constructs the four repositories, each of which
 * sets its class's static instance and loads its data, and then registers the player listener; on
 * disable it writes the upload list back to the database.
 */
package org.velnomex.petCollection;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.velnomex.petCollection.Database.PetRepository;
import org.velnomex.petCollection.Database.PlayerRepository;
import org.velnomex.petCollection.Database.RankRepository;
import org.velnomex.petCollection.Database.UploadRepository;
import org.velnomex.petCollection.Listener.PlayerListener;

public final class PetCollection extends JavaPlugin {

    @Getter
    private static PetCollection instance;

    @Override
    public void onEnable() {
        instance = this;
        registerPlugin();
        registerEvents();
    }

    @Override
    public void onDisable() {
        UploadRepository.getInstance().saveListToDB();
    }

    public void registerEvents() {
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
    }

    public void registerPlugin() {
        // The repositories are built before the listener is registered, so listener code finds
        // their instances already set.
        new PetRepository();
        new UploadRepository();
        new RankRepository();
        new PlayerRepository();
    }
}
