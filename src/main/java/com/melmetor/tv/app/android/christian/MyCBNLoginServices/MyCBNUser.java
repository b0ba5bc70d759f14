/*
 * Holds one account's fields and a single shared current-user instance that observers watch.
 * Instances built with the public constructors, such as those filled from a login reply, carry
 * values only; setCurrentUser copies their fields into the shared instance rather than replacing
 * it, so observers registered on getCurrentUser() stay attached. Passing null resets the shared
 * instance to its defaults. Serializable lets a user travel inside a Bundle via putSerializable.
 */
package com.melmetor.tv.app.android.christian.MyCBNLoginServices;

import java.io.Serializable;
import java.util.Observable;

public class MyCBNUser extends Observable implements Serializable {
    /**
     * Created once at class load and never reassigned; only its fields change, through
     * setCurrentUser.
     */
    private static MyCBNUser currentUser = new MyCBNUser();

    /**
     * Defaults shared by a fresh instance and by setCurrentUser(null): "0" for the id and token,
     * empty strings elsewhere.
     */
    private String contactID = "0";
    private String authToken = "0";
    private String displayName = "";
    private String profileImage = "";
    private String profileImageFormat = "";
    private String profileImageEncoding = "";
    private String userPreferencesToken = "";

    private MyCBNUser() {
    }

    /**
     * Fields not passed here keep their defaults, so the profile image fields and preferences
     * token stay empty.
     */
    public MyCBNUser(String contactID, String authToken, String displayName) {
        this.contactID = contactID;
        this.authToken = authToken;
        this.displayName = displayName;
    }

    public MyCBNUser(String contactID, String authToken, String displayName, String userPreferencesToken) {
        this.contactID = contactID;
        this.authToken = authToken;
        this.displayName = displayName;
        this.userPreferencesToken = userPreferencesToken;
    }

    public static MyCBNUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Copies all seven fields in one call, so a partly filled newUser overwrites earlier values
     * with its defaults.
     */
    public static void setCurrentUser(MyCBNUser newUser) {
        if (newUser == null) {
            currentUser.contactID = "0";
            currentUser.authToken = "0";
            currentUser.displayName = "";
            currentUser.profileImage = "";
            currentUser.profileImageFormat = "";
            currentUser.profileImageEncoding = "";
            currentUser.userPreferencesToken = "";
        } else {
            currentUser.contactID = newUser.contactID;
            currentUser.authToken = newUser.authToken;
            currentUser.displayName = newUser.displayName;
            currentUser.profileImage = newUser.profileImage;
            currentUser.profileImageFormat = newUser.profileImageFormat;
            currentUser.profileImageEncoding = newUser.profileImageEncoding;
            currentUser.userPreferencesToken = newUser.userPreferencesToken;
        }

        // Observable.notifyObservers does nothing unless the changed flag is set first, so both
        // calls are needed, and observers are notified even when the values are unchanged.
        currentUser.setChanged();
        currentUser.notifyObservers();
    }

    public String getContactID() {
        return contactID;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProfileImageFormat() {
        return profileImageFormat;
    }

    public String getProfileImageEncoding() {
        return profileImageEncoding;
    }

    public String getUserPreferencesToken() {
        return userPreferencesToken;
    }

    public MyCBNUser(String contactID, String authToken, String displayName, String profileImage, String profileImageFormat, String profileImageEncoding, String userPreferencesToken) {
        this.contactID = contactID;
        this.authToken = authToken;
        this.displayName = displayName;
        this.profileImage = profileImage;
        this.profileImageFormat = profileImageFormat;
        this.profileImageEncoding = profileImageEncoding;
        this.userPreferencesToken = userPreferencesToken;
    }
}
