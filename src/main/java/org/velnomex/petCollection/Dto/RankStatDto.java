/*
 * Holds stats for a level; an unset primitive level defaults to 0, while unset Double stats stay
 * null.
 */
package org.velnomex.petCollection.Dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class RankStatDto {
    private int level;
    private Double damage;
    private Double hp;
    private Double speed;
    private Double criticalDamage;
    private Double criticalPercentage;
    private Double mana;

}
