/*
 * Response body that adds a list of EventBrief entries to BaseResp, held by reference.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

public class EventListResp extends BaseResp {
    private List<EventBrief> events;

    public List<EventBrief> getEvents() {
        return events;
    }

    public void setEvents(List<EventBrief> events) {
        this.events = events;
    }
}
