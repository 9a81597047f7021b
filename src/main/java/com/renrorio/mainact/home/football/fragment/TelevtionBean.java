/*
 * Holds one match event entry as public fields. Every value is text except the display flags and
 * the exchange_player list. ScoreEventResponse carries a list of these in eventlist.
 */
package com.renrorio.mainact.home.football.fragment;

import com.renrorio.net.basic.BaseBean;

import java.util.List;

public class TelevtionBean  extends BaseBean{
    public String eventtype;
    public String timing_point;
    public String is_team;
    public String cdata;
    public String eventid;
    /**
     * isShowStrart and isShowEnd start true and isShowCenter starts false, so a new entry has that
     * layout until code changes the flags.
     */
    public boolean isShowStrart=true;
    public boolean isShowCenter=false;
    public boolean isShowEnd=true;
    public String teamid;
    public List<String> exchange_player;

    @Override
    public String toString() {
        // Prints exchange_player before teamid, unlike the field order; a null string or list
        // prints as null.
        return "TelevtionBean{" +
                "eventtype='" + eventtype + '\'' +
                ", timing_point='" + timing_point + '\'' +
                ", is_team='" + is_team + '\'' +
                ", cdata='" + cdata + '\'' +
                ", eventid='" + eventid + '\'' +
                ", exchange_player=" + exchange_player +
                ", teamid='" + teamid + '\'' +
                ", isShowStrart=" + isShowStrart +
                ", isShowCenter=" + isShowCenter +
                ", isShowEnd=" + isShowEnd +
                '}';
    }
}
