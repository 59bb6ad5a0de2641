// Stand-in for MCPets (not to be had here): a pet with its level id (such as Lv_3) and experience.
package fr.nocsy.mcpets.data;

import lombok.Value;

@Value
public class Pet {
    String id;
    PetStats petStats;

    public Pet(String id, String levelId, double experience) {
        this.id = id;
        this.petStats = new PetStats(experience, new PetLevel(levelId));
    }

    @Value
    public static class PetStats {
        double experience;
        PetLevel currentLevel;
    }

    @Value
    public static class PetLevel {
        String levelId;
    }
}
