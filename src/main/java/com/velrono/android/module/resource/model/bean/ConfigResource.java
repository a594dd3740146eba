package com.velrono.android.module.resource.model.bean;

/**
 * The app's config resource from the server: general settings and feature switches. Empty until
 * the config-resource startup step fills it.
 */
public class ConfigResource {

    private General general = new General();
    private Switchs switchs = new Switchs();

    public General getGeneral() {
        return general;
    }

    public Switchs getSwitchs() {
        return switchs;
    }

    public static class General {
        /** The go-shop URL; empty means the built-in one. */
        public String goshopUrl;
    }

    public static class Switchs {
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
