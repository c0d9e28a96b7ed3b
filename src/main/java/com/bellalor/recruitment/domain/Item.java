/*
 * Serializable carrier for either a position pair or a tag pair. The two-argument constructor
 * fills only the position pair, so the tag fields stay null on that path.
 */
package com.bellalor.recruitment.domain;

import java.io.Serializable;

/**
 * 描述:职位（positionName/positionId）或技能标签（tagName/tagId）
 */
public class Item implements Serializable {
    private String positionName;
    private String positionId;
    private String tagName;
    private String tagId;

    public Item() {
    }

    public Item(String positionName, String positionId) {
        this.positionName = positionName;
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagId() {
        return tagId;
    }
}
