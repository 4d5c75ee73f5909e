// Stand-in for the b-dash SDK's com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport:
// the screen report a web-reception message is asked for with.
package com.f_scratch.bdash.mobile.analytics.web_reception;

public class BDashReport {
    public String[] targets;
    public String trigger;
    public String view;
    public String page;
    public String preView;
    public String prePage;
    public String eventFunc;
    public String customProperty;
}
