// Stand-in for the Facebook SDK: CallbackManager. The stand-in's sign-in starts no activity, so no activity result is its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    /**
     * Sign-in results reach the callback registered with LoginManager directly, so there is never a
     * pending result to take from here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
