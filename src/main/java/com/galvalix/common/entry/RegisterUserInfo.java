/*
 * Lazily created shared holder for the data of the account being registered. getInstance() creates
 * the object on its first call and returns that same object until destory() drops it; the next
 * call then starts a new object with every field null. Email, password, first and last name and
 * subscription have setters here, while userId, phone, country and zipcode have only getters, so
 * nothing in this class assigns them.
 */
package com.galvalix.common.entry;

/**
 * Data of the account being registered (one shared instance until destory()). userId, phone,
 * country and zipcode are sent but the register screen never fills them, so they stay null.
 */
public class RegisterUserInfo {

    /**
     * The one shared object; null before the first getInstance() and again after destory().
     */
    private static RegisterUserInfo instance;

    private String email;
    private String userId;
    private String password;
    private String firstName;
    private String lastName;
    private String phone;
    private String country;
    private String zipcode;
    private String subscription;

    private RegisterUserInfo() {
    }

    /**
     * No locking: two threads making the first call together could each create an object, so keep
     * the calls on one thread.
     */
    public static RegisterUserInfo getInstance() {
        if (instance == null) {
            instance = new RegisterUserInfo();
        }
        return instance;
    }

    /**
     * Only the static reference is cleared; code that still holds the old object keeps reading its
     * values, password included.
     */
    public static void destory() {
        instance = null;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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

    public String getCountry() {
        return country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }
}
