// Stand-in for Firebase Auth's AuthCredential: a credential only sign-in would read.
package com.google.firebase.auth;

public class AuthCredential {

    AuthCredential() {
    }
}
