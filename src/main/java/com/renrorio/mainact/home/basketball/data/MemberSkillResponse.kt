/*
 * Holds a basketball match's technical statistics as a tree of nullable beans rooted at statistic,
 * which splits into player, most and team groups. Each group has a home and an away side of the
 * same type, so code written for one side also works for the other. Every value, numbers included,
 * is a nullable String, so readers must null-check each level and parse numbers themselves. Each
 * toString embeds its children's toString, so printing the root prints the whole tree.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

//技术统计
class MemberSkillResponse : BaseBean() {
    /**
     * Null until filled, so every read below it should use safe calls, e.g.
     * statistic?.player?.home?.sf.
     */
    var statistic: StatisticBean? = null

    /**
     * Any of the three groups may be null independently of the others.
     */
    class StatisticBean : BaseBean() {
        var player: PlayerBean? = null
        var most: MostBean? = null
        var team: TeamBean? = null

        override fun toString(): String {
            return "StatisticBean(player=$player, most=$most, team=$team)"
        }
    }

    class PlayerBean : BaseBean() {
        var home: SfTaPlayerBean? = null
        var away: SfTaPlayerBean? = null
        /**
         * Each side holds two lists of BaseDataBean rows. Either list may be null, and an empty
         * list is not the same as null.
         */
        class SfTaPlayerBean : BaseBean() {
            var sf: List<BaseDataBean>? = null
            var tb: List<BaseDataBean>? = null

            override fun toString(): String {
                return "SfTaPlayerBean(tb=$tb, sf=$sf)"
            }
        }
        /**
         * Every stat is kept as text, so a value like "12" must be parsed before sums or sorting.
         * Compared as strings, "9" would sort after "12".
         */
        class BaseDataBean : BaseBean() {
            var sf: String? = null
            var score: String? = null
            var rebs: String? = null
            var assists: String? = null
            var steals: String? = null
            var block_shot: String? = null
            var foul: String? = null
            var player: String? = null
            var shoot: String? = null
            var time: String? = null//上场时间
            var fehlpass: String? = null
            var defensiverebound: String? = null
            var third: String? = null
            var offensiverebound: String? = null
            var penalty_kick: String? = null

            override fun toString(): String {
                return "BaseDataBean(shoot=$shoot, rebs=$rebs, third=$third, offensiverebound=$offensiverebound, block_shot=$block_shot, foul=$foul, defensiverebound=$defensiverebound, player=$player, assists=$assists, penalty_kick=$penalty_kick, time=$time, fehlpass=$fehlpass, score=$score, steals=$steals)"
            }
        }

        override fun toString(): String {
            return "PlayerBean(home=$home, away=$away)"
        }
    }

    /**
     * Each stat value has a *_player field next to it, e.g. score with score_player. They are
     * separate fields, so update them together.
     */
    class MostBean : BaseBean() {
        var home: BaseMostBean? = null
        var away: BaseMostBean? = null
        class BaseMostBean : BaseBean() {
            var block_shot: String? = null
            var block_shot_player: String? = null

            var assists: String? = null
            var assists_player: String? = null

            var rebounds: String? = null
            var rebounds_player: String? = null

            var steals: String? = null
            var steals_player: String? = null

            var score: String? = null
            var score_player: String? = null

            override fun toString(): String {
                return "BaseMostBean(block_shot_player=$block_shot_player, assists_player=$assists_player, score=$score, rebounds_player=$rebounds_player, steals=$steals, assists=$assists, block_shot=$block_shot, rebounds=$rebounds, steals_player=$steals_player, score_player=$score_player)"
            }
        }

        override fun toString(): String {
            return "MostBean(home=$home, away=$away)"
        }
    }

    /**
     * Per-side team values use the same stat names as BaseDataBean, minus player, time and sf.
     * Because this is a separate type, code written for player rows needs its own path here.
     */
    class TeamBean : BaseBean() {
        var away: TeamBaseBean? = null
        var home: TeamBaseBean? = null
        class TeamBaseBean : BaseBean() {
            var score: String? = null
            var defensiverebound: String? = null
            var rebs: String? = null
            var offensiverebound: String? = null
            var shoot: String? = null
            var foul: String? = null
            var steals: String? = null
            var block_shot: String? = null
            var penalty_kick: String? = null
            var assists: String? = null
            var fehlpass: String? = null
            var third: String? = null

            override fun toString(): String {
                return "TeamBaseBean(shoot=$shoot, third=$third, rebs=$rebs, offensiverebound=$offensiverebound, block_shot=$block_shot, foul=$foul, defensiverebound=$defensiverebound, assists=$assists, penalty_kick=$penalty_kick, fehlpass=$fehlpass, score=$score, steals=$steals)"
            }
        }

        override fun toString(): String {
            return "TeamBean(home=$home, away=$away)"
        }
    }

    override fun toString(): String {
        return "MemberSkillResponse(statistic=$statistic)"
    }


}
