package com.jalrolio.spincoinlink;

/**
 * One card of the stack: image URL, code (link) URL, title and date of a feed entry.
 */
public class SpinItem {

    private final String imgurl;
    private final String codeurl;
    private final String title;
    private final String date;

    public SpinItem(String imgurl, String codeurl, String title, String date) {
        this.imgurl = imgurl;
        this.codeurl = codeurl;
        this.title = title;
        this.date = date;
    }

    public String getImage() {
        return imgurl;
    }

    public String getCode() {
        return codeurl;
    }

    // The title is shown as the amount.
    public String getAmount() {
        return title;
    }

    // The date is shown as the type.
    public String getType() {
        return date;
    }
}
