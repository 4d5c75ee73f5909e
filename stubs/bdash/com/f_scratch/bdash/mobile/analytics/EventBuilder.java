// Stand-in for the b-dash SDK's com.f_scratch.bdash.mobile.analytics.EventBuilder: builds an event hit.
package com.f_scratch.bdash.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    private String actionName;
    private String eventValue;
    private String categoryName;
    private String label;
    private Map<String, String> eventMaps;

    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public String getEventValue() { return eventValue; }
    public void setEventValue(String eventValue) { this.eventValue = eventValue; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setLabel(String label) { this.label = label; }
    public void setEventMaps(Map<String, String> eventMaps) { this.eventMaps = eventMaps; }

    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        if (eventMaps != null) hit.putAll(eventMaps);
        hit.put("type", "event");
        hit.put("actionName", actionName);
        hit.put("eventValue", eventValue);
        hit.put("categoryName", categoryName);
        hit.put("label", label);
        return hit;
    }
}
