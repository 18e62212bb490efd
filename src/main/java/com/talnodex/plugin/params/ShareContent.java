/*
 * Holds the image, header, content and title of a share; image, header and content are read
 * through getters.
 */
package com.talnodex.plugin.params;

public class ShareContent {
    private String img;
    private String header;
    private String content;
    private String title;

    public String getImg() {
        return img;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }
}
