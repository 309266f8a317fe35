package com.app.vivopay.Login;

/**
 * States of VerifyActivity's single button: NONE asks for a new code, ERROR does the same after a
 * failed check, NEXT submits a full code.
 */
public enum VERIFY_STATE {
    VERIFY_STATE_NONE,
    VERIFY_STATE_ERROR,
    VERIFY_STATE_NEXT
}
