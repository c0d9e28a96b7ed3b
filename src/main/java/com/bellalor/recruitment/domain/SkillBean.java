/*
 * Result flag plus a list of Item objects, the same class used for positions, here carrying tags.
 */
package com.bellalor.recruitment.domain;

import java.util.List;

/**
 * 描述:技能标签，元素只含 tagName/tagId
 */
public class SkillBean {
    private boolean result;
    private List<Item> object1;

    public boolean isResult() {
        return result;
    }

    public List<Item> getObject1() {
        return object1;
    }
}
