/*
 * Collects the key/value strings sent with one tracking event, kept in the order they were first
 * put. Each put helper goes through put, which drops a null key but keeps a null value, and toMap
 * hands out a copy, so callers cannot change the attachment through it.
 */
package com.selsavex.tjj;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra key/value data sent with one tracking event. Every put returns this attachment, so the
 * calls can be chained.
 */
public class Attachment {
    public static final String KEY_OBJECT_ID = "object_id";
    public static final String KEY_ENTITY = "entity";
    public static final String KEY_ACTION = "action";

    /**
     * Putting a key again replaces its value but keeps its first position, so action, entity,
     * action lists action first.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public Attachment put(String key, String value) {
        if (key != null) {
            values.put(key, value);
        }
        return this;
    }

    public Attachment putValue(String key, String value) {
        return put(key, value);
    }

    /**
     * A null id is stored as a null value rather than the text "null" that String.valueOf would
     * give.
     */
    public Attachment putObjectId(Object objectId) {
        return put(KEY_OBJECT_ID, objectId == null ? null : String.valueOf(objectId));
    }

    public Attachment putEntity(String entity) {
        return put(KEY_ENTITY, entity);
    }

    public Attachment putAction(String action) {
        return put(KEY_ACTION, action);
    }

    public String get(String key) {
        return values.get(key);
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<String, String>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
