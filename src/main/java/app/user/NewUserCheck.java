/*
 * Single-method contract answering whether the user counts as new.
 */
package app.user;

public interface NewUserCheck {

    boolean isNewUser();
}
