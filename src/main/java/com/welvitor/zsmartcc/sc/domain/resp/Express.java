/*
 * Serializable holder for one page of Order results together with an error code and message, a
 * page count, and cursors pointing to the next and previous pages. It does not extend BaseResp, so
 * it carries its own err_code and err_msg fields. Each accessor is named after its field exactly
 * as written, underscores included.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.io.Serializable;
import java.util.List;

public class Express implements Serializable {

    private int err_code;

    private String err_msg;

    /**
     * Cursors are opaque strings; nothing here interprets them, and a caller paging forward would
     * pass next_cursor back on its next request.
     */
    private String next_cursor;

    private boolean is_last_page;

    private List<Order> orders;

    private int page_count;

    private String previous_cursor;

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public String getPrevious_cursor() {
        return previous_cursor;
    }

    public void setPrevious_cursor(String previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    /**
     * Because the boolean field is named is_last_page, the bean-style getter name gets a doubled
     * prefix: isIs_last_page.
     */
    public boolean isIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(boolean is_last_page) {
        this.is_last_page = is_last_page;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }
}
