/*
 * Keeps each player's pet progress, a level and an experience value per pet id, in a map keyed by
 * the online Player. The map is filled either from the PlayerData collection by loadPlayerData or
 * rebuilt from MCPets stats by uploadPlayerExp. addPetExp changes the cached entries and messages
 * the player, and savePlayerData writes the cached entry back to the document with the player's
 * uuid. The methods that read the cache expect one of the two loaders to have run for that player
 * first, and pet names and ranks come from the PetRepository instance.
 */
package org.velnomex.petCollection.Database;

import com.binggre.binggreapi.utils.ColorManager;
import com.mongodb.client.MongoCollection;

import fr.nocsy.mcpets.api.MCPetsAPI;
import fr.nocsy.mcpets.data.Pet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.bson.Document;
import org.bukkit.entity.Player;
import org.velnomex.petCollection.Dto.PlayerDto;
import org.velnomex.petCollection.Dto.PlayerPetDto;

public class PlayerRepository {

    @Getter
    private static PlayerRepository instance;
    private final MongoCollection<Document> playerCollection;
    /**
     * Entries stay until they are overwritten; no method here removes one.
     */
    public final Map<Player, PlayerDto> playerDataCache = new HashMap<>();
    /**
     * Maps a level to the experience needed to step up into it from the level below; level 1 needs
     * 0.
     */
    public final HashMap<Integer, Integer> petExpThreshold = new HashMap<>();

    public final Integer MAX_LEVEL = 5;

    public PlayerRepository() {
        instance = this;
        DatabaseRegister database = new DatabaseRegister();
        this.playerCollection = database.getMongoDatabase().getCollection("PlayerData");

        // The thresholds are not cumulative, because experience drops to the remainder after each
        // level-up.
        petExpThreshold.put(1, 0);
        petExpThreshold.put(2, 10000);
        petExpThreshold.put(3, 35000);
        petExpThreshold.put(4, 60000);
        petExpThreshold.put(5, 100000);
    }

    public void addPetExp(Player player, String petID, Integer amount) {
        PlayerDto playerData = getPlayerData(player);
        HashMap<String, PlayerPetDto> playerPetData = playerData.getPlayerPetData();
        PlayerPetDto playerPetDto = playerPetData.get(petID);
        Integer currentLevel = playerPetDto.getLevel();
        Integer currentExp = playerPetDto.getExp();

        // The comparison is strict. At level 1 with 9000 exp, adding 1000 reaches exactly 10000
        // and stays at level 1, while adding 2000 gives level 2 with 1000. At MAX_LEVEL the first
        // test fails and exp just grows. At most one level is gained per call, so level 1 with 0
        // exp plus 40000 gives level 2 with 30000.
        if (currentLevel + 1 <= MAX_LEVEL && currentExp + amount > petExpThreshold.get(currentLevel + 1)) {
            Integer expThreshold = petExpThreshold.get(currentLevel + 1);
            playerPetDto.setLevel(currentLevel + 1);
            playerPetDto.setExp((currentExp + amount) - expThreshold);
            player.sendMessage("§a 펫 " + ColorManager.format(PetRepository.getInstance().getPet(petID).getName()) + "§a이(가) §e" + (currentLevel + 1) + "§a 레벨로 레벨업 했어요!");
        } else {
            playerPetDto.setExp(currentExp + amount);
            player.sendMessage("§e 펫 " + ColorManager.format(PetRepository.getInstance().getPet(petID).getName()) + "§a이(가) §f" + (currentExp + amount) + "§e의 경험치가 되었어요! §7§o(+" + amount + "XP)");
        }

        // playerPetDto is the object already held in the map, so these writes restate a change
        // that is already made.
        playerPetData.replace(petID, playerPetDto);
        playerData.setPlayerPetData(playerPetData);
        playerDataCache.put(player, playerData);
    }

    /**
     * A player without a document gets an empty one inserted and read back, so the cache then
     * holds an empty pet map.
     */
    public void loadPlayerData(Player player) {
        Document document = playerCollection.find(new Document("uuid", player.getUniqueId().toString())).first();
        if (document == null) {
            insertPlayerData(player);
            document = playerCollection.find(new Document("uuid", player.getUniqueId().toString())).first();
        }
        HashMap<String, PlayerPetDto> playerPetData = new HashMap<>();
        String nickname = document.getString("nickname");
        String uuid = document.getString("uuid");
        List<Document> petDatas = document.getList("petDatas", Document.class);
        for (Document petData : petDatas) {
            String petID = petData.getString("petID");
            Integer level = petData.getInteger("level");
            Integer exp = petData.getInteger("exp");
            PlayerPetDto playerPetDto = PlayerPetDto.builder().petID(petID).level(level).exp(exp).build();
            playerPetData.put(petID, playerPetDto);
        }
        PlayerDto playerDto = PlayerDto.builder().nickname(nickname).uuid(uuid).playerPetData(playerPetData).build();
        playerDataCache.put(player, playerDto);
    }

    public PlayerDto getPlayerData(Player player) {
        return playerDataCache.get(player);
    }

    /**
     * Rebuilds the cache entry from the pets MCPets lists as available, discarding the previous
     * cached values without touching the database. Each available pet needs a matching mcpetsID in
     * PetRepository; otherwise that lookup returns null and the call fails.
     */
    public void uploadPlayerExp(Player player) {
        HashMap<String, PlayerPetDto> playerPetData = new HashMap<>();
        String nickname = player.getName();
        String uuid = player.getUniqueId().toString();
        for (Pet availablePet : MCPetsAPI.getAvailablePets(player)) {
            String mcpetsID = availablePet.getId();
            String petID = PetRepository.getInstance().getPetByMcPetsId(mcpetsID).getId();
            double experience = 0;
            Integer level = 0;
            if (!PetRepository.getInstance().getPet(petID).getRank().equals("C")) {
                experience = availablePet.getPetStats().getExperience();
                String levelIdString = availablePet.getPetStats().getCurrentLevel().getLevelId();
                // A level id such as "Lv_3" becomes 3.
                level = Integer.valueOf(levelIdString.replace("Lv_", ""));
            } else {
                // Rank C pets are recorded at level 1 with 1 exp, whatever their MCPets stats are.
                experience = 1;
                level = 1;
            }
            PlayerPetDto playerPetDto = PlayerPetDto.builder()
                    .petID(petID)
                    .exp((int) experience)
                    .level(level)
                    .build();
            playerPetData.put(petID, playerPetDto);
        }
        PlayerDto playerDto = PlayerDto.builder().nickname(nickname).uuid(uuid).playerPetData(playerPetData).build();
        playerDataCache.put(player, playerDto);
    }

    /**
     * Writes the whole cached pet map as the petDatas array through $set, so stored pet entries
     * missing from the cache are dropped.
     */
    public void savePlayerData(Player player) {
        PlayerDto playerData = getPlayerData(player);
        List<Document> list = new ArrayList<>();
        for (String s : playerData.getPlayerPetData().keySet()) {
            PlayerPetDto playerPetDto = playerData.getPlayerPetData().get(s);
            Document petDocument = new Document().append("petID", playerPetDto.getPetID())
                    .append("level", playerPetDto.getLevel())
                    .append("exp", playerPetDto.getExp());
            list.add(petDocument);
        }

        Document document = new Document("uuid", player.getUniqueId().toString())
                .append("nickname", player.getName())
                .append("petDatas", list);

        // The filter is the document currently stored for this uuid.
        playerCollection.updateOne(playerCollection.find(new Document("uuid", player.getUniqueId().toString())).first(), new Document("$set", document));
    }

    /**
     * Inserts a record with an empty petDatas list without checking for an existing one;
     * loadPlayerData calls it only after finding none.
     */
    public void insertPlayerData(Player player) {
        List<Document> petDatas = new ArrayList<>();
        Document doc = new Document("nickname", player.getName())
                .append("uuid", player.getUniqueId().toString())
                .append("petDatas", petDatas);
        playerCollection.insertOne(doc);
    }
}
