// Stand-in for Expo fetch's ResponseState: the states a native fetch response goes through.
package fetch;

public enum RequestState {
    INITIALIZED,
    STARTED,
    RESPONSE_RECEIVED,
    BODY_COMPLETED,
    BODY_STREAMING_STARTED,
    BODY_STREAMING_CANCELED,
    ERROR_RECEIVED
}
