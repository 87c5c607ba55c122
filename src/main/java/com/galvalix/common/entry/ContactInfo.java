package com.galvalix.common.entry;

/**
 * Contact person of the booking being placed (one shared instance until destroy()). toString()
 * gives the contactInfo XML sent with the order:
 * &lt;first_name&gt;..&lt;/first_name&gt;&lt;last_name&gt;..&lt;/last_name&gt;&lt;email&gt;..&lt;/email&gt;&lt;phone&gt;..&lt;/phone&gt;
 */
public class ContactInfo {

    private static ContactInfo instance;

    private String first_name;
    private String last_name;
    private String email;
    private String phone;

    private ContactInfo() {
    }

    public static ContactInfo getInstance() {
        if (instance == null) {
            instance = new ContactInfo();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Values go in as they are; an unset one is written empty.
     */
    @Override
    public String toString() {
        return element("first_name", first_name) + element("last_name", last_name)
                + element("email", email) + element("phone", phone);
    }

    static String element(String name, String value) {
        return "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
    }
}
