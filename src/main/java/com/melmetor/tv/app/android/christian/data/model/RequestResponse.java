/*
 * Holds a response's contact id, name and two auth strings, with plain getters and setters.
 * contact_id is a double, so an id such as 12345 is held as 12345.0 and must be converted before
 * it is used as a whole number.
 */
package com.melmetor.tv.app.android.christian.data.model;

public class RequestResponse {
    private double contact_id;
    private String auth;
    private String name;
    private String cbn_auth;

    public double getContact_id() {return contact_id;}
    public void setContact_id(double contact_id) {this.contact_id = contact_id;}

    public String getName() {return name;}
    public void setName(String name) {this.name = name;}

    public String getCbn_auth() {return cbn_auth;}
    public void setCbn_auth(String cbn_auth) {this.cbn_auth = cbn_auth;}

    public String getAuth() {return auth;}
    public void setAuth(String auth) {this.auth = auth;}
}
