/*
 * Holds a pet's id, name, mcPetsID and rank, built and read through Lombok-generated methods.
 */
package org.velnomex.petCollection.Dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class PetDto {
    private String id;
    private String name;
    private String mcPetsID;
    private String rank;
}
