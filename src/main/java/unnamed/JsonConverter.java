package unnamed;

/**
 * The same lower-casing copy as JsonObjectConverter, under the name the other models use.
 */
public class JsonConverter extends JsonObjectConverter {
}
