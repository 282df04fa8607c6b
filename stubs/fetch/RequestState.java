// Stand-in for Expo fetch's ResponseState: the states a native fetch response goes through.
package fetch;

public enum RequestState {
    STARTED,
    RESPONSE_RECEIVED,
    ERROR_RECEIVED
}
