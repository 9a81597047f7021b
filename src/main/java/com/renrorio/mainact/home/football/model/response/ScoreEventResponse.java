/*
 * Wraps one event reply as public fields: a status, a frequency, the list of TelevtionBean events
 * and a StatiSticBean.
 */
package com.renrorio.mainact.home.football.model.response;

import com.renrorio.mainact.home.football.fragment.TelevtionBean;
import com.renrorio.net.basic.BaseBean;

import java.util.List;

public class ScoreEventResponse extends BaseBean{

    public String status;
    public String frequency;
    public List<TelevtionBean> eventlist;
    public StatiSticBean statistic;

    @Override
    public String toString() {
        // eventlist prints through List.toString, so each entry appears inside brackets via
        // TelevtionBean.toString.
        return "ScoreEventResponse{" +
                "status='" + status + '\'' +
                ", frequency='" + frequency + '\'' +
                ", eventlist=" + eventlist +
                ", statistic=" + statistic +
                '}';
    }
}
