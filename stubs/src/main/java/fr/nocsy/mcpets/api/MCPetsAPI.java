// Stand-in for MCPets (not to be had here): the pets each player holds, filled by the stand-in server or a test.
package fr.nocsy.mcpets.api;

import fr.nocsy.mcpets.data.Pet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class MCPetsAPI {
    public static final Map<UUID, List<Pet>> pets = new HashMap<>();

    public static List<Pet> getAvailablePets(Player player) {
        return pets.getOrDefault(player.getUniqueId(), List.of());
    }
}
