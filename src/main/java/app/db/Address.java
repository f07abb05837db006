/*
 * Holds one postal address as a mutable record of street, city, postal code and country strings, a
 * long update stamp and a verified flag. The no-argument constructor leaves the strings null, the
 * stamp zero and the flag false. Each field has a plain getter and setter that does no checking.
 */
package app.db;

public class Address {
    private String street;
    private String city;
    private String postalCode;
    private String country;
    private long updatedAt;
    private boolean verified;
        /**
         * Arguments map one to one onto the fields in declaration order, and null strings are
         * stored as given.
         */
        public Address(String street, String city, String postalCode, String country,
                long updatedAt, boolean verified) {
            this.street = street;
            this.city = city;
            this.postalCode = postalCode;
            this.country = country;
            this.updatedAt = updatedAt;
            this.verified = verified;
        }
        public Address() {
        }
        public String getCity() {
            return this.city;
        }
        public String getCountry() {
            return this.country;
        }
        public boolean getVerified() {
            return this.verified;
        }
        public String getStreet() {
            return this.street;
        }
        public String getPostalCode() {
            return this.postalCode;
        }
        public long getUpdatedAt() {
            return this.updatedAt;
        }
        public void setCity(String city) {
            this.city = city;
        }
        public void setCountry(String country) {
            this.country = country;
        }
        public void setVerified(boolean verified) {
            this.verified = verified;
        }
        public void setStreet(String street) {
            this.street = street;
        }
        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }
        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }
}
