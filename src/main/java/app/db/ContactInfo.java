/*
 * Mutable holder for one contact record: a name and description, phone and email, a postal
 * location split into city, region, zip and country, and an active flag. It has no logic beyond
 * plain getters and setters.
 */
package app.db;

public class ContactInfo {

    /**
     * Assigns every field from its argument in the order given with no checks, so nulls and empty
     * strings pass straight through.
     */
    public ContactInfo(String name, String description, String phone, String email, String city, String region, String zip, String country, boolean active) {
        this.name = name;
        this.description = description;
        this.phone = phone;
        this.email = email;
        this.city = city;
        this.region = region;
        this.zip = zip;
        this.country = country;
        this.active = active;
    }

    /**
     * Leaves every String field null and active false, for callers that fill the record through
     * the setters.
     */
    public ContactInfo() {
    }

    private String name;
    private String description;
    private String phone;
    private String email;
    private String city;
    private String region;
    private String zip;
    private String country;
    /**
     * Primitive, so it can never be null and reads false until set.
     */
    private boolean active;

    public String getDescription() {
        return this.description;
    }

    public boolean isActive() {
        return this.active;
    }

    public String getRegion() {
        return this.region;
    }

    public String getName() {
        return this.name;
    }

    public String getCity() {
        return this.city;
    }

    public String getEmail() {
        return this.email;
    }

    public String getCountry() {
        return this.country;
    }

    public String getZip() {
        return this.zip;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
