/*
 * Flat record of 23 String fields that can travel both as Java Serializable and as an Android
 * Parcelable. For the Parcelable path, writeToParcel writes every field to the Parcel in one fixed
 * order, and CREATOR.createFromParcel reads them back in that same order through the setters. A
 * Parcel holds values by position rather than by name, so the two sequences are the only link
 * between writer and reader. Adding, removing or reordering a field therefore has to be done in
 * both places at the same position, or every later value lands in the wrong field. Times, codes
 * and phone numbers are all kept as raw strings and are never parsed here.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Order implements Serializable, Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(terminal_address);
        dest.writeString(operator_mobile);
        dest.writeString(box_name);
        dest.writeString(box_code);
        dest.writeString(delivery_name);
        dest.writeString(terminal_code);
        dest.writeString(rack_code);
        dest.writeString(terminal_name);
        dest.writeString(state);
        dest.writeString(rack_name);
        dest.writeString(delivery_phone);
        dest.writeString(delivery_type);
        dest.writeString(deliver_time);
        dest.writeString(fetch_time);
        dest.writeString(order_id);
        dest.writeString(number);
        dest.writeString(password);
        dest.writeString(terminal_village_address);
        dest.writeString(mobile);
        dest.writeString(verbose_state);
        dest.writeString(box_type);
        dest.writeString(delivery_logo);
        dest.writeString(operator_name);
    }

    /**
     * Every field is a String with no default value, so a new Order holds null in all 23 fields
     * until a setter or the parceling code fills it.
     */
    private String terminal_address;

    private String operator_mobile;

    private String box_name;

    private String box_code;

    private String delivery_name;

    private String terminal_code;

    private String rack_code;

    private String terminal_name;

    private String state;

    private String rack_name;

    private String delivery_phone;

    private String delivery_type;

    /**
     * deliver_time and fetch_time are stored as text in whatever format the source supplied; no
     * date parsing happens in this class.
     */
    private String deliver_time;

    private String fetch_time;

    private String order_id;

    private String number;

    private String password;

    private String terminal_village_address;

    private String mobile;

    private String verbose_state;

    private String box_type;

    private String delivery_logo;

    private String operator_name;

    /**
     * The plain getters and setters below are also what createFromParcel uses to repopulate an
     * instance, so any setter that gains side effects will run during unparceling too.
     */
    public String getTerminal_address() {
        return terminal_address;
    }

    public void setTerminal_address(String terminal_address) {
        this.terminal_address = terminal_address;
    }

    public String getOperator_mobile() {
        return operator_mobile;
    }

    public void setOperator_mobile(String operator_mobile) {
        this.operator_mobile = operator_mobile;
    }

    public String getBox_name() {
        return box_name;
    }

    public void setBox_name(String box_name) {
        this.box_name = box_name;
    }

    public String getBox_code() {
        return box_code;
    }

    public void setBox_code(String box_code) {
        this.box_code = box_code;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    public String getTerminal_code() {
        return terminal_code;
    }

    public void setTerminal_code(String terminal_code) {
        this.terminal_code = terminal_code;
    }

    public String getRack_code() {
        return rack_code;
    }

    public void setRack_code(String rack_code) {
        this.rack_code = rack_code;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRack_name() {
        return rack_name;
    }

    public void setRack_name(String rack_name) {
        this.rack_name = rack_name;
    }

    public String getDelivery_phone() {
        return delivery_phone;
    }

    public void setDelivery_phone(String delivery_phone) {
        this.delivery_phone = delivery_phone;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public String getFetch_time() {
        return fetch_time;
    }

    public void setFetch_time(String fetch_time) {
        this.fetch_time = fetch_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTerminal_village_address() {
        return terminal_village_address;
    }

    public void setTerminal_village_address(String terminal_village_address) {
        this.terminal_village_address = terminal_village_address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerbose_state() {
        return verbose_state;
    }

    public void setVerbose_state(String verbose_state) {
        this.verbose_state = verbose_state;
    }

    public String getBox_type() {
        return box_type;
    }

    public void setBox_type(String box_type) {
        this.box_type = box_type;
    }

    public String getDelivery_logo() {
        return delivery_logo;
    }

    public void setDelivery_logo(String delivery_logo) {
        this.delivery_logo = delivery_logo;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild Order instances from a Parcel,
     * so it must remain public, static and named exactly CREATOR.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }

        @Override
        public Order createFromParcel(Parcel source) {
            Order od = new Order();
            od.setTerminal_address(source.readString());
            od.setOperator_mobile(source.readString());
            od.setBox_name(source.readString());
            od.setBox_code(source.readString());
            od.setDelivery_name(source.readString());
            od.setTerminal_code(source.readString());
            od.setRack_code(source.readString());
            od.setTerminal_name(source.readString());
            od.setState(source.readString());
            od.setRack_name(source.readString());
            od.setDelivery_phone(source.readString());
            od.setDelivery_type(source.readString());
            od.setDeliver_time(source.readString());
            od.setFetch_time(source.readString());
            od.setOrder_id(source.readString());
            od.setNumber(source.readString());
            od.setPassword(source.readString());
            od.setTerminal_village_address(source.readString());
            od.setMobile(source.readString());
            od.setVerbose_state(source.readString());
            od.setBox_type(source.readString());
            od.setDelivery_logo(source.readString());
            od.setOperator_name(source.readString());
            return od;
        }
    };

}
