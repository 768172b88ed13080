/*
 * An Activity whose SetTestServiceComObj ignores the link it is given and always returns 0.
 */
package com.priralio.edc7runuptestservice;

import android.app.Activity;

import com.priralio.diagcom.management.DiagServiceComProtocol;

/** Base of the service screens: the diagnosis platform hands each one its link to the ECU. */
public class BaseActivity extends Activity {

    public int SetTestServiceComObj(DiagServiceComProtocol comProtocol) {
        return 0;
    }
}
