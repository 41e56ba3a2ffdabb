/*
 * Response body that adds a list of TaskInst entries to BaseResp, held by reference with no
 * copying.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

public class EventInfoResp extends BaseResp {
    private List<TaskInst> taskInsts;

    public List<TaskInst> getTaskInsts() {
        return taskInsts;
    }

    public void setTaskInsts(List<TaskInst> taskInsts) {
        this.taskInsts = taskInsts;
    }
}
