/*
 * Outcome of a purchase query: success, or an int error code.
 */
package app.events;

public interface QueryCallback {
    void onSuccess();

    void onQueryError(int errorCode);
}
