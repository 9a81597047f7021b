/*
 * Holds match statistics for the home side, prefixed h_, and the away side, prefixed a_, as nine
 * paired nullable strings per side. haveData tells whether any of them holds text, and toString
 * prints all eighteen.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class StatiSticBean : BaseBean() {
    var h_shot_count: String? = null
    var h_shotin_count: String? = null
    var h_foul_count: String? = null
    var h_attack_count: String? = null
    var h_danger_attack_count: String? = null
    var h_ballcontrol_rate: String? = null
    var h_corner_count: String? = null
    var h_red_count: String? = null
    var h_yellow_count: String? = null

    var a_shot_count: String? = null
    var a_shotin_count: String? = null
    var a_foul_count: String? = null
    var a_attack_count: String? = null
    var a_danger_attack_count: String? = null
    var a_ballcontrol_rate: String? = null
    var a_corner_count: String? = null
    var a_red_count: String? = null
    var a_yellow_count: String? = null

    /**
     * Returns true as soon as any one of the eighteen fields is non-null and non-empty; a blank
     * value such as a single space still counts. Example: if only a_red_count is "0", the result
     * is true, because "0" is non-empty; if all fields are null or "", it is false. a_yellow_count
     * sits first among the away fields, but the order has no effect because any checks every
     * entry.
     */
    fun haveData(): Boolean {
        return listOf(
                h_shot_count,
                h_shotin_count,
                h_foul_count,
                h_attack_count,
                h_danger_attack_count,
                h_ballcontrol_rate,
                h_corner_count,
                h_red_count,
                h_yellow_count,

                a_yellow_count,
                a_shot_count,
                a_shotin_count,
                a_foul_count,
                a_attack_count,
                a_danger_attack_count,
                a_ballcontrol_rate,
                a_corner_count,
                a_red_count
        ).any { !it.isNullOrEmpty() }
    }

    /**
     * Prints fields in declaration order, home before away.
     */
    override fun toString(): String {
        return "StatiSticBean(h_shot_count=$h_shot_count, h_shotin_count=$h_shotin_count, h_foul_count=$h_foul_count, h_attack_count=$h_attack_count, h_danger_attack_count=$h_danger_attack_count, h_ballcontrol_rate=$h_ballcontrol_rate, h_corner_count=$h_corner_count, h_red_count=$h_red_count, h_yellow_count=$h_yellow_count, a_shot_count=$a_shot_count, a_shotin_count=$a_shotin_count, a_foul_count=$a_foul_count, a_attack_count=$a_attack_count, a_danger_attack_count=$a_danger_attack_count, a_ballcontrol_rate=$a_ballcontrol_rate, a_corner_count=$a_corner_count, a_red_count=$a_red_count, a_yellow_count=$a_yellow_count)"
    }


}
