/*
 * Bundles a username, password, app name and location as private string fields.
 */
package com.melmetor.tv.app.android.christian.data.model;

public class UserRequest {
    private String username;
    private String password;
    private String appname;
    private String location;
}
