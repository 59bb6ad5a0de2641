/*
 * Before each test the database is dropped and refilled from the data file, and only then is the
 * plugin enabled, so the plugin reads those collections as it starts. After each test the plugin
 * is disabled. Three helpers support the tests: joinWithFox joins Steve holding one MCPets fox,
 * levelAndExp reads a pet's level and experience from the player cache, and stored returns the
 * first document of a collection. Each test then drives joins, quits or experience gains and
 * checks both the cache and what reached MongoDB.
 */
package org.velnomex.petCollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.nocsy.mcpets.api.MCPetsAPI;
import fr.nocsy.mcpets.data.Pet;

import java.nio.file.Path;
import java.util.List;

import org.bson.Document;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.velnomex.petCollection.Database.DatabaseRegister;
import org.velnomex.petCollection.Dto.PlayerPetDto;
import org.velnomex.petCollection.Dto.RankStatDto;

import standin.StandInServer;
import standin.StandInServer.OnlinePlayer;

/**
 * The jobs, run in the stand-in server against the in-memory MongoDB filled from data/PetCollection.json.
 */
class PetCollectionTest {

    @BeforeEach
    void enable() throws Exception {
        // This must come before enablePlugin, since the first test shows the pet and rank
        // collections already read at enable.
        StandInServer.startDatabase(Path.of("data/PetCollection.json"));
        // The map is static and outlives each test, so pets given to a UUID in one test would
        // otherwise still be there in the next.
        MCPetsAPI.pets.clear();
        StandInServer.enablePlugin();
    }

    @AfterEach
    void disable() {
        // This quits every player still online first, so their quit saves run before the plugin's
        // onDisable.
        StandInServer.disablePlugin();
    }

    static OnlinePlayer joinWithFox(String levelId, double experience) {
        // The MCPets id mcpets_fox becomes the plugin's pet id fox, as the lookups elsewhere in
        // this class show.
        return StandInServer.join("Steve", List.of(new Pet("mcpets_fox", levelId, experience)));
    }

    static List<Integer> levelAndExp(Player player, String petID) {
        // This reads the in-memory cache, not MongoDB, so it shows state that has not been saved
        // yet.
        PlayerPetDto pet = PetCollectionAPI.getPlayerRepository().getPlayerData(player).getPlayerPetData().get(petID);
        return List.of(pet.getLevel(), pet.getExp());
    }

    static Document stored(String collection) {
        // On an empty collection first() gives null, so each caller relies on at least one
        // document being stored.
        return new DatabaseRegister().getMongoDatabase().getCollection(collection).find().first();
    }

    @Test
    void enableReadsTheCollectionsAndRegistersTheListener() {
        assertEquals("&6Fox", PetCollectionAPI.getPetRepository().getPet("fox").getName());
        assertEquals(3, PetCollectionAPI.getRankRepository().rankDataCache.size());
        assertEquals(List.of(), PetCollectionAPI.getUploadRepository().list);
        joinWithFox("Lv_1", 0);
        assertEquals("Steve", stored("PlayerData").getString("nickname"));
    }

    @Test
    void firstJoinTakesPetsOverFromMCPets() {
        // 40000.7 experience is kept as 40000 and Lv_3 becomes level 3, while the slime at Lv_4
        // with 70000 ends at level 1 with 1 experience.
        Player steve = StandInServer.join("Steve", List.of(new Pet("mcpets_fox", "Lv_3", 40000.7),
                new Pet("mcpets_slime", "Lv_4", 70000)));
        assertEquals(List.of(3, 40000), levelAndExp(steve, "fox"));
        assertEquals(List.of(1, 1), levelAndExp(steve, "slime"));
        assertTrue(PetCollectionAPI.getUploadRepository().isPlayerInList(steve));
        // The PlayerData document is written during the join itself, before any quit.
        assertEquals(steve.getUniqueId().toString(), stored("PlayerData").getString("uuid"));
    }

    @Test
    void quitSavesThePets() {
        joinWithFox("Lv_2", 500);
        StandInServer.quit("Steve");
        assertEquals(List.of(new Document("petID", "fox").append("level", 2).append("exp", 500)),
                stored("PlayerData").getList("petDatas", Document.class));
    }

    @Test
    void petExpLevelsUpWithTheOverflowAndTellsThePlayer() {
        OnlinePlayer steve = joinWithFox("Lv_2", 34000);
        // 34000 + 2000 = 36000 passes level 2's threshold of 35000, so the pet reaches level 3
        // keeping 36000 - 35000 = 1000.
        PetCollectionAPI.getPlayerRepository().addPetExp(steve, "fox", 2000);
        assertEquals(List.of(3, 1000), levelAndExp(steve, "fox"));
        // The pet's stored name &6Fox arrives colour-coded as §6Fox.
        assertEquals(List.of("§a 펫 §6Fox§a이(가) §e3§a 레벨로 레벨업 했어요!"), steve.getMessages());
    }

    @Test
    void petLookupByIdAndByMcPetsId() {
        assertEquals("B", PetCollectionAPI.getPetRepository().getPet("wolf").getRank());
        assertEquals("wolf", PetCollectionAPI.getPetRepository().getPetByMcPetsId("mcpets_wolf").getId());
        // Unknown ids give null rather than an exception.
        assertNull(PetCollectionAPI.getPetRepository().getPet("dragon"));
        assertNull(PetCollectionAPI.getPetRepository().getPetByMcPetsId("mcpets_dragon"));
    }

    @Test
    void rankStatsOfALevel() {
        RankStatDto stat = PetCollectionAPI.getRankRepository().getRank("A").getStats().get(3);
        assertEquals(List.of(18.0, 168.0, 0.2, 1.7, 15.0, 60.0), List.of(stat.getDamage(), stat.getHp(),
                stat.getSpeed(), stat.getCriticalDamage(), stat.getCriticalPercentage(), stat.getMana()));
    }

    @Test
    void uploadedListMembership() {
        Player steve = joinWithFox("Lv_1", 0);
        // Removal only changes the in-memory list; the disable test shows when it is written.
        PetCollectionAPI.getUploadRepository().removePlayerFromList(steve);
        assertFalse(PetCollectionAPI.getUploadRepository().isPlayerInList(steve));
        PetCollectionAPI.getUploadRepository().addPlayerToList(steve);
        assertTrue(PetCollectionAPI.getUploadRepository().isPlayerInList(steve));
    }

    @Test
    void disableSavesTheUploadedListWithItsRemovals() {
        Player steve = joinWithFox("Lv_1", 0);
        Player alex = StandInServer.join("Alex", List.of());
        PetCollectionAPI.getUploadRepository().removePlayerFromList(alex);
        StandInServer.disablePlugin();
        // Alex was added on his join and then removed, so only Steve's UUID is saved at disable.
        assertEquals(List.of(steve.getUniqueId().toString()), stored("UploadedUserList").getList("uploadedUsers", String.class));
    }

    @Test
    void listedPlayersRejoinReadsPlayerDataAndTakesNothingFromMCPets() {
        joinWithFox("Lv_2", 500);
        StandInServer.quit("Steve");
        // Steve is already on the uploaded list, so the new Lv_5 and 90000 from MCPets are ignored
        // and the saved level 2 with 500 experience is loaded.
        Player steve = joinWithFox("Lv_5", 90000);
        assertEquals(List.of(2, 500), levelAndExp(steve, "fox"));
    }

    @Nested
    class PetExpRules {
        @Test
        void expExactlyAtTheThresholdGivesNoLevel() {
            OnlinePlayer steve = joinWithFox("Lv_2", 34000);
            // 34000 + 1000 = 35000 only equals the threshold, so the level stays 2 and the
            // experience message is sent instead.
            PetCollectionAPI.getPlayerRepository().addPetExp(steve, "fox", 1000);
            assertEquals(List.of(2, 35000), levelAndExp(steve, "fox"));
            assertEquals(List.of("§e 펫 §6Fox§a이(가) §f35000§e의 경험치가 되었어요! §7§o(+1000XP)"), steve.getMessages());
        }

        @Test
        void expPastTheMaxLevelAccumulates() {
            OnlinePlayer steve = joinWithFox("Lv_5", 100);
            // Level 5 is the top, so 100 + 200000 = 200100 is kept without any level change.
            PetCollectionAPI.getPlayerRepository().addPetExp(steve, "fox", 200000);
            assertEquals(List.of(5, 200100), levelAndExp(steve, "fox"));
        }
    }
}
