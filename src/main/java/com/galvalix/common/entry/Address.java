/*
 * Holds three strings through plain getter and setter pairs, with no checks. BaseLoginInfo keeps
 * one Address, and its logOut drops it.
 */
package com.galvalix.common.entry;

/**
 * Name and phone of the account holder's address, from the login response.
 */
public class Address {

    private String firstName;
    private String lastName;
    private String phone;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
