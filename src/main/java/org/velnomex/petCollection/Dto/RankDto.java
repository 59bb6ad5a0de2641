/*
 * Maps integer keys to RankStatDto stat sets for the named rank.
 */
package org.velnomex.petCollection.Dto;

import java.util.HashMap;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class RankDto {
    private String rank;
    private HashMap<Integer,RankStatDto> stats;

}
