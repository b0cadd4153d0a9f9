/*
 * Maps each push attribute label to the exact string used as its name; toString returns that
 * string, and CMPushData passes label.toString() to ETPush as the attribute name.
 */
package com.bellelor.pizzahut.push;

public class PushValues {

    public enum Label {

        FIRST_NAME_FIELD("FirstName"),
        LAST_NAME_FIELD("LastName"),
        /**
         * Although the string names a month, CMPushData sends a full month/01/year string under
         * this label.
         */
        BIRTHDAY_FIELD("BirthdayMonth"),

        ADDRESS_NICKNAME_FIELD("AddressNickname"),
        STREET_ADDRESS_FIELD("Address1"),
        APT_BUILDING_FIELD("Address2"),
        CITY_FIELD("City"),
        STATE_FIELD("State"),
        ZIP_CODE_FIELD("ZipCode"),
        PHONE_NUMBER_FIELD("Phone"),

        EMAIL_FIELD("Email"),

        VERSION_NUMBER("App Version"),
        LOCATION_ENABLED("LocationEnabled"),
        LAST_SIGN_IN("LastSignIn");

        /**
         * This field is public and non-final, so reassigning it changes what toString returns and
         * what every later send uses.
         */
        public String name;

        Label(String pName){
            this.name = pName;
        }

        @Override
        public String toString(){
            return this.name;
        }
    }

}
