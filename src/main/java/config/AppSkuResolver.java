package config;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a subscription sku to the owned sku it replaces; nothing in the app fills the map yet.
 */
public class AppSkuResolver {

    public final Map<String, String> replacedSkus = new HashMap<>();

    public String getReplacedSku(String sku) {
        return replacedSkus.get(sku);
    }
}
