package expohost

/** Listens to the React host for the Expo packages' host handlers. */
class HostHandlerListener(val handlers: ArrayList<Any?>)
