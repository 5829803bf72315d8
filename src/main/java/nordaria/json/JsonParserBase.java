package nordaria.json;

import com.fasterxml.jackson.core.JsonParser;

/**
 * Common base for the {@link JsonParser} implementations.
 */
public abstract class JsonParserBase extends JsonParser {

    /**
     * Passes the feature bit mask straight to JsonParser.
     */
    protected JsonParserBase(int features) {
        super(features);
    }

}
