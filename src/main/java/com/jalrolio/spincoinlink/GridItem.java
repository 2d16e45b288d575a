package com.jalrolio.spincoinlink;

/**
 * One cell of the date grid: a date, the image URL of its first entry and its count as text.
 */
public class GridItem {

    private final String date;
    private final String imgurl;
    private final String count;

    public GridItem(String date, String imgurl, String count) {
        this.date = date;
        this.imgurl = imgurl;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getCount() {
        return count;
    }
}
