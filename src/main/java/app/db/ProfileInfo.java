/*
 * Holds one user profile as a mutable record of first name, email, phone, a single address string,
 * city, country and a verified flag. It has only the full constructor, an empty constructor and
 * plain getters and setters. No field is validated or normalised, so an email or phone is stored
 * exactly as passed.
 */
package app.db;

public class ProfileInfo {
        private String firstName;
        private          String email;
        private        String phone;
        /**
         * address is one free-text string here, not an Address object, so street and postal code
         * are not held separately.
         */
        private           String address;
        private         String city;
        private          String country;
        /**
         * Defaults to false through the empty constructor, and only the full constructor or
         * setVerified sets it.
         */
        private boolean verified;
        public ProfileInfo(String firstName, String email, String phone,
                String address, String city, String country, boolean verified) {
            this.firstName = firstName;
            this.email = email;
            this.phone = phone;
            this.address = address;
            this.city = city;
            this.country = country;
            this.verified = verified;
        }
        public ProfileInfo() {
        }
        public String getEmail() {
            return this.email;
        }
        public boolean getVerified() {
            return this.verified;
        }
        public String getCountry() {
            return this.country;
        }
        public String getFirstName() {
            return this.firstName;
        }
        public String getAddress() {
            return this.address;
        }
        public String getCity() {
            return this.city;
        }
        public String getPhone() {
            return this.phone;
        }
        public void setEmail(String email) {
            this.email = email;
        }
        public void setVerified(boolean verified) {
            this.verified = verified;
        }
        public void setCountry(String country) {
            this.country = country;
        }
        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public void setCity(String city) {
            this.city = city;
        }
        public void setPhone(String phone) {
            this.phone = phone;
        }
}
