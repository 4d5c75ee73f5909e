// Stand-in for the b-dash SDK's com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder: builds a screen-view hit.
package com.f_scratch.bdash.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

public class ScreenViewBuilder {
    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "screenview");
        return hit;
    }
}
