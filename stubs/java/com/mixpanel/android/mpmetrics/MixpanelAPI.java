// Stand-in for Mixpanel's MixpanelAPI (an analytics service): one instance per token, keeps the ids it is given, sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MixpanelAPI {

    private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();

    private final People people = new PeopleImpl();
    private String distinctId;

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            instances.put(token, instance);
        }
        return instance;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void track(String eventName, JSONObject properties) {
    }

    public People getPeople() {
        return people;
    }

    public interface People {
        void identify(String distinctId);

        void set(String property, Object value);

        void initPushHandling(String senderId);
    }

    private static class PeopleImpl implements People {
        private final Map<String, Object> properties = new HashMap<String, Object>();
        private String distinctId;

        @Override
        public void identify(String distinctId) {
            this.distinctId = distinctId;
        }

        @Override
        public void set(String property, Object value) {
            properties.put(property, value);
        }

        @Override
        public void initPushHandling(String senderId) {
        }
    }
}
