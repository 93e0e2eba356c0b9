/*
 * Holds one point-earning task as plain get/set pairs with no checks; the class itself never
 * resolves behaviorId or parses score.
 */
package com.evvalio.jiagallery.model;

/**
 * A task that earns points. behaviorId names a string resource whose value is the page that
 * fulfils the task ("className" or "className|js").
 */
public class UserTask {

    private String id;
    private String name;
    private String description;
    /**
     * Kept as raw text; nothing here checks that it names an existing resource.
     */
    private String behaviorId;
    /**
     * A string like the UserScore values, so it must be parsed before it is added to a total.
     */
    private String score;
    /**
     * A primitive, so it defaults to false: a task whose value was never set counts as not
     * completed.
     */
    private boolean completed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
