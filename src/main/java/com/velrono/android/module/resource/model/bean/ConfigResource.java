/*
 * Data holder read from the config JSON: general and switchs start as empty objects, so callers
 * reach their fields without null checks, while superfanTabs stays null when the reply has none.
 */
package com.velrono.android.module.resource.model.bean;

import com.velrono.android.basicarc.model.bean.TabBean;

import java.util.List;

/**
 * The app's config resource from the server: general settings and feature switches. Empty until
 * the config-resource startup step fills it.
 */
public class ConfigResource {

    private General general = new General();
    private Switchs switchs = new Switchs();
    private List<TabBean> superfanTabs;

    public General getGeneral() {
        return general;
    }

    public Switchs getSwitchs() {
        return switchs;
    }

    /** The superfan pages' tabs. */
    public List<TabBean> getSuperfanTabs() {
        return superfanTabs;
    }

    public static class General {
        /** The go-shop URL; empty means the built-in one. */
        public String goshopUrl;
    }

    public static class Switchs {
        /**
         * Each switch stays 0 unless the reply sets it.
         */
        private int https;
        private int openInstallOff;
        private int sfindex;

        public int getHttps() {
            return https;
        }

        public int getOpenInstallOff() {
            return openInstallOff;
        }

        public int getSfindex() {
            return sfindex;
        }
    }
}
