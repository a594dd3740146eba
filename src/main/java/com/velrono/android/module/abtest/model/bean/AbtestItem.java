package com.velrono.android.module.abtest.model.bean;

/**
 * A group as it is sent: story id and test group.
 */
public class AbtestItem {

    private int storyId;
    private String testGroup;
    private int type;

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setTestGroup(String testGroup) {
        this.testGroup = testGroup;
    }

    public String getTestGroup() {
        return testGroup;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
