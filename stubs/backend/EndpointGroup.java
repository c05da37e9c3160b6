// Backend stand-in: a set of endpoints that registers itself with the server.
package backend;

/**
 * A class in package {@code backend} whose name ends in "Endpoints" and which implements this
 * interface (with a public no-argument constructor) is found and registered by the server when it
 * starts: adding an endpoint group is adding such a file, nothing else. In {@link #register} call
 * {@link Backend#route} once per endpoint, e.g.
 * {@code backend.route(Backend.BASE, "api_units.php", this::units)}.
 */
public interface EndpointGroup {
    void register(Backend backend);
}
