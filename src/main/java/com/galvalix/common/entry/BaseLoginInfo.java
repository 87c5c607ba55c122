package com.galvalix.common.entry;

/**
 * Session of the signed-in user: the session cookie the web services send back, the account
 * details from the login response and the password the user typed.
 */
public class BaseLoginInfo {

    private boolean loggedIn;
    private String cookie_string;
    private String account_type;
    private String email;
    private String id;
    private String password;
    private Address address;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getCookie_string() {
        return cookie_string;
    }

    public void setCookie_string(String cookie_string) {
        this.cookie_string = cookie_string;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Ends the session and forgets everything it held.
     */
    public void logOut() {
        loggedIn = false;
        cookie_string = null;
        account_type = null;
        email = null;
        id = null;
        password = null;
        address = null;
    }
}
