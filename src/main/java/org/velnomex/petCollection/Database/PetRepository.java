/*
 * Loads every document of the PetData collection into an in-memory map when it is constructed,
 * then answers pet lookups from that map without further database reads. The constructor stores
 * the object as the static instance, so other code reaches it through getInstance.
 */
package org.velnomex.petCollection.Database;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bson.Document;
import org.velnomex.petCollection.Dto.PetDto;

public class PetRepository {
    @Getter
    private static PetRepository instance;
    private final MongoCollection<Document> petCollection;

    /**
     * Keyed by each document's id field; a later document with the same id overwrites the earlier
     * one.
     */
    public final Map<String, PetDto> petDataCache = new HashMap<>();

    public PetRepository() {
        instance = this;
        DatabaseRegister database = new DatabaseRegister();
        this.petCollection = database.getMongoDatabase().getCollection("PetData");
        loadPetDatas();
    }

    public void loadPetDatas() {
        try (MongoCursor<Document> cursor = petCollection.find().iterator()) {
            while (cursor.hasNext()) {
                Document document = cursor.next();
                String id = document.getString("id");
                String mcpetsID = document.getString("mcpetsID");
                String rank = document.getString("rank");
                String name = document.getString("name");
                PetDto petDto = PetDto.builder().id(id).mcPetsID(mcpetsID).rank(rank).name(name).build();
                petDataCache.put(id, petDto);
            }
        }
    }

    /**
     * Returns null when no pet with this id was loaded.
     */
    public PetDto getPet(String id) {
        return petDataCache.get(id);
    }

    /**
     * Scans the cached pets and returns the first whose mcPetsID equals the argument, or null if
     * none matches.
     */
    public PetDto getPetByMcPetsId(String mcpetsID) {
        for (String s : petDataCache.keySet()) {
            if (petDataCache.get(s).getMcPetsID().equals(mcpetsID)) {
                return petDataCache.get(s);
            }
        }
        return null;
    }
}
