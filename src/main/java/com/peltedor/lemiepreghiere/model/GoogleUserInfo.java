/*
 * Plain holder of a signed-in user's profile fields, stored under users/<uid>/Info.
 */
package com.peltedor.lemiepreghiere.model;

public class GoogleUserInfo {

    public String displayName;
    public String email;
    public String photoUrl;
    public String phoneNumber;
}
