/*
 * Event for an A/B test group change; api stays null unless setApi names one.
 */
package com.velrono.android.basicarc.model.bean.event;

/**
 * Posted when the A/B test groups change; api is set when a server push names one.
 */
public class AbtestChangeEvent {

    private String api;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
