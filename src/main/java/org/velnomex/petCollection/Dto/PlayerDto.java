/*
 * Carries a player's nickname, uuid and a string-keyed map of PlayerPetDto progress entries.
 */
package org.velnomex.petCollection.Dto;

import java.util.HashMap;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class PlayerDto {
    private String nickname;
    private String uuid;
    private HashMap<String,PlayerPetDto> playerPetData;
}
