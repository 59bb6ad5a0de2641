/*
 * Reads every RankData document at construction into a map from rank name to that rank's per-level
 * stats, so later stat lookups never reach the database. Each document holds a rank string and a
 * stats array, and each array entry becomes a RankStatDto keyed by its level.
 */
package org.velnomex.petCollection.Database;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.bson.Document;
import org.velnomex.petCollection.Dto.RankDto;
import org.velnomex.petCollection.Dto.RankStatDto;

public class RankRepository {
    @Getter
    private static RankRepository instance;
    private final MongoCollection<Document> rankCollection;

    /**
     * When two documents share a rank name, only the last one read is kept.
     */
    public final Map<String, RankDto> rankDataCache = new HashMap<>();

    public RankRepository() {
        instance = this;
        DatabaseRegister database = new DatabaseRegister();
        this.rankCollection = database.getMongoDatabase().getCollection("RankData");
        loadRankDatas();
    }

    public void loadRankDatas() {
        try (MongoCursor<Document> cursor = rankCollection.find().iterator()) {
            while (cursor.hasNext()) {
                Document document = cursor.next();
                String rank = document.getString("rank");
                List<Document> stats = document.getList("stats", Document.class);
                // Two stat entries with the same level leave only the later one.
                HashMap<Integer, RankStatDto> rankStats = new HashMap<>();
                for (Document stat : stats) {
                    Integer level = stat.getInteger("level");
                    // The stat fields are read with getDouble, so each must be stored as a BSON
                    // double; a field stored as an integer makes the cast fail.
                    Double damage = stat.getDouble("damage");
                    Double hp = stat.getDouble("hp");
                    Double speed = stat.getDouble("speed");
                    stat.getDouble("exp");
                    Double criticalDamage = stat.getDouble("criticalDamage");
                    Double criticalPercentage = stat.getDouble("criticalPercentage");
                    Double mana = stat.getDouble("mana");
                    RankStatDto statDto = RankStatDto.builder().level(level).hp(hp).damage(damage).criticalDamage(criticalDamage).criticalPercentage(criticalPercentage).speed(speed).mana(mana).build();
                    rankStats.put(level, statDto);
                }
                RankDto rankDto = RankDto.builder().rank(rank).stats(rankStats).build();
                rankDataCache.put(rank, rankDto);
            }
        }
    }

    /**
     * Returns null for a rank that was not loaded.
     */
    public RankDto getRank(String rank) {
        return rankDataCache.get(rank);
    }
}
