package com.lorsalin.notewidget.model.data.backendless;

import b.a_2;
import b.g;

public final class Banner {
    public String link;
    public String image;
    public String details;
    public String languages;
    public String type;
    public int width;
    public int height;

    public Banner() {

    }

    /**
     * Parse failures are printed and swallowed, so fields read before the failure keep their
     * values and the rest stay at their defaults.
     */
    public Banner(g json) {
        try {
            deserialize(json);
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * bs must be non-null.
     */
    public Banner(NPreference.BannerSettings bs) {
        link = bs.link;
        image = bs.image;
        details = bs.details;
        languages = bs.languages;
        type = bs.type;
        width = bs.width;
        height = bs.height;
    }

    /**
     * The key names must match deserialize. A width or height of 0 makes AdsView use its ad size.
     */
    public g serialize() {
        g json = a_2.a();
        json.a("link", link);
        json.a("image", image);
        json.a("details", details);
        json.a("languages", languages);
        json.a("type", type);
        json.a("width", width);
        json.a("height", height);
        return json;
    }

    /**
     * A null json leaves every field unchanged.
     */
    public final void deserialize(g json) {
        if(json != null) {
            link = json.j("link");
            image = json.j("image");
            details = json.j("details");
            languages = json.j("languages");
            type = json.j("type");
            width = json.d("width");
            height = json.d("height");
        }
    }

    @Override
    public String toString() {
        return "Banner{" +
                "link='" + link + '\'' +
                ", image='" + image + '\'' +
                ", details='" + details + '\'' +
                ", languages='" + languages + '\'' +
                ", type='" + type + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
