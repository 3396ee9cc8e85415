/*
 * Serializable holder for the article list parsed from a response's data object; the list is null
 * until it is set.
 */
package com.evtario.mvp.articlelist.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleListModel implements Serializable {
    private static final long serialVersionUID = -2245466765109901268L;

    private ArrayList<ArticleItem> list;

    public ArrayList<ArticleItem> getList() {
        return list;
    }

    public void setList(ArrayList<ArticleItem> list) {
        this.list = list;
    }
}
