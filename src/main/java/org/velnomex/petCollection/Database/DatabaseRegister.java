package org.velnomex.petCollection.Database;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

/**
 * Gives the plugin's database; one client serves every repository.
 */
public class DatabaseRegister {
    /**
     * Static, so every DatabaseRegister shares one client, made when the class first loads.
     */
    private static final MongoClient client = MongoClients.create("mongodb://localhost:27017");

    public MongoDatabase getMongoDatabase() {
        return client.getDatabase("PetCollection");
    }
}
