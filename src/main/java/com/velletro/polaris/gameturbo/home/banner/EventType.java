/*
 * Banner event kinds; toString gives each kind's lowercase label, so ADAM prints as adnetwork.
 */
package com.velletro.polaris.gameturbo.home.banner;

public enum EventType {
    INVALID("invalid"),
    DESCRIPTION("description"),
    ADBANNER("adbanner"),
    EVENT("event"),
    NOTICE("notice"),
    ADAM("adnetwork");

    private String label;
    private EventType(String title) {
        this.label = title;
    }

    @Override
    public String toString() {
        return label;
    }
}
