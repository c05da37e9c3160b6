// Backend stand-in: one endpoint's work, from a request to a reply.
package backend;

/**
 * Returns the reply: a String is sent as text/plain, a {@link Reply} as it says, anything else
 * (a Map, a List, a Gson JsonElement, a plain object) as JSON through Gson. An exception becomes
 * a 500 reply with its message.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request request) throws Exception;
}
