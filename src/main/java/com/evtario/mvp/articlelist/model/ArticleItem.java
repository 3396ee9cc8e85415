/*
 * Article list entry that reuses every HosNews field and adds none of its own.
 */
package com.evtario.mvp.articlelist.model;

import com.evtario.patientbase.bean.HosNews;

/**
 * 文章列表项; url为空时表示下一级文章列表
 */
public class ArticleItem extends HosNews {

    private static final long serialVersionUID = 1848823075613299360L;

    public ArticleItem() {
    }
}
