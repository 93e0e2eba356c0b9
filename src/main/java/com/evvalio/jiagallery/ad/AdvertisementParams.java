package com.evvalio.jiagallery.ad;

/**
 * Body of the splash-advertisement request: the app's channel and version.
 */
public class AdvertisementParams {

    private String channel;
    private String version;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
