// Stand-in for the Facebook SDK's Profile: no one is ever logged in to Facebook, so there is no current profile.
package com.facebook;

public class Profile {

    public static Profile getCurrentProfile() {
        return null;
    }
}
