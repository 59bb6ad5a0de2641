/*
 * Holds the player uuids stored in the first document of the UploadedUserList collection. The list
 * is loaded at construction and then read and edited in memory by the lookup, add and remove
 * methods. Nothing reaches the database until saveListToDB replaces that document, which the
 * plugin does on disable.
 */
package org.velnomex.petCollection.Database;

import com.mongodb.client.MongoCollection;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.bson.Document;
import org.bukkit.entity.Player;

public class UploadRepository {

    @Getter
    private static UploadRepository instance;
    private final MongoCollection<Document> uploadCollection;
    public List<String> list = new ArrayList<>();

    public UploadRepository() {
        instance = this;
        DatabaseRegister database = new DatabaseRegister();
        this.uploadCollection = database.getMongoDatabase().getCollection("UploadedUserList");
        loadUploadUserList();
    }

    public void loadUploadUserList() {
        list.clear();
        Document first = uploadCollection.find().first();
        // The field is replaced by the stored array, so the collection must already hold a
        // document with an uploadedUsers field.
        list = first.getList("uploadedUsers", String.class);
    }

    public boolean isPlayerInList(Player player) {
        return list.contains(player.getUniqueId().toString());
    }

    public void addPlayerToList(Player player) {
        // Duplicates are not checked: adding a uuid twice stores it twice, and remove drops only
        // one copy.
        list.add(player.getUniqueId().toString());
    }

    public void removePlayerFromList(Player player) {
        list.remove(player.getUniqueId().toString());
    }

    public void saveListToDB() {
        Document document = new Document()
                .append("uploadedUsers", list);

        for (String s : list) {
            System.out.println("s = " + s);
        }

        System.out.println("uploadDocument = " + uploadCollection.find().first());
        // Replaces the first stored document whole with one that holds just the uploadedUsers
        // array.
        uploadCollection.findOneAndReplace(uploadCollection.find().first(), document);
    }

}
