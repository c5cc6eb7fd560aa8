package mobi.zendanix.sdk.server;

/**
 * Base of the classes a server answer is mapped onto. A request names its subclass, and the
 * dispatcher fills it from the JSON body by the JSON mapper.
 */
public class ServerResponse {
}
