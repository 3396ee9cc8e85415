package com.seldafen.share;

/**
 * One share option in the popup grid: its icon, its label and its SharePopupWindow TYPE_*.
 */
public class ShareItemViewData {
    private int imageViewId;
    private String description;
    /**
     * One of the SharePopupWindow TYPE_* values; like the other fields it is fixed at
     * construction, with no setter.
     */
    private int type;

    public ShareItemViewData(int imageViewId, String description, int type) {
        this.imageViewId = imageViewId;
        this.description = description;
        this.type = type;
    }

    public int getImageViewId() {
        return imageViewId;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
