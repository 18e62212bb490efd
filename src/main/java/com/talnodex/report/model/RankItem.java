package com.talnodex.report.model;

/**
 * One row of a ranking table: the name and its figure.
 */
public class RankItem {
    private String title;
    private String content;

    public void setName(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setValue(String content) {
        this.content = content;
    }

    public void setAddNum(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
