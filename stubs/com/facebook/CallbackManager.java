// Stand-in for the Facebook SDK's login (com.facebook:facebook-login): see AccessToken.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands an activity result to the callback registered for its request code. */
public interface CallbackManager {
    /** True when the request code was one of the SDK's. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** A registered handler of one request code's results. */
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    /** Registers the handler of a request code; used by LoginManager. */
    void registerCallback(int requestCode, ResultHandler handler);

    class Factory {
        public static CallbackManager create() {
            Map<Integer, ResultHandler> handlers = new HashMap<>();
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) {
                        return false;
                    }
                    handler.onActivityResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
