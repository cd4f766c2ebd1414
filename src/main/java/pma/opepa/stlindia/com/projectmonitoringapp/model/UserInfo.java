/*
 * Holds four profile strings, set one by one through setters and read back through getters. No
 * value is checked, so any of them stays null until its setter runs.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

/**
 * The profile fields of user_details that the profile screens show.
 */
public class UserInfo {

    private String fName, lName, email, contact;

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
