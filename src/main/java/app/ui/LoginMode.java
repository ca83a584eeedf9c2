package app.ui;

/** Screens of the login dialog; click handlers switch on the declaration order. */
public enum LoginMode {
    /**
     * Adding or moving a value shifts the ordinals and sends clicks to the wrong branch.
     */
    ONEKEY,
    SMS,
    PASSWORD,
    REGISTER;

    LoginMode() {
    }
}
