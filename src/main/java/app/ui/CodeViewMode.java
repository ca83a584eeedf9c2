/*
 * Lists the four code view modes; MenuClickListener switches the program list among them.
 */
package app.ui;

public enum CodeViewMode {
    BLOCK,
    JUNIOR,
    CODE,
    CPP
}
