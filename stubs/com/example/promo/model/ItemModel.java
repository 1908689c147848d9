// Stand-in for the promo module's item (not served): one promoted app, its id and its icon's file
// name.
package com.example.promo.model;

public class ItemModel {
    private final String app;
    private final String icon;

    public ItemModel(String app, String icon) {
        this.app = app;
        this.icon = icon;
    }

    public String getApp() {
        return app;
    }

    public String getIcon() {
        return icon;
    }
}
