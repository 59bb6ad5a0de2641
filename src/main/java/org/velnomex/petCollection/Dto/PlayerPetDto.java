/*
 * Stores a petID with its level and exp, both Integers that stay null when left unset.
 */
package org.velnomex.petCollection.Dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class PlayerPetDto {
    private String petID;
    private Integer level;
    private Integer exp;

}
