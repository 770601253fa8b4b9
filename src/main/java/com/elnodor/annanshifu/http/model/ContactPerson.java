/*
 * Holds the name and number of one phone row read from the contacts provider. Either field may be
 * null when the provider has no value.
 */
package com.elnodor.annanshifu.http.model;

/**
 * 通讯录联系人
 */
public class ContactPerson {
    private String name;
    private String phone;

    public ContactPerson(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
