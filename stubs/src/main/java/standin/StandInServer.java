// Stand-in for the Bukkit server that loads PetCollection (no Minecraft server can be had here). In place of a
// MongoDB server it runs mongo-java-server, an in-memory MongoDB, on localhost:27017 only.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import fr.nocsy.mcpets.api.MCPetsAPI;
import fr.nocsy.mcpets.data.Pet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.velnomex.petCollection.PetCollectionAPI;
import org.velnomex.petCollection.Dto.RankStatDto;

public class StandInServer {
    private static final Map<String, OnlinePlayer> online = new LinkedHashMap<>();
    private static MongoServer mongo;
    private static MongoDatabase database;
    private static Plugin plugin;

    /** Usage: StandInServer data/PetCollection.json, then commands on standard input. */
    public static void main(String[] args) throws Exception {
        startDatabase(Path.of(args[0]));
        enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("stop")) {
                break;
            }
            try {
                run(words);
            } catch (RuntimeException e) {
                System.out.println("Error in '" + line.trim() + "': " + e);
            }
        }
        stop();
    }

    /** Starts the in-memory MongoDB once, then fills it anew with the data file's collections. */
    public static void startDatabase(Path dataFile) throws Exception {
        if (mongo == null) {
            mongo = new MongoServer(new MemoryBackend());
            mongo.bind("localhost", 27017);
            database = MongoClients.create("mongodb://localhost:27017").getDatabase("PetCollection");
        }
        database.drop();
        Document data = Document.parse(Files.readString(dataFile, UTF_8));
        for (String collection : data.keySet()) {
            database.getCollection(collection).insertMany(data.getList(collection, Document.class));
        }
    }

    /** Creates the class named by main: in plugin.yml and enables it, as a server does. */
    public static void enablePlugin() throws Exception {
        String yml = new String(StandInServer.class.getResourceAsStream("/plugin.yml").readAllBytes(), UTF_8);
        // Only a line that begins exactly with main: is read, and the rest is trimmed as plain
        // text, unlike a server, which parses plugin.yml as YAML, so quoted or indented values are
        // not handled here.
        String main = yml.lines().filter(l -> l.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
        plugin = (Plugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Quits every online player, then disables the plugin. */
    public static void disablePlugin() {
        new ArrayList<>(online.keySet()).forEach(StandInServer::quit);
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    /** The player, the same object until he quits, holds these pets in MCPets and joins. */
    public static OnlinePlayer join(String name, List<Pet> pets) {
        OnlinePlayer player = online.computeIfAbsent(name, OnlinePlayer::new);
        MCPetsAPI.pets.put(player.getUniqueId(), pets);
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public static void quit(String name) {
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(online.remove(name)));
    }

    private static void run(String[] words) {
        if ((words[0].equals("exp") || words[0].equals("quit")) && !online.containsKey(words[1])) {
            System.out.println(words[1] + " is not online");
        } else if (words[0].equals("join")) {
            join(words[1], Arrays.stream(words, 2, words.length).map(StandInServer::pet).toList());
        } else if (words[0].equals("exp")) {
            PetCollectionAPI.getPlayerRepository().addPetExp(online.get(words[1]), words[2], Integer.valueOf(words[3]));
        } else if (words[0].equals("rank")) {
            RankStatDto stat = PetCollectionAPI.getRankRepository().getRank(words[1]).getStats().get(Integer.valueOf(words[2]));
            System.out.println("rank " + words[1] + " level " + stat.getLevel() + ": damage " + stat.getDamage()
                    + ", hp " + stat.getHp() + ", speed " + stat.getSpeed() + ", critical damage " + stat.getCriticalDamage()
                    + ", critical percentage " + stat.getCriticalPercentage() + ", mana " + stat.getMana());
        } else if (words[0].equals("quit")) {
            quit(words[1]);
        } else if (!words[0].isEmpty()) {
            System.out.println("Commands: join <name> [<mcpetsId>:<levelId>:<experience> ...], exp <name> <petID> <amount>,"
                    + " rank <rank> <level>, quit <name>, stop");
        }
    }

    private static Pet pet(String spec) {
        String[] parts = spec.split(":");
        return new Pet(parts[0], parts[1], Double.parseDouble(parts[2]));
    }

    private static void stop() {
        disablePlugin();
        for (String name : database.listCollectionNames()) {
            System.out.println(name + ":");
            database.getCollection(name).find().forEach(document -> System.out.println("  " + document.toJson()));
        }
        mongo.shutdown();
        System.exit(0);
    }

    /** A player as an offline-mode server makes him; every message is printed and kept. */
    @Getter
    public static class OnlinePlayer implements Player {
        private final String name;
        private final UUID uniqueId;
        private final List<String> messages = new ArrayList<>();

        OnlinePlayer(String name) {
            this.name = name;
            this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
        }

        @Override
        public void sendMessage(String message) {
            // Unlike a server, which delivers the text to the player's client, this keeps every
            // message in a list and prints it, so tests can read them back with getMessages.
            messages.add(message);
            System.out.println("[" + name + "] " + message);
        }
    }
}
