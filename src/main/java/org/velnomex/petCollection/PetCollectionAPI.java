/*
 * Gives other code static access to the four repository singletons; each getter returns null until
 * PetCollection's onEnable has constructed that repository.
 */
package org.velnomex.petCollection;

import org.velnomex.petCollection.Database.PetRepository;
import org.velnomex.petCollection.Database.PlayerRepository;
import org.velnomex.petCollection.Database.RankRepository;
import org.velnomex.petCollection.Database.UploadRepository;

public class PetCollectionAPI {

    public static PetRepository getPetRepository() {
        return PetRepository.getInstance();
    }

    public static PlayerRepository getPlayerRepository() {
        return PlayerRepository.getInstance();
    }

    public static UploadRepository getUploadRepository() {
        return UploadRepository.getInstance();
    }

    public static RankRepository getRankRepository() {
        return RankRepository.getInstance();
    }
}
