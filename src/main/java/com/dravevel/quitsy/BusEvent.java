/*
 * An immutable event posted on the EventBus that pairs an EventType with an untyped payload.
 * Instances come only from Builder, whose build step checks that the payload's class fits the
 * type, so a receiver can cast getData according to getType.
 */
package com.dravevel.quitsy;

import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.google.firebase.auth.FirebaseUser;

import org.joda.time.DateTime;

public class BusEvent {

    private Object data;

    private EventType type;

    private BusEvent(Builder builder) {
        this.data = builder.data;
        this.type = builder.type;
    }

    /**
     * Receivers must cast this according to getType; its class was already checked in build.
     */
    public Object getData() {
        return data;
    }

    public EventType getType() {
        return type;
    }

    /**
     * SIGN_OUT has no case in build, so it accepts any payload, including null.
     */
    public enum EventType {
        NEW_ACT_EVENT_CREATED, ADD_ACT_EVENT, ACT_EVENT_DELETED, LIST_ACT_EVENTS_ON_DATE,
        NEW_ACT_CREATED, SIGN_IN, SIGN_OUT
    }

    public static class Builder {
        private EventType type;
        private Object data = null;

        public Builder(EventType eventType) {
            this.type = eventType;
        }

        public Builder(EventType eventType, Object data) {
            this.type = eventType;
            this.data = data;
        }

        /**
         * This overwrites data set in a constructor. The check runs only in build, so invalid data
         * is reported there, not here.
         */
        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public BusEvent build() {
            // NEW_ACT_CREATED and NEW_ACT_EVENT_CREATED need a Long row id. ACT_EVENT_DELETED
            // needs an ActEvent, ADD_ACT_EVENT and LIST_ACT_EVENTS_ON_DATE need a DateTime,
            // and SIGN_IN needs a FirebaseUser. Null data fails every check. A null type throws
            // NullPointerException here.
            switch (this.type) {
                case NEW_ACT_CREATED:
                case NEW_ACT_EVENT_CREATED: {
                    if (!(this.data instanceof Long)) {
                        throw new IllegalArgumentException("Row ID(Long) missing.");
                    }
                    break;
                }
                case ACT_EVENT_DELETED: {
                    if (!(this.data instanceof ActEvent)) {
                        throw new IllegalArgumentException("ActEvent object missing.");
                    }
                    break;
                }
                case ADD_ACT_EVENT:
                case LIST_ACT_EVENTS_ON_DATE: {
                    if (!(this.data instanceof DateTime)) {
                        throw new IllegalArgumentException("The Date(DateTime) is missing.");
                    }
                    break;
                }
                case SIGN_IN: {
                    if (!(this.data instanceof FirebaseUser)) {
                        throw new IllegalArgumentException("Firebase User is missing.");
                    }
                    break;
                }
            }
            // The event copies the builder's fields at this point, so later setData calls on the
            // builder do not change it.
            return new BusEvent(this);
        }
    }

    public interface EventMarker {
    }
}
