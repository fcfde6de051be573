// Stand-in for Tasker's TaskerPlugin helper (not served by any registry), which plug-ins copy into their own
// package: the parts of its protocol with the host app that this plug-in uses.
package com.renterex.cryptowatch.features.tasker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.net.URISyntaxException;

final class TaskerPlugin {
    static final String EXTRA_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS";

    private TaskerPlugin() {
    }

    /** Tells the host which variables the setting deals with: each entry is "name\nlabel\ndescription". */
    static void setVariableReplaceKeys(Intent resultIntent, String[] variables) {
        resultIntent.putExtra(EXTRA_VARIABLE_REPLACE_KEYS, variables);
    }

    static final class Setting {
        static final String EXTRA_REQUESTED_TIMEOUT = "net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT";
        static final String EXTRA_COMPLETION_INTENT = "net.dinglisch.android.tasker.extras.COMPLETION_INTENT";
        static final String EXTRA_RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE";
        static final String EXTRA_VARIABLES_BUNDLE = "net.dinglisch.android.tasker.extras.VARIABLES";

        private Setting() {
        }

        /** How long the host waits for signalFinish, in milliseconds. */
        static void requestTimeoutMS(Intent resultIntent, int timeoutMS) {
            resultIntent.putExtra(EXTRA_REQUESTED_TIMEOUT, timeoutMS);
        }

        /**
         * Tells the host that the setting fired by originalIntent finished, with a result code and the
         * variables to set. Returns false when the host asked for no completion signal.
         */
        static boolean signalFinish(Context context, Intent originalIntent, int resultCode, Bundle vars) {
            String completion = originalIntent.getStringExtra(EXTRA_COMPLETION_INTENT);
            if (completion == null) return false;
            try {
                Intent done = Intent.parseUri(Uri.decode(completion), Intent.URI_INTENT_SCHEME);
                done.putExtra(EXTRA_RESULT_CODE, resultCode);
                if (vars != null) done.putExtra(EXTRA_VARIABLES_BUNDLE, vars);
                context.sendBroadcast(done);
                return true;
            } catch (URISyntaxException e) {
                return false;
            }
        }
    }
}
